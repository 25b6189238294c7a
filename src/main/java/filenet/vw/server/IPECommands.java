package filenet.vw.server;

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

import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Contains necessary constants and method definitions for the various commands that can be sent to
 * the server-side of the VWSession interface.
 */
public interface IPECommands
{ // begin IPECommands

	// query types
	int QUERYTYPE_ROSTER = 1;
	/**
	 * QUERYTYPE_ values are distinct codes passed as the queryType argument of fetch, fetchCount
	 * and related calls, so they must not be combined.
	 */
	int QUERYTYPE_QUEUE = 2;
	int QUERYTYPE_LOG = 3;

	// result types
	int RESULTTYPE_FULLWORKOBJECT = 1;
	/**
	 * RESULTTYPE_ values are distinct codes, not bit flags.
	 */
	int RESULTTYPE_INSTRUCTION = 2;
	int RESULTTYPE_QUEUEELEMENT = 3;
	int RESULTTYPE_ROSTERELEMENT = 4;
	int RESULTTYPE_STEPELEMENT = 5;
	int RESULTTYPE_STEPELEMENTPLUS = 6;
	int RESULTTYPE_LOGELEMENT = 7;

	// save types
	int SAVETYPE_NONE = 0;
	/**
	 * SAVETYPE_NONE is 0, so a zero save type means that nothing is saved.
	 */
	int SAVETYPE_WORKOBJECT = 1;
	int SAVETYPE_INSTRUCTION = 2;
	int SAVETYPE_STEPELEMENT = 3;

	// step operation flags
	int DO_RETURN = 1;
	/**
	 * DO_RETURN, DO_REASSIGN and DO_DELEGATE are distinct powers of two (1, 2 and 4), so they can
	 * be OR-ed together and tested with a mask. A new flag needs the next free bit.
	 */
	int DO_REASSIGN = 2;
	int DO_DELEGATE = 4;

	// query flags
	int QUERY_GET_SYSTEM_FIELDS = 256;
	/**
	 * The query flags start at bit 8 (256 and 512), clear of the low bits, so both can be OR-ed
	 * into one flags value. For example, 256 | 512 = 768 requests both.
	 */
	int QUERY_GET_TRANSLATED_SYSTEM_FIELDS = 512;
	
	/**
	 * Logs into the system for the session.
	 * 
	 * @param credentials The credentials of the user.
	 * @return the logon result.
	 */
	VWLogonResult logon(VWLogonCredentials credentials) throws VWException;

	/**
	 * Logs off of the system.
	 */
	void logoff() throws VWException;

	/**
	 * Gets the user names.
	 * 
	 * @return a table of user names.
	 */
	Hashtable getUserNames() throws VWException;
	
	/**
	 * Fetches the configuration information required to start a Session.
	 * 
	 * @return the configuration result.
	 */
	VWConfigResult getConfigInfo() throws VWException;

	/**
	 * Recovers a user.
	 * 
	 * @param userName
	 * @param queueNames
	 * @return true if user found
	 * @throws VWException
	 */
	Boolean recoverUser(String userName, String[] queueNames) throws VWException;

	/**
	 * Gets the names of the queues.
	 * 
	 * @param includeSystemQueues Whether or not to include system queues.
	 * @param ignoreSecurity Whether or not to ignore security.
	 * @return the queue names
	 */
	String[] getQueueNames(boolean includeSystemQueues, boolean ignoreSecurity) throws VWException;

	/**
	 * Gets the names of the rosters.
	 * 
	 * @param ignoreSecurity Whether or not to ignore security.
	 * @return the roster names.
	 */
	String[] getRosterNames(boolean ignoreSecurity) throws VWException;

	/**
	 * Gets the work class names.
	 * 
	 * @param ignoreSecurity whether to ignore security.
	 * @param baseWorkClassName value used to filter the set of work class names.
	 * @return list of work class names.
	 */
	String[] getWorkClassNames(boolean ignoreSecurity, String baseWorkClassName) throws VWException;

	/**
	 * Gets attributes.
	 * 
	 * @param attributeType
	 * @return VWAttributeInfo
	 */
	VWAttributeInfo getAttributes(int attributeType) throws VWException;

	/**
	 * Every method of this interface can report server-side failure through VWException.
	 */
	VWProcess getProcess(int workSpaceId, int workClassId, String workflowNumber) throws VWException;

	/**
	 * Gets a list of log names.
	 * 
	 * @return a list of Log names
	 */
	String[] getLogNames() throws VWException;

	/**
	 * Gets the operations of a queue.
	 * 
	 * @param queueName
	 * @return a list of queue operation names.
	 */
	String[] getQueueOperations(String queueName) throws VWException;

	/**
	 * Returns the current version of the server.
	 * 
	 * @return the version
	 */
	String getCurrentVersion() throws VWException;

	/**
	 * Returns the fields of a new work object of a work class.
	 * 
	 * @param workClassName
	 * @return a list of work object fields.
	 */
	VWField[] getNewWorkObjectFields(String workClassName) throws VWException;

	/**
	 * Fetches a set of rows based on a query.
	 */
	VWQueryResults fetch(int viewId, int queryType, int resultType, int maxNumToReturn, String indexName, Object[] minValues, Object[] maxValues, int queryFlags, String preFilterSQL, Object[] substitutionVarNames, VWWorkRecord startRecord,
			double rpUniqueId, boolean userBoundQuery, String logName, int workBasketId, String sortColumn, String[] filterNames) throws VWException;

	
	/**
	 * Counts the rows matching a query.
	 * @return Count of rows based on query filter.
	 */
	Integer fetchCount(int viewId, int queryType, int resultType, String indexName, Object[] minValues,
			Object[] maxValues, int queryFlags, String preFilterSQL, Object[] substitutionVarNames, boolean userBoundQuery, String logName) throws VWException;

	/**
	 * argFlag is a long, unlike the int slot and row arguments around it.
	 */
	VWSecurityQueryResults fetchUserList(int maxNumToReturn, int queryType, String startRecord, String searchPattern,
			String domain, int searchType, int sortType, long argFlag) throws VWException;

	/**
	 * Gets the depth of a queue.
	 * 
	 * @param viewId slot number of the queue
	 * @param userBoundQuery
	 * @return the depth of the queue
	 */
	Integer getQueueDepth(int viewId, boolean userBoundQuery) throws VWException;

	/**
	 * Gets the count of a roster.
	 * 
	 * @param viewId
	 * @return the roster count.
	 */
	Integer getRosterCount(int viewId) throws VWException;
	
	Boolean getLoggingState(int viewId, int loggingOption) throws VWException;

	void logMessage(int viewId, int loggingOption, String message) throws VWException;

	/**
	 * The workObjectIds array parameter uses the C-style array declaration, which is the same type
	 * as VWWorkObjectID[].
	 */
	Object[] getLockStatus(int viewId, int queryType , VWWorkObjectID workObjectIds[], boolean throwException, boolean userBoundQuery) throws VWException;

	/**
	 * fieldValues is two-dimensional, so each work object in workObjectIds can carry its own array
	 * of fields.
	 */
	Object[] unlockSave(int viewId, int queryType, VWWorkObjectID[] workObjectIds,
			int saveType, VWField[][] fieldValues, boolean bindAll, String userToBind, String exception, String exceptionDescription, boolean isExceptionMap, boolean unlockAll, boolean dispatchAll, boolean throwException,boolean userBoundQuery) throws VWException;

	/**
	 * fieldValues is two-dimensional, which allows one field array per entry.
	 */
	Boolean inject(String rosterName, VWField[][] fieldValues, String[] rosterNames, String sessionName, String transactionName)
			throws VWException;

	VWInjectInfo getInjectSessionInfo(String rosterName, String sessionName, boolean nextName)
			throws VWException;

	Boolean deleteInjectSession(String rosterName, String sessionName) throws VWException;
	 
	VWField[] getNewStepElement(String workClassName, boolean returnWobNum) throws VWException;

	/**
	 * This returns an Object array, so callers must cast each element.
	 */
	Object[] saveNewStepElement(VWField[] fieldValues, String workClassName, int workspaceId) throws VWException;

	/**
	 * Fetches the fields for a new step element.
	 * 
	 * @param version
	 * @return An array of VWFields.
	 */
	VWField[] getNewStepFromVWVersion(String version) throws VWException;

	/**
	 * Checks the version of this server.
	 * @return True if the server is at a level compatible with the client.
	 */
	Boolean checkVWVersion(String version) throws VWException;

	/**
	 * The result is an untyped Object array, so callers depend on its element order.
	 */
	Object[] getWorkElementFields(int viewId, int queryType, VWWorkObjectID[] workObjectIds, int resultType , boolean lock, 
									boolean overrideLock, boolean userBoundQuery, int queryFlags, int thecommand) throws VWException;

	Hashtable getIndexFields(String name) throws VWException;

	String[] getExposedFields(String name) throws VWException;
 
	/**
	 * Like the other bulk operations here, this takes an array of work object IDs and returns an
	 * Object array.
	 */
	Object[] terminateWorkObject(int viewId, int queryType, VWWorkObjectID[] workObjectIds, boolean throwException,
			boolean userBoundQuery) throws VWException;

	Object[] deleteWorkObject(int viewId, int queryType, VWWorkObjectID[] workObjectIds, boolean overrideLock,
			boolean force, boolean throwException, boolean userBoundQuery) throws VWException;
	 
	/**
	 * Initialize all regions.
	 */ 
	void initializeAllRegions() throws VWException;

	/**
	 * Initialize a region.
	 * @param webApp the default web application.
	 */
	void initializeRegion(boolean emptyIt, int webApp) throws VWException;
	
	/**
	 * Removes the database.
	 */
	void removeDatabase() throws VWException;
	 
	void setSystemWideConfig(VWSystemWideInfo sysInfo) throws VWException;
	
	VWSystemWideInfo getSystemWideConfig() throws VWException;
	
	Hashtable fetchServerConfiguration(String[] sParams) throws VWException;

	VWSecurityDomain[] fetchSecurityDomains() throws VWException;
 
	void saveUserInfo(VWEnvironmentData theUserInfo) throws VWException;
	
	VWEnvironmentData[] fetchUserInfo(String[] theUserNameList) throws VWException;

	void deleteUserInfo(String user) throws VWException;
	 
	VWSystemConfigInfo getSystemConfigInfo(int productId) throws VWException;
	
	/**
	 * The result is indexed like the users array it converts from.
	 */
	VWParticipant[]  convertSecurityIdstoNames(Long[] users) throws VWException;
	
	/**
	 * names uses the C-style array declaration, which is the same as String[].
	 */
	Long[] convertSecurityNamestoIds(String names[],boolean assignId)throws VWException;
	
	VWTransferResult transfer(VWSystemConfigInfo systemConfig, VWWorkflowDefinition wflDefinition, String theWFDocKey, boolean theLinked, boolean theMakeNewWorkSpace, int productId) throws VWException;

	VWTransferResult transferWorkflowCollection(String wfCollectionStr, String theWFDocKey,boolean theLinked, boolean theMakeNewWorkSpace) throws VWException;
  
  VWRosterDefinition getRosterDefinition(String rosterDefName) throws VWException;

  VWQueueDefinition getQueueDefinition(String queueDefName) throws VWException;

	/**
	 * @param logName
	 * @return
	 */
  VWLogDefinition getLogDefinition(String logName) throws VWException;

  void doReject(int viewId, int queryType, VWWorkObjectID workObjectId, int saveType) throws VWException;

	void doReassign(int viewId, int queryType, VWWorkObjectID workObjectId, int saveType, String domainName, String participantName, boolean delegateFlag, String queueName, VWField[] fieldValues, String exception, String exceptionDescription, boolean isExceptionMap, boolean throwException, boolean userBoundQuery, long argFlag) throws VWException;

	void doReturn(int viewId, int queryType, VWWorkObjectID workObjectId, int saveType, VWField[] fieldValues,
			String exception, String exceptionDescription, boolean isExceptionMap, boolean throwException, boolean userBoundQuery) throws VWException;

	VWQueueStats getQueueStatistics(int viewId, Date startTime, Date endTime, int timeUnits) throws VWException;
	 
	VWRosterStats getRosterStatistics(int viewId, Date startTime, Date endTime, int timeUnits) throws VWException;
 
	Boolean isMemberOfGroup(String groupName, String domainName, long rpcArgFlag) throws VWException;

	Boolean[] fetchIsGroup(String[] names) throws VWException;

	Boolean[] fetchAttachmentIsReferenced(VWAttachment[] theAttachments) throws VWException;

	VWQueryResults fetchAttachmentIsReferencedBy(VWAttachment theAttachment, int theLimit, int workClassId, String wobNum) throws VWException;

	void removeLinkFlag(String theDocument) throws VWException;

	VWStepProcessorInfo[] getStepProcessorList(int processorType, int productId) throws VWException;

	VWStepProcessorInfo getLaunchStepProcessor(String workflowIdentifier, int productId) throws VWException;

	VWStepProcessorInfo getStepProcessorByName(String processorName, int productId) throws VWException;

	VWStepProcessorInfo getStepProcessorById(int processorId, int productId) throws VWException;

	VWWorkflowSignature getWorkflowSignature(String workflowIdentifier) throws VWException;
	
	VWWorkflowSignature[] getMultipleWorkflowSignatures(int flags) throws VWException;
	
	String getFileFromServer(String fileName, int fileType) throws VWException;
	  
	VWCreateLiveWOResult[] createLiveWorkObject(String[] fieldNames, Object[] fieldValues, String workflowIdentifier, int numberToCreate) throws VWException;
	 
	String getWorkClassXML(int workSpaceId, String  workflowIdentifier, boolean bAuthorForm, boolean bConvert) throws VWException; 
	 
	VWReturnStackElement[] getReturnStackElements(int viewId, int queryType, VWWorkObjectID workObjectId, boolean userBoundQuery) throws VWException;

	VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(int maxBufferSize, VWEnvironmentData startRecord, boolean throwException) throws VWException;

	VWParticipant[] fetchParticipants(String domainName, String[] theUserNameList, long rpcArgFlag) throws VWException;

	Boolean getLimitApplicationFunctionalityFlag() throws VWException;
	
	void ping() throws VWException; 
	
 	/**
 	 * This method and the accessors below, up to getServiceDestination, getSecurityType and
 	 * isSecurityCaseSensitive, declare no VWException, so implementations cannot report a checked
 	 * failure from them.
 	 */
 	int		 getIsolatedRegion();

	String	 getUserName() throws VWException;
	String  getServiceDestination();
	int	  getSecurityType();
	boolean isSecurityCaseSensitive();
	long    getSecurityId() throws VWException;
	/**
	 * This returns another IPECommands bound to the given service destination.
	 */
	IPECommands getIPECommandsForDest(String serviceDestination) throws VWException;
	String getServerName() throws VWException;
	String getDefaultDomain() throws VWException;
	String getToken() throws VWException; 
	String getConnectionPointName() throws VWException;
	
	/**
	 * setClientLocale and getClientLocale form a pair, and both may throw VWException.
	 */
	VWConfigInfo[] getWorkClassIdConfig()  throws VWException;
	void setClientLocale(Locale locale) throws VWException;
	Locale getClientLocale() throws VWException ;
	/**
	 * @param inStr
	 * @return
	 */
	String translate(String inStr) throws VWException;
	
	String translateToAuthored(String inStr) throws VWException;

	String[] getAvailableLocales() throws VWException;
	String getServerLocale() throws VWException;

	/**
	 * @param roleName
	 * @param appSpaceName
	 * @return
	 */
	VWParticipantList fetchRoleParticipants(String roleName, String appSpaceName) throws VWException;

	VWParticipantList fetchRoleParticipantsEx(String roleName, String appSpaceName, boolean isRunTimeCaller) throws VWException;

	VWRole fetchMyRole(String roleName, String appSpaceName) throws VWException;

	VWRole[] fetchMyRoles(String shortName, String appSpaceName) throws VWException;

	String[] fetchMemberOf(String user) throws VWException;

	InternalVWWorkBasket fetchMyWorkBasket(String roleName, String appSpaceName, int queueClassId, String workBasketName) throws VWException;

	InternalVWWorkBasket[] fetchMyWorkBaskets(String roleName, String appSpaceName) throws VWException;

	InternalVWWorkBasket[] fetchWorkBasketsForQueue(int queueClassId, String[] workBasketNames) throws VWException;

	/**
	 * Fetches privileges for this user.
	 * 
	 * @return The privileges flags.
	 */
	int fetchPrivileges() throws VWException;
	
}// end IPECommands
