/*
 * Looks up the routers registered on one host and port and keeps each router's name, port, service
 * name and isolated region as comma-separated lists, with the requested router first. The
 * constructor splits its argument, queries Registry and fills the four fields, so printInfo should
 * only be called after construction. If querying or parsing fails, the exception is printed and
 * the fields keep whatever was filled in up to that point.
 */
package filenet.vw.sysutils;

import java.util.Vector;

class testGetRouters
{
	/**
	 * The four fields hold one entry per router, joined with ", " and kept in the same order. They
	 * stay null if no router is found.
	 */
	private String m_routerNames;
	private String m_routerPorts;
	private String m_routerServiceNames;
	private String m_routerIsolatedRegions;
	
	protected void printInfo()
	{
		System.out.println("routerNames=" + m_routerNames);
		System.out.println("routerPorts=" + m_routerPorts);
		System.out.println("routerServiceNames=" + m_routerServiceNames);
		System.out.println("routerIsolatedRegion=" + m_routerIsolatedRegions);
	}

	protected testGetRouters(String sRouterHost)
	{
		String hostName;
		String routerPort;
		String routerName;
		
		// The argument must have the form host:port/name, with the colon before the slash. For
		// example, "hostA:32776/rtr" gives host "hostA", port "32776" and name "rtr". If the colon
		// or the slash is missing, substring throws here, outside any catch.
		int nPortIndex = sRouterHost.indexOf(':');
		int nNameIndex = sRouterHost.indexOf('/');
		hostName = sRouterHost.substring(0, nPortIndex);
		routerPort = sRouterHost.substring(nPortIndex+1, nNameIndex);
		routerName =sRouterHost.substring(nNameIndex+1);	
		
		retrieveRunningRouters(hostName, routerPort, routerName);
	}
	
	private void retrieveRunningRouters(String hostName, String routerPort, String routerName)
	{
		try
		{
			if (hostName != null && routerPort != null) {
				Registry registry = new Registry();
				String[] routers = registry.getRouters(hostName, Integer.parseInt(routerPort), true);
				if(routers != null && routers.length > 0)
				{
					for(int i=0; i<routers.length; i++)
					{
						String[] routerInfo = null;
						routerInfo = parseString(routers[i]);
						if (routerInfo != null  && routerName.compareTo(routerInfo[0].trim()) == 0 ) // name, port, servicename, isolatedregion
						{
							m_routerNames = routerInfo[0].trim();
							m_routerPorts = routerInfo[1].trim();
							m_routerServiceNames = routerInfo[2].trim();
							m_routerIsolatedRegions = routerInfo[3].trim();
							break;
						}
					}
					// This second pass appends every router whose name differs from the requested
					// one, so a match found in the first pass stays at the head of each list. If
					// there was no match, the first other router starts each list instead.
					if(routers.length > 1)
					{
						for(int i=0; i<routers.length; i++)
						{
							String[] routerInfo = null;
							routerInfo = parseString(routers[i]);
							if (routerInfo != null  && routerName.compareTo(routerInfo[0].trim()) != 0 ) // name, port, servicename, isolatedregion
							{
								if(m_routerNames == null)
								{
									m_routerNames = routerInfo[0].trim();
									m_routerPorts = routerInfo[1].trim();
									m_routerServiceNames = routerInfo[2].trim();
									m_routerIsolatedRegions = routerInfo[3].trim();
								}
								else
								{
									m_routerNames = m_routerNames + ", " +  routerInfo[0].trim();
									m_routerPorts = m_routerPorts + ", " +  routerInfo[1].trim();
									m_routerServiceNames = m_routerServiceNames + ", " +  routerInfo[2].trim();
									m_routerIsolatedRegions = m_routerIsolatedRegions + ", " +  routerInfo[3].trim();
								}
							}
						}
					}
				}					
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();					
		}
	}
	
	/**
	 * The string is split on commas, keeping empty items in the middle but dropping an empty last
	 * item. For example, "a,,b," gives ["a","","b"], and null or empty input gives null.
	 */
	private String[] parseString(String sourceStr)
	{
		try
		{
			if ((sourceStr == null) || (sourceStr.length() == 0))
				return null;
			Vector items = new Vector();
			while (true)
			{
				int nIndex = sourceStr.indexOf(',');
				if (nIndex == -1)
				{
					if (sourceStr.length() > 0)
						items.addElement(sourceStr);
					break;
				}
				items.addElement(sourceStr.substring(0, nIndex));
				sourceStr = sourceStr.substring(nIndex + 1);
			}
			// Construct and return the string array.
			if (!items.isEmpty())
			{
				String[] stringArray = new String[items.size()];
				items.copyInto(stringArray);
				return stringArray;
			}
			else
				return null;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}
}
// eof testGetRouters.java
