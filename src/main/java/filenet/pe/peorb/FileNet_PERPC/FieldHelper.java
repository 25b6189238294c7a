/*
 * Converts the Field struct to and from CORBA streams and Any values, and builds its TypeCode.
 * insert and extract route through write and read. The TypeCode describes the same nine members in
 * the same order that read and write visit them. The encoding carries no member tags, so if one of
 * the three lists changes without the others, every later member is decoded from the wrong bytes.
 * The TypeCode is built lazily on first use and cached in a static field shared by all callers.
 */
package filenet.pe.peorb.FileNet_PERPC;

public abstract class FieldHelper
{
  /**
   * Repository ID for the struct, used as the struct TypeCode's id and as the target of the
   * recursive placeholder.
   */
  private static String  _id = "IDL:FileNet_PERPC/Field:1.0";
  public static void insert(org.omg.CORBA.Any a, Field that)
  {
    // The value is encoded into a scratch output stream first, so that read_value can load the Any
    // from those encoded bytes together with the struct TypeCode.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static Field extract(org.omg.CORBA.Any a)
  {
    // No type check is made here: the Any's bytes are decoded as a Field whatever TypeCode the Any
    // carries.
    return read(a.create_input_stream());
  }

  /**
   * Cached struct TypeCode; it stays null until the first complete build.
   */
  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only while a build is in progress, so that a nested type() call made during the build can
   * be detected.
   */
  private static boolean __active = false;
  public static synchronized org.omg.CORBA.TypeCode type()
  {
    // The method is already synchronized on FieldHelper, and this inner check also locks
    // TypeCode.class before building.
    if (__typeCode == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (__typeCode == null) {
          // guards against infinite recursion while building a self-referencing type code
          if (__active) {
            return org.omg.CORBA.ORB.init().create_recursive_tc(_id);
          }
          // Set before any member TypeCode is requested, because a member helper such as
          // FValueHelper.type() may call back into this method.
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[9];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // A bound of 0 makes the string unbounded.
          _tcOf_members0 = org.omg.CORBA.ORB.init().create_string_tc(0);
          _members0[0] = new org.omg.CORBA.StructMember(
            "name",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.FValueHelper.type();
          _members0[1] = new org.omg.CORBA.StructMember(
            "value",
            _tcOf_members0,
            null);
          // tk_long is a 32-bit integer, which matches the int members that read fills through
          // read_long.
          _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
          _members0[2] = new org.omg.CORBA.StructMember(
            "fieldType",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
          _members0[3] = new org.omg.CORBA.StructMember(
            "isSystemField",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
          _members0[4] = new org.omg.CORBA.StructMember(
            "isArray",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
          _members0[5] = new org.omg.CORBA.StructMember(
            "mode",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
          _members0[6] = new org.omg.CORBA.StructMember(
            "altered",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
          // The sequence bound 0 makes it unbounded, and the alias wraps it under
          // BooleanArrayHelper's id, so receivers see the named BooleanArray typedef instead of a
          // bare sequence.
          _tcOf_members0 = org.omg.CORBA.ORB.init().create_sequence_tc(0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init().create_alias_tc(filenet.pe.peorb.FileNet_PERPC.BooleanArrayHelper.id(), "BooleanArray", _tcOf_members0);
          _members0[7] = new org.omg.CORBA.StructMember(
            "hasBeenAlteredArray",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init().create_string_tc(0);
          _members0[8] = new org.omg.CORBA.StructMember(
            "displayString",
            _tcOf_members0,
            null);
          // The member array order here must match the order used in read and write.
          __typeCode = org.omg.CORBA.ORB.init().create_struct_tc(filenet.pe.peorb.FileNet_PERPC.FieldHelper.id(), "Field", _members0);
          __active = false;
        }
      }
    }
    return __typeCode;
  }
  public static String id()
  {
    return _id;
  }

  /**
   * Builds a new Field and fills it member by member in wire order, with each call consuming the
   * next value from the stream.
   */
  public static Field read(org.omg.CORBA.portable.InputStream istream)
  {
    Field value = new Field();
    value.name = istream.read_string();
    value.value = FValueHelper.read(istream);
    value.fieldType = istream.read_long();
    value.isSystemField = istream.read_boolean();
    value.isArray = istream.read_boolean();
    value.mode = istream.read_long();
    value.altered = istream.read_boolean();
    value.hasBeenAlteredArray = filenet.pe.peorb.FileNet_PERPC.BooleanArrayHelper.read(istream);
    value.displayString = istream.read_string();
    return value;
  }

  /**
   * Writes the members in exactly the order read expects them.
   */
  public static void write(org.omg.CORBA.portable.OutputStream ostream, Field value)
  {
    ostream.write_string(value.name);
    filenet.pe.peorb.FileNet_PERPC.FValueHelper.write(ostream, value.value);
    ostream.write_long(value.fieldType);
    ostream.write_boolean(value.isSystemField);
    ostream.write_boolean(value.isArray);
    ostream.write_long(value.mode);
    ostream.write_boolean(value.altered);
    filenet.pe.peorb.FileNet_PERPC.BooleanArrayHelper.write(ostream, value.hasBeenAlteredArray);
    ostream.write_string(value.displayString);
  }
}
