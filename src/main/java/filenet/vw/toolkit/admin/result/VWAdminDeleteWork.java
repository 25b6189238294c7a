package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.toolkit.admin.result.resources.VWResource;

import java.util.Vector;

/**
 * Delete Work: deletes the selected work for good (for a workflow row, all its work objects).
 * All of it is locked first; when that fails nothing is deleted. Work the server refuses to
 * delete is deleted by force when the user agrees. Deleted work leaves the table.
 */
public class VWAdminDeleteWork extends VWAdminWorkAction
{
    public VWAdminDeleteWork(VWAdminResultPane resultPane)
    {
        super(resultPane);
        if (!confirm(VWResource.s_deleteWarning, VWResource.s_deleteTitle))
            return;
        Vector data = getWorkData(false);
        // Everything is locked first. The pane is updated so it shows the locks taken, even when
        // some failed.
        Vector errors = lock(data, false);
        updatePane();
        // One lock failure stops the action, so nothing is deleted.
        if (!errors.isEmpty())
        {
            showErrors(VWResource.s_cannotLockAllBeforeDelete, VWResource.s_deleteTitle, errors);
            return;
        }
        Vector done = new Vector();
        errors = perform(data, woData -> {
            try
            {
                woData.getWob().doDelete(false, false);
            }
            catch (VWException ex)
            {
                // Asked for each work object the server refuses. A No rethrows, so that object is
                // counted as an error.
                if (!confirm(VWResource.s_confirmDelete, VWResource.s_deleteTitle))
                    throw ex;
                woData.getWob().doDelete(true, true);
            }
        }, done);
        removeRows(done);
        updatePane();
        showErrors(VWResource.s_deleteErr, VWResource.s_deleteTitle, errors);
    }
}
