/*
 * Mirrors the selected map node into two text areas and writes user edits back to it. Edits in the
 * description area go to the node's documentation, and edits in the instructions area go to its
 * description; each edit marks the property data dirty. setSelectedStep loads a node's text with
 * the document listeners detached, so the loading itself is not written back. createControls
 * builds the layout and the control list that the instructions panel fills.
 */
package filenet.vw.toolkit.design.canvas.process.diagram;

import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This class is the attribute panel for describing an activity in the diagram designer.
 */
class VWActivitySubPropertyPanel extends VWGenericSubPropertyPanel implements DocumentListener
{
	protected JTextArea		m_instructionsTextArea;
	
	/**
	 * Class initializer.
	 */
	public VWActivitySubPropertyPanel(VWAuthPropertyData propertyData)
	{
		super(propertyData);
	}

	public void changedUpdate(DocumentEvent e)
	{
		// With no node selected, typing in either area is ignored rather than written anywhere.
		if (m_selectedMapNode == null)
			return;
		
		// The areas map crosswise onto the node: the description area feeds setDocumentation and
		// the instructions area feeds setDescription.
		if (e.getDocument() == m_descriptionTextArea.getDocument())
		{
			m_selectedMapNode.setDocumentation(m_descriptionTextArea.getText());
			m_authPropertyData.setDirty();
		}
		else if (e.getDocument() == m_instructionsTextArea.getDocument())
		{
			m_selectedMapNode.setDescription(m_instructionsTextArea.getText());
			m_authPropertyData.setDirty();
		}
	}

	/**
	 * Insertions and removals both route through changedUpdate, so any keystroke rewrites the
	 * whole text to the node.
	 */
	public void insertUpdate(DocumentEvent e)
	{
		changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e)
	{
		changedUpdate(e);
	}
	
	/**
	 * Set the selected activity.
	 * 
	 * @param stepDef
	 *        The step definition for the selected activity.
	 */
	protected void setSelectedStep(VWMapNode stepDef, boolean bNotify)
	{
		try
		{
			// A null or already-selected step returns early, leaving the current text and
			// listeners untouched.
			if (stepDef == null || stepDef == m_selectedMapNode)
				return;
		
			m_selectedMapNode = stepDef;
		
			// The listener is removed before setText, since setText fires insert and remove events
			// that would otherwise copy the text back into the node and mark the data dirty.
			m_descriptionTextArea.getDocument().removeDocumentListener(this);
			m_descriptionTextArea.setText("");
			
			if (m_selectedMapNode != null)
				m_descriptionTextArea.setText(m_selectedMapNode.getDocumentation());
			
			m_descriptionTextArea.getDocument().addDocumentListener(this);
			
			m_instructionsTextArea.getDocument().removeDocumentListener(this);
			m_instructionsTextArea.setText("");
			
			if (m_selectedMapNode != null)
				m_instructionsTextArea.setText(m_selectedMapNode.getDescription());
			
			m_instructionsTextArea.getDocument().addDocumentListener(this);
			
			// Editing is allowed only when the current map is editable, whichever step is shown.
			setEnabled(m_authPropertyData.isCurrentMapEditable());
		}
		catch (Exception e)
		{			
			VWDebug.logException(e);
		}
	}
	
	/**
	 * Display the help.
	 */
	protected void displayHelpPage()
	{
		VWHelp.displayPage("designer/vwdiagramactivitystepproppanel.htm");
	}
	
	/**
	 * Release object references.
	 */
	protected void releaseReferences()
	{
		if (m_instructionsTextArea != null)
		{
			m_instructionsTextArea.removeAll();
			m_instructionsTextArea = null;
		}
		
		super.releaseReferences();
	}
	
	/**
	 * Create controls.
	 */
	protected void createControls()
	{
		try
		{
			setLayout(new BorderLayout(6, 6));

			// The control list must exist before getInstructionsPanel runs, because that method
			// appends the instructions area to it.
			m_controls = new Vector<>();
			
			add(getDescriptionPanel(), BorderLayout.CENTER);
			add(getInstructionsPanel(), BorderLayout.SOUTH);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/**
	 * Return a panel to display the step instructions.
	 */
	private JPanel getInstructionsPanel()
	{
		try
		{
			VWToolbarBorder descriptionBorder = new VWToolbarBorder(VWResource.s_instructionStr, 0, 1);
			JPanel childPanel = descriptionBorder.getClientPanel();
			childPanel.setLayout(new BorderLayout());
			
			// Create the instructions text area.
			m_instructionsTextArea = new JTextArea();
			m_instructionsTextArea.setName("m_instructionsTextArea_VWDiagramActivityPropertyPanel");
			m_instructionsTextArea.setLineWrap(true);
			m_instructionsTextArea.setWrapStyleWord(true);
			m_instructionsTextArea.setRows(5);
			// Attaching the listener here lets edits flow to the node before any step is selected;
			// changedUpdate ignores them until then.
			m_instructionsTextArea.getDocument().addDocumentListener(this);
			
			m_controls.addElement(m_instructionsTextArea);
			
			JScrollPane scrollPane = new JScrollPane(m_instructionsTextArea);
			childPanel.add(scrollPane, BorderLayout.CENTER);
	        
			return descriptionBorder;
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}

		// Any exception while building the panel is logged, and null is returned in place of the
		// panel.
		return null;
	}
}
