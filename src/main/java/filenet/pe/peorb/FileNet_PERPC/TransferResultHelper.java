/*
 * Converts the TransferResult union between CORBA streams, Any values and Java objects. The type
 * code, read and write agree on two branches keyed by a long discriminator: 0 carries the errors
 * string array and 1 carries the version string. insert and extract delegate to write and read.
 * type() builds the union type code once and caches it.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals the TransferResult union: the discriminator first, then the payload of the selected branch.
 */
abstract public class TransferResultHelper
{
  private static String  _id = "IDL:FileNet_PERPC/TransferResult:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.TransferResult that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.TransferResult extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The discriminator is a 32-bit CORBA long, which matches the read_long and write_long calls
      // below.
      org.omg.CORBA.TypeCode _disTypeCode0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
      org.omg.CORBA.UnionMember[] _members0 = new org.omg.CORBA.UnionMember [2];
      org.omg.CORBA.TypeCode _tcOf_members0;
      org.omg.CORBA.Any _anyOf_members0;
      // Each member gets a fresh Any holding its case label, and the Any is not reused for the
      // second member because UnionMember stores the Any it is given.
      _anyOf_members0 = org.omg.CORBA.ORB.init ().create_any ();
      _anyOf_members0.insert_long (0);
      _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.type ();
      _members0[0] = new org.omg.CORBA.UnionMember (
        "errors",
        _anyOf_members0,
        _tcOf_members0,
        null);
      _anyOf_members0 = org.omg.CORBA.ORB.init ().create_any ();
      _anyOf_members0.insert_long (1);
      // A bound of 0 makes version an unbounded string.
      _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
      _members0[1] = new org.omg.CORBA.UnionMember (
        "version",
        _anyOf_members0,
        _tcOf_members0,
        null);
      // No default member is declared, so 0 and 1 are the only labels this type code allows.
      __typeCode = org.omg.CORBA.ORB.init ().create_union_tc (filenet.pe.peorb.FileNet_PERPC.TransferResultHelper.id (), "TransferResult", _disTypeCode0, _members0);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static filenet.pe.peorb.FileNet_PERPC.TransferResult read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.TransferResult value = new filenet.pe.peorb.FileNet_PERPC.TransferResult ();
    // The discriminator comes first and decides which payload follows; for example, a stream
    // holding 1 and then "x" yields a result whose version() is "x".
    int _dis0 = istream.read_long ();
    switch (_dis0)
    {
      case 0:
        String[] _errors = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (istream);
        // The two-argument setter records the discriminator together with the branch value, so
        // discriminator() later returns 0.
        value.errors (_dis0, _errors);
        break;
      case 1:
        String _version = istream.read_string ();
        value.version (_dis0, _version);
        break;
      default:
        // Any other label throws BAD_OPERATION once only the discriminator has been consumed.
        throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.TransferResult value)
  {
    // The discriminator is written before the payload, in the same order read expects.
    ostream.write_long (value.discriminator ());
    switch (value.discriminator ())
    {
      case 0:
        filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write (ostream, value.errors ());
        break;
      case 1:
        ostream.write_string (value.version ());
        break;
      default:
        // A discriminator other than 0 or 1 throws BAD_OPERATION, and by then its long is already
        // in ostream.
        throw new org.omg.CORBA.BAD_OPERATION ();
    }
  }

}
