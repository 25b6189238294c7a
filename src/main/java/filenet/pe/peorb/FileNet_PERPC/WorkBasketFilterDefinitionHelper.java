/*
 * Converts WorkBasketFilterDefinition between CORBA streams, Any values and Java objects as a
 * struct of six members: name, prompt, an ExposedFieldDefinition field, operator, description and
 * a StringAndFValue array of attributes. type() builds and caches the struct type code under the
 * shared TypeCode.class lock, with a guard against re-entry. read and write handle the fields in
 * the same order as the members, because the stream holds only values.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals WorkBasketFilterDefinition field by field in declaration order; read, write and type() keep that order.
 */
abstract public class WorkBasketFilterDefinitionHelper
{
  private static String  _id = "IDL:FileNet_PERPC/WorkBasketFilterDefinition:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinition that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinition extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only while this type code is being built, marking a nested request for it on the same
   * thread.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // Any helper that also locks TypeCode.class shares this lock, so type codes that nest one
      // another are built by one thread at a time.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // This branch is reached only by re-entry on the same thread during the member build,
          // and it returns a recursive placeholder for this id instead of building again.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          // There are six slots, and their indexes give the order in which fields travel on the
          // stream.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [6];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "name",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "prompt",
            _tcOf_members0,
            null);
          // The field member takes its type code from its own helper, which builds and caches that
          // type code if needed.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionHelper.type ();
          _members0[2] = new org.omg.CORBA.StructMember (
            "field",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[3] = new org.omg.CORBA.StructMember (
            "operator",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[4] = new org.omg.CORBA.StructMember (
            "description",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.type ();
          _members0[5] = new org.omg.CORBA.StructMember (
            "attributes",
            _tcOf_members0,
            null);
          // The struct type code is made only once all six members exist, and it is cached for
          // later calls.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinitionHelper.id (), "WorkBasketFilterDefinition", _members0);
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

  public static filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinition read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinition value = new filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinition ();
    // The order is name, prompt, field, operator, description, attributes, the same as the members
    // in type().
    value.name = istream.read_string ();
    value.prompt = istream.read_string ();
    // The field helper consumes all of the nested field's bytes before operator is read.
    value.field = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionHelper.read (istream);
    value.operator = istream.read_string ();
    value.description = istream.read_string ();
    value.attributes = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinition value)
  {
    // write follows read exactly, so a change in either order must be made in both methods and in
    // type().
    ostream.write_string (value.name);
    ostream.write_string (value.prompt);
    filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionHelper.write (ostream, value.field);
    ostream.write_string (value.operator);
    ostream.write_string (value.description);
    filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (ostream, value.attributes);
  }

}
