package filenet.vw.toolkit.design.message;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWValidationError;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.message.resources.VWResource;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The designer's validation messages: validates a workflow or the whole collection, or examines
 * the workflows' references to inherited workflows, and lists what it finds in the Validation
 * Results window. Double-clicking a message opens its workflow.
 */
public class VWDesignerMessagePanel extends JPanel
{
	private VWAuthPropertyData m_authPropertyData = null;
	private VWValidationPanel m_validationPanel = null;
	private JList m_referencesList = null;
	private JDialog m_resultsDialog = null;
	/** The workflow whose errors are shown, or null for the whole collection. */
	private VWWorkflowDefinition m_workflowDefinition = null;

	public VWDesignerMessagePanel()
	{
		super(new BorderLayout());
	}

	/**
	 * @param authPropertyData The authoring data of the designer (session, main window, notifiers).
	 * @param nMode The kind of messages the caller wants shown (the designer passes 1); this panel
	 *              shows every message in the one Validation Results window, so it is not needed here.
	 */
	public void init(VWAuthPropertyData authPropertyData, int nMode)
	{
		m_authPropertyData = authPropertyData;
		// init may be called again. The panel and list are built only once, so the mouse listener
		// is not added twice, but the authoring data is replaced every time.
		if(m_validationPanel == null)
		{
			m_validationPanel = new VWValidationPanel(authPropertyData.getMainContainer(), this);
			m_referencesList = new JList();
			m_referencesList.setCellRenderer(new VWValidationErrorListCellRenderer());
			m_referencesList.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent event)
				{
					// Only a double click on a designer item opens a workflow. Passing null makes
					// notifyListeners use the shown workflow or the error's name.
					if(event.getClickCount() == 2 && m_referencesList.getSelectedValue() instanceof VWDesignerValidationItem)
						notifyListeners((VWDesignerValidationItem)m_referencesList.getSelectedValue(), null);
				}
			});
		}
	}

	/**
	 * Validates every workflow of the collection and the collection itself. Returns false when
	 * an error (not a warning) was found.
	 */
	public boolean validateProcessCollection(VWWorkflowCollectionDefinition collectionDef, boolean bDisplayMessage) throws Exception
	{
		Vector errors = new Vector();
		HashMap results = collectionDef.validate(getSession(), false);
		// The keys are not used; the errors of all entries are merged into one list. A null array
		// is skipped.
		for(Iterator it = results.values().iterator(); it.hasNext();)
		{
			VWValidationError[] workflowErrors = (VWValidationError[])it.next();
			for(int nIndex = 0; workflowErrors != null && nIndex < workflowErrors.length; nIndex++)
				errors.addElement(workflowErrors[nIndex]);
		}
		VWValidationError[] errorArray = new VWValidationError[errors.size()];
		errors.copyInto(errorArray);

		// Cleared so that a double click looks the workflow up by the error's name instead of
		// opening the last validated workflow.
		m_workflowDefinition = null;
		return showValidationErrors(null, errorArray, bDisplayMessage);
	}

	/**
	 * Validates the workflow of the given authoring data. Returns false when an error (not a
	 * warning) was found.
	 */
	public boolean validateProcess(VWAuthPropertyData authPropertyData, boolean bDisplayMessage) throws Exception
	{
		VWWorkflowDefinition workflowDef = authPropertyData.getWorkflowDefinition();
		VWValidationError[] errors = workflowDef.validate(getSession(), false);
		// Every message double-clicked after this opens this workflow.
		m_workflowDefinition = workflowDef;
		return showValidationErrors(workflowDef, errors, bDisplayMessage);
	}

	/**
	 * Checks that the inherited workflow of each workflow (when inheritance is on) is in the
	 * collection or on the server, and lists those that are not. Returns true when all were found.
	 */
	public boolean examineReferences(VWWorkflowDefinition[] workflowDefs, boolean bIsInheritanceEnabled)
	{
		Vector items = new Vector();
		// With inheritance off no workflow is checked, so the result is true and the "valid"
		// message is shown.
		for(int nIndex = 0; bIsInheritanceEnabled && workflowDefs != null && nIndex < workflowDefs.length; nIndex++)
		{
			String baseName = workflowDefs[nIndex].getBaseWorkClassName();
			// The collection is checked before the server to avoid a server query. isOnServer
			// returns false on any failure, so an unreachable server lists the base as not found.
			if(baseName == null || baseName.length() == 0 || isInCollection(workflowDefs, baseName) || isOnServer(baseName))
				continue;
			// The item has no API error: it counts as an error, and a double click on it opens
			// nothing.
			items.addElement(new VWDesignerValidationItem(null,
				VWResource.s_baseWorkflowNotFound.toString(workflowDefs[nIndex].getName(), baseName), VWValidationError.VALIDATION_TYPE_WORKFLOW));
		}

		// Cleared so that a double click does not open the previously validated workflow.
		m_workflowDefinition = null;
		m_referencesList.setListData(items);
		if(items.size() > 0)
			showResults(m_referencesList);
		else
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), VWResource.s_referencesValid, 1);
		return (items.size() == 0);
	}

	/**
	 * Opens the workflow the message is about (the shown workflow, or the one named in the
	 * message) for editing.
	 */
	protected void notifyListeners(VWDesignerValidationItem validationItem, Object param)
	{
		try
		{
			// A workflow passed in wins, then the shown workflow, then the workflow named by the
			// error when the collection has it.
			VWWorkflowDefinition workflowDef = (param instanceof VWWorkflowDefinition) ? (VWWorkflowDefinition)param : m_workflowDefinition;
			if(workflowDef == null && validationItem != null && validationItem.getError() != null)
			{
				VWWorkflowCollectionDefinition collectionDef = m_authPropertyData.getWorkflowCollectionDefinition();
				if(collectionDef != null && validationItem.getError().getName() != null && collectionDef.isExistingWorkflowName(validationItem.getError().getName()))
					workflowDef = collectionDef.getWorkflow(validationItem.getError().getName());
			}
			if(workflowDef != null)
				m_authPropertyData.getDesignerCoreData().getCoordinationEventNotifier().sendCoordinationEvent(this, 716, workflowDef);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	//====================================================================
	// Private methods
	//====================================================================
	private boolean showValidationErrors(VWWorkflowDefinition workflowDef, VWValidationError[] errors, boolean bDisplayMessage)
	{
		boolean bValid = true;
		for(int nIndex = 0; errors != null && nIndex < errors.length; nIndex++)
		{
			// Only error-level entries make the result false. Warnings are shown but keep it true.
			if(errors[nIndex].getLevel() == VWValidationError.VALIDATION_LEVEL_ERROR)
				bValid = false;
		}

		m_validationPanel.setWorkflowDefinition(workflowDef);
		if(errors != null && errors.length > 0)
		{
			// the errors are always shown, also when the caller validates silently (before a transfer)
			showResults(m_validationPanel);
			m_validationPanel.displayValidationMessages(errors);
		}
		else
		{
			// Clears the previous messages so a stale list does not stay in the window.
			m_validationPanel.displayValidationMessages(null);
			if(bDisplayMessage)
				VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), VWResource.s_validMessage, 1);
		}
		return bValid;
	}

	/**
	 * Shows the given list in the Validation Results window (not modal).
	 */
	private void showResults(java.awt.Component content)
	{
		// The panel holds one content at a time, either the validation panel or the reference
		// list, swapped here.
		removeAll();
		add((content instanceof JList) ? new JScrollPane(content) : content, BorderLayout.CENTER);
		// The dialog is created once and reused, with this panel as its content. It is 640 by 300
		// when the resource size does not parse.
		if(m_resultsDialog == null)
		{
			m_resultsDialog = new JDialog(m_authPropertyData.getMainContainer(), VWResource.s_validationResultsTitle, false);
			m_resultsDialog.getContentPane().add(this, BorderLayout.CENTER);
			Dimension dim = VWStringUtils.stringToDimension(VWResource.s_validationResultsDim);
			m_resultsDialog.setSize((dim != null) ? dim : new Dimension(640, 300));
			m_resultsDialog.setLocationRelativeTo(m_authPropertyData.getMainContainer());
		}
		// The children were swapped while the dialog may already be showing.
		revalidate();
		repaint();
		m_resultsDialog.setVisible(true);
	}

	private VWSession getSession()
	{
		// Null before init, so validation then runs with a null session.
		return (m_authPropertyData != null) ? m_authPropertyData.getVWSession() : null;
	}

	private boolean isInCollection(VWWorkflowDefinition[] workflowDefs, String name)
	{
		for(int nIndex = 0; nIndex < workflowDefs.length; nIndex++)
		{
			if(VWStringUtils.compare(workflowDefs[nIndex].getName(), name) == 0)
				return true;
		}
		return false;
	}

	private boolean isOnServer(String workClassName)
	{
		try
		{
			return (getSession() != null && getSession().fetchWorkflowDefinition(-1, workClassName, true) != null);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		return false;
	}
}
