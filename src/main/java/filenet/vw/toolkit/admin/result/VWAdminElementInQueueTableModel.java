package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueElement;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

/**
 * Base of the models of the elements of a queue: it queries the queue named by the search for
 * queue elements (fetch type 3) with the search's index, range, flags and filter. When the queue
 * exposes F_Overdue, the deadline status icon follows the row number.
 */
public abstract class VWAdminElementInQueueTableModel extends VWAdminElementTableModel
{
    /**
     * Passed to createQuery as the fetch type, so the query returns queue elements as the rows.
     */
    private static final int FETCH_QUEUE_ELEMENTS = 3;

    protected VWQueueQuery m_query = null;

    protected VWAdminElementInQueueTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event) throws VWException
    {
        super(resultPane, event);
        VWQueue queue = m_vwSession.getQueue(event.getScopeName());
        // READ_ALL is always added to the flags the subclass gives through getQueryFlags().
        m_query = queue.createQuery(event.getIndexName(), event.getMinValues(), event.getMaxValues(), getQueryFlags() | READ_ALL,
            event.getFilter(), null, FETCH_QUEUE_ELEMENTS);
        // The buffer size is set before fetchBatch, so the first batch is read with it.
        m_query.setBufferSize(getBufferSize());
        fetchBatch();
        setFieldDefinitions(queue.fetchQueueDefinition().getFields());
        // When F_Overdue is exposed, the due status column is shown and the field columns start
        // after it; otherwise they start after the row number, as the base sets.
        if (isInExposedFieldDefinitions("F_Overdue", m_vwFieldDefinitions))
            m_nStartIndex = COL_DUE_STATUS + 1;
    }

    /**
     * Adds an element of the query as a row; its fields are added to the columns.
     */
    protected void addItem(Object item) throws VWException
    {
        addAvailableColumns(((VWQueueElement) item).getFieldNames(), true);
        super.addItem(item);
    }

    public void removeReferences()
    {
        super.removeReferences();
        m_query = null;
    }

    protected Object nextItem() throws VWException
    {
        return m_query.next();
    }

    protected boolean hasMoreItems() throws VWException
    {
        return m_query.hasNext();
    }

    protected int fetchSearchCount() throws VWException
    {
        return m_query.fetchCount();
    }

    protected Object getLeadingValueAt(int row, int col)
    {
        try
        {
            // Only the due status column has a value here; any other leading column, or a failed
            // read, gives an empty cell.
            if (col == COL_DUE_STATUS)
                return getDueStatusIcon(((VWQueueElement) getObjectAt(row)).getStepDeadlineStatus());
        }
        catch (VWException ex)
        {
            VWDebug.logException(ex);
        }
        return null;
    }
}
