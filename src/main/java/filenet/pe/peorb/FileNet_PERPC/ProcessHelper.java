/*
 * Marshals Process as four strings, then the MileStoneDefs sequence through
 * MileStoneDefinitionArrayHelper, then two 32-bit ints, and read mirrors write step for step.
 * type() builds and caches a seven-member struct type code in that same order, taking the
 * milestone member's type code from MileStoneDefinitionArrayHelper.type(). insert and extract push
 * those bytes through an Any, and extract does not check the Any's type code.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals Process field by field in declaration order; read, write and type() keep that order.
 */
abstract public class ProcessHelper
{
  private static String  _id = "IDL:FileNet_PERPC/Process:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.Process that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.Process extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Guards against re-entry: while the members are being built, a call back into type() on the
   * same thread returns a recursive type code for this id instead of recursing without end.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          if (__active)
          {
            // The recursive code is returned but not cached, so __typeCode stays null until the
            // outer build finishes.
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [7];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "RosterName",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "EventLogName",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[2] = new org.omg.CORBA.StructMember (
            "WorkClassName",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[3] = new org.omg.CORBA.StructMember (
            "WorkflowNumber",
            _tcOf_members0,
            null);
          // This calls another helper's synchronized type() while this class lock and the
          // TypeCode.class lock are both held.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.MileStoneDefinitionArrayHelper.type ();
          _members0[4] = new org.omg.CORBA.StructMember (
            "MileStoneDefs",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[5] = new org.omg.CORBA.StructMember (
            "WorkSpaceId",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[6] = new org.omg.CORBA.StructMember (
            "WorkClassId",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.ProcessHelper.id (), "Process", _members0);
          // Cleared only after __typeCode is set. If a member build throws, the flag stays true,
          // and later calls get a recursive code instead of a rebuild.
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

  public static filenet.pe.peorb.FileNet_PERPC.Process read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.Process value = new filenet.pe.peorb.FileNet_PERPC.Process ();
    value.RosterName = istream.read_string ();
    value.EventLogName = istream.read_string ();
    value.WorkClassName = istream.read_string ();
    value.WorkflowNumber = istream.read_string ();
    // The milestone sequence sits between WorkflowNumber and WorkSpaceId on the wire, so all of it
    // must be consumed before the two ints are read.
    value.MileStoneDefs = filenet.pe.peorb.FileNet_PERPC.MileStoneDefinitionArrayHelper.read (istream);
    value.WorkSpaceId = istream.read_long ();
    value.WorkClassId = istream.read_long ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.Process value)
  {
    ostream.write_string (value.RosterName);
    ostream.write_string (value.EventLogName);
    ostream.write_string (value.WorkClassName);
    ostream.write_string (value.WorkflowNumber);
    // Written at the same position that read expects it; MileStoneDefs goes to the array helper as
    // it is, with no null check here.
    filenet.pe.peorb.FileNet_PERPC.MileStoneDefinitionArrayHelper.write (ostream, value.MileStoneDefs);
    ostream.write_long (value.WorkSpaceId);
    ostream.write_long (value.WorkClassId);
  }

}
