/*
 * Converts NameStruct to and from CDR streams: two strings followed by an enum handled by
 * NameFormatHelper. The struct TypeCode built in type() lists the same three members in the same
 * order, and it gets its nested enum TypeCode from NameFormatHelper.type() during the build.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

/**
 * Marshals NameStruct as the name and domain strings, then the name format enum.
 */
abstract public class NameStructHelper
{
  private static String  _id = "IDL:FileNet_cemprpc/NameStruct:1.0";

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
          if (__active)
          {
            // Reached only if building a member TypeCode calls back into this type() on the same
            // thread; the recursive TypeCode then stands in for this struct by its id.
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [3];
          _members0[0] = new org.omg.CORBA.StructMember ("name", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
          _members0[1] = new org.omg.CORBA.StructMember ("domain", org.omg.CORBA.ORB.init ().create_string_tc (0), null);
          _members0[2] = new org.omg.CORBA.StructMember ("nFormat", NameFormatHelper.type (), null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (NameStructHelper.id (), "NameStruct", _members0);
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

  public static NameStruct read (org.omg.CORBA.portable.InputStream istream)
  {
    NameStruct value = new NameStruct ();
    value.name = istream.read_string ();
    value.domain = istream.read_string ();
    // The enum is read last because write puts it last; swapping any of these reads would
    // misassign the two strings or misread the enum.
    value.nFormat = NameFormatHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, NameStruct value)
  {
    ostream.write_string (value.name);
    ostream.write_string (value.domain);
    NameFormatHelper.write (ostream, value.nFormat);
  }

}
