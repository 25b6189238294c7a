package filenet.vw.toolkit.admin.result;

import filenet.vw.toolkit.admin.result.resources.VWResource;

import java.util.Vector;

/**
 * Discard Selected Changes / Discard All Changes: unlocks the selected work (or all the work of
 * the table) that the current user holds locked, and throws its changes away.
 */
public class VWAdminCancelWork extends VWAdminWorkAction
{
    /**
     * @param bAll all the work of the table, not only the selected
     */
    public VWAdminCancelWork(VWAdminResultPane resultPane, boolean bAll)
    {
        super(resultPane);
        if (!confirm(bAll ? VWResource.s_cancelAllWarning : VWResource.s_cancelWarning, VWResource.s_cancelTitle))
            return;
        // Only work the current user holds locked is unlocked; other rows are left as they are.
        Vector errors = unlock(withLockedStatus(getWorkData(bAll), VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER), false);
        // The pane is updated before any errors are shown.
        updatePane();
        showErrors(VWResource.s_cancelErr, VWResource.s_cancelTitle, errors);
    }
}
