/*
 * Marshals a QueryResult as the elements sequence, handled by WorkElementArrayHelper, followed by
 * the queryIsOver flag, with read and write in matching order. type() builds and caches a
 * two-member struct type code in that same order, and insert and extract move the same encoding
 * through an Any.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals QueryResult field by field in declaration order; read, write and type() keep that order.
 */
abstract public class QueryResultHelper
{
  private static String  _id = "IDL:FileNet_PERPC/QueryResult:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.QueryResult that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.QueryResult extract (org.omg.CORBA.Any a)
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
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [2];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // The elements member reuses WorkElementArrayHelper's type code, so the struct
          // description matches what read and write put on the stream.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.WorkElementArrayHelper.type ();
          _members0[0] = new org.omg.CORBA.StructMember (
            "elements",
            _tcOf_members0,
            null);
          // tk_boolean matches the single boolean that write_boolean emits for queryIsOver.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[1] = new org.omg.CORBA.StructMember (
            "queryIsOver",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.QueryResultHelper.id (), "QueryResult", _members0);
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

  public static filenet.pe.peorb.FileNet_PERPC.QueryResult read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.QueryResult value = new filenet.pe.peorb.FileNet_PERPC.QueryResult ();
    // The sequence is read first, and the flag is read only after every element has been consumed,
    // so the element reading must not stop early or the flag is taken from the wrong bytes.
    value.elements = filenet.pe.peorb.FileNet_PERPC.WorkElementArrayHelper.read (istream);
    value.queryIsOver = istream.read_boolean ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.QueryResult value)
  {
    // value must be non-null, because its fields are read directly; elements goes straight to
    // WorkElementArrayHelper.write.
    filenet.pe.peorb.FileNet_PERPC.WorkElementArrayHelper.write (ostream, value.elements);
    ostream.write_boolean (value.queryIsOver);
  }

}
