/*
 * Server-side dispatcher for PERPC. A subclass supplies the PERPCOperations methods, and the ORB
 * passes each request to _invoke with the operation name, the request stream and a reply handler.
 * _invoke turns the name into a number through the static _methods table, decodes the arguments,
 * calls the servant, and writes the result and any header into a reply stream from the handler.
 * _all_interfaces and the _this methods tie the servant to the repository id that PERPCHelper
 * narrows against.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Server skeleton of PERPC: a servant extends this class, implements PERPCOperations and is
 * activated on a POA; each request is dispatched by its operation name.
 */
public abstract class PERPCPOA extends org.omg.PortableServer.Servant
 implements filenet.pe.peorb.FileNet_PERPC.PERPCOperations, org.omg.CORBA.portable.InvokeHandler
{

  // Constructors

  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  /**
   * Filled once when the class loads and only read afterwards. The numbers never travel: only the
   * name arrives in $method. Each number must equal a case label in _invoke.
   */
  static
  {
    // Example: a request named orb_rpc_getQueueDepth looks up 10 below and runs case 10. Adding an
    // operation needs an entry here and a case with the same number. An entry with no case falls
    // to the default branch and fails with BAD_OPERATION.
    _methods.put ("orb_rpc_ping", Integer.valueOf (0));
    _methods.put ("orb_rpc_getCallStatistics", Integer.valueOf (1));
    _methods.put ("orb_rpc_shutdown", Integer.valueOf (2));
    _methods.put ("orb_rpc_createLiveWorkObject", Integer.valueOf (3));
    _methods.put ("orb_rpc_checkVWVersion", Integer.valueOf (4));
    _methods.put ("orb_rpc_deleteInjectSession", Integer.valueOf (5));
    _methods.put ("orb_rpc_deleteUserInfo", Integer.valueOf (6));
    _methods.put ("orb_rpc_getCurrentVersion", Integer.valueOf (7));
    _methods.put ("orb_rpc_getFileFromServer", Integer.valueOf (8));
    _methods.put ("orb_rpc_getLimitApplicationFunctionalityFlag", Integer.valueOf (9));
    _methods.put ("orb_rpc_getQueueDepth", Integer.valueOf (10));
    _methods.put ("orb_rpc_getRosterCount", Integer.valueOf (11));
    _methods.put ("orb_rpc_getWorkClassXML", Integer.valueOf (12));
    _methods.put ("orb_rpc_initializeAllRegions", Integer.valueOf (13));
    _methods.put ("orb_rpc_initializeRegion", Integer.valueOf (14));
    _methods.put ("orb_rpc_logMessage", Integer.valueOf (15));
    _methods.put ("orb_rpc_removeDatabase", Integer.valueOf (16));
    _methods.put ("orb_rpc_recoverUser", Integer.valueOf (17));
    _methods.put ("orb_rpc_getQueueNames", Integer.valueOf (18));
    _methods.put ("orb_rpc_getRosterNames", Integer.valueOf (19));
    _methods.put ("orb_rpc_getWorkClassNames", Integer.valueOf (20));
    _methods.put ("orb_rpc_getAttributes", Integer.valueOf (21));
    _methods.put ("orb_rpc_getProcess", Integer.valueOf (22));
    _methods.put ("orb_rpc_getLogNames", Integer.valueOf (23));
    _methods.put ("orb_rpc_getQueueOperations", Integer.valueOf (24));
    _methods.put ("orb_rpc_fetchQuery", Integer.valueOf (25));
    _methods.put ("orb_rpc_fetchCount", Integer.valueOf (26));
    _methods.put ("orb_rpc_getLockStatus", Integer.valueOf (27));
    _methods.put ("orb_rpc_unlockSaveAndRedirect", Integer.valueOf (28));
    _methods.put ("orb_rpc_getNewStepElement", Integer.valueOf (29));
    _methods.put ("orb_rpc_saveNewStepElement", Integer.valueOf (30));
    _methods.put ("orb_rpc_getWorkElementFields", Integer.valueOf (31));
    _methods.put ("orb_rpc_getIndexFields", Integer.valueOf (32));
    _methods.put ("orb_rpc_getExposedFields", Integer.valueOf (33));
    _methods.put ("orb_rpc_deleteWorkObject", Integer.valueOf (34));
    _methods.put ("orb_rpc_setSystemWideConfig", Integer.valueOf (35));
    _methods.put ("orb_rpc_getSystemWideConfig", Integer.valueOf (36));
    _methods.put ("orb_rpc_fetchServerConfiguration", Integer.valueOf (37));
    _methods.put ("orb_rpc_saveUserInfo", Integer.valueOf (38));
    _methods.put ("orb_rpc_fetchUserInfo", Integer.valueOf (39));
    _methods.put ("orb_rpc_getSystemConfigInfo", Integer.valueOf (40));
    _methods.put ("orb_rpc_convertSecurityIdstoNames", Integer.valueOf (41));
    _methods.put ("orb_rpc_convertSecurityNamestoIds", Integer.valueOf (42));
    _methods.put ("orb_rpc_transferWorkflow", Integer.valueOf (43));
    _methods.put ("orb_rpc_transferConfig", Integer.valueOf (44));
    _methods.put ("orb_rpc_transferWorkflowCollection", Integer.valueOf (45));
    _methods.put ("orb_rpc_getRosterDefinition", Integer.valueOf (46));
    _methods.put ("orb_rpc_getQueueDefinition", Integer.valueOf (47));
    _methods.put ("orb_rpc_getLogDefinition", Integer.valueOf (48));
    _methods.put ("orb_rpc_getQueueStatistics", Integer.valueOf (49));
    _methods.put ("orb_rpc_getRosterStatistics", Integer.valueOf (50));
    _methods.put ("orb_rpc_fetchAttachmentIsReferenced", Integer.valueOf (51));
    _methods.put ("orb_rpc_fetchAttachmentIsReferencedBy", Integer.valueOf (52));
    _methods.put ("orb_rpc_fetchRoleParticipants", Integer.valueOf (53));
    _methods.put ("orb_rpc_fetchMyRole", Integer.valueOf (54));
    _methods.put ("orb_rpc_fetchMyRoles", Integer.valueOf (55));
    _methods.put ("orb_rpc_fetchMyWorkBasket", Integer.valueOf (56));
    _methods.put ("orb_rpc_fetchMyWorkBaskets", Integer.valueOf (57));
    _methods.put ("orb_rpc_fetchWorkBasketsFromQueue", Integer.valueOf (58));
    _methods.put ("orb_rpc_fetchPrivileges", Integer.valueOf (59));
    _methods.put ("orb_rpc_getStepProcessorList", Integer.valueOf (60));
    _methods.put ("orb_rpc_getLaunchStepProcessor", Integer.valueOf (61));
    _methods.put ("orb_rpc_getStepProcessorByName", Integer.valueOf (62));
    _methods.put ("orb_rpc_getStepProcessorById", Integer.valueOf (63));
    _methods.put ("orb_rpc_getWorkflowSignature", Integer.valueOf (64));
    _methods.put ("orb_rpc_getMultipleWorkflowSignatures", Integer.valueOf (65));
    _methods.put ("orb_rpc_RosterOrQueueGetReturnStackElements", Integer.valueOf (66));
    _methods.put ("orb_rpc_fetchUserEnvironmentRecords", Integer.valueOf (67));
    // The numbers run from 0 to 68 without gaps, one for each of the 69 operations in
    // PERPCOperations.
    _methods.put ("orb_rpc_getAvailableLocales", Integer.valueOf (68));
  }

  /**
   * Called by the ORB for every request to this servant. The reply stream is created only after
   * the servant returns: createReply for a normal result, createExceptionReply for a VWException.
   * Only VWException is caught, so any other exception from the servant or a helper leaves _invoke
   * and propagates to the ORB.
   */
  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    // Names are matched exactly, case included, because Hashtable.get compares keys with
    // String.equals.
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    // An unknown name is rejected before any argument is read, with completion status
    // COMPLETED_MAYBE.
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue ())
    {
       // No header and no try block. The clientInfo string is the only argument, and the servant's
       // string is the entire reply body.
       case 0:  // orb_rpc_ping
       {
         String clientInfo = in.read_string ();
         String $result = this.orb_rpc_ping (clientInfo);
         out = $rh.createReply ();
           out.write_string ($result);
         break;
       }

       case 1:  // orb_rpc_getCallStatistics
       {

         // Nothing is read from the request. An array of any length, including zero, is written
         // through PECallStatsArrayHelper.
         filenet.pe.peorb.FileNet_PERPC.PECallStats[] $result = this.orb_rpc_getCallStatistics ();
         out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.PECallStatsArrayHelper.write (out, $result);
         break;
       }

       case 2:  // orb_rpc_shutdown
       {

         // The reply is created only after the servant returns. An empty reply is therefore built
         // only if orb_rpc_shutdown completes normally.
         this.orb_rpc_shutdown ();
         out = $rh.createReply ();

         break;
       }

       case 3:  // orb_rpc_createLiveWorkObject
       {
         // A fresh holder wraps the header decoded from the request. The servant receives the
         // holder, not a copy, so anything it puts into hdr.value is what is sent back after the
         // result.
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         String workflowIdentifier = in.read_string ();
         filenet.pe.peorb.FileNet_PERPC.Field[] fields = filenet.pe.peorb.FileNet_PERPC.FieldArrayHelper.read (in);
         // numberToCreate is the last argument. All arguments are decoded before the call, so the
         // request is fully consumed even when the servant then throws.
         int numberToCreate = in.read_long ();
         try {
           filenet.pe.peorb.FileNet_PERPC.CreateResult[] $result = this.orb_rpc_createLiveWorkObject (hdr, workflowIdentifier, fields, numberToCreate);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.CreateResultArrayHelper.write (out, $result);
           // Result first, header second. The client decodes the reply in that order, so swapping
           // these two writes would misalign every field of the reply.
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           // An exception reply carries only the VWException. The header is not returned, even if
           // the servant changed it before throwing.
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       // Same shape as the previous case, with a single string argument. The boolean result is
       // written with write_boolean ahead of the header.
       case 4:  // orb_rpc_checkVWVersion
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         String vwVersion = in.read_string ();
         try {
           boolean $result = this.orb_rpc_checkVWVersion (hdr, vwVersion);
           out = $rh.createReply ();
           out.write_boolean ($result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       // rosterName and sessionName are consecutive strings and must be read in declaration order.
       // Swapping the reads would pass each name in the other's place with no decode error.
       case 5:  // orb_rpc_deleteInjectSession
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         String rosterName = in.read_string ();
         String sessionName = in.read_string ();
         try {
           boolean $result = this.orb_rpc_deleteInjectSession (hdr, rosterName, sessionName);
           out = $rh.createReply ();
           out.write_boolean ($result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 6:  // orb_rpc_deleteUserInfo
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         String userName = in.read_string ();
         try {
           this.orb_rpc_deleteUserInfo (hdr, userName);
           // A void call, so the reply body is just the header. It is still sent so that header
           // changes made by the servant reach the client.
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       // Only the header is read. The returned string is written with write_string before the
       // header is echoed.
       case 7:  // orb_rpc_getCurrentVersion
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         try {
           String $result = this.orb_rpc_getCurrentVersion (hdr);
           out = $rh.createReply ();
           out.write_string ($result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 8:  // orb_rpc_getFileFromServer
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         String fileName = in.read_string ();
         // fileType is a CORBA long read into a 32-bit int, after the fileName string.
         int fileType = in.read_long ();
         try {
           String $result = this.orb_rpc_getFileFromServer (hdr, fileName, fileType);
           out = $rh.createReply ();
           out.write_string ($result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       // The request carries only the header, and the boolean result precedes the echoed header.
       case 9:  // orb_rpc_getLimitApplicationFunctionalityFlag
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         try {
           boolean $result = this.orb_rpc_getLimitApplicationFunctionalityFlag (hdr);
           out = $rh.createReply ();
           out.write_boolean ($result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 10:  // orb_rpc_getQueueDepth
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         int viewId = in.read_long ();
         // viewId is read as a 32-bit long and boundUserQueueDepth as a boolean. The int result is
         // written with write_long ahead of the header.
         boolean boundUserQueueDepth = in.read_boolean ();
         try {
           int $result = this.orb_rpc_getQueueDepth (hdr, viewId, boundUserQueueDepth);
           out = $rh.createReply ();
           out.write_long ($result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       // Takes only viewId after the header, and the count comes back as a 32-bit int.
       case 11:  // orb_rpc_getRosterCount
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         int viewId = in.read_long ();
         try {
           int $result = this.orb_rpc_getRosterCount (hdr, viewId);
           out = $rh.createReply ();
           out.write_long ($result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 12:  // orb_rpc_getWorkClassXML
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         int workSpaceId = in.read_long ();
         String workflowIdentifier = in.read_string ();
         // authorForm and convert are read back to back. Two booleans in the wrong order would
         // decode silently with their meanings exchanged, so the order must match the declaration.
         boolean authorForm = in.read_boolean ();
         boolean convert = in.read_boolean ();
         try {
           String $result = this.orb_rpc_getWorkClassXML (hdr, workSpaceId, workflowIdentifier, authorForm, convert);
           out = $rh.createReply ();
           out.write_string ($result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       // Void and header-only: both the request and the reply body hold nothing but the header.
       case 13:  // orb_rpc_initializeAllRegions
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         try {
           this.orb_rpc_initializeAllRegions (hdr);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 14:  // orb_rpc_initializeRegion
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // The boolean emptyIt is read before the int webApp.
         boolean emptyIt = in.read_boolean ();
         int webApp = in.read_long ();
         try {
           this.orb_rpc_initializeRegion (hdr, emptyIt, webApp);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 15:  // orb_rpc_logMessage
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // Two ints, viewId then loggingOption, come before the msg string.
         int viewId = in.read_long ();
         int loggingOption = in.read_long ();
         String msg = in.read_string ();
         try {
           this.orb_rpc_logMessage (hdr, viewId, loggingOption, msg);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       // Same header-only void shape as orb_rpc_initializeAllRegions. A VWException from the
       // servant replaces the header reply with an exception reply.
       case 16:  // orb_rpc_removeDatabase
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         try {
           this.orb_rpc_removeDatabase (hdr);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 17:  // orb_rpc_recoverUser
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         String userName = in.read_string ();
         // The queue names arrive after userName as a sequence decoded by StringArrayHelper.
         String[] queueNames = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (in);
         try {
           boolean $result = this.orb_rpc_recoverUser (hdr, userName, queueNames);
           out = $rh.createReply ();
           out.write_boolean ($result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 18:  // orb_rpc_getQueueNames
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // includeSystemQueues is read before ignoreSecurity. The name array is written through
         // StringArrayHelper before the header.
         boolean includeSystemQueues = in.read_boolean ();
         boolean ignoreSecurity = in.read_boolean ();
         try {
           String[] $result = this.orb_rpc_getQueueNames (hdr, includeSystemQueues, ignoreSecurity);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       // One boolean argument, with the same reply layout as the previous case.
       case 19:  // orb_rpc_getRosterNames
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         boolean ignoreSecurity = in.read_boolean ();
         try {
           String[] $result = this.orb_rpc_getRosterNames (hdr, ignoreSecurity);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 20:  // orb_rpc_getWorkClassNames
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // The boolean is read before the string baseWorkClassName. The result array is written
         // through StringAndLongArrayHelper.
         boolean ignoreSecurity = in.read_boolean ();
         String baseWorkClassName = in.read_string ();
         try {
           filenet.pe.peorb.FileNet_PERPC.StringAndLong[] $result = this.orb_rpc_getWorkClassNames (hdr, ignoreSecurity, baseWorkClassName);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StringAndLongArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 21:  // orb_rpc_getAttributes
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // flag is a single 32-bit int. The result array is written through
         // StringAndFValueArrayHelper.
         int flag = in.read_long ();
         try {
           filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] $result = this.orb_rpc_getAttributes (hdr, flag);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 22:  // orb_rpc_getProcess
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         int workSpaceId = in.read_long ();
         // workSpaceId and workClassId are adjacent ints, so exchanged values would still decode
         // cleanly. The workflowNumber string follows them.
         int workClassId = in.read_long ();
         String workflowNumber = in.read_string ();
         try {
           filenet.pe.peorb.FileNet_PERPC.Process $result = this.orb_rpc_getProcess (hdr, workSpaceId, workClassId, workflowNumber);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.ProcessHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       // The request holds only the header, and a string array comes back through
       // StringArrayHelper.
       case 23:  // orb_rpc_getLogNames
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         try {
           String[] $result = this.orb_rpc_getLogNames (hdr);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 24:  // orb_rpc_getQueueOperations
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // A single queueName string follows the header, and the operation names come back as a
         // string array.
         String queueName = in.read_string ();
         try {
           String[] $result = this.orb_rpc_getQueueOperations (hdr, queueName);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       // Decodes 17 values after the header. A change to the parameter list must change these
       // reads and the client's writes together, because one missing or extra read shifts every
       // later value.
       case 25:  // orb_rpc_fetchQuery
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         int viewId = in.read_long ();
         int queryType = in.read_long ();
         int resultType = in.read_long ();
         int maxNumToReturn = in.read_long ();
         String indexName = in.read_string ();
         // minValues and maxValues, and later substitutionValues, each go through FValueHelper.
         // The int queryFlags and the string preFilterSQL sit between them.
         filenet.pe.peorb.FileNet_PERPC.FValue minValues = filenet.pe.peorb.FileNet_PERPC.FValueHelper.read (in);
         filenet.pe.peorb.FileNet_PERPC.FValue maxValues = filenet.pe.peorb.FileNet_PERPC.FValueHelper.read (in);
         int queryFlags = in.read_long ();
         String preFilterSQL = in.read_string ();
         filenet.pe.peorb.FileNet_PERPC.FValue substitutionValues = filenet.pe.peorb.FileNet_PERPC.FValueHelper.read (in);
         filenet.pe.peorb.FileNet_PERPC.WorkElement startRecord = filenet.pe.peorb.FileNet_PERPC.WorkElementHelper.read (in);
         // This is the only read_double in _invoke. A CDR double takes eight bytes, so reading it
         // as a long would misalign every value after it.
         double rpUniqueId = in.read_double ();
         boolean userBoundQuery = in.read_boolean ();
         String name = in.read_string ();
         int workBasketId = in.read_long ();
         String sortColumn = in.read_string ();
         String[] filterNames = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (in);
         try {
           filenet.pe.peorb.FileNet_PERPC.QueryResult $result = this.orb_rpc_fetchQuery (hdr, viewId, queryType, resultType, maxNumToReturn, indexName, minValues, maxValues, queryFlags, preFilterSQL, substitutionValues, startRecord, rpUniqueId, userBoundQuery, name, workBasketId, sortColumn, filterNames);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.QueryResultHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       // Reads the first part of fetchQuery's layout without maxNumToReturn and stops after name,
       // 11 values in all. The count is written as a 32-bit int.
       case 26:  // orb_rpc_fetchCount
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         int viewId = in.read_long ();
         int queryType = in.read_long ();
         int resultType = in.read_long ();
         String indexName = in.read_string ();
         filenet.pe.peorb.FileNet_PERPC.FValue minValues = filenet.pe.peorb.FileNet_PERPC.FValueHelper.read (in);
         filenet.pe.peorb.FileNet_PERPC.FValue maxValues = filenet.pe.peorb.FileNet_PERPC.FValueHelper.read (in);
         int queryFlags = in.read_long ();
         String preFilterSQL = in.read_string ();
         filenet.pe.peorb.FileNet_PERPC.FValue substitutionValues = filenet.pe.peorb.FileNet_PERPC.FValueHelper.read (in);
         boolean userBoundQuery = in.read_boolean ();
         String name = in.read_string ();
         try {
           int $result = this.orb_rpc_fetchCount (hdr, viewId, queryType, resultType, indexName, minValues, maxValues, queryFlags, preFilterSQL, substitutionValues, userBoundQuery, name);
           out = $rh.createReply ();
           out.write_long ($result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 27:  // orb_rpc_getLockStatus
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // The work object id array is read before viewId and queryType, unlike the fetch cases
         // where viewId follows the header directly.
         filenet.pe.peorb.FileNet_PERPC.WorkObjectId[] wobIds = filenet.pe.peorb.FileNet_PERPC.WorkObjectIdArrayHelper.read (in);
         int viewId = in.read_long ();
         int queryType = in.read_long ();
         boolean userBoundQuery = in.read_boolean ();
         try {
           filenet.pe.peorb.FileNet_PERPC.longOrVWExeption[] $result = this.orb_rpc_getLockStatus (hdr, wobIds, viewId, queryType, userBoundQuery);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.longOrVWExeptionArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 28:  // orb_rpc_unlockSaveAndRedirect
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         int viewId = in.read_long ();
         int queryType = in.read_long ();
         int saveType = in.read_long ();
         filenet.pe.peorb.FileNet_PERPC.WorkElement[] elements = filenet.pe.peorb.FileNet_PERPC.WorkElementArrayHelper.read (in);
         // Fourteen values follow the header. After the elements array come three strings
         // (exception, queueName, exceptionDescription), then four booleans, then two more
         // strings, and finally the redirect type through RedirectTypeHelper.
         String exception = in.read_string ();
         String queueName = in.read_string ();
         String exceptionDescription = in.read_string ();
         boolean isExceptionMap = in.read_boolean ();
         boolean unlockAll = in.read_boolean ();
         boolean dispatchAll = in.read_boolean ();
         boolean userBoundQuery = in.read_boolean ();
         String domainName = in.read_string ();
         String participantName = in.read_string ();
         filenet.pe.peorb.FileNet_PERPC.RedirectType redirectType = filenet.pe.peorb.FileNet_PERPC.RedirectTypeHelper.read (in);
         try {
           filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption[] $result = this.orb_rpc_unlockSaveAndRedirect (hdr, viewId, queryType, saveType, elements, exception, queueName, exceptionDescription, isExceptionMap, unlockAll, dispatchAll, userBoundQuery, domainName, participantName, redirectType);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeptionArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 29:  // orb_rpc_getNewStepElement
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         String workClassName = in.read_string ();
         // workClassName is followed by two booleans, isVWVersion then returnWobNum. The Field
         // array result uses FieldArrayHelper, the same helper that decodes fields in the
         // createLiveWorkObject case.
         boolean isVWVersion = in.read_boolean ();
         boolean returnWobNum = in.read_boolean ();
         try {
           filenet.pe.peorb.FileNet_PERPC.Field[] $result = this.orb_rpc_getNewStepElement (hdr, workClassName, isVWVersion, returnWobNum);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.FieldArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 30:  // orb_rpc_saveNewStepElement
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // Here the Field array comes first, before workClassName and workspaceId. The single
         // StringAndLong result is written through StringAndLongHelper.
         filenet.pe.peorb.FileNet_PERPC.Field[] fields = filenet.pe.peorb.FileNet_PERPC.FieldArrayHelper.read (in);
         String workClassName = in.read_string ();
         int workspaceId = in.read_long ();
         try {
           filenet.pe.peorb.FileNet_PERPC.StringAndLong $result = this.orb_rpc_saveNewStepElement (hdr, fields, workClassName, workspaceId);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StringAndLongHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 31:  // orb_rpc_getWorkElementFields
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         int viewId = in.read_long ();
         // viewId is read before tableType and the id array. Then come resultType, the reserved
         // string, three booleans, and two ints: queryFlags and command.
         filenet.pe.peorb.FileNet_PERPC.TableType tableType = filenet.pe.peorb.FileNet_PERPC.TableTypeHelper.read (in);
         filenet.pe.peorb.FileNet_PERPC.WorkObjectId[] wobIds = filenet.pe.peorb.FileNet_PERPC.WorkObjectIdArrayHelper.read (in);
         int resultType = in.read_long ();
         String reserved = in.read_string ();
         boolean lock = in.read_boolean ();
         boolean overrideLock = in.read_boolean ();
         boolean userBoundQuery = in.read_boolean ();
         int queryFlags = in.read_long ();
         int command = in.read_long ();
         try {
           filenet.pe.peorb.FileNet_PERPC.WorkElementUnion[] $result = this.orb_rpc_getWorkElementFields (hdr, viewId, tableType, wobIds, resultType, reserved, lock, overrideLock, userBoundQuery, queryFlags, command);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.WorkElementUnionArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 32:  // orb_rpc_getIndexFields
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // A single queueName string is read, and an IndexDefinition array is written back.
         String queueName = in.read_string ();
         try {
           filenet.pe.peorb.FileNet_PERPC.IndexDefinition[] $result = this.orb_rpc_getIndexFields (hdr, queueName);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 33:  // orb_rpc_getExposedFields
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // Same request layout as the previous case, but a plain string array is returned.
         String queueName = in.read_string ();
         try {
           String[] $result = this.orb_rpc_getExposedFields (hdr, queueName);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 34:  // orb_rpc_deleteWorkObject
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         filenet.pe.peorb.FileNet_PERPC.WorkObjectId[] wobIds = filenet.pe.peorb.FileNet_PERPC.WorkObjectIdArrayHelper.read (in);
         int viewId = in.read_long ();
         int queryType = in.read_long ();
         // Same leading layout as getLockStatus (ids, viewId, queryType), followed by four
         // booleans read in the order terminate, overrideLock, throwException, userBoundQuery.
         boolean terminate = in.read_boolean ();
         boolean overrideLock = in.read_boolean ();
         boolean throwException = in.read_boolean ();
         boolean userBoundQuery = in.read_boolean ();
         try {
           filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption[] $result = this.orb_rpc_deleteWorkObject (hdr, wobIds, viewId, queryType, terminate, overrideLock, throwException, userBoundQuery);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 35:  // orb_rpc_setSystemWideConfig
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // The config is decoded by SystemWideConfigHelper before the call. As for every void call
         // with a header, the reply carries only the header.
         filenet.pe.peorb.FileNet_PERPC.SystemWideConfig config = filenet.pe.peorb.FileNet_PERPC.SystemWideConfigHelper.read (in);
         try {
           this.orb_rpc_setSystemWideConfig (hdr, config);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 36:  // orb_rpc_getSystemWideConfig
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         try {
           filenet.pe.peorb.FileNet_PERPC.SystemWideConfig $result = this.orb_rpc_getSystemWideConfig (hdr);
           out = $rh.createReply ();
           // The mirror of the previous case: a header-only request, with the config written
           // through the same SystemWideConfigHelper that decodes it in setSystemWideConfig.
           filenet.pe.peorb.FileNet_PERPC.SystemWideConfigHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 37:  // orb_rpc_fetchServerConfiguration
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // keyList arrives as a string sequence. The reply pairs are written through
         // StringAndStringArrayHelper.
         String[] keyList = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (in);
         try {
           filenet.pe.peorb.FileNet_PERPC.StringAndString[] $result = this.orb_rpc_fetchServerConfiguration (hdr, keyList);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StringAndStringArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 38:  // orb_rpc_saveUserInfo
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // A single EnvironmentData value is decoded by its helper, and the void reply holds only
         // the header.
         filenet.pe.peorb.FileNet_PERPC.EnvironmentData userInfo = filenet.pe.peorb.FileNet_PERPC.EnvironmentDataHelper.read (in);
         try {
           this.orb_rpc_saveUserInfo (hdr, userInfo);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 39:  // orb_rpc_fetchUserInfo
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // The user names arrive as a string array. One EnvironmentData array comes back through
         // EnvironmentDataArrayHelper.
         String[] userNames = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (in);
         try {
           filenet.pe.peorb.FileNet_PERPC.EnvironmentData[] $result = this.orb_rpc_fetchUserInfo (hdr, userNames);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.EnvironmentDataArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 40:  // orb_rpc_getSystemConfigInfo
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // productId is a 32-bit int. The result goes through SystemConfigInfoHelper, which also
         // decodes the config argument in the transferConfig case.
         int productId = in.read_long ();
         try {
           filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo $result = this.orb_rpc_getSystemConfigInfo (hdr, productId);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.SystemConfigInfoHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 41:  // orb_rpc_convertSecurityIdstoNames
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // The ids are 32-bit ints read through LongArrayHelper, and participant structs are
         // written back.
         int[] ids = filenet.pe.peorb.FileNet_PERPC.LongArrayHelper.read (in);
         try {
           filenet.pe.peorb.FileNet_PERPC.ParticipantStruct[] $result = this.orb_rpc_convertSecurityIdstoNames (hdr, ids);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 42:  // orb_rpc_convertSecurityNamestoIds
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         String[] names = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (in);
         // The names array is read before the boolean assignId. The int array result goes through
         // the same LongArrayHelper that decodes ids in the previous case.
         boolean assignId = in.read_boolean ();
         try {
           int[] $result = this.orb_rpc_convertSecurityNamestoIds (hdr, names, assignId);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.LongArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 43:  // orb_rpc_transferWorkflow
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // The workflow arrives as a byte array through ByteArrayHelper rather than as a string.
         // After it come docKey, two booleans and connectionPointName.
         byte[] workflowXML = filenet.pe.peorb.FileNet_PERPC.ByteArrayHelper.read (in);
         String docKey = in.read_string ();
         boolean linked = in.read_boolean ();
         boolean makeNewWorkSpace = in.read_boolean ();
         String connectionPointName = in.read_string ();
         try {
           filenet.pe.peorb.FileNet_PERPC.TransferResult $result = this.orb_rpc_transferWorkflow (hdr, workflowXML, docKey, linked, makeNewWorkSpace, connectionPointName);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.TransferResultHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 44:  // orb_rpc_transferConfig
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // The SystemConfigInfo is decoded first and makeNewWorkSpace after it. The TransferResult
         // is written through the same helper as in the other transfer cases.
         filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo config = filenet.pe.peorb.FileNet_PERPC.SystemConfigInfoHelper.read (in);
         boolean makeNewWorkSpace = in.read_boolean ();
         try {
           filenet.pe.peorb.FileNet_PERPC.TransferResult $result = this.orb_rpc_transferConfig (hdr, config, makeNewWorkSpace);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.TransferResultHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 45:  // orb_rpc_transferWorkflowCollection
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // Identical request and reply layout to the transferWorkflow case; only the servant
         // method differs.
         byte[] collectionXML = filenet.pe.peorb.FileNet_PERPC.ByteArrayHelper.read (in);
         String docKey = in.read_string ();
         boolean linked = in.read_boolean ();
         boolean makeNewWorkSpace = in.read_boolean ();
         String connectionPointName = in.read_string ();
         try {
           filenet.pe.peorb.FileNet_PERPC.TransferResult $result = this.orb_rpc_transferWorkflowCollection (hdr, collectionXML, docKey, linked, makeNewWorkSpace, connectionPointName);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.TransferResultHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 46:  // orb_rpc_getRosterDefinition
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // One name string in, one RosterDefinition out through its own helper.
         String rosterName = in.read_string ();
         try {
           filenet.pe.peorb.FileNet_PERPC.RosterDefinition $result = this.orb_rpc_getRosterDefinition (hdr, rosterName);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.RosterDefinitionHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 47:  // orb_rpc_getQueueDefinition
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // One queue name in, one QueueDefinition out. The two definition cases around it have the
         // same shape.
         String queueName = in.read_string ();
         try {
           filenet.pe.peorb.FileNet_PERPC.QueueDefinition $result = this.orb_rpc_getQueueDefinition (hdr, queueName);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.QueueDefinitionHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 48:  // orb_rpc_getLogDefinition
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // One log name in, one LogDefinition out.
         String logName = in.read_string ();
         try {
           filenet.pe.peorb.FileNet_PERPC.LogDefinition $result = this.orb_rpc_getLogDefinition (hdr, logName);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.LogDefinitionHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 49:  // orb_rpc_getQueueStatistics
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // Four 32-bit ints follow the header, in the order viewId, startTime, endTime, timeUnits.
         int viewId = in.read_long ();
         int startTime = in.read_long ();
         int endTime = in.read_long ();
         int timeUnits = in.read_long ();
         try {
           filenet.pe.peorb.FileNet_PERPC.QueueStatistics $result = this.orb_rpc_getQueueStatistics (hdr, viewId, startTime, endTime, timeUnits);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.QueueStatisticsHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 50:  // orb_rpc_getRosterStatistics
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // Same four ints as the queue statistics case. The result is written through
         // RosterStatisticsHelper instead.
         int viewId = in.read_long ();
         int startTime = in.read_long ();
         int endTime = in.read_long ();
         int timeUnits = in.read_long ();
         try {
           filenet.pe.peorb.FileNet_PERPC.RosterStatistics $result = this.orb_rpc_getRosterStatistics (hdr, viewId, startTime, endTime, timeUnits);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.RosterStatisticsHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 51:  // orb_rpc_fetchAttachmentIsReferenced
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // An Attachment array comes in, and a boolean array goes out through BooleanArrayHelper.
         filenet.pe.peorb.FileNet_PERPC.Attachment[] attachments = filenet.pe.peorb.FileNet_PERPC.AttachmentArrayHelper.read (in);
         try {
           boolean[] $result = this.orb_rpc_fetchAttachmentIsReferenced (hdr, attachments);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.BooleanArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 52:  // orb_rpc_fetchAttachmentIsReferencedBy
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // A single Attachment, then two ints (limit and workClassId), then the wobNum string. The
         // reply uses the same QueryResultHelper as fetchQuery.
         filenet.pe.peorb.FileNet_PERPC.Attachment attachment = filenet.pe.peorb.FileNet_PERPC.AttachmentHelper.read (in);
         int limit = in.read_long ();
         int workClassId = in.read_long ();
         String wobNum = in.read_string ();
         try {
           filenet.pe.peorb.FileNet_PERPC.QueryResult $result = this.orb_rpc_fetchAttachmentIsReferencedBy (hdr, attachment, limit, workClassId, wobNum);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.QueryResultHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 53:  // orb_rpc_fetchRoleParticipants
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // appSpaceName is read before roleName. The group membership sequence follows, and the
         // boolean isRunTimeCaller comes last.
         String appSpaceName = in.read_string ();
         String roleName = in.read_string ();
         String[] groupMembership = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (in);
         boolean isRunTimeCaller = in.read_boolean ();
         try {
           filenet.pe.peorb.FileNet_PERPC.ParticipantStruct[] $result = this.orb_rpc_fetchRoleParticipants (hdr, appSpaceName, roleName, groupMembership, isRunTimeCaller);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 54:  // orb_rpc_fetchMyRole
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // roleName is read before appSpaceName here, the reverse of the previous case. Both are
         // strings, so the order has to follow each declaration exactly.
         String roleName = in.read_string ();
         String appSpaceName = in.read_string ();
         String[] groupMembership = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (in);
         try {
           filenet.pe.peorb.FileNet_PERPC.Role $result = this.orb_rpc_fetchMyRole (hdr, roleName, appSpaceName, groupMembership);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.RoleHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 55:  // orb_rpc_fetchMyRoles
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // Only appSpaceName and the group membership sequence follow the header, and a Role array
         // comes back.
         String appSpaceName = in.read_string ();
         String[] groupMembership = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (in);
         try {
           filenet.pe.peorb.FileNet_PERPC.Role[] $result = this.orb_rpc_fetchMyRoles (hdr, appSpaceName, groupMembership);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.RoleArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 56:  // orb_rpc_fetchMyWorkBasket
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         String appSpaceName = in.read_string ();
         String roleName = in.read_string ();
         // queueClassId, a 32-bit int, sits between roleName and workBasketName, and
         // groupMembership comes last.
         int queueClassId = in.read_long ();
         String workBasketName = in.read_string ();
         String[] groupMembership = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (in);
         try {
           filenet.pe.peorb.FileNet_PERPC.WorkBasket $result = this.orb_rpc_fetchMyWorkBasket (hdr, appSpaceName, roleName, queueClassId, workBasketName, groupMembership);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.WorkBasketHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 57:  // orb_rpc_fetchMyWorkBaskets
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // Like the previous case without queueClassId and workBasketName. A WorkBasket array
         // comes back.
         String appSpaceName = in.read_string ();
         String roleName = in.read_string ();
         String[] groupMembership = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (in);
         try {
           filenet.pe.peorb.FileNet_PERPC.WorkBasket[] $result = this.orb_rpc_fetchMyWorkBaskets (hdr, appSpaceName, roleName, groupMembership);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.WorkBasketArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 58:  // orb_rpc_fetchWorkBasketsFromQueue
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // queueClassId is read before the names array. The result uses the same
         // WorkBasketArrayHelper as the previous case.
         int queueClassId = in.read_long ();
         String[] workBasketNames = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (in);
         try {
           filenet.pe.peorb.FileNet_PERPC.WorkBasket[] $result = this.orb_rpc_fetchWorkBasketsFromQueue (hdr, queueClassId, workBasketNames);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.WorkBasketArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 59:  // orb_rpc_fetchPrivileges
       {
         // The request holds only the header, and the result is a single 32-bit int written with
         // write_long.
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         try {
           int $result = this.orb_rpc_fetchPrivileges (hdr);
           out = $rh.createReply ();
           out.write_long ($result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 60:  // orb_rpc_getStepProcessorList
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // Two ints in this order: processorType, then productId.
         int processorType = in.read_long ();
         int productId = in.read_long ();
         try {
           filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo[] $result = this.orb_rpc_getStepProcessorList (hdr, processorType, productId);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 61:  // orb_rpc_getLaunchStepProcessor
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // A string, then productId. The next case uses the same layout with a process name.
         String workflowIdentifier = in.read_string ();
         int productId = in.read_long ();
         try {
           filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo $result = this.orb_rpc_getLaunchStepProcessor (hdr, workflowIdentifier, productId);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 62:  // orb_rpc_getStepProcessorByName
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // Same request layout as the previous case, with one StepProcessorInfo in the reply.
         String processName = in.read_string ();
         int productId = in.read_long ();
         try {
           filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo $result = this.orb_rpc_getStepProcessorByName (hdr, processName, productId);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 63:  // orb_rpc_getStepProcessorById
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // Two ints, processorId then productId. The reply matches the two cases before it.
         int processorId = in.read_long ();
         int productId = in.read_long ();
         try {
           filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo $result = this.orb_rpc_getStepProcessorById (hdr, processorId, productId);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 64:  // orb_rpc_getWorkflowSignature
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // A single workflowIdentifier string is read, and one signature is written through
         // WorkfloSignatureHelper.
         String workflowIdentifier = in.read_string ();
         try {
           filenet.pe.peorb.FileNet_PERPC.WorkfloSignature $result = this.orb_rpc_getWorkflowSignature (hdr, workflowIdentifier);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.WorkfloSignatureHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 65:  // orb_rpc_getMultipleWorkflowSignatures
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // flags is a single int, and an array of signatures comes back.
         int flags = in.read_long ();
         try {
           filenet.pe.peorb.FileNet_PERPC.WorkfloSignature[] $result = this.orb_rpc_getMultipleWorkflowSignatures (hdr, flags);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.WorkfloSignatureArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 66:  // orb_rpc_RosterOrQueueGetReturnStackElements
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         // tableType is read before viewId, the reverse of the getWorkElementFields case. A single
         // WorkObjectId follows through WorkObjectIdHelper.
         filenet.pe.peorb.FileNet_PERPC.TableType tableType = filenet.pe.peorb.FileNet_PERPC.TableTypeHelper.read (in);
         int viewId = in.read_long ();
         filenet.pe.peorb.FileNet_PERPC.WorkObjectId wobId = filenet.pe.peorb.FileNet_PERPC.WorkObjectIdHelper.read (in);
         boolean userBoundQuery = in.read_boolean ();
         try {
           filenet.pe.peorb.FileNet_PERPC.StackElement[] $result = this.orb_rpc_RosterOrQueueGetReturnStackElements (hdr, tableType, viewId, wobId, userBoundQuery);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StackElementArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 67:  // orb_rpc_fetchUserEnvironmentRecords
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         int maxBufferSize = in.read_long ();
         String startUserName = in.read_string ();
         // queryIsOver is an out parameter, so nothing is read for it. The holder starts at false,
         // and throwException is the next value in the request.
         org.omg.CORBA.BooleanHolder queryIsOver = new org.omg.CORBA.BooleanHolder ();
         boolean throwException = in.read_boolean ();
         try {
           filenet.pe.peorb.FileNet_PERPC.EnvironmentData[] $result = this.orb_rpc_fetchUserEnvironmentRecords (hdr, maxBufferSize, startUserName, queryIsOver, throwException);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.EnvironmentDataArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
           // Written after the header: out and inout values follow the result in parameter order,
           // and hdr is declared before queryIsOver.
           out.write_boolean (queryIsOver.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       case 68:  // orb_rpc_getAvailableLocales
       {
         filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr = new filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder ();
         hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read (in);
         try {
           // A header-only request, with the locale names as a string array.
           String[] $result = this.orb_rpc_getAvailableLocales (hdr);
           out = $rh.createReply ();
           filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write (out, $result);
           filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write (out, hdr.value);
         } catch (filenet.pe.peorb.FileNet_PERPC.VWException $ex) {
           out = $rh.createExceptionReply ();
           filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.write (out, $ex);
         }
         break;
       }

       default:
         throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }

    // out is always set here: every case either assigns a reply stream or throws.
    return out;
  } // _invoke

  // Type-specific CORBA::Object operations
  private static String[] __ids = {
    "IDL:FileNet_PERPC/PERPC:1.0"};

  /**
   * Ignores poa and objectId and reports one repository id, the same string that PERPCHelper.id()
   * returns. Returning a clone means a caller that alters the array cannot change __ids.
   */
  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return __ids.clone ();
  }

  /**
   * Narrows the reference from _this_object through PERPCHelper. The caller gets a PERPC: either
   * the object itself when it already implements PERPC, or a _PERPCStub sharing its delegate.
   */
  public PERPC _this()
  {
    return PERPCHelper.narrow(
    super._this_object());
  }

  /**
   * Works like _this() but obtains the reference through the given ORB.
   */
  public PERPC _this(org.omg.CORBA.ORB orb)
  {
    return PERPCHelper.narrow(
    super._this_object(orb));
  }


} // class PERPCPOA
