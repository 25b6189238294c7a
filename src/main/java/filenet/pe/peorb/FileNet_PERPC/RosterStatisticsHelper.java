/*
 * Converts RosterStatistics values to and from CORBA streams and Any containers, and describes
 * them with a 45-member struct TypeCode. read, write and the member table in type() each walk the
 * same sequence: one string, twenty longs, twenty-one doubles, then three more longs. insert runs
 * write and reloads the bytes into the Any, and extract runs read on the Any's stream. The
 * TypeCode is built once on first demand and then returned from a static cache that every caller
 * shares.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals RosterStatistics field by field in declaration order; read, write and type() keep that order.
 */
abstract public class RosterStatisticsHelper
{
  /**
   * Repository id for the struct; type() uses it, through id(), as the struct TypeCode's id, and
   * directly as the id of the recursive placeholder.
   */
  private static String  _id = "IDL:FileNet_PERPC/RosterStatistics:1.0";

  /**
   * Fills the Any with one RosterStatistics and sets its TypeCode.
   */
  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.RosterStatistics that)
  {
    // The stream is created by the Any itself, and its bytes are handed back to the same Any
    // below.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    // type() is called twice in this method; after the first call it only returns the cached
    // TypeCode.
    a.type (type ());
    write (out, that);
    // read_value stores the just-written bytes together with the TypeCode as the Any's value; the
    // order type, write, read_value is what leaves the Any holding both.
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.RosterStatistics extract (org.omg.CORBA.Any a)
  {
    // Decodes straight from the Any's input stream in write's order; the Any's TypeCode is not
    // compared with type() here, so the Any must already hold a RosterStatistics.
    return read (a.create_input_stream ());
  }

  /**
   * Set at the end of the first complete build and returned unchanged from then on.
   */
  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only between the start and end of a build, and used to spot a re-entrant call on the same
   * thread.
   */
  private static boolean __active = false;
  /**
   * The method lock on RosterStatisticsHelper.class lets only one thread at a time reach the
   * build; the inner lock on TypeCode.class is the same one that RoleHelper and
   * RosterDefinitionHelper take in their own builds.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // Java monitors are reentrant, so a same-thread call during the build would pass both
          // locks and land here, getting a recursive TypeCode naming _id. Every member below is a
          // string or primitive TypeCode taken from the ORB, so this build makes no call back into
          // the helper.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          // Set before any member TypeCode is created, so that a re-entrant call from this point
          // on takes the recursive branch above.
          __active = true;
          // One slot per field; the 45 slots are filled at indices 0 to 44 below, and each must be
          // filled before create_struct_tc receives the array.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [45];
          // Scratch variable that receives a fresh TypeCode just before each StructMember is
          // created.
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // Bound 0 makes className an unbounded string; it is member 0, matching the read_string
          // and write_string calls that open read and write.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          // The third StructMember argument, the member's IDLType, is null for every member here;
          // only the name and TypeCode are supplied.
          _members0[0] = new org.omg.CORBA.StructMember (
            "className",
            _tcOf_members0,
            null);
          // Members 1 to 20 all use tk_long, the 32-bit IDL long that maps to a Java int and to
          // read_long and write_long.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[1] = new org.omg.CORBA.StructMember (
            "evaluationTime",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[2] = new org.omg.CORBA.StructMember (
            "startTime",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[3] = new org.omg.CORBA.StructMember (
            "endTime",
            _tcOf_members0,
            null);
          // userStartTime, userEndTime and userTimeUnit, members 4 to 6, follow startTime and
          // endTime at members 2 and 3.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[4] = new org.omg.CORBA.StructMember (
            "userStartTime",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[5] = new org.omg.CORBA.StructMember (
            "userEndTime",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[6] = new org.omg.CORBA.StructMember (
            "userTimeUnit",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[7] = new org.omg.CORBA.StructMember (
            "numOfSamples",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[8] = new org.omg.CORBA.StructMember (
            "numOfUnitsInPeriod",
            _tcOf_members0,
            null);
          // Members 9 to 20 are the twelve counts, in four groups of three: initial, remaining,
          // created, terminated.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[9] = new org.omg.CORBA.StructMember (
            "initialWOsCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[10] = new org.omg.CORBA.StructMember (
            "initialParentsCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[11] = new org.omg.CORBA.StructMember (
            "initialChildrenCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[12] = new org.omg.CORBA.StructMember (
            "remainingTotalWOsCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[13] = new org.omg.CORBA.StructMember (
            "remainingParentsCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[14] = new org.omg.CORBA.StructMember (
            "remainingChildrenCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[15] = new org.omg.CORBA.StructMember (
            "createdTotalWOsCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[16] = new org.omg.CORBA.StructMember (
            "createdParentsCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[17] = new org.omg.CORBA.StructMember (
            "createdChildrenCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[18] = new org.omg.CORBA.StructMember (
            "terminatedTotalWOsCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[19] = new org.omg.CORBA.StructMember (
            "terminatedParentsCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[20] = new org.omg.CORBA.StructMember (
            "terminatedChildrenCount",
            _tcOf_members0,
            null);
          // Members 21 to 41 use tk_double; the first double sits at index 21 because one string
          // and twenty longs come before it.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[21] = new org.omg.CORBA.StructMember (
            "creationTotalRate",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[22] = new org.omg.CORBA.StructMember (
            "creationParentRate",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[23] = new org.omg.CORBA.StructMember (
            "creationChildrenRate",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[24] = new org.omg.CORBA.StructMember (
            "terminationTotalRate",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[25] = new org.omg.CORBA.StructMember (
            "terminationParentRate",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[26] = new org.omg.CORBA.StructMember (
            "terminationChildrenRate",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[27] = new org.omg.CORBA.StructMember (
            "growTotalRate",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[28] = new org.omg.CORBA.StructMember (
            "growParentRate",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[29] = new org.omg.CORBA.StructMember (
            "growChildrenRate",
            _tcOf_members0,
            null);
          // Members 30 to 32 are the three lifespan sums, still doubles.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[30] = new org.omg.CORBA.StructMember (
            "sumWOLifeSpan",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[31] = new org.omg.CORBA.StructMember (
            "sumParentLifeSpan",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[32] = new org.omg.CORBA.StructMember (
            "sumChildrenLifeSpan",
            _tcOf_members0,
            null);
          // Members 33 to 38 are the two groups of averages, still doubles.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[33] = new org.omg.CORBA.StructMember (
            "avgNumActiveWOs",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[34] = new org.omg.CORBA.StructMember (
            "avgNumActiveParents",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[35] = new org.omg.CORBA.StructMember (
            "avgNumActiveChildren",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[36] = new org.omg.CORBA.StructMember (
            "avgLifeSpanWOs",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[37] = new org.omg.CORBA.StructMember (
            "avgLifeSpanParents",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[38] = new org.omg.CORBA.StructMember (
            "avgLifeSpanChildren",
            _tcOf_members0,
            null);
          // Members 39 to 41 are the last doubles; after index 41 the types switch back to long.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[39] = new org.omg.CORBA.StructMember (
            "sumActiveWOs",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[40] = new org.omg.CORBA.StructMember (
            "sumActiveParents",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[41] = new org.omg.CORBA.StructMember (
            "sumActiveChildren",
            _tcOf_members0,
            null);
          // Members 42 to 44 return to tk_long, the same point at which read and write go back to
          // read_long and write_long.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[42] = new org.omg.CORBA.StructMember (
            "currentWOsCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[43] = new org.omg.CORBA.StructMember (
            "currentParentsCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[44] = new org.omg.CORBA.StructMember (
            "currentChildrenCount",
            _tcOf_members0,
            null);
          // The struct TypeCode carries the member names, but read and write use position alone,
          // so renaming a member string changes this TypeCode and leaves the encoding unchanged.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.RosterStatisticsHelper.id (), "RosterStatistics", _members0);
          // Cleared only after __typeCode is stored, so later calls take the cached path and never
          // reach this block again.
          __active = false;
        }
      }
    }
    // Every call after the first returns here at once with the cached instance, so all callers
    // share one TypeCode object.
    return __typeCode;
  }

  /**
   * Returns the same string that names the struct TypeCode built in type().
   */
  public static String id ()
  {
    return _id;
  }

  public static filenet.pe.peorb.FileNet_PERPC.RosterStatistics read (org.omg.CORBA.portable.InputStream istream)
  {
    // Starts from the no-argument constructor, and every field is then overwritten, so no default
    // survives a complete read.
    filenet.pe.peorb.FileNet_PERPC.RosterStatistics value = new filenet.pe.peorb.FileNet_PERPC.RosterStatistics ();
    // The string comes first; once it is consumed, the stream is at the first long.
    value.className = istream.read_string ();
    // Twenty read_long calls follow, for members 1 to 20, each filling an int field.
    value.evaluationTime = istream.read_long ();
    value.startTime = istream.read_long ();
    value.endTime = istream.read_long ();
    value.userStartTime = istream.read_long ();
    value.userEndTime = istream.read_long ();
    value.userTimeUnit = istream.read_long ();
    value.numOfSamples = istream.read_long ();
    value.numOfUnitsInPeriod = istream.read_long ();
    // The counts start here, three per group, in the same order as members 9 to 20.
    value.initialWOsCount = istream.read_long ();
    value.initialParentsCount = istream.read_long ();
    value.initialChildrenCount = istream.read_long ();
    value.remainingTotalWOsCount = istream.read_long ();
    value.remainingParentsCount = istream.read_long ();
    value.remainingChildrenCount = istream.read_long ();
    value.createdTotalWOsCount = istream.read_long ();
    value.createdParentsCount = istream.read_long ();
    value.createdChildrenCount = istream.read_long ();
    value.terminatedTotalWOsCount = istream.read_long ();
    value.terminatedParentsCount = istream.read_long ();
    value.terminatedChildrenCount = istream.read_long ();
    // Twenty-one read_double calls for members 21 to 41; moving one of them before the last
    // read_long above would shift every later field.
    value.creationTotalRate = istream.read_double ();
    value.creationParentRate = istream.read_double ();
    value.creationChildrenRate = istream.read_double ();
    value.terminationTotalRate = istream.read_double ();
    value.terminationParentRate = istream.read_double ();
    value.terminationChildrenRate = istream.read_double ();
    value.growTotalRate = istream.read_double ();
    value.growParentRate = istream.read_double ();
    value.growChildrenRate = istream.read_double ();
    // The lifespan sums are members 30 to 32, followed by the averages and the active sums.
    value.sumWOLifeSpan = istream.read_double ();
    value.sumParentLifeSpan = istream.read_double ();
    value.sumChildrenLifeSpan = istream.read_double ();
    value.avgNumActiveWOs = istream.read_double ();
    value.avgNumActiveParents = istream.read_double ();
    value.avgNumActiveChildren = istream.read_double ();
    value.avgLifeSpanWOs = istream.read_double ();
    value.avgLifeSpanParents = istream.read_double ();
    value.avgLifeSpanChildren = istream.read_double ();
    value.sumActiveWOs = istream.read_double ();
    value.sumActiveParents = istream.read_double ();
    value.sumActiveChildren = istream.read_double ();
    // The three closing longs are members 42 to 44. In total this method makes one read_string, 23
    // read_long and 21 read_double calls, which matches the 45 members of type().
    value.currentWOsCount = istream.read_long ();
    value.currentParentsCount = istream.read_long ();
    value.currentChildrenCount = istream.read_long ();
    // If the stream runs out or fails partway, the exception from the stream call propagates and
    // no partly filled value is returned.
    return value;
  }

  /**
   * Writes the 45 fields in exactly the order read consumes them, so reading back what this method
   * wrote restores every field's value.
   */
  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.RosterStatistics value)
  {
    // The string goes first, mirroring read.
    ostream.write_string (value.className);
    // Longs for members 1 to 20, written straight from the int fields.
    ostream.write_long (value.evaluationTime);
    ostream.write_long (value.startTime);
    ostream.write_long (value.endTime);
    ostream.write_long (value.userStartTime);
    ostream.write_long (value.userEndTime);
    ostream.write_long (value.userTimeUnit);
    ostream.write_long (value.numOfSamples);
    ostream.write_long (value.numOfUnitsInPeriod);
    // The twelve counts follow, in the same four groups of three as read.
    ostream.write_long (value.initialWOsCount);
    ostream.write_long (value.initialParentsCount);
    ostream.write_long (value.initialChildrenCount);
    ostream.write_long (value.remainingTotalWOsCount);
    ostream.write_long (value.remainingParentsCount);
    ostream.write_long (value.remainingChildrenCount);
    ostream.write_long (value.createdTotalWOsCount);
    ostream.write_long (value.createdParentsCount);
    ostream.write_long (value.createdChildrenCount);
    ostream.write_long (value.terminatedTotalWOsCount);
    ostream.write_long (value.terminatedParentsCount);
    ostream.write_long (value.terminatedChildrenCount);
    // Doubles begin at member 21; write_double must not come before any of the preceding
    // write_long calls.
    ostream.write_double (value.creationTotalRate);
    ostream.write_double (value.creationParentRate);
    ostream.write_double (value.creationChildrenRate);
    ostream.write_double (value.terminationTotalRate);
    ostream.write_double (value.terminationParentRate);
    ostream.write_double (value.terminationChildrenRate);
    ostream.write_double (value.growTotalRate);
    ostream.write_double (value.growParentRate);
    ostream.write_double (value.growChildrenRate);
    ostream.write_double (value.sumWOLifeSpan);
    ostream.write_double (value.sumParentLifeSpan);
    ostream.write_double (value.sumChildrenLifeSpan);
    ostream.write_double (value.avgNumActiveWOs);
    ostream.write_double (value.avgNumActiveParents);
    ostream.write_double (value.avgNumActiveChildren);
    ostream.write_double (value.avgLifeSpanWOs);
    ostream.write_double (value.avgLifeSpanParents);
    ostream.write_double (value.avgLifeSpanChildren);
    ostream.write_double (value.sumActiveWOs);
    ostream.write_double (value.sumActiveParents);
    ostream.write_double (value.sumActiveChildren);
    // The last three longs, members 42 to 44; nothing follows them, so the encoded struct ends
    // with currentChildrenCount.
    ostream.write_long (value.currentWOsCount);
    ostream.write_long (value.currentParentsCount);
    ostream.write_long (value.currentChildrenCount);
  }

}
