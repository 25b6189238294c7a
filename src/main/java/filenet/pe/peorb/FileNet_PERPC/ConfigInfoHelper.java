/*
 * Marshals ConfigInfo as eight members in a fixed order: name, serverId, classId, viewId,
 * serverAddress, queueFlag, queueType and isConnectorQueue. Strings and 32-bit longs alternate
 * with two booleans. read and write must follow the member order declared in type(), because
 * nothing on the wire names the fields. type() builds the struct TypeCode once, under a lock on
 * TypeCode.class that the other struct helpers also take. ConfigInfoArrayHelper uses this helper
 * for each array entry.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals ConfigInfo field by field in declaration order; read, write and type() keep that order.
 */
abstract public class ConfigInfoHelper
{
  private static String  _id = "IDL:FileNet_PERPC/ConfigInfo:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.ConfigInfo that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.ConfigInfo extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only while type() is building the TypeCode; it lets a nested call for the same id be
   * recognised.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The second null check runs under this lock, so only the first thread to get here builds
      // the TypeCode.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          if (__active)
          {
            // A re-entrant call during the build gets a recursive TypeCode that refers to _id,
            // instead of recursing into the build.
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          // There are eight members, one for each ConfigInfo field, in the order read and write
          // use.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [8];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "name",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[1] = new org.omg.CORBA.StructMember (
            "serverId",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[2] = new org.omg.CORBA.StructMember (
            "classId",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[3] = new org.omg.CORBA.StructMember (
            "viewId",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[4] = new org.omg.CORBA.StructMember (
            "serverAddress",
            _tcOf_members0,
            null);
          // Members 5 and 7 are booleans, which CDR encodes as a single octet each.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[5] = new org.omg.CORBA.StructMember (
            "queueFlag",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[6] = new org.omg.CORBA.StructMember (
            "queueType",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[7] = new org.omg.CORBA.StructMember (
            "isConnectorQueue",
            _tcOf_members0,
            null);
          // Storing the finished struct TypeCode means every later call returns it from the outer
          // null check.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.ConfigInfoHelper.id (), "ConfigInfo", _members0);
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

  public static filenet.pe.peorb.FileNet_PERPC.ConfigInfo read (org.omg.CORBA.portable.InputStream istream)
  {
    // The fields are read in the member order of type(); reading them in any other order would
    // misread the stream.
    filenet.pe.peorb.FileNet_PERPC.ConfigInfo value = new filenet.pe.peorb.FileNet_PERPC.ConfigInfo ();
    value.name = istream.read_string ();
    value.serverId = istream.read_long ();
    value.classId = istream.read_long ();
    value.viewId = istream.read_long ();
    value.serverAddress = istream.read_string ();
    // In CDR encoding the next read_long first skips any padding up to a 4-byte boundary after
    // this one-octet boolean, just as write_long adds it on output.
    value.queueFlag = istream.read_boolean ();
    value.queueType = istream.read_long ();
    value.isConnectorQueue = istream.read_boolean ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.ConfigInfo value)
  {
    // The write order must match read and the member order of type(), field for field.
    ostream.write_string (value.name);
    ostream.write_long (value.serverId);
    ostream.write_long (value.classId);
    ostream.write_long (value.viewId);
    ostream.write_string (value.serverAddress);
    ostream.write_boolean (value.queueFlag);
    ostream.write_long (value.queueType);
    ostream.write_boolean (value.isConnectorQueue);
  }

}
