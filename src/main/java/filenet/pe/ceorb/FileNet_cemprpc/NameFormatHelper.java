/*
 * Converts NameFormat to and from CDR streams as a single IDL long, and describes it with an enum
 * TypeCode that lists four names.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

/**
 * Marshals NameFormat as its ordinal, an IDL long; the member names follow NameFormat ordinal order.
 */
abstract public class NameFormatHelper
{
  private static String  _id = "IDL:FileNet_cemprpc/NameFormat:1.0";

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().create_enum_tc (NameFormatHelper.id (), "NameFormat", new String[] { "UNKNOWN", "SHORTNAME", "QUALIFIED_SHORTNAME", "DN"} );
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static NameFormat read (org.omg.CORBA.portable.InputStream istream)
  {
    return NameFormat.from_int (istream.read_long ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, NameFormat value)
  {
    // For example, a value whose value() is 3 goes out as the long 3, and read maps it back
    // through from_int(3); position 3 in the TypeCode list is DN.
    ostream.write_long (value.value ());
  }

}
