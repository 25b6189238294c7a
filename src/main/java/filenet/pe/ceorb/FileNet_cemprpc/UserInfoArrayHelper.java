/*
 * Converts UserInfo arrays to and from CDR streams by writing a count and then each element
 * through UserInfoHelper, so UserInfoHelper alone defines the element layout. type() wraps
 * UserInfoHelper's struct TypeCode in an unbounded sequence and an alias.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

/**
 * Marshals a sequence of UserInfo structs.
 */
abstract public class UserInfoArrayHelper
{
  private static String  _id = "IDL:FileNet_cemprpc/UserInfoArray:1.0";

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = UserInfoHelper.type ();
      __typeCode = org.omg.CORBA.ORB.init ().create_sequence_tc (0, __typeCode);
      __typeCode = org.omg.CORBA.ORB.init ().create_alias_tc (UserInfoArrayHelper.id (), "UserInfoArray", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static UserInfo[] read (org.omg.CORBA.portable.InputStream istream)
  {
    UserInfo value[] = null;
    int _len0 = istream.read_long ();
    value = new UserInfo[_len0];
    // Each element is a new UserInfo filled by UserInfoHelper.read; a count of 0 yields an empty
    // array and reads no elements.
    for (int _o1 = 0;_o1 < value.length; ++_o1)
      value[_o1] = UserInfoHelper.read (istream);
    return value;
  }

  /**
   * The length goes first as an IDL long; a null array is not checked and fails here.
   */
  public static void write (org.omg.CORBA.portable.OutputStream ostream, UserInfo[] value)
  {
    ostream.write_long (value.length);
    for (int _i0 = 0;_i0 < value.length; ++_i0)
      UserInfoHelper.write (ostream, value[_i0]);
  }

}
