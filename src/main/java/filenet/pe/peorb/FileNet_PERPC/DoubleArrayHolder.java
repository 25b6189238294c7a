package filenet.pe.peorb.FileNet_PERPC;

/**
 * Holder for out and inout DoubleArray parameters.
 */
public final class DoubleArrayHolder implements org.omg.CORBA.portable.Streamable
{

    /** DoubleArray, member variable */
    public double[] value = null;

    /** default constructor */
    public DoubleArrayHolder ()
    {
    } // ctor

    /** constructor, parameterized */
    public DoubleArrayHolder (double[] initialValue)
    {
        value = initialValue;
    } // ctor

    /** read stream into member  */
    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        // The decoded array replaces value; the old array is left untouched.
        value = filenet.pe.peorb.FileNet_PERPC.DoubleArrayHelper.read (i);
    } // _read

    /** write member onto stream */
    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        // The sequence is written with its length taken from value, so value must not be null.
        filenet.pe.peorb.FileNet_PERPC.DoubleArrayHelper.write (o, value);
    } // _write

    /** return type information */
    public org.omg.CORBA.TypeCode _type ()
    {
        return filenet.pe.peorb.FileNet_PERPC.DoubleArrayHelper.type ();
    } // _type

} // class DoubleArrayHolder
