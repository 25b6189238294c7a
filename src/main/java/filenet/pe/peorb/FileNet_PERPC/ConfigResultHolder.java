package filenet.pe.peorb.FileNet_PERPC;

/**
 * Holder used for out and inout ConfigResult parameters; the stub replaces value after the call.
 */
public final class ConfigResultHolder implements org.omg.CORBA.portable.Streamable
{

    /** ConfigResult, member variable */
    public filenet.pe.peorb.FileNet_PERPC.ConfigResult value = null;

    /** default constructor */
    public ConfigResultHolder ()
    {
    } // ctor

    /** constructor, parameterized */
    public ConfigResultHolder (filenet.pe.peorb.FileNet_PERPC.ConfigResult initialValue)
    {
        value = initialValue;
    } // ctor

    /** read stream into member  */
    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        // Replaces value with a freshly decoded struct and does not fill the existing object.
        value = filenet.pe.peorb.FileNet_PERPC.ConfigResultHelper.read (i);
    } // _read

    /** write member onto stream */
    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        // value must be non-null here, because the helper reads its fields directly.
        filenet.pe.peorb.FileNet_PERPC.ConfigResultHelper.write (o, value);
    } // _write

    /** return type information */
    public org.omg.CORBA.TypeCode _type ()
    {
        return filenet.pe.peorb.FileNet_PERPC.ConfigResultHelper.type ();
    } // _type

} // class ConfigResultHolder
