/*
 * Converts SystemWideConfig records to and from CORBA streams and Any values: three 32-bit ints
 * written with write_long, then the attributes array through StringAndFValueArrayHelper. type()
 * builds a four-member struct type code once and caches it behind the class lock and a
 * TypeCode.class lock. __active makes a re-entrant call on the same thread get a recursive type
 * code by _id. insert writes into a scratch stream before loading the bytes into the Any.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals SystemWideConfig field by field in declaration order; read, write and type() keep that order.
 */
abstract public class SystemWideConfigHelper
{
  private static String  _id = "IDL:FileNet_PERPC/SystemWideConfig:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.SystemWideConfig that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.SystemWideConfig extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Set for the duration of the build so that a nested call can detect re-entry.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        // Rechecked after acquiring the TypeCode.class lock in case another thread completed the
        // build meanwhile.
        if (__typeCode == null)
        {
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          // Four members, at indices 0 to 3, matching field order.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [4];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[0] = new org.omg.CORBA.StructMember (
            "sessionTimeOut",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[1] = new org.omg.CORBA.StructMember (
            "statisticsConsolidationInterval",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[2] = new org.omg.CORBA.StructMember (
            "systemWideFlags",
            _tcOf_members0,
            null);
          // On first use this may in turn build StringAndFValueArrayHelper's cached alias.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.type ();
          _members0[3] = new org.omg.CORBA.StructMember (
            "attributes",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.SystemWideConfigHelper.id (), "SystemWideConfig", _members0);
          // Reset only after __typeCode holds the struct, so later calls use the cache.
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

  public static filenet.pe.peorb.FileNet_PERPC.SystemWideConfig read (org.omg.CORBA.portable.InputStream istream)
  {
    // Every field is overwritten below in the same order that write uses.
    filenet.pe.peorb.FileNet_PERPC.SystemWideConfig value = new filenet.pe.peorb.FileNet_PERPC.SystemWideConfig ();
    value.sessionTimeOut = istream.read_long ();
    value.statisticsConsolidationInterval = istream.read_long ();
    // systemWideFlags is read as a single 32-bit int; its bits are not interpreted here.
    value.systemWideFlags = istream.read_long ();
    value.attributes = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.SystemWideConfig value)
  {
    ostream.write_long (value.sessionTimeOut);
    ostream.write_long (value.statisticsConsolidationInterval);
    ostream.write_long (value.systemWideFlags);
    // Attributes go last and must be non-null, since the array helper reads its length.
    filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (ostream, value.attributes);
  }

}
