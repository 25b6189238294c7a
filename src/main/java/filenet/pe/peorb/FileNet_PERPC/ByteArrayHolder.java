/*
 * CORBA holder for a byte array, with ByteArrayHelper doing the stream work and supplying its type
 * code.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class ByteArrayHolder implements org.omg.CORBA.portable.Streamable
{
    public byte value[] = null;
    
    public ByteArrayHolder ()
    {
    }
    
    public ByteArrayHolder (byte[] initialValue)
    {
        value = initialValue;
    }
    
    /**
     * Replaces value with a newly decoded array, dropping the previous one.
     */
    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = ByteArrayHelper.read (i);
    }
    
    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        ByteArrayHelper.write (o, value);
    }
    
    public org.omg.CORBA.TypeCode _type ()
    {
        return ByteArrayHelper.type ();
    }
    
}
