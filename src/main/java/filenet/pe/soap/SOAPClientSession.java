package filenet.pe.soap;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWParticipantList;
import filenet.vw.api.VWProcess;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueStats;
import filenet.vw.api.VWReturnStackElement;
import filenet.vw.api.VWRole;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWRosterStats;
import filenet.vw.api.VWSecurityDomain;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.VWParticipantCache;
import filenet.vw.base.VWXLIFFHandler;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.server.IPECommands;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWConfigResult;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWEnvironmentDataQueryResults;
import filenet.vw.server.VWField;
import filenet.vw.server.VWInjectInfo;
import filenet.vw.server.VWLogonCredentials;
import filenet.vw.server.VWLogonResult;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWRMIRouterURL;
import filenet.vw.server.VWSecurityQueryResults;
import filenet.vw.server.VWSystemConfigInfo;
import filenet.vw.server.VWSystemWideInfo;
import filenet.vw.server.VWWorkObjectID;
import filenet.vw.server.VWWorkRecord;
import filenet.vw.soap.VWSOAPRouterURL;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 * SOAPClientSession is an implementation of IPECommands that sends each command over SOAP.
 *
 */
public class SOAPClientSession implements IPECommands, Serializable
{
	private static final long serialVersionUID = 464L;

	public static String _get_FILE_DATE() { return "$Date:   11 Sep 2008 13:28:02  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   devuser  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.33  $"; }

	private static Logger logger = Logger.getLogger("filenet.pe.soap");
	private String m_className = "SOAPClientSession";

	private String m_token		= null;
	private String m_cpName		= null;
	private VWSOAPRouterURL m_vwSoapRouterURL = null;

	/**
	 * Transient, so it is null after deserialization; getSOAPCommand rebuilds it from the router
	 * URL and token on the next command.
	 */
	protected transient IPESOAPCommand soapCmd =  null;

	private Locale clientLocale = null;

	/**
	 * Transient, so translation rebuilds the handler after deserialization as long as a client
	 * locale is set.
	 */
	private transient VWXLIFFHandler myXliff = null;

	/**
	  * Constructor.  The default constructor.
	  */
    public SOAPClientSession()
    {
    }

    /**
     * Parses the router string as an RMI router URL and keeps its router part. A string that does
     * not parse is used unchanged as the connection point name.
     */
    private String extractRealConnectionPointName(String routerString)
    {
    	String realCPName = null;
        try {
           VWRMIRouterURL routerUrl = new VWRMIRouterURL(routerString);
           realCPName = routerUrl.getRouter();
        }
        catch (Exception e) {
            realCPName = routerString;
        }
        return realCPName;
    }

	/**
	  * Creates a session that sends commands with the given token
	  * to the given SOAP router URL.
	  * @param token				session token; null is treated as empty.
	  * @param vwSoapRouterURL		the SOAP router URL.
	  */
	public SOAPClientSession(String token, VWSOAPRouterURL vwSoapRouterURL) throws VWException
	{
		// A null token is stored as empty so the SOAP command is always built with a non-null
		// token.
		if (token == null) token = "";
		m_token = token;
		m_vwSoapRouterURL = vwSoapRouterURL;
        // Throws a NullPointerException if vwSoapRouterURL is null; every later call also depends
        // on this URL.
        m_cpName = extractRealConnectionPointName(m_vwSoapRouterURL.getRouterName());
	}

	/**
	 * Creates the SOAP command lazily and only once per session; it is called only from inside the
	 * synchronized command method.
	 */
	private void getSOAPCommand()
	{
		if(soapCmd == null) {
                   soapCmd = new SOAPCommand(m_vwSoapRouterURL, m_token);
		}
	}
    /**
     * All RPCs go through here and are serialized on this session, so one session never has two
     * requests in flight. The params order must match what the server expects for each rpc name,
     * because they are sent by position.
     */
    protected synchronized Object command(String rpc, Object[] params) throws VWException
    {
    	Object res = null;
    	String m_method = "command RPC=" + rpc;

    	// The timer starts before serialization, so the timing covers encode, network round trip
    	// and decode.
    	VWTimerLog timer = new VWTimerLog(rpc);

    	try {

            // Parameters are turned into a string only at finest level, and only when there are
            // any, so that cost is skipped in normal logging.
            if(logger.isFinest())
            {
            	if(params != null && params.length > 0)
               		logger.finest(m_className, m_method, Logger.asString(params));
            }

            getSOAPCommand();

            //use soap to send out the command
            byte[] requestBytes = null;

        	// The request is encoded and the response decoded under the same rpc name, so the
        	// payload format is picked per command.
        	requestBytes = SOAPUtility.ObjectToBytes( rpc, params );

            byte[] respBytes = soapCmd.sendCommand(rpc, requestBytes);

           	res = SOAPUtility.BytesToObject(rpc, respBytes);

    	}
    	finally {
            	// The timer stops even when encoding, sending or decoding throws; the exception
            	// still reaches the caller.
            	timer.stop();
    	}
        return res;
    }

	/////////////////////////////////////////////////////////////////////////
	//	Service methods
	/////////////////////////////////////////////////////////////////////////
    /**
     * Logging on is not supported by this session; always throws.
     *
     * @param logonInfo the user's logon credentials
     *
     * @return never returns normally
     *
     * @exception VWException always thrown
     */
	public VWLogonResult logon( VWLogonCredentials logonInfo ) throws VWException
	{
		// Logon is never sent over this session; the token passed to the constructor stands in for
		// it.
		throw new VWException("orb.session.notImplementedYet", "NOT IMPLEMENTED YET");
	}

    /**
     * Does nothing for this session.
     *
     * @exception VWException Workflow Engine Exception
     */
	public void logoff() throws VWException
	{
		// Sends nothing, so any server-side session stays as it is.
		return; // do nothing
	}

    /**
     * Fetches the list of user names from the server.
     *
     * @return the user name list as a hash table
     *
     * @exception VWException Workflow Engine Exception
     */
	public Hashtable getUserNames() throws VWException
	{
		Hashtable res = null;

		// An empty array still sends the RPC with no arguments.
		res = (Hashtable)command("getUserNames", new Object[]{});
		return res;
	}

    /**
     * Returns a list of names representing users defined on the server.
     *
     * @param maxNumToReturn maximum number of records to return
     * @param queryType query type
     * @param startRecord record after which results start
     * @param searchPattern search pattern
     * @param domain the name of the domain to fetch user names for
     * @param searchType search type
     * @param sortType sort type
     * @param argFlag argument flags
     *
     * @return VWSecurityQueryResults describing the result of the query
     *
     * @exception VWException Workflow Engine Exception
     */
	public VWSecurityQueryResults fetchUserList( int maxNumToReturn, int queryType,
		String startRecord, String searchPattern, String domain,
		int searchType, int sortType, long argFlag) throws VWException
    {
    	VWSecurityQueryResults res = null;

    	res = (VWSecurityQueryResults)command("fetchUserList",
			new Object[]{new Integer( maxNumToReturn ),new Integer( queryType ),
				startRecord,
				searchPattern, domain,
				new Integer( searchType ),new Integer( sortType ),
				new Long( argFlag ) });
		return res;
    }

    /**
     * Gets server configuration.
     *
     * @return a VWConfigResult with information about the server.
     *
     * @exception VWException Workflow Engine Exception
     */
	public VWConfigResult getConfigInfo() throws VWException
	{
		VWConfigResult res = null;

		res = (VWConfigResult)command("getConfigInfo", new Object[]{});
		return res;
	}


	public Boolean recoverUser(String userName, String[] queueNames) throws VWException
	{
		Boolean res= null;
		
		res = (Boolean)command("recoverUser", new Object[]{userName,queueNames});
		return res;
	}

    /**
     * Gets Queue operation names.
     *
     * @return a string array of names for each operation in the Queue
     *
     * @exception VWException Workflow Engine Exception
     */
	public String[] getQueueOperations(String queueName) throws VWException
	{
		String[] res = null;

		res = (String[])command("getQueueOperations", new Object[]{queueName});
		return res;
	}

    /**
     * Gets Queue names.
     *
     * @param includeSystemQueues specify <tt>true</tt> if the method is to
     * return system queues, <tt>false</tt> otherwise
     * @param ignoreSecurity specify <tt>true</tt> to bypass security checking/filtering
     *
     * @return a string array of Queue names
     *
     * @exception VWException Workflow Engine Exception
     */
	public String[] getQueueNames( boolean includeSystemQueues, boolean ignoreSecurity )
	throws VWException
	{
		String[] res = null;

		res = (String[])command("getQueueNames", new Object[] {
			new Boolean( includeSystemQueues ), new Boolean( ignoreSecurity ) } );
		return res;
	}

    /**
     * Gets roster names.
     *
     * @param ignoreSecurity specify <tt>true</tt> to bypass security checking/filtering
     *
     * @return a string array of roster names
     *
     * @exception VWException Workflow Engine Exception
     */
 	public String[] getRosterNames(boolean ignoreSecurity) throws VWException
 	{
		String[] res = null;

		res = (String[])command("getRosterNames", new Object[] {
			new Boolean( ignoreSecurity ) } );
		return res;
 	}


    /**
     * Returns work class names.
     *
     * @param ignoreSecurity ignore security checking if true
     * @param baseWorkClassName base work class name
     *
     * @return string array of work class names
     *
     * @exception VWException Workflow Engine Exception
     */
	public String[] getWorkClassNames( boolean ignoreSecurity, String baseWorkClassName )
	throws VWException
	{
		String[] res = null;

		res = (String[])command("getWorkClassNames", new Object[] {
			new Boolean( ignoreSecurity ), baseWorkClassName } );
		return res;
	}

    /**
     * Returns the configuration info of the work classes.
     *
     * @return array of VWConfigInfo objects
     *
     * @exception VWException Workflow Engine Exception
     */
	public VWConfigInfo[] getWorkClassIdConfig() throws VWException
	{
		VWConfigInfo[] res = null;

		res = (VWConfigInfo[])command("getWorkClassIdConfig", new Object[] {} );
		return res;
	}

    /**
     * Returns a VWAttributeInfo object with various runtime information
     * for the region to which this Session is attached.
	 * @param nFlag attribute flags
     * @return the runtime attributes
     * @exception VWException Workflow Engine Exception
     * @see VWAttributeInfo
     */
    public VWAttributeInfo getAttributes(int nFlag) throws VWException
    {
		VWAttributeInfo res = null;

		res = (VWAttributeInfo)command("getAttributes", new Object[] {new Integer(nFlag)} );
		return res;
    }

    /**
     * Gets a process.
     *
     * @param workSpaceId workspace id
     * @param workClassId work class id
     * @param workflowNumber workflow number
     * @return the process object.
     */
    public VWProcess getProcess(int workSpaceId, int workClassId, String workflowNumber) throws VWException   {
		VWProcess res = null;

		res = (VWProcess)command("getProcess", new Object[] {
			new Integer(workSpaceId), new Integer(workClassId), workflowNumber } );
		return res;

	}

    /**
     * Gets an array of Log names.
     *
     * @return a string array of Log names
     *
     * @exception VWException Workflow Engine Exception
     */
	public String[] getLogNames() throws VWException
	{
		String[] res = null;

		res = (String[])command("getLogNames", new Object[] {} );
		return res;
	}

    /**
     * Gets the server's current version.
     *
     * @return the current version as a string value
     *
     * @exception VWException Workflow Engine Exception
     */
	public String getCurrentVersion() throws VWException
	{
		String res = null;

		res = (String)command("getCurrentVersion", new Object[] {} );
		return res;
	}

    /**
     * Returns a VWField array containing default values for new work.
     *
     * @param rosterName The name of the desired roster -- Or NULL
     *
     * @return array of VWField objects
     *
     * @exception VWException Workflow Engine Exception
     */
	public VWField[] getNewWorkObjectFields( String rosterName ) throws VWException
	{
		VWField[] res = null;

		res = (VWField[])command("getNewWorkObjectFields", new Object[] {rosterName } );
		return res;
	}

    /**
     * Fetches a collection of work elements from the server.
     *
     * @param viewId view id
     * @param queryType query type
     * @param resultType result type
     * @param maxNumToReturn retrieve up to this many records
     * @param indexName index name used for the query
     * @param minValues minimum index values
     * @param maxValues maximum index values
     * @param queryFlags query flags
     * @param preFilterSQL filter expression
     * @param substitutionVarNames substitution variables of the filter
     * @param startRecord record after which results start
     * @param rpUniqueId unique id to continue a query
     * @param userBoundQuery get user bound work
     * @param logName log name
     * @param workBasketId work basket id
     * @param sortColumn sort column
     * @param filterNames filter names
     *
     * @return the query results
     *
     * @exception VWException Workflow Engine Exception
     */
	public VWQueryResults fetch( 
		int viewId, int queryType, int resultType, int maxNumToReturn,
		String indexName, Object[] minValues, Object[] maxValues, int queryFlags,
		String preFilterSQL, Object[] substitutionVarNames,
		VWWorkRecord startRecord, double rpUniqueId,
		boolean userBoundQuery, String logName, int workBasketId, String sortColumn, String[] filterNames) 
	throws VWException
	{
		VWQueryResults res= null;

		// rpUniqueId is sent as a Double, and filterNames goes last.
		res = (VWQueryResults)command("fetch",
			new Object[]{ new Integer( viewId ), new Integer( queryType ), new Integer( resultType ),
			new Integer( maxNumToReturn ), indexName, minValues, maxValues, new Integer( queryFlags ),
			preFilterSQL, substitutionVarNames,
			startRecord, new Double( rpUniqueId ),new Boolean( userBoundQuery ),
			logName, new Integer( workBasketId ), sortColumn, filterNames} );
		return res;

	}

    /**
     * Counts the work elements that match a query.
     *
     * @param viewId view id
     * @param queryType query type
     * @param resultType result type
     * @param indexName index name used for the query
     * @param minValues minimum index values
     * @param maxValues maximum index values
     * @param queryFlags query flags
     * @param preFilterSQL filter expression
     * @param substitutionVarNames substitution variables of the filter
     * @param userBoundQuery get user bound work
     * @param logName log name
     *
     * @return number of matching records
     *
     * @exception VWException Workflow Engine Exception
     */
	public Integer fetchCount(  
		int viewId, int queryType, 
		int resultType, String indexName, Object[] minValues, Object[] maxValues,
		int queryFlags, String preFilterSQL, Object[] substitutionVarNames, 
		boolean userBoundQuery, String logName) throws VWException
	{
		Integer res = null;

		res = (Integer)command("fetchCount",
			new Object[]{new Integer( viewId ), new Integer( queryType ),
				new Integer( resultType ), indexName, minValues, maxValues, new Integer( queryFlags ),
				preFilterSQL, substitutionVarNames,  new Boolean( userBoundQuery ),logName } );
		return res;
	}

    /**
     * Returns the number of work objects which are currently in the specified queue.
     *
     * @param viewId queue view id
     * @param userBoundQuery user-bound or un-bound query
     *
     * @return number of objects in the queue
     *
     * @exception VWException Workflow Engine Exception
     */
	public Integer getQueueDepth( int viewId, boolean userBoundQuery ) throws VWException
	{
		Integer res = null;

		res = (Integer)command("getQueueDepth",
			new Object[]{new Integer( viewId),new Boolean( userBoundQuery ) } );
		return res;
	}

    /**
     * Returns the roster count.
     *
     * @param viewId roster view id
     *
     * @return number of elements in the roster
     *
     * @exception VWException Workflow Engine Exception
     */
	public Integer getRosterCount( int viewId ) throws VWException
	{
		Integer res = null;

		res = (Integer)command("getRosterCount",
			new Object[]{new Integer( viewId ) } );
		return res;
	}
    /**
     * Checks whether the specified logging option is turned on.
     *
     * @param viewId view id
     * @param loggingOption logging option to check
     *
     * @return true if the specified logging option is on; otherwise false
     *
     * @exception VWException Workflow Engine Exception
     */
	public Boolean getLoggingState(int viewId, int loggingOption) throws VWException
	{
		Boolean res = null;

		res = (Boolean)command("getLoggingState",
			new Object[]{new Integer( viewId), new Integer(loggingOption) } );
		return res;
	}

    /**
     * Writes a message to the server log.
     *
     * @param viewId view id
     * @param loggingOption logging option
     * @param message the message text to write to the log
     *
     * @exception VWException Workflow Engine Exception
     */
	public void logMessage(int viewId, int loggingOption, String message ) throws VWException
	{
		command("logMessage",
			new Object[]{new Integer( viewId), new Integer(loggingOption), message});
	}

    /**
     * Gets the lock status of work objects.
     *
     * @param viewId view id
     * @param queryType query type
     * @param wobjHandles work object ids
     * @param throwException throw on errors if true
     * @param userBoundQuery user bound query
     *
     * @return the work objects lock status
     *
     * @exception VWException Workflow Engine Exception
     */
	public Object[] getLockStatus(
		int viewId, int queryType, VWWorkObjectID[] wobjHandles, boolean throwException, boolean userBoundQuery ) 
	throws VWException
	{
		Object[] res = null;

		res = (Object[])command("getLockStatus",
			new Object[]{new Integer( viewId ), new Integer( queryType ), wobjHandles, 
				new Boolean( throwException ), new Boolean( userBoundQuery )} );
		return res;

	}


    /**
     * Update work objects and unlock.
     *
     * @param viewId view id
     * @param queryType query type
     * @param workObjectIds work objects to be saved
     * @param saveType save type
     * @param fieldValues changed values
     * @param bindAll bind all if true
     * @param userToBind user to bind
     * @param exception exception
     * @param exceptionDescription exception description
     * @param isExceptionMap true if the exception is a map
     * @param unlockAll unlock all if true
     * @param dispatchAll dispatch all if true
     * @param throwException throw on errors if true
     * @param userBoundQuery user bound query
     *
     * @return the save results
     *
     * @exception VWException Workflow Engine Exception
     */
	public Object[] unlockSave(
		int viewId, int queryType, VWWorkObjectID[] workObjectIds, int saveType, VWField[][] fieldValues,
		boolean bindAll, String userToBind,
		String exception, String exceptionDescription, boolean isExceptionMap, 
		boolean unlockAll, boolean dispatchAll, boolean throwException, boolean userBoundQuery ) 
	throws VWException
	{
		Object[] res = null;

		// Fourteen arguments are sent by position; the order of the booleans has to match the
		// server exactly.
		res = (Object[])command("unlockSave",
			new Object[]{new Integer( viewId ), new Integer( queryType ), workObjectIds, 
				new Integer( saveType ), fieldValues, new Boolean( bindAll ), userToBind,
				exception, exceptionDescription,
				new Boolean( isExceptionMap ), new Boolean( unlockAll ), new Boolean( dispatchAll ),
				new Boolean( throwException ), new Boolean( userBoundQuery ) }   );
		return res;

	}

    /**
     * Inject to roster.
     *
     * @param rosterName name of roster
     * @param fieldValues field values
     * @param rosterNames roster names
     * @param sessionName session name
     * @param transactionName transaction name
     *
     * @return the server result
     *
     * @exception VWException Workflow Engine Exception
     */
	public Boolean inject(
		String rosterName, VWField [][] fieldValues, 
		String [] rosterNames, String sessionName,
		String transactionName) 
	throws VWException
	{
		Boolean res = null;

		res = (Boolean)command("inject",
			new Object[]{ rosterName, fieldValues, 
			rosterNames, sessionName, transactionName });
		return res;

	}

    /**
     * Get inject session info.
     *
     * @param rosterName name of roster
     * @param sessionName name of session
     * @param nextName next name flag
     *
     * @return VWInjectInfo
     *
     * @exception VWException Workflow Engine Exception
     */
	public VWInjectInfo getInjectSessionInfo(
	  String rosterName, String sessionName, boolean nextName  ) 
	throws VWException
	{
		VWInjectInfo res = null;

		res = (VWInjectInfo)command("getInjectSessionInfo",
			new Object[]{ rosterName, sessionName, new Boolean(nextName) });
		return res;

	}

    /**
     * Delete inject session info.
     *
     * @param rosterName name of roster
     * @param sessionName name of session
     *
     * @return Boolean.TRUE or Boolean.FALSE
     *
     * @exception VWException Workflow Engine Exception
     */
	public Boolean deleteInjectSession(
	  String rosterName, String sessionName ) 
	throws VWException
	{
		Boolean res = null;

		res = (Boolean)command("deleteInjectSession",
			new Object[]{ rosterName, sessionName });
		return res;

	}

    /**
     * Gets fields of work objects.
     *
     * @param viewId view id
     * @param queryType query type; must be 1 or 2
     * @param workObjectIds work IDs
     * @param resultType result type
     * @param lock lock the work objects if true
     * @param overrideLock override existing locks if true
     * @param userBoundQuery user bound query
     * @param queryFlags query flags
     * @param thecommand command code
     *
     * @return the work object fields and error information
     *
     * @exception VWException Workflow Engine Exception
     */
	public Object[] getWorkElementFields( 
		int viewId, int queryType, VWWorkObjectID[] workObjectIds,  int resultType, 
		boolean lock, boolean overrideLock, boolean userBoundQuery,  
		int queryFlags, int thecommand ) 
	throws VWException
	{
		Object[] res = null;

		// Only query types 1 and 2 are sent; any other value throws without reaching the server.
		if( queryType == 2 ||
			queryType == 1 ) {
			res = (Object[])command("getWorkElementFields",
				new Object[]{new Integer( viewId ), new Integer( queryType ), workObjectIds, new Integer( resultType ), 
					new Boolean( lock ), new Boolean( overrideLock ), new Boolean( userBoundQuery ), 
					new Integer( queryFlags ), new Integer( thecommand )} );
		}
		else {
			throw new VWException( "vw.server.VWCommandSessiongetWorkElementFieldsBadQType", "Bad Query Type{0}", Integer.toString( queryType ) );
		}
		return res;
	}

    /** 
     * Get description of index attribute fields.
     *
     * @param queueName queue name
     *
     * @return the hash table of the description of index attribute fields
     *
     * @exception VWException Workflow Engine Exception
     */
	public Hashtable getIndexFields(String queueName ) throws VWException
	{
		Hashtable res = null;

		res = (Hashtable)command("getIndexFields", new Object[] { queueName });
		return res;
	}

    /** 
     * Get description of exposed fields.
     *
     * @param queueName queue name
     *
     * @return the name list of exposed fields
     *
     * @exception VWException Workflow Engine Exception
     */
	public String[] getExposedFields(String queueName ) throws VWException
	{
		String[] res = null;

		res = (String[] )command("getExposedFields", new Object[] { queueName });
		return res;
	}

    /** 
     * Terminate work objects.
     *
     * @param viewId view id
     * @param queryType query type
     * @param wobjHandles work IDs
     * @param throwException throw on errors if true
     * @param userBoundQuery user bound query
     *
     * @return the result after termination
     *
     * @exception VWException Workflow Engine Exception
     */
	public Object[] terminateWorkObject(
		int viewId, int queryType, VWWorkObjectID[] wobjHandles, 
		boolean throwException, boolean userBoundQuery ) 
	throws VWException
	{
		Object[] res = null;

		res = (Object[])command("terminateWorkObject",
			new Object[]{new Integer( viewId ), new Integer( queryType ), wobjHandles,
				new Boolean( throwException ), new Boolean( userBoundQuery )} );
		return res;
	}

    /**
     * Delete work objects.
     *
     * @param viewId view id
     * @param queryType query type
     * @param wobjHandles work IDs
     * @param overrideLock override locks for deleting
     * @param force force deletion if true
     * @param throwException throw on errors if true
     * @param userBoundQuery user bound query
     *
     * @return the result after deletion
     *
     * @exception VWException Workflow Engine Exception
     */
	public Object[] deleteWorkObject(
		int viewId, int queryType, VWWorkObjectID[] wobjHandles, boolean overrideLock,
		boolean force, boolean throwException, boolean userBoundQuery
		) 
	throws VWException
	{
		Object[] res = null;

		// The flags are sent in the order overrideLock, force, throwException, userBoundQuery;
		// changing the order would swap their meanings.
		res = (Object[])command("deleteWorkObject",
			new Object[]{new Integer( viewId ), new Integer( queryType ), wobjHandles, new Boolean( overrideLock ),
				new Boolean( force ), new Boolean( throwException )
				, new Boolean( userBoundQuery )
			} );
		return res;
	}


    /**
     * Initializes all regions.
     *
     * @exception VWException Workflow Engine Exception
     */
	public void initializeAllRegions() throws VWException
	{
		// Sends the RPC with no arguments and returns nothing.
		command("initializeAllRegions", new Object[]{});
	}

    /**
     * Initializes the region.
     *
     * @param emptyIt true to erase all work
     * @param webApp web application flag passed to the server
     *
     * @exception VWException Workflow Engine Exception
     */
	public void initializeRegion(boolean emptyIt,int webApp) throws VWException
	{
		// webApp goes to the server after emptyIt, as an Integer.
		command("initializeRegion", new Object[] { new Boolean( emptyIt ), new Integer( webApp ) });
	}

    /**
     * Removes the database.
     *
     * @exception VWException Workflow Engine Exception
     */
	public void removeDatabase() throws VWException
	{
		// Sends the RPC with no arguments and returns nothing.
		command("removeDatabase", new Object[]{});
	}
    /**
     * Gets system-wide configuration info.
     *
     * @return a configuration info object
     *
     * @exception VWException Workflow Engine Exception
     */
	public VWSystemWideInfo getSystemWideConfig() throws VWException
	{
		VWSystemWideInfo res = null;

		res = (VWSystemWideInfo)command("getSystemWideConfig", new Object[]{} );
		return res;
	}

    /**
     * Updates the system-wide configuration info.
     *
     * @param sysInfo the configuration info to store
     *
     * @exception VWException Workflow Engine Exception
     */
	public void setSystemWideConfig(VWSystemWideInfo sysInfo ) throws VWException
	{
		command("setSystemWideConfig", new Object[] { sysInfo } );
	}

    /**
     * Retrieves server configuration information.
     *
     * @param keyList a list of properties to retrieve
     *
     * @return a dictionary whose keys are those specified in keyList with each key
     * being associated with its value
     *
     * @exception VWException Workflow Engine Exception
     */
	public Hashtable fetchServerConfiguration(String[] keyList ) throws VWException
	{
		Hashtable res = null;

		res = (Hashtable)command("fetchServerConfiguration", new Object[] {keyList});
		return res;
	}

    /**
     * Short-lived cache of user info for single-name lookups.
     */
    private Hashtable userInfoCache = new Hashtable(1);
    private long storeTime = System.currentTimeMillis();

    /**
     * The cache holds single-name lookups only; a null list or a list of any other length always
     * goes to the server.
     */
    private VWEnvironmentData[] getUserInfoFromCache(String[] theUserNameList) {
    	if (theUserNameList == null || theUserNameList.length != 1) return null;// Just the first one for now.
    	// One storeTime covers the whole cache and resets on every store, so an entry can stay in
    	// use longer than 5000 ms while other names keep being fetched. Once the window has
    	// passed, only the requested name is evicted and the server is asked again.
    	if ((System.currentTimeMillis() - storeTime) > 5000) {
    		userInfoCache.remove(theUserNameList[0]);
    		return null;
    	}
    	// Returns null for a name not yet cached, which makes fetchUserInfo call the server.
    	return( (VWEnvironmentData[])userInfoCache.get(theUserNameList[0]));
    }
   /**
     * Gets user environment data.
     *
     * @param theUserNameList a list of user names.
     *
     * @return array of VWEnvironmentData objects
     *
     * @exception VWException Workflow Engine Exception
     *
     * @see #saveUserInfo
     * @see #deleteUserInfo
     */
	public VWEnvironmentData[] fetchUserInfo(String[] theUserNameList ) throws VWException
	{
                VWEnvironmentData[] theResults = getUserInfoFromCache(theUserNameList);
                if (theResults == null)
                {
                    // A null reply from the server is not stored, so the next call asks again.
                    theResults = (VWEnvironmentData[])command("fetchUserInfo", new Object[]{theUserNameList});
                    if (theResults != null && theUserNameList != null && theUserNameList.length == 1) {
                    	userInfoCache.put(theUserNameList[0], theResults);// Just the first one
                    	storeTime = System.currentTimeMillis();
                    }
                }
		return theResults;
	}

    /**
     * Saves user environment data.
     *
     * @param theUserInfo the user information to store
     *
     * @exception VWException Workflow Engine Exception
     *
     * @see #fetchUserInfo
     * @see #deleteUserInfo
     */
	public void saveUserInfo(VWEnvironmentData theUserInfo ) throws VWException
	{
		command("saveUserInfo", new Object[]{theUserInfo});
	}

    /**
     * Deletes user environment data.
     *
     * @param theUserName user name
     *
     * @exception VWException Workflow Engine Exception
     *
     * @see #fetchUserInfo
     * @see #saveUserInfo
     */
	public void deleteUserInfo(String theUserName ) throws VWException
	{
		command("deleteUserInfo", new Object[] {theUserName});
	}

    /**
     * Gets configuration information of a product.
     *
     * @param productId product id.
     *
     * @return a system configuration info object
     *
     * @exception VWException Workflow Engine Exception
     *
     * @see #transfer
     */
	public VWSystemConfigInfo getSystemConfigInfo( int productId ) throws VWException
	{
		VWSystemConfigInfo theResults = null;

		theResults = (VWSystemConfigInfo)command("getSystemConfigInfo", new Object[]{ new Integer( productId ) });
		return theResults;
	}

    /**
     * Transfers a workflow definition.
     *
     * @param systemConfigInfo system configuration
     * @param wflDefinition workflow definition
     * @param theWFDocKey workflow document key
     * @param theLinked linked flag
     * @param theMakeNewWorkSpace make a new workspace if true
     * @param productId product ID
     *
     * @return the transfer result
     *
     * @exception VWException Workflow Engine Exception
     *
     * @see #getSystemConfigInfo
     */
	public VWTransferResult transfer(
		VWSystemConfigInfo systemConfigInfo, 
		VWWorkflowDefinition wflDefinition, 
		String theWFDocKey, boolean theLinked, boolean theMakeNewWorkSpace, int productId) throws VWException
	{
		VWTransferResult res = null;

		// The boolean and int arguments are boxed in the order the server reads them by position.
		res = (VWTransferResult)command(
			"transfer", 
			new Object[]{systemConfigInfo, wflDefinition, theWFDocKey, 
				new Boolean( theLinked ), new Boolean( theMakeNewWorkSpace), 
				new Integer( productId )});
		return res;
	}

	public VWTransferResult transferWorkflowCollection(
		String wfCollectionStr,  String theWFDocKey, 
		boolean theLinked, boolean theMakeNewWorkSpace) throws VWException
	{
		VWTransferResult res = null;

		res = (VWTransferResult)command(
			"transferWorkflowCollection",
			new Object[]{wfCollectionStr, theWFDocKey, 
				new Boolean( theLinked ), new Boolean( theMakeNewWorkSpace)});
		return res;

	}

    /**
     * Gets roster configuration information.
     *
     * @param theRosterName roster name
     * @return roster definition
     * @exception VWException Workflow Engine Exception
     * @see #getRosterNames
     */
	public VWRosterDefinition getRosterDefinition(String theRosterName ) throws VWException
	{
		VWRosterDefinition theResults = null;

		// The roster name goes to the server unchanged; a null name is sent as null.
		theResults = (VWRosterDefinition)command("getRosterDefinition", new Object[]{theRosterName });
		return theResults;
	}

    /**
     * Gets queue configuration information.
     *
     * @param theQueueName queue name
     * @return queue definition
     * @exception VWException Workflow Engine Exception
     * @see #getQueueNames
     */
	public VWQueueDefinition getQueueDefinition(
		String theQueueName ) 
	throws VWException
	{
		VWQueueDefinition theResults = null;

		// The queue name goes to the server unchanged.
		theResults = (VWQueueDefinition)command( "getQueueDefinition", new Object[]{ theQueueName });
		return theResults;
	}

    /**
     * Gets log configuration information.
     *
     * @param theLogName log name
     * @return log definition
     * @exception VWException Workflow Engine Exception
     * @see #getLogNames
     */
	public VWLogDefinition getLogDefinition(String theLogName) throws VWException
	{
		VWLogDefinition logDef = null;

		// The log name goes to the server unchanged.
		logDef = (VWLogDefinition)command( "getLogDefinition", new Object[]{theLogName });
		return logDef;
	}

    /**
     * Reject a work object.
     * @param viewId view id
     * @param queryType query type
     * @param workObjectId work object id
     * @param saveType save type
     * @exception VWException Workflow Engine Exception
     */
	public void doReject(
		int viewId, int queryType, VWWorkObjectID workObjectId, int saveType) throws VWException
	{
		// Nothing is returned, so a failure shows up only as a thrown VWException.
		command( "doReject",
			new Object[] {new Integer( viewId ), new Integer( queryType ), workObjectId, new Integer( saveType) });
	}

    /**
     * Reassign a work object.
     * @param viewId view id
     * @param queryType query type
     * @param workObjectId work object id
     * @param saveType save type
     * @param domainName domain name
     * @param participantName participant to reassign to
     * @param delegateFlag delegate if true
     * @param queueName queue name
     * @param fieldValues field values
     * @param exception exception
     * @param exceptionDescription exception description
     * @param isExceptionMap true if the exception is a map
     * @param throwException throw on errors if true
     * @param userBoundQuery user bound query
     * @param argFlag argument flags
     * @exception VWException Workflow Engine Exception
     */
	public void doReassign(
		int viewId, int queryType, VWWorkObjectID workObjectId, int saveType, 
		String domainName, String participantName, 
		boolean delegateFlag, String queueName, VWField[] fieldValues,
		String exception, String exceptionDescription, 
		boolean isExceptionMap, boolean throwException, 
		boolean userBoundQuery, long argFlag) throws VWException
	{
		// argFlag is sent as a Long in last place, after userBoundQuery.
		command("doReassign",
			new Object[]{ new Integer( viewId ), new Integer( queryType ), workObjectId, new Integer( saveType ),
			domainName, participantName, new Boolean( delegateFlag ), queueName, fieldValues, exception,
			exceptionDescription, new Boolean( isExceptionMap  ), new Boolean( throwException ), 
			new Boolean( userBoundQuery ), new Long( argFlag) });
	}

    /**
     * Returns a work object.
     * @param viewId view id
     * @param queryType query type
     * @param workObjectId work object id
     * @param saveType save type
     * @param fieldValues field values
     * @param exception exception
     * @param exceptionDescription exception description
     * @param isExceptionMap true if the exception is a map
     * @param throwException throw on errors if true
     * @param userBoundQuery user bound query
     * @exception VWException Workflow Engine Exception
     */
	public void doReturn(
		int viewId, int queryType, VWWorkObjectID workObjectId, int saveType, 
		VWField[] fieldValues, String exception, String exceptionDescription, 
		boolean isExceptionMap, boolean throwException, boolean userBoundQuery) throws VWException
	{
		command( "doReturn",
			new Object[] { new Integer( viewId ), new Integer( queryType ), workObjectId, new Integer( saveType ), 
				fieldValues, exception, exceptionDescription,
				new Boolean( isExceptionMap ), new Boolean( throwException ), 
				new Boolean( userBoundQuery) });
	}

    /** 
     * Gets queue statistical info.
     * @param viewId queue view id
     * @param startTime begin with this date
     * @param endTime end with this date
     * @param timeUnits time units
     * @return statistical info of the queue
     * @exception VWException Workflow Engine Exception 
     * @see #getRosterStatistics
     */ 
	public VWQueueStats getQueueStatistics(
		int viewId, Date startTime , Date endTime, int timeUnits   ) 
	throws VWException
	{
		VWQueueStats theResults = null;

		theResults = (VWQueueStats)command(
			"getQueueStatistics",
			new Object[]{ new Integer( viewId ), startTime, endTime, new Integer( timeUnits ) });
		return theResults;

	}

    /** 
     * Gets roster statistical info.
     * @param viewId roster view id
     * @param startTime begin with this date
     * @param endTime end with this date
     * @param timeUnits time units
     * @return statistical info of the roster
     * @exception VWException Workflow Engine Exception 
     * @see #getQueueStatistics
     */ 
	public VWRosterStats getRosterStatistics(
		int viewId, Date startTime, Date endTime, int timeUnits ) 
	throws VWException
	{
		VWRosterStats theResults = null;

		theResults = (VWRosterStats)command(
			"getRosterStatistics",
			new Object[]{ new Integer( viewId ), startTime, endTime, new Integer( timeUnits )});
		return theResults;

	}

    /**
     * Determines whether the current user belongs to the specified group.
     *
     * @param groupName group name
     * @param domainName domain name
     * @param rpcArgFlag argument flags
     * @return true or false
     * @exception VWException Workflow Engine Exception
     */
	public Boolean isMemberOfGroup(
		String groupName, String domainName, long rpcArgFlag ) throws VWException
	{
		Boolean theResults = null;

		theResults = (Boolean)command( "isMemberOfGroup",
		new Object[]{ groupName, domainName, new Long( rpcArgFlag )});
		return theResults;

	}

    /**
     * Determines whether participant names belong to user or group.
     *
     * @param names participant names
     * @return true or false list
     * @exception VWException Workflow Engine Exception
     */
	public Boolean[] fetchIsGroup(String[] names ) throws VWException
	{
		Boolean[] theResults = null;

		theResults = (Boolean[])command(
			"fetchIsGroup", new Object[]{names});
		return theResults;

	}

    /**
     * Determines whether attachments are referenced.
     *
     * @param theAttachments a list of attachments to check
     *
     * @return a list which indicates whether each attachment is referenced
     *
     * @exception VWException Workflow Engine Exception
     */
	public Boolean[] fetchAttachmentIsReferenced(VWAttachment[] theAttachments ) throws VWException
	{
		Boolean[] theResults = null;

		theResults = (Boolean[])command( "fetchAttachmentIsReferenced",
		new Object[]{ theAttachments });
		return theResults;

	}

    /**
     * Fetches the work that references an attachment.
     *
     * @param theAttachment the attachment to check
     * @param theLimit maximum number of records
     * @param workClassId work class id
     * @param wobNum work object number
     *
     * @return the query results
     *
     * @exception VWException Workflow Engine Exception
     *
     * @see #fetchAttachmentIsReferenced
     */
	public VWQueryResults fetchAttachmentIsReferencedBy(VWAttachment theAttachment,
	  int theLimit,  int workClassId, String wobNum) throws VWException
	{
		VWQueryResults theResults = null;

		theResults = (VWQueryResults)command(
			"fetchAttachmentIsReferencedBy", 
				new Object[]{theAttachment, new Integer( theLimit ), new Integer( workClassId), wobNum});
		return theResults;
	}

	/**
	 * Check a VWVersion string on the server.
	 * @param vwversion version string
	 * @return true if OK
	 * @exception VWException Workflow Engine Exception
 	 */
	public Boolean checkVWVersion(String vwversion) throws VWException
	{
		Boolean theResults = null;

		theResults = (Boolean)command("checkVWVersion", new Object[]{vwversion});
		return theResults;
	}


	/**
	 * Gets new step fields for a VWVersion string.
	 * @param vwversion version string
	 * @return VWField[]
	 * @exception VWException Workflow Engine Exception
 	 */
	public VWField[] getNewStepFromVWVersion(String vwversion) throws VWException
	{
		VWField[] theResults = null;

		theResults = (VWField[])command("getNewStepFromVWVersion", new Object[]{vwversion});
		return theResults;
	}

	/**
	 * Creates a new Step Element.
	 *
	 * @exception VWException Workflow Engine Exception
	 */
	public VWField[] getNewStepElement(String workClassName, boolean returnWobNum ) throws VWException
	{
		VWField[] theResults = null;

		theResults = (VWField[])command("getNewStepElement", new Object[]{workClassName, new Boolean( returnWobNum)});
		return theResults;
	}

	/**
	 * Saves a new Step Element.
	 *
	 * @exception VWException Workflow Engine Exception
	 */
	public Object[] saveNewStepElement(VWField[] fieldValues, String workClassName , int workspaceId) throws VWException
	{
		Object[] theResults = null;

		theResults = (Object[])command("saveNewStepElement", 
			new Object[]{fieldValues, workClassName, new Integer( workspaceId)});
		return theResults;
	}
	private String m_userName = null;

	/**
	 * Gets Current User's name; the value is cached after the first call.
	 *
	 * @return the user name.
	 *
	 * @exception VWException Workflow Engine Exception
	 */
    public String getUserName() throws VWException
    {
		// The name is cached after the first successful call; a null reply is not cached, so the
		// next call asks again.
		if( m_userName == null) {
			// The cached value is kept even if the server-side user changes, as long as this
			// session object is in use.
			m_userName = (String)command("getUserName",new Object[]{ });
		}
        return m_userName;
    }

    /**
     * Asks the server every time; unlike the user name, the token is not cached.
     */
    public String getToken() throws VWException
    {
    		String theResults = null;

			theResults = (String)command("getToken", new Object[]{});
    	    return theResults;
    }


	/**
	 * clear the linked flag from a document
	 * @param theDocument the document
	 * @exception VWException Workflow Engine Exception
 	 */
	public void removeLinkFlag(String theDocument) throws VWException
	{
		command("removeLinkFlag", new Object[]{theDocument});
	}

	/**
	 * Gets the list of Configured Step Processors.
	 *
	 * @param processorType Step Processor Type
	 * @param productId product id
	 * @return a VWStepProcessorInfo[] 
	 * @exception VWException Workflow Engine Exception
	 */

	public VWStepProcessorInfo[] getStepProcessorList(int processorType, int productId)  throws VWException {
		VWStepProcessorInfo[] results = null;

		results = (VWStepProcessorInfo[])command(
			"getStepProcessorList",
			new Object[]{ new Integer( processorType ), new Integer( productId) });
		return results;
	}


	/**
	 * Gets the launch StepProcessor of a workflow.
	 *
	 * @param workflowIdentifier identifier of the workflow definition.
	 * @param productId product id
	 * @return a VWStepProcessorInfo object ... or NULL if the Step Processor is not found.
	 * @exception VWException Workflow Engine Exception
	 * 
	 */
	public VWStepProcessorInfo getLaunchStepProcessor(String workflowIdentifier, int productId) throws VWException {
		VWStepProcessorInfo results = null;

		results = (VWStepProcessorInfo)command("getLaunchStepProcessor",
			new Object[]{workflowIdentifier, new Integer( productId)});
		return results;		
	}

	/**
	 * Gets a StepProcessor whose name matches the passed string.
	 *
	 * @param processorName the name of the StepProcessor.
	 * @param productId product id
	 * @return a VWStepProcessorInfo object ... or NULL if the Step Processor is not found.
	 * @exception VWException Workflow Engine Exception
	 * 
	 */
	public VWStepProcessorInfo getStepProcessorByName(String processorName, int productId) throws VWException {
		VWStepProcessorInfo results = null;

		results = (VWStepProcessorInfo)command("getStepProcessorByName",
			new Object[]{processorName, new Integer( productId)});
		return results;
	}

	/**
	 * Gets a StepProcessor whose Id matches the passed number.
	 *
	 * @param processorId the id of the StepProcessor.
	 * @param productId product id
	 * @return a VWStepProcessorInfo object ... or NULL if the Step Processor is not found.
	 * @exception VWException Workflow Engine Exception
	 * 
	 */
	public VWStepProcessorInfo getStepProcessorById(int processorId, int productId) throws VWException {
		VWStepProcessorInfo results = null;

		results = (VWStepProcessorInfo)command("getStepProcessorById",
			new Object[]{new Integer( processorId), new Integer( productId)});
		return results;
	}


  /** 
   * Creates live work objects of a workflow.
   * 
   * @param fieldNames field names
   * @param fieldValues field values
   * @param workflowIdentifier the workflow identifier
   * @param numberToCreate the number of work objects to create 
   */
	public VWCreateLiveWOResult [] createLiveWorkObject( 
		String [] fieldNames, Object [] fieldValues, 
		String workflowIdentifier, int numberToCreate) throws VWException {

		VWCreateLiveWOResult[] results = null;
		results = (VWCreateLiveWOResult[])command("createLiveWorkObject",
			new Object[]{ fieldNames, fieldValues, workflowIdentifier, new Integer( numberToCreate ) });

		return results;
	}

	/**
	 * Return a Workflow Signature object given the workflow identifier.
     * @param workflowIdentifier the workflow identifier
     */
  	public VWWorkflowSignature getWorkflowSignature(String workflowIdentifier ) throws VWException {
		VWWorkflowSignature results = null;

		results = (VWWorkflowSignature)command("getWorkflowSignature",
			new Object[]{workflowIdentifier});

		return results;
	}

	/**
	 * Return an Array of VWWorkflowSignature objects.
	 * @param flags selection flags
     */
	public VWWorkflowSignature [] getMultipleWorkflowSignatures(int flags) throws VWException {
		VWWorkflowSignature [] results = null;

		results = (VWWorkflowSignature [])command("getMultipleWorkflowSignatures",
			new Object[]{new Integer(flags)});

		return results;
	}

	public String getFileFromServer( String fileName, int fileType)  throws VWException{
		String ss = null;
		ss = (String)command("getFileFromServer",
			new Object[]{fileName, new Integer( fileType)});
		return ss;
	}

	  /**
	   * Returns true if the client should limit the application functionality
	   * @return the limit application functionality flag
	   * @exception VWException Workflow Engine Exception
	   */
	  public Boolean getLimitApplicationFunctionalityFlag() throws VWException{

        Boolean ss = null;
        // A zero-length array is sent, which is the same as the empty arguments used elsewhere.
        ss = (Boolean)command("getLimitApplicationFunctionalityFlag",
			new Object[0]);

        return ss;
      }

	/**
	 * Returns the work class as XML.
	 * @param workSpaceId workspace id
	 * @param workflowIdentifier workflow identifier
	 * @param bAuthorForm author form flag
	 * @param bConvert convert flag
	 * @return the work class as an XML string
	 * @exception VWException Workflow Engine Exception
	 * @see #getWorkClassNames
	 */
	public String getWorkClassXML(
		int workSpaceId, String workflowIdentifier, boolean bAuthorForm, boolean bConvert) 
	throws VWException {
		String ss = null;
		ss = (String)command("getWorkClassXML",
			new Object[]{new Integer( workSpaceId), workflowIdentifier, 
				new Boolean( bAuthorForm ), new Boolean( bConvert )});
		return ss;
	}
	/**
	* Method to retrieve the actual ServerName and return to client;
	* the value is cached after the first call.
	* @return String ServerName
	* @exception VWException Workflow Engine Exception
	 */
	public String getServerName() throws VWException
	{
		// Cached like the user name; a null reply means the next call asks the server again.
		if( m_serverName == null) {
			m_serverName = (String)command("getServerName",new Object[]{ });
		}
		return( m_serverName );
	}
	private String m_serverName = null;

/**
* <tt>convertSecurityIdstoNames</tt> converts an array of security identifiers to their 
* corresponding VWParticipant objects.
* 
* @param ids                  An array of Long objects, each element of which represents a unique security identifier
* @return                     An array of VWParticipant objects.
* @exception VWException      Workflow Engine Exception
*/
	public VWParticipant[] convertSecurityIdstoNames(Long[] ids) throws VWException
	{
		VWParticipant[] thePartarr = null;
		thePartarr = (VWParticipant[])command("convertSecurityIdstoNames",
		new Object[]{ids});
	
	    return( thePartarr );
	}

/**
* <tt>convertSecurityNamestoIds</tt> converts an array of security participants names to their 
* corresponding Ids.  
*
*  @param names	The Names to convert
*  @param assignId	assign id flag
*
*  @return Long[]
*  @exception VWException Workflow Engine Exception
*/
	public Long[] convertSecurityNamestoIds(String [] names, boolean assignId) 
		throws VWException
	{
		Long[] theIds = null;
		theIds = (Long[])command("convertSecurityNamestoIds",
			new Object[]{names, new Boolean( assignId ) });
		return( theIds );
	}

	public int getSecurityType() 
	{
		// Always 1; the server is not asked.
		return 1;
	}

	public boolean isSecurityCaseSensitive()
	{
		// Always false; the server is not asked.
		return (false);
	}

	private long m_securityId = -1;
/**
* <tt>getSecurityId</tt> retrieves user id of the current user; the value is cached after the first call.
* 
* @return                     A long
* @exception VWException      Workflow Engine Exception
*/
	public long getSecurityId() throws VWException
	{
		// -1 marks "not fetched". A server id of -1 would be fetched again on every call. A null
		// reply throws a NullPointerException here.
		if( m_securityId == -1) {
			m_securityId = ((Long)command("getSecurityId",new Object[]{ })).longValue();
		}
		return( m_securityId );	
	}

	/**
	* Returns the default domain, which is always empty for this session.
	*/

    public String getDefaultDomain() throws VWException {
		// Always empty; the server is not asked.
		return( "");
	}

    /**
    * Gets the return stack objects for a work object.
    *
    * @param viewId view id
    * @param queryType query type; must be 1 or 2
    * @param workObjectId work number of the work object
    * @param userBoundQuery user bound query
    *
    * @return return stack object array
    *
    * @exception VWException Workflow Engine Exception
    */
	public VWReturnStackElement[] getReturnStackElements(
		int viewId, int queryType, VWWorkObjectID workObjectId, boolean userBoundQuery ) 
	throws VWException
	{
		// Same query type rule as getWorkElementFields: only 1 or 2 reach the server.
		if( queryType == 2 ||
			queryType == 1 ) {
			return (VWReturnStackElement[])command(
				"getReturnStackElements",
				new Object[]{ new Integer( viewId ), new Integer( queryType ), workObjectId, 
				new Boolean( userBoundQuery )});
		}
		else {
			throw new VWException( "vw.server.VWCommandSessiongetReturnStackElementsBadQType", "Bad Query Type{0}", Integer.toString( queryType ));
		}
	}

    /**	
     * Gets user environment records.
     *
     *
     * @param maxBufferSize max number of records to return
     * @param startRecord record after which results start
     * @param throwException throw on errors if true
     *
     * @return user environment query results
     *
     * @see #saveUserInfo
     * @see #deleteUserInfo
     * @see #fetchUserInfo
     *
     * @exception VWException Workflow Engine Exception
     */
	public VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(
		int maxBufferSize, VWEnvironmentData startRecord, boolean throwException) throws VWException {
		VWEnvironmentDataQueryResults res = null;

		res = (VWEnvironmentDataQueryResults)command("fetchUserEnvironmentRecords",
			new Object[]{ new Integer( maxBufferSize), startRecord, new Boolean( throwException ) });
		return res;
	}

	/**
	* Return security domains 
	*
	* @return		                  VWSecurityDomain []
	* @exception VWException          Workflow Engine Exception
 	*/
	public VWSecurityDomain [] fetchSecurityDomains() throws VWException {
		VWSecurityDomain [] theResults = null;
		theResults = (VWSecurityDomain[])command("fetchSecurityDomains",new Object[]{ });
		return( theResults );
	}

    /**
     * Transient, so after deserialization this field is null; fetchParticipants creates a new
     * cache on first use.
     */
    private transient VWParticipantCache TheParticipantCache = new VWParticipantCache();

	public VWParticipant[] fetchParticipants(
		String domainName, String[] theUserNameList, long rpcArgFlag)
	throws VWException
	{
    	String m_method = "fetchParticipants";
		// A null or empty name list returns null rather than an empty array, and nothing is sent
		// to the server.
		int nItems = (theUserNameList == null) ? 0 : theUserNameList.length;
    	// For an empty request the caller gets null instead of an empty array.
    	if (nItems == 0) return (null);
		VWParticipant[] results = new VWParticipant[nItems];
		Vector listToFetch = new Vector(nItems);
		// checkNames fills the slots of results it can answer from the cache and adds every other
		// name to listToFetch, in the order the slots are left null.
		if (TheParticipantCache == null) TheParticipantCache = new VWParticipantCache();
		TheParticipantCache.checkNames(domainName, theUserNameList, results, listToFetch);
		if (listToFetch.size() > 0) {
			// Convert to array.
			String[] realList = (String[])listToFetch.toArray(new String[0]);
			VWParticipant[] realListParticipant = null;
			realListParticipant = (VWParticipant[])command(
				"fetchParticipants",
				new Object[]{domainName, realList, new Long( rpcArgFlag )});

			int nNewItems = (realListParticipant == null) ? 0 : realListParticipant.length;
			// The server reply must line up one for one with realList; on any length mismatch the
			// error is only logged and the cache misses stay null in the returned array.
			if (nNewItems != realList.length) {
				// When the lengths differ the cache is left as it was, so the same names are
				// fetched again on the next call.
				logger.severe(m_className, m_method, "Mistmatched participant List");
			} else {
				// Put back into result array and put back into the cache.
				int j = 0;
				for (int i=0; i<nItems; ++i) {
					if (results[i] == null) {
						VWParticipant newParticipant = realListParticipant[j];
						results[i] = newParticipant;
						// Each fetched participant is cached under its domain and name, so later
						// calls for the same name skip the server.
						TheParticipantCache.put(domainName, realList[j], newParticipant);
						++j;
					}
				}
			}
		}
        return (results);
	}

	private int m_isolatedRegion = -1;

	/**
	* Return the isolated region number connected to
	*
 	*
	* @return int isolated region number
	 */
	public int getIsolatedRegion()
	{
		// -1 marks "not fetched". Any failure, including a null reply, is swallowed and the region
		// is fixed at 1 for the rest of the session.
		if( m_isolatedRegion == -1) {
			try {
				m_isolatedRegion = ((Integer)command("getIsolatedRegion",new Object[]{ })).intValue();
			}
			catch( Exception e) {
				// Fall back to region 1 when the call fails
				m_isolatedRegion = 1;
			}
		}
		return( m_isolatedRegion );
	}

	/////////////////////////////////////////////////////////////////////////////
	// SOAPClientSession specific
	/////////////////////////////////////////////////////////////////////////////

	// Connection test/////////////////////////////////////////
	public void ping() throws VWException
	{
		// No explicit ping is sent for this session
	}

	/////////////////////////////////////////////////////////////////////////////
	// VWSessionContext forwarding /////////////////////////////////
	/////////////////////////////////////////////////////////////////////////////

	public IPECommands getIPECommandsForDest(String dest) throws VWException
	{
		// This session serves every destination
        return (IPECommands)this;
	}

	/**
	*  Retrieves the service destination for
	*  this Connection Point.
	*
	*  @return   String the SOAP router URL
	*/
	public String getServiceDestination() {
	   // Throws a NullPointerException if the session was built with the default constructor,
	   // because the router URL is then null.
	   return (m_vwSoapRouterURL.toString());
	}

	/**
	*  Retrieves the Connection Point name for
	*  this Connection Point.
	*
	*  @return   String Connection Point name
	*/

	public String getConnectionPointName()	throws VWException {
		  // Null when the session was built with the default constructor.
		  return (m_cpName);
	}

	/**
	 * Convert a string to a localized string based on the client locale
	 *
	 * @param inp the string to be converted
	 * @return the localized string, or the input if none is found or no locale is set
	 */
	public String translate(String inp) throws VWException
	{
		String outp = null;

		// Without a client locale the input comes back unchanged and no handler is created.
		if (clientLocale != null) {
			// The handler is built on first use from the isolated region, which may cost one
			// server call.
			if (myXliff == null) {
				// Get Workplace server region
				int myReg = getIsolatedRegion();
				// The handler is tied to the region read at this moment; later region changes do
				// not rebuild it.
				myXliff = new VWXLIFFHandler(myReg);
			}
			outp = myXliff.getLocalizedString(clientLocale, inp);
			// A missing translation leaves the input unchanged instead of returning null.
			if (outp != null) inp = outp;
		}
		return (inp);
	}


	/**
	 * Convert a localized string to the authored string based on the client locale
	 *
	 * @param inp the localized string to be converted
	 * @return the authored string, or the input if none is found or no locale is set
	 */
	public String translateToAuthored(String inp) throws VWException
	{
		String outp = null;

		if (clientLocale != null) {
			if (myXliff == null) {
				// Get Workplace server region
				int myReg = getIsolatedRegion();
				myXliff = new VWXLIFFHandler(myReg);
			}
			outp = myXliff.getAuthoredString(clientLocale, inp);
			// A missing authored string leaves the input unchanged.
			if (outp != null) inp = outp;
		}
		return (inp);
	}


	/**
	 * Set the client locale used for translation.
	 *
	 * @param myLocale A Locale object from the client
	 */
	 public void setClientLocale(Locale myLocale) throws VWException
	{
		clientLocale = myLocale;
		// Clearing the locale drops the handler, so a later locale builds a new one from the
		// region.
		if (clientLocale == null) {
			myXliff = null;
		} else {
			// Setting a locale builds the handler right away, so the region lookup happens here
			// and not on the first translation.
			if (myXliff == null) {
				// Get Workplace server region
				int myReg = getIsolatedRegion();
				myXliff = new VWXLIFFHandler(myReg);
			}
		}
	}


	/*
	* Get the client locale used for translation.
	 *
	 * @return A Locale object from the client
	 */
	 public Locale getClientLocale() throws VWException
	{
		return (clientLocale);
	}

	/**
	 * Gets a list of available locale strings.
	 *
	 * @return An array of strings
	 */
	 public String[] getAvailableLocales() throws VWException
	{
		String[] resStrings = null;

        resStrings = (String[])command("getAvailableLocales",new Object[]{ });

	    return (resStrings);
	}


	/**
	 * Gets the locale string of this server
	 *
	 * @return A string
	 * @exception VWException Workflow Engine Exception 
	 */
	 public String getServerLocale() throws VWException
	{
		String resStrings = null;
        resStrings = (String) command("getServerLocale",new Object[]{ });
	    return (resStrings);
	}



    /**
    * Gets all participants assigned to the specified role.
    * @param roleName The role name.
    * @param appSpaceName The applicationSpace name.
    * @return A VWParticipantList List of participants assigned to the role.
    * @exception VWException  Workflow Engine Exception
    */
    public VWParticipantList fetchRoleParticipants( String roleName, String appSpaceName ) throws VWException{
        VWParticipantList list = (VWParticipantList)command("fetchRoleParticipants",new Object[]{roleName, appSpaceName});
        return (list);
    }

    /**
    * Gets all participants assigned to the specified role.
    * @param roleName The role name.
    * @param appSpaceName The applicationSpace name.
    * @param isRuntimeCaller true if called at runtime.
    * @return A VWParticipantList List of participants assigned to the role.
    * @exception VWException  Workflow Engine Exception
    */
    public VWParticipantList fetchRoleParticipantsEx( String roleName, String appSpaceName, boolean isRuntimeCaller ) throws VWException{
        VWParticipantList list = (VWParticipantList)command("fetchRoleParticipantsEx",new Object[] { roleName, appSpaceName, new Boolean(isRuntimeCaller) } );
        return (list);
    }


    /**
    * Returns the privileges of the current user.
    * @return int which is a bit mask, or 0 if none was returned.
    * @exception VWException  Workflow Engine Exception
    */
    public int fetchPrivileges() throws VWException
    {
        Integer bitMask = (Integer)command("fetchPrivileges",new Object[]{ });
        // A null reply is reported as 0, meaning no privileges.
        if( bitMask != null) {
          return (bitMask.intValue());
        }
        return 0;
    }

    /**
    * Returns a VWRole instance with a list of matched participants.
    * @param roleName The role name.
    * @param appSpaceName The applicationSpace name.
    * @return A VWRole instance with a list of matched participants.
    * @exception VWException Workflow Engine Exception
    */
    public VWRole fetchMyRole(String roleName, String appSpaceName) throws VWException {
        // A null server reply is returned as null.
        return (VWRole)command("fetchMyRole",new Object[]{roleName,appSpaceName});
    }

    /**
    * Returns an array of VWRole instances each with a list of matched participants.
    * @param shortName The role short name.
    * @param appSpaceName The applicationSpace name.
    * @return VWRole[].
    * @exception VWException Workflow Engine Exception
    */
    public VWRole[] fetchMyRoles(String shortName, String appSpaceName) throws VWException {
        return (VWRole[]) command("fetchMyRoles",new Object[]{shortName,appSpaceName});
    }

    /**
    * Returns the group names which include the user as a member.
    * @param userName  The user name for checking group membership.
    * @return String[] list of Group Names.
    * @exception VWException Workflow Engine Exception
    */
    public String[] fetchMemberOf(String userName) throws VWException {
        return (String[]) command("fetchMemberOf",new Object[]{userName});
    }

    /**
    * Fetches a work basket.
    * @param roleName The role name that owns the work basket.
    * @param appSpaceName The appspace name
    * @param queueClassId The id of the backing queue
    * @param workBasketName The work basket name
    * @return InternalVWWorkBasket.
    * @exception VWException Workflow Engine Exception
    */
    public InternalVWWorkBasket fetchMyWorkBasket(String roleName, String appSpaceName, int queueClassId, String workBasketName) throws VWException {
        // queueClassId is boxed in third place, between appSpaceName and workBasketName.
        return (InternalVWWorkBasket) command("fetchMyWorkBasket",new Object[]{roleName,appSpaceName, new Integer( queueClassId), workBasketName});
    }

    /**
    * Fetches the work baskets for a role.
    * @param roleName The role name
    * @param appSpaceName The appspace name
    * @return An Array of InternalVWWorkBasket objects.
    * @exception VWException Workflow Engine Exception
    */
    public InternalVWWorkBasket[] fetchMyWorkBaskets(String roleName, String appSpaceName) throws VWException {
        return (InternalVWWorkBasket[]) command("fetchMyWorkBaskets",new Object[]{roleName,appSpaceName});
    }

    /**
    * Fetches the specified work baskets for the queue
    * @param queueClassId The id of the queue
    * @param workBasketNames The work basket names
    * @return An array of InternalVWWorkBasket objects.
    * @exception VWException Workflow Engine Exception
    */
    public InternalVWWorkBasket[] fetchWorkBasketsForQueue(int queueClassId, String[] workBasketNames) throws VWException {
        return (InternalVWWorkBasket[]) command("fetchWorkBasketsForQueue",new Object[]{new Integer(queueClassId), workBasketNames});
    }

}
