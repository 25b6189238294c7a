package filenet.vw.ntutil.security.base;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The remote calls of the NT utility service that SSPIClient makes on the server.
 */
public interface IVWNTUtil extends Remote
{
    /**
     * A null handle means the context was not accepted; SSPIClient reports that as a failed logon.
     */
    SSPISecHandle acceptSecurityContext(NTSecurityToken client) throws RemoteException;

    void deleteSecurityContext(SSPISecHandle context) throws RemoteException;
}
