/*
 * Converts StringAndLong structs between Java objects, CORBA streams and Any values, and builds
 * their type code once, on demand. write emits the string and then a 32-bit long, read consumes
 * them in the same order, and the type code lists the members in that order as well.
 */
package filenet.pe.peorb.FileNet_PERPC;

abstract public class StringAndLongHelper
{
  private static String  _id = "IDL:FileNet_PERPC/StringAndLong:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.StringAndLong that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    // The type is set before marshalling; read_value then loads the encoded bytes into the Any
    // under that type code.
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.StringAndLong extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // This flag is true only while this helper is in the middle of a build, so a re-entrant
          // call receives a recursive type code instead.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [2];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "s",
            _tcOf_members0,
            null);
          // Mapped to CORBA long, so the Java int travels as a 4-byte signed value.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[1] = new org.omg.CORBA.StructMember (
            "l",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.StringAndLongHelper.id (), "StringAndLong", _members0);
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

  public static filenet.pe.peorb.FileNet_PERPC.StringAndLong read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.StringAndLong value = new filenet.pe.peorb.FileNet_PERPC.StringAndLong ();
    // Must mirror write, with the string first and then the int; swapping either side misreads
    // every value that follows on the stream.
    value.s = istream.read_string ();
    value.l = istream.read_long ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.StringAndLong value)
  {
    ostream.write_string (value.s);
    ostream.write_long (value.l);
  }

}
