/*
 * Builds the Action menu for one process canvas panel and carries out its items and three toolbar
 * commands. initializeMenu adds items to the given menu. Some appear only in application mode 1,
 * some only when this workflow is not the main one, and one only when the session info enables it;
 * items not added stay null. actionPerformed matches the event source against the stored items by
 * identity and hands most work to the designer's process menu helper, passing this workflow's name
 * or property data. The constructor registers for toolbar actions, and releaseReferences drops the
 * items and the panel references.
 */
package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.VWDesignerPreferences;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * This class implements the action menu controller for process panels.
 */
public class VWProcessActionMenu implements ActionListener, IVWToolbarActionListener
{
	// Action menu items.
	private JMenuItem m_processPropertiesItem = null;
	private JMenuItem m_gotoMapItem = null;
	/**
	 * Like transfer and launch, created only in application mode 1.
	 */
	private JMenuItem m_validateProcessItem = null;
	private JMenuItem m_transferProcessItem = null;
	private JMenuItem m_launchProcessItem = null;
	/**
	 * Created only when this workflow is not the main one, like m_removeProcessItem.
	 */
	private JMenuItem m_setMainProcessItem = null;
	private JMenuItem m_saveProcessToLocalItem = null;
	private JMenuItem m_saveProcessToRepositoryItem = null;
	private JMenuItem m_printSetupItem = null;
	private JMenuItem m_printPreviewItem = null;
	private JMenuItem m_printProcessItem = null;
	private JMenuItem m_removeProcessItem = null;
	/**
	 * Created only when the session info enables the functionality; toolbar ID 655 reaches the
	 * same action either way.
	 */
	private JMenuItem m_examineReferencesItem = null;

	// Miscellaneous variables
	private IVWProcessCanvasPanel m_processCanvasPanel = null;
	/**
	 * Taken from the panel's property data in the constructor. It supplies the application mode,
	 * preferences, session info and process menu helper.
	 */
	private VWDesignerCoreData m_designerCoreData = null;


	/************************************************************************
	 * Construct a new instance.
	 * @param processCanvasPanel
	 ************************************************************************/
	public VWProcessActionMenu(IVWProcessCanvasPanel processCanvasPanel)
	{
		m_processCanvasPanel = processCanvasPanel;
		m_designerCoreData = m_processCanvasPanel.getAuthPropertyData().getDesignerCoreData();
		// Registers for toolbar actions so that toolbarActionPerformed receives the validate and
		// examine commands.
		m_processCanvasPanel.getAuthPropertyData().getToolbarActionNotifier().addToolbarActionListener(this);
	}


	/************************************************************************
	 * Called to initialize the menu.
	 * @param actionMenu
	 ************************************************************************/
	public void initializeMenu(JMenu actionMenu)
	{
		// The platform's menu shortcut modifier, Ctrl or Command, used below for the print
		// accelerator.
		int nMenuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();


		// Workflow properties, and later validate, transfer and launch, are added only in
		// application mode 1; in other modes those fields stay null.
		if ( m_designerCoreData.getApplicationMode() == 1 )
		{
			/*
			 * Add workflow properties item to menu.
			 */
			m_processPropertiesItem = new JMenuItem(VWResource.s_menuWorkflowProperties_withHK);
			if ( m_processPropertiesItem != null)
			{
				m_processPropertiesItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuWorkflowPropertiesNMonic));
				m_processPropertiesItem.addActionListener(this);
				actionMenu.add(m_processPropertiesItem);
			}

			/*
			 * Add separator to menu.
			 */
			actionMenu.add( new JSeparator() );
		}


		/*
		 * Add GoTo Map item to menu.
		 */
		m_gotoMapItem = new JMenuItem(VWResource.s_menuGotoMap_withHK);
		if ( m_gotoMapItem != null)
		{
			m_gotoMapItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuGotoMapNMonic));
			m_gotoMapItem.addActionListener(this);
			actionMenu.add(m_gotoMapItem);
		}
		
		/*
		 * Add separator to menu.
		 */
		actionMenu.add( new JSeparator() );

		if ( m_designerCoreData.getApplicationMode() == 1 )
		{		
			/*
			 * Add validate item to menu.
			 */
			m_validateProcessItem = new JMenuItem(VWResource.s_menuValidateWorkflow_withHK);
			if ( m_validateProcessItem != null)
			{
				m_validateProcessItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuValidateWorkflowNMonic));
				m_validateProcessItem.addActionListener(this);
				actionMenu.add(m_validateProcessItem);
			}
	
			/*
			 * Add transfer item to menu.
			 */
			m_transferProcessItem = new JMenuItem(VWResource.s_menuTransferWorkflow_withHK);
			if ( m_transferProcessItem != null)
			{
				m_transferProcessItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuTransferWorkflowNMonic));
				m_transferProcessItem.addActionListener(this);
				actionMenu.add(m_transferProcessItem);
			}
	
			/*
			 * Add launch item to menu.
			 */
			m_launchProcessItem = new JMenuItem(VWResource.s_menuLaunchWorkflow_withHK);
			if ( m_launchProcessItem != null)
			{
				m_launchProcessItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuLaunchWorkflowNMonic));
				m_launchProcessItem.addActionListener(this);
				actionMenu.add(m_launchProcessItem);
			}
			
			/*
			 * Add separator to menu.
			 */
			actionMenu.add( new JSeparator() );
		}


		/*
		 * Check if this process is the main process and add the Set As Main Process item if not currently the main process.
		 */
		String workflowName = m_processCanvasPanel.getAuthPropertyData().getWorkflowDefinition().getName();
		// The main workflow is not offered Set As Main or Remove, so both items are skipped for it
		// and their fields stay null.
		boolean bIsMainWorkflow = m_designerCoreData.getProcessMenuHelper().isMainProcessName(workflowName);
		if ( bIsMainWorkflow == false )
		{
			/*
			 * Add Set As Main Workflow item to menu.
			 */
			m_setMainProcessItem = new JMenuItem(VWResource.s_menuSetAsMainWorkflow_withHK);
			if ( m_setMainProcessItem != null) {
				m_setMainProcessItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuSetAsMainWorkflowNMonic));
				m_setMainProcessItem.addActionListener(this);
				actionMenu.add(m_setMainProcessItem);
			}
		}

		
		/*
		 * Add Save To Local item to menu.
		 */
		m_saveProcessToLocalItem = new JMenuItem(VWResource.s_menuSaveWorkflowToLocal_withHK);
		if ( m_saveProcessToLocalItem != null)
		{
			m_saveProcessToLocalItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuSaveWorkflowToLocalNMonic));
			m_saveProcessToLocalItem.addActionListener(this);
			actionMenu.add(m_saveProcessToLocalItem);
		}


		/*
		 * Add Save To Repository item to menu.
		 */
		m_saveProcessToRepositoryItem = new JMenuItem(VWResource.s_menuSaveWorkflowToRespository_withHK);
		if ( m_saveProcessToRepositoryItem != null)
		{
			m_saveProcessToRepositoryItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuSaveWorkflowToRepositoryNMonic));
			m_saveProcessToRepositoryItem.addActionListener(this);
			actionMenu.add(m_saveProcessToRepositoryItem);
		}

		/*
		 * Add separator to menu.
		 */
		actionMenu.add( new JSeparator() );
		

		/*
		 * Add print setup item to menu.
		 */
		m_printSetupItem = new JMenuItem(VWResource.s_menuPrintSetup_withHK);
		if ( m_printSetupItem != null)
		{
			m_printSetupItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuPrintSetupNMonic));
			m_printSetupItem.addActionListener(this);
			actionMenu.add(m_printSetupItem);
		}

		
		/*
		 * Add print preview item to menu.
		 */
		m_printPreviewItem = new JMenuItem(VWResource.s_menuPrintPreview_withHK);
		if ( m_printPreviewItem != null)
		{
			m_printPreviewItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuPrintPreviewNMonic));
			m_printPreviewItem.addActionListener(this);
			actionMenu.add(m_printPreviewItem);
		}
			
			
		/*
		 * Add print selected workflow item to menu.
		 */
		m_printProcessItem = new JMenuItem(VWResource.s_menuPrintWorkflow_withHK);
		if ( m_printProcessItem != null)
		{
			// The modifier plus P triggers print without opening the menu.
			m_printProcessItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, nMenuShortcutKeyMask));
			m_printProcessItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuPrintWorkflowNMonic));
			m_printProcessItem.addActionListener(this);
			actionMenu.add(m_printProcessItem);
		}
			
			
		// Same check as for the Set As Main item, so a separator is added here only together with
		// the Remove item.
		if ( bIsMainWorkflow == false )
		{
			/*
			 * Add separator to menu.
			 */
			actionMenu.add( new JSeparator() );


			/*
			 * Add remove workflow item to menu.
			 */
			m_removeProcessItem = new JMenuItem(VWResource.s_menuRemoveWorkflow_withHK);
			if ( m_removeProcessItem != null)
			{
				m_removeProcessItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuRemoveWorkflowNMonic));
				m_removeProcessItem.addActionListener(this);
				actionMenu.add(m_removeProcessItem);
			}
		}


		// Examine references is offered only when the session info enables that functionality.
		if ( m_designerCoreData.getSessionInfo().getDisplayP8BPMFunctionality() == true)
		{
			/*
			 * Add separator to menu.
			 */
			actionMenu.add( new JSeparator() );
			

			/*
			 * Add examine references item.
			 */
			m_examineReferencesItem = new JMenuItem(VWResource.s_menuExamineReferences_withHK);
			if ( m_examineReferencesItem != null)
			{
				m_examineReferencesItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuExamineReferencesNMonic));
				m_examineReferencesItem.addActionListener(this);
				actionMenu.add(m_examineReferencesItem);
			}
		}
	}
	
	
	/************************************************************************
	 * Called to release any references held by this instance.
	 ************************************************************************/
	public void releaseReferences()
	{
		// release menu items
		m_processPropertiesItem = null;
		// Once the items are cleared, events from the old items match no field, so actionPerformed
		// does nothing for them.
		m_gotoMapItem = null;
		m_validateProcessItem = null;
		m_transferProcessItem = null;
		m_launchProcessItem = null;
		m_setMainProcessItem = null;
		m_saveProcessToLocalItem = null;
		m_saveProcessToRepositoryItem = null;
		m_printSetupItem = null;
		m_printPreviewItem = null;
		m_printProcessItem = null;
		m_removeProcessItem = null;
		m_examineReferencesItem = null;
		
		// release any other references
		m_processCanvasPanel = null;
		m_designerCoreData = null;
	}

	
	/************************************************************************
	 * Called to handle any action event received by this instance.
	 * @param event
	 ************************************************************************/
	public void actionPerformed(ActionEvent event)
	{
		// Sources are compared by identity in this order, and the first match wins.
		Object sourceObject = event.getSource();


		if ( sourceObject == m_processPropertiesItem )
			performWorkflowPropertiesItemAction();
		else if ( sourceObject == m_gotoMapItem )
			performGotoMapAction();
		else if ( sourceObject == m_validateProcessItem )
		{
			// Validate, transfer and launch each first ask the tabbed canvas to save configuration
			// changes. Each stops if that returns false.
			if ( m_processCanvasPanel.getTabbedCanvasPanel().saveConfigurationChanges() == false )
				return;

			m_designerCoreData.getProcessMenuHelper().validateProcess(m_processCanvasPanel.getAuthPropertyData(), true);
		}
		else if ( sourceObject == m_transferProcessItem )
		{
			if ( m_processCanvasPanel.getTabbedCanvasPanel().saveConfigurationChanges() == false )
				return;
			
			m_designerCoreData.getProcessMenuHelper().transferProcess(m_processCanvasPanel.getAuthPropertyData(), true);
		}
		else if ( sourceObject == m_launchProcessItem )
		{
			if ( m_processCanvasPanel.getTabbedCanvasPanel().saveConfigurationChanges() == false )
				return;
			
			// Launch goes through the helper's main-process launch, which is passed this menu
			// rather than this workflow's data.
			m_designerCoreData.getProcessMenuHelper().launchMainProcess(this);
		}
		else if ( sourceObject == m_setMainProcessItem )
			m_designerCoreData.getProcessMenuHelper().setMainProcess( m_processCanvasPanel.getAuthPropertyData().getWorkflowDefinition().getName() );
		else if ( sourceObject == m_saveProcessToLocalItem )
			m_designerCoreData.getProcessMenuHelper().saveProcessToLocal( m_processCanvasPanel.getAuthPropertyData().getWorkflowDefinition().getName());
		else if ( sourceObject == m_saveProcessToRepositoryItem )
			m_designerCoreData.getProcessMenuHelper().saveProcessToRepository( m_processCanvasPanel.getAuthPropertyData().getWorkflowDefinition().getName());
		else if ( sourceObject == m_printSetupItem )
			m_processCanvasPanel.getTabbedCanvasPanel().performPrintSetup();
		else if ( sourceObject == m_printPreviewItem )
			m_processCanvasPanel.getTabbedCanvasPanel().performPrintPreview();
		else if ( sourceObject == m_printProcessItem )
			performPrintSelectedItemAction(sourceObject);
		else if ( sourceObject == m_removeProcessItem )
			m_designerCoreData.getProcessMenuHelper().removeProcess(m_processCanvasPanel.getAuthPropertyData().getWorkflowDefinition().getName());
		else if ( sourceObject == m_examineReferencesItem )
			performExamineReferencesItemAction();
	}


	/************************************************************************
	 * Called to handle any toolbar event received by this instance.
	 * @param event
	 ************************************************************************/
	public void toolbarActionPerformed(VWToolbarActionEvent event)
	{
		// Only IDs 650, 651 and 655 are handled. 650 validates the whole workflow collection, 651
		// only this panel's workflow under a wait cursor, and 655 examines references.
		switch ( event.getID() )
		{
			case 650:
				m_designerCoreData.getProcessMenuHelper().validateProcessCollection(this, true);
				break;
			case 651:
				performValidateSelectedItemAction();
				break;
			case 655:
				performExamineReferencesItemAction();
				break;
		}
	}
	
	
	/************************************************************************
	 * Called to handle workflow properties action.
	 ************************************************************************/
	private void performWorkflowPropertiesItemAction()
	{
		// Does nothing once releaseReferences has cleared the panel.
		if ( m_processCanvasPanel != null )
			m_processCanvasPanel.displayWorkflowProperties();
	}


	/************************************************************************
	 * Called to handle goto map action.
	 ************************************************************************/
	private void performGotoMapAction()
	{
		// Skipped when the panel has no workflow pane.
		if ( m_processCanvasPanel.getWorkflowPane() != null )
			m_processCanvasPanel.getWorkflowPane().showGotoMapDialog();
	}
	

	/************************************************************************
	 * Called to handle workflow validation action.
	 ************************************************************************/
	private void performValidateSelectedItemAction()
	{
		// Returns quietly after releaseReferences.
		if ( m_processCanvasPanel == null )
			return;
		
		try {
			// The wait cursor is shown before validating. The finally block restores it even if
			// validation throws, and exceptions are logged rather than passed on.
			m_processCanvasPanel.displayWaitCursor();
			VWAuthPropertyData authPropertyData = m_processCanvasPanel.getAuthPropertyData();
			m_designerCoreData.getProcessMenuHelper().validateProcess( authPropertyData, true );
		}
		catch (Exception exception) {
			VWDebug.logException(exception);
		}
		finally {
			m_processCanvasPanel.restoreDefaultCursor();
		}
	}


	/************************************************************************
	 * Called to handle workflow print action.
	 ************************************************************************/
	private void performPrintSelectedItemAction(Object sourceObject)
	{
		if ( m_processCanvasPanel == null )
			return;
		
		try {
			m_processCanvasPanel.displayWaitCursor();
			VWAuthPropertyData authPropertyData = m_processCanvasPanel.getAuthPropertyData();
			// The only caller gets here because the source is m_printProcessItem, so the flag
			// passed is always true.
			m_designerCoreData.getProcessMenuHelper().printProcess(authPropertyData, sourceObject == m_printProcessItem);
		}
		catch (Exception exception) {
			VWDebug.logException(exception);
		}
		finally {
			m_processCanvasPanel.restoreDefaultCursor();
		}
	}


	/************************************************************************
	 * Called to handle workflow examine references action.
	 ************************************************************************/
	private boolean performExamineReferencesItemAction()
	{
		// Both callers ignore the result, which is false when an exception was logged.
		try {
			m_processCanvasPanel.displayWaitCursor();
			
			// Inherited information stays off when there are no designer preferences.
			boolean bIsInheritanceEnabled = false;
			VWDesignerPreferences designerPrefs = m_designerCoreData.getDesignerPreferences();
			if ( designerPrefs != null ) {
				bIsInheritanceEnabled = designerPrefs.getShouldDisplayInheritedInformation();
			}

			VWAuthPropertyData authPropertyData = m_processCanvasPanel.getAuthPropertyData();
			return m_designerCoreData.getProcessMenuHelper().examineReferences(authPropertyData, bIsInheritanceEnabled);
		}
		catch (Exception exception) {
			VWDebug.logException(exception);
			return false;
		}
		finally {
			// Runs after the return value is computed, so the cursor is restored on success and on
			// failure.
			m_processCanvasPanel.restoreDefaultCursor();
		}
	}
}
