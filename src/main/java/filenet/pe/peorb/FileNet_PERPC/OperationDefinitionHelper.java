/*
 * Encodes OperationDefinition structs as two strings followed by a Field array and a
 * StringAndFValue array, each array handled by its own helper. type() builds a four-member struct
 * TypeCode in the same order and caches it under the class lock. read and write list the fields
 * directly, so they have to keep to that order.
 */
package filenet.pe.peorb.FileNet_PERPC;


/**
 * Marshals OperationDefinition field by field in declaration order.
 */
abstract public class OperationDefinitionHelper
{
  private static String  _id = "IDL:FileNet_PERPC/OperationDefinition:1.0";

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * There is no re-entry guard here; if a member's TypeCode led back to this struct, the class
   * lock would be re-entered and the build would start over.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [4];
      // Bound 0 makes both strings unbounded.
      _members0[0] = new org.omg.CORBA.StructMember ("name", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
      _members0[1] = new org.omg.CORBA.StructMember ("description", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
      _members0[2] = new org.omg.CORBA.StructMember ("parameters", filenet.pe.peorb.FileNet_PERPC.FieldArrayHelper.type (), null);
      _members0[3] = new org.omg.CORBA.StructMember ("attributes", filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.type (), null);
      __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (id (), "OperationDefinition", _members0);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static filenet.pe.peorb.FileNet_PERPC.OperationDefinition read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.OperationDefinition value = new filenet.pe.peorb.FileNet_PERPC.OperationDefinition ();
    value.name = istream.read_string ();
    value.description = istream.read_string ();
    // The parameters array starts with its own count, read immediately after the description
    // string.
    value.parameters = filenet.pe.peorb.FileNet_PERPC.FieldArrayHelper.read (istream);
    value.attributes = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.OperationDefinition value)
  {
    ostream.write_string (value.name);
    ostream.write_string (value.description);
    // Arrays are written after the two strings, in the order read expects.
    filenet.pe.peorb.FileNet_PERPC.FieldArrayHelper.write (ostream, value.parameters);
    filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (ostream, value.attributes);
  }

}
