/*
 * Declares the remote calls of a router: lookups that hand back IVWCommand ends or logon data for
 * a name, getters for its ports, name and run state, setters for retry time and debug level, and
 * stop. As a VWRemote it also answers the administration calls.
 */
package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.rmi.VWRemote;

import java.rmi.RemoteException;

/**
 * A process router: it hands out command ends for destinations and reports its own settings;
 * like every RMI service it also answers the VWRemote administration calls.
 */
public interface IVWRouter extends VWRemote
{
    /**
     * Returns an array of command ends for one service name, whereas getSession returns a single
     * end for a destination.
     */
    IVWCommand[] getAllServers(String aServiceName) throws RemoteException, VWException;

    VWLogonCredentials getAuthorization(String identifier) throws RemoteException, VWException;

    int getBrokerPort() throws RemoteException;

    long getConnectRetryTime() throws RemoteException;

    IVWConsoleHandler getConsoleHandler() throws RemoteException;

    int getDebugLevel() throws RemoteException;

    int getIsolatedRegion() throws RemoteException;

    int getPPMPort() throws RemoteException;

    int getRMIBacklog() throws RemoteException;

    String getRouterName() throws RemoteException;

    int getRouterPort() throws RemoteException;

    int getRunState() throws RemoteException;

    String getServiceURL() throws RemoteException;

    IVWCommand getSession(String destination) throws RemoteException, VWException;

    String getToken(String serviceTypeName, String parameters) throws RemoteException, VWException;

    void setConnectRetryTime(long retryTime) throws RemoteException;

    void setDebugLevel(int level) throws RemoteException;

    void stop() throws RemoteException, VWException;
}
