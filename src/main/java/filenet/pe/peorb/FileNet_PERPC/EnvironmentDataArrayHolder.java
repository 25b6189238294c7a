package filenet.pe.peorb.FileNet_PERPC;

/**
 * Holder for out and inout EnvironmentDataArray parameters.
 */
public final class EnvironmentDataArrayHolder implements org.omg.CORBA.portable.Streamable
{

    /** EnvironmentDataArray, member variable */
    public filenet.pe.peorb.FileNet_PERPC.EnvironmentData[] value = null;

    /** default constructor */
    public EnvironmentDataArrayHolder ()
    {
    } // ctor

    /** constructor, parameterized */
    public EnvironmentDataArrayHolder (filenet.pe.peorb.FileNet_PERPC.EnvironmentData[] initialValue)
    {
        value = initialValue;
    } // ctor

    /** read stream into member  */
    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        // The new array from the stream replaces value; an empty sequence gives a zero-length
        // array.
        value = filenet.pe.peorb.FileNet_PERPC.EnvironmentDataArrayHelper.read (i);
    } // _read

    /** write member onto stream */
    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        // value must be non-null when this is marshalled.
        filenet.pe.peorb.FileNet_PERPC.EnvironmentDataArrayHelper.write (o, value);
    } // _write

    /** return type information */
    public org.omg.CORBA.TypeCode _type ()
    {
        return filenet.pe.peorb.FileNet_PERPC.EnvironmentDataArrayHelper.type ();
    } // _type

} // class EnvironmentDataArrayHolder
