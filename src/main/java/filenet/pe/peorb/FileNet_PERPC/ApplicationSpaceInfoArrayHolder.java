/*
 * CORBA holder that carries an ApplicationSpaceInfo array, for example as an out or inout
 * parameter, and delegates marshalling and its type code to ApplicationSpaceInfoArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class ApplicationSpaceInfoArrayHolder implements org.omg.CORBA.portable.Streamable
{
    public ApplicationSpaceInfo value[] = null;
    
    public ApplicationSpaceInfoArrayHolder ()
    {
    }
    
    public ApplicationSpaceInfoArrayHolder (ApplicationSpaceInfo[] initialValue)
    {
        value = initialValue;
    }
    
    /**
     * Replaces value with a newly decoded array, discarding the array it held before.
     */
    public void _read (org.omg.CORBA.portable.InputStream i)
    {
        value = ApplicationSpaceInfoArrayHelper.read (i);
    }
    
    /**
     * Writes whatever value currently refers to, so it should be set before the holder is
     * marshalled.
     */
    public void _write (org.omg.CORBA.portable.OutputStream o)
    {
        ApplicationSpaceInfoArrayHelper.write (o, value);
    }
    
    public org.omg.CORBA.TypeCode _type ()
    {
        return ApplicationSpaceInfoArrayHelper.type ();
    }
    
}
