/*
 * Converts OperationDefinition arrays to and from the CORBA wire form: a 32-bit element count
 * followed by each element, marshalled through OperationDefinitionHelper. No Any insert or extract
 * is provided here. type() builds the alias-of-sequence TypeCode once and caches it.
 */
package filenet.pe.peorb.FileNet_PERPC;


/**
 * Marshals a sequence of OperationDefinition as its length followed by the elements.
 */
abstract public class OperationDefinitionArrayHelper
{
  private static String  _id = "IDL:FileNet_PERPC/OperationDefinitionArray:1.0";

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // Bound 0 leaves the sequence unbounded; the element TypeCode comes from
      // OperationDefinitionHelper.
      __typeCode = org.omg.CORBA.ORB.init ().create_sequence_tc (0, filenet.pe.peorb.FileNet_PERPC.OperationDefinitionHelper.type ());
      __typeCode = org.omg.CORBA.ORB.init ().create_alias_tc (id (), "OperationDefinitionArray", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static filenet.pe.peorb.FileNet_PERPC.OperationDefinition[] read (org.omg.CORBA.portable.InputStream istream)
  {
    // The count is used straight away as the array size, so 0 yields an empty array and a negative
    // count throws NegativeArraySizeException.
    filenet.pe.peorb.FileNet_PERPC.OperationDefinition value[] = new filenet.pe.peorb.FileNet_PERPC.OperationDefinition[istream.read_long ()];
    for (int _o1 = 0;_o1 < value.length; ++_o1)
      value[_o1] = filenet.pe.peorb.FileNet_PERPC.OperationDefinitionHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.OperationDefinition[] value)
  {
    ostream.write_long (value.length);
    // Index order after the count matches read's loop.
    for (int _i0 = 0;_i0 < value.length; ++_i0)
      filenet.pe.peorb.FileNet_PERPC.OperationDefinitionHelper.write (ostream, value[_i0]);
  }

}
