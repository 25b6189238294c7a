package filenet.vw.base;

import java.rmi.Remote;

/**
 * A service that reports the memory of its program and the build of its classes.
 */
public interface IVWMemory extends Remote
{
    /**
     * Remote calls; any of them may fail with a RemoteException, declared here through Exception.
     */
    public long getRuntimeFreeMemory() throws Exception;

    public long getRuntimeTotalMemory() throws Exception;

    /**
     * The build information held by the named build-stamp class, or null when the service does
     * not have that class.
     */
    public String getVersion(String className) throws Exception;
}
