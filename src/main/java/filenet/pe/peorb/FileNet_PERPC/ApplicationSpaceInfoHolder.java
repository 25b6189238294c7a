/*
 * CORBA holder for a single ApplicationSpaceInfo, delegating stream encoding and its type code to
 * ApplicationSpaceInfoHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class ApplicationSpaceInfoHolder implements org.omg.CORBA.portable.Streamable
{
    public ApplicationSpaceInfo value = null;
    
    public ApplicationSpaceInfoHolder ()
    {
    }
    
    public ApplicationSpaceInfoHolder (ApplicationSpaceInfo initialValue)
    {
        value = initialValue;
    }
    
    /**
     * Replaces value with a newly decoded struct rather than filling the existing object.
     */
    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = ApplicationSpaceInfoHelper.read (i);
    }
    
    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        ApplicationSpaceInfoHelper.write (o, value);
    }
    
    public org.omg.CORBA.TypeCode _type ()
    {
        return ApplicationSpaceInfoHelper.type ();
    }
    
}
