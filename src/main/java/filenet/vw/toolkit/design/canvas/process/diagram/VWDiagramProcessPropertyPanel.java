package filenet.vw.toolkit.design.canvas.process.diagram;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
* Panel that displays the process properties in the process tab
*/
class VWDiagramProcessPropertyPanel extends JPanel implements IVWMapChangedListener, DocumentListener
{
	/**
	* The authorized designer data object
	*/
	protected VWAuthPropertyData m_authPropertyData = null;

	/**
	* The text field that contains the process name
	*/
	protected JTextField m_processNameTextField = null;

	/**
	* Multi-line text area that contains the description of the process (workflow)
	*/
	protected JTextArea m_descriptionTextArea = null;

	/**
	* Constructs the process property panel
	*/
	public VWDiagramProcessPropertyPanel(VWAuthPropertyData authPropertyData)
	{
		// The field is set before createControls and reinitialize, which read it; the listener is
		// registered last so initial text loading raises no map events here.
		m_authPropertyData = authPropertyData;
		createControls();
		reinitialize();
		m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
	}

	/*
	* (non-Javadoc)
	* @see filenet.vw.toolkit.design.property.event.IVWMapChangedListener#mapChanged(filenet.vw.toolkit.design.property.event.VWMapChangedEvent)
	*/
	public void mapChanged(VWMapChangedEvent event)
	{
		switch (event.getID())
		{
			case 555:
				// Cleared first so a missing workflow definition leaves an empty field rather than
				// a stale name. The document listener is detached meanwhile, as in reinitialize, so
				// showing the name writes nothing back into the definition.
				m_processNameTextField.getDocument().removeDocumentListener(this);
				m_processNameTextField.setText("");
				if (m_authPropertyData != null)
				{
					VWWorkflowDefinition workflowDefinition = m_authPropertyData.getWorkflowDefinition();
					if (workflowDefinition != null)
					{
						m_processNameTextField.setText(workflowDefinition.getName());
					}
				}
				m_processNameTextField.getDocument().addDocumentListener(this);
				break;
			default:
				break;
		}
	}

	/**
	* Gives notification that the content of the Document has changed.
	* @param event
	*/
	public void changedUpdate(DocumentEvent event)
	{
		if (m_authPropertyData == null)
		{
			return;
		}
		VWWorkflowDefinition workflowDefinition = m_authPropertyData.getWorkflowDefinition();
		if (workflowDefinition == null)
		{
			return;
		}
		// Both text components share this listener, so the event's document decides which property
		// is written.
		if (event.getDocument() == m_processNameTextField.getDocument())
		{
			try
			{
				workflowDefinition.setName(m_processNameTextField.getText());
				m_authPropertyData.setDirty();
				// This panel is detached while broadcasting 555 so its own handler does not reset
				// the field text it is reporting on; it is reattached right after.
				m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(this);
				m_authPropertyData.getMapChangeEventNotifier().notifyMapChange(555);
				m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
			}
			catch (VWException ex)
			{
				// A rejected name is shown to the user and the field is put back to the
				// definition's current name. The document cannot change inside its own
				// notification, so that is done afterwards, with the listener detached as in
				// reinitialize.
				VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
				SwingUtilities.invokeLater(() -> {
					m_processNameTextField.getDocument().removeDocumentListener(this);
					m_processNameTextField.setText(workflowDefinition.getName()); // restore it
					m_processNameTextField.getDocument().addDocumentListener(this);
				});
			}
		}
		else if (event.getDocument() == m_descriptionTextArea.getDocument())
		{
			workflowDefinition.setDescription(m_descriptionTextArea.getText());
			m_authPropertyData.setDirty();
		}
	}

	/**
	* Gives notification that there was an insert into the document. 
	* @param event
	*/
	public void insertUpdate(DocumentEvent event)
	{
		// Inserts and removals are handled the same way as attribute changes, writing the whole
		// text each time.
		changedUpdate(event);
	}

	/**
	* Gives notification that a portion of the document has been removed.
	* @param event
	*/
	public void removeUpdate(DocumentEvent event)
	{
		changedUpdate(event);
	}

	/**
	* Reselects the process selection change event
	*/
	public void reselectProcess()
	{
		// A null item with SELECTED tells selection listeners to show the process itself.
		m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(ItemEvent.SELECTED, null);
	}

	/**
	* Displays the help page for the process property panel
	*/
	protected void displayHelpPage()
	{
		VWHelp.displayPage("designer/vwdiagramprocessproppanel.htm");
	}

	/**
	* Releases references to all controls
	*/
	protected void releaseReferences()
	{
		if (m_descriptionTextArea != null)
		{
			m_descriptionTextArea.removeAll();
			m_descriptionTextArea = null;
		}
	}

	/**
	* Creates the visual components of the panel.
	*/
	private void createControls()
	{
		try
		{
			setLayout(new BorderLayout(6, 6));
			setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			add(getNamePanel(), BorderLayout.NORTH);
			add(getDescriptionPanel(), BorderLayout.CENTER);

		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	* Returns the name panel
	* @return a JPanel object
	*/
	private JPanel getNamePanel()
	{
		try
		{
			VWToolbarBorder processNameBorder = new VWToolbarBorder(VWResource.s_workflow, 0, 1);
			JPanel childPanel = processNameBorder.getClientPanel();
			childPanel.setLayout(new BorderLayout());
			m_processNameTextField = new JTextField();
			m_processNameTextField.setName("m_processNameTextField_VWDiagramProcessPropertyPanel");
			m_processNameTextField.getDocument().addDocumentListener(this);
			childPanel.add(m_processNameTextField, BorderLayout.CENTER);
			return processNameBorder;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	/**
	* Returns the description panel for the process properties
	* @return a JPanel object
	*/
	private JPanel getDescriptionPanel()
	{
		try
		{
			VWToolbarBorder descriptionBorder = new VWToolbarBorder(VWResource.s_descriptionStr, 0, 1);
			JPanel childPanel = descriptionBorder.getClientPanel();
			childPanel.setLayout(new BorderLayout());
			m_descriptionTextArea = new JTextArea();
			m_descriptionTextArea.setName("m_descriptionTextArea_VWDiagramProcessPropertyPanel");
			m_descriptionTextArea.setLineWrap(true);
			m_descriptionTextArea.setWrapStyleWord(true);
			m_descriptionTextArea.setRows(5);
			m_descriptionTextArea.getDocument().addDocumentListener(this);
			childPanel.add(new JScrollPane(m_descriptionTextArea), BorderLayout.CENTER);
			return descriptionBorder;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	/**
	* Update the process data in the process properties panel
	*/
	private void reinitialize()
	{
		try
		{
			// Document listeners are removed while the text is set programmatically so loading
			// does not write back into the definition or mark it dirty; the finally block always
			// reattaches them.
			m_processNameTextField.getDocument().removeDocumentListener(this);
			m_descriptionTextArea.getDocument().removeDocumentListener(this);
			m_processNameTextField.setText("");
			m_descriptionTextArea.setText("");
			if (m_authPropertyData != null)
			{
				VWWorkflowDefinition workflowDefinition = m_authPropertyData.getWorkflowDefinition();
				if (workflowDefinition != null)
				{
					m_processNameTextField.setText(workflowDefinition.getName());
					m_descriptionTextArea.setText(workflowDefinition.getDescription());
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		finally
		{
			m_processNameTextField.getDocument().addDocumentListener(this);
			m_descriptionTextArea.getDocument().addDocumentListener(this);
		}
	}
}
