/*
 * Encodes StringAndFValue structs onto CORBA streams and into Any values, and supplies their type
 * code, which is built lazily and cached. The string goes first and the FValue second, with FValue
 * handled by FValueHelper, and read, write and the type code all keep that order.
 */
package filenet.pe.peorb.FileNet_PERPC;

abstract public class StringAndFValueHelper
{
  private static String  _id = "IDL:FileNet_PERPC/StringAndFValue:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.StringAndFValue that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    // The Any re-reads the bytes just written and tags them with this struct's type code.
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.StringAndFValue extract (org.omg.CORBA.Any a)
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
          // If a nested type() call reaches this point while the build is still running, it gets a
          // recursive type code keyed by the repository id.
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
          // Calls FValueHelper.type() while this helper still holds both of its locks.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.FValueHelper.type ();
          _members0[1] = new org.omg.CORBA.StructMember (
            "v",
            _tcOf_members0,
            null);
          // Once this is cached, later calls skip the build and the TypeCode.class lock, but they
          // still take this class's method lock.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.StringAndFValueHelper.id (), "StringAndFValue", _members0);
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

  public static filenet.pe.peorb.FileNet_PERPC.StringAndFValue read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.StringAndFValue value = new filenet.pe.peorb.FileNet_PERPC.StringAndFValue ();
    value.s = istream.read_string ();
    // FValueHelper must pick up at the exact byte where the string ends, which holds only if the
    // order matches write.
    value.v = filenet.pe.peorb.FileNet_PERPC.FValueHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.StringAndFValue value)
  {
    ostream.write_string (value.s);
    filenet.pe.peorb.FileNet_PERPC.FValueHelper.write (ostream, value.v);
  }

}
