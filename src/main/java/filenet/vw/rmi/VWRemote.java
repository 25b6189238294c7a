package filenet.vw.rmi;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

/**
 * What every RMI service of the product offers for its administration: turning its logging and
 * tracing on or off and reporting the properties of its program.
 */
public interface VWRemote extends Remote
{
    public boolean getLoggingState() throws RemoteException;

    public void setLoggingState(boolean state) throws RemoteException;

    public boolean getTracingState() throws RemoteException;

    public void setTracingState(boolean state) throws RemoteException;

    /**
     * Returned as a Vector so it serializes over RMI. VWUnicastRemoteObject fills it with
     * "name=value" strings.
     */
    public Vector getProperties() throws RemoteException;
}
