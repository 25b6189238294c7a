/*
 * Converts ConfigInfo to and from CDR streams: write puts out the uri and then hands the
 * credentials to ByteArrayHelper, and read takes them back in that same order. The two-member
 * struct TypeCode records the same order.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

/**
 * Marshals ConfigInfo as the uri string, then the credentials octet sequence.
 */
abstract public class ConfigInfoHelper
{
  private static String  _id = "IDL:FileNet_cemprpc/ConfigInfo:1.0";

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
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [2];
          _members0[0] = new org.omg.CORBA.StructMember ("uri", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
          // The credentials member reuses the ByteArray alias TypeCode, so building this TypeCode
          // may first build that one.
          _members0[1] = new org.omg.CORBA.StructMember ("credentials", ByteArrayHelper.type (), null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (ConfigInfoHelper.id (), "ConfigInfo", _members0);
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

  public static ConfigInfo read (org.omg.CORBA.portable.InputStream istream)
  {
    ConfigInfo value = new ConfigInfo ();
    value.uri = istream.read_string ();
    // Credentials come back as a new array sized from the length prefix; an empty sequence gives a
    // zero-length array.
    value.credentials = ByteArrayHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, ConfigInfo value)
  {
    ostream.write_string (value.uri);
    ByteArrayHelper.write (ostream, value.credentials);
  }

}
