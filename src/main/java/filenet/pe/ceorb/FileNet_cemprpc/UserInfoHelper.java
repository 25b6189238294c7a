/*
 * Converts UserInfo records to and from CDR streams field by field, and describes them with a
 * seven-member struct TypeCode. The member order in type(), the read order and the write order are
 * one list, and a change to any of them must be made to all three. Otherwise a peer reads strings
 * into the wrong fields. UserInfoArrayHelper builds on both read and the TypeCode.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

/**
 * Marshals UserInfo as six unbounded strings in declaration order, then objectClass as an IDL long.
 */
abstract public class UserInfoHelper
{
  private static String  _id = "IDL:FileNet_cemprpc/UserInfo:1.0";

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
          // If type() is called again on the same thread while the struct is still being built, it
          // returns a recursive TypeCode by id rather than starting the build again.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [7];
          _members0[0] = new org.omg.CORBA.StructMember ("dn", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
          _members0[1] = new org.omg.CORBA.StructMember ("GUID", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
          _members0[2] = new org.omg.CORBA.StructMember ("displayName", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
          _members0[3] = new org.omg.CORBA.StructMember ("shortName", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
          _members0[4] = new org.omg.CORBA.StructMember ("domain", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
          _members0[5] = new org.omg.CORBA.StructMember ("email", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
          // objectClass is a plain 32-bit IDL long, matching read_long and write_long below.
          _members0[6] = new org.omg.CORBA.StructMember ("objectClass", org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long), null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (UserInfoHelper.id (), "UserInfo", _members0);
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

  public static UserInfo read (org.omg.CORBA.portable.InputStream istream)
  {
    // Each call returns a new instance; nothing read here is cached or shared between calls.
    UserInfo value = new UserInfo ();
    value.dn = istream.read_string ();
    value.GUID = istream.read_string ();
    value.displayName = istream.read_string ();
    value.shortName = istream.read_string ();
    value.domain = istream.read_string ();
    value.email = istream.read_string ();
    value.objectClass = istream.read_long ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, UserInfo value)
  {
    ostream.write_string (value.dn);
    ostream.write_string (value.GUID);
    ostream.write_string (value.displayName);
    ostream.write_string (value.shortName);
    ostream.write_string (value.domain);
    ostream.write_string (value.email);
    ostream.write_long (value.objectClass);
  }

}
