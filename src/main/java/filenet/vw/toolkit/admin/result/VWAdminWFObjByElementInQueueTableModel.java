package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

/**
 * The work objects of a work, component, user or system queue as queue elements, one a row.
 */
public class VWAdminWFObjByElementInQueueTableModel extends VWAdminElementInQueueTableModel
{
    public VWAdminWFObjByElementInQueueTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event) throws VWException
    {
        // All columns, queries and fetching are the base class's.
        super(resultPane, event);
    }
}
