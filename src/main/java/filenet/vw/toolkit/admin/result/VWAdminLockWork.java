package filenet.vw.toolkit.admin.result;

import filenet.vw.toolkit.admin.result.resources.VWResource;

import java.util.Vector;

/**
 * Lock Selection: locks the selected work for the current user. Work that another user holds
 * locked is taken over only when the user agrees to override the lock.
 */
public class VWAdminLockWork extends VWAdminWorkAction
{
    public VWAdminLockWork(VWAdminResultPane resultPane)
    {
        super(resultPane);
        Vector data = getWorkData(false);
        boolean bOverride = false;
        // The user is asked only when some item is held by another user; otherwise locks are never
        // overridden.
        if (!withLockedStatus(data, VWAdminWorkObjectTableData.LOCKED_BY_OTHER_USER).isEmpty())
            bOverride = confirm(VWResource.s_confirmOverride, VWResource.s_lockTitle);
        Vector errors = lock(data, bOverride);
        // The pane is updated before the errors are shown, so it already shows the locks that
        // succeeded.
        updatePane();
        showErrors(VWResource.s_lockErr, VWResource.s_lockTitle, errors);
    }
}
