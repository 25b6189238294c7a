package filenet.vw.ntutil.security.base;

import filenet.vw.sysutils.VWRegistryTool;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Hashtable;

/**
 * The server side of the unified logon: an RMI service that accepts a security context for a
 * client's logged-on user and keeps it until the client deletes it, so that a service on the same
 * machine can impersonate the client with it (NativeSSPIPackage). The account of the client is
 * the one its operating system logged on; no password travels.
 */
public class VWNTUtil extends UnicastRemoteObject implements IVWNTUtil
{
    private static final long serialVersionUID = 1L;

    /**
     * Maps each handle's id to the client's token. It is static, so ids stay unique across every
     * instance in the process.
     */
    static final Hashtable s_contexts = new Hashtable();
    private static long s_nextId = 1;

    public VWNTUtil() throws RemoteException
    {
    }

    public SSPISecHandle acceptSecurityContext(NTSecurityToken client)
    {
        // Taking the next id and storing the token under one lock keeps two concurrent accepts
        // from getting the same id.
        synchronized (s_contexts)
        {
            SSPISecHandle h = new SSPISecHandle(s_nextId++);
            s_contexts.put(Long.valueOf(h.m_id), client);
            return h;
        }
    }

    public void deleteSecurityContext(SSPISecHandle context)
    {
        // Deleting an id that is unknown or already deleted does nothing. A null handle throws
        // NullPointerException.
        s_contexts.remove(Long.valueOf(context.m_id));
    }

    public void bindService(String name, int port, VWNTUtil obj) throws Exception
    {
        VWRegistryTool.rebind(name, obj, port);
    }

    public static void unbindService(String name, int port) throws Exception
    {
        VWRegistryTool.unbind(name, port);
    }
}
