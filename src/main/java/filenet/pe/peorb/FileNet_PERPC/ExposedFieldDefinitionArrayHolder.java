package filenet.pe.peorb.FileNet_PERPC;

/**
 * Holder for out and inout ExposedFieldDefinitionArray parameters; the stub swaps value after the
 * call.
 */
public final class ExposedFieldDefinitionArrayHolder implements org.omg.CORBA.portable.Streamable
{

    /** ExposedFieldDefinitionArray, member variable */
    public filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinition[] value = null;

    /** default constructor */
    public ExposedFieldDefinitionArrayHolder ()
    {
    } // ctor

    /** constructor, parameterized */
    public ExposedFieldDefinitionArrayHolder (filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinition[] initialValue)
    {
        value = initialValue;
    } // ctor

    /** read stream into member  */
    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        // Replaces value with the array decoded from the stream; an empty sequence gives a
        // zero-length array.
        value = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.read (i);
    } // _read

    /** write member onto stream */
    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        // value must not be null when this is written.
        filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.write (o, value);
    } // _write

    /** return type information */
    public org.omg.CORBA.TypeCode _type ()
    {
        return filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.type ();
    } // _type

} // class ExposedFieldDefinitionArrayHolder
