package filenet.vw.base.logging;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWConsole;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote handle a service hands to a console program: the console registers itself and then
 * receives the service's log records at the level it asked for.
 */
public interface IVWConsoleHandler extends Remote
{
    /**
     * VWConsoleHandler keeps the first level of a console that is already registered;
     * setConsoleLevel changes it.
     */
    public void addConsole(IVWConsole object, Level level) throws RemoteException, VWException;

    public void removeConsole(IVWConsole theConsole) throws RemoteException, VWException;

    public void setConsoleLevel(IVWConsole theConsole, Level level) throws RemoteException, VWException;

    /**
     * VWConsoleHandler answers null for a console that is not registered.
     */
    public Level getConsoleLevel(IVWConsole theConsole) throws RemoteException, VWException;
}
