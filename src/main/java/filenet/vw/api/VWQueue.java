package filenet.vw.api;

import filenet.vw.base.VWObjectNotFoundException;
import filenet.vw.base.VWString;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.VWCommandSession;

import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *
 * This class represents a VWQueue
 *
 * A queue holds work objects that are waiting for a
 * certain type of action. The elements of a queue are read through a
 * VWQueueQuery.
 * <p>
 * A queue is one of three types: process, user centric or system
 * (see QUEUE_TYPE_PROCESS, QUEUE_TYPE_USER_CENTRIC and QUEUE_TYPE_SYSTEM).
 * <p>
 *
 */
public final class VWQueue extends VWPersistentCollection implements Serializable {

    /** Serializable value */
    private static final long serialVersionUID = 119040L;

    /**
     *	Query for elements ignoring locked elements and only returning
     *	elements the processor can read.
     */
    public final static int QUERY_NO_OPTIONS = 0;

    /**
     *	Flag for query allowing locked elements
     */
    public final static int QUERY_READ_LOCKED = 1;

    /**
     *	Flag for query allowing bound elements
     */
    public final static int QUERY_READ_BOUND = 2;

    /**
     *	Flag for query allowing unwritable elements
     */
    public final static int QUERY_READ_UNWRITABLE = 4;

    /**
     *	Flag for query locking the elements returned
     **/
    public final static int QUERY_LOCK_OBJECTS = 16;

    /**
     *	Flag for query specifying min values are inclusive
     */
    public final static int QUERY_MIN_VALUES_INCLUSIVE = 32;

    /**
     *	Flag for query specifying max values are inclusive
     */
    public final static int QUERY_MAX_VALUES_INCLUSIVE = 64;

    /**
     *	Flag for query getting the definition of the system fields
     */
    public final static int QUERY_GET_SYSTEM_FIELDS = 256;

    /**
     *	Flag for query getting the definition of the system fields
     *	translated to the user's locale
     */
    public final static int QUERY_GET_TRANSLATED_SYSTEM_FIELDS = 512;

    /**
     *	Flag for query not getting the definition of the system fields
     */
    public final static int QUERY_GET_NO_SYSTEM_FIELDS = 1024;

    /**
     *	Flag for query not getting the definition of the system fields
     *	translated to the user's locale
     */
    public final static int QUERY_GET_NO_TRANSLATED_SYSTEM_FIELDS = 2048;

    /**
     *	Flag for query to resolve the field and value names
     */
    public final static int QUERY_RESOLVE_NAMES = 8192;

    /**
     *  Constant to signify that this queue is a process queue
     */
    public final static int QUEUE_TYPE_PROCESS = 1;

    /**
     *	Constant to signify that this queue is a user centric queue
     */
    public final static int QUEUE_TYPE_USER_CENTRIC = 2;

    /**
     *  Constant to signify that this queue is a system queue
     */
    public final static int QUEUE_TYPE_SYSTEM = 3;

    protected String FSortRule = "F_SortRule";

    protected String FFifo = "F_Fifo";

    /**
     * 	Holds the String name of all the operations belonging to this queue.
     */
    protected String[] operationNames = null;

    /**
     * 	Holds the type of queue this object represents. There
     * 	are 3 possible types.	User, Process, System
     */
    protected int queueType = 0;

    /**
     * 	Holds the user id.
     **/
    protected int userId = 0;

    /**
     *	Holds the number that the default buffercount will use for
     *	every fetch into the datacache for this queue in the case
     *	where the buffercount has not been specifically set.
     *	Default is 50.
     **/
    protected int bufferSize = 50;

    /** Holds flag to tell us if this is a connector queue */
    protected boolean isConnectorQueue = false;

    /**
     * _get_FILE_DATE
     **/
    public static String _get_FILE_DATE() {
        // RCS keyword --- DO NOT EDIT BY HAND
        return "$Date:   09 Sep 2008 14:10:40  $";
    }

    /**
     * _get_FILE_AUTHOR
     **/
    public static String _get_FILE_AUTHOR() {
        // RCS keyword --- DO NOT EDIT BY HAND
        return "$Author:   devuser1  $";
    }

    /**
     * _get_FILE_REVISION
     **/
    public static String _get_FILE_REVISION() {
        // RCS keyword --- DO NOT EDIT BY HAND
        return "$Revision:   1.123  $";
    }

    /**
     * Constructor
     * <p>
     * @param theName			Name of the queue.
     * @param session			ServiceSession.
     * @param theQueueType		Type of the queue.
     * @param theServerId		Server Id of the user centric queue.
     * @param isConnectorQueue	Whether the queue is that of a connector.
     * @exception VWException
     */
    protected VWQueue(String theName, VWSession session, int theQueueType,
            int theServerId, boolean isConnectorQueue) throws VWException {
        super(theName, session, theServerId);
        // queue type.
        this.queueType = theQueueType;
        // Is this a connector queue.
        this.isConnectorQueue = isConnectorQueue;
    }

    /**
     * Get the type of the queue.
     *
     * @return Queue type. VWQueue.QUEUE_TYPE_SYSTEM, VWQueue.QUEUE_TYPE_USER_CENTRIC, or VWQueue.QUEUE_TYPE_PROCESS
     *  @exception VWException
     */
    public int getQueueType() throws VWException {
        // return queue type
        return this.queueType;
    }

    /**
     * Get Count : Returns the number of work objects in the queue.
     *
     *  @return Number of Work Objects in the queue.
     *  @exception VWException
     */
    public int getCount() throws VWException {
        //set the flag
        boolean readVersions = false;
        //user centric queue
        if (userCentricServer > -1) {
            readVersions = true;
        }
        return cmdSession.getQueueDepth(viewId, readVersions);
    }

    /**
     * Fetch Count : Fetch the count directly from the server.
     *
     *  @return Number of Work Objects in the queue.
     *  @exception VWException
     */
    public int fetchCount() throws VWException {
        //set the flag
        boolean readVersions = false;
        //user centric queue
        if (userCentricServer > -1) {
            readVersions = true;
        }
        return cmdSession.getQueueDepth(viewId, readVersions);
    }

    /**
     * Get the service and name
     * @param	serviceName			The service name.
     * @param	isolatedRegion		The isolated region.
     * @return	The service and names
     */
    protected String getDestination(String serviceName, int isolatedRegion) {
        // Builds the Queue Name
        return VWCommandSession.queueDestination(serviceName, isolatedRegion, name,
                this.userCentricServer);
    }

    /**
     *   Returns a queue query on the queue associated with this instance.
     *
     *	@param indexName	String A String defining the index to query against.
     *							See fetchIndexFields() for the indexes associated with a queue.
     * @param minValues Min values for the indexName.
     * @param maxValues	Max values for the indexName.
     * @param queryFlags  0  - No special options or {QUERY_READ_LOCKED|QUERY_READ_BOUND|QUERY_READ_UNWRITABLE|QUERY_LOCK_OBJECTS|
     * 								QUERY_MIN_VALUES_INCLUSIVE|QUERY_MAX_VALUES_INCLUSIVE|QUERY_GET_SYSTEM_FIELDS|QUERY_GET_TRANSLATED_SYSTEM_FIELDS|
     * 								QUERY_GET_NO_SYSTEM_FIELDS|QUERY_GET_NO_TRANSLATED_SYSTEM_FIELDS|QUERY_RESOLVE_NAMES}
     * @param filter	null for no filter, or an expression to filter out some of the data.
     * @param substitutionVars    array of substitution variables
     *					<p> null  - if no substitution variables
     * @return 			VWQueueQuery
     * @exception VWException
     */
    public VWQueueQuery startQuery(String indexName, Object[] minValues,
            Object[] maxValues, int queryFlags, String filter, Object[] substitutionVars)
            throws VWException {
        // cache keyfields.
        if (indexName != null && indexName.length() > 0 && !FWobNum.equals(indexName)
                && !FSortRule.equals(indexName) && !FFifo.equals(indexName)) {
            fetchIndexKeyFields(indexName);
        }
        // start a query
        return new VWQueueQuery(this, authorStr(indexName), minValues, maxValues,
                queryFlags, filter, substitutionVars, 2);
    }

    /**
     *   Returns a queue query on the queue associated with this instance.
     *
     * @param indexName	String A String defining the index to query against.
     *							See fetchIndexFields() for the indexes associated with a queue.
     * @param minValues Min values for the indexName.
     * @param maxValues	Max values for the indexName.
     * @param queryFlags  0  - No special options or a combination of the QUERY_ flags
     * @param filter	null for no filter, or an expression to filter out some of the data.
     * @param substitutionVars    array of substitution variables
     *					<p> null  - if no substitution variables
     * @param fetchType 	Fetch type for the elements of the query. See VWFetchType.
     * @return 			VWQueueQuery
     * @exception VWException Thrown if the fetch type is not valid for a queue.
     *
     */
    public VWQueueQuery createQuery(String indexName, Object[] minValues,
            Object[] maxValues, int queryFlags, String filter, Object[] substitutionVars, int fetchType)
            throws VWException {
        // cache keyfields.
        if (indexName != null && indexName.length() > 0 && !FWobNum.equals(indexName)
                && !FSortRule.equals(indexName) && !FFifo.equals(indexName)) {
            fetchIndexKeyFields(indexName);
        }

        if (VWFetchType.isValid(fetchType)&& (fetchType != 4)) {
            // start a query
            return new VWQueueQuery(this, authorStr(indexName), minValues, maxValues,
                   queryFlags, filter, substitutionVars, 2,
                     bufferSize, fetchType);
        } else
            throw new VWException(
                    "vw.api.VWQueuefetchTypeInvalid",
                    "Fetch type for VWQueue is not valid. {0}", new Integer(fetchType));
    }

    /**
     *		Returns a handle to the session used to instantiate the object
     *		(VWQueue) on which this method is invoked.
     *
     *	@return  VWSession object
     *
     */
    public VWSession getServiceSession() {
        return this.serviceSession;
    }

    /**
     *	Fetches the queue definition.
     *
     *	@return  Queue definition
     *  @exception VWException
     *
     */
    public VWQueueDefinition fetchQueueDefinition() throws VWException {
        VWQueueDefinition queueDef = this.cmdSession.getQueueDefinition(this.getAuthoredName());
        queueDef.setSession(this.getSession());
        return queueDef;
    }

    /**
     *	Returns the translated names of the exposed fields of the queue.
     *
     *	@return  Queue Fields
     *  @exception VWException
     *
     */
    public String[] fetchQueueFields() throws VWException {
        String[] transFields = this.cmdSession.getExposedFields(this.getAuthoredName());
        return translateArr(transFields);
    }

    /**
     *	Returns array of queue index names.
     *
     *  @return  Queue Index Fields
     *  @exception VWException
     *
     */
    public String[] fetchIndexFields() throws VWException {
        String aIndex = null;
        Hashtable ihash = cmdSession.getIndexFields(this.getAuthoredName());
        Enumeration ikeys = ihash.keys();
        int count = ihash.size();
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            if (ikeys.hasMoreElements()) {
                aIndex = (String) ikeys.nextElement();
                result[i] = aIndex;
            }
        }
        return translateArr(result);
    }

    /**
     *	Returns array of queue index key fields for a specific index.
     *
     *		@param indexField   Index name for which you want the key fields.
     *			See fetchIndexFields() for a list of possible indexes.
     *	  @return  Index key fields for the index {@code indexField}
     * 	 @exception VWException
     *
     */
    public String[] fetchIndexKeyFields(String indexField) throws VWException {
        if (indexField == null)
            throw new VWException("vw.api.VWQueuefetchIndexKeyFieldsBadName",
                    "Index field parameter is null.");

        Hashtable ihash = cmdSession.getIndexFields(this.getAuthoredName());
        String result[] = (String[]) ihash.get(authorStr(indexField));
        if (result == null)
            throw new VWException("vw.api.VWQueuefetchIndexKeyFieldsNoIndexFound",
                    "Index name not found. Index names are case sensitive. Check spelling and case.");
        return translateArr(result);
    }

    /**
     *	Returns the queue statistics for a queue based on the time interval specified.
     *
     *		@param startTime     Beginning date when you want to see queue stats.
     *		@param endTime         Ending date when you want to see queue statistics.
     *		@param timeUnits		Time unit of the statistics, a valid VWTimeUnitType value.
     *	 @return  Queue statistics
     *	 @exception VWException
     *
     */
    public VWQueueStats fetchStatistics(Date startTime, Date endTime,
            int timeUnits) throws VWException {
        // check the time unit
        if (VWTimeUnitType.isValid(timeUnits) == false)
            throw new VWException("vw.api.VWQueueInvalidTimeUnitType",
                    "Invalid time unit type.");
        // fetch
        VWQueueStats result = cmdSession.getQueueStatistics(this.viewId,
                startTime, endTime, timeUnits);
        result.setClassName(this.name);
        result.setSession(this.cmdSession);
        return result;
    }

    /**
     * Returns a string representation of the object (VWQueue).
     *
     *  @return  String String representation of the object (VWQueue)
     */
    public String toString() {
        // just return queue name.
        return getName();
    }

    /*
        * setBufferSize
        * <p>
        * sets the buffersize in the java cache that queries on this queue will use.
        * @param int theNewSize New buffercount size.  Must be greater than 0.
        * @exception vw.api.VWException Thrown if bad buffersize.
        *
        */
    public void setBufferSize(int theNewSize) throws VWException {
        if (theNewSize < 1) {
            throw new VWException(
                    "vw.api.VWQueuefetchBufferSizeInvalid",
                    "Buffer size specified to fetch is not valid.");
        }
        bufferSize = theNewSize;
    }

    /**
     *	Returns the buffer count default for this queue.
     *
     *	@return   Buffer count default for this queue.
     *
     */
    public int getBufferSize() {
        return this.bufferSize;
    }

    /**
     * 	Converts a String operation name into the integer operation Id which stands for that name
     *
     *	@param theOperationName Name of the operation for which you
     *  									want the Id.
     *	@return						Id of the operation
     *	@exception VWException
     *
     */
    public int convertOperationNameToId(String theOperationName)
            throws VWException {
        // The queue operations can be translated - make sure we check for names and trans names
        if ((theOperationName == null) || (theOperationName.length() < 1))
            throw new VWException(
                    "vw.api.VWQueueConvertOToIOperationNameBad",
                    "Parameter operation name is null.");
        int id = -1;
        boolean fetchedOperations = false;
        do {
            if (null == operationNames) {
                operationNames = cmdSession.getQueueOperations(this.getAuthoredName());
                fetchedOperations = true;
            }
            if (operationNames != null) {
                for (int i = 0; i < operationNames.length; i++) {
                    if (theOperationName.equals(operationNames[i]) || theOperationName.equals(translateStr(operationNames[i])))
                        id = i;
                }
            }
            if (id == -1) {
                operationNames = null;
            }
        } while (id == -1 && !fetchedOperations);
        if (id < 0)
            throw new VWException("vw.api.VWQueueConvertOToIOperationNameNotFound",
                    "Operation name not found. {0}", theOperationName);
        return id;
    }

    /**
     * 	Convert an integer operation Id into the String operation name which stands for that Id
     *
     * 	@param theOperationId  Id of the operation for which you want the Name.
     * 	@return						Name of the operation that the Id passed in signifies
     *	@exception VWException
     */
    public String convertOperationIdToName(int theOperationId)
            throws VWException {
        String opname = null;
        boolean fetchedOperations = false;
        if (theOperationId < 0)
            throw new VWException(
                    "vw.api.VWQueueConvertIToOOperationIdBad",
                    "Operation Id is bad.  Must be greater than -1.");
        do {
            if (null == operationNames) {
                operationNames = cmdSession.getQueueOperations(this.getAuthoredName());
                fetchedOperations = true;
            }
            if (operationNames != null && theOperationId < operationNames.length) {
                opname = operationNames[theOperationId];
            }
            if (opname == null) {
                operationNames = null;
            }
        } while (opname == null && !fetchedOperations);
        // we save the operation names in each queue object for later use.
        if ((opname == null) || (opname.length() < 1))
            throw new VWException("vw.api.VWQueueConvertIToOOperationIdNotFound",
                    "Operation Id not found.");
        return translateStr(opname);
    }

    /**
     * 	Fetches the queue operation names
     *
     * 	@return						Returns an array of Operation Names
     *	@exception VWException
     */
    public String[] fetchOperationNames() throws VWException {
        // system queues don't have operation names.
        if (this.queueType == VWQueue.QUEUE_TYPE_SYSTEM)
            throw new VWException("vw.api.VWQueueNoOperationName",
                    "Operation Names don't exist on system queues.");
        // fetches the operations for the queue and caches the untranslated names.
        operationNames = cmdSession.getQueueOperations(this.getAuthoredName());
        // only the returned copy is translated.
        return translateArr(operationNames);
    }

    /**
     * 	Returns true or false to indicate whether this queue is read
     * 	from a connector or not.
     *	@return  boolean true or false
     *	@exception VWException
     */
    public boolean getIsConnectorQueue() throws VWException {
        return this.isConnectorQueue;
    }

    /*
    * Fetches some work baskets.
    * <p>
    * @param workBasketNames names of the work baskets to fetch. If the param is null, fetches all WBs for queue.
    * @return VWWorkBasket[] work basket objects, null where the fetched basket does not match the requested name.
    * @exception VWExeption
        */
    protected VWWorkBasket[] fetchSomeWorkBaskets(
            String[] workBasketNames) throws VWException {
        InternalVWWorkBasket[] _workBaskets =
                cmdSession.fetchWorkBasketsForQueue(this.classId, workBasketNames);
        int nWBs = (_workBaskets == null ? 0 : _workBaskets.length);
        VWWorkBasket[] res = new VWWorkBasket[nWBs];
        for (int i = 0; i < nWBs; i++) {
            String wbName = (_workBaskets[i] == null || _workBaskets[i].wbDef == null) ? null :
                    _workBaskets[i].wbDef.getName();
            if (wbName != null && (workBasketNames == null || wbName.trim().equals(workBasketNames[i]))) {
                res[i] = VWWorkBasket.getVWWorkBasket(_workBaskets[i], this);
            } else {
                // missing basket or not the one that was asked for
                res[i] = null;
            }
        }
        return res;
    }

    protected static VWString VSTR_NOWB =
            new VWString("vw.api.VWRolefetchInvalidWB", "WorkBasket {0} does not exist.");

    /**
     * Fetch a specific WorkBasket from the server.
     *
     * @param workBasketName WorkBasket to fetch
     * @return VWWorkBasket Workbasket object
     * @exception VWException
     */
    public VWWorkBasket fetchWorkBasket(String workBasketName) throws VWException {
        VWWorkBasket[] res = fetchSomeWorkBaskets(new String[]{workBasketName});
        if ((res == null) || (res.length == 0) || (res[0] == null)) {
            // The result was null.
            throw new VWObjectNotFoundException(VSTR_NOWB.toString(workBasketName), -1L,
                    2);
        }
        // success
        return res[0];
    }

    /**
     * Fetch all of the WorkBaskets linked to this queue.
     *
     * @return VWWorkBasket[] Array of VWWorkBasket objects
     * @exception VWException
     */
    public VWWorkBasket[] fetchWorkBaskets() throws VWException {
        return fetchSomeWorkBaskets(null);
    }
}
