package filenet.pe.ceorb.FileNet_cemprpc;

/**
 * Reads, writes and narrows cemprpc object references.
 */
abstract public class cemprpcHelper
{
  private static String  _id = "IDL:FileNet_cemprpc/cemprpc:1.0";

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().create_interface_tc (cemprpcHelper.id (), "cemprpc");
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static cemprpc read (org.omg.CORBA.portable.InputStream istream)
  {
    // Passing the stub class lets the ORB build the stub directly. narrow then returns it
    // unchanged or checks it.
    return narrow (istream.read_Object (_cemprpcStub.class));
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, cemprpc value)
  {
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  /**
   * A reference that is already a cemprpc is returned as is; any other reference must name this
   * interface, and gets a stub sharing its delegate.
   */
  public static cemprpc narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof cemprpc)
      return (cemprpc)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      // This cast requires the reference to be an ObjectImpl. The new stub shares the delegate
      // rather than copying the connection.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      _cemprpcStub stub = new _cemprpcStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}
