/*
 * Converts the call header between its Java object and the CORBA wire form and provides its struct
 * TypeCode. read and write walk the 12 fields in one fixed order, delegating the config value to
 * PEConfigHelper and the two byte arrays to ByteArrayHelper, and type() lists the members in that
 * same order. insert and extract move a header through an Any by way of write and read. type()
 * caches its result in static state shared by all callers, under the same two locks and reentry
 * flag as the other struct helpers.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals RPCHeader field by field in declaration order; read, write and type() keep that order.
 */
abstract public class RPCHeaderHelper
{
  private static String  _id = "IDL:FileNet_PERPC/RPCHeader:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.RPCHeader that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.RPCHeader extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // If one of the helper type() calls below leads back here on the same thread while the
          // member list is being built, that call gets a recursive TypeCode by id instead of
          // looping.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          // 12 members: 3 strings, 6 longs, one config struct and two byte sequences, in the order
          // read and write use.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [12];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "client",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "userName",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[2] = new org.omg.CORBA.StructMember (
            "userId",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[3] = new org.omg.CORBA.StructMember (
            "realm",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[4] = new org.omg.CORBA.StructMember (
            "lgTimeStamp",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[5] = new org.omg.CORBA.StructMember (
            "wsTimeStamp",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[6] = new org.omg.CORBA.StructMember (
            "regionId",
            _tcOf_members0,
            null);
          // cVal's member TypeCode comes from PEConfigHelper, so this member is a nested type and
          // its encoding sits inline at this position on the wire.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.PEConfigHelper.type ();
          _members0[7] = new org.omg.CORBA.StructMember (
            "cVal",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[8] = new org.omg.CORBA.StructMember (
            "rpcTimeStamp",
            _tcOf_members0,
            null);
          // syncVersion and typeFlags share ByteArrayHelper's TypeCode and are encoded by that
          // helper in read and write.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ByteArrayHelper.type ();
          _members0[9] = new org.omg.CORBA.StructMember (
            "syncVersion",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ByteArrayHelper.type ();
          _members0[10] = new org.omg.CORBA.StructMember (
            "typeFlags",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[11] = new org.omg.CORBA.StructMember (
            "adj",
            _tcOf_members0,
            null);
          // The member array order fixed here must stay in step with read and write, or the
          // TypeCode describes a layout the streams do not follow.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.RPCHeaderHelper.id (), "RPCHeader", _members0);
          __active = false;
        }
      }
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  /**
   * Creates a header and fills it in wire order. The nested config and the two byte arrays are
   * decoded by their helpers at fixed positions, so rpcTimeStamp and adj are read only after those
   * variable-length parts have been consumed.
   */
  public static filenet.pe.peorb.FileNet_PERPC.RPCHeader read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.RPCHeader value = new filenet.pe.peorb.FileNet_PERPC.RPCHeader ();
    value.client = istream.read_string ();
    value.userName = istream.read_string ();
    value.userId = istream.read_long ();
    value.realm = istream.read_string ();
    value.lgTimeStamp = istream.read_long ();
    value.wsTimeStamp = istream.read_long ();
    value.regionId = istream.read_long ();
    value.cVal = filenet.pe.peorb.FileNet_PERPC.PEConfigHelper.read (istream);
    value.rpcTimeStamp = istream.read_long ();
    value.syncVersion = filenet.pe.peorb.FileNet_PERPC.ByteArrayHelper.read (istream);
    value.typeFlags = filenet.pe.peorb.FileNet_PERPC.ByteArrayHelper.read (istream);
    value.adj = istream.read_long ();
    return value;
  }

  /**
   * Mirrors read item for item: 3 strings, 6 longs, the config struct and the two byte arrays.
   * cVal, syncVersion and typeFlags are handed to their helpers as they are, so how those helpers
   * treat an unset value decides whether such a header can be sent.
   */
  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.RPCHeader value)
  {
    ostream.write_string (value.client);
    ostream.write_string (value.userName);
    ostream.write_long (value.userId);
    ostream.write_string (value.realm);
    ostream.write_long (value.lgTimeStamp);
    ostream.write_long (value.wsTimeStamp);
    ostream.write_long (value.regionId);
    filenet.pe.peorb.FileNet_PERPC.PEConfigHelper.write (ostream, value.cVal);
    ostream.write_long (value.rpcTimeStamp);
    filenet.pe.peorb.FileNet_PERPC.ByteArrayHelper.write (ostream, value.syncVersion);
    filenet.pe.peorb.FileNet_PERPC.ByteArrayHelper.write (ostream, value.typeFlags);
    ostream.write_long (value.adj);
  }

}
