/*
 * Converts byte arrays to and from the ORB's CDR streams as a length-prefixed octet sequence, and
 * builds the matching TypeCode only once, on first demand. ConfigInfoHelper and the stub use read
 * and write directly; type() is needed only where a TypeCode is asked for.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

/**
 * Marshals a sequence of octets.
 */
abstract public class ByteArrayHelper
{
  private static String  _id = "IDL:FileNet_cemprpc/ByteArray:1.0";

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_octet);
      // Bound 0 makes the sequence unbounded; the alias then gives it the repository id and name.
      __typeCode = org.omg.CORBA.ORB.init ().create_sequence_tc (0, __typeCode);
      __typeCode = org.omg.CORBA.ORB.init ().create_alias_tc (ByteArrayHelper.id (), "ByteArray", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static byte[] read (org.omg.CORBA.portable.InputStream istream)
  {
    byte value[] = null;
    int _len0 = istream.read_long ();
    // An empty sequence gives a zero-length array, never null; a negative count makes this
    // allocation throw NegativeArraySizeException.
    value = new byte[_len0];
    istream.read_octet_array (value, 0, _len0);
    return value;
  }

  /**
   * The length goes first as an IDL long; a null array is not checked and fails here.
   */
  public static void write (org.omg.CORBA.portable.OutputStream ostream, byte[] value)
  {
    ostream.write_long (value.length);
    ostream.write_octet_array (value, 0, value.length);
  }

}
