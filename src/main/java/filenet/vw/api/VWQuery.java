package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWWorkObjectID;
import filenet.vw.server.VWWorkRecord;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;

/**
 * Base of the queue, roster and event log queries. It holds the query arguments and fetches
 * the results from the server in batches of bufferSize elements: each round trip carries the
 * last record of the batch before, so the server continues after it, and a batch shorter than
 * bufferSize ends the query.
 */
public abstract class VWQuery implements Serializable
{
    private static final long serialVersionUID = 7423L;

    /** The queue, roster or event log queried. */
    protected VWPersistentCollection querySource;
    /** IPECommands.QUERYTYPE_ROSTER, QUERYTYPE_QUEUE or QUERYTYPE_LOG. */
    protected int queryType;
    protected int queryFlags;
    protected String indexName;
    protected Object[] minValues;
    protected Object[] maxValues;
    protected String filterSQL;
    protected Object[] substitutionVars;
    protected int bufferSize = 50;
    /** Fetch type the query was created with; -1 for the older startQuery path. */
    protected int queryFetchType = -1;
    /** Fetch type fixed by the first fetchXxx call of the older path; -1 before. */
    protected int fetchType = -1;
    protected boolean userBoundQueueQuery = false;

    // work basket arguments
    protected int workBasketId = 0;
    protected String sortColumn;
    protected String[] wbFilterNames;

    // fetch state
    protected VWWorkRecord lastRecord;
    protected boolean queryIsOver = false;
    protected Object[] fetchedObjects;
    protected int fetchCount = 0;
    protected int returnCount = 0;

    static Class queryRecordClass;

    protected VWQuery(VWPersistentCollection querySource, String index_Name, Object[] min_Values,
            Object[] max_Values, int query_Flags, String pre_Filter_SQL, Object[] substitution_Vars,
            int query_Type) throws VWException
    {
        if (querySource == null)
            throw new VWException("vw.api.QNoSource", "The query has no queue, roster or log.");
        this.querySource = querySource;
        this.indexName = index_Name;
        this.minValues = min_Values;
        this.maxValues = max_Values;
        this.queryFlags = mapQueryFlags(query_Flags);
        this.filterSQL = pre_Filter_SQL;
        this.substitutionVars = substitution_Vars;
        this.queryType = query_Type;
    }

    protected VWQuery(VWPersistentCollection querySource, String index_Name, Object[] min_Values,
            Object[] max_Values, int query_Flags, String pre_Filter_SQL, Object[] substitution_Vars,
            int query_Type, int buffer_Size, int fetch_Type) throws VWException
    {
        this(querySource, index_Name, min_Values, max_Values, query_Flags, pre_Filter_SQL,
                substitution_Vars, query_Type);
        setBufferSize(buffer_Size);
        this.queryFetchType = fetch_Type;
    }

    /**
     * The "no system fields" flags take back their counterparts, so 256 | 1024 asks for none.
     */
    protected int mapQueryFlags(int flags)
    {
        int res = flags;
        // The NO_ bit itself is stripped as well, so it is never passed to the server.
        if ((flags & VWQueue.QUERY_GET_NO_SYSTEM_FIELDS) != 0)
            res &= ~(VWQueue.QUERY_GET_SYSTEM_FIELDS | VWQueue.QUERY_GET_NO_SYSTEM_FIELDS);
        if ((flags & VWQueue.QUERY_GET_NO_TRANSLATED_SYSTEM_FIELDS) != 0)
            res &= ~(VWQueue.QUERY_GET_TRANSLATED_SYSTEM_FIELDS | VWQueue.QUERY_GET_NO_TRANSLATED_SYSTEM_FIELDS);
        return res;
    }

    protected VWPersistentCollection getSource()
    {
        return querySource;
    }

    protected void setUserBoundQueueQuery(boolean bound)
    {
        userBoundQueueQuery = bound;
    }

    public void setBufferSize(int theBufferSize) throws VWException
    {
        // Must be at least 1: fetch ends the query on any batch shorter than bufferSize.
        if (theBufferSize < 1)
            throw new VWException("vw.api.QBadBufferSize", "Buffer size specified to fetch is not valid.");
        bufferSize = theBufferSize;
    }

    /**
     * True once the server has no more elements for this query.
     */
    protected boolean endOfQuery()
    {
        return queryIsOver;
    }

    /**
     * Starts the query again from its first element.
     */
    public void resetFetch()
    {
        // Clearing lastRecord makes the next fetch start from the first element. fetchType goes
        // back to -1 so the older path can fix a new one.
        lastRecord = null;
        queryIsOver = false;
        fetchedObjects = null;
        fetchCount = 0;
        returnCount = 0;
        fetchType = -1;
    }

    /**
     * Refills fetchedObjects from the server; each query kind knows its element classes.
     */
    protected abstract void dofetch() throws VWException;

    public boolean hasNext() throws VWException
    {
        // Fetches only when every fetched element has been returned. The call does not advance
        // returnCount, so calling it repeatedly skips nothing.
        if (fetchCount == returnCount)
            dofetch();
        return fetchCount > returnCount;
    }

    /**
     * Fetches the next batch and returns it as an array of elementClass (empty when the query
     * is over). Elements are built with their (VWField[], VWWorkObjectID, VWQuery) constructor.
     */
    protected Object fetch(int theFetchType, Class elementClass) throws VWException
    {
        // Once the query is over, no further server call is made.
        if (queryIsOver)
            return Array.newInstance(elementClass, 0);
        // A null lastRecord, on the first call or after resetFetch, starts at the beginning;
        // otherwise the server continues after that record.
        VWQueryResults res = querySource.cmdSession.fetch(querySource.viewId, queryType, theFetchType,
                bufferSize, indexName, minValues, maxValues, queryFlags, filterSQL, substitutionVars,
                lastRecord, 0.0, userBoundQueueQuery, querySource.name, workBasketId, sortColumn,
                wbFilterNames);
        VWField[][] values = res == null ? null : res.fieldValues;
        int n = values == null ? 0 : values.length;
        Object result = Array.newInstance(elementClass, n);
        try
        {
            // Every element class must declare this constructor. Any failure, including one thrown
            // by the constructor, becomes a VWException before lastRecord and queryIsOver are
            // updated, so the next call asks for the same batch again.
            Constructor ctor = elementClass.getDeclaredConstructor(
                    new Class[] {VWField[].class, VWWorkObjectID.class, VWQuery.class});
            ctor.setAccessible(true);
            for (int i = 0; i < n; i++)
            {
                // Without work object ids the elements get a null id.
                VWWorkObjectID id = res.workObjectIds == null ? null : res.workObjectIds[i];
                Array.set(result, i, ctor.newInstance(new Object[] {values[i], id, this}));
            }
        }
        catch (Exception e)
        {
            throw new VWException("vw.api.QCannotBuildElement", "Cannot build {0}: {1}",
                    elementClass.getName(), e.toString());
        }
        if (res != null)
            lastRecord = res.lastRecord;
        // Example with bufferSize 50: 120 elements come as 50, 50 and 20, and the query ends on
        // the 20. Exactly 100 elements take a third round trip that returns none.
        if (n < bufferSize || res == null || res.queryIsOver || lastRecord == null)
            queryIsOver = true;
        return result;
    }

    /**
     * Number of elements the query would return, counted by the server now.
     */
    protected int fetchCount(int theFetchType) throws VWException
    {
        // Counted by the server at call time, independent of the batches already fetched. A null
        // count gives 0.
        Integer count = querySource.cmdSession.fetchCount(querySource.viewId, queryType, theFetchType,
                indexName, minValues, maxValues, queryFlags, filterSQL, substitutionVars,
                userBoundQueueQuery, querySource.name);
        return count == null ? 0 : count.intValue();
    }

    /**
     * Fills the buffer with the elements of elementClass when it is used up.
     */
    protected void fillBuffer(Class elementClass) throws VWException
    {
        // The counters are cleared before the end check, so once the query is over fetchCount is 0
        // and fetchedObjects null.
        if (fetchCount == returnCount)
        {
            returnCount = 0;
            fetchCount = 0;
            fetchedObjects = null;
            if (endOfQuery())
                return;
            // Uses the fetch type the query was created with, not the one fixed by the older path.
            fetchedObjects = (Object[]) fetch(queryFetchType, elementClass);
            if (fetchedObjects != null)
                fetchCount = fetchedObjects.length;
        }
    }

    /**
     * The next element, or null when there is none.
     */
    protected Object nextElement() throws VWException
    {
        Object res = null;
        if (fetchCount == returnCount)
            dofetch();
        if (fetchCount != 0 && returnCount < fetchCount)
        {
            res = fetchedObjects[returnCount];
            returnCount++;
        }
        return res;
    }
}
