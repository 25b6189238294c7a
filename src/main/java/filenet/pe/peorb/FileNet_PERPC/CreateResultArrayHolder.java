package filenet.pe.peorb.FileNet_PERPC;

/**
 * Holder used for out and inout CreateResultArray parameters; value is replaced as a whole on
 * read.
 */
public final class CreateResultArrayHolder implements org.omg.CORBA.portable.Streamable
{

    /** CreateResultArray, member variable */
    public filenet.pe.peorb.FileNet_PERPC.CreateResult[] value = null;

    /** default constructor */
    public CreateResultArrayHolder ()
    {
    } // ctor

    /** constructor, parameterized */
    public CreateResultArrayHolder (filenet.pe.peorb.FileNet_PERPC.CreateResult[] initialValue)
    {
        value = initialValue;
    } // ctor

    /** read stream into member  */
    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        // The array length comes from the stream, so an empty sequence gives a zero-length array.
        value = filenet.pe.peorb.FileNet_PERPC.CreateResultArrayHelper.read (i);
    } // _read

    /** write member onto stream */
    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        // value must not be null when this is written.
        filenet.pe.peorb.FileNet_PERPC.CreateResultArrayHelper.write (o, value);
    } // _write

    /** return type information */
    public org.omg.CORBA.TypeCode _type ()
    {
        return filenet.pe.peorb.FileNet_PERPC.CreateResultArrayHelper.type ();
    } // _type

} // class CreateResultArrayHolder
