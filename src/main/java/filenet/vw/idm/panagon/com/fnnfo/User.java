/*
 * Wraps a native user, reading its name, ID and object type natively and returning its default
 * group and all of its groups as group interfaces.
 */
package filenet.vw.idm.panagon.com.fnnfo;

/**
 * Wrapper for distributed COM to IIDMPI IFnUser Object
 */
public class User extends COMObject implements IFnUser
{

	protected static native void initIDs();
	
	protected User( long dwIUnknown ){
		this.m_pUnk = dwIUnknown;
		AddRef();
		}

	public native String getName();

	public native String getID();

	public native int getObjectType();

	public native IFnGroup getDefaultGroup();

	public native IFnGroup[] getGroups();

	protected native long COMCreateInstance();
	
	protected native long COMRelease( long dwIUnknown );
	
}
