package filenet.vw.api;

import filenet.vw.base.logging.Logger;

/**
 * This object is used to query the queue end user interface items 
 */
public class VWQueueQuery extends VWQuery
{
	/**
	 * Serialized form of this class is tied to this fixed value, so changing it breaks
	 * deserialization of stored instances.
	 */
	private static final long serialVersionUID = 7424;

	protected static Logger logger =
		Logger.getLogger("filenet.vw.api.query");
	private static final String m_className = "VWQueueQuery";


	/**
	 * Builds a query through the older startQuery path, so queryFetchType keeps -1 and only the
	 * fetchXxx(bufferSize) methods may be used, never next() or hasNext().
	 */
	protected VWQueueQuery(
		VWPersistentCollection querySource,
		String index_Name,
		Object[] min_Values,
		Object[] max_Values,
		int query_Flags,
		String pre_Filter_SQL,
		Object[] substitution_Vars,
		int query_Type)
		throws VWException
	{
		super(
			querySource,
			index_Name,
			min_Values,
			max_Values,
			query_Flags,
			pre_Filter_SQL,
			substitution_Vars,
			query_Type);
	}


	/** new CTOR **/
	protected VWQueueQuery(
		VWPersistentCollection querySource,
		String index_Name,
		Object[] min_Values,
		Object[] max_Values,
		int query_Flags,
		String pre_Filter_SQL,
		Object[] substitution_Vars,
		int query_Type,
		int buffer_Size,
		int fetch_Type)
		throws VWException
	{
		super(
			querySource,
			index_Name,
			min_Values,
			max_Values,
			query_Flags,
			pre_Filter_SQL,
			substitution_Vars,
			query_Type,
			buffer_Size,
			fetch_Type);

		// Any value other than -1 marks this query as bound to the user; -1 leaves the flag
		// untouched.
		if (querySource.userCentricServer != -1) {
			this.setUserBoundQueueQuery( true );
		}
	}

	/**
	 * Allowed only on queries from the older path. The first fetch method called fixes fetchType,
	 * here 1 for VWWorkObject; any later call of another fetch method on the same object throws.
	 */
	public VWWorkObject[] fetchWorkObjects(
		int bufferSize)
		throws VWException
	{
		if (queryFetchType != -1) {
			throw new VWException(
				"vw.api.fWNewQueueQueryObject",
				"VWQueueQuery object was created with new createQuery. Use method next() to fetch objects.");
		}

		if (fetchType != -1 && fetchType != 1) {
			throw new VWException(
				"vw.api.QQFetchWorkObjectTypeChange",
				"New QueueQuery object required to change fetched object type");
		}
		fetchType = 1;
		setBufferSize(bufferSize);
		// The Class object is looked up once and cached in a static field shared by all instances.
		return (VWWorkObject[]) fetch(fetchType, workObjectClass == null ? (workObjectClass =
			classForName("filenet.vw.api.VWWorkObject")) : workObjectClass);
	}

	/**
	 * Same rules as fetchWorkObjects, with fetchType 3 for VWQueueElement.
	 */
	public VWQueueElement[] fetchQueueElements(
		int bufferSize)
		throws VWException
	{
		if (queryFetchType != -1) {
			throw new VWException(
				"vw.api.fQNewQueueQueryObject",
				"VWQueueQuery object was created with new createQuery. Use method next() to fetch objects.");
		}

		if (fetchType != -1 && fetchType != 3) {
			throw new VWException(
				"vw.api.QQFetchQueueElementTypeChange",
				"New QueueQuery object required to change fetched object type");
		}
		fetchType = 3;
		setBufferSize(bufferSize);
		return (VWQueueElement[]) fetch(fetchType, queueElementClass == null ? (queueElementClass =
			classForName("filenet.vw.api.VWQueueElement")) : queueElementClass);
	}

	/**
	 * Same rules as fetchWorkObjects, with fetchType 2 for VWInstructionElement.
	 */
	public VWInstructionElement[] fetchInstructionElements(
		int bufferSize)
		throws VWException
	{
		if (queryFetchType != -1) {
			throw new VWException(
				"vw.api.fINewQueueQueryObject",
				"VWQueueQuery object was created with new createQuery. Use method next() to fetch objects.");
		}

		if (fetchType != -1 && fetchType != 2) {
			throw new VWException(
				"vw.api.QQFetchInstructionElementTypeChange",
				"New QueueQuery object required to change fetched object type");
		}
		fetchType = 2;
		setBufferSize(bufferSize);
		return (VWInstructionElement[]) fetch(fetchType, instructionElementClass == null
			? (instructionElementClass = classForName("filenet.vw.api.VWInstructionElement"))
			: instructionElementClass);
	}


	/**
     * getQueue              - Get the queue object for the current Query.
     * @return                the VWQueue for this query.
     */
    public VWQueue getQueue() {
    	// The cast assumes every queue query is built on a VWQueue source.
    	return ( VWQueue ) querySource;
    }


	/**
	 * isDone	- Determine if there are no more entries in this query.
	 * @return	boolean, true if no more entries.
	 */
	public boolean isDone()
	{
		return endOfQuery();
	}


	public String toString()
	{
		return new StringBuffer().append(querySource.getName()).append(" QueueQuery").toString();
	}


	public void resetFetch()
	{
		super.resetFetch();
	}

	/**
	 * getElementType
	 * returns the fetch type for the query
	 * -1 indicates the older startQuery.  For new queries the returned value is
	 * the fetch type the query was created with.
	 */
	public int getElementType(){
		return queryFetchType;
	}

	/**
	 * next   - Get the next entry for this query.
	 * @return Object next entry in query or null if no more entries.
	 */
	public Object next()
		throws VWException
	{
		Object res = null;
		boolean trip = false;
		// Only queries created with an explicit fetch type may be stepped through; older queries
		// must use the fetchXxx methods.
		if (queryFetchType == -1) {
			throw new VWException(
				"vw.api.QQOldQueueQueryObject",
				"VWQueueQuery object was created with deprecated startQuery. Use deprecated fetches or create new VWQueueQuery object from startQuery method that specifies the fetch type.");
		}
		// The buffer is used up (or none has been filled yet), so refill it from the server; trip
		// marks that this entry came from a new round trip.
		if (fetchCount == returnCount) {
			trip = true;
			dofetch();
		}
		// After the refill, zero here means the query is exhausted and null is returned.
		if (fetchCount != 0) {
			res = fetchedObjects[returnCount];
			returnCount++;
		}
		if (logger.isFinest() && (res instanceof VWWorkElement)) {
			StringBuffer buf = new StringBuffer();
			buf.append(querySource.getName());

			if (trip) {
				buf.append(" [server] ");
			}

			VWWorkElement wob = (VWWorkElement) res;
			buf.append(wob.getWorkObjectNumber());
			logger.finest("VWQueueQuery", "next", buf.toString());
		}
		return res;

	}

	/**
	 * dofetch - Used to fetch object(s) for this query.
	 * @exception VWException The fetch type of this query is not supported.
	 */
	protected void dofetch()
		throws VWException
	{
		// Only refills when every buffered entry has been handed out; the counters and buffer are
		// cleared first, so an ended query leaves fetchCount 0 and next() returns null.
		if (fetchCount == returnCount) {
			returnCount = 0;
			fetchCount = 0;
			fetchedObjects = null;

			if (endOfQuery()) {
				return;
			}
			switch (queryFetchType) {
				case 1 :
					fetchedObjects =
						(Object[]) fetch(
							queryFetchType,
							workObjectClass == null
								? (workObjectClass = classForName("filenet.vw.api.VWWorkObject"))
								: workObjectClass);
					break;
				case 2 :
					fetchedObjects =
						(Object[]) fetch(
							queryFetchType,
							instructionElementClass == null
								? (instructionElementClass =
									classForName("filenet.vw.api.VWInstructionElement"))
								: instructionElementClass);
					break;
				case 3 :
					fetchedObjects =
						(Object[]) fetch(
							queryFetchType,
							queueElementClass == null
								? (queueElementClass = classForName("filenet.vw.api.VWQueueElement"))
								: queueElementClass);
					break;
				case 5 :
					fetchedObjects =
						(Object[]) fetch(
							queryFetchType,
							stepElementClass == null
								? (stepElementClass = classForName("filenet.vw.api.VWStepElement"))
								: stepElementClass);
					break;
									
				default :
					throw new VWException("vw.api.QQBadType", "VWQueueQuery unsupported type of fetch.");
			}
			// A null result leaves fetchCount 0, which next() treats as no more entries.
			if (fetchedObjects != null) {
				fetchCount = fetchedObjects.length;
			}
		}
	}
	
	
	public boolean hasNext()
		throws VWException
	{
		if (queryFetchType == -1) {
			throw new VWException(
				"vw.api.QQOldQueueQueryObject",
				"VWQueueQuery object was created with deprecated startQuery. Use deprecated fetches or create new VWQueueQuery object from startQuery method that specifies the fetch type.");
		}

		return super.hasNext();
	}
	/**
	 * fetchCount - Gets the number of objects that will be returned for this
	 * query with the query that it was created with.
	 * The count is only good for the time that the query is created.
	 * @return The number of objects that will be returned for this query.
	 *
	 * @exception VWException The fetch type of this query is not supported.
	 */
	public int fetchCount()
		throws VWException
	{
		int count = 0;
		// Each supported fetch type is passed straight to the base count; unknown types, including
		// -1 from the older path, throw.
		switch (queryFetchType) {
			case 1 :
				count = super.fetchCount(queryFetchType);
				break;
			case 2 :
				count = super.fetchCount(queryFetchType);
				break;
			case 3 :
				count = super.fetchCount(queryFetchType);
				break;
			case 5 :
				count = super.fetchCount(queryFetchType);
				break;
			default :
				throw new VWException("vw.api.QQBadType", "VWQueueQuery unsupported type of fetch");
		}

		return count;
	}
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
	 * the original as its cause, so callers need not declare it.
	 */
	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			NoClassDefFoundError error = new NoClassDefFoundError();
			error.initCause(ex);
			throw error;
		}
	}


	static Class workObjectClass;
	static Class queueElementClass;
	static Class instructionElementClass;
	static Class stepElementClass;

	public static String _get_FILE_DATE()
	{
		return "$Date:   09 Sep 2008 14:10:40  $";
	}
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   builder  $";
	}
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.54  $";
	}
}
