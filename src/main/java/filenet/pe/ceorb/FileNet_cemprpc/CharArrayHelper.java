/*
 * Converts char arrays to and from CDR streams in the same shape as the octet sequence: an IDL
 * long count, then that many IDL chars. The TypeCode is built lazily under the class lock.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

/**
 * Marshals a sequence of chars.
 */
abstract public class CharArrayHelper
{
  private static String  _id = "IDL:FileNet_cemprpc/CharArray:1.0";

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_char);
      __typeCode = org.omg.CORBA.ORB.init ().create_sequence_tc (0, __typeCode);
      __typeCode = org.omg.CORBA.ORB.init ().create_alias_tc (CharArrayHelper.id (), "CharArray", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static char[] read (org.omg.CORBA.portable.InputStream istream)
  {
    char value[] = null;
    int _len0 = istream.read_long ();
    // The array is sized from the count read just before, so an empty sequence yields a
    // zero-length array; a negative count throws NegativeArraySizeException here.
    value = new char[_len0];
    istream.read_char_array (value, 0, _len0);
    return value;
  }

  /**
   * The length goes first as an IDL long; a null array is not checked and fails here.
   */
  public static void write (org.omg.CORBA.portable.OutputStream ostream, char[] value)
  {
    ostream.write_long (value.length);
    ostream.write_char_array (value, 0, value.length);
  }

}
