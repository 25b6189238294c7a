package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.api.VWLog;
import filenet.vw.api.VWLogQuery;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

/**
 * The events of an event log, one a row: it queries the event log named by the search with the
 * search's index, range, flags and filter. The first field columns are those every event has (its
 * time, type and sequence number), then the exposed fields of the log's definition.
 */
public class VWAdminElementInLogTableModel extends VWAdminElementTableModel
{
    /**
     * These columns come first, in this order, before the log's exposed fields.
     */
    private static final String[] s_eventFields = { "F_TimeStamp", "F_EventType", "F_SeqNumber" };

    protected VWLogQuery m_query = null;

    public VWAdminElementInLogTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event) throws VWException
    {
        super(resultPane, event);
        VWLog log = m_vwSession.fetchEventLog(event.getScopeName());
        // Added before the field definitions so they lead the column list.
        addAvailableColumns(s_eventFields, true);
        setFieldDefinitions(m_vwSession.fetchSystemConfiguration().getLogDefinition(event.getScopeName()).getFields());
        m_query = log.startQuery(event.getIndexName(), event.getMinValues(), event.getMaxValues(), getQueryFlags(),
            event.getFilter(), null);
        // Set before the first fetch so the first batch uses this size.
        m_query.setBufferSize(getBufferSize());
        // The first batch is fetched here, so the model has rows as soon as it is built.
        fetchBatch();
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
}
