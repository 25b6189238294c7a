/*
 * Wraps a native permission list adopted from a pointer. Entries are looked up by grantee name or
 * by position, and the Remove overloads likewise take a name or an index. Add takes any grantee
 * object plus an access value, while AddByName also takes an explicit grantee type.
 */
package filenet.vw.idm.panagon.com.fnnfo;

public class Permissions extends COMObject implements IFnPermissionsList
{
    protected native static void initIDs();

    protected Permissions( long pUnknown )
    {    
        m_pUnk = pUnknown;
        AddRef();
    }

    public native int getCount();
    public native IFnPermissionElement getItem( String granteeName );
    public native IFnPermissionElement getItem( int position );
    public native void Add( Object grantee, int access );
    public native void Remove( String vGrantee );
    public native void Remove( int position );
    public native boolean GetState( int option );
    public native void AddByName( String granteeName, int access, int granteeType );
	
    protected native long COMCreateInstance();
    protected native long COMRelease(long pUnknown);
}
