/*
 * Swing panel that shows workflow step palettes: a combo box picks a palette wrapper, a scrollable
 * icon view shows its steps, and an action menu plus two popup menus drive file and DMS operations
 * on that palette. initialize must run first: it builds the controls, creates the two file
 * dialogs, fills the combo and registers for coordination events, and releaseReferences undoes
 * this. Every menu action goes through actionPerformed, which hands the combo's selected wrapper
 * or the selected step item to a perform method. Most of those methods end in
 * performStepPaletteSelectionAction, which refreshes menu states, the filename display and the
 * icon view. The two FileDialogs also carry the current local file path between Open and Save, and
 * tryToSaveStepPalette decides whether an action that would drop unsaved changes may go ahead.
 */
package filenet.vw.toolkit.design.palette;

import filenet.vw.api.VWStepPaletteDefinition;
import filenet.vw.apps.designer.VWIDMLocalSaveOptionDialog;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.palette.resources.VWResource;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWPopupMenu;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.Dimension;
import java.awt.Toolkit;

public class VWStepPalettePanel extends javax.swing.JPanel implements java.awt.event.ActionListener, filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener
{
	/**
	 * Top-level menu in the bar. In order it holds the File submenu, a separator, Delete, a
	 * separator, Copy To, Replace In, a separator and Help.
	 */
	private javax.swing.JMenu m_actionMenu;
	/**
	 * Submenu of local-file and DMS commands; performStepPaletteSelectionAction hides it whole for
	 * palettes that are not editable.
	 */
	private javax.swing.JMenu m_fileMenu;
	private javax.swing.JSeparator m_fileMenuSeparator;
	private javax.swing.JMenuItem m_newMenuItem;
	private javax.swing.JMenuItem m_openMenuItem;
	private javax.swing.JMenuItem m_closeMenuItem;
	private javax.swing.JMenuItem m_saveMenuItem;
	private javax.swing.JMenuItem m_saveAsMenuItem;
	/**
	 * The five fn items below are created only when the session reports getCanSaveToDMS while the
	 * menu is built; otherwise they stay null.
	 */
	private javax.swing.JMenuItem m_fnOpenMenuItem;
	private javax.swing.JMenuItem m_fnAddMenuItem;
	private javax.swing.JMenuItem m_fnCheckInMenuItem;
	private javax.swing.JMenuItem m_fnCancelCheckOutMenuItem;
	private javax.swing.JMenuItem m_fnSaveMenuItem;
	private javax.swing.JMenuItem m_deleteMenuItem;
	private javax.swing.JSeparator m_deleteMenuSeparator;
	private javax.swing.JMenuItem m_copyToMenuItem;
	private javax.swing.JMenuItem m_replaceInMenuItem;
	private javax.swing.JSeparator m_replaceMenuSeparator;
	private javax.swing.JMenuItem m_helpContentsMenuItem;
	/**
	 * Popup offered for steps of an editable palette; it holds only the Delete context item.
	 */
	private filenet.vw.toolkit.utils.VWPopupMenu m_editablePaletteStepMenu;
	private javax.swing.JMenuItem m_deleteContextMenuItem;
	/**
	 * Popup offered for steps of a non-editable source palette; it holds Copy To and Replace In.
	 */
	private filenet.vw.toolkit.utils.VWPopupMenu m_sourcePaletteStepMenu;
	private javax.swing.JMenuItem m_copyToContextMenuItem;
	private javax.swing.JMenuItem m_replaceInContextMenuItem;
	/**
	 * Points at one of the two popups above, or is null for the All palette; getStepContextMenu
	 * hands it out.
	 */
	private filenet.vw.toolkit.utils.VWPopupMenu m_currentPaletteStepMenu;
	/**
	 * Its model holds VWStepPaletteWrapper objects, and the selected one is the palette that
	 * almost every action works on.
	 */
	private javax.swing.JComboBox m_paletteCombo;
	private javax.swing.JLabel m_fileNameLabel;
	private javax.swing.JTextField m_fileNameTextField;
	/**
	 * Horizontal glue, shown only while the filename label and field are hidden, so the bar keeps
	 * its layout.
	 */
	private java.awt.Component m_fillerComponent;
	private VWIconViewPanel m_iconViewPanel;
	/**
	 * Besides prompting, the directory plus file held by these two dialogs act as the current
	 * local path of the palette.
	 */
	private java.awt.FileDialog m_saveFileDialog;
	private java.awt.FileDialog m_openFileDialog;
	/**
	 * Document last returned by the wrapper after a DMS open or add; it is passed back as the
	 * context of the next browse or add.
	 */
	private filenet.vw.idm.toolkit.IVWIDMItem m_IDMContext;
	/**
	 * Step item last passed to setSelectedUIItem; copy, replace and delete act on it.
	 */
	private VWStepPaletteItemUI m_selectedUIItem;
	private filenet.vw.toolkit.design.property.VWAuthPropertyData m_authPropertyData;

	/**
	 * Order matters here: the field must be set before createControls, which reads the session
	 * info; the dialogs must exist before loadPalettes, which points them at the saved path; and
	 * selecting a combo index can fire actionPerformed, which needs the controls.
	 */
	public void initialize(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;
		createControls();
			
		// If creating either dialog throws, the error is only logged and initialization carries
		// on.
		try
		{
			m_saveFileDialog = new java.awt.FileDialog(m_authPropertyData.getMainContainer());
			m_saveFileDialog.setMode(java.awt.FileDialog.SAVE);
			m_saveFileDialog.setTitle(VWResource.s_saveStr);
			// The save dialog starts with the filter name as its file; performSaveItemAction
			// treats that value as no chosen file and switches to Save As.
			m_saveFileDialog.setFile(VWResource.s_fileSaveFilterName);

			m_openFileDialog = new java.awt.FileDialog(m_authPropertyData.getMainContainer());
			m_openFileDialog.setMode(java.awt.FileDialog.LOAD);
			m_openFileDialog.setTitle(VWResource.s_openStr);
			m_openFileDialog.setFile(VWResource.s_fileOpenFilterName);
		}
		catch(Exception e)
		{ 
			VWDebug.logException(e);
		}
		
		loadPalettes();
			
		// add ourself to the list of windows that care about coordination events
		m_authPropertyData.getDesignerCoreData().getCoordinationEventNotifier().addCoordinationEventListener(this);
	}
	
	/**
	 * Adds a step to the named palette, with a null or empty name meaning the local editable
	 * palette. An unknown name or a null step is ignored without error, and bReplace is passed
	 * through to the wrapper; copy-to uses false and replace-in uses true.
	 */
	public void addStepToPalette(String stepPaletteName, filenet.vw.api.VWMapNode newStep, boolean bReplace) throws Exception
	{
		if(stepPaletteName == null || stepPaletteName.length() == 0)
			stepPaletteName = VWResource.s_myPaletteOption;

		VWStepPaletteWrapper vwStepPaletteWrapper = findStepPalette(stepPaletteName);

		if(vwStepPaletteWrapper != null && newStep != null)
			vwStepPaletteWrapper.addStep(newStep, bReplace);
	}

	/**
	 * Checks only the local editable palette. Returns true when that palette is not in the combo,
	 * when nothing is dirty, or when the user chooses to discard changes; it returns false on
	 * Cancel or a failed save.
	 */
	public boolean saveChanges()
	{
		boolean bSaveWasSuccessful = true;

		VWStepPaletteWrapper vwStepPaletteWrapper = findStepPalette(VWResource.s_myPaletteOption);
		if(vwStepPaletteWrapper != null)
			bSaveWasSuccessful = tryToSaveStepPalette(vwStepPaletteWrapper);

		return bSaveWasSuccessful;
	}

	/**
	 * Detaches this panel as an action listener from every menu item and drops all component
	 * references. The panel must not be used afterwards. It is removed as a coordination event
	 * listener here.
	 */
	public void releaseReferences() 
	{
		// Each item's listener is removed before the menu is emptied, so detached items keep no
		// reference to this panel.
		if (m_actionMenu != null) {
			java.awt.Component items[] = m_actionMenu.getMenuComponents();
			if (items != null) {
				for (int nIndex = 0; nIndex < items.length; nIndex++)
				{
					if (items[nIndex] instanceof javax.swing.JMenuItem)
						((javax.swing.JMenuItem) items[nIndex]).removeActionListener(this);
				}
			}
			m_actionMenu.removeAll();
			m_actionMenu = null;
		}

		if (m_fileMenu != null) {
			java.awt.Component items[] = m_fileMenu.getMenuComponents();
			if (items != null) {
				for (int nIndex = 0; nIndex < items.length; nIndex++) {
					if (items[nIndex] instanceof javax.swing.JMenuItem)
						((javax.swing.JMenuItem) items[nIndex]).removeActionListener(this);
				}
			}
			m_fileMenu.removeAll();
			m_fileMenu = null;
		}

		m_fileMenuSeparator = null;
		m_newMenuItem = null;
		m_openMenuItem = null;
		m_closeMenuItem = null;
		m_saveMenuItem = null;
		m_saveAsMenuItem = null;
		m_fnOpenMenuItem = null;
		m_fnAddMenuItem = null;
		m_fnCheckInMenuItem = null;
		m_fnCancelCheckOutMenuItem = null;
		m_fnSaveMenuItem = null;
		m_deleteMenuItem = null;
		m_deleteMenuSeparator = null;
		m_copyToMenuItem = null;
		m_replaceInMenuItem = null;
		m_replaceMenuSeparator = null;
		m_helpContentsMenuItem = null;

		if (m_editablePaletteStepMenu != null) {
			// Popup menus are read with getComponents, where the JMenu instances above use
			// getMenuComponents.
			java.awt.Component items[] = m_editablePaletteStepMenu.getComponents();
			if (items != null) {
				for (int nIndex = 0; nIndex < items.length; nIndex++) {
					if (items[nIndex] instanceof javax.swing.JMenuItem)
						((javax.swing.JMenuItem) items[nIndex]).removeActionListener(this);
				}
			}
			m_editablePaletteStepMenu.removeAll();
			m_editablePaletteStepMenu = null;
		}

		m_deleteContextMenuItem = null;

		if (m_sourcePaletteStepMenu != null) {
			java.awt.Component items[] = m_sourcePaletteStepMenu.getComponents();
			if (items != null) {
				for (int nIndex = 0; nIndex < items.length; nIndex++) {
					if (items[nIndex] instanceof javax.swing.JMenuItem)
						((javax.swing.JMenuItem) items[nIndex]).removeActionListener(this);
				}
			}
			m_sourcePaletteStepMenu.removeAll();
			m_sourcePaletteStepMenu = null;
		}

		m_copyToContextMenuItem = null;
		m_replaceInContextMenuItem = null;

		if (m_currentPaletteStepMenu != null) {
			java.awt.Component items[] = m_currentPaletteStepMenu.getComponents();
			if (items != null) {
				for (int nIndex = 0; nIndex < items.length; nIndex++) {
					if (items[nIndex] instanceof javax.swing.JMenuItem)
						((javax.swing.JMenuItem) items[nIndex]).removeActionListener(this);
				}
			}
			m_currentPaletteStepMenu.removeAll();
			m_currentPaletteStepMenu = null;
		}

		if (m_paletteCombo != null) {
			m_paletteCombo.removeAll();
			m_paletteCombo = null;
		}

		m_fileNameLabel = null;
		m_fileNameTextField = null;
		m_fillerComponent = null;

		if (m_iconViewPanel != null) {
			// The icon view gets its own release call before the reference is dropped.
			m_iconViewPanel.releaseReferences();
			m_iconViewPanel = null;
		}

		m_saveFileDialog = null;
		m_openFileDialog = null;
		m_IDMContext = null;
		m_selectedUIItem = null;
		// This must run before the data field is cleared, because the notifier is reached through
		// it.
		m_authPropertyData.getDesignerCoreData().getCoordinationEventNotifier().removeCoordinationEventListener(this);
		m_authPropertyData = null;

		removeAll();
	}

	/**
	 * Dispatches on the event source. When the DMS items were never created their fields are null,
	 * so source.equals(null) is false and those branches cannot match. Copy, replace and delete
	 * share a branch for the main-menu item and the context-menu item.
	 */
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
		Object source = event.getSource();
		// The combo fires on every selection change, including the selection that loadPalettes
		// makes.
		if(source.equals(m_paletteCombo))
		{
			performStepPaletteSelectionAction((VWStepPaletteWrapper)m_paletteCombo.getSelectedItem());
		}
		else if(source.equals(m_newMenuItem))
		{
			performNewItemAction((VWStepPaletteWrapper)m_paletteCombo.getSelectedItem());
		}
		else if(source.equals(m_openMenuItem))
		{
			performOpenItemAction((VWStepPaletteWrapper)m_paletteCombo.getSelectedItem());
		}
		else if(source.equals(m_closeMenuItem))
		{
			// Close runs the same path as New: the save check, then a reload of the palette from
			// the default file name.
			performNewItemAction((VWStepPaletteWrapper)m_paletteCombo.getSelectedItem());
		}
		else if(source.equals(m_saveMenuItem))
		{
			performSaveItemAction((VWStepPaletteWrapper)m_paletteCombo.getSelectedItem());
		}
		else if(source.equals(m_saveAsMenuItem))
		{
			performSaveAsItemAction((VWStepPaletteWrapper)m_paletteCombo.getSelectedItem());
		}
		else if(source.equals(m_fnOpenMenuItem))
		{
			performFnOpenItemAction((VWStepPaletteWrapper)m_paletteCombo.getSelectedItem());
		}
		else if(source.equals(m_fnAddMenuItem))
		{
			performFnAddItemAction((VWStepPaletteWrapper)m_paletteCombo.getSelectedItem());
		}
		else if(source.equals(m_fnCheckInMenuItem))
		{
			performFnCheckInItemAction((VWStepPaletteWrapper)m_paletteCombo.getSelectedItem());
		}
		else if(source.equals(m_fnCancelCheckOutMenuItem))
		{
			performFnCancelCheckOutItemAction((VWStepPaletteWrapper)m_paletteCombo.getSelectedItem());
		}
		else if(source.equals(m_fnSaveMenuItem))
		{
			performFnSaveItemAction((VWStepPaletteWrapper)m_paletteCombo.getSelectedItem());
		}
		else if(source.equals(m_copyToMenuItem) || source.equals(m_copyToContextMenuItem))
		{
			performCopyToItemAction(getSelectedUIItem());
		}
		else if(source.equals(m_replaceInMenuItem) || source.equals(m_replaceInContextMenuItem))
		{
			performReplaceInItemAction(getSelectedUIItem());
		}
		else if(source.equals(m_deleteMenuItem) || source.equals(m_deleteContextMenuItem))
		{
			performDeleteItemAction((VWStepPaletteWrapper)m_paletteCombo.getSelectedItem(), getSelectedUIItem());
		}
		else if(source.equals(m_helpContentsMenuItem))
		{
			performHelpContentsItemAction();
		}
	}

	/**
	 * Handle the specified coordination event
	 * @param event the event to be handled
	 */
	public void handleCoordinationEvent(VWCoordinationEvent event)
	{
		// Only the two IDs listed here are handled; any other event is ignored.
		switch(event.getID())
		{
		case 750:
		case 751:
			{
				// The combo still exists: releaseReferences removes the listener.
				VWStepPaletteWrapper currentStepPalette = (VWStepPaletteWrapper)m_paletteCombo.getSelectedItem();
				if(currentStepPalette != null)
				{
					// For the All palette the merged definition is rebuilt from every other
					// palette, and for the local palette only the icon view is redrawn; other
					// palettes are left unchanged.
					if(VWStringUtils.compare(currentStepPalette.getName(), VWResource.s_allOption) == 0)
					{
						// this will just recreate the stuff from scratch again
						performStepPaletteSelectionAction(currentStepPalette);
					}
					else if(VWStringUtils.compare(currentStepPalette.getName(), VWResource.s_myPaletteOption) == 0)
						m_iconViewPanel.displayContents(currentStepPalette);
				}
				break;
			}
		}
	}

	protected filenet.vw.toolkit.utils.VWSessionInfo getSessionInfo()
	{
		if(m_authPropertyData != null)
			return m_authPropertyData.getSessionInfo();
		else
			return null;
	}
		
	protected VWPopupMenu getStepContextMenu()
	{
		return m_currentPaletteStepMenu;
	}
		
	protected VWStepPaletteItemUI getSelectedUIItem()
	{
		return m_selectedUIItem;
	}
		
	/**
	 * Stores the selection and sets the Action-menu step items to match. On an editable palette
	 * Delete shows and Copy/Replace hide; on a source palette the reverse; on the All palette
	 * Copy/Replace always hide. With no item or no palette selected, every one of them hides.
	 */
	protected void setSelectedUIItem(VWStepPaletteItemUI vwStepPaletteItemUI)
	{
		m_selectedUIItem = vwStepPaletteItemUI;
		// Reads the combo, so this must not be called after releaseReferences.
		VWStepPaletteWrapper vwStepPaletteWrapper = (VWStepPaletteWrapper)m_paletteCombo.getSelectedItem();

		if(vwStepPaletteWrapper!=null && m_selectedUIItem != null)
		{
			m_deleteMenuItem.setVisible(vwStepPaletteWrapper.isEditable());
			m_deleteMenuSeparator.setVisible(vwStepPaletteWrapper.isEditable());

			m_copyToMenuItem.setVisible(!vwStepPaletteWrapper.isEditable());
			m_replaceInMenuItem.setVisible(!vwStepPaletteWrapper.isEditable());
			m_replaceMenuSeparator.setVisible(!vwStepPaletteWrapper.isEditable());

			if(VWStringUtils.compare(vwStepPaletteWrapper.getName(), VWResource.s_allOption) == 0)
			{
				m_copyToMenuItem.setVisible(false);
				m_replaceInMenuItem.setVisible(false);
				m_replaceMenuSeparator.setVisible(false);
			}
		}
		else
		{
			m_deleteMenuItem.setVisible(false);
			m_deleteMenuSeparator.setVisible(false);

			m_copyToMenuItem.setVisible(false);
			m_replaceInMenuItem.setVisible(false);
			m_replaceMenuSeparator.setVisible(false);
		}
	}
		
	/**
	 * Central refresh called after nearly every action, and the wrapper must not be null because
	 * it is used at once. The file commands follow isEditable, while check-in, cancel checkout and
	 * DMS save follow isCheckedOut instead.
	 */
	protected void performStepPaletteSelectionAction(VWStepPaletteWrapper vwStepPaletteWrapper)
	{
		// set menu items to something reasonable
		m_fileMenu.setVisible(vwStepPaletteWrapper.isEditable());
		m_fileMenuSeparator.setVisible(vwStepPaletteWrapper.isEditable());
		m_newMenuItem.setEnabled(vwStepPaletteWrapper.isEditable());
		m_openMenuItem.setEnabled(vwStepPaletteWrapper.isEditable());
		m_closeMenuItem.setEnabled(vwStepPaletteWrapper.isEditable());
		m_saveMenuItem.setEnabled(vwStepPaletteWrapper.isEditable());
		m_saveAsMenuItem.setEnabled(vwStepPaletteWrapper.isEditable());

		// Guarded by the same session flag that decided whether these items were created, so the
		// calls never reach the null fields.
		if(m_authPropertyData.getSessionInfo().getCanSaveToDMS())
		{
			m_fnOpenMenuItem.setEnabled(vwStepPaletteWrapper.isEditable());
			m_fnAddMenuItem.setEnabled(vwStepPaletteWrapper.isEditable());
			m_fnCheckInMenuItem.setEnabled(vwStepPaletteWrapper.isCheckedOut());
			m_fnCancelCheckOutMenuItem.setEnabled(vwStepPaletteWrapper.isCheckedOut());
			m_fnSaveMenuItem.setEnabled(vwStepPaletteWrapper.isCheckedOut());
		}

		// set the context menu for the editable palette or the source palette
		// the All palette does not have a context menu
		if(VWStringUtils.compare(vwStepPaletteWrapper.getName(), VWResource.s_allOption) == 0)
		{
			// make the aggregation palette contain all the steps from all of the other palettes
			VWStepPaletteDefinition vwStepPaletteDef = getAllStepPalette();
			if(vwStepPaletteDef != null)
				vwStepPaletteWrapper.setStepPaletteDefinition(vwStepPaletteDef);
				
			// The All palette gets no step context menu.
			m_currentPaletteStepMenu =  null;
		}
		else if(vwStepPaletteWrapper.isEditable())
			m_currentPaletteStepMenu = m_editablePaletteStepMenu;
		else
			m_currentPaletteStepMenu = m_sourcePaletteStepMenu;
			
		// show or hide the filename UI based on whether this is a local file or not
		String fileName = vwStepPaletteWrapper.getFileName();
		if(fileName != null && fileName.length() > 0)
		{
			m_fileNameLabel.setVisible(true);
			m_fileNameTextField.setText(fileName);
			m_fileNameTextField.setToolTipText(vwStepPaletteWrapper.getFileNameToolTip());
			m_fileNameTextField.setVisible(true);
				
			m_fillerComponent.setVisible(false);
		}
		else
		{
			m_fileNameLabel.setVisible(false);
			m_fileNameTextField.setText(null);
			m_fileNameTextField.setToolTipText(null);
			m_fileNameTextField.setVisible(false);
				
			m_fillerComponent.setVisible(true);
		}

		// add the new icon item in the center of the panel
		m_iconViewPanel.displayContents(vwStepPaletteWrapper);
	}
	
	/**
	 * Used for New, for Close, and to recover after a failed open. It goes ahead only when
	 * tryToSaveStepPalette allows it, then loads the wrapper from the default save file name and
	 * refreshes.
	 */
	protected void performNewItemAction(VWStepPaletteWrapper vwStepPaletteWrapper)
	{
		// close any existing palette - save owing to the changes
		if(vwStepPaletteWrapper!=null)
		{
			if(tryToSaveStepPalette(vwStepPaletteWrapper) == true)
			{
				try
				{
					// load a new empty step palette
					vwStepPaletteWrapper.loadStepPaletteFromFile(VWResource.s_fileSaveFilterName);
					performStepPaletteSelectionAction(vwStepPaletteWrapper);
					
					// reinitialize file dialogs
					m_openFileDialog.setFile(VWResource.s_fileOpenFilterName);
					m_saveFileDialog.setFile(VWResource.s_fileSaveFilterName);
				}
				catch(Exception e)
				{
					VWDebug.logException(e);
				}
			}
		}
	}
		
	/**
	 * Runs the save check, then shows the open dialog. An AWT FileDialog blocks until dismissed
	 * and getFile returns null on cancel, so a cancel leaves the palette as it was.
	 */
	protected void performOpenItemAction(VWStepPaletteWrapper vwStepPaletteWrapper)
	{
		// close any existing palette - save owing to the changes
		if(vwStepPaletteWrapper!=null)
		{
			if(tryToSaveStepPalette(vwStepPaletteWrapper) == true)
			{
				// have the file dialog appear
				m_openFileDialog.setVisible(true);
				String fileToOpen = m_openFileDialog.getFile();
				if(fileToOpen != null)
					openLocalFile(m_openFileDialog.getDirectory() + fileToOpen, vwStepPaletteWrapper);
			}
		}
	}
		
	/**
	 * Returns true only when a save really happened. The wrapper's check-in/cancel-checkout prompt
	 * comes first, and declining it returns false. When no real file name has been chosen the
	 * method goes through Save As; otherwise it writes straight to the dialog's directory plus
	 * file.
	 */
	protected boolean performSaveItemAction(VWStepPaletteWrapper vwStepPaletteWrapper)
	{
		boolean successfullySaved = false;
		try
		{
			// confirm whether it's ok to check-in the file (if it's checked out)
			if(vwStepPaletteWrapper.checkInOrCancelCheckOut(m_authPropertyData.getMainContainer(), VWResource.s_cancelCheckout) == false)
				return successfullySaved;
				
			performStepPaletteSelectionAction(vwStepPaletteWrapper);
				
			// actually save the palette
			if(m_saveFileDialog.getFile() == null || m_saveFileDialog.getFile() == VWResource.s_fileSaveFilterName)
				successfullySaved = performSaveAsItemAction(vwStepPaletteWrapper);
			else
				successfullySaved = saveStepPaletteToLocalFile(vwStepPaletteWrapper);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			// Any failure is logged, shown in a message dialog, and the method returns false.
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), e.getLocalizedMessage(), VWResource.s_fileSaveErrorTitle, 1);
		}

		return successfullySaved;
	}
		
	/**
	 * Always shows the save dialog. It returns true only if the user picks a file and
	 * saveStepPaletteToLocalFile succeeds; a cancel restores the dialog's earlier directory and
	 * file and returns false.
	 */
	protected boolean performSaveAsItemAction(VWStepPaletteWrapper vwStepPaletteWrapper)
	{
		boolean successfullySaved = false;
		try
		{
			// confirm whether it's ok to check-in the file (if it's checked out)
			if(vwStepPaletteWrapper.checkInOrCancelCheckOut(m_authPropertyData.getMainContainer(), VWResource.s_cancelCheckout) == false)
				return successfullySaved;
					
			performStepPaletteSelectionAction(vwStepPaletteWrapper);

			// have the file dialog appear
			String sDir = m_saveFileDialog.getDirectory();
			String sFile = m_saveFileDialog.getFile();
			m_saveFileDialog.setVisible(true);
			if(m_saveFileDialog.getFile() == null)
			{
				// if the user is cancelling the operation, we have to return the
				// save file dialog to the proper directory and file
				m_saveFileDialog.setDirectory(sDir);
				m_saveFileDialog.setFile(sFile);
			}
			else
				successfullySaved = saveStepPaletteToLocalFile(vwStepPaletteWrapper);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), e.getLocalizedMessage(), VWResource.s_fileSaveErrorTitle, 1);
		}
			
		return successfullySaved;
	}
		
	/**
	 * Opens a palette from the DMS after the save check. The wait cursor is shown only once that
	 * check passes, but the finally block restores the cursor on every path.
	 */
	protected void performFnOpenItemAction(VWStepPaletteWrapper vwStepPaletteWrapper)
	{
		try
		{
			// close any existing palette - save owing to the changes
			if(tryToSaveStepPalette(vwStepPaletteWrapper) == true)
			{
				m_authPropertyData.displayWaitCursor(this);
				if(vwStepPaletteWrapper.browseAndopenFileNetDocument(m_IDMContext))
				{
					// The opened document becomes the context for the next DMS browse or add.
					m_IDMContext = vwStepPaletteWrapper.getIDMDocument();
					performStepPaletteSelectionAction(vwStepPaletteWrapper);
					// For the local palette the canonical name is recorded as the saved path
					// through the designer core data.
					if(VWStringUtils.compare(vwStepPaletteWrapper.getName(), VWResource.s_myPaletteOption) == 0)
						m_authPropertyData.getDesignerCoreData().updateSavedStepPaletteFilePath(vwStepPaletteWrapper.getCanonicalName());

					// reinitialize file dialogs
					m_openFileDialog.setFile(VWResource.s_fileOpenFilterName);
					m_saveFileDialog.setFile(VWResource.s_fileSaveFilterName);
				}
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), e.getLocalizedMessage(), VWResource.s_fnOpenErrTitle, 1);
		}
		finally
		{
			m_authPropertyData.restoreDefaultCursor(this);
		}
	}
		
	/**
	 * Adds the palette to the DMS and returns true only on success. A null wrapper returns false,
	 * and the finally block still restores the cursor. When tryToSaveStepPalette calls it, its
	 * result becomes that method's result.
	 */
	protected boolean performFnAddItemAction(VWStepPaletteWrapper vwStepPaletteWrapper)
	{
		try
		{
			m_authPropertyData.displayWaitCursor(this);
			if(vwStepPaletteWrapper==null)
				return false;
				
			// actually save the step palette to the DMS system
			if(vwStepPaletteWrapper.addFileNetDocument(m_authPropertyData.getMainContainer(), m_IDMContext))
			{
				m_IDMContext = vwStepPaletteWrapper.getIDMDocument();
				performStepPaletteSelectionAction(vwStepPaletteWrapper);
					
				if(VWStringUtils.compare(vwStepPaletteWrapper.getName(), VWResource.s_myPaletteOption) == 0)
					m_authPropertyData.getDesignerCoreData().updateSavedStepPaletteFilePath(vwStepPaletteWrapper.getCanonicalName());
					
				// reinitialize file dialogs
				m_openFileDialog.setFile(VWResource.s_fileOpenFilterName);
				m_saveFileDialog.setFile(VWResource.s_fileSaveFilterName);
					
				return true;
			}
			else
				performStepPaletteSelectionAction(vwStepPaletteWrapper);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), e.getLocalizedMessage(), VWResource.s_fnAddErrTitle, 1);
		}
		finally
		{
			m_authPropertyData.restoreDefaultCursor(this);
		}

		return false;
	}
		
	/**
	 * Checks the palette into the DMS and refreshes only when the wrapper reports success; errors
	 * are logged and shown.
	 */
	protected void performFnCheckInItemAction(VWStepPaletteWrapper vwStepPaletteWrapper)
	{
		try
		{
			m_authPropertyData.displayWaitCursor(this);

			if(vwStepPaletteWrapper!=null)
			{
				if(vwStepPaletteWrapper.checkInFileNetDocument(m_authPropertyData.getMainContainer()))
					performStepPaletteSelectionAction(vwStepPaletteWrapper);
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), e.getLocalizedMessage(), VWResource.s_fnCheckInErrTitle, 1);
		}
		finally
		{
			m_authPropertyData.restoreDefaultCursor(this);
		}
	}
		
	/**
	 * Cancels the DMS checkout, then always refreshes, so check-in and DMS save become disabled
	 * once isCheckedOut turns false.
	 */
	protected void performFnCancelCheckOutItemAction(VWStepPaletteWrapper vwStepPaletteWrapper)
	{
		try
		{
			m_authPropertyData.displayWaitCursor(this);
			if(vwStepPaletteWrapper!=null)
			{
				vwStepPaletteWrapper.cancelFileNetDocumentCheckOut();
				performStepPaletteSelectionAction(vwStepPaletteWrapper);
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), e.getLocalizedMessage(), VWResource.s_fnCancelCheckoutErrTitle, 1);
		}
		finally
		{
			m_authPropertyData.restoreDefaultCursor(this);
		}
	}
		
	/**
	 * Saves the checked-out document to the DMS. It returns false only when an exception is
	 * thrown; a null wrapper returns true without doing anything.
	 */
	protected boolean performFnSaveItemAction(VWStepPaletteWrapper vwStepPaletteWrapper)
	{
		try
		{
			m_authPropertyData.displayWaitCursor(this);
			if(vwStepPaletteWrapper!=null)
			{
				// actually save the step palette to the DMS system
				vwStepPaletteWrapper.saveCheckedOutFileNetDocument();
				performStepPaletteSelectionAction(vwStepPaletteWrapper);
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), e.getLocalizedMessage(), VWResource.s_fnSaveErrTitle, 1);
			return false;
		}
		finally
		{
			m_authPropertyData.restoreDefaultCursor(this);
		}

		return true;
	}
		
	/**
	 * Copies the selected step into the local palette without replacing; a null item does nothing.
	 */
	protected void performCopyToItemAction(VWStepPaletteItemUI vwStepPaletteItemUI)
	{
		try
		{
			if(vwStepPaletteItemUI != null)
				addStepToPalette(VWResource.s_myPaletteOption, vwStepPaletteItemUI.getMapNode(), false);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), e.getLocalizedMessage(), VWResource.s_error, 1);
		}
	}
		
	/**
	 * Same as copy-to, but passes true so the wrapper replaces a matching step in the local
	 * palette.
	 */
	protected void performReplaceInItemAction(VWStepPaletteItemUI vwStepPaletteItemUI)
	{
		try
		{
			if(vwStepPaletteItemUI != null)
				addStepToPalette(VWResource.s_myPaletteOption, vwStepPaletteItemUI.getMapNode(), true);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), e.getLocalizedMessage(), VWResource.s_error, 1);
		}
	}
		
	/**
	 * Removes the selected step from the palette; nothing happens unless both a palette and an
	 * item are given.
	 */
	protected void performDeleteItemAction(VWStepPaletteWrapper vwStepPaletteWrapper, VWStepPaletteItemUI vwStepPaletteItemUI)
	{
		if(vwStepPaletteWrapper != null && vwStepPaletteItemUI != null)
			vwStepPaletteWrapper.removeStep(vwStepPaletteItemUI.getMapNode(), m_authPropertyData.getMainContainer());
	}
		
	protected void performHelpContentsItemAction()
	{
		VWHelp.displayPage("designer/steppalettewindow.htm");
	}
	
	/**
	 * The menus must be created before getMenuBarPanel, which adds m_actionMenu to the bar. A null
	 * menubar, which comes from a failure while building it, is simply left out of the layout.
	 */
	private void createControls()
	{
		// set top level component layout
		setLayout(new java.awt.BorderLayout());

		// create the action and context menus
		createActionMenu();
		createContextMenus();
		
		javax.swing.JMenuBar menubar = getMenuBarPanel();
		if(menubar != null)
			add(menubar, java.awt.BorderLayout.NORTH);

		// create the main icon view panel
		m_iconViewPanel = new VWIconViewPanel(this);
		m_iconViewPanel.setName("m_iconViewPanel_VWStepPalettePanel");
		
		// add the panel to a scrollable viewport
		javax.swing.JScrollPane scrollPane = new javax.swing.JScrollPane(m_iconViewPanel);
		add(scrollPane, java.awt.BorderLayout.CENTER);

		// fix the minimun size of the actions menu to the size needed by it's items
		m_actionMenu.setMinimumSize(m_actionMenu.getPreferredSize());
	}
	
	/**
	 * Builds the Action menu. Every File item starts disabled until
	 * performStepPaletteSelectionAction enables it, while Delete, Copy To and Replace In start
	 * enabled and have their visibility set by setSelectedUIItem.
	 */
	private void createActionMenu()
	{
		m_actionMenu = new javax.swing.JMenu(VWResource.s_action_withHK);
		if(m_actionMenu != null)
		{
			m_actionMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_actionNMonic));
				
			// add the file menu
			m_fileMenu = new javax.swing.JMenu(VWResource.s_menuFile_withHK);
			if(m_fileMenu != null)
			{
				m_fileMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuFileNMonic));

				// The platform menu shortcut modifier, for example Ctrl on Windows and Command on
				// macOS, so New, Open and Save use the usual shortcut keys.
				int nMenuShortcutKeyMask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

				m_newMenuItem = new javax.swing.JMenuItem(VWResource.s_menuNew_withHK);
				if(m_newMenuItem != null)
				{
					m_newMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
					m_newMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, nMenuShortcutKeyMask));
					m_newMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuNewNMonic));
					m_newMenuItem.addActionListener(this);
					m_newMenuItem.setEnabled(false);
					m_fileMenu.add(m_newMenuItem);
				}

				m_openMenuItem = new javax.swing.JMenuItem(VWResource.s_menuOpen_withHK);
				if(m_openMenuItem != null)
				{
					m_openMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
					m_openMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_O, nMenuShortcutKeyMask));
					m_openMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuOpenNMonic));
					m_openMenuItem.addActionListener(this);
					m_openMenuItem.setEnabled(false);
					m_fileMenu.add(m_openMenuItem);
				}

				m_closeMenuItem = new javax.swing.JMenuItem(VWResource.s_menuClose_withHK);
				if(m_closeMenuItem != null)
				{
					m_closeMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
					m_closeMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuCloseNMonic));
					m_closeMenuItem.addActionListener(this);
					m_closeMenuItem.setEnabled(false);
					m_fileMenu.add(m_closeMenuItem);
				}
					
				m_fileMenu.add(new javax.swing.JSeparator());
					
				m_saveMenuItem = new javax.swing.JMenuItem(VWResource.s_menuSave_withHK);
				if(m_saveMenuItem != null)
				{
					m_saveMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
					m_saveMenuItem.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_S, nMenuShortcutKeyMask));
					m_saveMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuSaveNMonic));
					m_saveMenuItem.addActionListener(this);
					m_saveMenuItem.setEnabled(false);
					m_fileMenu.add(m_saveMenuItem);
				}

				m_saveAsMenuItem = new javax.swing.JMenuItem(VWResource.s_menuSaveAs_withHK);
				if(m_saveAsMenuItem != null)
				{
					m_saveAsMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
					m_saveAsMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuSaveAsNMonic));
					m_saveAsMenuItem.addActionListener(this);
					m_saveAsMenuItem.setEnabled(false);
					m_fileMenu.add(m_saveAsMenuItem);
				}

				m_fileMenu.add(new javax.swing.JSeparator());

				// Read once while the menu is built, so a change in this session flag later does
				// not add or remove these items.
				if(m_authPropertyData.getSessionInfo().getCanSaveToDMS())
				{
					m_fnOpenMenuItem = new javax.swing.JMenuItem(VWResource.s_menuFnOpen_withHK);
					if(m_fnOpenMenuItem != null)
					{
						m_fnOpenMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
						m_fnOpenMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuFnOpenNMonic));
						m_fnOpenMenuItem.addActionListener(this);
						m_fnOpenMenuItem.setEnabled(false);
						m_fileMenu.add(m_fnOpenMenuItem);
					}

					m_fnAddMenuItem = new javax.swing.JMenuItem(VWResource.s_menuFnAdd_withHK);
					if(m_fnAddMenuItem != null)
					{
						m_fnAddMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
						m_fnAddMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuFnAddNMonic));
						m_fnAddMenuItem.addActionListener(this);
						m_fnAddMenuItem.setEnabled(false);
						m_fileMenu.add(m_fnAddMenuItem);
					}

					m_fnCheckInMenuItem = new javax.swing.JMenuItem(VWResource.s_menuFnCheckin_withHK);
					if(m_fnCheckInMenuItem != null)
					{
						m_fnCheckInMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
						m_fnCheckInMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuFnCheckinNMonic));
						m_fnCheckInMenuItem.addActionListener(this);
						m_fnCheckInMenuItem.setEnabled(false);
						m_fileMenu.add(m_fnCheckInMenuItem);
					}

					m_fnCancelCheckOutMenuItem = new javax.swing.JMenuItem(VWResource.s_menuFnCancelCheckout_withHK);
					if(m_fnCancelCheckOutMenuItem != null)
					{
						m_fnCancelCheckOutMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
						m_fnCancelCheckOutMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuFnCancelCheckoutNMonic));
						m_fnCancelCheckOutMenuItem.addActionListener(this);
						m_fnCancelCheckOutMenuItem.setEnabled(false);
						m_fileMenu.add(m_fnCancelCheckOutMenuItem);
					}

					m_fnSaveMenuItem = new javax.swing.JMenuItem(VWResource.s_menuFnSave_withHK);
					if(m_fnSaveMenuItem != null)
					{
						m_fnSaveMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
						m_fnSaveMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuFnSaveNMonic));
						m_fnSaveMenuItem.addActionListener(this);
						m_fnSaveMenuItem.setEnabled(false);
						m_fileMenu.add(m_fnSaveMenuItem);
					}
				}
					
				m_actionMenu.add(m_fileMenu);
				m_fileMenuSeparator = new javax.swing.JSeparator();
				m_actionMenu.add(m_fileMenuSeparator);
			}
		}
			
		if(m_actionMenu != null)
		{
			m_deleteMenuItem = new javax.swing.JMenuItem(VWResource.s_menuDelete_withHK);
			if(m_deleteMenuItem != null)
			{
				m_deleteMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
				m_deleteMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuDeleteNMonic));
				m_deleteMenuItem.addActionListener(this);
				m_actionMenu.add(m_deleteMenuItem);
			}
				
			m_deleteMenuSeparator = new javax.swing.JSeparator();
			m_actionMenu.add(m_deleteMenuSeparator);
				
			// The label text comes from a resource template filled in with the local palette's
			// name.
			m_copyToMenuItem = new javax.swing.JMenuItem(VWResource.s_copyTo_withHK.toString(VWResource.s_myPaletteOption));
			if(m_copyToMenuItem != null)
			{
				m_copyToMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
				m_copyToMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuCopyToNMonic));
				m_copyToMenuItem.addActionListener(this);
				m_actionMenu.add(m_copyToMenuItem);
			}

			m_replaceInMenuItem = new javax.swing.JMenuItem(VWResource.s_replaceIn_withHK.toString(VWResource.s_myPaletteOption));
			if(m_replaceInMenuItem != null)
			{
				m_replaceInMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
				m_replaceInMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuReplaceInNMonic));
				m_replaceInMenuItem.addActionListener(this);
				m_actionMenu.add(m_replaceInMenuItem);
			}
				
			m_replaceMenuSeparator = new javax.swing.JSeparator();
			m_actionMenu.add(m_replaceMenuSeparator);
		}

		if(m_actionMenu != null)
		{
			m_helpContentsMenuItem = new javax.swing.JMenuItem(VWResource.s_ellipse.toString(VWResource.s_menuHelp_withHK));
			if(m_helpContentsMenuItem != null)
			{
				m_helpContentsMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
				m_helpContentsMenuItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuHelpNMonic));
				m_helpContentsMenuItem.addActionListener(this);
				m_actionMenu.add(m_helpContentsMenuItem);
			}
		}
	}
		
	/**
	 * Builds the two step popups. The editable one holds only Delete and the source one holds Copy
	 * To and Replace In, and these context items have no mnemonics.
	 * performStepPaletteSelectionAction picks which one is current.
	 */
	private void createContextMenus()
	{
		// context menu for the editable palette
		m_editablePaletteStepMenu = new VWPopupMenu();
		if(m_editablePaletteStepMenu != null)
		{
			m_deleteContextMenuItem = new javax.swing.JMenuItem(VWResource.s_deleteStr);
			if(m_deleteContextMenuItem != null)
			{
				m_deleteContextMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
				m_deleteContextMenuItem.addActionListener(this);
				m_editablePaletteStepMenu.add(m_deleteContextMenuItem);
			}
		}
			
		// context menu for the source palettes
		m_sourcePaletteStepMenu = new VWPopupMenu();
		if(m_sourcePaletteStepMenu != null)
		{
			m_copyToContextMenuItem = new javax.swing.JMenuItem(VWResource.s_copyToStr.toString(VWResource.s_myPaletteOption));
			if(m_copyToContextMenuItem != null)
			{
				m_copyToContextMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
				m_copyToContextMenuItem.addActionListener(this);
				m_sourcePaletteStepMenu.add(m_copyToContextMenuItem);
			}

			m_replaceInContextMenuItem = new javax.swing.JMenuItem(VWResource.s_replaceInStr.toString(VWResource.s_myPaletteOption));
			if(m_replaceInContextMenuItem != null)
			{
				m_replaceInContextMenuItem.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
				m_replaceInContextMenuItem.addActionListener(this);
				m_sourcePaletteStepMenu.add(m_replaceInContextMenuItem);
			}
		}
	}
	
	/**
	 * Lays out the bar in this order: Action menu, strut, view label, palette combo, filename
	 * label and field, then glue. Any exception logs and returns null, though fields created
	 * before the failure keep their values.
	 */
	private javax.swing.JMenuBar getMenuBarPanel()
	{
		javax.swing.JMenuBar menuBar = null;
			
		try
		{
			menuBar = new javax.swing.JMenuBar();
			if(m_actionMenu != null)
			{
				m_actionMenu.setBorder(javax.swing.BorderFactory.createEtchedBorder());
				menuBar.add(m_actionMenu);
				menuBar.add(javax.swing.Box.createHorizontalStrut(5));
			}
					
			menuBar.add(new javax.swing.JLabel(VWResource.s_viewPalette));
			menuBar.add(javax.swing.Box.createHorizontalStrut(3));
			
			m_paletteCombo = new javax.swing.JComboBox();
			m_paletteCombo.setName("m_paletteCombo_VWStepPalettePanel");
			// The combo's selection events reach actionPerformed, which turns each change into
			// performStepPaletteSelectionAction.
			m_paletteCombo.addActionListener(this);
			menuBar.add(m_paletteCombo);
				
			// add the filename
			menuBar.add(javax.swing.Box.createHorizontalStrut(5));
			m_fileNameLabel = new javax.swing.JLabel(VWResource.s_colon.toString(VWResource.s_file));
			menuBar.add(m_fileNameLabel);
			menuBar.add(javax.swing.Box.createHorizontalStrut(3));
				
			m_fileNameTextField = new javax.swing.JTextField();
			m_fileNameTextField.setName("m_fileNameTextField_VWStepPalettePanel");
			m_fileNameTextField.setEditable(false);
			// Read-only and borderless, so the path looks like plain text in the bar.
			m_fileNameTextField.setBorder(javax.swing.BorderFactory.createEmptyBorder());

			menuBar.add(m_fileNameTextField);
				
			m_fillerComponent = javax.swing.Box.createHorizontalGlue();
			menuBar.add(m_fillerComponent);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			menuBar = null;
		}
		return menuBar;
	}
	
	/**
	 * Fills the combo with the designer's palettes. When any exist the second item is selected by
	 * default. If the local palette has a non-empty stored path, both dialogs point at it and that
	 * palette is selected instead; for example, with [All, System, local] and a stored path, index
	 * 2 is chosen. A null list leaves the model empty with no selection.
	 */
	private void loadPalettes()
	{
		try
		{
			javax.swing.DefaultComboBoxModel comboBoxModel = new javax.swing.DefaultComboBoxModel();

			int nDefaultPaletteIndex = -1;
				
			// fill the combo box with the palettes
			VWStepPaletteWrapper[] stepPalettes = m_authPropertyData.getDesignerCoreData().getStepPalettes();
			if(stepPalettes != null)
			{
				// select by default the second item
				nDefaultPaletteIndex = 1;
					
				for(int nIndex = 0; nIndex < stepPalettes.length; nIndex++)
				{
					comboBoxModel.addElement(stepPalettes[nIndex]);
					if(VWStringUtils.compare(stepPalettes[nIndex].getName(), VWResource.s_myPaletteOption) == 0)
					{
						// initialize our local step palette from the last saved file
						String filePath = stepPalettes[nIndex].getFileNameToolTip();
						if(filePath != null && filePath.length() > 0)
						{
							m_openFileDialog.setFile(stepPalettes[nIndex].getFileName());
							// The directory is set from getFileNameToolTip and the file from
							// getFileName.
							m_openFileDialog.setDirectory(stepPalettes[nIndex].getFileNameToolTip());
								
							m_saveFileDialog.setFile(stepPalettes[nIndex].getFileName());
							m_saveFileDialog.setDirectory(stepPalettes[nIndex].getFileNameToolTip());
								
							// select the local palette since its file path has been retrieved
							nDefaultPaletteIndex = comboBoxModel.getSize() - 1;
						}
					}
				}
			}

			m_paletteCombo.setModel(comboBoxModel);
			if(nDefaultPaletteIndex != -1)
				m_paletteCombo.setSelectedIndex(nDefaultPaletteIndex);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		finally
		{
			// The default cursor is restored whether or not loading succeeded.
			m_authPropertyData.restoreDefaultCursor(this);
		}
	}
		
	/**
	 * Loads a palette from a local path, refreshes the view, and sets the save dialog so a later
	 * Save writes back to the same file. On any failure it shows an error and calls
	 * performNewItemAction, which may itself prompt to save if the wrapper is dirty.
	 */
	private void openLocalFile(String fileName, VWStepPaletteWrapper vwStepPaletteWrapper)
	{
		try
		{
			if(fileName == null)
			{
				// A null name returns at once; the finally block still restores the cursor.
				return;
			}

			m_authPropertyData.displayWaitCursor(this);

			vwStepPaletteWrapper.loadStepPaletteFromFile(fileName);
				
			performStepPaletteSelectionAction(vwStepPaletteWrapper);
				
			// setup the save dialog info
			int nIndex = fileName.lastIndexOf(java.io.File.separator);
			if(nIndex == -1)
			{
				m_saveFileDialog.setDirectory("");
				m_saveFileDialog.setFile(fileName);
			}
			else
			{
				// The trailing separator is kept on the directory, because paths are later rebuilt
				// by plain concatenation of directory and file.
				m_saveFileDialog.setDirectory(fileName.substring(0, nIndex) + java.io.File.separator);
				m_saveFileDialog.setFile(fileName.substring(nIndex + 1, fileName.length()));
			}

			// Only the local palette records its path, so it can be found again next time.
			if(VWStringUtils.compare(vwStepPaletteWrapper.getName(), VWResource.s_myPaletteOption) == 0)
				m_authPropertyData.getDesignerCoreData().updateSavedStepPaletteFilePath(fileName);
		}
		catch(java.lang.SecurityException e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), e.getLocalizedMessage(), VWResource.s_fileSecurityErrorTitle, 1);
				
			// just make sure we didn't lose reference to the vwStepPaletteWrapper through an error
			performNewItemAction(vwStepPaletteWrapper);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), VWResource.s_errorReadingFile.toString(fileName, e.getLocalizedMessage()), VWResource.s_fileOpenErrorTitle, 1);
				
			// just make sure we didn't lose reference to the vwStepPaletteWrapper through an error
			performNewItemAction(vwStepPaletteWrapper);
		}
		finally
		{
			m_authPropertyData.restoreDefaultCursor(this);
		}
	}
	
	/**
	 * Returns whether the caller may go on to an action that replaces the palette. Without DMS
	 * rights it prompts Yes/No/Cancel only when the wrapper is dirty. With DMS rights it first
	 * runs the check-in prompt, then for a dirty palette offers DMS add or local save. Any
	 * exception shows an error and returns false.
	 */
	private boolean tryToSaveStepPalette(VWStepPaletteWrapper vwStepPaletteWrapper)
	{
		boolean bContinue = true;
		try
		{
			if(m_authPropertyData.getSessionInfo().getCanSaveToDMS() == false)
			{
				if(vwStepPaletteWrapper.isDirty())
				{
					// Makes the panel visible before the modal prompt, which is parented to this
					// panel.
					setVisible(true);
					int nConfirmResult = javax.swing.JOptionPane.showConfirmDialog(this, VWResource.s_saveChangesQuestion);
					// Yes saves, and the caller goes on only if that save succeeds. No discards the
					// changes and goes on. Cancel, or closing the dialog, stops the caller.
					if(nConfirmResult == javax.swing.JOptionPane.YES_OPTION)
						bContinue = performSaveItemAction(vwStepPaletteWrapper);
					else
						bContinue = ((nConfirmResult == javax.swing.JOptionPane.NO_OPTION)? true:false);
				}
			}
			else
			{
				// If the user declines the check-in or cancel-checkout prompt, this returns false,
				// so the caller stops.
				if(vwStepPaletteWrapper.checkInOrCancelCheckOut(m_authPropertyData.getMainContainer(), VWResource.s_cancelCheckout) == false)
					return false;
						
				if(vwStepPaletteWrapper.isDirty())
				{
					setVisible(true);

					VWIDMLocalSaveOptionDialog saveDlg = new VWIDMLocalSaveOptionDialog(m_authPropertyData.getMainContainer(), VWResource.s_mainWindowTitle,
						VWIDMLocalSaveOptionDialog.DOC_TYPE_STEPPALETTE, false, false);
					
					if(saveDlg == null)
						return bContinue;
							
					// The dialog size comes from a resource string; if parsing gives null, a fixed
					// 450 by 175 is used.
					Dimension dim = VWStringUtils.stringToDimension(VWResource.s_idmLocalSaveOptionDialogDim);
					if(dim == null)
						saveDlg.setSize(450, 175);
					else
						saveDlg.setSize(dim);

					saveDlg.setVisible(true);
						
					int nReply = saveDlg.getStatus();
					// Cancel stops the caller. Yes returns the result of the chosen save, and any
					// other status leaves bContinue true, so the caller goes on without saving.
					if(nReply == VWIDMLocalSaveOptionDialog.STATUS_CANCEL)
						bContinue = false;
					else if(nReply == VWIDMLocalSaveOptionDialog.STATUS_YES)
					{
						switch(saveDlg.getChoice())
						{
						case VWIDMLocalSaveOptionDialog.CHOICE_ADD_IDM:
							return performFnAddItemAction(vwStepPaletteWrapper);

						case VWIDMLocalSaveOptionDialog.CHOICE_SAVE_LOCAL:
							return performSaveItemAction(vwStepPaletteWrapper);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), e.getLocalizedMessage(), VWResource.s_fileSaveErrorTitle, 1);
			bContinue = false;
		}
		return bContinue;
	}
		
	/**
	 * Writes the palette to the directory plus file currently held by the save dialog, for example
	 * "/x/y/" plus "my.pal", and returns true on success. After that it copies the location to the
	 * open dialog and, for the local palette, records it as the saved path.
	 */
	private boolean saveStepPaletteToLocalFile(VWStepPaletteWrapper vwStepPaletteWrapper)
	{
		try
		{
			String fileName = m_saveFileDialog.getDirectory() + m_saveFileDialog.getFile();
			vwStepPaletteWrapper.saveStepPaletteToFile(fileName);
			performStepPaletteSelectionAction(vwStepPaletteWrapper);

			// setup the open dialog info
			m_openFileDialog.setDirectory(m_saveFileDialog.getDirectory());
			// The next Open starts at the file just saved.
			m_openFileDialog.setFile(m_saveFileDialog.getFile());

			if(VWStringUtils.compare(vwStepPaletteWrapper.getName(), VWResource.s_myPaletteOption) == 0)
				m_authPropertyData.getDesignerCoreData().updateSavedStepPaletteFilePath(fileName);

			return true;
		}
		catch(java.lang.SecurityException e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), e.getLocalizedMessage(), VWResource.s_fileSecurityErrorTitle, 1);
				
			// reset the file name so that the next save asks for a new file
			m_saveFileDialog.setFile(VWResource.s_fileSaveFilterName);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), e.getLocalizedMessage(), VWResource.s_fileSaveErrorTitle, 1);
				
			// reset the file name so that the next save asks for a new file
			m_saveFileDialog.setFile(VWResource.s_fileSaveFilterName);
		}
		return false;
	}
	
	/**
	 * Linear scan of the combo model by name with VWStringUtils.compare. With duplicate names the
	 * first match wins, and it returns null when none matches or the model is empty.
	 */
	private VWStepPaletteWrapper findStepPalette(String stepPaletteName)
	{
		// find the palette with the given name
		javax.swing.ComboBoxModel comboBoxModel = m_paletteCombo.getModel();
		for(int nIndex = 0; nIndex < comboBoxModel.getSize(); nIndex++)
		{
			VWStepPaletteWrapper vwStepPaletteWrapper = (VWStepPaletteWrapper)comboBoxModel.getElementAt(nIndex);
			if(VWStringUtils.compare(vwStepPaletteWrapper.getName(), stepPaletteName) == 0)
				return vwStepPaletteWrapper;
		}
		return null;
	}
	
	/**
	 * Builds a fresh definition named after the All option and copies in the steps of every other
	 * palette in combo order. It returns null only if creating the definition throws.
	 */
	private VWStepPaletteDefinition getAllStepPalette()
	{
		VWStepPaletteDefinition vwStepPaletteDef = null;
		
		// initialize the All step palette
		try
		{
			vwStepPaletteDef = new VWStepPaletteDefinition();
			vwStepPaletteDef.setName(VWResource.s_allOption);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			return null;
		}
			
		// get the merged palette of steps
		javax.swing.DefaultComboBoxModel comboBoxModel = (javax.swing.DefaultComboBoxModel)m_paletteCombo.getModel();
		for(int nIndex = 0; nIndex < comboBoxModel.getSize(); nIndex++)
		{
			VWStepPaletteWrapper vwStepPaletteWrapper = (VWStepPaletteWrapper)comboBoxModel.getElementAt(nIndex);

			// skip the All step palette, obviously it doesn't have
			// any steps tracked by the wrapper object
			if(vwStepPaletteWrapper != null && VWStringUtils.compare(vwStepPaletteWrapper.getName(), VWResource.s_allOption) != 0)
				vwStepPaletteWrapper.copySteps(vwStepPaletteDef);
		}
		return vwStepPaletteDef;
	}
}
