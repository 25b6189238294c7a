/*
 * CORBA holder for an Attachment array, delegating stream work and its type code to
 * AttachmentArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class AttachmentArrayHolder implements org.omg.CORBA.portable.Streamable
{
    public Attachment value[] = null;
    
    public AttachmentArrayHolder ()
    {
    }
    
    public AttachmentArrayHolder (Attachment[] initialValue)
    {
        value = initialValue;
    }
    
    /**
     * Replaces value with a newly decoded array, dropping the previous one.
     */
    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = AttachmentArrayHelper.read (i);
    }
    
    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        AttachmentArrayHelper.write (o, value);
    }
    
    public org.omg.CORBA.TypeCode _type ()
    {
        return AttachmentArrayHelper.type ();
    }
    
}
