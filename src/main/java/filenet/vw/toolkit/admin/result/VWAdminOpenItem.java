/*
 * Opens the first selected work item either in the status tracker or in its step processor, and
 * does all of it in the constructor. The tracker path opens the item directly. The step processor
 * path first rejects items in a system queue. It then clears the item's lock: another user's lock
 * is taken over after confirmation, and unsaved changes are saved or dropped as the user answers.
 * The pane is refreshed, and errors are reported instead of launching. Any exception from the
 * server calls is logged and shown in an error dialog.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWWorkObject;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.VWOpenItem;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.util.Arrays;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Open Item: opens the selected work item in the Tracker, or in its step processor. The step
 * processor locks the work itself, so the work must be unlocked first: changes not saved are
 * saved or dropped, and a lock of another user is overridden, as the user chooses. Work in a
 * system queue has no step processor.
 */
public class VWAdminOpenItem extends VWAdminWorkAction
{
    /**
     * @param applicationType VWAdminResultPane.TRACKER_APP or STEP_PROCESSOR_APP
     */
    public VWAdminOpenItem(VWAdminResultPane resultPane, int applicationType)
    {
        super(resultPane);
        Vector data = getWorkData(false);
        // Without selected work the action does nothing; only the first element is used from here
        // on.
        if (data.isEmpty())
            return;
        VWAdminWorkObjectTableData woData = (VWAdminWorkObjectTableData) data.elementAt(0);
        VWWorkObject wob = woData.getWob();
        VWOpenItem openItem = new VWOpenItem(m_resultPane.getSession(), m_resultPane.getMainContainer(), m_resultPane.getParentApplet());
        try
        {
            if (applicationType == VWAdminResultPane.TRACKER_APP)
            {
                // The tracker needs no lock handling, so this path skips all the unlock steps
                // below.
                openItem.openStatusTracker(wob.getCurrentQueueName(), wob.getWorkObjectNumber());
                return;
            }
            String[] systemQueues = m_resultPane.getSession().fetchQueueNames(VWSession.QUEUE_SYSTEM);
            // A null result from the server is treated as having no system queues.
            if (systemQueues != null && Arrays.asList(systemQueues).contains(wob.getCurrentQueueName()))
            {
                VWMessageDialog.showOptionDialog(m_resultPane.getParentFrame(), VWResource.s_openItemCannotLaunchSP,
                    VWResource.s_openItemDialogTitle, MSG_ERROR);
                return;
            }
            Vector errors = new Vector();
            // Truncating to the first element makes lock and unlock act only on the item being
            // opened, even when several rows are selected.
            data.setSize(1);
            if (woData.getLockedStatus() == VWAdminWorkObjectTableData.LOCKED_BY_OTHER_USER)
            {
                if (!confirm(VWResource.s_openItemLockByOthers, VWResource.s_openItemDialogTitle))
                    return;
                // Errors from taking over the lock replace the empty vector, which skips the
                // unlock below and sends them to the error report instead.
                errors = lock(data, true);
            }
            else if (woData.getLockedStatus() == VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER && !wob.getIsAltered()
                && !confirm(VWResource.s_openItemLockByCurrentUser, VWResource.s_openItemDialogTitle))
                return;
            // An altered item held by the current user skipped the confirmation above because this
            // Yes/No/Cancel question takes its place. For an unaltered item bSave stays false.
            boolean bSave = false;
            if (wob.getIsAltered())
            {
                int answer = askYesNoCancel(VWResource.s_openItemLockByCurrentUserAndDirty, VWResource.s_openItemDialogTitle);
                // Cancel leaves the lock and the changes untouched; Yes saves them during the
                // unlock and No drops them.
                if (answer == JOptionPane.CANCEL_OPTION)
                    return;
                bSave = answer == JOptionPane.YES_OPTION;
            }
            if (errors.isEmpty() && woData.getLockedStatus() == VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER)
                errors = unlock(data, bSave);
            // The pane is updated even after errors, so its rows show the lock state the attempts
            // left behind.
            updatePane();
            if (!errors.isEmpty())
            {
                showErrors(VWResource.s_unlockErr, VWResource.s_openItemDialogTitle, errors);
                return;
            }
            VWStepProcessorInfo info = wob.fetchStepProcessorInfo();
            if (info == null)
            {
                VWMessageDialog.showOptionDialog(m_resultPane.getParentFrame(), VWResource.s_missingStepProcessor,
                    VWResource.s_launchStepProcessorDialogTitle, MSG_ERROR);
                return;
            }
            openItem.openStepProcessor(wob.getCurrentQueueName(), wob.getWorkObjectNumber(), wob.getStepName(), info);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(m_resultPane.getParentFrame(), ex.getLocalizedMessage(), VWResource.s_openItemDialogTitle, MSG_ERROR);
        }
    }
}
