/*
 * Serves SOAP commands addressed by connection point, with one cached VWSOAPCommandHandler per
 * connection point. Before sendCommand runs, setContext must have stored the session under
 * "PeregrineSession" and a Hashtable of router info under "ConnecionPointsInfo". Otherwise lookups
 * end in SOAP faults. A connection point is first turned into bootstrap URI form, which keys the
 * handler cache. The IPECommands connections are cached separately, keyed by router full URL.
 * Handlers call back into getCommand as their IVWCommandManager. cleanupEx empties both caches and
 * releases each handler.
 */
package filenet.vw.soap.server;

import filenet.vw.base.logging.Logger;
import filenet.vw.server.IPECommands;
import filenet.vw.server.PECommandsFactory;
import filenet.vw.server.VWBootstrapURL;

import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.soap.SOAPException;

class VWSOAPService implements IVWCommandManager, IVWSOAPContext
{

    private Hashtable                       m_cpServiceTable;
    private Hashtable                       m_commandTable;
    private static final Logger logger=Logger. getLogger("filenet.vw.soap.server");
    private final static String m_className = "VWSOAPService";

    public static String _get_FILE_DATE()
    {
        return "$Date:   12 Oct 2006 01:09:42  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.21  $";
    }

    public VWSOAPService()
    {
        m_cpServiceTable = new Hashtable(3);
        m_commandTable   = new Hashtable(3);
    }

    /**
     * Synchronized, so concurrent calls for the same connection point cannot each build and store
     * their own handler.
     */
    private synchronized VWSOAPCommandHandler getCommandHandler(String fullCP) throws SOAPException
    {
        String m_method = "getCommandHandler:"+fullCP;
        // in this case fullCP could be in bootstrap url format and should be different from getFullConnectionPoint()
        // that we report back
        String ceURI = (getPeregrineSession()).getCEURI();
        // Has CEuri been tagged?
        try{
            // Used only as a format check. If parsing fails, the name is not yet a bootstrap URL,
            // and it is combined with the session's CE URI below.
            new VWBootstrapURL(fullCP);
        }
        catch (Exception e)
        {
            // no.. then we need to add it.
            if(logger.isFinest())
                logger.finest(m_className, m_method, "Need to add cEURI..");
            try {
                fullCP = VWBootstrapURL.GetBootstrapURI(ceURI, fullCP);
            }
            catch (Exception ee) {
                logger.throwing(m_className, m_method, ee);
                throw new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER,"Connection Point : " + fullCP
                            + " is invalid. Ex=" + ee.getMessage());
            }
        }
        // Both the plain and bootstrap spellings of a connection point reach this lookup in
        // bootstrap form, so they share one handler.
        VWSOAPCommandHandler res = (VWSOAPCommandHandler)m_cpServiceTable.get(fullCP);
        if (res == null) {
            VWRouterInfo routerInfo = getVWRouterInfo(fullCP);
            // Gives the router info the session's CE URI when it has none. A failure here is only
            // logged, and the handler is still built.
            if ( routerInfo.getBootstrapCEURI()==null ) {
            	try { routerInfo.setBootstrapCEURI((getPeregrineSession()).getCEURI()); }
            	catch (Exception e) {logger.throwing(m_className, m_method, e);}
            }
            // A new handler always starts with a freshly opened command, because reconnect is
            // true, and gets this service as its command manager.
            res = new VWSOAPCommandHandler(routerInfo,getCommand(routerInfo.getFullURL(),true), getPeregrineSession(), this);
            m_cpServiceTable.put(fullCP,res);
        }
        return res;
    }

    private VWRouterInfo getVWRouterInfo(String fullCP) throws SOAPException
    {
        // match fullCPs
        VWRouterInfo routerInfo = null;
        // Router info is looked up in the shared context table. A newly parsed entry is put back
        // into that same table object.
        routerInfo = (VWRouterInfo)getCPsInfo().get(fullCP);
        if (routerInfo == null) {
            //match router URL
            try {
                routerInfo = new VWRouterInfo(fullCP);
            }
            catch (Exception e) {
                throw new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER,"Connection Point : " + fullCP
                            + " is invalid. Ex=" + e.getMessage());
            }
            getCPsInfo().put(fullCP, routerInfo);
        }
        return routerInfo;
    }

    /**
     * The key is spelled exactly as written here, so setContext must use the same spelling.
     */
    protected Hashtable getCPsInfo() throws SOAPException
    {
        Hashtable CPsInfo = (Hashtable) m_context.get("ConnecionPointsInfo");
        if ( CPsInfo == null)
            throw new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER,
                                            "No connection points are available");
        return CPsInfo;
    }

    protected VWSOAPSessionInfo getPeregrineSession() throws SOAPException
    {
        // The braces around the null check only group it. A missing session gives a SOAP fault.
        VWSOAPSessionInfo ses = (VWSOAPSessionInfo) m_context.get("PeregrineSession");
        {
            if ( ses == null)
                throw new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER,
                                            "No session info available");
        }
        return ses;
    }

    /**
     * A cached command is returned only when reconnect is false and one exists. With reconnect
     * true, a new connection is always opened and replaces the cached entry.
     */
    public IPECommands getCommand(String fullCP, boolean reconnect) throws SOAPException
    {
        String m_method = "getCommand:fullCP="+ fullCP+", reconnect="+new Boolean(reconnect).toString();
        logger.entering(m_className, m_method);
        IPECommands cmd = (IPECommands) m_commandTable.get(fullCP);
        if ( cmd == null || reconnect == true)
        {
            try {
                	VWSOAPSessionInfo ses = getPeregrineSession();
                	String user = ses.getUser();
                	String pw = ses.getPassword();
                	if (logger.isFinest())
                    	logger.finest(m_className, m_method, "LOOK:"+user);
                   	// Opens the connection with the session's user and password, passing null as
                   	// the first argument.
                   	cmd = PECommandsFactory.getPECommands((String)null, user, pw, fullCP);
            }
            catch (Exception e) {
                logger.throwing(m_className, m_method, e);
                throw new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER,"Failed to connect to " + fullCP, e);
            }
            finally {logger.exiting(m_className, m_method);}
            // Runs only after a successful connect, since a failure throws before reaching this
            // line.
            setCommand(fullCP, cmd);
        }
        return cmd;
    }
    /**
     * A null command removes the entry, because a Hashtable cannot store null values.
     */
    public void setCommand(String fullCP, IPECommands cmd)
    {
        String m_method = "setCommand:"+fullCP;
        if ( cmd != null)
            m_commandTable.put(fullCP, cmd);
        else
            m_commandTable.remove(fullCP);
    }

    /**
     * Per-service context holding the session and connection point table that the getters above
     * read.
     */
    private Hashtable m_context = new Hashtable(3);

    public void setContext(String key, Object value)
    {
        m_context.put(key,value);
    }

    public Object getContext(String key)
    {
        return m_context.get(key);
    }

    /**
     * Entry point for a remote call: the handler is resolved, or created and cached, then given
     * the RPC name and encoded arguments.
     */
    public byte[]  sendCommand(String cpName, String rpc, byte[] cmd) throws SOAPException
    {
        VWSOAPCommandHandler handler = getCommandHandler(cpName);
        return handler.sendCommand(rpc,cmd);
    }

    /**
     * Always ends in a server fault.
     */
    public String getServiceURL(String cpName) throws SOAPException
    {
        throw new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER,"Not implemented");
    }

    /**
     * Always ends in a server fault.
     */
    public int getIsolatedRegion(String cpName) throws SOAPException
    {
        throw new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER,"Not Implemented");
    }

    /**
     * Releases the caches and handlers when the service is garbage collected.
     */
    protected void finalize()
    {
        cleanupEx();
    }

    /**
     * Does nothing. Releasing resources is done by cleanupEx.
     */
    public void cleanup()
    {
    }

    public void cleanupEx()
    {
        String m_method = "CleanupEx";
        logger.entering(m_className, m_method);
        // Dropping the commands first means handlers keep only their own references, which their
        // cleanup then clears.
        m_commandTable.clear();
        if(!m_cpServiceTable.isEmpty())
        {
            Enumeration e = m_cpServiceTable.elements();
            while(e.hasMoreElements())
            {
                ((VWSOAPCommandHandler) e.nextElement()).cleanup();
            }
        }
        m_cpServiceTable.clear();
        logger.exiting(m_className,m_method);
    }
}
