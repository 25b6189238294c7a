/*
 * Lets a remote client manage adaptors by name: list the names, get one adaptor's control object,
 * and start, stop or refresh one adaptor or all of them, or reset one adaptor's call-time
 * statistics; stop() takes no name, and every call may throw RemoteException.
 */
package filenet.vw.integrator;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of a running component manager, bound in an RMI registry under its name.
 */
public interface IVWComponentManager extends Remote
{
	public String[] getAdaptorNames() throws RemoteException;

	public IVWAdaptorControl getAdaptorControl(String adaptor_name) throws RemoteException;

	public void startAdaptor(String adaptor_name) throws RemoteException;

	public void startAllAdaptors() throws RemoteException;

	public void stopAdaptor(String adaptor_name) throws RemoteException;

	public void stopAllAdaptors() throws RemoteException;

	public void refreshAdaptor(String adaptor_name) throws RemoteException;

	public void refreshAllAdaptors() throws RemoteException;

	public void resetCallTimeStatistics(String adaptor_name) throws RemoteException;

	public void stop() throws RemoteException;
}
