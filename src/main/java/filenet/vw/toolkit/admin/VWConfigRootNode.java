package filenet.vw.toolkit.admin;

import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

/**
 * Root of the configuration tree. Every direct child is cast to VWConfigVWServiceNode, and every
 * grandchild is cast to VWConfigRegionNode, so adding any other node type here breaks refresh,
 * isDirty and getAllRegions.
 */
public class VWConfigRootNode extends VWConfigBaseNode
									 implements IVWConfigTreeNode
{
	// icon for the root node of an expanded tree
	protected static final ImageIcon nodeIcon32 = VWImageLoader.createImageIcon(
		"Config_flat_32.gif");

	// icon for the root node of the left pane
	protected static final ImageIcon nodeIcon16 = VWImageLoader.createImageIcon(
		"Config_flat_16.gif");

	/**
	 * Created in the constructor and set to null by releaseResources, so adding, removing or
	 * firing listeners after a release throws NullPointerException.
	 */
	protected EventListenerList m_listenerList = null;
	
	protected Vector m_modifiedNodes = null;

	protected String m_baseURL = null;

	/**
	 * Constructor
	 */
	public VWConfigRootNode(String baseURL)
	{
		super(VWResource.ConsoleRoot, NODE_TYPE_ROOT,
			VWConfigActionCommand.ACMD_CONSOLE_ROOT);
		setIcon32(nodeIcon32);
		setIcon16(nodeIcon16);
		m_baseURL = baseURL;
		m_listenerList = new EventListenerList();		
	}

	/**
	 * Refresh all the region nodes under this node to delete the empty nodes
	 */
	public void refresh()
	{
		try
		{
			int rootChildCount = getChildCount();
			// Walks backwards so that remove(j) does not shift the indexes still to be visited.
			for (int j = rootChildCount - 1; j >= 0; j--)
			{
				VWConfigVWServiceNode serviceNode = (VWConfigVWServiceNode)getChildAt(j);
				if (serviceNode.getChildCount() <= 0)
				{
					this.remove(j); // remove empty service node(s)
				}
				// Still runs on a node that was just removed. The local reference keeps it usable.
				serviceNode.refresh();  // clean up any region nodes
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Set up Isolated Regions from VWSessionInfo
	 */
	public void setupIsolatedRegions(VWSessionInfo vwSessionInfo)
	{
		try
		{
		    // The four arrays are parallel: entry i of each one describes the same router.
		    String routerNames[] = vwSessionInfo.getRouterNames();
	        String routerPorts[] = vwSessionInfo.getRouterPorts();
	        String routerServiceNames[] = vwSessionInfo.getRouterServiceNames();
	        String routerIsolatedRegions[] = vwSessionInfo.getRouterIsolatedRegions();
			String hostName = vwSessionInfo.getProperty("routerHostName");
			if (hostName == null || hostName.length() == 0)
				hostName = vwSessionInfo.getProperty("hostName");
	        
	        // All four arrays must be present. If any is null, the method shows one error dialog
	        // and builds nothing.
	        if (routerNames == null ||
				routerPorts == null ||
				routerServiceNames == null ||
				routerIsolatedRegions == null)
	        {
	        	// Show error: router information are not provided
				VWDebug.logError(VWResource.RouterInfomationMissing);
				JOptionPane.showMessageDialog(null, VWResource.RouterInfomationMissing,
							 VWIDMBaseFactory.instance().getVWString(4).toString(),
							JOptionPane.ERROR_MESSAGE);
	        	return;
	        }
	        
	        // choose the smallest size
	        boolean bPaired = true;	// ensure data is paired
	        int sz = routerNames.length;
	        int portsListLength = routerPorts.length;
	        int serviceNameListLength = routerServiceNames.length;
	        int regionIdListLength = routerIsolatedRegions.length;
	        
			String errMsg = null;
	        // Whenever the lengths differ, the method logs an error. It then processes only the
	        // prefix that every array covers.
	        if (sz != portsListLength ||
	        	portsListLength != serviceNameListLength ||
				serviceNameListLength != regionIdListLength)
			{
				// router information are not complete
				errMsg = VWResource.RouterInfomationMissing;
				VWDebug.logError(errMsg);
				bPaired = false;
			}
	        
			if (!bPaired)
			{
				// Each check below compares against the sz left by the one before it, so sz ends
				// up as the minimum length. For example, lengths 5, 4, 5 and 3 leave sz at 3. The
				// message names the last router that still falls inside the current sz.
				if (portsListLength < sz)
				{
					errMsg = VWResource.RouterInfoInsufficient.toString(routerNames[sz - 1]);
					VWDebug.logError(errMsg);
			        JOptionPane.showMessageDialog(null, errMsg,
								 VWIDMBaseFactory.instance().getVWString(4).toString(),
									JOptionPane.ERROR_MESSAGE);
					sz = portsListLength;
				}
				if (serviceNameListLength < sz)
				{
					errMsg = VWResource.RouterInfoInsufficient.toString(routerNames[sz - 1]);
					VWDebug.logError(errMsg);
			        JOptionPane.showMessageDialog(null, errMsg,
								 VWIDMBaseFactory.instance().getVWString(4).toString(),
									JOptionPane.ERROR_MESSAGE);
					sz = serviceNameListLength;
				}
				if (regionIdListLength < sz)
				{
					errMsg = VWResource.RouterInfoInsufficient.toString(routerNames[sz - 1]);
					VWDebug.logError(errMsg);
			        JOptionPane.showMessageDialog(null, errMsg,
								 VWIDMBaseFactory.instance().getVWString(4).toString(),
									JOptionPane.ERROR_MESSAGE);
					sz = regionIdListLength;
				}
			}
			
			// Failures stay within their own router. A bad number skips only that entry, and any
			// other exception reaches the outer catch and ends the whole loop.
			for (int i=0; i<sz; ++i)
			{
				try
				{
					routerServiceNames[i] = routerServiceNames[i].trim();
					routerIsolatedRegions[i] = routerIsolatedRegions[i].trim();
					routerPorts[i] = routerPorts[i].trim();
					routerServiceNames[i] = routerServiceNames[i].trim();
					int regionId = Integer.parseInt(routerIsolatedRegions[i]);
					int portId = Integer.parseInt(routerPorts[i]);
					String nodeName = new StringBuffer().append(routerNames[i])
						.append(" [").append(routerIsolatedRegions[i])
						.append("]").toString();
					// Creates the service node when it is missing, so routers that share a service
					// name end up grouped under a single node.
					VWConfigVWServiceNode serviceNode = findServiceNode(routerServiceNames[i]);
					VWConfigRegionNode isolatedRegion = serviceNode.findRegionNode(regionId);
					// A region ID that already exists under the same service is reported and
					// skipped. The first router keeps the region.
					if (isolatedRegion == null)
					{
						isolatedRegion = new VWConfigRegionNode(nodeName, routerNames[i],
							regionId, hostName, routerServiceNames[i], portId, m_baseURL);
						serviceNode.add(isolatedRegion);
					}
					else
					{
						errMsg = VWResource.RouterInfoDuplicated.toString(
							new StringBuffer().append(routerServiceNames[i])
								.append(":").append(routerNames[i]).toString(),
							new StringBuffer().append(isolatedRegion.getServiceName())
								.append(":").append(isolatedRegion.getRouterName()).toString(),
							routerIsolatedRegions[i]);
						System.out.println(errMsg);
					}
				}
				catch (NumberFormatException ex)
				{
					errMsg = VWResource.RouterInfoInvalid.toString(routerNames[i],
																	routerPorts[i],
																	routerIsolatedRegions[i]);
					VWDebug.logError(errMsg);
			        JOptionPane.showMessageDialog(null, errMsg,
								 VWIDMBaseFactory.instance().getVWString(4).toString(),
									JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Returns a vector of all Isolated Regions under this tree. If argument
	 * is true, and isolated region is not logged on yet, the region is not
	 * added to the return list.
	 */
	public Vector getAllRegions(boolean bLoggedOn)
	{
		// Returns null rather than an empty Vector when no region qualifies, so callers must check
		// for null.
		Vector regions = null;
		try
		{
			int rootChildCount = getChildCount();
			for (int i = 0; i < rootChildCount; i++)
			{
				VWConfigVWServiceNode serviceNode = (VWConfigVWServiceNode)getChildAt(i);
				int serviceChildCount = serviceNode.getChildCount();
				for (int j = 0; j < serviceChildCount; j++)
				{
					VWConfigRegionNode rNode = (VWConfigRegionNode)serviceNode.getChildAt(j);
					// When bLoggedOn is true, a region counts as logged on only if it has a
					// non-null session.
					if (!bLoggedOn || rNode.getSession() != null)
					{
						if (regions == null)
							regions = new Vector();
						regions.addElement(rNode);
					}
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return regions;
	}

	/**
	 * Add a new service node to this node
	 */
	public void addServer(String sysName)
	{
		VWConfigVWServiceNode serviceNode = new VWConfigVWServiceNode(sysName);
		this.add(serviceNode);
	}

	/**
	 * @return true if the any of child nodes is dirty
	 */
	public boolean isDirty()
	{
		for (int i=0; i<getChildCount(); ++i)
		{
			VWConfigVWServiceNode sNode = (VWConfigVWServiceNode)getChildAt(i);
			if (sNode.isDirty())
				return true;
		}
		return false;
	}

	/**
	 * This function unregisters any listeners with this node and
	 * removes references to any class data.
	 */
	public void releaseResources()
	{
		m_baseURL = null;
		
		if (m_modifiedNodes != null)
		{
			m_modifiedNodes.removeAllElements();
			m_modifiedNodes = null;
		}
		
		if (m_listenerList != null)
		{
			Object[] listeners = m_listenerList.getListenerList();
			// EventListenerList stores pairs of class and listener, so the loop steps by 2 and
			// reads the listener at i+1. Every entry is cast to IVWConfigStatusListener, which
			// assumes no other listener type is ever registered.
			for (int i = listeners.length-2; i>=0; i-=2)
			{
				// Remove all listeners
				m_listenerList.remove(IVWConfigStatusListener.class,
									  (IVWConfigStatusListener)listeners[i+1]);
				listeners[i] = null;
				listeners[i+1] = null;
			}
			m_listenerList = null;
		}
		
		super.releaseResources();
	}

	/**
	 * Register a status listener.
	 */
	public void addConfigStatusListener(IVWConfigStatusListener csl)
	{
		m_listenerList.add(IVWConfigStatusListener.class, csl);
	}

	/**
	 * Remove a status listener.
	 */
	public void removeConfigStatusListener(IVWConfigStatusListener csl)
	{
		m_listenerList.remove(IVWConfigStatusListener.class, csl);
	}

	/**
	 * Fires an event to all the listeners
	 */
	public void fireConfigStatusEvent(VWConfigStatusEvent event)
	{
		if(event == null)
			return;

		// Guaranteed to return a non-null array
		Object[] listeners = m_listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i >= 0; i -=2)
		{
			if (listeners[i] == IVWConfigStatusListener.class)
			{
				((IVWConfigStatusListener)listeners[i+1]).configStatusChanged(event);
			}
		}
	}

	/**
	 * Get the modified node list
	 */
	public Vector getModifiedNodeList()
	{
		return m_modifiedNodes;
	}

	/**
	 * Set the modified node list
	 */
	public void setModifiedNodeList(Vector modifiedNodes)
	{
		// Stores the caller's Vector itself. releaseResources later empties it, and that change is
		// visible to whoever holds the same Vector.
		m_modifiedNodes = modifiedNodes;
	}

	/**
	 * Set all the selected items for exporting
	 */
	public void selectExportComponents()
	{
		// Do nothing.
	}




	/**
	 * Find the VWServiceNode by VWService name. If the service name is not
	 * found, it adds the service name to VWConfigRootNode and returns the VWServiceNode
	 * 
	 * @param serviceName VWService name to find
	 * @return VWServiceNode
	 */
	private VWConfigVWServiceNode findServiceNode(String serviceName)
	{
		VWConfigVWServiceNode serviceNode = null;
		boolean bFound = false;
		int i = 0;
		for ( ; i<this.getChildCount(); ++i)
		{
			serviceNode = (VWConfigVWServiceNode)this.getChildAt(i);
			// The first child whose name compares equal wins. If none matches, the loop ends
			// holding the last child, which is why bFound decides the result rather than a null
			// check.
			if (VWStringUtils.compare(serviceNode.m_name, serviceName) == 0)
			{
				bFound = true;
				break;
			}
		}
		if (!bFound)
		{
			serviceNode = new VWConfigVWServiceNode(serviceName);
			this.add(serviceNode);
		}
		
		return serviceNode;
	}

}
