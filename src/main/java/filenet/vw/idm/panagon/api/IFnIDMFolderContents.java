package filenet.vw.idm.panagon.api;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote cursor over the items of a folder.
 */
public interface IFnIDMFolderContents extends Remote
{
	/** The next items, at most count of them; null when there are no more. */
	public BasicIDMItem[] getNext(int count) throws Exception, RemoteException;
	/**
	 * Frees the cursor on the service; call it when done, even before reaching the end.
	 */
	public void release() throws Exception, RemoteException;
}
