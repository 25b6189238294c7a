/*
 * Converts StepProcessorInfo structs to and from CORBA streams and Any values, and builds the
 * struct's type code once. insert and extract rely on write and read, and these must visit the
 * eight fields in the same order as the type code's members. The type code is built lazily on the
 * first call to type() and cached in a static field that all callers share.
 */
package filenet.pe.peorb.FileNet_PERPC;

abstract public class StepProcessorInfoHelper
{
  /**
   * Repository id that names this struct in type codes and Any values.
   */
  private static String  _id = "IDL:FileNet_PERPC/StepProcessorInfo:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo that)
  {
    // Marshals into a scratch stream first, then has the Any read those bytes back under the type
    // code, so the Any ends up holding the encoded struct.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo extract (org.omg.CORBA.Any a)
  {
    // Decodes straight from the Any's stream without comparing type codes, so the Any must already
    // hold this struct's encoding.
    return read (a.create_input_stream ());
  }

  /**
   * Cached type code, plus a flag that stays set while the type code is being built; both are
   * shared static state.
   */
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
          // A nested call that arrives while this same type code is still being built gets a
          // recursive placeholder instead of starting the build again.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [8];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // An IDL long maps to a Java int, a 32-bit signed value.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[0] = new org.omg.CORBA.StructMember (
            "id",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[1] = new org.omg.CORBA.StructMember (
            "ProcessorType",
            _tcOf_members0,
            null);
          // A bound of 0 means the string has no length limit.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[2] = new org.omg.CORBA.StructMember (
            "Name",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[3] = new org.omg.CORBA.StructMember (
            "AppType",
            _tcOf_members0,
            null);
          // Locations is described as a sequence of StringAndLong wrapped in the
          // StringAndLongArray alias, so its type code names the alias rather than a bare
          // sequence.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringAndLongHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.StringAndLongArrayHelper.id (), "StringAndLongArray", _tcOf_members0);
          _members0[4] = new org.omg.CORBA.StructMember (
            "Locations",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[5] = new org.omg.CORBA.StructMember (
            "width",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[6] = new org.omg.CORBA.StructMember (
            "height",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[7] = new org.omg.CORBA.StructMember (
            "appName",
            _tcOf_members0,
            null);
          // The member order here is the wire order and must stay identical to the order used by
          // read and write.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoHelper.id (), "StepProcessorInfo", _members0);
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

  public static filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo value = new filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo ();
    // Fields are read in declaration order; moving any line here without also changing write and
    // the type code would misalign every later field.
    value.id = istream.read_long ();
    value.ProcessorType = istream.read_long ();
    value.Name = istream.read_string ();
    value.AppType = istream.read_long ();
    value.Locations = filenet.pe.peorb.FileNet_PERPC.StringAndLongArrayHelper.read (istream);
    value.width = istream.read_long ();
    value.height = istream.read_long ();
    value.appName = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo value)
  {
    // A null struct fails with NullPointerException on this first field access.
    ostream.write_long (value.id);
    ostream.write_long (value.ProcessorType);
    ostream.write_string (value.Name);
    ostream.write_long (value.AppType);
    filenet.pe.peorb.FileNet_PERPC.StringAndLongArrayHelper.write (ostream, value.Locations);
    ostream.write_long (value.width);
    ostream.write_long (value.height);
    ostream.write_string (value.appName);
  }

}
