/*
 * Converts the WorkObjectIdOrVWExeption union to and from its wire form and Any values. The type
 * code uses the WorkObjectIdOrVWExeptionType enum as discriminator and has three branches: a
 * WorkObjectId named wobid, a VWExceptionStruct named err, and a boolean named empty. read and
 * write switch on the discriminator's int value 0, 1 or 2, and that numbering must agree with the
 * enum labels attached in type().
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals the WorkObjectIdOrVWExeption union: the discriminator first, then the payload of the selected branch.
 */
abstract public class WorkObjectIdOrVWExeptionHelper
{
  private static String  _id = "IDL:FileNet_PERPC/WorkObjectIdOrVWExeption:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      org.omg.CORBA.TypeCode _disTypeCode0 = filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeptionTypeHelper.type ();
      // The array has one slot per branch; adding a branch means growing it and adding the
      // matching case in both read and write.
      org.omg.CORBA.UnionMember[] _members0 = new org.omg.CORBA.UnionMember [3];
      org.omg.CORBA.TypeCode _tcOf_members0;
      org.omg.CORBA.Any _anyOf_members0;
      // Each label gets a new Any, so the three members do not share one label object.
      _anyOf_members0 = org.omg.CORBA.ORB.init ().create_any ();
      filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeptionTypeHelper.insert (_anyOf_members0, filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeptionType.WORKOBJECTId_TYPE);
      _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.WorkObjectIdHelper.type ();
      _members0[0] = new org.omg.CORBA.UnionMember (
        "wobid",
        _anyOf_members0,
        _tcOf_members0,
        null);
      _anyOf_members0 = org.omg.CORBA.ORB.init ().create_any ();
      filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeptionTypeHelper.insert (_anyOf_members0, filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeptionType.EXCEPTION_TYPE);
      _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.VWExceptionStructHelper.type ();
      _members0[1] = new org.omg.CORBA.UnionMember (
        "err",
        _anyOf_members0,
        _tcOf_members0,
        null);
      _anyOf_members0 = org.omg.CORBA.ORB.init ().create_any ();
      filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeptionTypeHelper.insert (_anyOf_members0, filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeptionType.EMPTY_TYPE);
      _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
      _members0[2] = new org.omg.CORBA.UnionMember (
        "empty",
        _anyOf_members0,
        _tcOf_members0,
        null);
      // With no default member, a discriminator outside the three labelled constants has no branch
      // in this type code.
      __typeCode = org.omg.CORBA.ORB.init ().create_union_tc (filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeptionHelper.id (), "WorkObjectIdOrVWExeption", _disTypeCode0, _members0);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption value = new filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption ();
    // The discriminator comes first on the wire and selects which payload is read next.
    filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeptionType _dis0 = filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeptionTypeHelper.read (istream);
    switch (_dis0.value ())
    {
      case 0:
        filenet.pe.peorb.FileNet_PERPC.WorkObjectId _wobid = filenet.pe.peorb.FileNet_PERPC.WorkObjectIdHelper.read (istream);
        // The setter is given the wire discriminator along with the WorkObjectId payload.
        value.wobid (_dis0, _wobid);
        break;
      case 1:
        filenet.pe.peorb.FileNet_PERPC.VWExceptionStruct _err = filenet.pe.peorb.FileNet_PERPC.VWExceptionStructHelper.read (istream);
        value.err (_dis0, _err);
        break;
      case 2:
        boolean _empty = istream.read_boolean ();
        // For the boolean branch, the payload is a single CORBA boolean read directly from the
        // stream.
        value.empty (_dis0, _empty);
        break;
      default:
        // Any other discriminator value throws BAD_OPERATION after the discriminator has been
        // consumed from istream.
        throw new org.omg.CORBA.BAD_OPERATION ();
    }
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption value)
  {
    // The discriminator is written ahead of the payload, matching the order that read expects.
    filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeptionTypeHelper.write (ostream, value.discriminator ());
    switch (value.discriminator ().value ())
    {
      case 0:
        filenet.pe.peorb.FileNet_PERPC.WorkObjectIdHelper.write (ostream, value.wobid ());
        break;
      case 1:
        filenet.pe.peorb.FileNet_PERPC.VWExceptionStructHelper.write (ostream, value.err ());
        break;
      case 2:
        ostream.write_boolean (value.empty ());
        break;
      default:
        // An unrecognised discriminator throws BAD_OPERATION with the discriminator already on
        // ostream.
        throw new org.omg.CORBA.BAD_OPERATION ();
    }
  }

}
