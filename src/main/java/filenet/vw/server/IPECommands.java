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
	 * @param sUser
	 * @param fullUserInfo
	 * @return true if user found
	 * @throws VWException
	 */
	Boolean recoverUser(String sUser, String[] fullUserInfo) throws VWException;

	/**
	 * Gets the names of the queues.
	 * 
	 * @param isPrivate Whether or not private queues.
	 * @param refreshCache Whether or not refresh cache.
	 * @return the queue names
	 */
	String[] getQueueNames(boolean isPrivate, boolean refreshCache) throws VWException;

	/**
	 * Gets the names of the rosters.
	 * 
	 * @param isPrivate Whether or not private rosters.
	 * @return the roster names.
	 */
	String[] getRosterNames(boolean isPrivate) throws VWException;

	/**
	 * Gets the work class names.
	 * 
	 * @param isPrivate whether to retrieve private work classes.
	 * @param filter value used to filter the set of work class names.
	 * @return list of work class names.
	 */
	String[] getWorkClassNames(boolean isPrivate, String filter) throws VWException;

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
	VWProcess getProcess(int filter, int name, String lApp) throws VWException;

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
	VWQueryResults fetch(int queryType, int flags, int workFields, int attachments, String filter, Object[] parameters, Object[] fields, int retrieveType, String workFilter, Object[] returnFields, VWWorkRecord workRecord,
			double maxQueueSize, boolean pageResults, String sortField, int sortType, String pageToken, String[] criticalFields) throws VWException;

	
	/**
	 * Counts the rows matching a query.
	 * @return Count of rows based on query filter.
	 */
	Integer fetchCount(int queryType, int flags, int maxRows, String filter, Object[] filterParams,
			Object[] sortFields, int sortType, String sortOrder, Object[] criticalFields, boolean pageResults, String locale) throws VWException;

	/**
	 * connectionPointId is a long, unlike the int slot and row arguments around it.
	 */
	VWSecurityQueryResults fetchUserList(int queryType, int noUsers, String ldapFilter, String ldapFilterParams,
			String sortField, int sortType, int maxRows, long connectionPointId) throws VWException;

	/**
	 * Gets the depth of a queue.
	 * 
	 * @param queueSlotNumber slot number of the queue
	 * @param isCriteria
	 * @return the depth of the queue
	 */
	Integer getQueueDepth(int queueSlotNumber, boolean isCriteria) throws VWException;

	/**
	 * Gets the count of a roster.
	 * 
	 * @param queueSlotNumber
	 * @return the roster count.
	 */
	Integer getRosterCount(int queueSlotNumber) throws VWException;
	
	Boolean getLoggingState(int flags, int index) throws VWException;

	void logMessage(int index, int level, String criticalFields) throws VWException;

	/**
	 * The workObjectID array parameter uses the C-style array declaration, which is the same type
	 * as VWWorkObjectID[].
	 */
	Object[] getLockStatus(int flags, int filter , VWWorkObjectID workObjectID[], boolean locked, boolean isSystemObject) throws VWException;

	/**
	 * fieldsArray is two-dimensional, so each work object in workObjectID can carry its own array
	 * of fields.
	 */
	Object[] unlockSave(int flags, int workClassId, VWWorkObjectID[] workObjectID,
			int updateFields, VWField[][] fieldsArray, boolean irefetch, String lApp, String comment, String followUp, boolean locked, boolean same, boolean isSerial, boolean isSystemOnly,boolean lastDepth) throws VWException;

	/**
	 * fetchFields is two-dimensional, which allows one field array per entry.
	 */
	Boolean inject(String path, VWField[][] fetchFields, String[] fetchAllFields, String pinSubscribers, String pubSubscribers)
			throws VWException;

	VWInjectInfo getInjectSessionInfo(String workClassName, String sequenceNumbers, boolean isAdmin)
			throws VWException;

	Boolean deleteInjectSession(String workClassName, String sequenceNumbers) throws VWException;
	 
	VWField[] getNewStepElement(String lApp, boolean isSystem) throws VWException;

	/**
	 * This returns an Object array, so callers must cast each element.
	 */
	Object[] saveNewStepElement(VWField[] fields, String stepName, int updateType) throws VWException;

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
	Object[] getWorkElementFields(int flags, int searchType, VWWorkObjectID[] workObjectID, int lockMap , boolean pageResults, 
									boolean dirty, boolean subscriptionPending, int maxRows, int updateFlags) throws VWException;

	Hashtable getIndexFields(String name) throws VWException;

	String[] getExposedFields(String name) throws VWException;
 
	/**
	 * Like the other bulk operations here, this takes an array of work object IDs and returns an
	 * Object array.
	 */
	Object[] terminateWorkObject(int flags, int filter, VWWorkObjectID[] workRecordIds, boolean attachmentChanged,
			boolean pauseProcess) throws VWException;

	Object[] deleteWorkObject(int flags, int filter, VWWorkObjectID[] workObjectID, boolean isSystemObjectOnly,
			boolean isCurrentStep, boolean include, boolean lastResponse) throws VWException;
	 
	/**
	 * Initialize all regions.
	 */ 
	void initializeAllRegions() throws VWException;

	/**
	 * Initialize a region.
	 * @param regionId Region Id.
	 */
	void initializeRegion(boolean isSystemOnly, int regionId) throws VWException;
	
	/**
	 * Removes the database.
	 */
	void removeDatabase() throws VWException;
	 
	void setSystemWideConfig(VWSystemWideInfo filter) throws VWException;
	
	VWSystemWideInfo getSystemWideConfig() throws VWException;
	
	Hashtable fetchServerConfiguration(String[] sParams) throws VWException;

	VWSecurityDomain[] fetchSecurityDomains() throws VWException;
 
	void saveUserInfo(VWEnvironmentData valueType) throws VWException;
	
	VWEnvironmentData[] fetchUserInfo(String[] roleName) throws VWException;

	void deleteUserInfo(String user) throws VWException;
	 
	VWSystemConfigInfo getSystemConfigInfo(int type) throws VWException;
	
	/**
	 * The result is indexed like the users array it converts from.
	 */
	VWParticipant[]  convertSecurityIdstoNames(Long[] users) throws VWException;
	
	/**
	 * names uses the C-style array declaration, which is the same as String[].
	 */
	Long[] convertSecurityNamestoIds(String names[],boolean refetch)throws VWException;
	
	VWTransferResult transfer(VWSystemConfigInfo methodName, VWWorkflowDefinition info, String workClassName, boolean setSubject, boolean replace, int represent) throws VWException;

	VWTransferResult transferWorkflowCollection(String collection, String workflowName,boolean hasAttachments, boolean isWorkflow) throws VWException;
  
  VWRosterDefinition getRosterDefinition(String rosterDefName) throws VWException;

  VWQueueDefinition getQueueDefinition(String queueDefName) throws VWException;

	/**
	 * @param logName
	 * @return
	 */
  VWLogDefinition getLogDefinition(String logName) throws VWException;

  void doReject(int flags, int filter, VWWorkObjectID workflow, int stepIndex) throws VWException;

	void doReassign(int flags, int filter, VWWorkObjectID workflow, int reason, String lApp, String message, boolean hide, String update, VWField[] message1, String subject, String attachment, boolean url, boolean routeAttachments, boolean localAttachment, long parentid) throws VWException;

	void doReturn(int flags, int filter, VWWorkObjectID workflow, int includeAttachments, VWField[] stepElements,
			String msgId, String label, boolean inform, boolean recursive, boolean replace) throws VWException;

	VWQueueStats getQueueStatistics(int index, Date feb26, Date dateFilter, int speed) throws VWException;
	 
	VWRosterStats getRosterStatistics(int index, Date datefilter, Date datefilter2, int field) throws VWException;
 
	Boolean isMemberOfGroup(String path, String name, long serialVersionId) throws VWException;

	Boolean[] fetchIsGroup(String[] domain) throws VWException;

	Boolean[] fetchAttachmentIsReferenced(VWAttachment[] members) throws VWException;

	VWQueryResults fetchAttachmentIsReferencedBy(VWAttachment attachments, int noAttachments, int noRosters, String filter) throws VWException;

	void removeLinkFlag(String groupName) throws VWException;

	VWStepProcessorInfo[] getStepProcessorList(int category, int messageId) throws VWException;

	VWStepProcessorInfo getLaunchStepProcessor(String pName, int messageId) throws VWException;

	VWStepProcessorInfo getStepProcessorByName(String pName, int messageId) throws VWException;

	VWStepProcessorInfo getStepProcessorById(int stepProcessorId, int category) throws VWException;

	VWWorkflowSignature getWorkflowSignature(String filter) throws VWException;
	
	VWWorkflowSignature[] getMultipleWorkflowSignatures(int signatureType) throws VWException;
	
	String getFileFromServer(String fileName, int filter) throws VWException;
	  
	VWCreateLiveWOResult[] createLiveWorkObject(String[] workClassNames, Object[] parameters, String workClassNumber, int workClassId) throws VWException;
	 
	String getWorkClassXML(int filter, String  sFormat, boolean isSequential, boolean isRosterElement) throws VWException; 
	 
	VWReturnStackElement[] getReturnStackElements(int filter, int user, VWWorkObjectID workObjectID, boolean includeInactive) throws VWException;

	VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(int queryType, VWEnvironmentData filter, boolean includeDisabled) throws VWException;

	VWParticipant[] fetchParticipants(String lflags, String[] lno1, long lno) throws VWException;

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
	 * @param path
	 * @return
	 */
	String translate(String path) throws VWException;
	
	String translateToAuthored(String path) throws VWException;

	String[] getAvailableLocales() throws VWException;
	String getServerLocale() throws VWException;

	/**
	 * @param roleName
	 * @param hint
	 * @return
	 */
	VWParticipantList fetchRoleParticipants(String roleName, String hint) throws VWException;

	VWParticipantList fetchRoleParticipantsEx(String roleName, String hint, boolean multiple) throws VWException;

	VWRole fetchMyRole(String applicationSpaceName, String roleName) throws VWException;

	VWRole[] fetchMyRoles(String timeFilter, String schemaId) throws VWException;

	String[] fetchMemberOf(String user) throws VWException;

	InternalVWWorkBasket fetchMyWorkBasket(String timeFilter, String user, int flags, String subject) throws VWException;

	InternalVWWorkBasket[] fetchMyWorkBaskets(String appName, String user) throws VWException;

	InternalVWWorkBasket[] fetchWorkBasketsForQueue(int queue, String[] attachments) throws VWException;

	/**
	 * Fetches privileges for this user.
	 * 
	 * @return The privileges flags.
	 */
	int fetchPrivileges() throws VWException;
	
}// end IPECommands
