package filenet.vw.toolkit.design.canvas.process.diagram;

import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.SystemColor;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Base panel that shows and edits the description of a selected step. Subclasses override
 * createControls and setSelectedStep to add their own controls.
 */
class VWGenericSubPropertyPanel extends JPanel implements DocumentListener
{
	protected VWAuthPropertyData m_authPropertyData = null;

	protected VWMapNode m_selectedMapNode = null;
	
	protected Vector m_controls = null;
	
	protected JTextArea m_descriptionTextArea = null;	
/**
 * Constructor.
 */
	public VWGenericSubPropertyPanel(VWAuthPropertyData authPropertyData) {
		super();
		
		m_authPropertyData = authPropertyData;
		
		createControls();
		// The panel starts disabled until a step is selected on an editable map.
		setEnabled(false);
	}
	
/**
 * Set enabled method.	
 * 
 * @param bEnable boolean flag indicating whether to enable/disable controls.
 */
	public void setEnabled(boolean bEnable) {
		super.setEnabled(bEnable);
		
		if (m_controls == null)
			return;

		// Text areas switch between editable and read-only instead of being disabled, so their
		// text can still be selected and copied.
		for (int i = 0; i < m_controls.size(); ++i) {
			JComponent component = (JComponent) m_controls.elementAt(i);
			if (component != null) {
				
				if (component instanceof JTextArea) {
					JTextArea textArea = (JTextArea) component;
					textArea.setEditable(bEnable);
					if (bEnable == true)
						textArea.setBackground(SystemColor.text);
					else
						textArea.setBackground(getBackground());
				}
				else
					component.setEnabled(bEnable);
			}
		}
	}
	
/**
 * Changed update method.
 * Implementation of the DocumentListener interface.
 * 
 * @param event The DocumentEvent object.
 */
	public void changedUpdate(DocumentEvent event) {
		if (m_selectedMapNode == null)
			return;

		else if (event.getDocument() == m_descriptionTextArea.getDocument()) {
			// Each edit writes the full description to the node and marks the data dirty. No
			// property change is sent.
			m_selectedMapNode.setDescription(m_descriptionTextArea.getText());
			m_authPropertyData.setDirty();
		}
	}

/**
 * Insert update method.
 * Implementation of the DocumentListener interface.
 * 
 * @param event The DocumentEvent object.
 */
	public void insertUpdate(DocumentEvent event) {
		changedUpdate(event);
	}
	
/**
 * Remove update method.
 * Implementation of the DocumentListener interface.
 * 
 * @param event The DocumentEvent object.
 */
	public void removeUpdate(DocumentEvent event) {
		changedUpdate(event);
	}
	
/**
 * Method to set the selected step properties on this panel.
 * 
 * @param vwMapNode The VWMapNode object containing the selected step.
 * @param bNotify boolean flag indicating whether to notify listeners.
 */
	protected void setSelectedStep(VWMapNode vwMapNode, boolean bNotify) {
		try {
			// A null step leaves the panel showing the previous step's description.
			if (vwMapNode == null)
				return;
			
			else if (vwMapNode == m_selectedMapNode)
				return;
				
			m_selectedMapNode = vwMapNode;

			// The listener is detached so loading the description does not write it back or set
			// the dirty flag.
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
		VWHelp.displayPage("designer/vwdiagramgenericstepproppanel.htm");
	}
	
/**
 * Method to release object references used by this object.
 */
	protected void releaseReferences() {
		if (m_descriptionTextArea != null) {
			m_descriptionTextArea.removeAll();
			m_descriptionTextArea = null;
		}
		
		if (m_controls != null) {
			m_controls.removeAllElements();
			m_controls = null;
		}

		// After this call the panel cannot be used again; setEnabled returns early because
		// m_controls is null.
		m_authPropertyData = null;
		m_selectedMapNode = null;
		
		removeAll();
	}

/**
 * Create the controls on the panel. 
 */
	protected void createControls() {
		try {
			setLayout(new BorderLayout(6, 6));

			m_controls = new Vector();
			
			add(getDescriptionPanel(), BorderLayout.CENTER);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

/**
 * Create the step description panel.
 * 
 * @return JPanel The created panel.
 */
	protected JPanel getDescriptionPanel() {
		try {
			VWToolbarBorder descriptionBorder = new VWToolbarBorder(VWResource.s_descriptionStr, 0, 1);	
			JPanel childPanel = descriptionBorder.getClientPanel();
			childPanel.setLayout(new BorderLayout());
			
			m_descriptionTextArea = new JTextArea();
			m_descriptionTextArea.setName("m_descriptionTextArea_VWDiagramProcessPropertyPanel");
			m_descriptionTextArea.setLineWrap(true);
			m_descriptionTextArea.setWrapStyleWord(true);
			m_descriptionTextArea.setRows(5);
			m_descriptionTextArea.getDocument().addDocumentListener(this);
			m_controls.addElement(m_descriptionTextArea);
			childPanel.add(new JScrollPane(m_descriptionTextArea), BorderLayout.CENTER);
			
			return descriptionBorder;
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			return null;
		}
	}
}
