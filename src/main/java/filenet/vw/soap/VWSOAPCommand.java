package filenet.vw.soap;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWConsole;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.IVWCommand;
import filenet.vw.server.IVWRouter;
import filenet.vw.server.VWLogonCredentials;
import filenet.vw.soap.util.VWSOAPUtils;

import java.rmi.RemoteException;
import java.util.Vector;

/**
 * VWSOAPCommand
 *
 * Implements the IVWCommand and IVWRouter interfaces on the client side
 * by forwarding the calls to a VW SOAP router.
 */
public class VWSOAPCommand implements IVWCommand, IVWRouter {
	private static final String m_className = "VWSOAPCommand";
	
	private static final String SESSION_ID = "sessionId";
	private String              m_router      = "vwrouter";
	private String              m_destination = null;
	/**
	 * -1 means the value has not been fetched yet, so a region reported as -1 is requested again
	 * on every call.
	 */
	private int                 m_isolatedRegion = -1;
	private String              m_serverURL   = null;
	private String              m_serviceURL   = null;
	private String              m_token       = null;
	private String				m_sessionId   = null;
	
	private static Logger logger = Logger.getLogger("filenet.vw.soap");
	private String m_prefix = null;

	/* Cached Class objects of the SOAP parameter types */
   static Class stringClass;
   static Class integerClass;
   static Class byteArrayClass;
   static Class byteArray2DClass;
   static Class intArrayClass;

   /**
	 * Creates an instance of the VWSOAPCommand class.
	 */
	public VWSOAPCommand(VWSOAPRouterURL soapRouterURL, String token) {
		m_router = soapRouterURL.getRouterName();
		m_serverURL = soapRouterURL.getServerURL();
		m_token = token;
		m_prefix = "soapcommand["+m_router+"] ";
		
		try {
			// A missing property leaves the session id null; a SecurityException from the property
			// lookup is swallowed for the same result.
			m_sessionId = System.getProperty(SESSION_ID);
		}
		catch (Exception e) { }
		
		if (logger.isFinest()) {
			logger.finest("VWSOAPCommand", "CTOR1",m_prefix+"sessionId = "+ m_sessionId);
		}
	}

	/**
	 * Used by getSession; it copies the router, server URL, token and session id and changes only
	 * the destination.
	 */
	public VWSOAPCommand(String router, String destination, String serverURL, String token, String sessionId) {
		m_router = router;
		m_destination = destination;
		m_serverURL = serverURL;
		m_token = token;
		m_sessionId = sessionId;
		
		m_prefix = "soapcommand["+m_router+", "+m_destination+"] ";
		
		if (logger.isFinest()) {
			logger.finest("VWSOAPCommand", "CTOR2",m_prefix+"sessionId = "+ m_sessionId);
		}
	}
	
	public void setToken(String token) {
		m_token = token;
	}
	
	/**
	 * sendCommand
	 *
	 * Implements the IVWCommand interface.
	 * Sends the command to the router through the SOAP server.
	 *
	 * @param  RPCnumber   the RPC number to identify which VW task to call
	 * @param  cmd       the byte stream to pass the command data to the VW task
	 * @param  viewId    the unique view id number for a search view object.
	 * @param logonHandles   the VW work space logon handles, all of them.
	 * @param serverIds   the VW work space server id numbers for this command, all of them.
	 * @return             the reply data returned by the router
	 * @exception VWException   if the SOAP call fails
	 */

    public byte[] sendCommand(int RPCnumber, byte[] cmd, int viewId, byte[][] logonHandles, int[] serverIds)
   	throws RemoteException, VWException {
		// The RPC number goes into the method name so that entering and exiting log lines can be
		// matched to the call.
		String m_method = "sendCommand:"+m_prefix+"RPC="+Integer.toString(RPCnumber);
    	try {
            
        	logger.entering(m_className, m_method);

            // The parameter names, values and classes are parallel arrays and have to stay in the
            // same order and the same length; the two Integer slots carry RPCnumber and viewId.
            return (byte[])VWSOAPUtils.invoke( 
            	m_serverURL,
            	"sendCommand",
            	new String[] {
            		"routerName",
            		"destination",
            		"RPCnumber",
            		"cmd",
            		"viewId",
            		"logonHandles",
            		"serverIds",
            	},
                new Object[] { 
            		m_router,
            		m_destination,
            		new Integer(RPCnumber),
            		cmd,
            		new Integer(viewId),
            		logonHandles, 
            		serverIds, 
                },
                new Class[] {
                	stringClass         == null ? (stringClass         = loadClass("java.lang.String")) : stringClass,
                	stringClass         == null ? (stringClass         = loadClass("java.lang.String")) : stringClass,
                	integerClass        == null ? (integerClass        = loadClass("java.lang.Integer")) : integerClass,
                    byteArrayClass      == null ? (byteArrayClass      = loadClass("[B"))  : byteArrayClass,
                    integerClass        == null ? (integerClass        = loadClass("java.lang.Integer")) : integerClass,
                    byteArray2DClass    == null ? (byteArray2DClass    = loadClass("[[B")) : byteArray2DClass,
                    intArrayClass       == null ? (intArrayClass       = loadClass("[I")) : intArrayClass,
                },
                m_token, m_sessionId);
   		} catch (VWException vwe) {
        	// A VWException is rethrown unchanged, so only other failures get wrapped with the
        	// generic message key.
        	throw vwe;
        } catch (Exception e) {
    		// Wrapping keeps only the message text, and the original stack trace is lost.
    		throw new VWException("soap.soapCommand.sendCommand", "{0}", e.getMessage());
        }
        finally {
        	logger.exiting(m_className, m_method);
        }
    }

	/**
	 * Not applicable on client side.
	 */
	public Vector getProperties()
	throws java.rmi.RemoteException {
		throw new java.rmi.RemoteException("Not applicable");
	}

	/**
	 * Not applicable on client side.
	 */
	public boolean getLoggingState()
	throws java.rmi.RemoteException {
		throw new java.rmi.RemoteException("Not applicable");
	}

	/**
	 * Not applicable on client side.
	 */
	public void setLoggingState(boolean logState)
	throws java.rmi.RemoteException {
		throw new java.rmi.RemoteException("Not applicable");
	}

	/**
	 * Not applicable on client side.
	 */
	public boolean getTracingState()
	throws java.rmi.RemoteException {
		throw new java.rmi.RemoteException("Not applicable");
	}

	/**
	 * Not applicable on client side.
	 */
	public void setTracingState(boolean state)
   	throws RemoteException {
		throw new java.rmi.RemoteException("Not applicable");
	}

	/**
	 * Not applicable on client side.
	 */
	public int getRunState()
   	throws RemoteException {
		throw new java.rmi.RemoteException("Not applicable");
	}

	/**
	 * Gets a new client class instance.
	 */
	public IVWCommand getSession(String destination)
	throws RemoteException, VWException {
		if (logger.isFinest()) {
			logger.finest("VWSOAPCommand", "getSession", m_prefix+"want a new VWSOAPcommand, dest="+destination);
		}
			
		return new VWSOAPCommand(m_router, destination, m_serverURL, m_token, m_sessionId);
	}

	/**
	 * Not applicable on client side.
	 */
	public IVWCommand[] getAllServers(String aServiceName)
	throws RemoteException, VWException {
		throw new java.rmi.RemoteException("Not applicable");
	}

	/**
	 * Returns the VW router name.
	 */
	public String getRouterName()
	throws java.rmi.RemoteException {
		return m_router;
	}

	/**
	 * Not applicable on client side.
	 */
	public int getRouterPort()
	throws java.rmi.RemoteException {
		throw new java.rmi.RemoteException("Not applicable");
	}

	/**
	 * Not applicable on client side.
	 */
	public int getPPMPort()
	throws java.rmi.RemoteException {
		throw new java.rmi.RemoteException("Not applicable");
	}

	/**
	 * Not applicable on client side.
	 */
	public int getBrokerPort()
	throws java.rmi.RemoteException {
		throw new java.rmi.RemoteException("Not applicable");
	}

	/**
	 * Not applicable on client side.
	 */
	public int getRMIBacklog()
	throws java.rmi.RemoteException {
		throw new java.rmi.RemoteException("Not applicable");
	}

	/**
	* Not applicable on client side.
	* @param console	the console to be registered for live messages.
	*/
	public void registerConsole(IVWConsole console)
	throws RemoteException {
		throw new java.rmi.RemoteException("Not applicable");
	}

	/**
	* Not applicable on client side.
	*/
	public void unRegisterConsole(IVWConsole console)
	throws RemoteException {
		throw new java.rmi.RemoteException("Not applicable");
	}
	
	/**
	 * Gets the service URL from the router, caching it.
	 */
	public String getServiceURL()
	throws RemoteException {
		// The first successful reply is cached for the lifetime of this instance, and later calls
		// never reach the server.
		if (m_serviceURL == null) {
			try {
				logger.entering(m_className, "getServiceURL");
				
				m_serviceURL = (String)VWSOAPUtils.invoke(
					m_serverURL,
					"getServiceURL",
					new String[] { "routerName" },
					new Object[] { m_router }, 
					new Class[] { stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass  },
                	m_token, m_sessionId);
        	} catch (Exception e) {
            	// On failure nothing is cached, so the next call tries the server again.
            	throw new RemoteException("Failed to get service URL", e);
			}
      	}
		
		logger.exiting(m_className, "getServiceURL", m_serviceURL);
		return m_serviceURL;
	}
	
	/**
	 * Gets the isolated region number from the router, caching it.
	 */
	public int getIsolatedRegion()
	throws RemoteException {
		// This cache depends on the -1 sentinel; if invoke returns null, calling intValue throws
		// and the failure is reported as a RemoteException.
		if (-1 == m_isolatedRegion) {
		 	try {
				Integer i = (Integer)VWSOAPUtils.invoke(
					m_serverURL,
					"getIsolatedRegion",
					new String[] {"routerName" },
					new Object[] { m_router },
					new Class[] { stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass },
					m_token, m_sessionId);
				
				m_isolatedRegion = i.intValue();
        	} catch (Exception e) {
            	throw new RemoteException("Failed to get isolated region", e);
        	}
		}
		
		logger.exiting(m_className, "getIsolatedRegion", Integer.toString(m_isolatedRegion));
		return m_isolatedRegion;
	}
	
	/**
	 * Not applicable on client side.
	 */
	public void stop()
	throws RemoteException, VWException {
		throw new RemoteException("Not applicable");
	}

	/**
	 * Not applicable on client side.
	 */
	public long getConnectRetryTime()
	throws RemoteException {
		throw new RemoteException("Not applicable");
	}

	/**
	 * Not applicable on client side.
	 */
	public void setConnectRetryTime(long retrytime)
	throws RemoteException {
		throw new RemoteException("Not applicable");
	}
	
	/**
	 * Not applicable on client side.
	 */
	public void setDebugLevel(int debugOn)
	throws RemoteException {
		throw new RemoteException("Not applicable");
	}
	
	/**
	 * Not applicable on client side.
	 */
	public int getDebugLevel()
	throws RemoteException{
		throw new RemoteException("Not applicable");
	}
	
	public String getToken(String name, String id) 
	throws RemoteException, VWException {
		throw new VWException("soap.VWSOAPCommand.getToken", "Not applicable.");
	}
	
	public IVWConsoleHandler getConsoleHandler() throws RemoteException {
		throw new RemoteException("Not applicable");
	}
	
	/** 
	 * Clean up session
	 */
	protected void cleanup() {
		try {
			// Only the session id is passed, with no token or parameters, and any failure is
			// ignored so that finalization cannot throw.
			VWSOAPUtils.invoke(
				m_serverURL,
				"cleanup",
				null,
				null, 
				null,
            	null, m_sessionId);
		}
	    catch (Exception e) {}
	}
	
	/**
	 * Runs whenever the garbage collector reclaims the object, so each VWSOAPCommand, including
	 * those made by getSession, triggers its own cleanup call.
	 */
	protected void finalize() { 
		cleanup();
	}
	
	public VWLogonCredentials getAuthorization(String identifier) 
	throws RemoteException, VWException {
		String method = "getAuthorization";
		throw new VWException(
			"notImplemented",
			"{0} Should not be here!! This function is not implemented!",
            method);
	}
	
    static Class loadClass(String className) {
       try {
          return Class.forName(className);
       } catch (ClassNotFoundException e) {
          throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
       }
    }
	
}
