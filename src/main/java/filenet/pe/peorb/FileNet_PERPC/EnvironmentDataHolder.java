package filenet.pe.peorb.FileNet_PERPC;

/**
 * Holder for out and inout EnvironmentData parameters.
 */
public final class EnvironmentDataHolder implements org.omg.CORBA.portable.Streamable
{

    /** EnvironmentData, member variable */
    public filenet.pe.peorb.FileNet_PERPC.EnvironmentData value = null;

    /** default constructor */
    public EnvironmentDataHolder ()
    {
    } // ctor

    /** constructor, parameterized */
    public EnvironmentDataHolder (filenet.pe.peorb.FileNet_PERPC.EnvironmentData initialValue)
    {
        value = initialValue;
    } // ctor

    /** read stream into member  */
    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        // Assigns a freshly decoded struct instead of updating the old one.
        value = filenet.pe.peorb.FileNet_PERPC.EnvironmentDataHelper.read (i);
    } // _read

    /** write member onto stream */
    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        // value and its string and array fields must be non-null.
        filenet.pe.peorb.FileNet_PERPC.EnvironmentDataHelper.write (o, value);
    } // _write

    /** return type information */
    public org.omg.CORBA.TypeCode _type ()
    {
        return filenet.pe.peorb.FileNet_PERPC.EnvironmentDataHelper.type ();
    } // _type

} // class EnvironmentDataHolder
