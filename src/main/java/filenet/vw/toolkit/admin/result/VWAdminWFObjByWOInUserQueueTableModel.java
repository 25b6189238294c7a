package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

/**
 * The work objects of a user queue, one a row; the model's own columns end with the modified
 * icon (no tracker column).
 */
public class VWAdminWFObjByWOInUserQueueTableModel extends VWAdminWFObjByWOInQueueTableModel
{
    public VWAdminWFObjByWOInUserQueueTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event) throws VWException
    {
        // Field columns start right after the modified column, so only the row number and icon
        // columns are kept from editing.
        super(resultPane, event, COL_DIRTY + 1);
    }
}
