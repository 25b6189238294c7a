package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

/**
 * The work objects of a system queue, one a row, with the tracker icon among the model's own columns.
 */
public class VWAdminWFObjByWOInSysQueueTableModel extends VWAdminWFObjByWOInQueueTableModel
{
    public VWAdminWFObjByWOInSysQueueTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event) throws VWException
    {
        // Field columns start right after the tracker column. Every column up to and including the
        // tracker is never editable.
        super(resultPane, event, COL_TRACKER + 1);
    }
}
