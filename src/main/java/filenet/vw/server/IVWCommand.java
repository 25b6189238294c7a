package filenet.vw.server;

import filenet.vw.api.VWException;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * A remote end that takes an encoded command and gives back the encoded reply: routers, server
 * forwarders and the SOAP command forward through it.
 */
public interface IVWCommand extends Remote
{
    /**
     * Sends one command.
     *
     * @param RPCnumber the number of the server call
     * @param cmd the encoded command data
     * @param viewId the view the command works on
     * @param logonHandles the workspace logon handles, or null
     * @param serverIds the servers the handles belong to, or null
     * @return the encoded reply
     */
    byte[] sendCommand(int RPCnumber, byte[] cmd, int viewId, byte[][] logonHandles, int[] serverIds)
        throws RemoteException, VWException;
}
