/*
 * Wraps a native session-sharing object behind Java accessors whose bodies are all native code.
 * Each get/put pair reads or writes one property: token, user name, password, group name, system
 * name or system type. System info is written as a numeric info type plus a properties string.
 */
package filenet.vw.idm.panagon.com.sessshr;

import filenet.vw.idm.panagon.com.fnnfo.COMObject;
import filenet.vw.idm.panagon.com.fnnfo.VWIDMCOM_DLL;

public class FnSessShr extends COMObject implements IFnSessShr
{
	/**
	 * Wraps a handle that already exists: it is stored in the inherited m_pUnk before AddRef runs,
	 * so that call acts on this handle.
	 */
	protected FnSessShr(long pUnk)
	{
		m_pUnk = pUnk;
		AddRef();
	}


	/**
	 * Calls VWIDMCOM_DLL.initLibrary before CreateInstance, so that step comes first for every
	 * instance built this way.
	 */
	public FnSessShr()
	{
		VWIDMCOM_DLL.initLibrary();
		CreateInstance();
	}



	static public native void initIDs();
	public native String getToken();
	public native void putToken(String lpszNewToken);
	public native String getUserName();
	public native void putUserName(String lpszNewUserName);
	public native String getPassword();
	public native void putPassword(String lpszNewPassword);
	public native String getGroupName();
	public native void putGroupName(String lpszNewGroupName);
	public native void putSystemInfo(int nNewInfoType, String lpszNewSiteProps);
	public native String getSystemName();
	public native void putSystemName(String lpszNewSystemName);
	public native int getSystemType();
	public native void putSystemType(int nNewSystemType);


	protected native long COMCreateInstance();
	protected native long COMRelease(long pUnk);

}//end class
