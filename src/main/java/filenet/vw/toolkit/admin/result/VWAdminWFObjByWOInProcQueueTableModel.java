package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

/**
 * The work objects of a work queue or a component queue, one a row, with the tracker icon among the model's own columns.
 */
public class VWAdminWFObjByWOInProcQueueTableModel extends VWAdminWFObjByWOInQueueTableModel
{
    public VWAdminWFObjByWOInProcQueueTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event) throws VWException
    {
        // The model's own columns run through COL_TRACKER, so the tracker column is the last of
        // them and fields start after it.
        super(resultPane, event, COL_TRACKER + 1);
    }
}
