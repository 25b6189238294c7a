/*
 * Marshals ConfigHdrResult as twelve members in a fixed order. The three ConfigInfo arrays come
 * first, each through ConfigInfoArrayHelper, so each one is a count followed by its ConfigInfo
 * entries. After them come the server name, five 32-bit integers and three strings. read, write
 * and the member list in type() must keep one order, because the stream carries no field names and
 * a reader that gets out of step misreads every member after that point. type() builds and caches
 * the struct TypeCode under the lock that the other struct helpers also use.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals ConfigHdrResult field by field in declaration order; read, write and type() keep that order.
 */
abstract public class ConfigHdrResultHelper
{
  private static String  _id = "IDL:FileNet_PERPC/ConfigHdrResult:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Marks a TypeCode build in progress, so that a nested call for this same id can be detected.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The second null check inside this shared lock lets only one thread build and store the
      // TypeCode.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // During a build, a re-entrant call returns a recursive placeholder that names _id,
          // instead of building the struct again.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          // The array holds one entry per field of ConfigHdrResult, in the same order that read
          // and write use.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [12];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // The member type comes from ConfigInfoArrayHelper, which caches its own alias TypeCode,
          // so all three array members share it.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.type ();
          _members0[0] = new org.omg.CORBA.StructMember (
            "rosterConfigs",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.type ();
          _members0[1] = new org.omg.CORBA.StructMember (
            "queueConfigs",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.type ();
          _members0[2] = new org.omg.CORBA.StructMember (
            "workClassConfigs",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[3] = new org.omg.CORBA.StructMember (
            "NCHServerName",
            _tcOf_members0,
            null);
          // tk_long is a 32-bit integer, which matches the Java int fields dbType through
          // appFlags.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[4] = new org.omg.CORBA.StructMember (
            "dbType",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[5] = new org.omg.CORBA.StructMember (
            "webAppDefault",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[6] = new org.omg.CORBA.StructMember (
            "systemWideFlag",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[7] = new org.omg.CORBA.StructMember (
            "sessionTimeOut",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[8] = new org.omg.CORBA.StructMember (
            "appFlags",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[9] = new org.omg.CORBA.StructMember (
            "mappedSysConfigG",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[10] = new org.omg.CORBA.StructMember (
            "mappedSysAdminG",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[11] = new org.omg.CORBA.StructMember (
            "serverLanguage",
            _tcOf_members0,
            null);
          // The struct TypeCode is stored before __active is cleared, so later calls return it
          // straight from the first null check.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.ConfigHdrResultHelper.id (), "ConfigHdrResult", _members0);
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

  public static filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult value = new filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult ();
    // The three arrays are read in the order they were written. With 2 roster entries, none for
    // queues and 1 for work classes, the stream holds 2 and two entries, then 0, then 1 and one
    // entry.
    value.rosterConfigs = filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.read (istream);
    value.queueConfigs = filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.read (istream);
    value.workClassConfigs = filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.read (istream);
    // The scalar members follow the last array, so they can only be read once every array entry
    // has been consumed.
    value.NCHServerName = istream.read_string ();
    value.dbType = istream.read_long ();
    value.webAppDefault = istream.read_long ();
    value.systemWideFlag = istream.read_long ();
    value.sessionTimeOut = istream.read_long ();
    value.appFlags = istream.read_long ();
    value.mappedSysConfigG = istream.read_string ();
    value.mappedSysAdminG = istream.read_string ();
    value.serverLanguage = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult value)
  {
    // This must mirror read exactly: three arrays, then the server name, the five longs and the
    // three strings.
    filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.write (ostream, value.rosterConfigs);
    filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.write (ostream, value.queueConfigs);
    filenet.pe.peorb.FileNet_PERPC.ConfigInfoArrayHelper.write (ostream, value.workClassConfigs);
    ostream.write_string (value.NCHServerName);
    ostream.write_long (value.dbType);
    ostream.write_long (value.webAppDefault);
    ostream.write_long (value.systemWideFlag);
    ostream.write_long (value.sessionTimeOut);
    ostream.write_long (value.appFlags);
    // The three strings close the struct, in the same order as members 9 to 11 in type().
    ostream.write_string (value.mappedSysConfigG);
    ostream.write_string (value.mappedSysAdminG);
    ostream.write_string (value.serverLanguage);
  }

}
