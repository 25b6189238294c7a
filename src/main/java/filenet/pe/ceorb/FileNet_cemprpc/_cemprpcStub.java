/*
 * Client side of the cemprpc interface. Each method opens a request with _request, marshals its
 * arguments in IDL order, sends it with _invoke, and unmarshals the reply in the order the server
 * writes it: the return value first, then the updated inout RPC header. Methods that take an
 * RPCHeaderHolder send its current value and overwrite it with the header from the reply. A server
 * user exception arrives as ApplicationException and a resend request as RemarshalException; every
 * method releases the reply stream in its finally block.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

/**
 * Client stub: encodes each call in IDL order, sends it and decodes the reply; a VWException reply
 * is rethrown as VWException, and the inout header is replaced by the one the server sends back.
 */
public class _cemprpcStub extends org.omg.CORBA.portable.ObjectImpl implements cemprpc
{

  /**
   * shutdown declares no user exceptions, so any exception reply becomes MARSHAL carrying its
   * repository id.
   */
  public void shutdown ()
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      // The true argument asks for a reply, so _invoke returns only once the server has answered.
      org.omg.CORBA.portable.OutputStream $out = _request ("shutdown", true);
      $in = _invoke ($out);
      return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      // RemarshalException asks for the request to be built and sent again, so the method calls
      // itself with the same arguments; repeated remarshal requests keep recursing.
      shutdown ();
      return;
    } finally {
      // Runs on return and on every exception; $in is still null if _invoke threw before a reply
      // stream existed.
      _releaseReply ($in);
    }
  } // shutdown

  public String ping (RPCHeaderHolder aRpcHeader, String aClient)
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("ping", true);
      RPCHeaderHelper.write ($out, aRpcHeader.value);
      $out.write_string (aClient);
      $in = _invoke ($out);
      // The result comes before the header in the reply, so these two reads must stay in this
      // order.
      String $result = $in.read_string ();
      aRpcHeader.value = RPCHeaderHelper.read ($in);
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      // Retried with the same holder, whose value has not been replaced yet, because the header is
      // read only after a successful _invoke.
      return ping (aRpcHeader, aClient);
    } finally {
      _releaseReply ($in);
    }
  } // ping

  public UserInfo authenticate (RPCHeaderHolder aRpcHeader, byte[] credentials, String domain) throws VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("authenticate", true);
      RPCHeaderHelper.write ($out, aRpcHeader.value);
      // Credentials go as a length-prefixed octet sequence, then the domain string, the order in
      // which the server reads them.
      ByteArrayHelper.write ($out, credentials);
      $out.write_string (domain);
      // _invoke either returns the normal reply stream or throws one of the two exceptions caught
      // below; any other runtime exception passes out after the finally block.
      $in = _invoke ($out);
      UserInfo $result = UserInfoHelper.read ($in);
      aRpcHeader.value = RPCHeaderHelper.read ($in);
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      // The reply stream still starts with the repository id, which VWExceptionHelper.read skips
      // before it reads the error number and text; any other id becomes MARSHAL.
      if (_id.equals ("IDL:FileNet_cemprpc/VWException:1.0"))
        throw VWExceptionHelper.read ($in);
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      return authenticate (aRpcHeader, credentials, domain);
    } finally {
      _releaseReply ($in);
    }
  } // authenticate

  public UserInfo[] expandGroup (RPCHeaderHolder aRpcHeader, String grpname, String domain, short ignoreBadMember) throws VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("expandGroup", true);
      RPCHeaderHelper.write ($out, aRpcHeader.value);
      $out.write_string (grpname);
      $out.write_string (domain);
      // The Java short goes out as an IDL unsigned short with the same 16 bits, so the server sees
      // -1 as 65535, and values up to 32767 arrive unchanged.
      $out.write_ushort (ignoreBadMember);
      $in = _invoke ($out);
      // The reply holds a count, then one UserInfo per member, read through UserInfoArrayHelper.
      UserInfo[] $result = UserInfoArrayHelper.read ($in);
      aRpcHeader.value = RPCHeaderHelper.read ($in);
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:FileNet_cemprpc/VWException:1.0"))
        throw VWExceptionHelper.read ($in);
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      return expandGroup (aRpcHeader, grpname, domain, ignoreBadMember);
    } finally {
      _releaseReply ($in);
    }
  } // expandGroup

  public UserInfo getUserInfo (RPCHeaderHolder aRpcHeader, String name, String domain) throws VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("getUserInfo", true);
      RPCHeaderHelper.write ($out, aRpcHeader.value);
      $out.write_string (name);
      $out.write_string (domain);
      $in = _invoke ($out);
      UserInfo $result = UserInfoHelper.read ($in);
      aRpcHeader.value = RPCHeaderHelper.read ($in);
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:FileNet_cemprpc/VWException:1.0"))
        throw VWExceptionHelper.read ($in);
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      return getUserInfo (aRpcHeader, name, domain);
    } finally {
      _releaseReply ($in);
    }
  } // getUserInfo

  public String[] getDomains (RPCHeaderHolder aRpcHeader) throws VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("getDomains", true);
      RPCHeaderHelper.write ($out, aRpcHeader.value);
      $in = _invoke ($out);
      String[] $result = StringArrayHelper.read ($in);
      aRpcHeader.value = RPCHeaderHelper.read ($in);
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:FileNet_cemprpc/VWException:1.0"))
        throw VWExceptionHelper.read ($in);
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      return getDomains (aRpcHeader);
    } finally {
      _releaseReply ($in);
    }
  } // getDomains

  public void setConfig (RPCHeaderHolder aRpcHeader, ConfigInfo configinfo) throws VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("setConfig", true);
      RPCHeaderHelper.write ($out, aRpcHeader.value);
      ConfigInfoHelper.write ($out, configinfo);
      $in = _invoke ($out);
      // setConfig has no return value, so the reply holds only the updated header.
      aRpcHeader.value = RPCHeaderHelper.read ($in);
      return;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:FileNet_cemprpc/VWException:1.0"))
        throw VWExceptionHelper.read ($in);
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      setConfig (aRpcHeader, configinfo);
      return;
    } finally {
      _releaseReply ($in);
    }
  } // setConfig

  public String formatInteger (String locale, String pattern, int number) throws VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("formatInteger", true);
      // The format calls carry no RPC header in either direction; the reply holds only the
      // formatted string.
      $out.write_string (locale);
      $out.write_string (pattern);
      $out.write_long (number);
      $in = _invoke ($out);
      String $result = $in.read_string ();
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:FileNet_cemprpc/VWException:1.0"))
        throw VWExceptionHelper.read ($in);
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      return formatInteger (locale, pattern, number);
    } finally {
      _releaseReply ($in);
    }
  } // formatInteger

  public String formatDouble (String locale, String pattern, double number) throws VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("formatDouble", true);
      $out.write_string (locale);
      $out.write_string (pattern);
      // The number goes as a 64-bit IDL double, whereas formatInteger and formatDate send a 32-bit
      // IDL long.
      $out.write_double (number);
      $in = _invoke ($out);
      String $result = $in.read_string ();
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:FileNet_cemprpc/VWException:1.0"))
        throw VWExceptionHelper.read ($in);
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      return formatDouble (locale, pattern, number);
    } finally {
      _releaseReply ($in);
    }
  } // formatDouble

  public String formatDate (String locale, String pattern, int myTime) throws VWException
  {
    org.omg.CORBA.portable.InputStream $in = null;
    try {
      org.omg.CORBA.portable.OutputStream $out = _request ("formatDate", true);
      $out.write_string (locale);
      $out.write_string (pattern);
      $out.write_long (myTime);
      $in = _invoke ($out);
      String $result = $in.read_string ();
      return $result;
    } catch (org.omg.CORBA.portable.ApplicationException $ex) {
      $in = $ex.getInputStream ();
      String _id = $ex.getId ();
      if (_id.equals ("IDL:FileNet_cemprpc/VWException:1.0"))
        throw VWExceptionHelper.read ($in);
      throw new org.omg.CORBA.MARSHAL (_id);
    } catch (org.omg.CORBA.portable.RemarshalException $rm) {
      return formatDate (locale, pattern, myTime);
    } finally {
      _releaseReply ($in);
    }
  } // formatDate

  /**
   * The one repository id this stub reports, the same id that cemprpcHelper.id() returns.
   */
  private static String[] __ids = {"IDL:FileNet_cemprpc/cemprpc:1.0"};

  public String[] _ids ()
  {
    // A copy is returned, so a caller who alters the array cannot change the shared static list.
    return __ids.clone ();
  }

} // class _cemprpcStub
