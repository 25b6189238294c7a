/*
 * Converts the union between its object form and a CORBA stream or Any, and describes it with a
 * union TypeCode. write sends the discriminator through boolOrVWExeptionTypeHelper and then the
 * active branch. read follows the same order, builds a new instance and stores the payload through
 * the setters that check the discriminator. type() lays out two members, value as a boolean
 * labelled BOOL_TYPE and err as a VWExceptionStruct labelled EXCEPTION_TYPE, and caches the
 * result.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals the boolOrVWExeption union: the discriminator first, then the payload of the selected branch.
 */
abstract public class boolOrVWExeptionHelper
{
  private static String  _id = "IDL:FileNet_PERPC/boolOrVWExeption:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Synchronized and cached after the first call, so every caller gets the same TypeCode instance.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      org.omg.CORBA.TypeCode _disTypeCode0 = filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionTypeHelper.type ();
      org.omg.CORBA.UnionMember[] _members0 = new org.omg.CORBA.UnionMember [2];
      org.omg.CORBA.TypeCode _tcOf_members0;
      org.omg.CORBA.Any _anyOf_members0;
      // Each member's label is the discriminator constant packed into an Any. The Any is recreated
      // for the second member, so the first member keeps its own label.
      _anyOf_members0 = org.omg.CORBA.ORB.init ().create_any ();
      filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionTypeHelper.insert (_anyOf_members0, filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionType.BOOL_TYPE);
      _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
      _members0[0] = new org.omg.CORBA.UnionMember (
        "value",
        _anyOf_members0,
        _tcOf_members0,
        null);
      _anyOf_members0 = org.omg.CORBA.ORB.init ().create_any ();
      filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionTypeHelper.insert (_anyOf_members0, filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionType.EXCEPTION_TYPE);
      _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.VWExceptionStructHelper.type ();
      _members0[1] = new org.omg.CORBA.UnionMember (
        "err",
        _anyOf_members0,
        _tcOf_members0,
        null);
      __typeCode = org.omg.CORBA.ORB.init ().create_union_tc (filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionHelper.id (), "boolOrVWExeption", _disTypeCode0, _members0);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption value = new filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption ();
    filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionType _dis0 = filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionTypeHelper.read (istream);
    // Dispatches on the discriminator's integer value. Any value other than 0 or 1 throws
    // BAD_OPERATION without reading a payload.
    switch (_dis0.value ())
    {
      case 0:
        boolean _value = istream.read_boolean ();
        // The two-argument setter checks the discriminator again and throws BAD_OPERATION if it is
        // not BOOL_TYPE.
        value.value (_dis0, _value);
        break;
      case 1:
        filenet.pe.peorb.FileNet_PERPC.VWExceptionStruct _err = filenet.pe.peorb.FileNet_PERPC.VWExceptionStructHelper.read (istream);
        value.err (_dis0, _err);
        break;
      default:
        throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption value)
  {
    // discriminator() throws BAD_OPERATION on an instance that no setter has run on, so an unset
    // union fails before anything is written.
    filenet.pe.peorb.FileNet_PERPC.boolOrVWExeptionTypeHelper.write (ostream, value.discriminator ());
    switch (value.discriminator ().value ())
    {
      case 0:
        ostream.write_boolean (value.value ());
        break;
      case 1:
        // err() returns whatever struct was stored, and the struct helper then writes it.
        filenet.pe.peorb.FileNet_PERPC.VWExceptionStructHelper.write (ostream, value.err ());
        break;
      default:
        throw new org.omg.CORBA.BAD_OPERATION ();
    }
  }

}
