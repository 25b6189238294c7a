/*
 * Converts a queue statistics record between its Java object and the CORBA wire form, and
 * describes that form as a struct TypeCode. write puts the 33 fields onto an output stream and
 * read takes them back in the same order, so the two must stay mirror images of each other and of
 * the member list built in type(). insert and extract route a record through an Any by way of
 * those two methods. type() builds its TypeCode once and caches it in static state shared by every
 * caller.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals QueueStatistics field by field in declaration order; read, write and type() keep that order.
 */
abstract public class QueueStatisticsHelper
{
  /**
   * The struct TypeCode built in type() carries this id, so changing it changes the type identity
   * seen by any code that compares TypeCodes.
   */
  private static String  _id = "IDL:FileNet_PERPC/QueueStatistics:1.0";

  /**
   * Loads the Any from an encoding: it marshals the record into a stream the Any creates, then has
   * the Any read that stream back as its value.
   */
  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.QueueStatistics that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    // The type is set first, and type() is passed again to read_value, so the Any's TypeCode and
    // the decoded layout are the same struct description.
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  /**
   * Reads directly from the Any's stream with read, so the bytes must have been laid out by write,
   * as insert does.
   */
  public static filenet.pe.peorb.FileNet_PERPC.QueueStatistics extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  /**
   * Cached TypeCode: null until the first complete build in type(), then returned by every later
   * call.
   */
  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only while type() is building the member list, so a nested call on the same thread during
   * that build can be detected.
   */
  private static boolean __active = false;
  /**
   * Callers are serialized on this helper's class lock, and the inner lock on the TypeCode class
   * is also taken by RPCHeaderHelper and RoleDefinitionInfoHelper, so only one of these builds
   * runs at a time. The second null check inside the inner lock sees a TypeCode stored by a call
   * that finished first, so the build runs at most once.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // Java monitors are reentrant, so a call that comes back here on the same thread during
          // the build passes both locks; it gets a recursive TypeCode that names this struct by id
          // instead of recursing without end.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          // Raised before any member TypeCode is fetched, so a nested call made while fetching one
          // takes the branch above.
          __active = true;
          // One slot per struct field: 1 string, 17 longs and 15 doubles, 33 in all, in the same
          // order that read and write use.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [33];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // Bound 0 makes className an unbounded string.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "className",
            _tcOf_members0,
            null);
          // tk_long is the 32-bit IDL long and pairs with read_long and write_long; tk_double,
          // used at members 12 to 14, 18, 19 and 21 to 30, pairs with read_double and
          // write_double.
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
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[9] = new org.omg.CORBA.StructMember (
            "initialQueueCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[10] = new org.omg.CORBA.StructMember (
            "remainingQueuedCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[11] = new org.omg.CORBA.StructMember (
            "wOLockedCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[12] = new org.omg.CORBA.StructMember (
            "avgWOProcessingTime",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[13] = new org.omg.CORBA.StructMember (
            "avgThroughput",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[14] = new org.omg.CORBA.StructMember (
            "avgQueueDelay",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[15] = new org.omg.CORBA.StructMember (
            "wODequeuedCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[16] = new org.omg.CORBA.StructMember (
            "wOQueuedCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[17] = new org.omg.CORBA.StructMember (
            "abortedCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[18] = new org.omg.CORBA.StructMember (
            "serviceTime",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[19] = new org.omg.CORBA.StructMember (
            "abortedTime",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[20] = new org.omg.CORBA.StructMember (
            "wOProcessedCount",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[21] = new org.omg.CORBA.StructMember (
            "queuedRate",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[22] = new org.omg.CORBA.StructMember (
            "dequeuedRate",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[23] = new org.omg.CORBA.StructMember (
            "sumDurationWOInQueue",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[24] = new org.omg.CORBA.StructMember (
            "queueGrowthRate",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[25] = new org.omg.CORBA.StructMember (
            "avgQueueDepth",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[26] = new org.omg.CORBA.StructMember (
            "avgProcessedWOs",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[27] = new org.omg.CORBA.StructMember (
            "avgWOLocked",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[28] = new org.omg.CORBA.StructMember (
            "sumQueueDepth",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[29] = new org.omg.CORBA.StructMember (
            "sumNumberWOProcessed",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[30] = new org.omg.CORBA.StructMember (
            "sumWOLocked",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[31] = new org.omg.CORBA.StructMember (
            "currentQueueDepth",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[32] = new org.omg.CORBA.StructMember (
            "currentWOLocked",
            _tcOf_members0,
            null);
          // The struct TypeCode takes its id from id() and its members in array order, so
          // reordering the array without reordering read and write would describe a layout the
          // streams do not use.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.QueueStatisticsHelper.id (), "QueueStatistics", _members0);
          // Cleared only after the cached TypeCode is stored, so later calls skip both the build
          // and the recursive branch.
          __active = false;
        }
      }
    }
    // Either the TypeCode just built or the one cached by an earlier call; the recursive branch
    // returns early and never reaches this point.
    return __typeCode;
  }

  /**
   * Also used inside type() as the struct's id, so both sources give the same string.
   */
  public static String id ()
  {
    return _id;
  }

  /**
   * Builds a new record and fills it in wire order. Each call consumes the next item on the
   * stream, so if this order drifts from write, every later field is decoded from the wrong bytes.
   * For example, className comes first, evaluationTime follows as a 4-byte long, and
   * avgWOProcessingTime is the twelfth item after className, as an 8-byte double.
   */
  public static filenet.pe.peorb.FileNet_PERPC.QueueStatistics read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.QueueStatistics value = new filenet.pe.peorb.FileNet_PERPC.QueueStatistics ();
    // className is member 0 in type() and the first item write emits.
    value.className = istream.read_string ();
    value.evaluationTime = istream.read_long ();
    value.startTime = istream.read_long ();
    value.endTime = istream.read_long ();
    value.userStartTime = istream.read_long ();
    value.userEndTime = istream.read_long ();
    value.userTimeUnit = istream.read_long ();
    value.numOfSamples = istream.read_long ();
    value.numOfUnitsInPeriod = istream.read_long ();
    value.initialQueueCount = istream.read_long ();
    value.remainingQueuedCount = istream.read_long ();
    value.wOLockedCount = istream.read_long ();
    // First double in the stream; CDR aligns doubles on 8-byte boundaries, so padding may sit
    // between wOLockedCount and this value.
    value.avgWOProcessingTime = istream.read_double ();
    value.avgThroughput = istream.read_double ();
    value.avgQueueDelay = istream.read_double ();
    value.wODequeuedCount = istream.read_long ();
    value.wOQueuedCount = istream.read_long ();
    value.abortedCount = istream.read_long ();
    value.serviceTime = istream.read_double ();
    value.abortedTime = istream.read_double ();
    value.wOProcessedCount = istream.read_long ();
    value.queuedRate = istream.read_double ();
    value.dequeuedRate = istream.read_double ();
    value.sumDurationWOInQueue = istream.read_double ();
    value.queueGrowthRate = istream.read_double ();
    value.avgQueueDepth = istream.read_double ();
    value.avgProcessedWOs = istream.read_double ();
    value.avgWOLocked = istream.read_double ();
    value.sumQueueDepth = istream.read_double ();
    value.sumNumberWOProcessed = istream.read_double ();
    value.sumWOLocked = istream.read_double ();
    // The last two fields are longs again, members 31 and 32 in type().
    value.currentQueueDepth = istream.read_long ();
    value.currentWOLocked = istream.read_long ();
    return value;
  }

  /**
   * Emits the fields in exactly the order read consumes them, including fields that are zero, so
   * the encoded size depends only on className and alignment. As a worked figure, the 17 longs
   * take 68 bytes and the 15 doubles 120 bytes before padding, plus the string's 4-byte length,
   * its characters and a terminating null.
   */
  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.QueueStatistics value)
  {
    // Written first, so its variable length shifts the offset of every following field; that is
    // why the later doubles may need padding.
    ostream.write_string (value.className);
    ostream.write_long (value.evaluationTime);
    ostream.write_long (value.startTime);
    ostream.write_long (value.endTime);
    ostream.write_long (value.userStartTime);
    ostream.write_long (value.userEndTime);
    ostream.write_long (value.userTimeUnit);
    ostream.write_long (value.numOfSamples);
    ostream.write_long (value.numOfUnitsInPeriod);
    ostream.write_long (value.initialQueueCount);
    ostream.write_long (value.remainingQueuedCount);
    ostream.write_long (value.wOLockedCount);
    ostream.write_double (value.avgWOProcessingTime);
    ostream.write_double (value.avgThroughput);
    ostream.write_double (value.avgQueueDelay);
    ostream.write_long (value.wODequeuedCount);
    ostream.write_long (value.wOQueuedCount);
    ostream.write_long (value.abortedCount);
    ostream.write_double (value.serviceTime);
    ostream.write_double (value.abortedTime);
    ostream.write_long (value.wOProcessedCount);
    ostream.write_double (value.queuedRate);
    ostream.write_double (value.dequeuedRate);
    ostream.write_double (value.sumDurationWOInQueue);
    ostream.write_double (value.queueGrowthRate);
    ostream.write_double (value.avgQueueDepth);
    ostream.write_double (value.avgProcessedWOs);
    ostream.write_double (value.avgWOLocked);
    ostream.write_double (value.sumQueueDepth);
    ostream.write_double (value.sumNumberWOProcessed);
    ostream.write_double (value.sumWOLocked);
    ostream.write_long (value.currentQueueDepth);
    ostream.write_long (value.currentWOLocked);
  }

}
