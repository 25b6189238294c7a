/*
 * Declares what a remote client can do with one adaptor: read its name, component descriptor, last
 * start and stop times and its call-time averages, reset those statistics, ask whether it is
 * started, and start, stop, refresh or trigger an event on it; every call may throw
 * RemoteException.
 */
package filenet.vw.integrator;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;

/**
 * Remote control of the adaptors that work one component queue for the component manager.
 */
public interface IVWAdaptorControl extends Remote
{
	public String getName() throws RemoteException;

	public String getComponentDescriptor() throws RemoteException;

	public Date getLastStartTime() throws RemoteException;

	public Date getLastStopTime() throws RemoteException;

	public long getAverageCallsPerMinute() throws RemoteException;

	public long getAverageCallTimeMillis() throws RemoteException;

	public void resetCallTimeStatistics() throws RemoteException;

	public boolean adaptorIsStarted() throws RemoteException;

	public void triggerEvent() throws RemoteException;

	public void start() throws RemoteException;

	public void stop() throws RemoteException;

	public void refresh() throws RemoteException;
}
