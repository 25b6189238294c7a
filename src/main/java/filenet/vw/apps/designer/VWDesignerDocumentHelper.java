package filenet.vw.apps.designer;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.images.VWImageLoader;
import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JOptionPane;

/**
 * The heavy lifting of document/item related, i.e. File menu, operations is done by this class.
 */
public class VWDesignerDocumentHelper
{
  private static final int INDEX_WIDTH = 0;

  private static final int INDEX_HEIGHT = 1;

  private static final int[] OPTION_DIALOG_DIMENSIONS = { 600, 100 };

  private static final int[] DEFAULT_DIALOG_DIMENSIONS = { 450, 150 };

  // Localized default name for new process definitions.
  private static final String DEFAULT_FILE_NAME =
    VWResource.s_fileSaveFilterNameTemplatePep.toString(VWResource.s_untitled);

  public static final String TAG_PROCESS_DESIGNER = "Process Designer";

  private VWDesignerCoreData m_designerCoreData = null;

  /**
   * Parent frame (owner).
   */
  private Frame m_parentFrame = null;

  /**
   * Dialog for selecting where a process definition is saved on the user's file system.
   */
  private FileDialog m_saveFileDialog = null;

  /**
   * Dialog for selecting a process definition to be opened from the user's file system.
   */
  private FileDialog m_openFileDialog = null;

  /**
   * A reference to the process definition (pep) item if loaded from Content Manager.  Null
   * otherwise, even if the item has been overwritten using a save operation from the file system.
   */
  private IVWIDMDocument m_IDMDoc = null;

  /**
   * Creates the open and save file dialogs.
   *
   * @param designerCoreData The designer core data.
   */
  public VWDesignerDocumentHelper(VWDesignerCoreData designerCoreData)
  {
    m_designerCoreData = designerCoreData;
    m_parentFrame = m_designerCoreData.getParentFrame();
    try
    {
      // Dialog creation errors are only logged, which leaves these fields null; later calls would
      // then fail on them.
      m_openFileDialog = new FileDialog(m_parentFrame);
      m_openFileDialog.setMode(FileDialog.LOAD);
      m_openFileDialog.setTitle(VWResource.s_open);
      m_openFileDialog.setFile(VWResource.s_fileOpenFilterNamePepXpdl);
      m_saveFileDialog = new FileDialog(m_parentFrame);
      m_saveFileDialog.setMode(FileDialog.SAVE);
      m_saveFileDialog.setTitle(VWResource.s_save);
      m_saveFileDialog.setFile(DEFAULT_FILE_NAME);
    }
    catch (Exception ex)
    {
      VWDebug.logException(ex);
    }
  }

  /**
   * Retrieves a reference to the Content Manager document associated with the process diagram, if
   * there is one.  This member is necessary to determine if a process diagram that's checked out
   * needs to be saved to the Content Manager repository without prompting to cancel the check out.
   * So saving to the file system will not conflict with saving to Content Manager repository.
   *
   * @return A reference to the Content Manager document associated with the process diagram, if
   *         there is one.
   */
  public IVWIDMDocument getIDMDocument()
  {
    return m_IDMDoc;
  }

  /**
   * Returns a reference to the file dialog for opening a diagram from the file system.
   *
   * @return A reference to the file dialog for opening a diagram from the file system.
   */
  public FileDialog getOpenFileDialog()
  {
    return m_openFileDialog;
  }

  /**
   * Returns a reference to the file dialog for saving a diagram to the file system.
   *
   * @return A reference to the file dialog for saving a diagram to the file system.
   */
  public FileDialog getSaveFileDialog()
  {
    return m_saveFileDialog;
  }

  /**
   * Gets the name of the file currently associated with document tab (only for file system files).
   * If no file name is available, returns a default string.  This is needed because the standard
   * "get file" method returns a null if no file name is defined; this member guarantees return of a
   * file name string even if it's a default name.
   *
   * @return The name of the file currently associated with the document tab.
   */
  public String getCurrentFileName()
  {
    // FileDialog.getFile returns null when no file is set, so the untitled label is used instead.
    if (m_saveFileDialog.getFile() != null)
      return m_saveFileDialog.getFile();
    return VWResource.s_untitled;
  }

  /**
   * Saves contents of the workflow collection to Content Manager, if properly configured.
   *
   * @return Whether or not the file should be allowed to be saved to the repository.
   * @throws VWException if there is trouble.
   */
  public boolean saveToRepository()
    throws VWException
  {
    // Repository saving happens only when the check-in preference is set; otherwise true is
    // returned and the caller proceeds. A clean collection that is already linked to an item skips
    // the write.
    if (m_designerCoreData.getDesignerPreferences().getShouldAddCheckIn() == true)
    {
      if (m_designerCoreData.getProcessMenuHelper().getIsCollectionDirty() == true || m_IDMDoc == null)
      {
        m_designerCoreData.stopEditing();
        // Cheking in or just adding the new diagram to the content manager database?
        if (m_IDMDoc != null && m_IDMDoc.isCheckedOut() == true && m_IDMDoc.canCheckin() == true)
        {
          if (checkinFileNetDocument() == false)
            return false;
		  // -- last save operation did not succeed
        }
        else
        {
          if (performFileNetAddItemAction() == false)
            return false;
		  // -- last save operation did not succeed
        }
        // Mark if the diagram not already checked out (the case after performFileNetAddItemAction)
        if (m_IDMDoc != null && m_IDMDoc.isCheckedOut() == false && m_IDMDoc.canCheckout() == true)
          m_IDMDoc.markCheckout();
        // -- mark the item as checked-out in preparation for checkin
      }
      // Returns false whenever no item is linked, including when the user cancelled the add
      // dialog.
      if (m_IDMDoc == null)
        return false;
      // -- designer cannot proceed without a valid Content Manager item reference
    }
    return true;
    // -- either we were successful in save of the PEP to Content Manager, or no save was deemed necessary
  }

  /**
   * Returns whether or not the user is allowed to save the workflow(s) as a pep file; i.e., only
   * valid when saving a single workflow definition.
   *
   * @return Indication if user is allowed to save the workflow(s) as a PEP file.
   */
  public boolean getCanSaveAsPep()
  {
    try
    {
      // Any scenario collection with scenarios forces XPDL. Exceptions while checking are ignored
      // and treated as having no scenarios.
      if (m_designerCoreData.getScenarioMenuHelper().getScenarioCollectionDefinition() != null &&
        m_designerCoreData.getScenarioMenuHelper().getScenarioCollectionDefinition().getScenarios() != null)
      {
        return false;
      }
    }
    catch (Exception ex)
    {}
    // Sources 0 and 1 qualify for PEP only when the collection holds exactly one workflow, since
    // PEP stores a single definition. Source 2 never qualifies, and any other value does. If
    // reading the workflows throws, the break falls through to return true.
    switch (m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition().getSource())
    {
      case 0:
      case 1:
        try
        {
          VWWorkflowDefinition[] wflDefs = m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition().getWorkflows();
          return (wflDefs.length == 1);
        }
        catch (VWException ex)
        {
          VWDebug.logException(ex);
        }
    		break;
      case 2:
        return false;
      default:
    }
    return true;
  }

  /**
   * New Document related stuff.
   */
  protected void performNewItemAction()
  {
    try
    {
      m_designerCoreData.displayWaitCursor();
      m_saveFileDialog.setFile(DEFAULT_FILE_NAME);
      reinitialize(null, null);
	  // -- no Content Manager item & no input stream (creates new workflow collection definition)
    }
    catch (Exception ex)
    {
      VWDebug.logException(ex);
    }
    finally
    {
      m_designerCoreData.restoreDefaultCursor();
    }
  }

  /**
   * Open Document related stuff.
   */
  protected void performOpenItemAction()
  {
    m_openFileDialog.setFile(VWResource.s_fileOpenFilterNamePepXpdl);
    m_openFileDialog.setVisible(true);
    final String fileToOpen = m_openFileDialog.getFile();
    if (fileToOpen != null)
      openLocalFile(m_openFileDialog.getDirectory() + fileToOpen);
  }

  /**
   * Appropriate actions for opening a file from the local file system.
   *
   * @param filePath The path on the file system of the file to open.
   */
  protected void openLocalFile(String filePath)
  {
    FileInputStream inStream = null;
    try
    {
      if (filePath == null)
        return;
      m_designerCoreData.displayWaitCursor();
      // Set up the save dialog.
      int nIndex = filePath.lastIndexOf(File.separator);
      if (nIndex == -1)
      {
        m_saveFileDialog.setDirectory(System.getProperty("user.dir") + File.separator);
        m_saveFileDialog.setFile(filePath);
      }
	    else
      {
        m_saveFileDialog.setDirectory(filePath.substring(0, nIndex) + File.separator);
        m_saveFileDialog.setFile(filePath.substring(nIndex + 1, filePath.length()));
      }
      // The save dialog is pointed at the file before reading, so a failed read still leaves it
      // set. The catch blocks reset this through performNewItemAction.
      inStream = new FileInputStream(filePath);
      reinitialize(inStream, null);
      inStream.close();
      inStream = null;		// Clear the reference.
    }
	  catch (SecurityException ex)
    {
      VWDebug.logException(ex);
      VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.s_fileSecurityErrMsg, VWResource.s_fileSecurityErrTitle,
        1);
      performNewItemAction();
    }
    catch (Exception ex)
    {
      VWDebug.logException(ex);
      VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.s_fileOpenError, 1);
      performNewItemAction();
    }
    finally
    {
      try
      {
        if (inStream != null)
          inStream.close();
      }
      catch (Exception ex)
      {}
      m_designerCoreData.restoreDefaultCursor();
    }
  }

  /**
   * Prompt the user to save their work, if they have any unsaved changes, and then process their
   * decision.
   *
   * @param saveOption The option string used to prompt the user for a save prior to an operation
   *        termination.
   * @return Indicator if the user's action has terminated their operation or not; true if not
   *         terminated.
   */
  protected boolean saveExistingDefinition(String saveOption)
  {
    try
    {
      m_designerCoreData.stopEditing();
      if (checkAuthorToolSignature() == false)
        return false;
      if (m_designerCoreData.getSessionInfo().getCanSaveToDMS() == true)
      {
        // Check in or cancel the checkout of the workflow first.
        if (checkInOrCancelCheckOutFileNetDocument(VWResource.s_cancelCheckout) == true)
        {
          // If the collection state is dirty, ask the user if they want to save or cancel the save.
          if (m_designerCoreData.getProcessMenuHelper().getIsCollectionDirty() == true)
          {
			      String title = VWIDMBaseFactory.instance().getVWString(5).toString();
            // The third argument tells the dialog whether an item is already linked.
            VWIDMLocalSaveOptionDialog saveDlg = new VWIDMLocalSaveOptionDialog(m_parentFrame, title, (m_IDMDoc != null), false);
            if (saveDlg != null)
            {
              Dimension dim = VWStringUtils.stringToDimension(VWResource.s_idmLocalSaveOptionDialogDim);
              if (dim == null)
                saveDlg.setSize(DEFAULT_DIALOG_DIMENSIONS[INDEX_WIDTH], DEFAULT_DIALOG_DIMENSIONS[INDEX_HEIGHT]);
              else
                saveDlg.setSize(dim);
              saveDlg.setVisible(true);
              // Status 8 means a choice was made. Choice 0 checks in where possible and adds
              // otherwise, choice 1 always adds, and any other choice saves to the file system.
              // For other statuses, only 4 stops the operation.
              switch (saveDlg.getStatus())
              {
                case 8:
                  switch (saveDlg.getChoice())
                  {
                    case 0:
                      // Checkin if it was already checked out and can checkin, save otherwise.
                      if (m_IDMDoc != null && m_IDMDoc.isCheckedOut() == true && m_IDMDoc.canCheckin() == true)
                        return checkinFileNetDocument();
					  // -- last save operation resulted in a checkin attempt
                      return performFileNetAddItemAction();
                    case 1:
                      return performFileNetAddItemAction();
					  // -- last save operation resulted in an add attempt
                    default:
                      performSaveItemAction();
                      return true;
					  // -- last save operation resulted in save to file system attempt
                  }
                default:
                  return saveDlg.getStatus() != 4;
              }
            }
          }
          // Reached when the collection is clean, or the save dialog could not be built. The
          // operation continues without saving.
          return true;
        }
        return false;
      }
      else
      {
        // Only prompt the user if they have unsaved changes.
        if (m_designerCoreData.getProcessMenuHelper().getIsCollectionDirty() == true)
        {
			    String title = VWIDMBaseFactory.instance().getVWString(5).toString();
          final int nConfirmResult = JOptionPane.showConfirmDialog(m_parentFrame, VWResource.s_exitQuestion, title,
            JOptionPane.YES_NO_CANCEL_OPTION);
          if (nConfirmResult == JOptionPane.YES_OPTION)
          {
            performSaveItemAction();
            return true;
          }
          // NO discards changes and continues; only CANCEL stops the operation.
          return (nConfirmResult != JOptionPane.CANCEL_OPTION);
        }
      }
    }
    catch (Exception ex)
    {
      VWDebug.logException(ex);
    }
    // Any exception here lets the operation continue, which can drop unsaved work.
    return true;
  }

  /**
   * Save Document related stuff.
   */
  protected void performSaveItemAction()
  {
    // A null name, or the untitled default name, means no real target has been chosen yet, so Save
    // falls through to Save As. Save As calls back here only after the user has picked a name,
    // which prevents a loop.
    if (m_saveFileDialog.getFile() != null && VWStringUtils.compare(m_saveFileDialog.getFile(), DEFAULT_FILE_NAME) != 0)
    {
      FileOutputStream outStream = null;
      try
      {
        String filePath = m_saveFileDialog.getDirectory() + m_saveFileDialog.getFile();
        // The backup must be taken before the FileOutputStream is opened, because opening the
        // stream truncates the existing file. If writing then fails, the backup is left on disk
        // and is not restored.
        String backupFilePath = backupFile(filePath);
        outStream = new FileOutputStream(filePath);
        writeToStream(outStream);
        outStream.close();
        outStream = null;
        // Cleanup runs only after close succeeds; any exception before this point skips it and
        // keeps the backup file.
        if (backupFilePath != null)
          cleanUpBackupFile(backupFilePath);        // Remove the backup now that the save succeeded
        m_openFileDialog.setDirectory(m_saveFileDialog.getDirectory());
        m_openFileDialog.setFile(m_saveFileDialog.getFile());
        // After a file-system save the diagram is no longer tied to a Content Manager item, even
        // if it was opened from one. Later repository saves therefore go through the add dialog
        // instead of check-in.
        m_IDMDoc = null;
        final VWCoordinationEvent coordinationEvent = new VWCoordinationEvent(this, 702, null);
        m_designerCoreData.notifyDocumentStateChanged(coordinationEvent, true);
      }
      catch (SecurityException ex)
      {
        VWDebug.logException(ex);				// Log the message.
        VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.s_fileSecurityErrMsg, VWResource.s_fileSecurityErrTitle,
          1);
        m_saveFileDialog.setFile(DEFAULT_FILE_NAME);
      }
      catch (Throwable throwable)
      {
        VWDebug.logException(new Exception(VWResource.s_fileSaveErrTitle, throwable));			// Chain exception and log it.
        VWMessageDialog.showOptionDialog(m_parentFrame, throwable.getLocalizedMessage(), VWResource.s_fileSaveErrTitle,
          1);
        m_saveFileDialog.setFile(DEFAULT_FILE_NAME);
      }
      finally
      {
        try
        {
          if (outStream != null)
            outStream.close();
        }
        catch (Exception ex)
        {}
      }
    }
    else
      performSaveAsItemAction();
  }

  /**
   * Save As Document related stuff.
   */
  protected void performSaveAsItemAction()
  {
    try
    {
      String savedDir = m_saveFileDialog.getDirectory();
      String savedFile = m_saveFileDialog.getFile();
      String wflName = getDefaultFileName(true);
      if (wflName != null && wflName.length() > 0)
        m_saveFileDialog.setFile(wflName);
      m_saveFileDialog.setVisible(true);
      // A null file after the dialog closes means the user cancelled. The previous directory and
      // file are put back so a later plain Save still targets the earlier file.
      if (m_saveFileDialog.getFile() == null)
      {
        // -- the user cancelled this operation
        m_saveFileDialog.setDirectory(savedDir);
        m_saveFileDialog.setFile(savedFile);
      }
      else
      {
        // -- proceed with the save
        performSaveItemAction();
      }
    }
    catch (Exception ex)
    {
      VWDebug.logException(ex);
    }
  }

  /**
   * Open Document (from FileNet) related stuff.
   */
  protected void performFileNetOpenItemAction()
  {
    try
    {
      openFileNetDocument(null, true);
    }
    catch (Exception ex)
    {
      VWDebug.logException(ex);
      VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.s_FNOpenErrTitle, 1);
      performNewItemAction();
    }
  }

  /**
   * Open the appropriate document; may involve the opening dialog as needed.
   *
   * @param IDMDoc The Content Manager document to open (may be null).
   * @param bCheckItOut Whether or not to automatically check out the selected document, if the dialog is used.
   */
  protected void openFileNetDocument(IVWIDMDocument IDMDoc, boolean bCheckItOut)
  {
    byte[] fileContents = null;
    ByteArrayInputStream inStream = null;
    try
    {
      if (IDMDoc == null)
      {
        IVWIDMDialog dialog = VWIDMBaseFactory.instance().getOpenDialog(m_IDMDoc, VWResource.s_open_withHK,
          "WorkflowDefinition");
        dialog.setTitle(VWResource.s_openFromDMSTitle);
        dialog.setButtonMnemonic(VWResource.s_openNMonic);
        dialog.setButtonTooltip(VWResource.s_open);
        int returnVal = dialog.showDialog(m_parentFrame);
        // A return of 0 means the user confirmed. Mode 1 requests a checkout. If another mode is
        // chosen but the item can be checked in, the user is asked whether to treat it as already
        // checked out.
        if (0 == returnVal)
        {
          IDMDoc = (IVWIDMDocument)dialog.getSelectedItem();
          bCheckItOut = (dialog.getMode() == 1);
          if (bCheckItOut == false && IDMDoc.canCheckin() == true)
          {
            final int nConfirmResult = JOptionPane.showConfirmDialog(m_parentFrame, VWResource.s_assumeCheckOut,
              VWResource.s_menuFnOpen, JOptionPane.YES_NO_OPTION);
            bCheckItOut = (nConfirmResult == JOptionPane.YES_OPTION);
          }
        }
      }
      // If the user cancels the open dialog, IDMDoc stays null and the current diagram is left
      // unchanged.
      if (IDMDoc != null)
      {
        m_designerCoreData.displayWaitCursor();
        fileContents = IDMDoc.getContents(bCheckItOut);
        if (fileContents != null)
        {
          inStream = new ByteArrayInputStream(fileContents);
          reinitialize(inStream, IDMDoc);
          fileContents = null;
          inStream.close();
          inStream = null;
        }
        else
          reinitialize(null, IDMDoc);
      }
    }
    catch (Exception ex)
    {
      VWDebug.logException(ex);
      VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.s_FNOpenErrTitle, 1);
    }
    finally
    {
      try
      {
        if (inStream != null)
          inStream.close();
      }
      catch (Exception ex)
      {}
      fileContents = null;
      m_designerCoreData.restoreDefaultCursor();
    }
  }

  /**
   * Add Document (to FileNet) related stuff.
   *
   * @return Whether or not the operation was successful.
   */
  protected boolean performFileNetAddItemAction()
  {
    ByteArrayOutputStream outStream = null;
    byte[] fileContents = null;
	boolean added = true;		// Be optimistic =D
    try
    {
      outStream = new ByteArrayOutputStream();
      writeToStream(outStream);
      fileContents = outStream.toByteArray();
      String docClass = getDocClass();
      // The add dialog receives the bytes that were already serialized, so any edits made after
      // this point are not included.
      IVWIDMDialog dialog = VWIDMBaseFactory.instance().getAddDialog(m_parentFrame, m_IDMDoc, fileContents, docClass);
      dialog.setTitle(VWIDMBaseFactory.instance().getVWString(21).toString());
      dialog.setFilename(getDefaultFileName(true));
      int returnVal = dialog.showDialog(m_parentFrame);
      // A nonzero result means the user cancelled. This returns false without an error dialog, and
      // m_IDMDoc is left unchanged.
      if (0 != returnVal)
        return false;
	  // -- do not attempt to checkin or save

      m_IDMDoc = (IVWIDMDocument)dialog.getSelectedItem();
      // Check out the diagram if not already checked out
      if (m_IDMDoc != null && m_IDMDoc.canCheckout() == true && m_IDMDoc.isCheckedOut() == false)
        m_IDMDoc.checkoutNoUI();

      final VWCoordinationEvent coordinationEvent = new VWCoordinationEvent(this, 702, null);
      m_designerCoreData.notifyDocumentStateChanged(coordinationEvent, true);
	  // -- tell the Process Designer the document has been saved (not adjusted)
    }
    catch (Throwable throwable)
    {
      VWDebug.logException(new Exception(VWResource.s_FNSaveAsErrTitle, throwable));
      VWMessageDialog.showOptionDialog(m_parentFrame, throwable.getLocalizedMessage(), VWResource.s_FNSaveAsErrTitle,
        1);
	  added = false;
	  // -- operation failed
    }
    finally
    {
      try
      {
        if (outStream != null)
          outStream.close();
      }
      catch (Exception ex)
      {}
      fileContents = null;
    }

	return added;
	// -- return indication if we were successful or not
  }

  /**
   * Cancel Check-Out / Check-In related stuff.
   *
   * @param optionString String used to separate the cancel check-out from the check-in options.
   * @return Whether or not successful.
   */
  protected boolean checkInOrCancelCheckOutFileNetDocument(String optionString)
  {
    try
    {
      // With no linked, checked-out item that can be checked in, there is nothing to resolve, so
      // the operation continues.
      if (m_IDMDoc == null || m_IDMDoc.isCheckedOut() == false || m_IDMDoc.canCheckin() == false)
        return true;
	  // -- nothing checked out, nothing to do
      if (optionString == null)
        optionString = VWResource.s_cancelCheckout;
      Toolkit.getDefaultToolkit().beep();
	    String title = VWIDMBaseFactory.instance().getVWString(5).toString();
      VWSaveOptionDialog saveOptionDialog = new VWSaveOptionDialog(m_parentFrame, title, optionString);
      Dimension dim = VWStringUtils.stringToDimension(VWResource.s_saveOptionDialogDim);
      if (dim == null)
        saveOptionDialog.setSize(DEFAULT_DIALOG_DIMENSIONS[INDEX_WIDTH], DEFAULT_DIALOG_DIMENSIONS[INDEX_HEIGHT]);
      else
        saveOptionDialog.setSize(dim);
      saveOptionDialog.setVisible(true);
      switch (saveOptionDialog.getStatus())
      {
        // Status 0 means the user answered: choice 2 checks in, and anything else cancels the
        // checkout. The check-in result is ignored, so a failed check-in still returns true.
        // Status 1 stops the operation.
        case 0:
          if (saveOptionDialog.getChoice() == 2) // Checkin else cancel checkout.
          {
            checkinFileNetDocument();
            return true;
          }
          m_IDMDoc.cancelCheckoutNoUI();
          return true;
        case 1: // User cancels the save.
          break;
        default:
          return true;
      }
    }
    catch (VWException ex)
    {
      VWDebug.logException(ex);
      // A repository error here does not block the operation.
      return true;
    }
    return false;
  }

  /**
   * Check in Document (to FileNet) related stuff.
   *
   * @return Indicator if the checkin was successful or not.
   */
  protected boolean performFileNetCheckinItemAction()
  {
    try
    {
      m_designerCoreData.stopEditing();
      if (this.checkAuthorToolSignature() == false)
        return false;
      m_designerCoreData.displayWaitCursor();
      if (checkinFileNetDocument() == false)
        return false;
      final VWCoordinationEvent coordinationEvent = new VWCoordinationEvent(this, 702, null);
      m_designerCoreData.notifyDocumentStateChanged(coordinationEvent, true);
      return true;
    }
    finally
    {
      m_designerCoreData.restoreDefaultCursor();
    }
  }

  /**
   * Cancel Checkout Document (from FileNet) related stuff.
   */
  protected void performFileNetCancelCheckoutItemAction()
  {
    try
    {
      m_designerCoreData.displayWaitCursor();
      if (m_IDMDoc != null && m_IDMDoc.canCancelCheckout() == true)
      {
        m_IDMDoc.cancelCheckoutNoUI();
        final VWCoordinationEvent coordinationEvent = new VWCoordinationEvent(this, 702, null);
        m_designerCoreData.notifyDocumentStateChanged(coordinationEvent, true);
      }
    }
    catch (Exception ex)
    {
      VWDebug.logException(ex);
      VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.s_FNCancelCheckoutErrTitle, 1);
    }
    finally
    {
      m_designerCoreData.restoreDefaultCursor();
    }
  }

  /**
   * Save to FileNet Document related stuff.
   *
   * @return boolean Whether or not the save was successful.
   */
  protected boolean performFileNetSaveItemAction()
  {
    m_designerCoreData.stopEditing();
    if (this.checkAuthorToolSignature() == false)
      return false;
    ByteArrayOutputStream outStream = null;
    byte[] fileContents = null;
    try
    {
      m_designerCoreData.displayWaitCursor();
      // A repository save needs a linked item that is checked out and can be checked in; otherwise
      // false is returned with no message.
      if (m_IDMDoc == null || m_IDMDoc.isCheckedOut() == false || m_IDMDoc.canCheckin() == false)
        return false;
      m_designerCoreData.displayWaitCursor();
      outStream = new ByteArrayOutputStream();
      writeToStream(outStream);
      fileContents = outStream.toByteArray();
      m_IDMDoc.setMimeType(getMimeType());
      m_IDMDoc.saveContents(fileContents, getDefaultFileName(true));
      final VWCoordinationEvent coordinationEvent = new VWCoordinationEvent(this, 702, null);
      m_designerCoreData.notifyDocumentStateChanged(coordinationEvent, true);
      return true;
    }
    catch (Throwable throwable)
    {
      VWDebug.logException(new Exception(VWResource.s_FNSaveErrTitle, throwable));			// Chain exception and log it.
      VWMessageDialog.showOptionDialog(m_parentFrame, throwable.getLocalizedMessage(), VWResource.s_FNSaveErrTitle,
        1);
      return false;
    }
    finally
    {
      try
      {
        if (outStream != null)
          outStream.close();
      }
      catch (Exception ex)
      {}
      fileContents = null;
      m_designerCoreData.restoreDefaultCursor();
    }
  }

  /**
   * Export To Flattened XPDL action related stuff.
   */
  protected void performExportToFlattenedXPDLAction()
  {
    // The save dialog's directory and file are captured before the export and restored in the
    // finally block, so the export target never becomes the Save target.
    String savedDir = m_saveFileDialog.getDirectory();
    String savedFile = m_saveFileDialog.getFile();
    try
    {
      m_designerCoreData.stopEditing();
      if (this.checkAuthorToolSignature() == false)
        return;
      // False forces the XPDL name template, because the export writes the whole collection.
      final String wflName = this.getDefaultFileName(false);
      if (wflName != null && wflName.length() > 0)
        m_saveFileDialog.setFile(wflName);
      m_saveFileDialog.setVisible(true);
      if (m_saveFileDialog.getFile() != null)
      {
        m_designerCoreData.displayWaitCursor();
        String filePath = m_saveFileDialog.getDirectory() + m_saveFileDialog.getFile();
        m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition().exportToFile(
          filePath,
          m_designerCoreData.getSessionInfo().getSession());
      }
    }
    catch (Exception ex)
    {
      VWDebug.logException(ex);
      VWMessageDialog.showOptionDialog(
        m_designerCoreData.getSessionInfo().getParentFrame(),
        ex.getLocalizedMessage(),
        1);
    }
    finally
    {
      m_saveFileDialog.setDirectory(savedDir);
      m_saveFileDialog.setFile(savedFile);
      m_designerCoreData.restoreDefaultCursor();
    }
  }

  /**
   * Minimal cleanup for design of application ending.
   */
  protected void removeReferences()
  {
    // Only the dialogs are released here. The core data and the linked item stay referenced.
    m_saveFileDialog = null;
    m_openFileDialog = null;
  }

  /**
   * Initialize the document helper based on the item (if any).
   *
   * @param inStream Input stream for the workflow definition (null for new empty definition).
   * @param IDMDoc The item associated with the workflow definition (null for new or file system workflow definition).
   * @throws VWException if there is trouble.
   */
  private void reinitialize(final InputStream inStream,
    final IVWIDMDocument IDMDoc) throws VWException
  {
    VWWorkflowCollectionDefinition workflowCollectionDefinition = null;
	// -- the workflow definition that will be set into the designer
    boolean bCreateNewWorkflow = false;
	// -- whether or not to create new workflow
    if (inStream == null)
    {
      // The user wants to create a new process diagram.  Don't add a new process diagram here.
      workflowCollectionDefinition = new VWWorkflowCollectionDefinition();
      workflowCollectionDefinition.setName(VWResource.s_defaultPackageName);
      workflowCollectionDefinition.setAuthorTool(TAG_PROCESS_DESIGNER);
      bCreateNewWorkflow = true;
    }
    else
    {
      // User wants to open an existing process diagram.  Set the workspace to the new content.
      workflowCollectionDefinition = VWWorkflowCollectionDefinition.read(inStream);
      // A null from read is treated as unparseable input and reported as not a PEP file. The
      // callers catch this and show the message.
      if (workflowCollectionDefinition == null)
        throw new VWException("vw.apps.designer.NotAPepFile", "The selected file is not a PEP file.");
	  // -- there are not workflow definitions described in the given input stream
      String name = workflowCollectionDefinition.getName();
      // A blank or whitespace-only collection name is replaced so the default file-name templates
      // always have a name to use.
      if (name == null || name.trim().length() == 0)
        workflowCollectionDefinition.setName(VWResource.s_defaultPackageName);
    }

    // The item reference is replaced only once the content has been read, so a failed read keeps
    // the old diagram together with its old item.
    m_IDMDoc = IDMDoc;
    // Put the workflow data into the designer.
    final VWCoordinationEvent newDefinitionEvent = new VWCoordinationEvent(this, 700, workflowCollectionDefinition);
    // The new definition must be published to the designer before addNewProcess runs, because that
    // call adds to whatever collection is current.
    m_designerCoreData.notifyDocumentStateChanged(newDefinitionEvent, true);

    if (bCreateNewWorkflow == true)
    {
      m_designerCoreData.getProcessMenuHelper().addNewProcess();
	  // -- this will fire off an add new process process diagram
      m_designerCoreData.getProcessMenuHelper().clearCollectionDirtyFlag();
    }
    else
    {
      // Notify that the main workflow definition has been added.
      final VWWorkflowDefinition mainWflDef = workflowCollectionDefinition.getMainWorkflow();
      // Only the main workflow is announced; a collection without one sends no 716 event.
      if (mainWflDef != null)
        m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 
          716, mainWflDef);
    }
  }

  /**
   * Determine if the author tool signature for the workflow collection definition is the Process Designer or not.
   * If not, allow the user to specify if they want to take ownership of the document.
   *
   * @return Indication if signature was accepted or not.
   */
  private boolean checkAuthorToolSignature()
  {
    try
    {
      final String authorToolSignature =
        m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition().getAuthorTool();
      // A missing signature is claimed as this tool's own. A foreign signature requires the user
      // to choose option 1 to take it over, and an error counts as rejection.
      if (authorToolSignature == null || VWStringUtils.compare(authorToolSignature, TAG_PROCESS_DESIGNER) == 0)
      {
        m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition().setAuthorTool(TAG_PROCESS_DESIGNER);
        return true;																	// Tool signature accepted
      }
      Dimension dim = VWStringUtils.stringToDimension(VWResource.s_packageOptionDialogDim);
      if (dim == null)
        dim = new Dimension(OPTION_DIALOG_DIMENSIONS[INDEX_WIDTH], OPTION_DIALOG_DIMENSIONS[INDEX_HEIGHT]);
      int result = VWMessageDialog.showOptionDialog(m_parentFrame,
        VWResource.s_foreignFile, VWResource.s_overwriting, 4, JOptionPane.QUESTION_MESSAGE,
        VWImageLoader.createImageIcon("question.gif"), dim.width, dim.height);
      if (result == 1)
      {
        m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition().setAuthorTool(TAG_PROCESS_DESIGNER);
        return true;
      }
    }
    catch (Exception ex)
    {
      VWDebug.logException(ex);
    }
    return false;
  }

  /**
   * Create a backup file by simply renaming an existing file, if it exists, and adding a new
   * extension of '.backup'; if it can't, returns null.  Hackish way to do
   * this in case the user runs out of hard disk in the middle of a save.
   *
   * @param filePath The path of the file to backup.
   * @return The name of the file that was backed up.
   */
  private String backupFile(String filePath)
  {
    try
    {
      long totalMemory = Runtime.getRuntime().totalMemory();
	    long freeMemory = Runtime.getRuntime().freeMemory();
      // The free share is a whole percent of the current heap, not of the maximum heap; e.g. 30 MB
      // free of 120 MB total gives 25. It is printed only and does not affect the backup.
      int nAvailable = (int)(((double)freeMemory / totalMemory) * 100);
      System.out.println("Available Memory = " + nAvailable + "%");

      File file = new File(filePath);
      if (!file.exists() || !file.isFile())
        return null;

      boolean bOkToRename = true;
      // The backup sits beside the original with ".backup" appended, so "C:\flows\a.pep" becomes
      // "C:\flows\a.pep.backup". A stale backup from an earlier run is deleted first because
      // renameTo may not replace an existing file.
      File backupFile = new File(filePath + ".backup");
      if (backupFile.exists())
        bOkToRename = backupFile.delete();
      // A null return means no backup was made: no file existed at the path, the rename failed,
      // or an error occurred.
      if (bOkToRename == true && file.renameTo(backupFile))
        return backupFile.getCanonicalPath();
      else
        return null;
    }
    catch (Throwable throwable)
    {
    }
    return null;
  }

  /**
   * Clean up the renamed file; simply delete it in this case.
   *
   * @param filePath The path of the file to delete.
   * @return Whether or not the file was deleted.
   */
  private boolean cleanUpBackupFile(String filePath)
  {
    try
    {
      File backupFile = new File(filePath);
      if (!backupFile.exists() || !backupFile.isFile())
        return false;
      return backupFile.delete();
    }
    catch (Throwable throwable)
    {
    }
    return false;
  }

  /**
   * Get the default file name for the workflow collection.
   *
   * @param bAllowPep Whether or not we want to save this collectioninclude support the 'pep'
   *        format; rememebr that the 'pep' format supports only one workflow definition per
   *        collection file, whereas the 'xpdl' format supports as many as you want).
   * @return A default name for the workflow collection.
   */
  private String getDefaultFileName(boolean bAllowPep)
  {
    // The PEP name comes from the main workflow, while XPDL uses the collection name. Either falls
    // back to the untitled label when empty.
    if (bAllowPep == true && getCanSaveAsPep() == true)
    {
      // Assumes a main workflow exists whenever PEP is allowed.
      String workflowName = m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition().getMainWorkflow().getName();
      if (workflowName == null || workflowName.length() == 0)
        workflowName = VWResource.s_untitled;
      return VWResource.s_fileSaveFilterNameTemplatePep.toString(workflowName);
    }
    String workflowCollectionName = m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition().getName();
    if (workflowCollectionName == null || workflowCollectionName.length() == 0)
      workflowCollectionName = VWResource.s_untitled;
    return VWResource.s_fileSaveFilterNameTemplateXpdl.toString(workflowCollectionName);
  }

  /**
   * What document class do to get ouput based on the current mode (single workflow (PEP) or xml workflow collection (XPDL)?
   */
  private String getDocClass() throws VWException
  {
    // The document class, the mime type and the written format all use the same getCanSaveAsPep
    // test, so they stay consistent with one another.
    if (getCanSaveAsPep() == true)
      return "WorkflowDefinition";
    return "XPDL_WorkflowDefinition";
  }

  /**
   * Get the appropriate mime type based on the current mode (single workflow definition (pep) or xml workflow collection definition (xpdl)?
   */
  private int getMimeType() throws VWException
  {
    if (getCanSaveAsPep() == true)
      return 1;
    return 2;
  }

  /**
   * Write the appropriate result to the given output stream based on the current mode (single workflow definition
   * (pep) or xml workflow collection definition (xpdl)?
   */
  private void writeToStream(OutputStream outStream) throws VWException
  {
    if (getCanSaveAsPep() == true)
    {
	  // -- user wants a 'pep' file
      VWWorkflowDefinition[] wflDefs =
        m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition().getWorkflows();
      // This relies on getCanSaveAsPep having just confirmed the array length is exactly 1.
      wflDefs[0].write(outStream);
    }
    else
      m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition().write(outStream);
  }

  /**
   * Check in a FileNet document.
   *
   * @return Whether or not the file was checked in.
   */
  private boolean checkinFileNetDocument()
  {
    ByteArrayOutputStream outStream = null;
    byte[] fileContents = null;
    boolean checkedIn = false;
    try
    {
      // The same checkout precondition as the repository save applies here; failing it returns
      // false quietly.
      if (m_IDMDoc == null || m_IDMDoc.isCheckedOut() == false || m_IDMDoc.canCheckin() == false)
        return false;
      m_designerCoreData.displayWaitCursor();
      outStream = new ByteArrayOutputStream();
      writeToStream(outStream);
      fileContents = outStream.toByteArray();
      try
      {
        String fileName = getDefaultFileName(true);
        m_IDMDoc.setMimeType(getMimeType());
        // True is passed together with the contents; a false return covers both a user cancel and
        // a refused check-in.
        if (m_IDMDoc.checkin(m_parentFrame, fileContents, true, fileName,
          VWResource.s_checkinWorkflowDefinition) == false)
          return false;
		// -- checkin request was canceled or failed
        checkedIn = true;
      }
      catch (Exception ex)
      {
        VWDebug.logException(ex);
        VWMessageDialog.showOptionDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.s_FNSaveErrTitle,
          1);
        return false;
      }
    }
    catch (Throwable throwable)
    {
      VWDebug.logException(new Exception(VWResource.s_FNSaveErrTitle, throwable));
      VWMessageDialog.showOptionDialog(m_parentFrame, throwable.getLocalizedMessage(), VWResource.s_FNSaveErrTitle,
        1);
      return false;
    }
    finally
    {
      try
      {
        if (outStream != null)
          outStream.close();
      }
      catch (Exception ex)
      {}
      fileContents = null;
      m_designerCoreData.restoreDefaultCursor();
    }

    return checkedIn;
  }
}
