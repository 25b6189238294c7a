package filenet.vw.toolkit.design.canvas.process.diagram;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.steps.VWMapSelectionPanel;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.BorderLayout;
import java.util.Vector;

/**
 * Step panel for submap steps. It adds a map selection panel above the inherited description area.
 */
class VWSubmapSubPropertyPanel extends VWGenericSubPropertyPanel
{
	/**
	 * Declared without an initialiser on purpose: createControls assigns this field during the
	 * superclass constructor, and an initialiser would reset it to null afterwards.
	 */
	private VWMapSelectionPanel m_mapSelectionPanel;
	
/**
 * Constructor.
 */
	public VWSubmapSubPropertyPanel(VWAuthPropertyData authPropertyData) {
		super(authPropertyData);
	}
	
/**
 * Method to set the selected step properties on this panel.
 * 
 * @param vwMapNode The VWMapNode object containing the selected step.
 * @param bNotify boolean flag indicating whether to notify listeners.
 */
	protected void setSelectedStep(VWMapNode vwMapNode, boolean bNotify) {
		try {
			if (vwMapNode == null)
				return;
			
			else if (vwMapNode == m_selectedMapNode)
				return;
				
			m_selectedMapNode = vwMapNode;
			
			// Only compound steps carry instructions. Other nodes leave the map selection panel
			// unchanged.
			if (vwMapNode instanceof VWCompoundStepDefinition) {
				VWInstructionDefinition[] instructionDefs = ((VWCompoundStepDefinition)vwMapNode).getInstructions();
				if (instructionDefs != null && m_mapSelectionPanel != null) {
					// show the first instruction with action 5 in the map selection panel
					for (int i=0; i<instructionDefs.length; ++i) {
						// Only the first instruction with action 5 is shown. If there is none, the
						// panel keeps the previous step's instruction.
						if (instructionDefs[i].getAction() == 5) {
							m_mapSelectionPanel.setInstructionDefinition(instructionDefs[i]);
							break;
						}
					}
				}
			}					

			m_descriptionTextArea.getDocument().removeDocumentListener(this);
			m_descriptionTextArea.setText("");
			
			if (m_selectedMapNode != null)
				m_descriptionTextArea.setText(m_selectedMapNode.getDescription());
			
			m_descriptionTextArea.getDocument().addDocumentListener(this);
			
			setEnabled(m_authPropertyData.isCurrentMapEditable());
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}			
	}

/**
 * Method to display help page.
 */
	protected void displayHelpPage() {
		VWHelp.displayPage("designer/vwdiagramsubmapstepproppanel.htm");
	}
	
/**
 * Method to release object references used by this object.
 */
	protected void releaseReferences() {
		// This panel is released first, before super.releaseReferences clears m_controls and the
		// shared references.
		if (m_mapSelectionPanel != null) {
			m_mapSelectionPanel.releaseReferences();
			m_mapSelectionPanel = null;
		}
		
		super.releaseReferences();
	}
	
/**
 * Create the controls on the panel. 
 */
	protected void createControls() {
		try {
			setLayout(new BorderLayout(6, 6));

			m_controls = new Vector();
			
			m_mapSelectionPanel = new VWMapSelectionPanel(m_authPropertyData, 1);
			// Because it is in m_controls, setEnabled enables or disables the map selection panel
			// together with the description area.
			m_controls.addElement(m_mapSelectionPanel);
			add(m_mapSelectionPanel, BorderLayout.NORTH);
			
			add(getDescriptionPanel(), BorderLayout.CENTER);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
}
