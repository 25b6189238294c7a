package filenet.vw.toolkit.admin.result;

import filenet.vw.toolkit.admin.result.resources.VWResource;

import java.util.Vector;

/**
 * Terminate Work: ends the selected work (for a workflow row, all its work objects). All of it
 * is locked first; when that fails nothing is terminated. Terminated work leaves the table.
 */
public class VWAdminTerminateWork extends VWAdminWorkAction
{
    public VWAdminTerminateWork(VWAdminResultPane resultPane)
    {
        super(resultPane);
        // The confirmation comes first, so declining locks nothing.
        if (!confirm(VWResource.s_terminateWarning, VWResource.s_terminateTitle))
            return;
        Vector data = getWorkData(false);
        Vector errors = lock(data, false);
        updatePane();
        // Any lock failure stops the whole action, and nothing is terminated.
        if (!errors.isEmpty())
        {
            showErrors(VWResource.s_cannotLockAllBeforeTerminate, VWResource.s_terminateTitle, errors);
            return;
        }
        Vector done = new Vector();
        errors = perform(data, woData -> woData.getWob().doTerminate(), done);
        // Only work actually terminated leaves the table; failed rows stay.
        removeRows(done);
        updatePane();
        showErrors(VWResource.s_terminateErr, VWResource.s_terminateTitle, errors);
    }
}
