/*
 * Encodes MileStoneDefinition structs as a string, a 32-bit integer and another string, both on a
 * CORBA stream and inside Any values. type() builds the matching three-member struct TypeCode
 * once, under the class lock and the TypeCode class lock, and uses a re-entry flag for
 * self-reference. read and write list the fields directly rather than going through type(), so the
 * two have to stay in step with the member list.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals MileStoneDefinition field by field in declaration order; read, write and type() keep that order.
 */
abstract public class MileStoneDefinitionHelper
{
  private static String  _id = "IDL:FileNet_PERPC/MileStoneDefinition:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.MileStoneDefinition that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.MileStoneDefinition extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only during the struct TypeCode build; a nested call to type() in that window gets a
   * recursive placeholder.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // With the re-check of __typeCode inside this lock, the TypeCode is built only once even
      // when several threads reach here.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          if (__active)
          {
            // Returns a recursive TypeCode bound to _id in place of the struct that is still being
            // built.
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [3];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "MileStoneName",
            _tcOf_members0,
            null);
          // MileStoneLevel is a 32-bit IDL long and is read into a Java int.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[1] = new org.omg.CORBA.StructMember (
            "MileStoneLevel",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[2] = new org.omg.CORBA.StructMember (
            "MileStoneMessage",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.MileStoneDefinitionHelper.id (), "MileStoneDefinition", _members0);
          // After this reset, later calls get the cached struct TypeCode.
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

  public static filenet.pe.peorb.FileNet_PERPC.MileStoneDefinition read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.MileStoneDefinition value = new filenet.pe.peorb.FileNet_PERPC.MileStoneDefinition ();
    value.MileStoneName = istream.read_string ();
    // The level is read between the two strings; reading it in another position would take string
    // length bytes as the integer.
    value.MileStoneLevel = istream.read_long ();
    value.MileStoneMessage = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.MileStoneDefinition value)
  {
    ostream.write_string (value.MileStoneName);
    // Matches read: name, then level, then message.
    ostream.write_long (value.MileStoneLevel);
    ostream.write_string (value.MileStoneMessage);
  }

}
