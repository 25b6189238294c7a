/*
 * Moves TableType values between CORBA streams, Any values and Java constants, encoding each
 * constant as a 32-bit CORBA long. insert and extract go through write and read. type() builds the
 * enum type code on first use and caches it for later calls.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Helper for the TableType enum; it is sent on the wire as its int ordinal.
 */
abstract public class TableTypeHelper
{
  private static String  _id = "IDL:FileNet_PERPC/TableType:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.TableType that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    // The Any gets its type code before the value is marshalled, and read_value then loads the
    // written bytes under that same type code, so the stored value and its type agree.
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.TableType extract (org.omg.CORBA.Any a)
  {
    // The Any must already hold a TableType, because its stream is decoded with read without
    // checking the type code.
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // Names are listed in ordinal order, so the long 0 is QUEUE_TYPE, 1 is ROSTER_TYPE and 2 is
      // LOGTYPE.
      __typeCode = org.omg.CORBA.ORB.init ().create_enum_tc (filenet.pe.peorb.FileNet_PERPC.TableTypeHelper.id (), "TableType", new String[] { "QUEUE_TYPE", "ROSTER_TYPE", "LOGTYPE" } );
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static filenet.pe.peorb.FileNet_PERPC.TableType read (org.omg.CORBA.portable.InputStream istream)
  {
    // from_int turns the ordinal back into the constant that write sent with value(), so a round
    // trip keeps the same constant.
    return filenet.pe.peorb.FileNet_PERPC.TableType.from_int (istream.read_long ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.TableType value)
  {
    ostream.write_long (value.value ());
  }

}
