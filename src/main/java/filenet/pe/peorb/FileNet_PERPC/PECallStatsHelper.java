/*
 * Converts PECallStats values to and from CORBA streams and Any values, and describes them with a
 * struct TypeCode that is built once and cached. insert marshals through write and then loads
 * those bytes into the Any under type(). extract simply calls read, so both depend on read
 * consuming exactly the bytes that write produced.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals PECallStats field by field in declaration order; read, write and type() keep that order.
 */
abstract public class PECallStatsHelper
{
  private static String  _id = "IDL:FileNet_PERPC/PECallStats:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.PECallStats that)
  {
    // The Any's own output stream is only scratch space. read_value below copies its contents into
    // the Any, so the Any ends up holding marshalled bytes rather than the Java object.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.PECallStats extract (org.omg.CORBA.Any a)
  {
    // Nothing here checks that the Any actually holds a PECallStats; its bytes are decoded as if
    // it did.
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    // The synchronized method already serialises callers, and the inner block on TypeCode.class
    // repeats the null test before building. __active is true only while the four members are
    // built. If type() were re-entered on the same thread in that span, it would return a
    // recursive TypeCode for _id instead of looping. The string, long and double members built
    // here never call back into it.
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [4];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // A bound of 0 makes rpcName an unbounded string.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "rpcName",
            _tcOf_members0,
            null);
          // tk_long is the 32-bit CORBA long, which is why nCalls is a Java int and is read and
          // written with read_long and write_long.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[1] = new org.omg.CORBA.StructMember (
            "nCalls",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[2] = new org.omg.CORBA.StructMember (
            "procTimePerCallInMs",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_double);
          _members0[3] = new org.omg.CORBA.StructMember (
            "totalTimeInSec",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.PECallStatsHelper.id (), "PECallStats", _members0);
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

  public static filenet.pe.peorb.FileNet_PERPC.PECallStats read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.PECallStats value = new filenet.pe.peorb.FileNet_PERPC.PECallStats ();
    value.rpcName = istream.read_string ();
    value.nCalls = istream.read_long ();
    // Both doubles share one wire type. Swapping these two reads would still decode without error,
    // but it would silently trade the per-call time with the total time.
    value.procTimePerCallInMs = istream.read_double ();
    value.totalTimeInSec = istream.read_double ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.PECallStats value)
  {
    ostream.write_string (value.rpcName);
    ostream.write_long (value.nCalls);
    ostream.write_double (value.procTimePerCallInMs);
    ostream.write_double (value.totalTimeInSec);
  }

}
