/*
 * Adapts the generic query to event logs: the constructor passes every setting unchanged to
 * VWQuery, dofetch has the shared buffer code build VWLogElement objects, and next and fetchCount
 * hand off to the base class.
 */
package filenet.vw.api;

/**
 * A query on an event log; next() hands out the log elements.
 */
public final class VWLogQuery extends VWQuery
{
    private static final long serialVersionUID = 7426L;

    protected VWLogQuery(VWPersistentCollection querySource, String index_Name, Object[] min_Values,
            Object[] max_Values, int query_Flags, String pre_Filter_SQL, Object[] substitution_Vars,
            int query_Type, int buffer_Size, int fetch_Type) throws VWException
    {
        super(querySource, index_Name, min_Values, max_Values, query_Flags, pre_Filter_SQL,
                substitution_Vars, query_Type, buffer_Size, fetch_Type);
    }

    protected void dofetch() throws VWException
    {
        // Passing VWLogElement.class makes this query's buffer hold log elements, so callers cast
        // what next() returns to VWLogElement.
        fillBuffer(VWLogElement.class);
    }

    public Object next() throws VWException
    {
        return nextElement();
    }

    public int fetchCount() throws VWException
    {
        // Counts with the inherited queryFetchType field, not with a fetch type chosen by the
        // caller.
        return super.fetchCount(queryFetchType);
    }
}
