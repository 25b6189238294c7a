package filenet.vw.base;

import filenet.vw.base.logging.Level;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A console program that shows the log records and exceptions a service sends it.
 */
public interface IVWConsole extends Remote
{
    /**
     * Remote calls: the level, message and exception travel through RMI, so they must be
     * serializable.
     */
    public void writeMessage(Level level, String message) throws RemoteException;

    public void writeException(Exception e, String extraInformation) throws RemoteException;
}
