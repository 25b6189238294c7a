package filenet.vw.toolkit.admin.result;

import filenet.vw.toolkit.admin.result.resources.VWResource;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Runs before the results of a work object table are dropped (a new search, the next set, the
 * end of the session): the changes not saved are saved or dropped, and the work the current user
 * holds locked is unlocked or left locked, as the user chooses. getReturnStatus tells whether
 * the user cancelled, in which case the results stay.
 */
public class VWAdminCleanup extends VWAdminWorkAction
{
    private boolean m_bCancel = false;

    public VWAdminCleanup(VWAdminResultPane resultPane)
    {
        super(resultPane);
        Vector data = getWorkData(true);
        // The save question is asked only when something has changed. Answering No goes on without
        // saving.
        Vector changed = modified(data);
        if (!changed.isEmpty())
        {
            int answer = askYesNoCancel(VWResource.s_cleanupConfirmMessage, VWResource.s_saveTitle);
            // Cancel at either question stops here with m_bCancel set. A save made at the first
            // question is not undone by a cancel at the second.
            if (answer == JOptionPane.CANCEL_OPTION)
            {
                m_bCancel = true;
                return;
            }
            if (answer == JOptionPane.YES_OPTION)
                showErrors(VWResource.s_saveErr, VWResource.s_saveTitle, save(changed));
        }
        // Taken from the same data after the save, so work saved above is still offered for
        // unlocking.
        Vector locked = withLockedStatus(data, VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER);
        if (!locked.isEmpty())
        {
            int answer = askYesNoCancel(VWResource.s_unlockConfirmMessage, VWResource.s_unlockTitle);
            if (answer == JOptionPane.CANCEL_OPTION)
            {
                m_bCancel = true;
                return;
            }
            if (answer == JOptionPane.YES_OPTION)
                showErrors(VWResource.s_unlockErr, VWResource.s_unlockTitle, unlock(locked, false));
        }
    }

    /**
     * @return true when the user cancelled
     */
    public boolean getReturnStatus()
    {
        return m_bCancel;
    }
}
