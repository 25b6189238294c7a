package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

/**
 * Base of the models of the work objects of a queue: it queries the queue named by the search
 * for work objects (fetch type 1) with the search's index, range, flags and filter.
 */
public abstract class VWAdminWFObjByWOInQueueTableModel extends VWAdminWOTableModel
{
    private static final int FETCH_WORK_OBJECTS = 1;

    protected VWQueueQuery m_query = null;

    /**
     * @param nStartIndex the number of the model's own columns
     */
    protected VWAdminWFObjByWOInQueueTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event, int nStartIndex)
        throws VWException
    {
        super(resultPane, event);
        // Set before the first fetch, which builds the rows against these columns.
        m_nStartIndex = nStartIndex;
        VWQueue queue = m_vwSession.getQueue(event.getScopeName());
        // READ_ALL is always added to the search's flags.
        m_query = queue.createQuery(event.getIndexName(), event.getMinValues(), event.getMaxValues(), getQueryFlags() | READ_ALL,
            event.getFilter(), null, FETCH_WORK_OBJECTS);
        m_query.setBufferSize(getBufferSize());
        // The first batch comes before the field definitions here; a failure fetching the
        // definition still ends the constructor.
        fetchBatch();
        setFieldDefinitions(queue.fetchQueueDefinition().getFields());
    }

    public void removeReferences()
    {
        super.removeReferences();
        // The query is dropped along with the other references; nothing is fetched after this.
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
}
