package filenet.vw.apps.taskman;

import java.io.File;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote interface of the task service manager, which runs commands and Java processes for the
 * task manager console on the local host.
 */
public interface IVWTaskServiceManager extends Remote
{
    /**
     * Throws when the manager cannot be reached; inServiceMode relies on that to tell whether one
     * runs.
     */
    public void ping() throws RemoteException;

    public File getLock() throws RemoteException;

    public void stop(File lock, boolean stopTasks) throws RemoteException;

    public VWTaskProcessResult exec(String command, String inputData, boolean wait) throws Exception;

    public VWTaskProcessResult exec(String[] cmdArray, String inputData, boolean wait) throws Exception;

    /**
     * serverNode is called back through lookupTaskProcess, which returns null until the launched
     * server has registered.
     */
    public VWTaskProcessResult launchJavaServer(String jreBin, String[] javaArgs, String command, boolean useJavaw,
            String noWinExecPath, IVWTaskProcessLookup serverNode) throws Exception;

    public VWTaskProcessResult launchJavaProcess(String jreBin, String[] javaArgs, String command, boolean useJavaw,
            boolean wait, boolean redirectStreams) throws Exception;
}
