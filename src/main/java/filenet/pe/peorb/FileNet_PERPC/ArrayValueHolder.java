/*
 * CORBA holder for a SingleValue array, using ArrayValueHelper for reading, writing and its type
 * code.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class ArrayValueHolder implements org.omg.CORBA.portable.Streamable
{
    public SingleValue value[] = null;
    
    public ArrayValueHolder ()
    {
    }
    
    public ArrayValueHolder (SingleValue[] initialValue)
    {
        value = initialValue;
    }
    
    /**
     * Replaces value with a newly decoded array, dropping the previous one.
     */
    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = ArrayValueHelper.read (i);
    }
    
    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        ArrayValueHelper.write (o, value);
    }
    
    public org.omg.CORBA.TypeCode _type ()
    {
        return ArrayValueHelper.type ();
    }
    
}
