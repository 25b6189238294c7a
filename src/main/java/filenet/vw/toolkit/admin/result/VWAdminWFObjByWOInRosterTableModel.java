package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.api.VWRoster;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

/**
 * The work objects of a roster, one a row: it queries the roster named by the search for work
 * objects (fetch type 1) with the search's index, range, flags and filter. The model's own
 * columns end with the tracker icon and the queue each work object is in.
 */
public class VWAdminWFObjByWOInRosterTableModel extends VWAdminWOTableModel
{
    private static final int FETCH_WORK_OBJECTS = 1;

    protected VWRosterQuery m_query = null;

    public VWAdminWFObjByWOInRosterTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event) throws VWException
    {
        super(resultPane, event);
        // Columns below m_nStartIndex are the model's own icon and queue columns, which
        // isValidColumnToEdit never lets be edited. Field columns start right after the queue
        // column.
        m_nStartIndex = COL_QUEUE_NAME + 1;
        VWRoster roster = m_vwSession.getRoster(event.getScopeName());
        m_query = roster.createQuery(event.getIndexName(), event.getMinValues(), event.getMaxValues(), getQueryFlags(),
            event.getFilter(), null, FETCH_WORK_OBJECTS);
        m_query.setBufferSize(getBufferSize());
        // nextItem, hasMoreItems and fetchSearchCount all read m_query, so the query is built
        // before the first batch is fetched.
        fetchBatch();
        setFieldDefinitions(roster.fetchRosterDefinition().getFields());
    }

    public void removeReferences()
    {
        super.removeReferences();
        // After this, nextItem, hasMoreItems and fetchSearchCount throw NullPointerException, so
        // no fetch may follow.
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
