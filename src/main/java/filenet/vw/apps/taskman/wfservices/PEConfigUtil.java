/*
 * Caches the Process Engine configuration: farm and per-server properties, servers, load
 * balancers, languages, isolated regions, RDB objects and tablespaces in use. refresh builds the
 * ConfigUtils connection and fills every cache; it must succeed before the setters and region
 * operations, which all use that connection. Getters return clones or copies, so callers edit
 * their own objects and hand them back to a setter. Most setters call the server first and change
 * the cache only when that call returns normally. Any failure in refresh empties the cache through
 * clear and is rethrown as a VWException.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.ConfigUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class PEConfigUtil
{
	/**
	 * Supplies optional host and port overrides and is handed to every region it creates.
	 */
	private VWWorkflowServicesNode m_node = null;
	/**
	 * Null until refresh; clear sets it back to null.
	 */
	private ConfigUtils m_configUtil = null;
	private List m_servers = new ArrayList();
	private HashMap m_languages = new HashMap();
	/**
	 * Used as a set: key and value are both the load balancer name.
	 */
	private HashMap m_loadBalancers = new HashMap();
	/**
	 * Keyed by Integer region number.
	 */
	private HashMap m_regions = new HashMap();
	private PEProperties m_farmProps = null;
	private HashMap m_serverProps = new HashMap();
	/**
	 * RDB entries for the default tablespace, keyed by their full dotted key.
	 */
	private HashMap m_defaultRDBs = new HashMap();
	private ArrayList m_defaultTablespaceInUse = new ArrayList();
	/**
	 * Stays -1 until refresh parses a port; clear keeps it, so the error message still names the
	 * port last tried.
	 */
	private int m_port = -1;
	/**
	 * True only after a refresh finishes every step.
	 */
	private boolean m_bConfigFetched = false;
	
    private String m_className = PEConfigUtil.class.getName();
    protected Logger logger = Logger.getLogger("filenet.vw.apps.taskman");


    public PEConfigUtil(VWWorkflowServicesNode node)
    {
    	super();
    	
    	// construct a configuration utility with empty properties
    	m_node = node;
    	clear();
    	
    }
	    
	    
    /**
     * This is intended to refresh the config util with the latest values from the server
     */
    public synchronized void refresh(String strPort) throws VWException
    {
		String method = "refresh";
    	
		try
		{
	    	String host = "localhost";
			// A non-numeric strPort throws here and ends up in the catch below, which clears the
			// cache.
			m_port = Integer.parseInt(strPort);
	
			// the node's PEIOR host and port, if set, override the defaults
			if (m_node != null)
			{
				String tempHost = m_node.getProperty("TaskManager.ProcessService.PEIORHost");
				if (tempHost != null)
					host = tempHost;
				
		  		String tempPort = m_node.getProperty("TaskManager.ProcessService.PEIORPort");
				if (tempPort != null)
				{
					try
					{
						// An unparsable node port is ignored, so the strPort value stays in use.
						m_port = Integer.parseInt(tempPort);
					}
					catch (Exception e)
					{
					}
				}
			}
			
			// A new connection on each refresh replaces the previous one.
			m_configUtil = new ConfigUtils(host, m_port);
			logger.fine(m_className, method, "Calling vwior to fresh, host=" + host + ", port=" + m_port);
	
			// Get the Farm config info
			m_farmProps = new PEProperties(m_configUtil.getFarmConfig());
	
			// Get the Server list and config info
			ConfigUtils.ServerInfo [] serverList = m_configUtil.getServerList();
			// These three caches are emptied before refilling, so entries no longer on the server
			// disappear.
			m_serverProps.clear();
			m_servers.clear();
			m_loadBalancers.clear();
			if (serverList != null)
			{
				for (int x = 0 ; x < serverList.length ; x++)
				{
					// Deleted entries are skipped whatever their category.
					if(serverList[x].getType() == ConfigUtils.ServerInfo.DELETED)
					{
						continue;
					}
					else if (serverList[x].getCat() == ConfigUtils.ServerInfo.SVR)
					{
						String serverName = serverList[x].getName();
						// One extra server request per SVR entry to fetch its own properties.
						PEProperties props = new PEProperties(m_configUtil.getServerConfig(serverName));
						m_serverProps.put(serverName, props);
						m_servers.add(serverList[x]);
					}
					else if (serverList[x].getCat() == ConfigUtils.ServerInfo.BAL)
					{
						m_loadBalancers.put(serverList[x].getName(), serverList[x].getName());
					}
				}	
			}
	
			// Get the list of languages configured
			m_languages.clear();
			ConfigUtils.LanguageInfo [] languages = m_configUtil.getLanguageList();
			if (languages != null)
			{
				for (int x = 0 ; x < languages.length ; x++)
				{
					m_languages.put(languages[x].name, new PELanguageInfo(languages[x]));
				}	
			}
			// Get the list of isolated regions
			m_regions.clear();
			ConfigUtils.IsolatedRegionInfo [] regions = m_configUtil.getIsolatedRegionList();
			if (regions != null)
			{
				// Make one large request to PE for all regions' RDBs first,
				// then add them to the regions
				for (int x = 0 ; x < regions.length ; x++)
				{
					// Regions must be cached before the RDB and tablespace steps below, which find
					// them by number and only log entries whose region is missing.
					m_regions.put(new Integer(regions[x].number), new PEIsolatedRegion(regions[x], m_node));
				}	
			}
			
			// fetch region RDBs and default RDB to initialize the PEconfig
            m_defaultRDBs.clear();
			HashMap rdbs = m_configUtil.getRDBObjects();
			Iterator i = rdbs.keySet().iterator();
			while (i.hasNext())
			{
				String key = (String)i.next();
				// the key is named like <server-name>.<numeric-region>.<rdb-name>
				// or <server-name>.<rdb-name> if using default tablespace
				// we need to pick out the tablespace region to add it to the cached reference
				StringTokenizer st = new StringTokenizer(key, ".", false);
				// Example: "srv.3.myrdb" goes to region 3, while "srv" has no second token and
				// goes to the default RDBs. A key like "srv.myrdb" gets a non-numeric second token
				// and also goes to the default RDBs.
				if (st.hasMoreTokens())
					st.nextToken(); // skip the server name
				if (st.hasMoreTokens())
				{
					String strReg = st.nextToken();
					
					try
					{
						//if this is not an integer, this will throw an exception, otherwise the key is an RDB object
						//for an isolated region
						int regNumber = Integer.parseInt(strReg);
						// For "srv.3.myrdb" the RDB value goes into region 3's RDB set; if region
						// 3 is not cached the entry is logged and dropped.
						PEIsolatedRegion region = getInternalRegion(regNumber);
						if (region != null)
						{
							region.getRDBObjects().initValue(key, (String)rdbs.get(key));
						}
						else
						{
							logger.fine(m_className, method, "RDB object associated with invalid region: "+key);
						}
					}
					catch (NumberFormatException nfe)
					{
						//the key is an RDB object for the default tablespace
						logger.fine("Invalid RDB object: "+key);
						m_defaultRDBs.put(key, rdbs.get(key));
					}
										
				}
				else
				{
					m_defaultRDBs.put(key, rdbs.get(key));
				}
			}
			
			// fetch region tablespaces in use and default tablespace in use to initialize the PEconfig
			HashMap tsInUse = m_configUtil.getTableSpacesInUse();
			Iterator tsIterator = tsInUse.keySet().iterator();
			while (tsIterator.hasNext())
			{
				Integer regionNumber = (Integer)tsIterator.next();
				ArrayList ts = (ArrayList)tsInUse.get(regionNumber);
				// Region number 0 stands for the default tablespace rather than an isolated
				// region.
				if (regionNumber.intValue() == 0)
				{
					m_defaultTablespaceInUse = ts;		
				}
				else
				{
					PEIsolatedRegion region = getInternalRegion(regionNumber.intValue());
					if (region != null)
					{
						region.initTableSpaceInUse(ts);
					}
					else
					{
						logger.fine(m_className, method, "Tablespaces in use associated with invalid region: "+regionNumber.intValue());
					}
				}
			}
			
			
			m_bConfigFetched = true;
		}
		catch (Exception e)
		{
			// Clearing before throwing makes hasValidConfiguration report false and leaves no
			// partly fetched data behind.
			clear();
			throwVWException(e);
		}
    }
    
    
    public boolean hasValidConfiguration()
    {
    	return m_bConfigFetched;
    }

	public synchronized ConfigUtils.ServerInfo[] getServers()
	{
		// Holds only the SVR entries, excluding deleted ones, from the last refresh.
		return (ConfigUtils.ServerInfo[])m_servers.toArray(new ConfigUtils.ServerInfo[m_servers.size()]); 			
	}
	
	public synchronized PEProperties getFarmProperties()
	{
		// A clone, so edits stay on the caller's copy until passed to setFarmProperties.
		if (m_farmProps != null)
			return (PEProperties)m_farmProps.clone();
		else
			return null;
	}

	public synchronized void setFarmProperties(PEProperties props) throws VWException
	{
       	String method = "setFarmProperties";

    	try
    	{
    		// If the server call throws, the cached properties stay unchanged; the cached clone
    		// has its dirty flag cleared, but the caller's object keeps its own.
    		m_configUtil.setFarmConfig(props.getProperties());
    		m_farmProps = (PEProperties)props.clone();
    		m_farmProps.clearDirty();
    	}

    	catch (Exception e)
    	{
			throwVWException(e);
    	}
	}

	public synchronized PEProperties getServerProperties(String serverName)
	{
		if (serverName == null)
			return null;
		
		// Returns null for a null or unknown server name.
		PEProperties props = (PEProperties)m_serverProps.get(serverName);
		if (props != null)
			props = (PEProperties)props.clone();
		
		return props;
	}
	
	public synchronized void setServerProperties(String serverName, PEProperties props) throws VWException
	{
       	String method = "setServerProperties";

    	try
    	{
    		m_configUtil.setServerConfig(serverName, props.getProperties());
    		PEProperties clone = (PEProperties)props.clone();
    		clone.clearDirty();
    		m_serverProps.put(serverName, clone);
    	}

    	catch (Exception e)
    	{
			throwVWException(e);
    	}
	}

	public synchronized HashMap getDefaultRDBObjects()
	{
		return (HashMap)m_defaultRDBs.clone();
	}
	
	public synchronized ArrayList getDefaultTablespaceInUse()
	{
		return (ArrayList)m_defaultTablespaceInUse.clone();
	}
	
	public synchronized void setDefaultRDBObjects(HashMap rdbs) throws Exception
	{
       	String method = "setDefaultRDBObjects";

    	try
    	{
    		logger.fine(m_className, method, "Setting RDB objects for default tablespace.");
    		// Region 0 addresses the default tablespace, matching the numbering used in refresh.
    		m_configUtil.setRDBObjects(0, rdbs);
    		// The cache is replaced by the new entries, so keys absent from rdbs are dropped.
    		m_defaultRDBs.clear();
    		m_defaultRDBs.putAll((HashMap)rdbs.clone());
    	}

    	catch (Exception e)
    	{
			throwVWException(e);
    	}
	}
	
	public synchronized void setRegionProperties(PEIsolatedRegion region) throws VWException
	{
       	String method = "setRegionProperties";
		
       	logger.fine(m_className, method, "Setting properties for region "+region.getNumber());
       		
		PEIsolatedRegion internalReg = null;
       	
       	try
       	{
       		// An unknown region number is cached as a new region before any server call is made.
       		internalReg = getInternalRegion(region.getNumber());
       		
       		if (internalReg == null)
       		{
       			// this is a new region
       			internalReg = new PEIsolatedRegion(region.getNumber(), m_node);
       			m_regions.put(new Integer(region.getNumber()), internalReg);
       		}       	
       		// RDB objects go to the server only when the caller's copy is dirty; the cache then
       		// gets a clone so the caller's later edits stay separate.
       		if (region.getRDBObjects().isDirty())
       		{      			
       			HashMap rdbs = region.getRDBObjects().getRDBObjectsAsMap();
       			m_configUtil.setRDBObjects(region.getNumber(), rdbs);

       			
       			// promote the rdb objects to the internal control, make a copy here
       			VWRegionRDBObjects newRDBs = (VWRegionRDBObjects)region.getRDBObjects().clone();
       			internalReg.setRDBObjects(newRDBs);
       		}
            // A backup change is sent only when the caller's region has backup enabled and the
            // flag changed.
            if (region.isBackupEnabled() && region.isBackupEnabledDirty())
            {
            	m_configUtil.enableRegionBackup(region.getNumber());
            	internalReg.setBackupEnabled(region.isBackupEnabled());
            }
            
            // Whenever the password changed, it is sent, even when the new value is null.
            if (region.isPasswordDirty())
            {
            	m_configUtil.setIsolatedRegionAttributes(region.getNumber(), region.getPassword());
            }
        	    	
       	}
       	finally
       	{
       		// Runs even when a server call fails; it clears the cached region's flags, not those
       		// of the caller's region.
       		if (internalReg != null)
       		{
       			internalReg.clearDirty();
       		}
       	}       	
	}

	public void lockRegionForBackup(int regionNumber) throws Exception
	{
		logger.fine(m_className, "lockRegion", "Locking region "+regionNumber);
		
		// The cached lock status is updated only after the server call returns; the region must
		// already be cached.
		m_configUtil.lockRegion(regionNumber);
		PEIsolatedRegion reg = getInternalRegion(regionNumber);
		reg.initLockedStatus(true);
        
	}

	public void unlockRegion(int regionNumber) throws Exception
	{
		logger.fine(m_className, "unlockRegion", "Unocking region "+regionNumber);
		
		m_configUtil.unlockRegion(regionNumber);
		PEIsolatedRegion reg = getInternalRegion(regionNumber);
		reg.initLockedStatus(false);
        
	}
	
	public void deleteRegion(int regionNumber) throws Exception
	{
		logger.fine(m_className, "deleteRegion", "Deleting region "+regionNumber);
		
		// The cached region stays in m_regions until the next refresh rebuilds the cache.
		m_configUtil.deleteRegion(regionNumber);
	}

	public synchronized String[] getLoadBalancers()
	{
		return (String[])m_loadBalancers.keySet().toArray(new String[m_loadBalancers.size()]);
	}

	public synchronized boolean setLoadBalancers(String [] loadBalancers) throws VWException
	{
		boolean bChanged = false;

		try
		{
			if (loadBalancers != null)
				Arrays.sort(loadBalancers);

			// Pass one removes cached names missing from the input; pass two adds new ones.
			// Example: cache {A, B} and input [C, A] remove B and add C, returning true.
			for (Iterator i = m_loadBalancers.keySet().iterator(); i.hasNext();)
			{
				String name = (String)i.next();
				if (loadBalancers == null || Arrays.binarySearch(loadBalancers, name) < 0)
				{
					m_configUtil.removeLoadBalancer(name);
					i.remove();
					bChanged = true;
				}
			}

			if (loadBalancers != null)
			{
				for (int x = 0; x < loadBalancers.length; x++)
				{
					String name = loadBalancers[x];
					// Names already cached are skipped, so a name repeated in the input is added
					// once.
					if (!m_loadBalancers.containsKey(name))
					{
						m_configUtil.setLoadBalancerName(name);
						m_loadBalancers.put(name, name);
						bChanged = true;
					}
				}	
			}
		}
		catch (Exception e)
		{
			throwVWException(e);
		}

		// True when at least one add or remove was sent to the server.
		return bChanged;
	}

	public synchronized String[] getLocaleNames()
	{
		return (String[])m_languages.keySet().toArray(new String[m_languages.size()]);
	}
	
	public synchronized boolean isLocaleConfigured(String localeName)
	{
		return m_languages.containsKey(localeName);
	}
	
	public synchronized PELanguageInfo getLanguage(String localeName)
	{
		// Expects a configured locale name; check isLocaleConfigured first.
		return (PELanguageInfo)((PELanguageInfo)m_languages.get(localeName)).clone();
	}

	public synchronized void setLanguage(PELanguageInfo language) throws VWException
	{
		try
		{
			m_configUtil.setLanguageInfo(language.getLanguageInfo());
			// A clone is cached, so later edits to the caller's object do not reach the cache.
			m_languages.put(language.getLocaleName(), language.clone());
		}
		catch (Exception e)
		{
			throwVWException(e);
		}
	}

	public synchronized void deleteLanguage(String localeName) throws VWException
	{
		try
		{
			m_configUtil.removeLanguage(localeName);
			m_languages.remove(localeName);
		}
		catch (Exception e)
		{
			throwVWException(e);
		}
	}

	public synchronized ArrayList getRegions()
	{
		ArrayList regions = new ArrayList(m_regions.size());
		for (Iterator i = m_regions.values().iterator(); i.hasNext();)
			regions.add(((PEIsolatedRegion)i.next()).clone());
		return regions;
	}
	
	public synchronized PEIsolatedRegion getRegion(int regionNumber)
	{
		// The region number must be cached.
		return (PEIsolatedRegion)getInternalRegion(regionNumber).clone();
	}

	public void removeServerFromFarm(String serverName) throws VWException
	{
		try
		{
			logger.fine(m_className, "removeServerFromFarm", "Removing server "+serverName+" from farm.");
			// The cache is left as is, so getServers still lists the server until the next
			// refresh.
			m_configUtil.removeServerFromFarm(serverName);
		}
		catch (Exception e)
		{
			throwVWException(e);
		}
	}
	
	protected synchronized void clear()
	{
		m_bConfigFetched = false;
    	m_configUtil = null;
    	m_servers.clear();
		m_loadBalancers.clear();
    	m_languages.clear();
    	m_farmProps = null;
    	m_serverProps.clear();
    	m_regions.clear();
    	m_defaultRDBs.clear();
    	m_defaultTablespaceInUse.clear();
	}
	
    private void throwVWException(Exception e) throws VWException
    {
		// Placeholder {0} gets the port, -1 if no port was ever parsed, and {1} gets the cause's
		// localized message.
		VWException vwEx = new VWException("filenet.vw.apps.taskman.wfservices.PEConfigUtil.ErrorFetchingPEProperties",
       			"Error communicating with the Process Engine server on port {0}, please check the Process Engine logs for errors.\n\nCause: \n\n{1}", "" + m_port, e.getLocalizedMessage());
		vwEx.setCause(e);
		throw vwEx;
    }
    
    private synchronized PEIsolatedRegion getInternalRegion(int region)
    {
    	// Returns the cached instance itself, not a clone, so changes to it alter the cache.
    	return (PEIsolatedRegion)m_regions.get(new Integer(region));
    }
    
    	
    /***** For change tracker only *****/
    public static String _get_FILE_DATE()
    {
        return "$Date:   19 Aug 2008 18:04:02  $";
    }

    /***** For change tracker only *****/
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   mjones  $";
    }

    /***** For change tracker only *****/
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.18  $";
    }
	
}
