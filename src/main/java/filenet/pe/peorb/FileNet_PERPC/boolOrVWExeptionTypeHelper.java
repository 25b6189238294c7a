/*
 * Marshals the bool-or-error tag for CORBA. write sends the tag's int value, and read takes an int
 * back through from_int. insert and extract move a tag through an Any. type() builds the enum
 * TypeCode once and returns the same object on every later call.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Helper for the boolOrVWExeptionType enum; it is sent on the wire as its int ordinal.
 */
abstract public class boolOrVWExeptionTypeHelper
{
  private static String  _id = "IDL:FileNet_PERPC/boolOrVWExeptionType:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionType that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    // The Any gets its type first and then reads the marshalled bytes back, so it holds the value
    // in its own stream.
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionType extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * The method is synchronized, so the TypeCode is built only once even when several threads ask
   * for it at the same time.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().create_enum_tc (filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionTypeHelper.id (), "boolOrVWExeptionType", new String[] { "BOOL_TYPE", "EXCEPTION_TYPE" } );
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionType read (org.omg.CORBA.portable.InputStream istream)
  {
    // An int other than 0 or 1 from the stream makes from_int throw BAD_PARAM.
    return filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionType.from_int (istream.read_long ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionType value)
  {
    ostream.write_long (value.value ());
  }

}
