/*
 * Forwards IVWCommand calls that arrive over RMI to a per-server connection for one named queue or
 * roster, and rewrites logon traffic on the way. One constructor wraps a connection it is given.
 * The other builds a VWServerForward from a URL and binds it in the RMI registry under a name made
 * from the router name, the server id and the short name. update rebinds when the configured
 * server id changes, and cleanup unbinds both names and drops the connection. sendCommand picks
 * the logon handle for this object's server, takes the view id from the current VWConfigInfo, and
 * stamps the server id into logon results.
 */
package filenet.vw.router;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.rmi.VWUnicastRemoteObject;
import filenet.vw.server.IVWCommand;
import filenet.vw.server.VWCommandResult;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWLogonResult;
import filenet.vw.sysutils.VWRegistryTool;

import java.rmi.RemoteException;
import java.rmi.server.ServerNotActiveException;
import java.util.StringTokenizer;

public class VWCommandForward extends VWUnicastRemoteObject
    implements IVWCommand
{

    /**
     * Wraps a connection that is already open. serverName stays null, so nothing is bound here and
     * cleanup later unbinds only name on the router port.
     */
    public VWCommandForward(VWRouter aServiceRouter, IVWCommand aConnection, VWConfigInfo aConfig, int anIsolatedRegion, int aType, String aName, int debugOn)
        throws RemoteException
    {
        serverName = null;
        serverId = -1;
        logStats = false;
        timeUsedCount = 0;
        commandUsedCount = 0;
        logger = null;
        String method = "VWCommandForward";
        useCount++;
        theService = aServiceRouter;
        name = aName;
        isolatedRegion = anIsolatedRegion;
        theType = aType;
        theConnection = aConnection;
        theConfig = aConfig;
        debugLevel = debugOn;
        serverId = aConfig.getServerId();
        logger = aServiceRouter.getLogger();
        if(logger.isFinest())
            logger.finest(m_className, method, (new StringBuffer()).append("VWCommandForward constructor... ").append(aName).append("id ").append(serverId).toString());
        // startTime is what getFirstUsed reports; timeUsed is filled as a ring buffer by
        // sendCommand, but only while logStats is true.
        startTime = System.currentTimeMillis();
        timeUsed = new long[MAX_STATS_COUNT];
        commandsUsed = new String[MAX_STATS_COUNT];
    }

    /**
     * Builds its own VWServerForward to the server at URLString and publishes it in the registry.
     * A bind failure is only logged at FINEST, so the object is still created and forwards through
     * theConnection even when nothing is registered.
     */
    public VWCommandForward(VWRouter aServiceRouter, String URLString, VWConfigInfo aConfig, int anIsolatedRegion, int aType, String aName, String aShortName, 
            int debugOn)
        throws RemoteException, VWException
    {
        serverName = null;
        serverId = -1;
        logStats = false;
        timeUsedCount = 0;
        commandUsedCount = 0;
        logger = null;
        String method = "VWCommandForward";
        useCount++;
        theService = aServiceRouter;
        name = aName;
        shortName = aShortName;
        isolatedRegion = anIsolatedRegion;
        theType = aType;
        theConfig = aConfig;
        debugLevel = debugOn;
        logger = aServiceRouter.getLogger();
        if(logger.isFinest())
            logger.finer(m_className, method, (new StringBuffer()).append("VWCommandForward constructor... ").append(aName).toString());
        startTime = System.currentTimeMillis();
        timeUsed = new long[MAX_STATS_COUNT];
        commandsUsed = new String[MAX_STATS_COUNT];
        // Order matters here: serverDestination embeds serverId in the name, and VWServerForward
        // needs both serverName and serverId.
        serverId = aConfig.getServerId();
        serverName = serverDestination(theService.getRouterName(), serverId, shortName, isolatedRegion);
        theConnection = new VWServerForward(serverName, serverId, URLString, theService);
        if(logger.isFinest())
            logger.finest(m_className, method, (new StringBuffer()).append("VWCommandForward construct....serverName ").append(serverName).append("id  ").append(serverId).toString());
        try
        {
            // Binding uses the PPM port, and cleanup unbinds this name on the same port.
            VWRouter.bindService(serverName, theConnection, aServiceRouter.getPPMPort());
            if(logger.isFinest())
                logger.finest(m_className, method, (new StringBuffer()).append("VWCommandForward construct....serverName is bound").append(serverName).toString());
        }
        catch(Exception e)
        {
            logger.log(Level.FINEST, m_className, method, e.getMessage(), e);
        }
    }

    /**
     * Unbinds name from the router port and serverName from the PPM port, using 0x8003 when either
     * port is 0. Each unbind has its own try, so a failure in the first still lets the second run,
     * and failures are only logged.
     */
    protected synchronized void cleanup()
        throws RemoteException
    {
        String method = "cleanup";
        if(logger.isFinest())
            logger.finest(m_className, method, "VWCommandForward cleanup: Entering ");
        try
        {
            int aPort = theService.routerPort != 0 ? theService.routerPort : 0x8003;
            if(logger.isFinest())
                logger.finest(m_className, method, (new StringBuffer()).append("VWCommandForward cleanup: port ").append(aPort).toString());
            VWRegistryTool.unbind(name, aPort);
            if(logger.isFinest())
                logger.finest(m_className, method, (new StringBuffer()).append("VWCommandForward cleanup: unbound ").append(name).toString());
        }
        catch(Exception e)
        {
            logger.log(Level.FINEST, m_className, method, (new StringBuffer()).append("VWCommandForward cleanup: unbound failed ").append(name).toString(), e);
        }
        try
        {
            if(serverName != null)
                VWRegistryTool.unbind(serverName, theService.getPPMPort() != 0 ? theService.getPPMPort() : 0x8003);
        }
        catch(Exception e)
        {
            logger.log(Level.FINEST, m_className, method, (new StringBuffer()).append("VWCommandForward cleanup: unbound failed ").append(serverName).toString(), e);
        }
        // The reset runs even if both unbinds failed; synchronized keeps it from interleaving with
        // update.
        serverId = -1;
        theConnection = null;
        serverName = null;
    }

    /**
     * Does nothing unless the server id in aConfig differs from the current one. In that case it
     * unbinds the old names, builds a new VWServerForward for URLString and binds it under the new
     * serverName. theConfig is not replaced here, so sendCommand keeps reading the view id from
     * the earlier config until resetConnection changes it.
     */
    protected synchronized void update(VWConfigInfo aConfig, String URLString)
        throws RemoteException, VWException
    {
        String method = "update";
        if(serverId != aConfig.getServerId())
        {
            try
            {
                int aPort = theService.routerPort != 0 ? theService.routerPort : 0x8003;
                VWRegistryTool.unbind(name, aPort);
            }
            catch(Exception e)
            {
                logger.log(Level.FINEST, m_className, method, e.getMessage(), e);
            }
            try
            {
                if(serverName != null)
                    VWRegistryTool.unbind(serverName, theService.getPPMPort() != 0 ? theService.getPPMPort() : 0x8003);
            }
            catch(Exception e)
            {
                logger.log(Level.FINEST, m_className, method, e.getMessage(), e);
            }
            serverId = aConfig.getServerId();
            // The server name changes with the new server id.
            serverName = serverDestination(theService.getRouterName(), serverId, shortName, isolatedRegion);
            theConnection = new VWServerForward(serverName, serverId, URLString, theService);
            if(logger.isFinest())
                logger.finest(m_className, method, (new StringBuffer()).append("VWCommandForward construct:  ").append(name).toString());
            try
            {
                // As in the constructor, a bind failure is logged (here at FINE) and not thrown,
                // which leaves the new connection unregistered.
                VWRouter.bindService(serverName, theConnection, theService.getPPMPort());
                if(logger.isFinest())
                    logger.finest(m_className, method, (new StringBuffer()).append("VWCommandForward construct: serverName is bound").append(serverName).toString());
            }
            catch(Exception e)
            {
                logger.log(Level.FINE, m_className, method, (new StringBuffer()).append("VWCommandForward construct: exception ").append(e.getMessage()).toString(), e);
            }
        }
    }

    /**
     * A non-null serverIds marks the call as a logon. The forwarded call always carries null
     * serverIds and the view id from theConfig, whatever viewId the caller passed. It returns the
     * server's bytes, or for a logon the reply re-encoded with serverId set.
     */
    public byte[] sendCommand(int RPCnumber, byte commandData[], int viewId, byte queueHandles[][], int serverIds[])
        throws RemoteException, VWException
    {
        String method = "sendCommand";
        String cname = null;
        // The client host is looked up only at debugLevel 2 or higher; getClientHost throws
        // ServerNotActiveException outside an RMI call, and that is only logged.
        if(debugLevel >= 2)
        {
            if(logger.isFinest())
                logger.finer(m_className, method, (new StringBuffer()).append("VWCommandForward send: Enter RPC = ").append((new Integer(RPCnumber)).toString()).toString());
            try
            {
                cname = getClientHost();
                if(logger.isFinest())
                    logger.finer(m_className, method, (new StringBuffer()).append("VWCommandForward send: from ").append(cname).toString());
            }
            catch(ServerNotActiveException e)
            {
                if(logger.isFinest())
                    logger.fine(m_className, method, (new StringBuffer()).append("VWCommandForward send: Server Not Active: ").append(e.getMessage()).toString());
            }
        }
        // useCount is static, so it counts commands across all instances; lastUsed feeds
        // getLastUsedTime.
        useCount++;
        lastUsed = System.currentTimeMillis();
        long beginTime = lastUsed;
        long endTime = lastUsed;
        boolean logonFlag = false;
        byte result[] = null;
        byte handles[][] = null;
        if(serverIds != null)
        {
            logonFlag = true;
            if(logger.isFinest())
                logger.finer(m_className, method, "VWCommandForward sendCommand: its a logon.");
        }
        if(queueHandles != null && serverIds != null)
        {
            if(logger.isFinest())
                logger.finest(m_className, method, "VWCommandForward sendCommand: handles not null");
            // Example: serverIds {3, 7}, queueHandles {h0, h1} and serverId 7 give handles = {h1}.
            // If several entries match, the last one wins. If none match, handles stays null and
            // the command goes out without handles.
            for(int i = 0; i < serverIds.length; i++)
            {
                if(logger.isFinest())
                    logger.finest(m_className, method, (new StringBuffer()).append("VWCommandForward sendCommand: logon...serverid ").append(serverIds[i]).append("connect server ").append(serverId).toString());
                if(serverIds[i] == serverId)
                {
                    handles = new byte[1][];
                    handles[0] = queueHandles[i];
                    if(logger.isFinest())
                        logger.finest(m_className, method, (new StringBuffer()).append("VWCommandForward sendCommand: logon...handle found ").append(handles[0]).toString());
                }
            }

        } else
        {
            if(queueHandles == null)
                if(logger.isFinest())
                    logger.finest(m_className, method, "VWCommandForward sendCommand: handles are NULL");
            if(serverIds == null)
                if(logger.isFinest())
                    logger.finest(m_className, method, "VWCommandForward sendCommand: serverids are NULL");
            // When either array is null, queueHandles is passed on unchanged, possibly as null.
            handles = queueHandles;
        }
        try
        {
            // The caller's viewId is overwritten, so the view id always comes from the current
            // config.
            viewId = theConfig.getViewId();
            if(logger.isFinest())
                logger.finest(m_className, method, (new StringBuffer()).append("VWCommandForward sendCommand: viewId ").append(viewId).toString());
            if(handles != null)
                result = theConnection.sendCommand(RPCnumber, commandData, viewId, handles, null);
            else
                result = theConnection.sendCommand(RPCnumber, commandData, viewId, null, null);
            if(logonFlag && result != null)
            {
                if(logger.isFinest())
                    logger.finest(m_className, method, (new StringBuffer()).append("VWCommandForward sendCommand: logon...add the server id ").append(serverId).toString());
                // The logon reply is decoded with RPCnumber, the server id is set on its logon
                // result, and it is encoded again with the same RPCnumber so the client learns
                // which server it reached.
                VWCommandResult cresult = VWCommandResult.fromBytes(result, RPCnumber);
                VWLogonResult lresult = cresult.logonResult;
                // A logon reply with no logon result becomes a VWException; the catch below logs
                // it again and rethrows it unchanged.
                if(lresult == null)
                {
                    VWException e = new VWException("vw.api.VWCommandForwardResultNull", "Logon result from server is null. See server for error.");
                    logger.fine(m_className, method, (new StringBuffer()).append("VWCommandForward sendCommand: returned error ").append(e.getMessage()).toString());
                    throw e;
                }
                lresult.setServerId(serverId);
                result = cresult.toBytes(RPCnumber);
            }
            if(logger.isFinest())
                logger.finer(m_className, method, (new StringBuffer()).append("VWCommandForward sendCommand: returned....result.").append(result).toString());
            // timeUsedCount wraps, so the array holds the latest MAX_STATS_COUNT durations, with
            // the oldest overwritten first.
            if(logStats)
            {
                endTime = System.currentTimeMillis();
                timeUsed[timeUsedCount] = endTime - beginTime;
                updateTimeUsedCount();
            }
        }
        catch(Exception e)
        {
            logger.fine(m_className, method, (new StringBuffer()).append("VWCommandForward exception: ").append(e.getMessage()).append(" RPC = ").append((new Integer(RPCnumber)).toString()).toString());
            // VWException and RemoteException keep their type for the client. Any other exception,
            // including a runtime one, is wrapped in a VWException that carries its message and
            // the RPC number.
            if(e instanceof VWException)
                throw (VWException)e;
            if(e instanceof RemoteException)
                throw (RemoteException)e;
            else
                throw new VWException("vw.router.VWCommandForwardsendCommandFailed ", "Exception: {0}, RPC = {1}", new Object[] {
                    e.getMessage(), (new Integer(RPCnumber)).toString()
                });
        }
        if(logger.isFinest())
            logger.finer(m_className, method, (new StringBuffer()).append("VWCommandForward send: Exit RPC = ").append((new Integer(RPCnumber)).toString()).toString());
        return result;
    }

    public String getName()
    {
        return name;
    }

    public int getIsolatedRegion()
    {
        return isolatedRegion;
    }

    public int getType()
    {
        return theType;
    }

    /**
     * Reads the server id from theConfig on each call, so after resetConnection it can differ from
     * the serverId field used for naming and for matching logon handles.
     */
    public int getLocationId()
    {
        return theConfig.getServerId();
    }

    /**
     * Swaps the connection and the config without touching registry bindings, serverId or
     * serverName.
     */
    public void resetConnection(IVWCommand aConnection, VWConfigInfo aConfig)
    {
        theConnection = aConnection;
        theConfig = aConfig;
    }

    public boolean isLive()
    {
        return live;
    }

    public int getUseCount()
    {
        return useCount;
    }

    public long getFirstUsed()
    {
        return startTime;
    }

    public long getLastUsedTime()
    {
        return lastUsed;
    }

    private void updateTimeUsedCount()
    {
        // Advances the ring index: with the size of 100 it goes from 99 back to 0.
        if(++timeUsedCount >= MAX_STATS_COUNT)
            timeUsedCount = 0;
    }

    private void updateCommandUsedCount()
    {
        if(++commandUsedCount >= MAX_STATS_COUNT)
            commandUsedCount = 0;
    }

    /**
     * Builds the registry name as Server<serverNum>.<router name>.<short name>, taking the router
     * name from theService; for example server 2, router R and short name Q give Server2.R.Q.
     */
    public String serverDestination(String serviceName, int serverNum, String shortQueueOrRosterName, int isolatedRegion)
    {
        StringTokenizer st = new StringTokenizer(serviceName, ":");
        String result = (new StringBuffer()).append("Server").append(serverNum).append(".").toString();
        result = (new StringBuffer()).append(result).append(theService.getRouterName()).toString();
        result = (new StringBuffer()).append(result).append(".").append(shortQueueOrRosterName).toString();
        return result;
    }

    protected IVWCommand theConnection;
    protected VWRouter theService;
    protected VWConfigInfo theConfig;
    protected String name;
    protected String shortName;
    protected String serverName;
    protected int serverId;
    protected int isolatedRegion;
    protected int theType;
    protected int viewId;
    protected boolean live;
    protected long startTime;
    protected long lastUsed;
    protected boolean logStats;
    /**
     * Shared by every instance, and incremented once per construction and once per forwarded
     * command.
     */
    private static int useCount = 0;
    /**
     * Size of the stats ring buffers.
     */
    private static int MAX_STATS_COUNT = 100;
    protected long timeUsed[];
    protected int timeUsedCount;
    protected String commandsUsed[];
    protected int commandUsedCount;
    protected int debugLevel;
    Logger logger;
    protected static String m_className;

    static 
    {
        // Log entries from this class are tagged with VWServerForward's class name.
        m_className = VWServerForward.class.getName();
    }
}
