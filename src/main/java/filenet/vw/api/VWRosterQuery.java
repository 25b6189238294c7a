/*
 * Runs a roster query through the shared VWQuery machinery and chooses at fetch time which element
 * class fills the buffer. The fetch type fixed at construction drives both dofetch and fetchCount.
 */
package filenet.vw.api;

/**
 * A query on a roster; next() hands out roster elements, work objects or step elements,
 * according to the fetch type the query was created with.
 */
public final class VWRosterQuery extends VWQuery
{
    private static final long serialVersionUID = 7425L;

    protected VWRosterQuery(VWPersistentCollection querySource, String index_Name, Object[] min_Values,
            Object[] max_Values, int query_Flags, String pre_Filter_SQL, Object[] substitution_Vars,
            int query_Type, int buffer_Size, int fetch_Type) throws VWException
    {
        super(querySource, index_Name, min_Values, max_Values, query_Flags, pre_Filter_SQL,
                substitution_Vars, query_Type, buffer_Size, fetch_Type);
    }

    protected void dofetch() throws VWException
    {
        // Codes 1, 4 and 5 map to work objects, roster elements and step elements; any other
        // stored type fails only when a fetch is attempted.
        switch (queryFetchType)
        {
            case 1 :
                fillBuffer(VWWorkObject.class);
                break;
            case 4 :
                fillBuffer(VWRosterElement.class);
                break;
            case 5 :
                fillBuffer(VWStepElement.class);
                break;
            default :
                throw new VWException("vw.api.RQBadType", "VWRosterQuery unsupported type of fetch.");
        }
    }

    public Object next() throws VWException
    {
        // The returned object is of the class chosen in dofetch, so callers cast according to the
        // query's fetch type.
        return nextElement();
    }

    public int fetchCount() throws VWException
    {
        return super.fetchCount(queryFetchType);
    }
}
