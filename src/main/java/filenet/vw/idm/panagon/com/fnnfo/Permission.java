/*
 * Wraps one native permission entry adopted from a pointer; the grantee name and access value can
 * be read and written, while grantee type, ID and label are only readable through this class.
 */
package filenet.vw.idm.panagon.com.fnnfo;

public class Permission extends COMObject  implements IFnPermissionElement
{
    protected native static void initIDs();

    protected Permission( long pUnknown )
    {    
        m_pUnk = pUnknown;
        AddRef();
    }

    public native String getGranteeName();
    public native void putGranteeName(String pszGranteeName);
    public native int getAccess();
    public native void putAccess( int access );
    public native int getGranteeType();
    public native String getID();
    public native String getLabel();

    protected native long COMCreateInstance();
    protected native long COMRelease(long pUnknown);
}
