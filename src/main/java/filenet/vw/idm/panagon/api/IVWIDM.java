/*
 * Remote RMI contract for the integration service, implemented by VWIDM. It covers neighborhood
 * lookup with or without LDAP settings, library access, token or LDAP credential retrieval, and
 * shutdown through unbind.
 */
package filenet.vw.idm.panagon.api;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IVWIDM extends Remote
{
	public BasicIDMNBH getNBH() throws RemoteException, Exception;
	public BasicIDMAuthItem getAuthItem(String tokenKey) throws RemoteException, Exception;
	public IFnIDMLibrary getLibrary(String strID, String strLabel, int cFolders) throws RemoteException, Exception;
	public BasicIDMNBH getNBH_LDAPSettings() throws RemoteException, Exception;
	public void unbind() throws RemoteException, Exception;
	public BasicIDMAuthItem LDAPAuthenticate(String username, String pw, String servername) throws RemoteException, Exception;
}
