package filenet.vw.apps.taskman;

/**
 * A service node that can find the server its launched process registers, so the launcher knows
 * when the process is up. The service manager calls it back through RMI.
 */
public interface IVWTaskProcessLookup extends java.rmi.Remote
{
    /**
     * @return the registered server object, or null while it is not (yet) registered
     */
    public Object lookupTaskProcess() throws Exception;
}
