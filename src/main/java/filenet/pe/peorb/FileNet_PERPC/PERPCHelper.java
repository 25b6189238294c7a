/*
 * Supplies the PERPC interface TypeCode and repository id. It turns object references read from a
 * stream into PERPC proxies and writes them back as plain CORBA object references. narrow is the
 * shared path: read uses it, and so do both _this methods of PERPCPOA.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Narrows object references to PERPC and marshals them.
 */
abstract public class PERPCHelper
{
  private static String  _id = "IDL:FileNet_PERPC/PERPC:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.PERPC that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.PERPC extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().create_interface_tc (filenet.pe.peorb.FileNet_PERPC.PERPCHelper.id (), "PERPC");
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static filenet.pe.peorb.FileNet_PERPC.PERPC read (org.omg.CORBA.portable.InputStream istream)
  {
    // read_Object is given _PERPCStub as the class to create for the incoming reference. narrow
    // then returns that object unchanged, because it already implements PERPC.
    return narrow (istream.read_Object (_PERPCStub.class));
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.PERPC value)
  {
    // The cast always succeeds, since PERPC extends org.omg.CORBA.Object.
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  /**
   * A reference that is not a PERPC raises BAD_PARAM; a null reference gives null.
   */
  public static filenet.pe.peorb.FileNet_PERPC.PERPC narrow (org.omg.CORBA.Object obj)
  {
    // The local instanceof test comes before _is_a. References that already implement PERPC
    // therefore skip the repository-id check, which on a remote reference can mean a call to its
    // server.
    if (obj == null)
      return null;
    else if (obj instanceof filenet.pe.peorb.FileNet_PERPC.PERPC)
      return (filenet.pe.peorb.FileNet_PERPC.PERPC)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      // The new stub takes over obj's delegate, so its calls reach the same target object as obj.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      filenet.pe.peorb.FileNet_PERPC._PERPCStub stub = new filenet.pe.peorb.FileNet_PERPC._PERPCStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}
