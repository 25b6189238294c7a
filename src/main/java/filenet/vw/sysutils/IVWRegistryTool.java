package filenet.vw.sysutils;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The registry keeper bound in an RMI registry (see VWRegistryTool): the services bound there
 * tell it of themselves, and it stops the registry when the last one has gone.
 */
public interface IVWRegistryTool extends Remote
{
    public void ping() throws RemoteException;

    /**
     * Each service bound in the registry calls this with its name.
     */
    public void addRef(String name) throws RemoteException;

    /**
     * When the last name has gone, the registry stops.
     */
    public void unbind(String name) throws RemoteException, NotBoundException;

    public void unbind() throws RemoteException;
}
