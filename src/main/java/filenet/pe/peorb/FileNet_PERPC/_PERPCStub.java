/*
 * Each method opens a request named after its operation with a reply expected, writes its
 * arguments in parameter order, and calls _invoke. A user exception whose repository id is the
 * VWException id is decoded with VWExceptionHelper; any other id becomes MARSHAL. A
 * RemarshalException makes the method call itself again with the same arguments. The reply stream
 * is handed to _releaseReply in finally on every path. Methods that take an RPCHeaderHolder send
 * its value first and, on success, replace it with the header read after the result.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Client stub of PERPC: marshals each call's arguments in order, then reads back the result and the
 * inout and out parameters; the server's VWException is read and thrown as such.
 */
public class _PERPCStub extends org.omg.CORBA.portable.ObjectImpl implements filenet.pe.peorb.FileNet_PERPC.PERPC
{

  /**
   * Sends clientInfo as the only argument and returns the server's string reply; no RPCHeader
   * travels with this operation.
   */
  public String orb_rpc_ping (String clientInfo)
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        // Passing true asks for a reply, so _invoke waits for the response instead of sending
        // one-way.
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_ping", true);
        $out.write_string (clientInfo);
        $in = _invoke ($out);
        String $result = $in.read_string ();

        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        // This operation declares no user exceptions, so any ApplicationException is reported as
        // MARSHAL carrying the received repository id.
        throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A RemarshalException means the ORB needs the request sent again, for example after a
        // location forward; the recursive call rebuilds the request from scratch.
        return orb_rpc_ping (clientInfo);
    } finally {
        // $in is still null if no reply stream was obtained; _releaseReply is called either way.
        _releaseReply ($in);
    }
  } // orb_rpc_ping

  /**
   * No arguments are written; the whole reply body is the PECallStats sequence.
   */
  public filenet.pe.peorb.FileNet_PERPC.PECallStats[] orb_rpc_getCallStatistics ()
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getCallStatistics", true);

        $in = _invoke ($out);
        // PECallStatsArrayHelper reads a count followed by that many records.
        filenet.pe.peorb.FileNet_PERPC.PECallStats[] $result = filenet.pe.peorb.FileNet_PERPC.PECallStatsArrayHelper.read ($in);

        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        // Without a declared user exception, any ApplicationException id becomes MARSHAL.
        throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // The retry sends the same empty request again.
        return orb_rpc_getCallStatistics ();
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getCallStatistics

  /**
   * Sends an empty request and reads nothing back; a normal return only means a reply without an
   * exception arrived.
   */
  public void orb_rpc_shutdown ()
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_shutdown", true);

        $in = _invoke ($out);

        return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        // Any user exception from the server is reported as MARSHAL, since none is declared.
        throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // After the recursive retry completes, control falls out of the catch and the method
        // returns normally once finally has run.
        orb_rpc_shutdown ();
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_shutdown

  /**
   * Sends the header, workflowIdentifier, the fields sequence and numberToCreate, and returns the
   * CreateResult sequence followed by the updated header.
   */
  public filenet.pe.peorb.FileNet_PERPC.CreateResult[] orb_rpc_createLiveWorkObject (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String workflowIdentifier, filenet.pe.peorb.FileNet_PERPC.Field[] fields, int numberToCreate) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_createLiveWorkObject", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (workflowIdentifier);
        filenet.pe.peorb.FileNet_PERPC.FieldArrayHelper.write ($out, fields);
        // numberToCreate is sent as a 32-bit CORBA long.
        $out.write_long (numberToCreate);
        $in = _invoke ($out);
        // The result precedes the inout header in the reply, so it is read first; reading hdr
        // first would misparse both.
        filenet.pe.peorb.FileNet_PERPC.CreateResult[] $result = filenet.pe.peorb.FileNet_PERPC.CreateResultArrayHelper.read ($in);
        // hdr.value changes only on this success path, so a VWException or MARSHAL leaves the
        // caller's header untouched.
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        // Only this exact repository id is decoded as VWException; any other user exception id
        // becomes MARSHAL.
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Because hdr.value has not been modified yet, the retry resends the same header as the
        // first attempt.
        return orb_rpc_createLiveWorkObject (hdr, workflowIdentifier, fields, numberToCreate);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_createLiveWorkObject

  /**
   * Sends the header and vwVersion and returns a boolean reply, read before the updated header.
   */
  public boolean orb_rpc_checkVWVersion (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String vwVersion) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_checkVWVersion", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (vwVersion);
        $in = _invoke ($out);
        // A CORBA boolean is one octet on the wire; it must be consumed before the header that
        // follows it.
        boolean $result = $in.read_boolean ();
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        // The VWException id check works the same way for every header-carrying operation here.
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // The retry reuses hdr; on a retry it still holds the value sent the first time.
        return orb_rpc_checkVWVersion (hdr, vwVersion);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_checkVWVersion

  /**
   * Writes the header, then rosterName and sessionName in that order, and returns a boolean read
   * ahead of the header.
   */
  public boolean orb_rpc_deleteInjectSession (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String rosterName, String sessionName) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_deleteInjectSession", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (rosterName);
        // sessionName follows rosterName; the server decodes by position, so swapping them swaps
        // their meaning.
        $out.write_string (sessionName);
        $in = _invoke ($out);
        boolean $result = $in.read_boolean ();
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A RemarshalException triggers a fresh request with the same arguments.
        return orb_rpc_deleteInjectSession (hdr, rosterName, sessionName);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_deleteInjectSession

  /**
   * A void operation with an inout header: userName is the only other argument, and the reply
   * carries just the header.
   */
  public void orb_rpc_deleteUserInfo (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String userName) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_deleteUserInfo", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (userName);
        $in = _invoke ($out);
        // With no return value, the header is the first and only item in the reply.
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // After the retry returns, the method exits normally via finally.
        orb_rpc_deleteUserInfo (hdr, userName);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_deleteUserInfo

  /**
   * Only the header is sent; the reply carries a string result followed by the updated header.
   */
  public String orb_rpc_getCurrentVersion (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getCurrentVersion", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $in = _invoke ($out);
        // The string result must be read before the header that follows it.
        String $result = $in.read_string ();
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same holder when the ORB asks for a remarshal.
        return orb_rpc_getCurrentVersion (hdr);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getCurrentVersion

  /**
   * Sends the header, fileName and fileType and returns a string result; fileType goes as a CORBA
   * long.
   */
  public String orb_rpc_getFileFromServer (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String fileName, int fileType) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getFileFromServer", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (fileName);
        $out.write_long (fileType);
        $in = _invoke ($out);
        // The result is read first, and then the header replaces hdr.value.
        String $result = $in.read_string ();
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // The retry rebuilds the request with the same fileName and fileType.
        return orb_rpc_getFileFromServer (hdr, fileName, fileType);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getFileFromServer

  /**
   * Header-only request; the reply is a boolean followed by the header.
   */
  public boolean orb_rpc_getLimitApplicationFunctionalityFlag (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getLimitApplicationFunctionalityFlag", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $in = _invoke ($out);
        // The boolean result precedes the header on the wire.
        boolean $result = $in.read_boolean ();
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends the same header.
        return orb_rpc_getLimitApplicationFunctionalityFlag (hdr);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getLimitApplicationFunctionalityFlag

  /**
   * Sends viewId as a long and boundUserQueueDepth as a boolean after the header, and returns an
   * int read as a CORBA long.
   */
  public int orb_rpc_getQueueDepth (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, boolean boundUserQueueDepth) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getQueueDepth", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (viewId);
        $out.write_boolean (boundUserQueueDepth);
        $in = _invoke ($out);
        // The 32-bit long result is read before the header.
        int $result = $in.read_long ();
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // On remarshal the call is repeated with the same viewId and flag.
        return orb_rpc_getQueueDepth (hdr, viewId, boundUserQueueDepth);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getQueueDepth

  /**
   * Sends the header and viewId and returns an int read as a CORBA long ahead of the header.
   */
  public int orb_rpc_getRosterCount (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getRosterCount", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (viewId);
        $in = _invoke ($out);
        // The count is a 32-bit value, so larger totals cannot be represented in this reply.
        int $result = $in.read_long ();
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // The retry passes viewId unchanged.
        return orb_rpc_getRosterCount (hdr, viewId);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getRosterCount

  /**
   * Argument order on the wire is header, workSpaceId, workflowIdentifier, authorForm, convert;
   * the reply is a string then the header.
   */
  public String orb_rpc_getWorkClassXML (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int workSpaceId, String workflowIdentifier, boolean authorForm, boolean convert) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getWorkClassXML", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (workSpaceId);
        $out.write_string (workflowIdentifier);
        $out.write_boolean (authorForm);
        // The two booleans are positional, so authorForm must precede convert to match the
        // receiver.
        $out.write_boolean (convert);
        $in = _invoke ($out);
        // The string result is read before hdr is refreshed.
        String $result = $in.read_string ();
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal repeats the request with all five arguments.
        return orb_rpc_getWorkClassXML (hdr, workSpaceId, workflowIdentifier, authorForm, convert);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getWorkClassXML

  /**
   * Void operation that sends only the header and reads back only the header.
   */
  public void orb_rpc_initializeAllRegions (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_initializeAllRegions", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $in = _invoke ($out);
        // The header is the only item in the reply, since there is no return value.
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // After the recursive retry the method returns normally.
        orb_rpc_initializeAllRegions (hdr);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_initializeAllRegions

  /**
   * Sends the header, emptyIt as a boolean and webApp as a long; the reply carries only the
   * header.
   */
  public void orb_rpc_initializeRegion (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, boolean emptyIt, int webApp) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_initializeRegion", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_boolean (emptyIt);
        $out.write_long (webApp);
        $in = _invoke ($out);
        // With no result, the header is read directly from the start of the reply.
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // The retry sends the same emptyIt and webApp values.
        orb_rpc_initializeRegion (hdr, emptyIt, webApp);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_initializeRegion

  /**
   * Writes the header, viewId, loggingOption and msg in that order; the reply holds only the
   * updated header.
   */
  public void orb_rpc_logMessage (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, int loggingOption, String msg) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_logMessage", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (viewId);
        $out.write_long (loggingOption);
        // msg is written last as a CORBA string.
        $out.write_string (msg);
        $in = _invoke ($out);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends the same message.
        orb_rpc_logMessage (hdr, viewId, loggingOption, msg);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_logMessage

  /**
   * Header-only void operation, with the header read back on success.
   */
  public void orb_rpc_removeDatabase (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_removeDatabase", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $in = _invoke ($out);
        // hdr.value is replaced only after a normal reply, not when the server raises VWException.
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // After a retry the method returns normally via finally.
        orb_rpc_removeDatabase (hdr);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_removeDatabase

  /**
   * Sends the header, userName and the queueNames sequence, and returns a boolean read before the
   * header.
   */
  public boolean orb_rpc_recoverUser (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String userName, String[] queueNames) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_recoverUser", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (userName);
        // queueNames is written as a count followed by strings, so it must be a non-null array.
        filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write ($out, queueNames);
        $in = _invoke ($out);
        // The boolean result precedes the inout header in the reply.
        boolean $result = $in.read_boolean ();
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // The retry resends the same userName and queueNames.
        return orb_rpc_recoverUser (hdr, userName, queueNames);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_recoverUser

  /**
   * Sends two booleans after the header, includeSystemQueues then ignoreSecurity, and returns a
   * string sequence followed by the header.
   */
  public String[] orb_rpc_getQueueNames (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, boolean includeSystemQueues, boolean ignoreSecurity) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getQueueNames", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_boolean (includeSystemQueues);
        $out.write_boolean (ignoreSecurity);
        $in = _invoke ($out);
        // StringArrayHelper reads a count and then that many strings, before the header.
        String[] $result = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal repeats the call with both flags unchanged.
        return orb_rpc_getQueueNames (hdr, includeSystemQueues, ignoreSecurity);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getQueueNames

  /**
   * Sends the header and ignoreSecurity and returns a string sequence, then the updated header.
   */
  public String[] orb_rpc_getRosterNames (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, boolean ignoreSecurity) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getRosterNames", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_boolean (ignoreSecurity);
        $in = _invoke ($out);
        // The sequence is decoded in full before the header is read.
        String[] $result = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same ignoreSecurity flag.
        return orb_rpc_getRosterNames (hdr, ignoreSecurity);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getRosterNames

  /**
   * Sends the header, ignoreSecurity and baseWorkClassName; the reply is a StringAndLong sequence
   * then the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.StringAndLong[] orb_rpc_getWorkClassNames (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, boolean ignoreSecurity, String baseWorkClassName) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getWorkClassNames", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_boolean (ignoreSecurity);
        $out.write_string (baseWorkClassName);
        $in = _invoke ($out);
        // StringAndLongArrayHelper decodes the sequence that precedes the header.
        filenet.pe.peorb.FileNet_PERPC.StringAndLong[] $result = filenet.pe.peorb.FileNet_PERPC.StringAndLongArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // The retry resends the same arguments.
        return orb_rpc_getWorkClassNames (hdr, ignoreSecurity, baseWorkClassName);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getWorkClassNames

  /**
   * Sends the header and flag as a long; the reply is a StringAndFValue sequence followed by the
   * header.
   */
  public filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] orb_rpc_getAttributes (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int flag) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getAttributes", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (flag);
        $in = _invoke ($out);
        // The result sequence is fully decoded before the header.
        filenet.pe.peorb.FileNet_PERPC.StringAndFValue[] $result = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal repeats the call with the same flag.
        return orb_rpc_getAttributes (hdr, flag);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getAttributes

  /**
   * Sends workSpaceId and workClassId as longs and workflowNumber as a string after the header;
   * the reply is a Process struct then the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.Process orb_rpc_getProcess (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int workSpaceId, int workClassId, String workflowNumber) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getProcess", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (workSpaceId);
        $out.write_long (workClassId);
        $out.write_string (workflowNumber);
        $in = _invoke ($out);
        // ProcessHelper consumes the whole Process value before the header is read.
        filenet.pe.peorb.FileNet_PERPC.Process $result = filenet.pe.peorb.FileNet_PERPC.ProcessHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with all three identifiers unchanged.
        return orb_rpc_getProcess (hdr, workSpaceId, workClassId, workflowNumber);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getProcess

  /**
   * Header-only request returning a string sequence ahead of the header.
   */
  public String[] orb_rpc_getLogNames (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getLogNames", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $in = _invoke ($out);
        // The sequence length comes first in the reply, then the strings, then the header.
        String[] $result = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends just the header.
        return orb_rpc_getLogNames (hdr);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getLogNames

  /**
   * Sends the header and queueName and returns a string sequence followed by the header.
   */
  public String[] orb_rpc_getQueueOperations (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String queueName) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getQueueOperations", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (queueName);
        $in = _invoke ($out);
        // The result sequence is read before hdr is refreshed.
        String[] $result = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // The retry reuses queueName.
        return orb_rpc_getQueueOperations (hdr, queueName);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getQueueOperations

  /**
   * The widest request in this stub: after the header it writes seventeen values in parameter
   * order, ending with the filterNames sequence. The reply is a QueryResult followed by the
   * header.
   */
  public filenet.pe.peorb.FileNet_PERPC.QueryResult orb_rpc_fetchQuery (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, int queryType, int resultType, int maxNumToReturn, String indexName, filenet.pe.peorb.FileNet_PERPC.FValue minValues, filenet.pe.peorb.FileNet_PERPC.FValue maxValues, int queryFlags, String preFilterSQL, filenet.pe.peorb.FileNet_PERPC.FValue substitutionValues, filenet.pe.peorb.FileNet_PERPC.WorkElement startRecord, double rpUniqueId, boolean userBoundQuery, String name, int workBasketId, String sortColumn, String[] filterNames) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchQuery", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (viewId);
        $out.write_long (queryType);
        $out.write_long (resultType);
        $out.write_long (maxNumToReturn);
        $out.write_string (indexName);
        // minValues, maxValues and later substitutionValues are each a single FValue written
        // through FValueHelper, at these fixed positions.
        filenet.pe.peorb.FileNet_PERPC.FValueHelper.write ($out, minValues);
        filenet.pe.peorb.FileNet_PERPC.FValueHelper.write ($out, maxValues);
        $out.write_long (queryFlags);
        $out.write_string (preFilterSQL);
        filenet.pe.peorb.FileNet_PERPC.FValueHelper.write ($out, substitutionValues);
        // startRecord is written as a full WorkElement through WorkElementHelper.
        filenet.pe.peorb.FileNet_PERPC.WorkElementHelper.write ($out, startRecord);
        // rpUniqueId goes as a CORBA double, the only double argument in this stub.
        $out.write_double (rpUniqueId);
        $out.write_boolean (userBoundQuery);
        $out.write_string (name);
        $out.write_long (workBasketId);
        $out.write_string (sortColumn);
        // filterNames is the last argument, written as a count and strings, so it must be a
        // non-null array.
        filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write ($out, filterNames);
        $in = _invoke ($out);
        // QueryResultHelper consumes the entire result before the header is read.
        filenet.pe.peorb.FileNet_PERPC.QueryResult $result = filenet.pe.peorb.FileNet_PERPC.QueryResultHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // The retry passes all eighteen arguments unchanged, so the resent request matches the
        // first byte for byte apart from anything the ORB adds.
        return orb_rpc_fetchQuery (hdr, viewId, queryType, resultType, maxNumToReturn, indexName, minValues, maxValues, queryFlags, preFilterSQL, substitutionValues, startRecord, rpUniqueId, userBoundQuery, name, workBasketId, sortColumn, filterNames);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchQuery

  /**
   * Sends the query arguments of fetchQuery without maxNumToReturn, startRecord, rpUniqueId,
   * workBasketId, sortColumn and filterNames; returns an int count read as a CORBA long.
   */
  public int orb_rpc_fetchCount (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, int queryType, int resultType, String indexName, filenet.pe.peorb.FileNet_PERPC.FValue minValues, filenet.pe.peorb.FileNet_PERPC.FValue maxValues, int queryFlags, String preFilterSQL, filenet.pe.peorb.FileNet_PERPC.FValue substitutionValues, boolean userBoundQuery, String name) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchCount", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (viewId);
        $out.write_long (queryType);
        $out.write_long (resultType);
        $out.write_string (indexName);
        filenet.pe.peorb.FileNet_PERPC.FValueHelper.write ($out, minValues);
        filenet.pe.peorb.FileNet_PERPC.FValueHelper.write ($out, maxValues);
        $out.write_long (queryFlags);
        $out.write_string (preFilterSQL);
        // substitutionValues follows preFilterSQL here, just as in fetchQuery.
        filenet.pe.peorb.FileNet_PERPC.FValueHelper.write ($out, substitutionValues);
        $out.write_boolean (userBoundQuery);
        // name is the last argument written.
        $out.write_string (name);
        $in = _invoke ($out);
        // The 32-bit count precedes the header in the reply.
        int $result = $in.read_long ();
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends all twelve arguments.
        return orb_rpc_fetchCount (hdr, viewId, queryType, resultType, indexName, minValues, maxValues, queryFlags, preFilterSQL, substitutionValues, userBoundQuery, name);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchCount

  /**
   * Sends the header, the wobIds sequence, viewId, queryType and userBoundQuery, and returns a
   * longOrVWExeption sequence followed by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.longOrVWExeption[] orb_rpc_getLockStatus (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.WorkObjectId[] wobIds, int viewId, int queryType, boolean userBoundQuery) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getLockStatus", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // WorkObjectIdArrayHelper writes the count first, then each id; wobIds must be a non-null
        // array.
        filenet.pe.peorb.FileNet_PERPC.WorkObjectIdArrayHelper.write ($out, wobIds);
        $out.write_long (viewId);
        $out.write_long (queryType);
        $out.write_boolean (userBoundQuery);
        $in = _invoke ($out);
        // Per-element outcomes come back inside the result sequence, while a failure of the whole
        // call arrives as the VWException handled below.
        filenet.pe.peorb.FileNet_PERPC.longOrVWExeption[] $result = filenet.pe.peorb.FileNet_PERPC.longOrVWExeptionArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // The retry resends the same ids and flags.
        return orb_rpc_getLockStatus (hdr, wobIds, viewId, queryType, userBoundQuery);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getLockStatus

  /**
   * After the header it writes viewId, queryType, saveType, the elements sequence, three strings,
   * four booleans, two more strings and the redirectType enum. The reply is a sequence of
   * WorkObjectIdOrVWExeption unions, then the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption[] orb_rpc_unlockSaveAndRedirect (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, int queryType, int saveType, filenet.pe.peorb.FileNet_PERPC.WorkElement[] elements, String exception, String queueName, String exceptionDescription, boolean isExceptionMap, boolean unlockAll, boolean dispatchAll, boolean userBoundQuery, String domainName, String participantName, filenet.pe.peorb.FileNet_PERPC.RedirectType redirectType) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_unlockSaveAndRedirect", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (viewId);
        $out.write_long (queryType);
        $out.write_long (saveType);
        // elements is written as a count followed by each WorkElement, so it must be a non-null
        // array.
        filenet.pe.peorb.FileNet_PERPC.WorkElementArrayHelper.write ($out, elements);
        $out.write_string (exception);
        $out.write_string (queueName);
        $out.write_string (exceptionDescription);
        $out.write_boolean (isExceptionMap);
        $out.write_boolean (unlockAll);
        $out.write_boolean (dispatchAll);
        // The four booleans are positional: isExceptionMap, unlockAll, dispatchAll, then
        // userBoundQuery.
        $out.write_boolean (userBoundQuery);
        $out.write_string (domainName);
        $out.write_string (participantName);
        // redirectType is written through its enum helper.
        filenet.pe.peorb.FileNet_PERPC.RedirectTypeHelper.write ($out, redirectType);
        $in = _invoke ($out);
        // Each returned element is a union whose discriminator selects a WorkObjectId, a
        // VWExceptionStruct or a boolean, as decoded by WorkObjectIdOrVWExeptionHelper; an unknown
        // discriminator throws BAD_OPERATION during this read.
        filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption[] $result = filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeptionArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal repeats the call with all fifteen arguments.
        return orb_rpc_unlockSaveAndRedirect (hdr, viewId, queryType, saveType, elements, exception, queueName, exceptionDescription, isExceptionMap, unlockAll, dispatchAll, userBoundQuery, domainName, participantName, redirectType);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_unlockSaveAndRedirect

  /**
   * Sends the header, workClassName and two booleans, isVWVersion then returnWobNum; returns a
   * Field sequence followed by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.Field[] orb_rpc_getNewStepElement (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String workClassName, boolean isVWVersion, boolean returnWobNum) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getNewStepElement", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (workClassName);
        $out.write_boolean (isVWVersion);
        $out.write_boolean (returnWobNum);
        $in = _invoke ($out);
        // FieldArrayHelper decodes the Field sequence before the header.
        filenet.pe.peorb.FileNet_PERPC.Field[] $result = filenet.pe.peorb.FileNet_PERPC.FieldArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // The retry resends the same name and flags.
        return orb_rpc_getNewStepElement (hdr, workClassName, isVWVersion, returnWobNum);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getNewStepElement

  /**
   * Sends the header, the fields sequence, workClassName and workspaceId; the reply is a single
   * StringAndLong then the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.StringAndLong orb_rpc_saveNewStepElement (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.Field[] fields, String workClassName, int workspaceId) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_saveNewStepElement", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // fields goes out as a count and elements before the scalar arguments.
        filenet.pe.peorb.FileNet_PERPC.FieldArrayHelper.write ($out, fields);
        $out.write_string (workClassName);
        $out.write_long (workspaceId);
        $in = _invoke ($out);
        // A single struct, not a sequence, is read before the header.
        filenet.pe.peorb.FileNet_PERPC.StringAndLong $result = filenet.pe.peorb.FileNet_PERPC.StringAndLongHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same fields array.
        return orb_rpc_saveNewStepElement (hdr, fields, workClassName, workspaceId);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_saveNewStepElement

  /**
   * Sends the header, viewId, the tableType enum, the wobIds sequence, resultType, reserved, three
   * booleans, queryFlags and command. The reply is a WorkElementUnion sequence followed by the
   * header.
   */
  public filenet.pe.peorb.FileNet_PERPC.WorkElementUnion[] orb_rpc_getWorkElementFields (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, filenet.pe.peorb.FileNet_PERPC.TableType tableType, filenet.pe.peorb.FileNet_PERPC.WorkObjectId[] wobIds, int resultType, String reserved, boolean lock, boolean overrideLock, boolean userBoundQuery, int queryFlags, int command) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getWorkElementFields", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (viewId);
        // tableType is written through TableTypeHelper, between viewId and the wobIds sequence.
        filenet.pe.peorb.FileNet_PERPC.TableTypeHelper.write ($out, tableType);
        filenet.pe.peorb.FileNet_PERPC.WorkObjectIdArrayHelper.write ($out, wobIds);
        $out.write_long (resultType);
        $out.write_string (reserved);
        $out.write_boolean (lock);
        // The booleans go in the order lock, overrideLock, userBoundQuery.
        $out.write_boolean (overrideLock);
        $out.write_boolean (userBoundQuery);
        $out.write_long (queryFlags);
        $out.write_long (command);
        $in = _invoke ($out);
        // WorkElementUnionArrayHelper reads a count and then, for each entry, a discriminator and
        // the matching WorkElement, VWExceptionStruct or boolean; an unknown discriminator throws
        // BAD_OPERATION here.
        filenet.pe.peorb.FileNet_PERPC.WorkElementUnion[] $result = filenet.pe.peorb.FileNet_PERPC.WorkElementUnionArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends all eleven arguments.
        return orb_rpc_getWorkElementFields (hdr, viewId, tableType, wobIds, resultType, reserved, lock, overrideLock, userBoundQuery, queryFlags, command);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getWorkElementFields

  /**
   * Sends the header and queueName and returns an IndexDefinition sequence followed by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.IndexDefinition[] orb_rpc_getIndexFields (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String queueName) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getIndexFields", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (queueName);
        $in = _invoke ($out);
        // The result sequence is decoded in full before the header.
        filenet.pe.peorb.FileNet_PERPC.IndexDefinition[] $result = filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same queueName.
        return orb_rpc_getIndexFields (hdr, queueName);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getIndexFields

  /**
   * Sends the header and queueName; the reply is a string sequence then the header.
   */
  public String[] orb_rpc_getExposedFields (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String queueName) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getExposedFields", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (queueName);
        $in = _invoke ($out);
        // The strings are read before hdr is updated.
        String[] $result = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal repeats the request.
        return orb_rpc_getExposedFields (hdr, queueName);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getExposedFields

  /**
   * Sends the header, the wobIds sequence, viewId, queryType and four booleans: terminate,
   * overrideLock, throwException and userBoundQuery. Returns a boolOrVWExeption sequence followed
   * by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption[] orb_rpc_deleteWorkObject (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.WorkObjectId[] wobIds, int viewId, int queryType, boolean terminate, boolean overrideLock, boolean throwException, boolean userBoundQuery) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_deleteWorkObject", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // The ids sequence comes right after the header, before the scalar arguments.
        filenet.pe.peorb.FileNet_PERPC.WorkObjectIdArrayHelper.write ($out, wobIds);
        $out.write_long (viewId);
        $out.write_long (queryType);
        $out.write_boolean (terminate);
        $out.write_boolean (overrideLock);
        $out.write_boolean (throwException);
        $out.write_boolean (userBoundQuery);
        $in = _invoke ($out);
        // Per-id results are in the returned sequence; a VWException for the whole call is handled
        // below.
        filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption[] $result = filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // The retry resends the same ids and flags.
        return orb_rpc_deleteWorkObject (hdr, wobIds, viewId, queryType, terminate, overrideLock, throwException, userBoundQuery);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_deleteWorkObject

  /**
   * Void operation sending the header and a SystemWideConfig struct; the reply carries only the
   * header.
   */
  public void orb_rpc_setSystemWideConfig (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.SystemWideConfig config) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_setSystemWideConfig", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // The whole config struct is marshalled by SystemWideConfigHelper after the header.
        filenet.pe.peorb.FileNet_PERPC.SystemWideConfigHelper.write ($out, config);
        $in = _invoke ($out);
        // The header is the only reply item.
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // After the retry the method returns normally.
        orb_rpc_setSystemWideConfig (hdr, config);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_setSystemWideConfig

  /**
   * Header-only request; the reply is a SystemWideConfig struct followed by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.SystemWideConfig orb_rpc_getSystemWideConfig (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getSystemWideConfig", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $in = _invoke ($out);
        // The struct is read completely before the header.
        filenet.pe.peorb.FileNet_PERPC.SystemWideConfig $result = filenet.pe.peorb.FileNet_PERPC.SystemWideConfigHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends the header.
        return orb_rpc_getSystemWideConfig (hdr);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getSystemWideConfig

  /**
   * Sends the header and the keyList sequence; returns a StringAndString sequence followed by the
   * header.
   */
  public filenet.pe.peorb.FileNet_PERPC.StringAndString[] orb_rpc_fetchServerConfiguration (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String[] keyList) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchServerConfiguration", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // keyList is written as a count then strings, so it must be non-null.
        filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write ($out, keyList);
        $in = _invoke ($out);
        // The pair sequence precedes the header in the reply.
        filenet.pe.peorb.FileNet_PERPC.StringAndString[] $result = filenet.pe.peorb.FileNet_PERPC.StringAndStringArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same keyList.
        return orb_rpc_fetchServerConfiguration (hdr, keyList);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchServerConfiguration

  /**
   * Void operation sending the header and an EnvironmentData struct; only the header comes back.
   */
  public void orb_rpc_saveUserInfo (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.EnvironmentData userInfo) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_saveUserInfo", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // userInfo is marshalled in full by EnvironmentDataHelper.
        filenet.pe.peorb.FileNet_PERPC.EnvironmentDataHelper.write ($out, userInfo);
        $in = _invoke ($out);
        // The reply consists solely of the header.
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // After the recursive retry the method falls through to a normal return.
        orb_rpc_saveUserInfo (hdr, userInfo);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_saveUserInfo

  /**
   * Sends the header and the userNames sequence; returns an EnvironmentData sequence then the
   * header.
   */
  public filenet.pe.peorb.FileNet_PERPC.EnvironmentData[] orb_rpc_fetchUserInfo (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String[] userNames) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchUserInfo", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // userNames goes out as a count and strings.
        filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write ($out, userNames);
        $in = _invoke ($out);
        // EnvironmentDataArrayHelper decodes the sequence before the header.
        filenet.pe.peorb.FileNet_PERPC.EnvironmentData[] $result = filenet.pe.peorb.FileNet_PERPC.EnvironmentDataArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal repeats the call.
        return orb_rpc_fetchUserInfo (hdr, userNames);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchUserInfo

  /**
   * Sends the header and productId as a long; the reply is a SystemConfigInfo struct followed by
   * the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo orb_rpc_getSystemConfigInfo (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int productId) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getSystemConfigInfo", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (productId);
        $in = _invoke ($out);
        // The struct is read before hdr is updated.
        filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo $result = filenet.pe.peorb.FileNet_PERPC.SystemConfigInfoHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same productId.
        return orb_rpc_getSystemConfigInfo (hdr, productId);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getSystemConfigInfo

  /**
   * Sends the header and the ids as a sequence of CORBA longs, which are Java ints; returns a
   * ParticipantStruct sequence then the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.ParticipantStruct[] orb_rpc_convertSecurityIdstoNames (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int[] ids) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_convertSecurityIdstoNames", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // LongArrayHelper writes the int array as a count and 32-bit values.
        filenet.pe.peorb.FileNet_PERPC.LongArrayHelper.write ($out, ids);
        $in = _invoke ($out);
        // The participant sequence precedes the header.
        filenet.pe.peorb.FileNet_PERPC.ParticipantStruct[] $result = filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends the same ids.
        return orb_rpc_convertSecurityIdstoNames (hdr, ids);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_convertSecurityIdstoNames

  /**
   * Sends the header, the names sequence and assignId; returns an int array read as a sequence of
   * CORBA longs, then the header.
   */
  public int[] orb_rpc_convertSecurityNamestoIds (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String[] names, boolean assignId) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_convertSecurityNamestoIds", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write ($out, names);
        // assignId follows the names sequence on the wire.
        $out.write_boolean (assignId);
        $in = _invoke ($out);
        // The id sequence is decoded before the header.
        int[] $result = filenet.pe.peorb.FileNet_PERPC.LongArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same names and flag.
        return orb_rpc_convertSecurityNamestoIds (hdr, names, assignId);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_convertSecurityNamestoIds

  /**
   * Sends the header, the workflowXML bytes, docKey, two booleans and connectionPointName; returns
   * a TransferResult then the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.TransferResult orb_rpc_transferWorkflow (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, byte[] workflowXML, String docKey, boolean linked, boolean makeNewWorkSpace, String connectionPointName) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_transferWorkflow", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // The raw bytes go through ByteArrayHelper right after the header, so the payload size is
        // carried in the request.
        filenet.pe.peorb.FileNet_PERPC.ByteArrayHelper.write ($out, workflowXML);
        $out.write_string (docKey);
        $out.write_boolean (linked);
        // linked precedes makeNewWorkSpace on the wire.
        $out.write_boolean (makeNewWorkSpace);
        $out.write_string (connectionPointName);
        $in = _invoke ($out);
        // TransferResultHelper consumes the result before the header.
        filenet.pe.peorb.FileNet_PERPC.TransferResult $result = filenet.pe.peorb.FileNet_PERPC.TransferResultHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends the whole byte array again.
        return orb_rpc_transferWorkflow (hdr, workflowXML, docKey, linked, makeNewWorkSpace, connectionPointName);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_transferWorkflow

  /**
   * Sends the header, a SystemConfigInfo struct and makeNewWorkSpace; returns a TransferResult
   * followed by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.TransferResult orb_rpc_transferConfig (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo config, boolean makeNewWorkSpace) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_transferConfig", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // The config struct is written through SystemConfigInfoHelper, the same helper that
        // getSystemConfigInfo uses to read one.
        filenet.pe.peorb.FileNet_PERPC.SystemConfigInfoHelper.write ($out, config);
        $out.write_boolean (makeNewWorkSpace);
        $in = _invoke ($out);
        // The result is read ahead of the header.
        filenet.pe.peorb.FileNet_PERPC.TransferResult $result = filenet.pe.peorb.FileNet_PERPC.TransferResultHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same config struct.
        return orb_rpc_transferConfig (hdr, config, makeNewWorkSpace);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_transferConfig

  /**
   * Same wire layout as orb_rpc_transferWorkflow under a different operation name: header, bytes,
   * docKey, linked, makeNewWorkSpace, connectionPointName.
   */
  public filenet.pe.peorb.FileNet_PERPC.TransferResult orb_rpc_transferWorkflowCollection (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, byte[] collectionXML, String docKey, boolean linked, boolean makeNewWorkSpace, String connectionPointName) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_transferWorkflowCollection", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // collectionXML is written as a byte sequence.
        filenet.pe.peorb.FileNet_PERPC.ByteArrayHelper.write ($out, collectionXML);
        $out.write_string (docKey);
        $out.write_boolean (linked);
        $out.write_boolean (makeNewWorkSpace);
        $out.write_string (connectionPointName);
        $in = _invoke ($out);
        // The TransferResult precedes the header.
        filenet.pe.peorb.FileNet_PERPC.TransferResult $result = filenet.pe.peorb.FileNet_PERPC.TransferResultHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends the byte array and all flags.
        return orb_rpc_transferWorkflowCollection (hdr, collectionXML, docKey, linked, makeNewWorkSpace, connectionPointName);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_transferWorkflowCollection

  /**
   * Sends the header and rosterName; returns a RosterDefinition struct followed by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.RosterDefinition orb_rpc_getRosterDefinition (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String rosterName) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getRosterDefinition", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (rosterName);
        $in = _invoke ($out);
        // The definition is decoded in full before the header.
        filenet.pe.peorb.FileNet_PERPC.RosterDefinition $result = filenet.pe.peorb.FileNet_PERPC.RosterDefinitionHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same rosterName.
        return orb_rpc_getRosterDefinition (hdr, rosterName);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getRosterDefinition

  /**
   * Sends the header and queueName; returns a QueueDefinition followed by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.QueueDefinition orb_rpc_getQueueDefinition (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String queueName) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getQueueDefinition", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (queueName);
        $in = _invoke ($out);
        // QueueDefinitionHelper reads the struct before the header.
        filenet.pe.peorb.FileNet_PERPC.QueueDefinition $result = filenet.pe.peorb.FileNet_PERPC.QueueDefinitionHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends queueName.
        return orb_rpc_getQueueDefinition (hdr, queueName);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getQueueDefinition

  /**
   * Sends the header and logName; returns a LogDefinition followed by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.LogDefinition orb_rpc_getLogDefinition (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String logName) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getLogDefinition", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (logName);
        $in = _invoke ($out);
        // The struct comes ahead of the header in the reply.
        filenet.pe.peorb.FileNet_PERPC.LogDefinition $result = filenet.pe.peorb.FileNet_PERPC.LogDefinitionHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same logName.
        return orb_rpc_getLogDefinition (hdr, logName);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getLogDefinition

  /**
   * Sends the header, then viewId, startTime, endTime and timeUnits as four 32-bit longs; returns
   * a QueueStatistics struct then the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.QueueStatistics orb_rpc_getQueueStatistics (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, int startTime, int endTime, int timeUnits) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getQueueStatistics", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (viewId);
        $out.write_long (startTime);
        $out.write_long (endTime);
        // The four ints are positional, so startTime must precede endTime.
        $out.write_long (timeUnits);
        $in = _invoke ($out);
        // The statistics struct is read before the header.
        filenet.pe.peorb.FileNet_PERPC.QueueStatistics $result = filenet.pe.peorb.FileNet_PERPC.QueueStatisticsHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal repeats the call with the same range.
        return orb_rpc_getQueueStatistics (hdr, viewId, startTime, endTime, timeUnits);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getQueueStatistics

  /**
   * Same argument layout as orb_rpc_getQueueStatistics, but the reply holds a RosterStatistics
   * struct.
   */
  public filenet.pe.peorb.FileNet_PERPC.RosterStatistics orb_rpc_getRosterStatistics (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int viewId, int startTime, int endTime, int timeUnits) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getRosterStatistics", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (viewId);
        $out.write_long (startTime);
        $out.write_long (endTime);
        $out.write_long (timeUnits);
        $in = _invoke ($out);
        // RosterStatisticsHelper consumes the struct before the header.
        filenet.pe.peorb.FileNet_PERPC.RosterStatistics $result = filenet.pe.peorb.FileNet_PERPC.RosterStatisticsHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same viewId and range.
        return orb_rpc_getRosterStatistics (hdr, viewId, startTime, endTime, timeUnits);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getRosterStatistics

  /**
   * Sends the header and the attachments sequence; returns a boolean array followed by the header.
   */
  public boolean[] orb_rpc_fetchAttachmentIsReferenced (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.Attachment[] attachments) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchAttachmentIsReferenced", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // attachments is written as a count and elements, so it must be a non-null array.
        filenet.pe.peorb.FileNet_PERPC.AttachmentArrayHelper.write ($out, attachments);
        $in = _invoke ($out);
        // BooleanArrayHelper reads the sequence of booleans before the header.
        boolean[] $result = filenet.pe.peorb.FileNet_PERPC.BooleanArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends the attachments.
        return orb_rpc_fetchAttachmentIsReferenced (hdr, attachments);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchAttachmentIsReferenced

  /**
   * Sends the header, one Attachment, limit, workClassId and wobNum; returns a QueryResult
   * followed by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.QueryResult orb_rpc_fetchAttachmentIsReferencedBy (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.Attachment attachment, int limit, int workClassId, String wobNum) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchAttachmentIsReferencedBy", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // A single Attachment is marshalled here, unlike the sequence in
        // orb_rpc_fetchAttachmentIsReferenced.
        filenet.pe.peorb.FileNet_PERPC.AttachmentHelper.write ($out, attachment);
        $out.write_long (limit);
        $out.write_long (workClassId);
        $out.write_string (wobNum);
        $in = _invoke ($out);
        // The QueryResult is read ahead of the header, just as in orb_rpc_fetchQuery.
        filenet.pe.peorb.FileNet_PERPC.QueryResult $result = filenet.pe.peorb.FileNet_PERPC.QueryResultHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same arguments.
        return orb_rpc_fetchAttachmentIsReferencedBy (hdr, attachment, limit, workClassId, wobNum);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchAttachmentIsReferencedBy

  /**
   * Sends the header, appSpaceName, roleName, the groupMembership sequence and isRunTimeCaller;
   * returns a ParticipantStruct sequence then the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.ParticipantStruct[] orb_rpc_fetchRoleParticipants (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String appSpaceName, String roleName, String[] groupMembership, boolean isRunTimeCaller) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchRoleParticipants", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (appSpaceName);
        $out.write_string (roleName);
        filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write ($out, groupMembership);
        // isRunTimeCaller is written after the sequence.
        $out.write_boolean (isRunTimeCaller);
        $in = _invoke ($out);
        // The participant sequence precedes the header.
        filenet.pe.peorb.FileNet_PERPC.ParticipantStruct[] $result = filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends all four arguments.
        return orb_rpc_fetchRoleParticipants (hdr, appSpaceName, roleName, groupMembership, isRunTimeCaller);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchRoleParticipants

  /**
   * Sends the header, roleName, appSpaceName and groupMembership; returns a Role struct then the
   * header.
   */
  public filenet.pe.peorb.FileNet_PERPC.Role orb_rpc_fetchMyRole (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String roleName, String appSpaceName, String[] groupMembership) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchMyRole", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (roleName);
        // Here roleName precedes appSpaceName, the reverse of orb_rpc_fetchRoleParticipants, so
        // the two calls cannot share argument-writing code.
        $out.write_string (appSpaceName);
        filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write ($out, groupMembership);
        $in = _invoke ($out);
        // RoleHelper reads the struct before the header.
        filenet.pe.peorb.FileNet_PERPC.Role $result = filenet.pe.peorb.FileNet_PERPC.RoleHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same names and membership.
        return orb_rpc_fetchMyRole (hdr, roleName, appSpaceName, groupMembership);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchMyRole

  /**
   * Sends the header, appSpaceName and groupMembership; returns a Role sequence followed by the
   * header.
   */
  public filenet.pe.peorb.FileNet_PERPC.Role[] orb_rpc_fetchMyRoles (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String appSpaceName, String[] groupMembership) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchMyRoles", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (appSpaceName);
        filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write ($out, groupMembership);
        $in = _invoke ($out);
        // RoleArrayHelper decodes the roles before the header.
        filenet.pe.peorb.FileNet_PERPC.Role[] $result = filenet.pe.peorb.FileNet_PERPC.RoleArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends the arguments.
        return orb_rpc_fetchMyRoles (hdr, appSpaceName, groupMembership);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchMyRoles

  /**
   * Sends the header, appSpaceName, roleName, queueClassId, workBasketName and groupMembership;
   * returns a WorkBasket struct then the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.WorkBasket orb_rpc_fetchMyWorkBasket (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String appSpaceName, String roleName, int queueClassId, String workBasketName, String[] groupMembership) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchMyWorkBasket", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (appSpaceName);
        $out.write_string (roleName);
        // queueClassId is a 32-bit long between the two name strings.
        $out.write_long (queueClassId);
        $out.write_string (workBasketName);
        filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write ($out, groupMembership);
        $in = _invoke ($out);
        // The work basket is read before the header.
        filenet.pe.peorb.FileNet_PERPC.WorkBasket $result = filenet.pe.peorb.FileNet_PERPC.WorkBasketHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with all five arguments.
        return orb_rpc_fetchMyWorkBasket (hdr, appSpaceName, roleName, queueClassId, workBasketName, groupMembership);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchMyWorkBasket

  /**
   * Sends the header, appSpaceName, roleName and groupMembership; returns a WorkBasket sequence
   * followed by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.WorkBasket[] orb_rpc_fetchMyWorkBaskets (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String appSpaceName, String roleName, String[] groupMembership) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchMyWorkBaskets", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (appSpaceName);
        $out.write_string (roleName);
        filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write ($out, groupMembership);
        $in = _invoke ($out);
        // WorkBasketArrayHelper reads a count and that many baskets.
        filenet.pe.peorb.FileNet_PERPC.WorkBasket[] $result = filenet.pe.peorb.FileNet_PERPC.WorkBasketArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends the same arguments.
        return orb_rpc_fetchMyWorkBaskets (hdr, appSpaceName, roleName, groupMembership);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchMyWorkBaskets

  /**
   * Sends the header, queueClassId and the workBasketNames sequence; returns a WorkBasket sequence
   * then the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.WorkBasket[] orb_rpc_fetchWorkBasketsFromQueue (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int queueClassId, String[] workBasketNames) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchWorkBasketsFromQueue", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (queueClassId);
        // workBasketNames must be a non-null array, since it is written as a count and strings.
        filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write ($out, workBasketNames);
        $in = _invoke ($out);
        // The baskets are decoded before the header.
        filenet.pe.peorb.FileNet_PERPC.WorkBasket[] $result = filenet.pe.peorb.FileNet_PERPC.WorkBasketArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same queue id and names.
        return orb_rpc_fetchWorkBasketsFromQueue (hdr, queueClassId, workBasketNames);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchWorkBasketsFromQueue

  /**
   * Header-only request; the reply is an int read as a CORBA long, then the header.
   */
  public int orb_rpc_fetchPrivileges (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchPrivileges", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $in = _invoke ($out);
        // The 32-bit result is read before the header.
        int $result = $in.read_long ();
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends the header.
        return orb_rpc_fetchPrivileges (hdr);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchPrivileges

  /**
   * Sends the header, processorType and productId as longs; returns a StepProcessorInfo sequence
   * followed by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo[] orb_rpc_getStepProcessorList (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int processorType, int productId) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getStepProcessorList", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (processorType);
        $out.write_long (productId);
        $in = _invoke ($out);
        // The sequence is fully read before the header.
        filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo[] $result = filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same type and product.
        return orb_rpc_getStepProcessorList (hdr, processorType, productId);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getStepProcessorList

  /**
   * Sends the header, workflowIdentifier and productId; returns one StepProcessorInfo then the
   * header.
   */
  public filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo orb_rpc_getLaunchStepProcessor (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String workflowIdentifier, int productId) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getLaunchStepProcessor", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (workflowIdentifier);
        $out.write_long (productId);
        $in = _invoke ($out);
        // A single struct is read, not a sequence.
        filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo $result = filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends the same identifier.
        return orb_rpc_getLaunchStepProcessor (hdr, workflowIdentifier, productId);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getLaunchStepProcessor

  /**
   * Sends the header, processName and productId; returns one StepProcessorInfo followed by the
   * header.
   */
  public filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo orb_rpc_getStepProcessorByName (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String processName, int productId) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getStepProcessorByName", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (processName);
        $out.write_long (productId);
        $in = _invoke ($out);
        // The struct precedes the header in the reply.
        filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo $result = filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same name and product.
        return orb_rpc_getStepProcessorByName (hdr, processName, productId);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getStepProcessorByName

  /**
   * Sends the header and two longs, processorId then productId; returns one StepProcessorInfo then
   * the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo orb_rpc_getStepProcessorById (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int processorId, int productId) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getStepProcessorById", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (processorId);
        $out.write_long (productId);
        $in = _invoke ($out);
        // StepProcessorInfoHelper decodes the struct before the header.
        filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo $result = filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal repeats the call.
        return orb_rpc_getStepProcessorById (hdr, processorId, productId);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getStepProcessorById

  /**
   * Sends the header and workflowIdentifier; returns one WorkfloSignature followed by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.WorkfloSignature orb_rpc_getWorkflowSignature (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, String workflowIdentifier) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getWorkflowSignature", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_string (workflowIdentifier);
        $in = _invoke ($out);
        // WorkfloSignatureHelper reads four strings, a Field sequence, a string sequence and a
        // boolean, in that order, before the header.
        filenet.pe.peorb.FileNet_PERPC.WorkfloSignature $result = filenet.pe.peorb.FileNet_PERPC.WorkfloSignatureHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same identifier.
        return orb_rpc_getWorkflowSignature (hdr, workflowIdentifier);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getWorkflowSignature

  /**
   * Sends the header and flags as a long; returns a WorkfloSignature sequence then the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.WorkfloSignature[] orb_rpc_getMultipleWorkflowSignatures (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int flags) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getMultipleWorkflowSignatures", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (flags);
        $in = _invoke ($out);
        // Each signature is decoded field by field through WorkfloSignatureArrayHelper before the
        // header is read.
        filenet.pe.peorb.FileNet_PERPC.WorkfloSignature[] $result = filenet.pe.peorb.FileNet_PERPC.WorkfloSignatureArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends flags.
        return orb_rpc_getMultipleWorkflowSignatures (hdr, flags);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getMultipleWorkflowSignatures

  /**
   * Sends the header, the tableType enum, viewId, one WorkObjectId and userBoundQuery; returns a
   * StackElement sequence followed by the header.
   */
  public filenet.pe.peorb.FileNet_PERPC.StackElement[] orb_rpc_RosterOrQueueGetReturnStackElements (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, filenet.pe.peorb.FileNet_PERPC.TableType tableType, int viewId, filenet.pe.peorb.FileNet_PERPC.WorkObjectId wobId, boolean userBoundQuery) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_RosterOrQueueGetReturnStackElements", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        // tableType precedes viewId here, the reverse of orb_rpc_getWorkElementFields.
        filenet.pe.peorb.FileNet_PERPC.TableTypeHelper.write ($out, tableType);
        $out.write_long (viewId);
        // A single WorkObjectId is written, not a sequence.
        filenet.pe.peorb.FileNet_PERPC.WorkObjectIdHelper.write ($out, wobId);
        $out.write_boolean (userBoundQuery);
        $in = _invoke ($out);
        // The stack elements are read before the header.
        filenet.pe.peorb.FileNet_PERPC.StackElement[] $result = filenet.pe.peorb.FileNet_PERPC.StackElementArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // Retries with the same arguments.
        return orb_rpc_RosterOrQueueGetReturnStackElements (hdr, tableType, viewId, wobId, userBoundQuery);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_RosterOrQueueGetReturnStackElements

  /**
   * Sends the header, maxBufferSize, startUserName and throwException; queryIsOver is an out
   * parameter, so it is not written. The reply is an EnvironmentData sequence, the header, and
   * then the queryIsOver boolean.
   */
  public filenet.pe.peorb.FileNet_PERPC.EnvironmentData[] orb_rpc_fetchUserEnvironmentRecords (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr, int maxBufferSize, String startUserName, org.omg.CORBA.BooleanHolder queryIsOver, boolean throwException) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_fetchUserEnvironmentRecords", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $out.write_long (maxBufferSize);
        $out.write_string (startUserName);
        // throwException is written directly after startUserName; queryIsOver sends nothing.
        $out.write_boolean (throwException);
        $in = _invoke ($out);
        filenet.pe.peorb.FileNet_PERPC.EnvironmentData[] $result = filenet.pe.peorb.FileNet_PERPC.EnvironmentDataArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        // The out value comes after both the result and the inout header, so it has to be read
        // last.
        queryIsOver.value = $in.read_boolean ();
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // The retry passes the same holders; neither has been changed yet.
        return orb_rpc_fetchUserEnvironmentRecords (hdr, maxBufferSize, startUserName, queryIsOver, throwException);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_fetchUserEnvironmentRecords

  /**
   * Header-only request; returns a string sequence followed by the header.
   */
  public String[] orb_rpc_getAvailableLocales (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder hdr) throws filenet.pe.peorb.FileNet_PERPC.VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
        org.omg.CORBA.portable.OutputStream $out = _request ("orb_rpc_getAvailableLocales", true);
        filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.write ($out, hdr.value);
        $in = _invoke ($out);
        // The locale strings are read before the header.
        String[] $result = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read ($in);
        hdr.value = filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.read ($in);
        return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
        $in = $ex.getInputStream ();
        String _id = $ex.getId ();
        if (_id.equals ("IDL:FileNet_PERPC/VWException:1.0"))
          throw filenet.pe.peorb.FileNet_PERPC.VWExceptionHelper.read ($in);
        else
          throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
        // A remarshal resends the header.
        return orb_rpc_getAvailableLocales (hdr);
    } finally {
        _releaseReply ($in);
    }
  } // orb_rpc_getAvailableLocales

  // Type-specific CORBA::Object operations
  private static String[] __ids = {
    "IDL:FileNet_PERPC/PERPC:1.0"};

  /**
   * Returns a copy so callers cannot change the shared static array of repository ids.
   */
  public String[] _ids ()
  {
    return __ids.clone ();
  }

  /**
   * Restores the stub on Java deserialization from the stringified object reference that
   * writeObject stored, adopting the resolved object's delegate.
   */
  private void readObject (java.io.ObjectInputStream s) throws java.io.IOException
  {
     String str = s.readUTF ();
     // A temporary ORB is created only for the conversion and destroyed in finally.
     org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ((String[]) null, null);
     try {
       // string_to_object parses the stored reference; the cast below requires the result to be an
       // ObjectImpl.
       org.omg.CORBA.Object obj = orb.string_to_object (str);
       org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate ();
       _set_delegate (delegate);
     } finally {
       orb.destroy ();
     }
  }

  /**
   * Serializes the stub as a stringified object reference instead of its fields.
   */
  private void writeObject (java.io.ObjectOutputStream s) throws java.io.IOException
  {
     org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init ((String[]) null, null);
     try {
       String str = orb.object_to_string (this);
       // writeUTF fails with UTFDataFormatException if the encoded string exceeds 65535 bytes.
       s.writeUTF (str);
     } finally {
       orb.destroy ();
     }
  }
} // class _PERPCStub
