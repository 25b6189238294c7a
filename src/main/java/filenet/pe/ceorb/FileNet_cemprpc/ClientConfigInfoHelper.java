/*
 * Converts ClientConfigInfo to and from CDR streams; its only field goes on the wire as one
 * string. type() builds a one-member struct TypeCode whose member name and order must match read
 * and write.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

/**
 * Marshals ClientConfigInfo as one unbounded string.
 */
abstract public class ClientConfigInfoHelper
{
  private static String  _id = "IDL:FileNet_cemprpc/ClientConfigInfo:1.0";

  private static org.omg.CORBA.TypeCode __typeCode = null;
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // __active is true only while this thread is building the TypeCode below, so a nested
          // call back into type() gets a recursive TypeCode naming _id instead of looping forever.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [1];
          _members0[0] = new org.omg.CORBA.StructMember ("PEIDLVersion", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (ClientConfigInfoHelper.id (), "ClientConfigInfo", _members0);
          __active = false;
        }
      }
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static ClientConfigInfo read (org.omg.CORBA.portable.InputStream istream)
  {
    ClientConfigInfo value = new ClientConfigInfo ();
    value.PEIDLVersion = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, ClientConfigInfo value)
  {
    ostream.write_string (value.PEIDLVersion);
  }

}
