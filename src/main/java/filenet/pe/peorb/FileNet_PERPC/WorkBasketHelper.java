/*
 * Converts WorkBasket, a struct whose only member is a WorkBasketDefinition, between CORBA
 * streams, Any values and Java objects. read and write pass the work straight to
 * WorkBasketDefinitionHelper, so a WorkBasket looks on the stream exactly like its definition.
 * type() builds and caches a one-member struct type code that embeds the definition's type code.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Marshals WorkBasket field by field in declaration order; read, write and type() keep that order.
 */
abstract public class WorkBasketHelper
{
  private static String  _id = "IDL:FileNet_PERPC/WorkBasket:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.WorkBasket that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.WorkBasket extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only while this type code is being built, so a nested request on the same thread can be
   * spotted.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The lock on TypeCode.class is also held by WorkBasketDefinitionHelper.type(), which runs
      // inside it here and re-enters it freely on the same thread.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // Only re-entry on the same thread during the build gets here, and it receives a
          // recursive placeholder for this id.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [1];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // This call builds the full ten-member definition type code, including its nested array
          // type codes, if none is cached yet.
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionHelper.type ();
          _members0[0] = new org.omg.CORBA.StructMember (
            "workBasketDef",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.WorkBasketHelper.id (), "WorkBasket", _members0);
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

  public static filenet.pe.peorb.FileNet_PERPC.WorkBasket read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.WorkBasket value = new filenet.pe.peorb.FileNet_PERPC.WorkBasket ();
    // All bytes come from the definition helper, and WorkBasket itself adds nothing to the stream.
    value.workBasketDef = filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.WorkBasket value)
  {
    // value is dereferenced here and value.workBasketDef is dereferenced inside the definition
    // helper, so neither may be null.
    filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionHelper.write (ostream, value.workBasketDef);
  }

}
