/*
 * Converts float arrays to and from the CORBA wire form and Any values. The form is a 32-bit
 * element count followed by the floats, moved in one bulk stream call. type() builds the
 * alias-of-sequence TypeCode once under the class lock and reuses it.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals a sequence of float as its length followed by the elements; a null array cannot be written.
 */
abstract public class FloatArrayHelper
{
  private static String  _id = "IDL:FileNet_PERPC/FloatArray:1.0";

  public static void insert (org.omg.CORBA.Any a, float[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    // Only after write has filled the output stream are its bytes copied into the Any with the
    // cached TypeCode.
    a.read_value (out.create_input_stream (), type ());
  }

  public static float[] extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_float);
      // Bound 0 marks the sequence unbounded.
      __typeCode = org.omg.CORBA.ORB.init ().create_sequence_tc (0, __typeCode);
      __typeCode = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.FloatArrayHelper.id (), "FloatArray", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static float[] read (org.omg.CORBA.portable.InputStream istream)
  {
    float value[] = null;
    int _len0 = istream.read_long ();
    value = new float[_len0];
    // The leading count sizes both the array and the bulk read; a count of 4 consumes the next
    // four floats.
    istream.read_float_array (value, 0, _len0);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, float[] value)
  {
    ostream.write_long (value.length);
    ostream.write_float_array (value, 0, value.length);
  }

}
