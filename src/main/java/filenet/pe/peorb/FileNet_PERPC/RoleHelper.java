/*
 * Converts Role values to and from CORBA streams and Any containers, and builds the struct
 * TypeCode that describes them. insert and extract go through write and read, and insert also
 * stamps the Any with type(). type() builds its TypeCode on first demand and caches it in a static
 * field that every caller then shares. The attributes and workbaskets members take both their
 * TypeCodes and their encoding from StringAndFValueArrayHelper and StringAndStringArrayHelper, so
 * a change to either helper also changes Role's layout.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals Role field by field in declaration order; read, write and type() keep that order.
 */
abstract public class RoleHelper
{
  /**
   * Repository id used both as the id of the struct TypeCode and as the id of the recursive
   * placeholder.
   */
  private static String  _id = "IDL:FileNet_PERPC/Role:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.Role that)
  {
    // The stream is created by the Any itself.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    // read_value stores the bytes just written, together with the TypeCode, as the Any's value;
    // the order type, write, read_value is what leaves the Any holding both.
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.Role extract (org.omg.CORBA.Any a)
  {
    // The Any's TypeCode is not compared with type() here, so the Any must already hold a Role in
    // this layout.
    return read (a.create_input_stream ());
  }

  /**
   * Holds the struct TypeCode once the first complete build has finished.
   */
  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only while a build is in progress.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // Both locks are reentrant, so a call on the same thread during the build lands here and
          // gets a recursive TypeCode naming _id instead of starting a second build.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [8];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // IDL long, which maps to the Java int field revision and to read_long and write_long.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[0] = new org.omg.CORBA.StructMember (
            "revision",
            _tcOf_members0,
            null);
          // Bound 0 gives an unbounded string; every string member uses it.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "name",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[2] = new org.omg.CORBA.StructMember (
            "description",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[3] = new org.omg.CORBA.StructMember (
            "homePageURL",
            _tcOf_members0,
            null);
          // Calling the nested helper's type() here builds its TypeCode first if it is not cached
          // yet.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.type ();
          _members0[4] = new org.omg.CORBA.StructMember (
            "attributes",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[5] = new org.omg.CORBA.StructMember (
            "applicationSpaceName",
            _tcOf_members0,
            null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringAndStringArrayHelper.type ();
          _members0[6] = new org.omg.CORBA.StructMember (
            "workbaskets",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[7] = new org.omg.CORBA.StructMember (
            "objId",
            _tcOf_members0,
            null);
          // Eight members at indices 0 to 7, in the same order as read and write; revision is
          // index 0 and objId is index 7.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.RoleHelper.id (), "Role", _members0);
          // Cleared only after __typeCode is stored, so later calls return the cache and never
          // reach this block.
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

  public static filenet.pe.peorb.FileNet_PERPC.Role read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.Role value = new filenet.pe.peorb.FileNet_PERPC.Role ();
    value.revision = istream.read_long ();
    value.name = istream.read_string ();
    value.description = istream.read_string ();
    value.homePageURL = istream.read_string ();
    // attributes sits between homePageURL and applicationSpaceName on the wire; moving it here
    // would require the same move in write and in type().
    value.attributes = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read (istream);
    value.applicationSpaceName = istream.read_string ();
    value.workbaskets = filenet.pe.peorb.FileNet_PERPC.StringAndStringArrayHelper.read (istream);
    value.objId = istream.read_long ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.Role value)
  {
    // The order matches read exactly: revision first, objId last.
    ostream.write_long (value.revision);
    ostream.write_string (value.name);
    ostream.write_string (value.description);
    ostream.write_string (value.homePageURL);
    filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (ostream, value.attributes);
    ostream.write_string (value.applicationSpaceName);
    filenet.pe.peorb.FileNet_PERPC.StringAndStringArrayHelper.write (ostream, value.workbaskets);
    ostream.write_long (value.objId);
  }

}
