/*
 * Client-side command object that turns each simulation operation into a remote call through
 * VWSIMSOAPUtils.invoke, sending the URL and token from the constructor and a session id read once
 * from the IDM factory's properties. Each public method logs entry, builds parallel arrays of
 * parameter names, values and classes, casts the returned Object to the type it expects, and logs
 * exit. On failure it logs the throw and rethrows the exception. The guid returned by
 * startSimulation is the key that the per-simulation methods take. When the object is finalized,
 * cleanup sends a last call that carries only the session id.
 */
package filenet.sim.appserver;

import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;

public class VWSIMCommand implements IVWSIMCommand
{
	// constants

	protected static Logger logger = Logger.getLogger("filenet.sim.appserver");
	/**
	 * Every log call uses this as its source class name, paired with a per-call method label.
	 */
	private static String m_className = "VWSIMCommand";

	// members..

	private String m_url = null;
	private String m_token = null;
	/**
	 * Stays null if the property lookup in the constructor fails, and that null is then sent with
	 * every later invoke.
	 */
	private String m_sessionId = null;



	public VWSIMCommand(String url, String token)
	{
		m_url = url;
		m_token = token;


		// A failure here is printed and swallowed, so construction always completes even without a
		// session id.
		try
		{
			m_sessionId = (String) VWIDMBaseFactory.instance().getProperties().getProperty("sessionId");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}	
	}

	public String getUrl()
	{
		return m_url;
	}


	public String startSimulation(String scenarioXML, String optionsXML) throws java.rmi.RemoteException ,Exception
	{
		String m_method = "startSimulation";

		String simGuid = null;

		Object result = null;
		try
		{
			logger.entering(m_className, m_method);


			// The three arrays must have the same length and stay aligned by index: name i
			// describes value i, whose type is class i.
			result =  VWSIMSOAPUtils.invoke(	m_url, 
					"startSimulation",
					new String []{"scenarioXML", "optionsXML"},
					new Object []{scenarioXML, optionsXML}, 
					new Class [] {String.class, String.class},m_token,m_sessionId);

			// A null result gives a null guid, and a non-String result throws ClassCastException,
			// which the catch below logs and rethrows.
			simGuid = (String) result;

			logger.exiting(m_className, m_method);
			return simGuid;

		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw e;
		}

	}


	public void stopSimulation(String simGuid) throws java.rmi.RemoteException ,Exception
	{
		// The guid is added to the log label so the entries for each simulation can be told apart,
		// for example "stopSimulation:abc".
		String m_method = "stopSimulation:" + simGuid;
		try
		{
			logger.entering(m_className, m_method);

			VWSIMSOAPUtils.invoke(	m_url, 
					"stopSimulation",
					new String []{"simGuid"},
					new Object []{simGuid}, 
					new Class [] {String.class},m_token,m_sessionId);

			logger.exiting(m_className, m_method);

		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw e;
		}
	}


	public int getStatus(String simGuid) throws java.rmi.RemoteException ,Exception
	{
		String m_method = "getStatus:" + simGuid;

		int status = 0;

		try
		{
			logger.entering(m_className, m_method);

			Object result = null;

			result =  VWSIMSOAPUtils.invoke(	m_url, 
					"getStatus",
					new String []{"simGuid"},
					new Object []{simGuid}, 
					new Class [] {String.class},m_token,m_sessionId);

			// Unboxing throws NullPointerException on a null result and ClassCastException on a
			// non-Integer result, and both are rethrown, so the initial 0 is never returned after
			// a failed call.
			status = ((Integer)result).intValue();

			logger.exiting(m_className, m_method);

		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw e;
		}

		return status;
	}

	/**
	 * Sends no parameter arrays and a null token, only the session id. Any failure is swallowed,
	 * so running it from finalize never throws.
	 */
	protected void cleanup()
	{
		String m_method = "cleanup";
		try
		{
			logger.entering(m_className, m_method);

			VWSIMSOAPUtils.invoke(	m_url, 
					"cleanup",
					null,null,null, null,m_sessionId);
			logger.exiting(m_className, m_method);

		}
		catch (Exception e)
		{
			// ignore exception
		}
	}


	// reads up to maxRecords records of the simulation for the given client ID context
	public byte[][] readSimulationData(String simGuid, String clientIDContext, int maxRecords) throws java.rmi.RemoteException ,Exception
	{
		String m_method = "readSimulationData:" + simGuid;
		Object result = null;

		byte[][] data = (byte[][]) null;

		try
		{

			// This check runs before logger.entering, so a missing context is logged through
			// throwing with no matching entering entry.
			if (clientIDContext == null)
			{
				throw new Exception("need to initialized the Client ID Context..");
			}


			logger.entering(m_className, m_method);

			// maxRecords is boxed because the values travel as Objects, with Integer.class
			// declared as their type.
			result =  VWSIMSOAPUtils.invoke(	m_url, 
					"readSimulationData",												    
					new String []{"simGuid", "clientIDContext", "maxRecords"},
					new Object []{simGuid, clientIDContext, new Integer(maxRecords)},
					new Class []{String.class, String.class, Integer.class},m_token,m_sessionId);


			data = (byte[][])result;

			logger.exiting(m_className, m_method);
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw e;
		}

		return data;
	}

	public void startPublish(String simGuid) throws java.rmi.RemoteException ,Exception
	{
		String m_method = "startPublish:" + simGuid;
		try
		{
			logger.entering(m_className, m_method);
			// startPublish and stopPublish call the same remote operation, publishData, and differ
			// only in startOrStop: 1 here and 0 in stopPublish.
			VWSIMSOAPUtils.invoke(	m_url,
					"publishData", 
					new String [] { "startOrStop", "simGuid" },
					new Object [] { new Integer(1), simGuid }, 
					new Class [] {Integer.class, String.class},m_token,m_sessionId);
			logger.exiting(m_className, m_method);
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw e;
		}
	}

	public void stopPublish(String simGuid) throws java.rmi.RemoteException ,Exception
	{
		String m_method = "stopPublish:" + simGuid;
		try
		{
			logger.entering(m_className, m_method);
			VWSIMSOAPUtils.invoke(	m_url,
					"publishData", 
					new String [] { "startOrStop", "simGuid" },
					new Object [] { new Integer(0), simGuid }, 
					new Class [] {Integer.class, String.class},m_token,m_sessionId);
			logger.exiting(m_className, m_method);
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw e;
		}
	}

	/**
	 * The byte[] token parameter is separate from the m_token field, and both are sent: one as a
	 * named argument, the other with the call itself.
	 */
	public byte[] getPublishedSimulations(String user,byte[] token,int maxRecords) throws java.rmi.RemoteException ,Exception

	{
		String m_method = "getPublishedSimulations:" + user;
		try
		{
			logger.entering(m_className, m_method);
			byte[] queryResult = null;
			Object result =  VWSIMSOAPUtils.invoke(	m_url, "getPublishedSimulations",												    
					new String []{"user", "token", "maxRecords"},
					new Object []{user, token, new Integer(maxRecords)},
					new Class []{String.class, byte[].class, Integer.class},m_token,m_sessionId);
			queryResult = (byte[])result;
			logger.exiting(m_className, m_method);

			return queryResult;	
		}

		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw e;
		}

	}

	public void deletePublishedData(byte[] publishedSimulations) throws java.rmi.RemoteException ,Exception
	{
		String m_method = "deletePublishedData";
		try
		{
			logger.entering(m_className, m_method);
			VWSIMSOAPUtils.invoke(	m_url,	"deletePublishedData",
					new String [] { "publishedSimulations" },
					new Object [] { publishedSimulations}, 
					new Class [] {byte[].class},m_token,m_sessionId);
			logger.exiting(m_className, m_method);
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw e;
		}

	}


	/**
	 * Runs only when the garbage collector finalizes this object, so the timing of the cleanup
	 * call is not predictable.
	 */
	protected void finalize()
	{
		cleanup();
	}


	public String getStatistics(String simGuid) throws java.rmi.RemoteException ,Exception
	{
		String m_method = "getStatistics:" + simGuid;

		String stats = null;

		try
		{
			logger.entering(m_className, m_method);

			Object p = null;

			stats = (String) VWSIMSOAPUtils.invoke(	m_url,
					"getStatistics",
					new String []{"simGuid"},
					new Object []{simGuid}, 
					new Class [] {String.class},
					m_token,m_sessionId);

			// Checking isFinest first avoids building the concatenated stats string when finest
			// logging is off.
			if (logger.isFinest())
				logger.finest(m_className, m_method, "stats=" + stats);

			logger.exiting(m_className, m_method);
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			throw e;
		}

		return stats;
	}

}
