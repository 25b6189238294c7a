/*
 * Declares the operations a PERPC object offers; PERPCPOA decodes requests for them on the server
 * side. Three calls take only plain values and declare no checked exception. Every other call
 * takes an RPCHeaderHolder first and may throw VWException, which the skeleton turns into an
 * exception reply. The skeleton reads arguments in exactly the order declared here, so reordering
 * parameters changes the wire format. IDL long maps to Java int, so every int parameter and result
 * travels as 32 bits.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * The calls the process engine server answers. Every call but ping, getCallStatistics and shutdown
 * carries the RPC header as an inout parameter: the client sends its identity and signature in it,
 * the server sends back the ids, time stamps and config it keeps. The client calls these by name
 * through reflection, so each name stands once.
 */
public interface PERPCOperations
{
  /**
   * The skeleton reads clientInfo and writes the returned string as the whole reply. There is no
   * header and no catch around the call.
   */
  String orb_rpc_ping (String clientInfo);
  /**
   * Takes nothing from the caller; the returned array is the only content of the reply.
   */
  filenet.pe.peorb.FileNet_PERPC.PECallStats[] orb_rpc_getCallStatistics ();
  /**
   * Void with no arguments, so its reply body is empty.
   */
  void orb_rpc_shutdown ();
  /**
   * hdr is a holder rather than a value so the servant can hand back a changed header. The
   * skeleton sends whatever hdr.value holds when this method returns, and sends no header when it
   * throws VWException. numberToCreate travels as a 32-bit int after the Field array.
   */
  filenet.pe.peorb.FileNet_PERPC.CreateResult[] orb_rpc_createLiveWorkObject (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String workflowIdentifier, filenet.pe.peorb.FileNet_PERPC.Field[] fields, int numberToCreate) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  boolean orb_rpc_checkVWVersion (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String vwVersion) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  boolean orb_rpc_deleteInjectSession (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String rosterName, String sessionName) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * A void call that takes a header still has a reply body: the header itself.
   */
  void orb_rpc_deleteUserInfo (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String userName) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  String orb_rpc_getCurrentVersion (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * fileType is a 32-bit int, read after the fileName string.
   */
  String orb_rpc_getFileFromServer (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String fileName, int fileType) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  boolean orb_rpc_getLimitApplicationFunctionalityFlag (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  int orb_rpc_getQueueDepth (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, boolean boundUserQueueDepth) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  int orb_rpc_getRosterCount (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * authorForm and convert are adjacent booleans. Their order here is the order in which the
   * skeleton reads them.
   */
  String orb_rpc_getWorkClassXML (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int workSpaceId, String workflowIdentifier, boolean authorForm, boolean convert) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  void orb_rpc_initializeAllRegions (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * The boolean emptyIt precedes the int webApp on the wire.
   */
  void orb_rpc_initializeRegion (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, boolean emptyIt, int webApp) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  void orb_rpc_logMessage (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, int loggingOption, String msg) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  void orb_rpc_removeDatabase (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  boolean orb_rpc_recoverUser (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String userName, String[] queueNames) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  String[] orb_rpc_getQueueNames (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, boolean includeSystemQueues, boolean ignoreSecurity) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  String[] orb_rpc_getRosterNames (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, boolean ignoreSecurity) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.StringAndLong[] orb_rpc_getWorkClassNames (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, boolean ignoreSecurity, String baseWorkClassName) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] orb_rpc_getAttributes (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int flag) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * workSpaceId and workClassId are adjacent ints. A caller that swapped them would get no error
   * from the compiler or the decoder, only exchanged values.
   */
  filenet.pe.peorb.FileNet_PERPC.Process orb_rpc_getProcess (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int workSpaceId, int workClassId, String workflowNumber) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  String[] orb_rpc_getLogNames (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  String[] orb_rpc_getQueueOperations (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String queueName) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * The longest request: 17 values follow the header, and the skeleton reads them in this exact
   * order. The three FValue parameters and startRecord are decoded by their own helpers.
   * rpUniqueId is the only double among all requests, and filterNames is a string sequence at the
   * very end.
   */
  filenet.pe.peorb.FileNet_PERPC.QueryResult orb_rpc_fetchQuery (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, int queryType, int resultType, int maxNumToReturn, String indexName, filenet.pe.peorb.FileNet_PERPC.FValue minValues, filenet.pe.peorb.FileNet_PERPC.FValue maxValues, int queryFlags, String preFilterSQL, filenet.pe.peorb.FileNet_PERPC.FValue substitutionValues, filenet.pe.peorb.FileNet_PERPC.WorkElement startRecord, double rpUniqueId, boolean userBoundQuery, String name, int workBasketId, String sortColumn, String[] filterNames) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * Shares fetchQuery's leading parameters but drops maxNumToReturn, startRecord, rpUniqueId,
   * workBasketId, sortColumn and filterNames. That leaves 11 values after the header, and the
   * count comes back as a 32-bit int.
   */
  int orb_rpc_fetchCount (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, int queryType, int resultType, String indexName, filenet.pe.peorb.FileNet_PERPC.FValue minValues, filenet.pe.peorb.FileNet_PERPC.FValue maxValues, int queryFlags, String preFilterSQL, filenet.pe.peorb.FileNet_PERPC.FValue substitutionValues, boolean userBoundQuery, String name) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * Unlike the fetch calls, the work object id array comes before viewId and queryType here.
   */
  filenet.pe.peorb.FileNet_PERPC.longOrVWExeption[] orb_rpc_getLockStatus (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.WorkObjectId[] wobIds, int viewId, int queryType, boolean userBoundQuery) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * Fourteen values follow the header. exception, queueName and exceptionDescription are three
   * strings in a row, so neither the compiler nor the wire format catches them being passed in the
   * wrong order. redirectType is decoded last, through RedirectTypeHelper.
   */
  filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption[] orb_rpc_unlockSaveAndRedirect (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, int queryType, int saveType, filenet.pe.peorb.FileNet_PERPC.WorkElement[] elements, String exception, String queueName, String exceptionDescription, boolean isExceptionMap, boolean unlockAll, boolean dispatchAll, boolean userBoundQuery, String domainName, String participantName, filenet.pe.peorb.FileNet_PERPC.RedirectType redirectType) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.Field[] orb_rpc_getNewStepElement (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String workClassName, boolean isVWVersion, boolean returnWobNum) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.StringAndLong orb_rpc_saveNewStepElement (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.Field[] fields, String workClassName, int workspaceId) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * viewId precedes tableType here, while orb_rpc_RosterOrQueueGetReturnStackElements takes
   * tableType first. The skeleton follows each declaration separately.
   */
  filenet.pe.peorb.FileNet_PERPC.WorkElementUnion[] orb_rpc_getWorkElementFields (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, filenet.pe.peorb.FileNet_PERPC.TableType tableType, filenet.pe.peorb.FileNet_PERPC.WorkObjectId[] wobIds, int resultType, String reserved, boolean lock, boolean overrideLock, boolean userBoundQuery, int queryFlags, int command) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.IndexDefinition[] orb_rpc_getIndexFields (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String queueName) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  String[] orb_rpc_getExposedFields (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String queueName) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * Starts with the same three values as orb_rpc_getLockStatus, then takes four booleans that are
   * read in this order.
   */
  filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption[] orb_rpc_deleteWorkObject (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.WorkObjectId[] wobIds, int viewId, int queryType, boolean terminate, boolean overrideLock, boolean throwException, boolean userBoundQuery) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  void orb_rpc_setSystemWideConfig (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.SystemWideConfig config) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.SystemWideConfig orb_rpc_getSystemWideConfig (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * keyList is sent as a string sequence, and the reply pairs come back as a StringAndString
   * array.
   */
  filenet.pe.peorb.FileNet_PERPC.StringAndString[] orb_rpc_fetchServerConfiguration (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String[] keyList) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  void orb_rpc_saveUserInfo (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.EnvironmentData userInfo) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.EnvironmentData[] orb_rpc_fetchUserInfo (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String[] userNames) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo orb_rpc_getSystemConfigInfo (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int productId) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * The ids are 32-bit ints marshalled through LongArrayHelper. orb_rpc_convertSecurityNamestoIds
   * returns the same kind of array.
   */
  filenet.pe.peorb.FileNet_PERPC.ParticipantStruct[] orb_rpc_convertSecurityIdstoNames (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int[] ids) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  int[] orb_rpc_convertSecurityNamestoIds (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String[] names, boolean assignId) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * workflowXML is raw bytes rather than a string and is marshalled through ByteArrayHelper.
   * orb_rpc_transferWorkflowCollection has an identical parameter layout.
   */
  filenet.pe.peorb.FileNet_PERPC.TransferResult orb_rpc_transferWorkflow (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, byte[] workflowXML, String docKey, boolean linked, boolean makeNewWorkSpace, String connectionPointName) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.TransferResult orb_rpc_transferConfig (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo config, boolean makeNewWorkSpace) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.TransferResult orb_rpc_transferWorkflowCollection (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, byte[] collectionXML, String docKey, boolean linked, boolean makeNewWorkSpace, String connectionPointName) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.RosterDefinition orb_rpc_getRosterDefinition (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String rosterName) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.QueueDefinition orb_rpc_getQueueDefinition (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String queueName) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.LogDefinition orb_rpc_getLogDefinition (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String logName) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * startTime, endTime and timeUnits are 32-bit ints. orb_rpc_getRosterStatistics takes the same
   * four values after the header.
   */
  filenet.pe.peorb.FileNet_PERPC.QueueStatistics orb_rpc_getQueueStatistics (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, int startTime, int endTime, int timeUnits) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.RosterStatistics orb_rpc_getRosterStatistics (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, int startTime, int endTime, int timeUnits) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  boolean[] orb_rpc_fetchAttachmentIsReferenced (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.Attachment[] attachments) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.QueryResult orb_rpc_fetchAttachmentIsReferencedBy (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.Attachment attachment, int limit, int workClassId, String wobNum) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * appSpaceName comes before roleName here, but orb_rpc_fetchMyRole takes roleName first. Both
   * are strings, so a mix-up is caught neither by the compiler nor by the wire format.
   */
  filenet.pe.peorb.FileNet_PERPC.ParticipantStruct[] orb_rpc_fetchRoleParticipants (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String appSpaceName, String roleName, String[] groupMembership, boolean isRunTimeCaller) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.Role orb_rpc_fetchMyRole (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String roleName, String appSpaceName, String[] groupMembership) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.Role[] orb_rpc_fetchMyRoles (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String appSpaceName, String[] groupMembership) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * queueClassId, an int, sits between the roleName and workBasketName strings. groupMembership
   * comes last, as it does in fetchMyRole, fetchMyRoles and fetchMyWorkBaskets.
   */
  filenet.pe.peorb.FileNet_PERPC.WorkBasket orb_rpc_fetchMyWorkBasket (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String appSpaceName, String roleName, int queueClassId, String workBasketName, String[] groupMembership) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.WorkBasket[] orb_rpc_fetchMyWorkBaskets (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String appSpaceName, String roleName, String[] groupMembership) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.WorkBasket[] orb_rpc_fetchWorkBasketsFromQueue (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int queueClassId, String[] workBasketNames) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  int orb_rpc_fetchPrivileges (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo[] orb_rpc_getStepProcessorList (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int processorType, int productId) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * This call, orb_rpc_getStepProcessorByName and orb_rpc_getStepProcessorById all end with
   * productId. The first two put a string before it, the last an int.
   */
  filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo orb_rpc_getLaunchStepProcessor (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String workflowIdentifier, int productId) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo orb_rpc_getStepProcessorByName (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String processName, int productId) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo orb_rpc_getStepProcessorById (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int processorId, int productId) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.WorkfloSignature orb_rpc_getWorkflowSignature (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String workflowIdentifier) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  filenet.pe.peorb.FileNet_PERPC.WorkfloSignature[] orb_rpc_getMultipleWorkflowSignatures (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int flags) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * tableType precedes viewId here, the reverse of orb_rpc_getWorkElementFields, and a single
   * WorkObjectId is passed instead of an array.
   */
  filenet.pe.peorb.FileNet_PERPC.StackElement[] orb_rpc_RosterOrQueueGetReturnStackElements (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.TableType tableType, int viewId, filenet.pe.peorb.FileNet_PERPC.WorkObjectId wobId, boolean userBoundQuery) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * queryIsOver is an out parameter. The skeleton does not read it from the request; it hands the
   * servant a fresh holder and sends the value left in it after the header. It sits between
   * startUserName and throwException in the signature but is absent from the request stream.
   */
  filenet.pe.peorb.FileNet_PERPC.EnvironmentData[] orb_rpc_fetchUserEnvironmentRecords (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int maxBufferSize, String startUserName, org.omg.CORBA.BooleanHolder queryIsOver, boolean throwException) throws filenet.pe.peorb.FileNet_PERPC.VWException;
  /**
   * The request holds only the header, and the string array is the whole result.
   */
  String[] orb_rpc_getAvailableLocales (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException;
} // interface PERPCOperations
