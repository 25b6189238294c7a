/*
 * Marshals a single ParticipantStruct: write emits five strings and then two 32-bit ints, read
 * builds a fresh instance from the same sequence, and insert and extract route those bytes through
 * an Any. type() builds, once, a struct type code whose seven members mirror that order under this
 * helper's repository id, and ParticipantStructArrayHelper builds its sequence type from it. Any
 * field that is added or reordered must change read, write and type() together, or the other side
 * decodes misaligned values.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals ParticipantStruct field by field in declaration order; read, write and type() keep that order.
 */
abstract public class ParticipantStructHelper
{
  private static String  _id = "IDL:FileNet_PERPC/ParticipantStruct:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.ParticipantStruct that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    // The Any's type is set first, and read_value then loads the bytes that write produced
    // together with the same type code, so the Any ends up holding this struct's encoding.
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.ParticipantStruct extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Set only while the member type codes are being built. A nested call to type() on the same
   * thread sees it and gets a recursive reference by id instead of looping forever.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The method lock covers this class only. The shared TypeCode.class lock also serialises
      // this build with the other struct helpers' builds, and __typeCode is checked again once
      // that lock is held.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [7];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // A bound of 0 means an unbounded string.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "domainName",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "participantName",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[2] = new org.omg.CORBA.StructMember (
            "distinguishedName",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[3] = new org.omg.CORBA.StructMember (
            "displayName",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[4] = new org.omg.CORBA.StructMember (
            "GUID",
            _tcOf_members0,
            null);
          // A CORBA long is 32 bits, which matches the Java int fields userId and type.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[5] = new org.omg.CORBA.StructMember (
            "userId",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[6] = new org.omg.CORBA.StructMember (
            "type",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.ParticipantStructHelper.id (), "ParticipantStruct", _members0);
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

  public static filenet.pe.peorb.FileNet_PERPC.ParticipantStruct read (org.omg.CORBA.portable.InputStream istream)
  {
    // Fields are assigned in exactly the order write emits them; reading them in any other order
    // would shift every later value.
    filenet.pe.peorb.FileNet_PERPC.ParticipantStruct value = new filenet.pe.peorb.FileNet_PERPC.ParticipantStruct ();
    value.domainName = istream.read_string ();
    value.participantName = istream.read_string ();
    value.distinguishedName = istream.read_string ();
    value.displayName = istream.read_string ();
    value.GUID = istream.read_string ();
    value.userId = istream.read_long ();
    value.type = istream.read_long ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.ParticipantStruct value)
  {
    ostream.write_string (value.domainName);
    ostream.write_string (value.participantName);
    ostream.write_string (value.distinguishedName);
    ostream.write_string (value.displayName);
    ostream.write_string (value.GUID);
    ostream.write_long (value.userId);
    ostream.write_long (value.type);
  }

}
