package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.api.VWLogElement;
import filenet.vw.api.VWQueueElement;
import filenet.vw.api.VWRosterElement;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

/**
 * Base of the models whose rows are elements of the API (queue, roster or event log elements),
 * which are only shown. The field columns are the exposed fields the elements carry; a cell is
 * the field's value, empty when the element lacks the field.
 */
public abstract class VWAdminElementTableModel extends VWAdminResultTableModelBase
{
    protected VWAdminElementTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event)
    {
        super(resultPane, event);
        // Only the row number column comes before the field columns; subclasses may move the start
        // further.
        m_nStartIndex = COL_ROW_NUMBER + 1;
    }

    protected Object getFieldObject(Object rowObject, String columnName)
    {
        try
        {
            if (rowObject instanceof VWQueueElement)
            {
                VWQueueElement element = (VWQueueElement) rowObject;
                // Queue and roster elements are first asked whether they carry the field, so a
                // field the element lacks gives null without its value being read.
                return element.hasFieldName(columnName) ? element.getFieldValue(columnName) : null;
            }
            if (rowObject instanceof VWRosterElement)
            {
                VWRosterElement element = (VWRosterElement) rowObject;
                return element.hasFieldName(columnName) ? element.getFieldValue(columnName) : null;
            }
            if (rowObject instanceof VWLogElement)
                return ((VWLogElement) rowObject).getFieldValue(columnName);
        }
        catch (VWException ex)
        {
            // A failed read is logged and the cell is left empty.
            VWDebug.logException(ex);
        }
        return null;
    }
}
