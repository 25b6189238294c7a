/*
 * CORBA holder for a boolean array, with BooleanArrayHelper doing the stream work and supplying
 * its type code.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class BooleanArrayHolder implements org.omg.CORBA.portable.Streamable
{
    public boolean value[] = null;
    
    public BooleanArrayHolder ()
    {
    }
    
    public BooleanArrayHolder (boolean[] initialValue)
    {
        value = initialValue;
    }
    
    /**
     * Replaces value with a newly decoded array, dropping the previous one.
     */
    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = BooleanArrayHelper.read (i);
    }
    
    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        BooleanArrayHelper.write (o, value);
    }
    
    public org.omg.CORBA.TypeCode _type ()
    {
        return BooleanArrayHelper.type ();
    }
    
}
