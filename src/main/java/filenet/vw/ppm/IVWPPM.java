/*
 * Declares the remote calls of the process service manager: getters for its counters, ports and
 * settings, setters for its debug flags and process limit, and resetPPM and stop. Because it
 * extends VWRemote, each implementation also answers the logging, tracing and property calls.
 */
package filenet.vw.ppm;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.rmi.VWRemote;

import java.io.IOException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;

/**
 * The remote interface of the process service manager (PPM), which runs the process engine's
 * server processes; VWPPM_Stub is its RMI client stub.
 */
public interface IVWPPM extends VWRemote
{
    public long getAverageCallTime() throws RemoteException;

    /**
     * Takes a long argument and, unlike getAverageCallTime, may also fail with VWException.
     */
    public float getAverageCallsPerTime(long time) throws VWException, RemoteException;

    public IVWConsoleHandler getConsoleHandler() throws RemoteException;

    public boolean getDebugPPM() throws RemoteException;

    public boolean getDebugServer() throws RemoteException;

    public String getHostName() throws UnknownHostException, RemoteException;

    public int getMaxProcesses() throws RemoteException;

    public long getPPMRetries() throws RemoteException;

    public long getProcsInUse() throws RemoteException;

    public int getRMIBacklog() throws RemoteException;

    public int getRegistryPort() throws RemoteException;

    /**
     * This call and getStartTime look up a value by an int index instead of reporting a single
     * value.
     */
    public long getRetries(int index) throws RemoteException;

    public int getReturnPort() throws RemoteException;

    public long getStartTime(int index) throws RemoteException;

    public boolean isService() throws RemoteException;

    public void resetPPM() throws RemoteException;

    public void setDebugPPM(boolean flag) throws IOException, RemoteException;

    public void setDebugServer(boolean flag) throws RemoteException;

    /**
     * Declares both VWException and plain Exception, so callers must handle any checked exception,
     * not only remote failures.
     */
    public void setMaxProcesses(int maxProcesses) throws VWException, Exception, RemoteException;

    public void stop() throws Exception, RemoteException;
}
