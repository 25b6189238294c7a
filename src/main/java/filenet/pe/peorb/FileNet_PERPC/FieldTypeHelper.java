/*
 * Encodes FieldType as its 32-bit ordinal and supplies the matching enum TypeCode. insert and
 * extract wrap Any values around read and write. The TypeCode is built once and cached.
 */
package filenet.pe.peorb.FileNet_PERPC;

public abstract class FieldTypeHelper
{
  private static String  _id = "IDL:FileNet_PERPC/FieldType:1.0";

  public static void insert(org.omg.CORBA.Any a, FieldType that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static FieldType extract(org.omg.CORBA.Any a)
  {
    return read(a.create_input_stream());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type()
  {
    if (__typeCode == null)
    {
      // Label position equals ordinal, so this list must stay in the same order as the constants
      // in FieldType.
      __typeCode = org.omg.CORBA.ORB.init().create_enum_tc(filenet.pe.peorb.FileNet_PERPC.FieldTypeHelper.id(), "FieldType", new String[] { "NOTHING_TYPE", "INTEGER_TYPE", "STRING_TYPE", "BOOLEAN_TYPE", "FLOAT_TYPE", "DATE_TYPE", "ATTACHMENT_TYPE", "PARTICIPANT_TYPE", "PARTICIPANT_STRUCT_TYPE", "XML_TYPE", "STRING_NULL_TYPE", "WOBNUMBER_TYPE", "STRING_ARRAY_NULL_TYPE", "INTEGER_ARRAY_TYPE", "STRING_ARRAY_TYPE", "BOOLEAN_ARRAY_TYPE", "FLOAT_ARRAY_TYPE", "DATE_ARRAY_TYPE", "ATTACHMENT_ARRAY_TYPE", "PARTICIPANT_ARRAY_TYPE", "XML_ARRAY_TYPE", "MIXED_ARRAY_TYPE" } );
    }
    return __typeCode;
  }

  public static String id()
  {
    return _id;
  }

  public static FieldType read(org.omg.CORBA.portable.InputStream istream)
  {
    // An ordinal outside 0 to 21 arriving on the stream surfaces as BAD_PARAM from from_int.
    return (FieldType.from_int(istream.read_long()));
  }

  public static void write(org.omg.CORBA.portable.OutputStream ostream, FieldType value)
  {
    // A null value throws NullPointerException here before anything is written.
    ostream.write_long(value.value());
  }

}
