/*
 * Marshals ClientConfigInfo as three strings in a fixed order: machine, APIversion, ThirdParty.
 * read and write must follow the member order that type() declares, because the stream carries no
 * field names. type() builds the struct TypeCode once, under a lock shared by every helper that
 * locks on TypeCode.class.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals ClientConfigInfo field by field in declaration order; read, write and type() keep that order.
 */
abstract public class ClientConfigInfoHelper
{
  private static String  _id = "IDL:FileNet_PERPC/ClientConfigInfo:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Set while the struct TypeCode is being built, so that a re-entrant call can be detected.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // Checking __typeCode again inside the lock stops two threads from building the TypeCode
      // twice.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // A call that reaches this point while a build is already under way gets a recursive
          // TypeCode that refers to _id, so it does not start the build again.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [3];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // Length 0 makes each string member unbounded.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "machine",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "APIversion",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[2] = new org.omg.CORBA.StructMember (
            "ThirdParty",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.ClientConfigInfoHelper.id (), "ClientConfigInfo", _members0);
          // Cleared once the TypeCode is stored; after that, the null check above skips this
          // block.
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

  public static filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo value = new filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo ();
    // The reads follow the member order of type() and write: machine, then APIversion, then
    // ThirdParty.
    value.machine = istream.read_string ();
    value.APIversion = istream.read_string ();
    value.ThirdParty = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo value)
  {
    ostream.write_string (value.machine);
    ostream.write_string (value.APIversion);
    ostream.write_string (value.ThirdParty);
  }

}
