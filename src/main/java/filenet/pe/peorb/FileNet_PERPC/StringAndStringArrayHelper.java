/*
 * Marshals StringAndString arrays as a count followed by the elements, each handled by
 * StringAndStringHelper, for CORBA streams and Any values. write and read must stay mirror images,
 * because the reader relies on the count to know how many elements follow. type() nests the
 * element type code in an unbounded sequence and then in an alias named by _id, and computes it
 * only once.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals a sequence of StringAndString as its length followed by the elements; a null array cannot be written.
 */
abstract public class StringAndStringArrayHelper
{
  /**
   * Repository id passed to create_alias_tc and returned by id().
   */
  private static String  _id = "IDL:FileNet_PERPC/StringAndStringArray:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.StringAndString[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.StringAndString[] extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = filenet.pe.peorb.FileNet_PERPC.StringAndStringHelper.type ();
      __typeCode = org.omg.CORBA.ORB.init ().create_sequence_tc (0, __typeCode);
      __typeCode = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.StringAndStringArrayHelper.id (), "StringAndStringArray", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static filenet.pe.peorb.FileNet_PERPC.StringAndString[] read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.StringAndString value[] = null;
    // Zero elements read back as an empty array; a negative count throws
    // NegativeArraySizeException.
    int _len0 = istream.read_long ();
    value = new filenet.pe.peorb.FileNet_PERPC.StringAndString[_len0];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
      value[_o1] = filenet.pe.peorb.FileNet_PERPC.StringAndStringHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.StringAndString[] value)
  {
    // Each element is handed to StringAndStringHelper.write as it is, in index order.
    ostream.write_long (value.length);
    for (int _i0 = 0;_i0 < value.length; ++_i0)
      filenet.pe.peorb.FileNet_PERPC.StringAndStringHelper.write (ostream, value[_i0]);
  }

}
