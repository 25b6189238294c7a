/*
 * Reads and writes StringAndString structs on CORBA streams, moves them in and out of Any values,
 * and builds a cached type code for the struct. Both members are unbounded strings, and read,
 * write and the type code keep them in the order k, then v.
 */
package filenet.pe.peorb.FileNet_PERPC;

abstract public class StringAndStringHelper
{
  private static String  _id = "IDL:FileNet_PERPC/StringAndString:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.StringAndString that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    // Setting the type first and then calling read_value leaves the Any holding the encoded pair
    // under this struct's type code.
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.StringAndString extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    // Construction runs under the method lock and also under a lock on TypeCode.class that other
    // helpers share, and the inner check repeats this one under that shared lock.
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [2];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "k",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "v",
            _tcOf_members0,
            null);
          // The repository id, the simple name and the member list together describe the struct in
          // Any values and type comparisons.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.StringAndStringHelper.id (), "StringAndString", _members0);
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

  public static filenet.pe.peorb.FileNet_PERPC.StringAndString read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.StringAndString value = new filenet.pe.peorb.FileNet_PERPC.StringAndString ();
    value.k = istream.read_string ();
    value.v = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.StringAndString value)
  {
    // This order defines the wire layout, and read must consume the same two strings in the same
    // order.
    ostream.write_string (value.k);
    ostream.write_string (value.v);
  }

}
