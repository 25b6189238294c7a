/*
 * Turns incoming cemprpc requests into calls on a subclass's cemprpcOperations methods. The static
 * _methods table maps each operation name to a case index. _invoke looks up the name, unmarshals
 * the arguments from the request stream in declared order and calls the abstract method. It then
 * builds a reply holding the return value followed by any inout header. A VWException from an
 * operation becomes a user-exception reply; other exceptions are not caught here, and
 * _all_interfaces and _this supply the repository ID and a typed reference for the servant.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

import java.util.Hashtable;

public abstract class cemprpcPOA extends org.omg.PortableServer.Servant
 implements cemprpcOperations, org.omg.CORBA.portable.InvokeHandler
{
  
  /**
   * Shared by all servants and filled once in the static block; each integer must match a case
   * label in _invoke or the request lands in the wrong branch.
   */
  private static Hashtable _methods = new Hashtable ();
  
  static
  {
    _methods.put ("shutdown", new Integer (0));
    _methods.put ("ping", new Integer (1));
    _methods.put ("authenticate", new Integer (2));
    _methods.put ("expandGroup", new Integer (3));
    _methods.put ("getUserInfo", new Integer (4));
    _methods.put ("getDomains", new Integer (5));
    _methods.put ("setConfig", new Integer (6));
    _methods.put ("formatInteger", new Integer (7));
    _methods.put ("formatDouble", new Integer (8));
    _methods.put ("formatDate", new Integer (9));
  }
  
  public org.omg.CORBA.portable.OutputStream _invoke (String method, org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    // An operation name that is not in the table yields null and is refused with BAD_OPERATION;
    // COMPLETED_MAYBE leaves it open whether anything ran.
    Integer methodIndex = (Integer)_methods.get (method);
    if (methodIndex == null)
      throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    switch (methodIndex.intValue ())
    {
    case 0: // shutdown
      {
        // shutdown takes no arguments and returns nothing, so the reply carries no body; it has no
        // try block because the operation declares no VWException.
        shutdown ();
        out = handler.createReply ();
        break;
      }
    case 1: // ping
      {
        // The header is an inout parameter: it is read into a holder so ping can replace
        // holder.value, and the possibly changed value is written after the result, since the
        // return value precedes inout values in the reply.
        RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder ();
        orb_inout_aRpcHeader.value = RPCHeaderHelper.read (in);
        String aClient = in.read_string ();
        String $result = null;
        $result = this.ping (orb_inout_aRpcHeader, aClient);
        out = handler.createReply ();
        out.write_string ($result);
        RPCHeaderHelper.write (out, orb_inout_aRpcHeader.value);
        break;
      }
    case 2: // authenticate
      {
        try {
          RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder ();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read (in);
          byte[] orb_in_credentials = ByteArrayHelper.read (in);
          String orb_in_domain = in.read_string ();
          UserInfo $result = null;
          $result = this.authenticate (orb_inout_aRpcHeader, orb_in_credentials, orb_in_domain);
          out = handler.createReply ();
          UserInfoHelper.write (out, $result);
          RPCHeaderHelper.write (out, orb_inout_aRpcHeader.value);
        }
        catch (VWException orb_ex)
        {
          // createExceptionReply marks the reply as a user exception; the header is not written
          // back on this path, so any change the operation made to it is lost on failure.
          out = handler.createExceptionReply ();
          VWExceptionHelper.write (out, orb_ex);
        }
        break;
      }
    case 3: // expandGroup
      {
        try {
          RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder ();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read (in);
          String orb_in_grpname = in.read_string ();
          String orb_in_domain = in.read_string ();
          // The IDL unsigned short is held in a signed Java short, so wire values above 32767
          // arrive negative; for example 65535 becomes -1.
          short orb_in_ignoreBadMember = in.read_ushort ();
          UserInfo[] $result = null;
          $result = this.expandGroup (orb_inout_aRpcHeader, orb_in_grpname, orb_in_domain, orb_in_ignoreBadMember);
          out = handler.createReply ();
          UserInfoArrayHelper.write (out, $result);
          RPCHeaderHelper.write (out, orb_inout_aRpcHeader.value);
        }
        catch (VWException orb_ex)
        {
          out = handler.createExceptionReply ();
          VWExceptionHelper.write (out, orb_ex);
        }
        break;
      }
    case 4: // getUserInfo
      {
        try {
          RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder ();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read (in);
          String orb_in_name = in.read_string ();
          String orb_in_domain = in.read_string ();
          UserInfo $result = null;
          $result = this.getUserInfo (orb_inout_aRpcHeader, orb_in_name, orb_in_domain);
          out = handler.createReply ();
          UserInfoHelper.write (out, $result);
          RPCHeaderHelper.write (out, orb_inout_aRpcHeader.value);
        }
        catch (VWException orb_ex)
        {
          out = handler.createExceptionReply ();
          VWExceptionHelper.write (out, orb_ex);
        }
        break;
      }
    case 5: // getDomains
      {
        try {
          RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder ();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read (in);
          String[] $result = null;
          $result = this.getDomains (orb_inout_aRpcHeader);
          out = handler.createReply ();
          StringArrayHelper.write (out, $result);
          RPCHeaderHelper.write (out, orb_inout_aRpcHeader.value);
        }
        catch (VWException orb_ex)
        {
          out = handler.createExceptionReply ();
          VWExceptionHelper.write (out, orb_ex);
        }
        break;
      }
    case 6: // setConfig
      {
        try {
          RPCHeaderHolder orb_inout_aRpcHeader = new RPCHeaderHolder ();
          orb_inout_aRpcHeader.value = RPCHeaderHelper.read (in);
          ConfigInfo orb_in_configinfo = ConfigInfoHelper.read (in);
          // setConfig returns nothing, so the reply holds only the inout header.
          this.setConfig (orb_inout_aRpcHeader, orb_in_configinfo);
          out = handler.createReply ();
          RPCHeaderHelper.write (out, orb_inout_aRpcHeader.value);
        }
        catch (VWException orb_ex)
        {
          out = handler.createExceptionReply ();
          VWExceptionHelper.write (out, orb_ex);
        }
        break;
      }
    case 7: // formatInteger
      {
        try {
          // The three format operations carry no header; their arguments must be read in the order
          // locale, pattern, value, the same order the caller wrote them.
          String orb_in_locale = in.read_string ();
          String orb_in_pattern = in.read_string ();
          // An IDL long is 32 bits, hence read_long fills a Java int.
          int number = in.read_long ();
          String $result = null;
          $result = this.formatInteger (orb_in_locale, orb_in_pattern, number);
          out = handler.createReply ();
          out.write_string ($result);
        }
        catch (VWException orb_ex)
        {
          out = handler.createExceptionReply ();
          VWExceptionHelper.write (out, orb_ex);
        }
        break;
      }
    case 8: // formatDouble
      {
        try {
          String orb_in_locale = in.read_string ();
          String orb_in_pattern = in.read_string ();
          double number = in.read_double ();
          String $result = null;
          $result = this.formatDouble (orb_in_locale, orb_in_pattern, number);
          out = handler.createReply ();
          out.write_string ($result);
        }
        catch (VWException orb_ex)
        {
          out = handler.createExceptionReply ();
          VWExceptionHelper.write (out, orb_ex);
        }
        break;
      }
    case 9: // formatDate
      {
        try {
          String orb_in_locale = in.read_string ();
          String orb_in_pattern = in.read_string ();
          // The time arrives as a 32-bit IDL long, the same as the number in formatInteger.
          int myTime = in.read_long ();
          String $result = null;
          $result = this.formatDate (orb_in_locale, orb_in_pattern, myTime);
          out = handler.createReply ();
          out.write_string ($result);
        }
        catch (VWException orb_ex)
        {
          out = handler.createExceptionReply ();
          VWExceptionHelper.write (out, orb_ex);
        }
        break;
      }
    default:
      throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }
    return out;
  }
  
  private static <T extends Throwable> RuntimeException rethrow (Throwable ex) throws T
  {
    throw (T)ex;
  }
  
  /**
   * Repository ID of the single interface this servant implements.
   */
  private static String[] __ids = {"IDL:FileNet_cemprpc/cemprpc:1.0"};
  
  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    try {
      // A clone is returned so that a caller that edits the array cannot alter the shared static
      // list.
      return __ids.clone ();
    }
    catch (Throwable $ex)
    {
      throw rethrow ($ex);
    }
  }
  
  /**
   * Gets the servant's object reference and narrows it to cemprpc through the helper; the overload
   * below does the same with the reference obtained through the given ORB.
   */
  public cemprpc _this ()
  {
    return cemprpcHelper.narrow (super._this_object ());
  }
  
  public cemprpc _this (org.omg.CORBA.ORB orb)
  {
    return cemprpcHelper.narrow (super._this_object (orb));
  }
  
} // class cemprpcPOA
