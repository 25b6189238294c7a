/*
 * Stand-in for the process analyzer engine's remote administration interface (the analyzer is
 * another server, not available here). The members the task manager's analyzer nodes call.
 */
package filenet.pa.admin;

import filenet.vw.base.logging.IVWConsoleHandler;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Remote administration of a running process analyzer engine, bound as FileNet.PA.
 */
public interface IPAAdministration extends Remote
{
    public void ping() throws RemoteException;
    public void shutDown() throws RemoteException;
    public IVWConsoleHandler getConsoleHandler() throws RemoteException;
    public void processCubes() throws RemoteException;
    public void pruneEvents() throws RemoteException;
    public void stopPruneEvents() throws RemoteException;
    public void pruneIsolatedRegion(int region) throws RemoteException;
    public PAStatisticsSnapShot getStatistics() throws RemoteException;
    public void resetStatistics() throws RemoteException;
    public HashMap getTableSizes() throws RemoteException;
}
