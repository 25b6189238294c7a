/*
 * Exposes a native group's name, ID, object type and users array through native methods, wrapping
 * a pointer adopted via AddRef at construction.
 */
package filenet.vw.idm.panagon.com.fnnfo;

public class Group extends COMObject implements IFnGroup
{
    protected native static void initIDs();

    protected Group( long pUnknown )
    {    
        m_pUnk = pUnknown;
        AddRef();
    }

    public native String getName();
    public native String getID();
    public native int getObjectType();
    public native IFnUser[] getUsers();

    protected native long COMCreateInstance();
    protected native long COMRelease(long pUnknown);
}
