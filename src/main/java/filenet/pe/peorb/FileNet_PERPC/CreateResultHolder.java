package filenet.pe.peorb.FileNet_PERPC;

public final class CreateResultHolder implements org.omg.CORBA.portable.Streamable
{

    /** CreateResult, member variable */
    public filenet.pe.peorb.FileNet_PERPC.CreateResult value = null;

    /** default constructor */
    public CreateResultHolder ()
    {
    } // ctor

    /** constructor, parameterized */
    public CreateResultHolder (filenet.pe.peorb.FileNet_PERPC.CreateResult initialValue)
    {
        value = initialValue;
    } // ctor

    /** read stream into member  */
    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = filenet.pe.peorb.FileNet_PERPC.CreateResultHelper.read (i);
    } // _read

    /** write member onto stream */
    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        filenet.pe.peorb.FileNet_PERPC.CreateResultHelper.write (o, value);
    } // _write

    /** return type information */
    public org.omg.CORBA.TypeCode _type ()
    {
        return filenet.pe.peorb.FileNet_PERPC.CreateResultHelper.type ();
    } // _type

} // class CreateResultHolder
