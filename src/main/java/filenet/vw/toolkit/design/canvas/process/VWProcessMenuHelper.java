package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.apps.designer.VWPrintProgressDialog;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.design.VWDesignerPreferences;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.message.VWDesignerMessagePanel;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.dialog.VWCheckWorkflowNameDialog;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.design.visio.VWVisioImportWizardDialog;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.VWUIConstants;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JMenu;

/**
 * Helper for the process collection menu.
 */

public class VWProcessMenuHelper implements IVWCoordinationEventListener 
{
	// ==============================
	// Constants
	// ==============================

	private static final int INDEX_WIDTH = 0;			// The error dialog width.
	private static final int INDEX_HEIGHT = 1;			// The error dialog height.
	
	private static final int[] ERROR_DIALOG_DIMENSIONS = { 525, 250 };

	// ==============================
	// Member Variables
	// ==============================

	private VWDesignerCoreData m_designerCoreData = null;				// The designer core data.
	private VWWorkflowCollectionDefinition m_processCollectionDef = null; // The process collection definition.
	private Vector m_authPropertyDataList = null;						// The list of authoring property data items.
	private VWProcessCollectionMenu m_processCollectionMenu = null;			// The process collection menu.
	private boolean m_bIsDirty = false;									// If true, the collection is dirty.
	private VWPrintProgressDialog m_printProgressDialog = null;			// The dialog to show the progress of printing process.
	private VWDesignerMessagePanel m_messagePanel = null;			// The message panel.

	// ==============================
	// Constructors
	// ==============================
	
	/**
	 * Constructor
	 */
	
	public VWProcessMenuHelper(VWDesignerCoreData designerCoreData) {
		// Save a reference to the designer core data object.
		m_designerCoreData = designerCoreData;

		// Create, then add the collection menu.
		m_processCollectionMenu = new VWProcessCollectionMenu(this);
		
		// Add myself as a listener for coordination events.
		m_designerCoreData.getCoordinationEventNotifier().addCoordinationEventListener(this);
	}

	// ==============================
	// Access Methods
	// ==============================
	
	/**
	 * Get the process collection menu.
	 */
	
	public JMenu getProcessCollectionMenu() {
		// The menu is created in the constructor and is never null.
		return m_processCollectionMenu;
	}

	/**
	 * Get the workflow collection definition.
	 */
	
	public VWWorkflowCollectionDefinition getWorkflowCollectionDefinition() {
		return m_processCollectionDef;
	}

	/**
	 * Get the status of the collection dirty flag.
	 */
	
	public boolean getIsCollectionDirty() {
		return m_bIsDirty;
	}

	/**
	 * Clear the collection dirty flag.
	 */
	
	public void clearCollectionDirtyFlag() {
		m_bIsDirty = false;
	}

	/**
	 * Set the collection dirty flag.
	 */
	
	public void setCollectionDirty() {
		m_bIsDirty = true;
	}

	/**
	 * Get the workflow's selected application space definition.  If no application space name is set,
	 * the DefaultApplication is returned.  If DefaultApplication is not found, NULL is returned.
	 */
	
	public VWApplicationSpaceDefinition getSelectedApplicationSpaceDefinition() {
		VWApplicationSpaceDefinition appSpaceDef = null;

		// Get the application space name.
		String appSpaceName = m_processCollectionDef.getApplicationSpaceName();
		
		// Get the application space definition.
		if (appSpaceName != null && appSpaceName.length() > 0) {
			appSpaceDef = m_designerCoreData.getDataDictionary().getApplicationSpace(appSpaceName);
		}			

		// Use the default application space when necessary.
		if (appSpaceDef == null) {
			appSpaceDef = m_designerCoreData.getDataDictionary().getApplicationSpace("DefaultApplication");
			
			if (appSpaceDef != null) {
				// Set the default name.
				m_processCollectionDef.setApplicationSpaceName(appSpaceDef.getName());
			}
		}
		
		return appSpaceDef;
	}

	/**
	 * Get the "can save to same file" setting.
	 */

	public boolean getCanSaveToSameFile() {
		if (m_processCollectionDef == null) {
			return false;
		}
		try {
			// Source 0 is a new collection; source 1 may only be saved to the same file when it
			// holds a single workflow; source 2 and any other value allow it.
			switch (m_processCollectionDef.getSource()) {
				case 0 :		// This is a new collection.
				case 2 :
					return true;

				case 1 :
					// Get the workflows from the collection definition.
					VWWorkflowDefinition[] wflDefs = m_processCollectionDef.getWorkflows();
					
					// When more than one workflow exists, the user must Save As PEP.
					return wflDefs.length == 1;
				
				default :
					break;
			}
		} catch (VWException ex) {
			// Just log it.
			VWDebug.logException(ex);
		}
		
		// Default to TRUE.
		return true;
	}

	// ==============================
	// Public Methods
	// ==============================
	
	/**
	 * Validate the whole process collection.
	 * 
	 * @tbActionListener The  toolbar action listener
	 * @bDisplayMessage  If true, incorporates any warning messages that are appropriate.
	 * 
	 * return True if the process collection is valid.
	 */

	public boolean validateProcessCollection(IVWToolbarActionListener tbActionListener, boolean bDisplayMessage) {
		try {
			// Display the wait cursor.
			m_designerCoreData.displayWaitCursor();

			// If the message panel doesn't exist, construct one.
			if(m_messagePanel == null)
				m_messagePanel = new VWDesignerMessagePanel();

			VWAuthPropertyData authPropertyData = new VWAuthPropertyData(m_designerCoreData);
			
			// If specified, add a IVWToolbarActionListener to the ToolbarActionNotifier.			
			if(tbActionListener != null)
				authPropertyData.getToolbarActionNotifier().addToolbarActionListener(tbActionListener);

			// The message panel is built and initialised again on every collection validation,
			// using this call's listener.
			m_messagePanel.init(authPropertyData, 1);

			// Validate the process collection.
			return m_messagePanel.validateProcessCollection(m_processCollectionDef, bDisplayMessage);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
			return false;
		}
		finally {
			// Restore the default cursor.
			m_designerCoreData.restoreDefaultCursor();
		}
	}	

	/**
	 * Transfer the process collection to the VW database.
	 * 
	 * <b>Note:</b> The <i>Save As</i> action will only update the vwVersion when the Source 
	 * of the collection is IDM Import.  The <i>Save</i> action will update the vwVersion for
	 * all sources.
	 * 
	 * <b>Note:</b> The <i>Save As</i> action will only transfer the <b>main</b> workflow to
	 * the VW Database.
	 * 
	 * @param tbActionListener  The  toolbar action listener
	 * @param bDisplayMessage  If true, display success messages and other messages.
	 * 
	 * @return The version ID of the transferred process collection, or NULL if the transfer
	 * 		did not occur.
	 */

	public String transferProcessCollection(IVWToolbarActionListener tbActionListener, boolean bDisplayMessage) {
		try {
			// Don't attempt transfer when not logged onto the specified VW Connection Point.
			if (m_designerCoreData.getSessionInfo().getSession() == null) {
				return null;
			}
			
			String documentName = null;
			String vwVersion = null;
			
			// Get the IDM Document, if any, then use it to set the document name and vwVersion.
			IVWIDMDocument idmDocument = m_designerCoreData.getDesignerDocumentHelper().getIDMDocument();

			if (idmDocument != null) { 
				// Get the document name.
				documentName = idmDocument.getCanonicalNameWithVer();
				
				// Get the vw version ID.
				vwVersion = idmDocument.getVWVersion();
				
				// Validate the vwVersion ID.  If invalid, use NULL.
				if (vwVersion != null && !m_designerCoreData.getSessionInfo().getSession().checkWorkflowIdentifier(vwVersion)) {
					vwVersion = null;
				}
			}

			// Without a valid vwVersion, verify that each workflow has a specific, unique name.
			// Check the workflow names using the VW Connection Point associated with the document.
			if (vwVersion == null && !checkWorkflowNames()) {
				return null;
			}

			// If the preference for validating before transfer is on, then don't do
			// the transfer when the process collection is not valid.
			if (m_designerCoreData.getDesignerPreferences().getShouldValidateBeforeTransfer() && !validateProcessCollection(tbActionListener, false)) {
				return null;
			}
			
			// Save the document.
			if (!m_designerCoreData.getDesignerDocumentHelper().saveToRepository()) {
				return null;
			}
			
			// The document is fetched again because saving may have created or replaced it;
			// vwVersion and documentName still come from the earlier document.
			idmDocument = m_designerCoreData.getDesignerDocumentHelper().getIDMDocument();

			// Display the wait cursor.
			m_designerCoreData.displayWaitCursor();

			// Transfer the process collection.
			vwVersion = internalTransferProcessCollection(vwVersion, documentName, bDisplayMessage);

			// If successful, update the VW Version.
			if (vwVersion != null && idmDocument != null && idmDocument.isCheckedOut() && idmDocument.canCheckin()) {
				idmDocument.setVWVersion(vwVersion);	
			}
			
			// Get the package name.
			String packageName = m_processCollectionDef.getName();
			
			// Send the appropriate coordination event.
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 701, packageName);	
				
			return vwVersion;
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_transferWorkflow, 1);
		}
		finally {
			// Restore the default cursor.
			m_designerCoreData.restoreDefaultCursor();
		}

		return null;
	}
	
	/**
	 * Transfer the workflow and launch the main Process in the collection.
	 * 
	 * <b>Note:</b> The <i>Launch Main Workflow</i> action will transfer and launch the <b>main</b> 
	 * workflow only.
	 * 
	 * @tbActionListener  The  toolbar action listener
	 */
	public void launchMainProcess(IVWToolbarActionListener tbActionListener) {
		try {
			// Transfer the process collection.
			String vwVersion = transferProcessCollection(tbActionListener, false);
			
			// If the transfer failed, don't launch the workflow.
			if (vwVersion == null) {
				return;
			}
			
			// Get the main workflow.
			VWWorkflowDefinition wflDef = m_processCollectionDef.getMainWorkflow();

			// Launch the specified workflow.
			internalLaunchProcess(vwVersion, wflDef);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 
								VWResource.s_launchMainWorkflow, 1);
		}
	}

	/**
	 * Add the new process.
	 */
	
	public void addNewProcess() {
		try {
			// Display the wait cursor.
			m_designerCoreData.displayWaitCursor();

			// Add the new workflow definition.
			addWorkflowDefinition(null, m_designerCoreData.getDesignerPreferences());
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
		finally {
			// Restore the default cursor.
			m_designerCoreData.restoreDefaultCursor();
		}
	}

	/**
	 * Add the local process.
	 */
	
	public void addLocalProcess() {
		try {
			// Set the filter for the workflow definition files.
			FileDialog openFileDialog = m_designerCoreData.getDesignerDocumentHelper().getOpenFileDialog();
			
			openFileDialog.setFile(VWResource.s_fileOpenFilterNamePep);
			
			openFileDialog.setVisible(true);
			
			String fileToOpen = openFileDialog.getFile();
			
			if(fileToOpen != null) {
				// Read the new workflow definition.
				VWWorkflowDefinition newWflDef = VWWorkflowDefinition.readFromFile(openFileDialog.getDirectory() + fileToOpen);
				
				if (newWflDef == null) {
					// readFromFile returning null means the file did not hold a workflow
					// definition.
					throw new VWException("vw.apps.designer.NotAPepFile", "The selected file is not a PEP file.");
				}

				// Add the new workflow definition from the file.
				addWorkflowDefinition(newWflDef, m_designerCoreData.getDesignerPreferences());
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Add the repository process.
	 */
	
	public void addRepositoryProcess() {
		byte[] fileContents  = null;
		InputStream inStream = null;
		
		try {
			// Get the IDM Document, if any, to use as the browse context.
			IVWIDMDocument idmContext = m_designerCoreData.getDesignerDocumentHelper().getIDMDocument();

			IVWIDMDialog dialog = VWIDMBaseFactory.instance().getBrowseDialog(idmContext,
													17,
													VWResource.s_select_withHK,
													null, "WorkflowDefinition");
			dialog.setTitle(VWResource.s_importWorkflowFromDMSTitle);
			dialog.setButtonMnemonic(VWResource.s_selectNMonic);
			dialog.setButtonTooltip(VWResource.s_select);
			int returnVal = dialog.showDialog(m_designerCoreData.getParentFrame());

			// A return value of 0 means the user chose an item; any other value changes nothing.
			if(0 == returnVal) {
				IVWIDMDocument IDMDoc = (IVWIDMDocument) dialog.getSelectedItem();
				if(IDMDoc != null) {
					fileContents = IDMDoc.getContents();
					if(fileContents != null) {
						inStream = new ByteArrayInputStream(fileContents);
						VWWorkflowDefinition newWflDef = VWWorkflowDefinition.read(inStream);
						// The references are cleared as soon as the workflow is read, and the
						// finally block closes the stream if reading failed.
						fileContents = null;
						inStream.close();
						inStream = null;
						
						if (newWflDef == null) {
							throw new VWException("vw.apps.designer.NoWorkflowDefinition", "The selected file is not a PEP file.");
						}

						// Add the new workflow definition from the file.
						addWorkflowDefinition(newWflDef, m_designerCoreData.getDesignerPreferences());
					}
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_FNOpenErrTitle, 1);
		}
		finally {
			try {
				// Close the stream.
				if(inStream != null)
					inStream.close();
			}
			catch(Exception ex) {}

			// Remove the references.
			fileContents  = null;
		}
	}

	/**
	 * Add the new workflow definition.
	 * 
	 * @param newWflDef The new workflow definition.
	 * @param designerPreferences The designer preferences.
	 */
	
	public void addWorkflowDefinition(VWWorkflowDefinition newWflDef, VWDesignerPreferences designerPreferences) {
		try {
			if (newWflDef == null) {
				// Find a unique workflow definition name.
				int nIndex = 1;

				// Get the workflows from the collection definition.
				VWWorkflowDefinition[] wflDefs = m_processCollectionDef.getWorkflows();
				
				if (wflDefs != null) {
					// Starting at count + 1 usually gives a free name on the first try; with two
					// workflows the first name tried uses 3.
					nIndex = wflDefs.length + 1;
				}
				
				// addWorkflow throws a VWException when the name is already taken, so the loop
				// only ends once a free name is added; any other exception leaves the loop and is
				// caught below.
				while (true) {
					try {
						// Generate the default name.
						String defaultName = VWResource.s_defaultWorkflowDefinitionNameTemplate.toString(Integer.toString(nIndex));
						
						// Create a new workflow definition.
						newWflDef = new VWWorkflowDefinition();
						
						// Set the workflow definition's name.
						newWflDef.setName(defaultName);
						
						// Add the workflow definition to the collection, using the default name.
						// This will cause an exception when the default name already exists in
						// the workflow collection.
						m_processCollectionDef.addWorkflow(newWflDef);
						
						// Set the author tool name.
						newWflDef.setAuthorTool("Process Designer");
						
						// Remove trackers when necessary.
						if (designerPreferences.getShouldDisplayInheritedInformation()) {
							// Removes the tracker field in workflow, if inheritance is enabled.
							newWflDef.deleteField("F_Trackers");
						}
						
						// Get the main map's start step.
						VWMapNode launchStep = newWflDef.getMainMap().getStartStep();

						// Set the step's location.
						launchStep.setLocation(new Point(50, 50));

						// Set the Launch step's properties.
						VWStepUtils.setStepType(launchStep, new Integer(VWUIConstants.ATTRINFO_VALUE_LAUNCH_STEP));
						// Leaving here keeps newWflDef pointing at the workflow that was actually
						// added to the collection.
						break;
					} 
					catch (VWException ex1) {
						// The workflow already exists in the collection, try a different default name.
						nIndex++;
					}
				}
			}			
			else {
				// Add the provided workflow to the collection.
				m_processCollectionDef.addWorkflow(newWflDef);
			}

			// Add the data to the group data item list.
			addDataItemToList(newWflDef);

			// Set the dirty flag to true.
			setCollectionDirty();

			// Send the appropriate coordination event.
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 705, newWflDef);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Perform the Import from Visio action.
	 */
	
	public void performImportVisioFileAction() {
		try {
			// Present the dialog, allowing the user to import a file.
			m_designerCoreData.displayWaitCursor();
			VWVisioImportWizardDialog dlg = new VWVisioImportWizardDialog(
			m_designerCoreData);
			dlg.show();
			
			// Add the imported workflow collection to the current document.
			if(dlg.getExitStatus() == 0){
				
				boolean bRenameNewWorkflows = dlg.getShouldRenameNewWorkflows();
				
				VWWorkflowCollectionDefinition newWflCol = dlg.getNewWorkflows();

				addImportedWorkflows(newWflCol,bRenameNewWorkflows);
			}
		} finally {
			m_designerCoreData.restoreDefaultCursor();
		}
	}

	/**
	 * Validate the process.
	 * 
	 * @param authPropertyData The authoring property data.
	 * @param bDisplayMessage  If true, incorporates any warning messages that are appropriate.
	 * 
	 * @return true if the process can be validated
	 */
	
	public boolean validateProcess(VWAuthPropertyData authPropertyData, boolean bDisplayMessage) {
		try {
			// If the message panel doesn't exist, construct one.
			if (m_messagePanel == null) {
				m_messagePanel = new VWDesignerMessagePanel();

				// The panel is initialised only the first time it is created here; after that it
				// keeps the first authPropertyData and init mode.
				m_messagePanel.init(authPropertyData, 1);
			}

			return m_messagePanel.validateProcess(authPropertyData, bDisplayMessage);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
			return false;
		}
	}

	/**
	 * Examine the referenced subflows.
	 * 
	 * @param authPropertyData	The authoring property data.
	 * @param bIsInheritanceEnabled Whether inheritance is enabled.
	 * 
	 * @return the result of examining the references, or false on error
	 */
	
	public boolean examineReferences(VWAuthPropertyData authPropertyData, boolean bIsInheritanceEnabled) {
		try {
			// If the message panel doesn't exist, construct one.
			if (m_messagePanel == null) {
				m_messagePanel = new VWDesignerMessagePanel();

				// A panel created by an earlier call keeps that call's init data; only the first
				// call decides it.
				m_messagePanel.init(authPropertyData, 1);
			}

			// Get the workflows from the collection definition.
			VWWorkflowDefinition[] wflDefs = m_processCollectionDef.getWorkflows();

			return m_messagePanel.examineReferences(wflDefs, bIsInheritanceEnabled);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
			return false;
		}
	}
	
	// ==============================
	// Cleanup
	// ==============================
	
	/**
	 * Remove references.
	 */
	
	public void removeReferences() {
		// Remove the references.
		m_designerCoreData = null;
		// After this the helper is unusable: most methods dereference m_designerCoreData, and the
		// menu and listener registration are left as they were.
		m_processCollectionDef = null;
		m_printProgressDialog = null;
		m_messagePanel = null;
	}

	// ==============================
	// IVWCoordinationEventListener Interface Methods
	// ==============================
	
	/**
	 * Handle the coordination event.
	 */

	public void handleCoordinationEvent(VWCoordinationEvent event) {
		switch (event.getID()) {
			// Event 700 loads a new collection: the dirty flag is cleared and both the data list
			// and the menu are rebuilt from it.
			case 700:
				// Get the workflow collection definition.
				m_processCollectionDef = (VWWorkflowCollectionDefinition) event.getEventParam();

				// Clear the IsDirty flag.
				clearCollectionDirtyFlag();
				
				// Reinitialize the process data item list.
				reinitializeDataItemList();
				
				// Reinitialize the ProcessCollectionMenuItem.
				m_processCollectionMenu.reinitialize();
				break;
	
			case 705:
				// Reinitialize the ProcessCollectionMenuItem.
				m_processCollectionMenu.reinitialize();
				
				// Get the newly added workflow.
				VWWorkflowDefinition wflDef = (VWWorkflowDefinition)event.getEventParam();
				
				// Find the corresponding process menu item.
				VWProcessMenuItem menuItem = m_processCollectionMenu.findProcessMenuItem(wflDef.getName());
			
				if (menuItem != null) {
					editProcess(menuItem.getAuthPropertyData());
				}
				break;

			// Event 716 opens a workflow for editing without rebuilding the menu.
			case 716:
				// Get the workflow.
				wflDef = (VWWorkflowDefinition)event.getEventParam();
				
				// Find the corresponding process menu item.
				menuItem = m_processCollectionMenu.findProcessMenuItem(wflDef.getName());
			
				if (menuItem != null) {
					editProcess(menuItem.getAuthPropertyData());
				}
				break;
				
			// Events 706, 707 and 709 only need the menu labels rebuilt.
			case 706:
			case 707:
			case 709:
				// Reinitialize the ProcessCollectionMenuItem.
				m_processCollectionMenu.reinitialize();
				break;
		}
	}

	// ==============================
	// Protected Methods
	// ==============================
	
	/**
	 * Get the data items.
	 */
	
	protected VWAuthPropertyData[] getProcessDataItems() {
		// An empty list gives null rather than an empty array, so callers must check for null.
		if (m_authPropertyDataList != null && m_authPropertyDataList.size() > 0) {
			// Construct the array.
			VWAuthPropertyData[] dataItems = new VWAuthPropertyData[m_authPropertyDataList.size()];
			
			// Copy the list into the array.
			m_authPropertyDataList.copyInto(dataItems);
			
			return dataItems;
		}
		
		return null;
	}

	/**
	 * Get the designer core data.
	 */
	
	protected VWDesignerCoreData getDesignerCoreData() {
		return m_designerCoreData;
	}
	
	/**
	 * Determine whether the provided process name is the same as the main process.
	 * 
	 * @param processName The name of the process.
	 * 
	 * @return True if the process is the main process, false otherwise.
	 */
	
	protected boolean isMainProcessName(String processName) {
		if (m_processCollectionDef == null) {
			return false;
		}

		// Get the main workflow definition.
		VWWorkflowDefinition mainWflDef = m_processCollectionDef.getMainWorkflow();
		
		if (mainWflDef != null) {
			return VWStringUtils.compare(processName, mainWflDef.getName()) == 0;
		}
		else {
			return false;
		}
	}

	/**
	 * Edit the provided Process.
	 * 
	 * @param authPropertyData The authoring property data.
	 */
	
	protected void editProcess(VWAuthPropertyData authPropertyData) {
		try {
			// Display the wait cursor.
			m_designerCoreData.displayWaitCursor();
			
			// Send the appropriate coordination event.
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 715, authPropertyData);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
		finally {
			// Restore the default cursor.
			m_designerCoreData.restoreDefaultCursor();
		}
	}

	/**
	 * Transfer the provided process.
	 * 
	 * @param authPropertyData The authoring property data.
	 * @param bDisplayMessage  If true, display success messages and other messages.
	 * @return The version ID of the transferred process, or NULL if the operation
	 * 		did not occur.
	 */
	
	protected String transferProcess(VWAuthPropertyData authPropertyData, boolean bDisplayMessage) {
		try {
			// Don't attempt transfer when not logged onto the specified VW Connection Point.
			if (m_designerCoreData.getSessionInfo().getSession() == null) {
				return null;
			}
			
			// Get the workflow definition from the authoring property data.
			VWWorkflowDefinition wflDef = authPropertyData.getWorkflowDefinition();

			// We will verify that each workflow has a specific, unique name.
			if (!checkWorkflowName(wflDef)) {
				return null;
			}
			
			// If the preference for validating before transfer is on, then don't do
			// the transfer when the process is not valid.
			if (m_designerCoreData.getDesignerPreferences().getShouldValidateBeforeTransfer() && !validateProcess(authPropertyData, false)) {
				return null;
			}
			
			// Display the wait cursor.
			m_designerCoreData.displayWaitCursor();
			
			// Transfer the workflow definition.
			VWTransferResult vwTransferResult =  internalTransferProcess(wflDef, null, wflDef.getName(), bDisplayMessage);

			// Evaluate the transfer result.
			return evaluateTransferResult(vwTransferResult, wflDef.getName(), bDisplayMessage);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_transferWorkflow, 1);
		}
		finally {
			// Restore the default cursor.
			m_designerCoreData.restoreDefaultCursor();
		}

		return null;
	}
	
	/**
	 * Transfer the provided Process and launch it.
	 * 
	 * @param authPropertyData The authoring property data.
	 */
	
	protected void launchProcess(VWAuthPropertyData authPropertyData) throws VWException {
		try {
			// Transfer the workflow definition.
			String vwVersion = transferProcess(authPropertyData, false);
			
			// If the transfer failed, don't launch the workflow.
			if (vwVersion == null) {
				return;
			}
			
			// Get the workflow definition from the authoring property data.
			VWWorkflowDefinition wflDef = authPropertyData.getWorkflowDefinition();

			// Launch the specified workflow.
			internalLaunchProcess(vwVersion, wflDef);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 
								VWResource.s_launchWorkflow, 1);
		}
	}

	/**
	 * Save the current process to a user-specified file.
	 * 
	 * @param processName The name of the process to save.
	 */
	
	protected void saveProcessToLocal(String processName) {
		try {
			// Set the filter for the workflow definition files.
			FileDialog saveFileDialog = m_designerCoreData.getDesignerDocumentHelper().getSaveFileDialog();
			
			// Remember the original save information in case it is
			// modified when displaying the dialog.
			String savedDir = saveFileDialog.getDirectory();
			String savedFile = saveFileDialog.getFile();
			
			// Get the specified workflow definition.
			VWWorkflowDefinition wflDef = m_processCollectionDef.getWorkflow(processName);

			if (wflDef != null) {				
				String wflName = wflDef.getName();
				
				if(wflName != null && wflName.length() > 0) {
					saveFileDialog.setFile(VWResource.s_fileSaveFilterNameTemplatePep.toString(wflName));
				}
				
				saveFileDialog.setVisible(true);
				
				// check if a proper filename was entered
				// to the read from FileDialog
				//  - if not, then reset the directory and filename
				// else
				// write the workflow definition to the file.
 				if (saveFileDialog.getFile()==null) {
					saveFileDialog.setDirectory(savedDir);
					saveFileDialog.setFile(savedFile);
				}
				else{
					wflDef.writeToFile(saveFileDialog.getDirectory() + saveFileDialog.getFile());	
				}
			}					
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_FNSaveAsErrTitle, 1);
		}
	}

	/**
	 * Save the current process to the Content Engine Repository.
	 * 
	 * @param processName The name of the process to save.
	 */
	
	protected void saveProcessToRepository(String processName) {
		ByteArrayOutputStream outStream = null;
		byte[] fileContents  = null;
		
		try {
		
			// Get the specified workflow definition.
			VWWorkflowDefinition wflDef = m_processCollectionDef.getWorkflow(processName);

			if (wflDef != null) {			
					
				// Use a byte array buffer to write the workflow definition to a byte array.
				outStream = new ByteArrayOutputStream();
				
				// Write the workflow definition to the stream.
				wflDef.write(outStream);
				
				// Create a buffer.
				fileContents = outStream.toByteArray();

				// Close the stream.
				outStream.close();
				outStream = null;
				
				// Get the IDM Document, if any, to use as the add context.
				IVWIDMDocument idmContext = m_designerCoreData.getDesignerDocumentHelper().getIDMDocument();

				IVWIDMDialog dialog = VWIDMBaseFactory.instance().getAddDialog(m_designerCoreData.getParentFrame(),
																			   idmContext, fileContents,
																			   "WorkflowDefinition");
				// Entry 21 of the factory's string table is used for the dialog title.
				dialog.setTitle(VWIDMBaseFactory.instance().getVWString(21).toString());
				
				String wflName = wflDef.getName();
				
				if(wflName != null && wflName.length() > 0) {
					dialog.setFilename(VWResource.s_fileSaveFilterNameTemplatePep.toString(wflName));
				}
				
				dialog.showDialog(m_designerCoreData.getParentFrame());
			}					
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_FNSaveAsErrTitle, 1);
		}
		finally {
			try {
				// Close the stream.
				if(outStream != null)
					outStream.close();
			}
			catch(Exception ex) {}

			// Remove the references.
			fileContents  = null;
		}
	}

	/**
	 * Set the designated process as the main process.
	 * 
	 * @param processName The name of the process to set as the main process.
	 */
	
	protected void setMainProcess(String processName) {
		try {
			// Set the main workflow by name.
			m_processCollectionDef.setMainWorkflowByName(processName);
	
			// Send the appropriate coordination event.
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 709, processName);	
		}
		catch (VWException ex) {
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Print the Workflow.
	 * 
	 * @param authPropertyData The VWAuthPropertyData whose associated Workflow should be printed.
	 * @param bDisplayPrintDialog Whether the print dialog is to be displayed to the user.
	 * 
	 */

	protected void printProcess(VWAuthPropertyData authPropertyData, boolean bDisplayPrintDialog) {
		try {
			// Create the dialog, if necessary.
			if (m_printProgressDialog == null) {
				// The progress dialog is created once and reused, tied to the core data of the
				// first caller.
				m_printProgressDialog = new VWPrintProgressDialog(authPropertyData.getDesignerCoreData());
			}
			
			// Get the selected workflows and print them.
			VWWorkflowDefinition[] wflDefs = new VWWorkflowDefinition[1];

			wflDefs[0] = authPropertyData.getWorkflowDefinition();
			
			m_printProgressDialog.printWorkflows(null, wflDefs, bDisplayPrintDialog);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Remove the designated process from the process collection.
	 * 
	 * @param processName The name of the process to be removed.
	 */
	
	protected void removeProcess(String processName) {
		try {
			// Remove the workflow from process definition.
			VWWorkflowDefinition wflDef = m_processCollectionDef.removeWorkflow(processName);
			
			// Remove the data from the group data item list.
			removeDataItemFromList(wflDef.getName());

			// Send the appropriate coordination event.
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 707, wflDef);	
		}
		catch (VWException ex) {
			VWDebug.logException(ex);
		}
	}

	// ==============================
	// Private Methods
	// ==============================
	
	/**
	 * Check all workflow names against the provided Connection Point to ensure they are unique (when required).
	 * If one's name does not match, present the user with an entry dialog to name the collection.
	 * 
	 * @return true if the workflow names are valid
	 */
	
	private boolean checkWorkflowNames() {
		try {
			// Get the workflow definitions.
			VWWorkflowDefinition[] wflDefs = m_processCollectionDef.getWorkflows();
			
			// Check each workflow definitions.
			for (int nIndex = 0; nIndex < wflDefs.length; nIndex++) {
				if (wflDefs[nIndex] != null && !checkWorkflowName(wflDefs[nIndex])) {
					return false;
				}
			}
		} 
		catch (VWException ex) {
			VWDebug.logException(ex);												
			// A VWException while reading the workflows counts as a pass, so the transfer goes
			// ahead without the name check rather than being blocked.
			return true;
		}

		return true;
	}

	/**
	 * Check the workflow name against the known process names of the VW connect point 
	 * specified in the current document.
	 * 
	 * @param processDef The workflow definition.
	 * @return true if the workflow name is valid
	 */
	private boolean checkWorkflowName(VWWorkflowDefinition processDef) {
		boolean bContinue = false;
		
		// Create the check workflow name dialog.
		VWCheckWorkflowNameDialog checkWorkflowNameDialog = new VWCheckWorkflowNameDialog(m_designerCoreData.getSessionInfo(), processDef.getName());

		// Determine whether the workflow name already exists.
		boolean bFound = checkWorkflowNameDialog.isExist(processDef.getName());

		// A name that does not yet exist on the server passes without a dialog; an existing one
		// needs the user to confirm or choose another name.
		if (bFound) {
			// Bring up the check workflow name dialog.
			checkWorkflowNameDialog.setVisible(true);

			// Cancelling the dialog returns false, which stops the transfer.
			if (checkWorkflowNameDialog.getExitStatus() == 0) {
				try {
					bContinue = true;
					
					// Get the workflow name.
					String newWorkflowName = checkWorkflowNameDialog.getWorkflowName();

					// Set the workflow name.
					if (VWStringUtils.compare(processDef.getName(), newWorkflowName) != 0) {
						// Ensure the collection is marked dirty.
						processDef.setName(newWorkflowName);
						// A renamed workflow must be saved again, so the collection is marked
						// dirty.
						setCollectionDirty();
					}
				}
				catch (Exception ex) {
					VWDebug.logException(ex);
				}
			}
		}
		else {
			bContinue = true;
		}

		return bContinue;
	}

	/**
	 * Adds the imported workflows.
	 */
	
	private void addImportedWorkflows(VWWorkflowCollectionDefinition newWflCol, boolean bRenameNewWorkflows) {
		try {
			// Add the new workflow collection to the existing collection.
			if (newWflCol != null && newWflCol.getWorkflows() != null && newWflCol.getWorkflows().length > 0) {		
				// Get the current main workflow name.
				String mainWorkflowName = m_processCollectionDef.getMainWorkflow().getName();
				
				// If the current document was a new document, remove the existing workflows.
				if (!getIsCollectionDirty() && getIsNewCollection()) {
					// Get the current workflows.
					VWWorkflowDefinition[] oldWflDefs = m_processCollectionDef.getWorkflows();
					
					// Remove the old workflow definitions.
					if (oldWflDefs != null) {
						for (int nIndex = 0; nIndex < oldWflDefs.length; nIndex++) {
							// removeProcess also drops the matching data item and sends event 707
							// for each workflow, so the menu stays in step with the collection.
							removeProcess(oldWflDefs[nIndex].getName());
						}
					}

					// Copy the collection name and description.
					if (newWflCol.getName() != null) {
						m_processCollectionDef.setName(newWflCol.getName());
					}

					if (newWflCol.getDescription() != null) {
						m_processCollectionDef.setDescription(newWflCol.getDescription());
					}
				}

				// Add the new workflows to the existing workflow collection.
				// Get the new workflow definitions.
				VWWorkflowDefinition[] newWflDefs = newWflCol.getWorkflows();
				
				for (int nIndex = 0; nIndex < newWflDefs.length; nIndex++) {
					// Get the new workflow name.
					String newWflName = newWflDefs[nIndex].getName();
					
					// Determine whether the new workflow exists in the old workflow collection.
					if (m_processCollectionDef.isExistingWorkflowName(newWflName)) {
						// Yes. See if we are to rename the new workflow.
						if (bRenameNewWorkflows) {
							// Yes. Generate unique name.
							int nCounter = 1;

							do {
								// The counter is appended to the original name each time, so a
								// clash on "Order" tries "Order1", "Order2" and so on until a free
								// name is found.
								newWflName = newWflDefs[nIndex].getName() + nCounter++;
							} while (m_processCollectionDef.isExistingWorkflowName(newWflName));

							// Set the new workflow name.
							newWflDefs[nIndex].setName(newWflName);
						}
						else {
							// No. remove the old workflow, its data item and its open tab.
							removeProcess(newWflName);
						}
					}
					
					// Add the new workflow to the existing collection.
					m_processCollectionDef.addWorkflow(newWflDefs[nIndex]);
					
					// Add the workflow to the property data list.
					addDataItemToList(newWflDefs[nIndex]);

					// Event 705 comes back to handleCoordinationEvent, which rebuilds the menu and
					// opens the new workflow for editing, once per imported workflow.
					m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 705, newWflDefs[nIndex]);			
				}

				// Set the main workflow.
				if (m_processCollectionDef.isExistingWorkflowName(mainWorkflowName)) {
					// Set the main workflow.
					m_processCollectionDef.setMainWorkflowByName(mainWorkflowName);
				}

				// Indicate the collection is dirty.
				setCollectionDirty();	
			}
		}
		catch (VWException ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Transfer the process collection.
	 * <b>Note:</b> The <i>Save As</i> action will only transfer the <b>main</b> workflow to
	 * the VW Database.
	 * 
	 * @param vwVersion The VW version ID.
	 * @param documentName The name of the document.
	 * 
	 * @return The version of the transferred definition, or NULL if there was a failure.
	 */
	
	private String internalTransferProcessCollection (String vwVersion, String documentName, boolean bDisplayMessage) {
		try {
			// Don't attempt transfer when not logged onto the specified VW Connection Point.
			if (m_designerCoreData.getSessionInfo().getSession() == null) {
				return null;
			}

			String processName = null;
			VWTransferResult vwTransferResult = null;
			
			// Determine whether the Save As menu item is to remain selectable.
			if (!m_designerCoreData.getDesignerDocumentHelper().getCanSaveAsPep()) {
				// No. Use the collection definition to transfer the workflow.
				processName = m_processCollectionDef.getName();
				
				if (documentName == null) {
					// With no repository document the collection name is used as the document name
					// on the server.
					documentName = processName;
				}

				// Transfer the entire collection.
				vwTransferResult = m_designerCoreData.getSessionInfo().getSession().transferWFCollection(m_processCollectionDef, documentName, false, false);
			}
			else {
				// Yes.
				// Get the main workflow definition.
				VWWorkflowDefinition mainWorkflowDef = m_processCollectionDef.getMainWorkflow();
				
				// Transfer only the main workflow.
				vwTransferResult = internalTransferProcess(mainWorkflowDef, vwVersion, documentName, bDisplayMessage);
			}
			
			// Evaluate the transfer result.
			return evaluateTransferResult(vwTransferResult, processName, bDisplayMessage);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_transferWorkflow, 1);
		}

		return null;
	}

	/**
	 * Transfer the provided process definition
	 * 
	 * <b>Note:</b> The <i>Save As</i> action will only transfer the <b>main</b> workflow to
	 * the VW Database.
	 * 
	 * @param wflDef The workflow definition.
	 * @param vwVersion  The VW version ID.
	 * @param documentName  The name of the document.
	 * 
	 * @return The VWTransferResult object returned by the transfer operation, or NULL if the operation
	 * 		did not occur.
	 */

	private VWTransferResult internalTransferProcess (VWWorkflowDefinition wflDef, String vwVersion, String documentName, boolean bDisplayMessage) throws Exception {
		// With no document name the workflow name is used instead.
		if (documentName == null) {
			documentName = wflDef.getName();
		}

		try {
			// Determine whether the workflow has already been transferred.
			if (vwVersion != null) {
				boolean bTransferWfl = true;
				
				try {
					// bTransferWfl is set to true just above, so this block never runs and an
					// already-transferred workflow is always sent again whenever vwVersion is
					// non-null.
					if (!bTransferWfl) {
						String workClassName = wflDef.getName();
						String baseWorkClassName = wflDef.getBaseWorkClassName();
						
						if (workClassName != null && baseWorkClassName != null) {				
							// Get the VW session.
							VWSession vwSession = m_designerCoreData.getSessionInfo().getSession();
							
							// Get the corresponding workflow signatures.
							VWWorkflowSignature wflSignature = vwSession.fetchWorkflowSignature(workClassName);
							VWWorkflowSignature baseWflSignature = vwSession.fetchWorkflowSignature(baseWorkClassName);
							
							if (wflSignature != null && baseWflSignature != null) {
								// Compare the transfer date/time.
								bTransferWfl = wflSignature.getTransferDateTime().getTime() < baseWflSignature.getTransferDateTime().getTime();
							}
						}
					}
				}
				catch (Exception ex1) {
					VWDebug.logException(ex1);
				}
				
				if (!bTransferWfl) {
					// Display an informational dialog.
					if (bDisplayMessage) {
						VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), VWResource.s_workflowAlreadyTransferred, VWResource.s_transferWorkflow, 2);
					}

					// Return NULL indicating the transfer was not successful.
					return null;
				}
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}

		// Transfer the workflow definition.
		return m_designerCoreData.getSessionInfo().getSession().transfer(wflDef, documentName, false, false);
	}

	/**
	 * Evaluate the transfer result.
	 * 
	 * @param vwTransferResult The VWTransferResult object.
	 * @param processName The name of the process that was transferred.
	 * @param bDisplayMessage If true, display a success message.
	 * 
	 * @return the version of the TransferResult
	 */

	private String evaluateTransferResult (VWTransferResult vwTransferResult, String processName, boolean bDisplayMessage) {
		if (vwTransferResult == null) {
			return null;
		}
		
		// A failed transfer shows one error in a plain dialog and several in a list dialog; with
		// no errors reported it fails silently.
		if (!vwTransferResult.success()) {
			String[] errors = vwTransferResult.getErrors();
			
			if (errors != null) {
				if (errors.length == 1) {
					VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), errors[0], VWResource.s_transferWorkflowCollection, 1);
				}
				else if (errors.length > 1) {
					// The list dialog size comes from a resource string and falls back to 525 by
					// 250 when that string cannot be parsed.
					Dimension dim = VWStringUtils.stringToDimension(VWResource.s_genericErrorDialogDim);

					if (dim == null) {
						dim = new Dimension(ERROR_DIALOG_DIMENSIONS[INDEX_WIDTH], ERROR_DIALOG_DIMENSIONS[INDEX_HEIGHT]);
					}
					

					VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), errors, VWResource.s_transferWorkflow, 1,
											16, null, dim.width, dim.height);
					
				}
			}
			
			return null;
		}
	
		// Send the appropriate coordination event.
		m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 708, processName);	
			
		if (bDisplayMessage) {
			VWMessageDialog.showOptionDialog(
				m_designerCoreData.getParentFrame(),
				VWResource.s_transferSuccessful,
				VWResource.s_transferWorkflow,
				2);
		}

		return vwTransferResult.getVersion();
	}

	/**
	 * Launch the specified workflow.
	 * 
	 * @param vwVersion  The VW version ID.
	 * @param wflDef The workflow definition.
	 */
	private void internalLaunchProcess (String vwVersion, VWWorkflowDefinition wflDef) throws Exception {
		try {
			// Display the wait cursor.
			m_designerCoreData.displayWaitCursor();
			
			// Get the main workflow's launch step definition.
			VWStepDefinition launchStep = null;

			// Reading the start step may fail, for example on an inherited workflow, so the base
			// workflow's start step is tried instead.
			try {
 				VWMapDefinition vwMapDef = wflDef.getMainMap();
 				
 				// Get the start step's step definition.
 				if (vwMapDef != null) {
					// The cast assumes the main map's start node is a VWStepDefinition; any other
					// type throws and sends the lookup to the base workflow.
					launchStep = (VWStepDefinition) vwMapDef.getStartStep();
 				}
			}
			catch (Exception ex1) {
				// If the launch step cannot be obtained from the workflow definition,
				// get it from the base workflow definition.
				
				// Fetch the base workflow definition.
				VWWorkflowDefinition vwBaseWflDef = m_designerCoreData.fetchBaseWorkflowDefinition(wflDef.getBaseWorkClassName());

				if (vwBaseWflDef != null) {
	 				VWMapDefinition vwMapDef = vwBaseWflDef.getMainMap();
	 				
	 				// Get the start step's step definition.
	 				if (vwMapDef != null) {
						launchStep = (VWStepDefinition) vwMapDef.getStartStep();
	 				}							
				}
			}

			// Launch workflow if the launch step definition is available.
			if (launchStep != null) {
				// Get the launch step's requested interface.
				String processorId = launchStep.getRequestedInterface();

				// Fetch the step processor information.
				VWStepProcessorInfo launchStepProcessor = m_designerCoreData.getSessionInfo().getSession().fetchStepProcessorInfo(processorId);
				
				String mainAttachmentDocId = m_designerCoreData.getSessionInfo().getProperty("mainAttachmentDocID");				
				
				if (mainAttachmentDocId == null) {
					// The launch call is given an empty string rather than null when no main
					// attachment is set in the session.
					mainAttachmentDocId = "";
				}
					
				// Launch the workflow.
				m_designerCoreData.getOpenItem().openLaunchStepProcessor(launchStepProcessor, vwVersion, "", mainAttachmentDocId);
			}
		}
		catch (Exception ex) {
			// Forward the exception to the caller.
			throw ex;
		}
		finally {
			// Restore the default cursor.
			m_designerCoreData.restoreDefaultCursor();
		}
	}

	/**
	 * Indicate whether a collection is a new collection that has been created but has not been saved.
	 * 
	 * @return true if this is a new collection
	 */
	
	private boolean getIsNewCollection() {
		// Only source 0 counts as new; 1, 2 and any other value do not.
		switch (m_processCollectionDef.getSource()) {
			case 0 :		// This is a new collection.
				return true;

			case 1 :
			case 2 :
				return false;
		}
		
		// Default to FALSE;
		return false;
	}

	/**
	 * Reinitialize the data item list.
	 */
	
	private void reinitializeDataItemList() {
		try {
			// Initialize the list.
			m_authPropertyDataList = new Vector();

			if (m_processCollectionDef != null) {
				// Get the workflow definitions.
				VWWorkflowDefinition[] wflDefs = m_processCollectionDef.getWorkflows();
				
				if (wflDefs != null) {
					for (int nIndex = 0; nIndex < wflDefs.length; nIndex++) {
						addDataItemToList(wflDefs[nIndex]);
					}
				}
			}
		}
		catch (Exception ex) {
			// Any failure part way through leaves m_authPropertyDataList holding only the items
			// added before the failure; the list is never left null because it is replaced first.
			VWDebug.logException(ex);
		}
	}

	/**
	 * Add the data item to the list.
	 */
	
	private void addDataItemToList(VWWorkflowDefinition wflDef) {
		// Create the group property data.
		VWAuthPropertyData authPropertyData = new VWAuthPropertyData(m_designerCoreData);
		
		// Set the group properties.
		authPropertyData.setWorkflowDefinitions(wflDef, null);

		// Add the group property data to the group data item list.
		m_authPropertyDataList.addElement(authPropertyData);
	}

	/**
	 * Remove the data item from the list.
	 */
	
	private void removeDataItemFromList(String processName) {
		try {
			if (m_authPropertyDataList != null) {
				// Search for the authoring property data.
				for (int nIndex = m_authPropertyDataList.size() - 1; nIndex >= 0; nIndex--) {
					// Get the property data.
					VWAuthPropertyData dataItem = (VWAuthPropertyData) m_authPropertyDataList.elementAt(nIndex);
					
					if (dataItem != null) {
						// Compare the process names.
						if (VWStringUtils.compare(processName, dataItem.getWorkflowDefinition().getName()) == 0) {
							// Found the data item.
							m_authPropertyDataList.removeElementAt(nIndex);
							break;
						}
					}
				}
			}	
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
}
