/*
 * Converts the IndexDefinition struct to and from CORBA streams and Any values, and builds its
 * struct TypeCode. read, write and the TypeCode all handle the four members in the same order:
 * name, field-name list, then the two flags. The encoding is untagged, so reordering any one of
 * these lists misaligns decoding. The TypeCode is built on first use and cached in a static field.
 */
package filenet.pe.peorb.FileNet_PERPC;

public abstract class IndexDefinitionHelper
{
  /**
   * Used both as the struct TypeCode id and as the target of the recursive placeholder.
   */
  private static String  _id = "IDL:FileNet_PERPC/IndexDefinition:1.0";
  public static void insert(org.omg.CORBA.Any a, IndexDefinition that)
  {
    // Encodes into a scratch stream, then lets read_value load the Any from those bytes together
    // with the TypeCode.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
    a.type(type());
    write(out, that);
    a.read_value(out.create_input_stream(), type());
  }

  public static IndexDefinition extract(org.omg.CORBA.Any a)
  {
    // The Any's TypeCode is not checked before its bytes are decoded as an IndexDefinition.
    return read(a.create_input_stream());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Marks a build in progress so that a re-entrant type() call receives a recursive TypeCode.
   */
  private static boolean __active = false;
  public static synchronized org.omg.CORBA.TypeCode type()
  {
    if (__typeCode == null) {
      synchronized (org.omg.CORBA.TypeCode.class) {
        if (__typeCode == null) {
          // guards against infinite recursion while building a self-referencing type code
          if (__active) {
            return org.omg.CORBA.ORB.init().create_recursive_tc(_id);
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember[4];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init().create_string_tc(0);
          _members0[0] = new org.omg.CORBA.StructMember(
            "indexName",
            _tcOf_members0,
            null);
          // Built as an unbounded string sequence aliased under StringArrayHelper's id, so it
          // matches the form StringArrayHelper uses on the wire.
          _tcOf_members0 = org.omg.CORBA.ORB.init().create_string_tc(0);
          _tcOf_members0 = org.omg.CORBA.ORB.init().create_sequence_tc(0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init().create_alias_tc(filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.id(), "StringArray", _tcOf_members0);
          _members0[1] = new org.omg.CORBA.StructMember(
            "fieldNames",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
          _members0[2] = new org.omg.CORBA.StructMember(
            "isSystemIndex",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
          _members0[3] = new org.omg.CORBA.StructMember(
            "isMandatorySystemIndex",
            _tcOf_members0,
            null);
          // Member order here must match the order used in read and write.
          __typeCode = org.omg.CORBA.ORB.init().create_struct_tc(filenet.pe.peorb.FileNet_PERPC.IndexDefinitionHelper.id(), "IndexDefinition", _members0);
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
   * Fills a new instance by consuming the stream in member order; fieldNames is decoded by
   * StringArrayHelper.
   */
  public static IndexDefinition read(org.omg.CORBA.portable.InputStream istream)
  {
    IndexDefinition value = new IndexDefinition();
    value.indexName = istream.read_string();
    value.fieldNames = StringArrayHelper.read(istream);
    value.isSystemIndex = istream.read_boolean();
    value.isMandatorySystemIndex = istream.read_boolean();
    return value;
  }

  /**
   * Writes the members in exactly the order read expects them.
   */
  public static void write(org.omg.CORBA.portable.OutputStream ostream, IndexDefinition value)
  {
    ostream.write_string(value.indexName);
    filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write(ostream, value.fieldNames);
    ostream.write_boolean(value.isSystemIndex);
    ostream.write_boolean(value.isMandatorySystemIndex);
  }
}
