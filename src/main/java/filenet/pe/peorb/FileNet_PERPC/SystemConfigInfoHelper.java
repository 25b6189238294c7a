/*
 * Converts SystemConfigInfo records to and from CORBA streams and Any values by chaining the
 * per-field helpers: six array helpers, three 32-bit ints, LongArrayHelper for server ids and two
 * booleans. type() assembles the struct type code from those helpers' own type() results, so
 * calling it may trigger their lazy initialisation. It caches the result in a static field guarded
 * by the class lock plus a lock on TypeCode.class. The __active flag makes a re-entrant call get a
 * recursive type code instead of looping.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals SystemConfigInfo field by field in declaration order; read, write and type() keep that order.
 */
abstract public class SystemConfigInfoHelper
{
  private static String  _id = "IDL:FileNet_PERPC/SystemConfigInfo:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    // Loads the bytes just written into the Any; write runs before this, so a null array it meets
    // throws before the Any gains a value.
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only while this thread is inside the build below; a nested type() call for this struct on
   * the same thread sees it.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // This second lock is on TypeCode.class and is shared by every helper that locks it, so
      // builds of related type codes run one at a time.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        // Checked again because another thread may have finished the build while this one waited
        // for the lock.
        if (__typeCode == null)
        {
          if (__active)
          {
            // Re-entry from inside the build on the same thread, which Java's reentrant locks let
            // through; a recursive type code keyed by _id is returned so construction does not
            // loop forever.
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          // Twelve members, one per SystemConfigInfo field, indexed 0 to 11 in field order.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [12];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.QueueDefinitionArrayHelper.type ();
          _members0[0] = new org.omg.CORBA.StructMember (
            "queueDefs",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.RosterDefinitionArrayHelper.type ();
          _members0[1] = new org.omg.CORBA.StructMember (
            "rosterDefs",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.LogDefinitionArrayHelper.type ();
          _members0[2] = new org.omg.CORBA.StructMember (
            "logDefs",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfoArrayHelper.type ();
          _members0[3] = new org.omg.CORBA.StructMember (
            "appSpaces",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.type ();
          _members0[4] = new org.omg.CORBA.StructMember (
            "stepProcessors",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.type ();
          _members0[5] = new org.omg.CORBA.StructMember (
            "attributes",
            _tcOf_members0,
            null);
          // tk_long is 32 bits, matching Java int and the read_long and write_long calls in read
          // and write.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[6] = new org.omg.CORBA.StructMember (
            "loggingState",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[7] = new org.omg.CORBA.StructMember (
            "maxDBOperations",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[8] = new org.omg.CORBA.StructMember (
            "maxInstructions",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.LongArrayHelper.type ();
          _members0[9] = new org.omg.CORBA.StructMember (
            "serverIDs",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[10] = new org.omg.CORBA.StructMember (
            "statisticsCollection",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[11] = new org.omg.CORBA.StructMember (
            "trackAttachmentReferences",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.SystemConfigInfoHelper.id (), "SystemConfigInfo", _members0);
          // Cleared only after __typeCode is set, so later calls take the cached path.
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

  public static filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo read (org.omg.CORBA.portable.InputStream istream)
  {
    // Starts from the no-argument constructor and overwrites every field, so no default survives a
    // successful read.
    filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo value = new filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo ();
    value.queueDefs = filenet.pe.peorb.FileNet_PERPC.QueueDefinitionArrayHelper.read (istream);
    value.rosterDefs = filenet.pe.peorb.FileNet_PERPC.RosterDefinitionArrayHelper.read (istream);
    value.logDefs = filenet.pe.peorb.FileNet_PERPC.LogDefinitionArrayHelper.read (istream);
    value.appSpaces = filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfoArrayHelper.read (istream);
    value.stepProcessors = filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.read (istream);
    value.attributes = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read (istream);
    // The three ints are adjacent longs; reordering them in read but not in write would swap
    // values with no error, for example loggingState 1 and maxDBOperations 50 arriving reversed.
    value.loggingState = istream.read_long ();
    value.maxDBOperations = istream.read_long ();
    value.maxInstructions = istream.read_long ();
    value.serverIDs = filenet.pe.peorb.FileNet_PERPC.LongArrayHelper.read (istream);
    value.statisticsCollection = istream.read_boolean ();
    value.trackAttachmentReferences = istream.read_boolean ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo value)
  {
    // Field order here must match read exactly; a null value throws on this first field access.
    filenet.pe.peorb.FileNet_PERPC.QueueDefinitionArrayHelper.write (ostream, value.queueDefs);
    filenet.pe.peorb.FileNet_PERPC.RosterDefinitionArrayHelper.write (ostream, value.rosterDefs);
    filenet.pe.peorb.FileNet_PERPC.LogDefinitionArrayHelper.write (ostream, value.logDefs);
    filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfoArrayHelper.write (ostream, value.appSpaces);
    filenet.pe.peorb.FileNet_PERPC.StepProcessorInfoArrayHelper.write (ostream, value.stepProcessors);
    filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (ostream, value.attributes);
    ostream.write_long (value.loggingState);
    ostream.write_long (value.maxDBOperations);
    ostream.write_long (value.maxInstructions);
    filenet.pe.peorb.FileNet_PERPC.LongArrayHelper.write (ostream, value.serverIDs);
    ostream.write_boolean (value.statisticsCollection);
    ostream.write_boolean (value.trackAttachmentReferences);
  }

}
