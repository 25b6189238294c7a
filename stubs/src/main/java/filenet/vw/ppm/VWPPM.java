package filenet.vw.ppm;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWMemory;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.VWConsoleHandler;
import filenet.vw.rmi.VWUnicastRemoteObject;
import filenet.vw.server.IVWCommand;
import filenet.vw.sysutils.VWRegistryTool;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;

/**
 * Stand-in for the process engine's process service manager (PPM), the server object that
 * VWPPM_Stub calls over RMI and that the router finds at rmi://HOST:PPMPORT/FileNET.VW.VWPPM
 * (VWRouter.createURLString). It keeps the manager's settings (process count, debug flags) in
 * memory and reports this machine's host and its registry port. The engine's server processes
 * are not rebuilt: none runs, and their commands (sendCommand) are refused.
 * <pre>
 *   filenet.vw.ppm.VWPPM PORT      (binds it in the registry tool's registry on PORT)
 * </pre>
 */
public class VWPPM extends VWUnicastRemoteObject implements IVWPPM, IVWCommand, IVWMemory
{
    private static final long serialVersionUID = 1L;

    /** The name the router looks the manager up under. */
    public static final String BOUND_NAME = "FileNET.VW.VWPPM";

    private int m_registryPort;
    private int m_maxProcesses = 1;
    private boolean m_debugPPM = false;
    private boolean m_debugServer = false;

    public VWPPM(int registryPort) throws RemoteException
    {
        m_registryPort = registryPort;
    }

    public long getAverageCallTime() throws RemoteException
    {
        return 0;
    }

    public float getAverageCallsPerTime(long time) throws VWException, RemoteException
    {
        return 0;
    }

    public IVWConsoleHandler getConsoleHandler() throws RemoteException
    {
        IVWConsoleHandler res = VWConsoleHandler.getGlobalHandler();
        if (res == null)
            throw new RemoteException("VWConsoleHandler not found.");
        return res;
    }

    public boolean getDebugPPM() throws RemoteException
    {
        return m_debugPPM;
    }

    public boolean getDebugServer() throws RemoteException
    {
        return m_debugServer;
    }

    public String getHostName() throws UnknownHostException, RemoteException
    {
        return InetAddress.getLocalHost().getHostName();
    }

    public int getMaxProcesses() throws RemoteException
    {
        return m_maxProcesses;
    }

    public long getPPMRetries() throws RemoteException
    {
        return 0;
    }

    /** No server process runs. */
    public long getProcsInUse() throws RemoteException
    {
        return 0;
    }

    public int getRMIBacklog() throws RemoteException
    {
        return 0;
    }

    public int getRegistryPort() throws RemoteException
    {
        return m_registryPort;
    }

    public long getRetries(int index) throws RemoteException
    {
        return 0;
    }

    public int getReturnPort() throws RemoteException
    {
        return m_registryPort;
    }

    public long getStartTime(int index) throws RemoteException
    {
        return 0;
    }

    public boolean isService() throws RemoteException
    {
        return false;
    }

    public void resetPPM() throws RemoteException
    {
    }

    public void setDebugPPM(boolean flag) throws RemoteException
    {
        m_debugPPM = flag;
    }

    public void setDebugServer(boolean flag) throws RemoteException
    {
        m_debugServer = flag;
    }

    public void setMaxProcesses(int maxProcesses) throws VWException, RemoteException
    {
        m_maxProcesses = maxProcesses;
    }

    public byte[] sendCommand(int RPCnumber, byte[] cmd, int viewId, byte[][] logonHandles, int[] serverIds)
            throws RemoteException, VWException
    {
        throw new VWException("vw.ppm.VWPPMNoServerProcess", "No server process runs for call {0}.", Integer.toString(RPCnumber));
    }

    /** Unbinds the manager from its registry. */
    public void stop() throws Exception
    {
        VWRegistryTool.unbind(BOUND_NAME, m_registryPort);
    }

    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 32771;
        VWRegistryTool.rebind(BOUND_NAME, new VWPPM(port), port);
        System.out.println(BOUND_NAME + " bound on port " + port);
    }
}
