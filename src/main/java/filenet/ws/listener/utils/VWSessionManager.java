/*
 * Caches logged-on VWSession objects in a Hashtable keyed by name, password, connection point name
 * and CE URI, inside one instance created when the class loads. The public static methods delegate
 * to that instance's synchronized methods. A background thread started by the constructor sleeps
 * m_timeOut milliseconds between scans, takes the same lock, and logs off and removes each session
 * idle at least that long. Every cache hit refreshes the session's timestamp, and releaseResources
 * stops the thread and logs off all cached sessions.
 */
package filenet.ws.listener.utils;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.logging.Logger;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/** 
 * The Manager that holds the PEWSSessions.
 * 
 */
public class VWSessionManager 
{
	protected static Logger logger = Logger.getLogger("filenet.ws.utils");
	protected static final String m_className = "VWSessionManager";
	
	/**
	 * Pairs one logged-on VWSession with its last-use time; m_id serves only as a logging tag, so
	 * user a on connection point CP gives PEWSSession:a[CP].
	 */
	private class PEWSSession
	{
		private String m_id;
		private VWSession m_vwSession;
		private long m_timeStamp;

		public PEWSSession(String inUserName, String inPassword, String inCPName, String ceURI) throws VWException
		{
			m_id = "PEWSSession:";
			
			m_id += inUserName + "[" + inCPName + "]";
			
			logger.entering(m_className, m_id);
			
			m_vwSession = new VWSession(); 
			if(ceURI != null)
				m_vwSession.setBootstrapCEURI(ceURI);
			// If logon throws, touch is skipped and the exception leaves _getVWSession before the
			// put, so a failed logon is never cached.
			m_vwSession.logon(inUserName, inPassword, inCPName);
			logger.exiting(m_className, m_id);
			
			touch();
		}
		
		public VWSession getVWSession(boolean verified) throws VWException
		{
			// Every fetch resets the idle clock; verified would add a fetchQueueNames round trip,
			// but every caller in this class passes false.
			touch();
			if(verified)
				this.m_vwSession.fetchQueueNames(1);
			return m_vwSession;
		}

		public boolean expired()
		{
			// Reads the manager's current m_timeOut: at 20 minutes, a session last used 25 minutes
			// ago counts as expired and is logged off here, so the caller must drop it from the
			// cache.
			boolean bExpired = (new Date().getTime() - m_timeStamp) >= m_timeOut;
			if(bExpired)
			{
				logger.finest(m_className, m_id, "expired.");
				releaseVWSession();
			}
			return bExpired;
		}	
		
		public void releaseVWSession()
		{
			try
			{
				if(this.m_vwSession != null)
				{
					logger.finest(m_className, m_id, "Logging off.");
					this.m_vwSession.logoff();
				}
				m_vwSession = null;
			}
			catch(Throwable anyEx)
			{
				// do nothing - throw out any errors during this release
			}
		}
		
		protected void touch()
		{
			m_timeStamp = new Date().getTime(); 
		}
		
	}

    private Thread m_monitorThread = new Thread(new Runnable()
    {
        public void run()
        {
            try 
            {
                while(true)
                {
                   // Sleeps outside the lock; a session used just after one scan is slightly under
                   // one period idle at the next scan, so it is removed only at the scan after
                   // that, nearly two periods later. An interrupt, or a negative timeout, makes
                   // sleep throw, which ends the loop.
                   Thread.sleep(m_timeOut);
                   synchronized(VWSessionManager.this)
                   {
                   Enumeration keyList = m_sessionList.keys();
                   while(keyList.hasMoreElements())
                   {
                	   Object theKey = keyList.nextElement();
                       PEWSSession aPEWSSession = (PEWSSession)m_sessionList.get(theKey);
                       if(aPEWSSession.expired())
                           m_sessionList.remove(theKey);
                       aPEWSSession = null;
                   }
                   }
                }
            } // Thread.sleep terminates with Exception
            catch(Exception ex)
            {
            }
        }
        
    });
	
    protected synchronized void cleanup()
    {
        // Stops the monitor first; afterwards, nothing expires sessions that later calls still
        // cache.
        m_monitorThread.interrupt();
        Enumeration keyList = m_sessionList.keys();
        while(keyList.hasMoreElements())
        {
     	   Object theKey = keyList.nextElement();
            PEWSSession aPEWSSession = (PEWSSession)m_sessionList.get(theKey);
            aPEWSSession.releaseVWSession();
            m_sessionList.remove(theKey);
            aPEWSSession = null;
        }    	
    }
    
	protected synchronized void _setTimeOut(long timeOut)
	{
		m_timeOut = timeOut;
		logger.finest(m_className, "_setTimeOut", Long.toString(timeOut) + " ms.");
	}
	
	protected synchronized VWSession _getVWSession(String name, String pw, String cpName, String ceURI, boolean createIt, boolean fromPEWSI) throws VWException
	{
		String key = null;
		if (name != null && pw != null)
			key = (fromPEWSI ? "PEWS_" : "") + name + "_" + pw + "_" + cpName + "_" + ceURI;
		
		if (key != null && m_sessionList.containsKey(key))
		{
			try
			{			
				PEWSSession aSession = (PEWSSession)m_sessionList.get(key);
				return aSession.getVWSession(false /* don't do fetchQueueNames */);
			}
			catch(Exception e)
			{
				logger.finest(m_className, "_getVWSession", "Ex=" + e.getMessage() + ", Retrying.");
			}
		}
		
		if(createIt)
		{
			PEWSSession aSession = null;
			// The session logs on with null credentials, and it is cached under a key kept
			// apart from sessions logged on with the caller's name and password.
			if(fromPEWSI)
			{
				// don't pass in the name and pw
				aSession = new PEWSSession(null, null, cpName, ceURI);
			}		
			else
				aSession = new PEWSSession(name, pw, cpName, ceURI);
			
			if (key != null)
				m_sessionList.put(key, aSession);
			return aSession.getVWSession(false /* don't do fetchQueueNames */);
		}
		else
			return null;
	}	
	
	private Hashtable m_sessionList = new Hashtable();
	/**
	 * Twenty minutes in milliseconds, the unit of both Date.getTime and Thread.sleep.
	 */
	private long m_timeOut = 20 * 60 * 1000; // default
	

	protected static VWSessionManager gInstance = null;
	
	static // Class Constructor
	{
		gInstance = new VWSessionManager();
	}
	
	protected VWSessionManager()
	{
		// Started here, after all field initializers have run, because the thread reads m_timeOut
		// and m_sessionList, which are declared after it.
		m_monitorThread.start();
	}
		
	// public static methods.
	public static void setTimeOut(long timeout)
	{
		// Expiry checks use the new value at once, but the monitor's current sleep keeps its old
		// length.
		gInstance._setTimeOut(timeout);
	}
	
	
	public static VWSession getVWSession(String name, String pw, String cpName) throws VWException
	{
		// no ceURI given - use the default
		return getVWSession(name, pw, cpName, null);
	}	

	public static VWSession getVWSession(String name, String pw, String cpName, String ceURI) throws VWException
	{
		return gInstance._getVWSession(name, pw, cpName, ceURI, true /* createIt */, false /* fromPEWSI */);
	}	
	
	public static VWSession getVWSessionFromCache(String name, String pw, String cpName, String ceURI) throws VWException
	{
		// Never logs on: returns null on a cache miss or when the name or password is null.
		return gInstance._getVWSession(name, pw, cpName, ceURI, false /* createIt */, false /* fromPEWSI */);
	}	  
		  
	
	public static VWSession getVWSessionInPEWS(String name, String pw, String cpName, String ceURI) throws VWException
	{
		return gInstance._getVWSession(name, pw, cpName, ceURI, true /* createIt */, true /* fromPEWSI */);
	}	
	
	public static void releaseResources()
	{
		gInstance.cleanup();
	}	
}
