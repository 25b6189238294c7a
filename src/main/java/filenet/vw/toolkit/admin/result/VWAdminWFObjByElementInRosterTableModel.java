package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.api.VWRoster;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

/**
 * The work objects of a roster as roster elements, one a row: it queries the roster named by the
 * search for roster elements (fetch type 4) with the search's index, range, flags and filter. The
 * first field columns are those a roster element names (work object and workflow numbers, subject,
 * launch date), then the exposed fields of the roster's definition.
 */
public class VWAdminWFObjByElementInRosterTableModel extends VWAdminElementTableModel
{
    private static final int FETCH_ROSTER_ELEMENTS = 4;
    private static final String[] s_elementFields = { "F_WobNum", "F_WorkFlowNumber", "F_Subject", "F_StartTime" };

    protected VWRosterQuery m_query = null;

    public VWAdminWFObjByElementInRosterTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event) throws VWException
    {
        super(resultPane, event);
        VWRoster roster = m_vwSession.getRoster(event.getScopeName());
        // The element fields are added first, so they lead the field columns, ahead of the
        // definition's fields.
        addAvailableColumns(s_elementFields, true);
        setFieldDefinitions(roster.fetchRosterDefinition().getFields());
        m_query = roster.createQuery(event.getIndexName(), event.getMinValues(), event.getMaxValues(), getQueryFlags(),
            event.getFilter(), null, FETCH_ROSTER_ELEMENTS);
        // The buffer size is set before the first fetch uses the query.
        m_query.setBufferSize(getBufferSize());
        // The first batch is fetched here, so m_query must be ready before this call.
        fetchBatch();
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
