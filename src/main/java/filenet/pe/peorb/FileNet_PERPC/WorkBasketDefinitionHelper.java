/*
 * Converts WorkBasketDefinition between CORBA streams, Any values and Java objects as a struct of
 * ten members: four strings, the columns, adHocFilters and attributes arrays, revision, qName and
 * objId. The nested arrays are handled by their own helpers, so type() calls their type() methods
 * while it holds the shared TypeCode.class lock. read and write visit the fields in the same order
 * as the members in type(), because the stream carries only values. WorkBasketHelper embeds this
 * struct as its only member.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals WorkBasketDefinition field by field in declaration order; read, write and type() keep that order.
 */
abstract public class WorkBasketDefinitionHelper
{
  private static String  _id = "IDL:FileNet_PERPC/WorkBasketDefinition:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only while this type code is being built, so a nested request for it on the same thread
   * can be detected.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The lock on TypeCode.class is shared with every helper that also locks it, so building
      // this type code and its nested ones happens on one thread at a time.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // Only a re-entrant call on the same thread reaches this branch; if building a member's
          // type code led back to WorkBasketDefinition, that inner call would get a recursive
          // placeholder here instead of repeating the build.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          // There are ten slots, one per field, and indexes 0 through 9 fix the wire order.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [10];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "name",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "description",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[2] = new org.omg.CORBA.StructMember (
            "indexName",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[3] = new org.omg.CORBA.StructMember (
            "queueQueryFilter",
            _tcOf_members0,
            null);
          // Calling the array helper's type() here also builds and caches that helper's type code
          // if it has none yet.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.WorkBasketColumnDefinitionArrayHelper.type ();
          _members0[4] = new org.omg.CORBA.StructMember (
            "columns",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinitionArrayHelper.type ();
          _members0[5] = new org.omg.CORBA.StructMember (
            "adHocFilters",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.type ();
          _members0[6] = new org.omg.CORBA.StructMember (
            "attributes",
            _tcOf_members0,
            null);
          // revision and objId both use tk_long, which matches the read_long and write_long calls
          // below.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[7] = new org.omg.CORBA.StructMember (
            "revision",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[8] = new org.omg.CORBA.StructMember (
            "qName",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[9] = new org.omg.CORBA.StructMember (
            "objId",
            _tcOf_members0,
            null);
          // The struct type code is created only after all ten members are filled in, and it is
          // then kept for every later call.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionHelper.id (), "WorkBasketDefinition", _members0);
          // The flag is cleared once the type code is cached, so later calls return at the first
          // null check.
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

  public static filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition value = new filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition ();
    // The four strings come first in member order, then the three arrays, then revision, qName and
    // objId.
    value.name = istream.read_string ();
    value.description = istream.read_string ();
    value.indexName = istream.read_string ();
    value.queueQueryFilter = istream.read_string ();
    // Each array helper reads its own length prefix and elements, so the next field starts right
    // after the last element.
    value.columns = filenet.pe.peorb.FileNet_PERPC.WorkBasketColumnDefinitionArrayHelper.read (istream);
    value.adHocFilters = filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinitionArrayHelper.read (istream);
    value.attributes = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read (istream);
    value.revision = istream.read_long ();
    value.qName = istream.read_string ();
    value.objId = istream.read_long ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition value)
  {
    // write mirrors read line for line; swapping any two lines would shift every later field for
    // the reader.
    ostream.write_string (value.name);
    ostream.write_string (value.description);
    ostream.write_string (value.indexName);
    ostream.write_string (value.queueQueryFilter);
    // The columns and adHocFilters helpers read their array's length, so value.columns and
    // value.adHocFilters must be non-null.
    filenet.pe.peorb.FileNet_PERPC.WorkBasketColumnDefinitionArrayHelper.write (ostream, value.columns);
    filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinitionArrayHelper.write (ostream, value.adHocFilters);
    filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (ostream, value.attributes);
    ostream.write_long (value.revision);
    ostream.write_string (value.qName);
    ostream.write_long (value.objId);
  }

}
