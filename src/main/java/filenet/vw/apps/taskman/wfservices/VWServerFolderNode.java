package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskFolderNode;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.server.ConfigUtils;

import java.net.InetAddress;

/**
 * <p>Title: VWServerFolderNode</p>
 * <p>Description:   Process Engine servers container</p>
 */

public class VWServerFolderNode extends VWTaskFolderNode
{
	private VWWorkflowServicesNode m_serviceNode;
	private VWServerFolderPropertyPanel m_propertyPanel;
	private VWServerNode m_localServer;


	/**
	 * Constructor
	 * @param serviceNode parent
	 * @param propsPath property file path
	 * @exception Exception
	 */
	public VWServerFolderNode(VWWorkflowServicesNode serviceNode, String propsPath) throws Exception
	{
		// Fields are nulled after super() so they hold a known value even if the base constructor
		// calls back into overridden methods.
		super(VWResource.Servers, propsPath);
		m_serviceNode = null;
		m_propertyPanel = null;
		m_localServer = null;

		setExpandAtStartup(true);
		m_serviceNode = serviceNode;

		// create a sever node for local host
		String localHost = "LocalHost";
		try
		{
			// Falls back to the literal "LocalHost" when name lookup fails, so the local server
			// node always exists.
			localHost = InetAddress.getLocalHost().getHostName();
		}
		catch (Exception e)
		{
			VWDebug.logException(e, "Exception while trying to get host name of local server.");
		}

		// The local server node is created once here and never deleted by refresh; refresh only
		// updates its status.
		m_localServer = new VWServerNode(localHost, m_serviceNode, true, getPropertyFilePath());
		add(m_localServer, 1);

		// In auto (batch) mode no property panel is built, so m_propertyPanel stays null and
		// refresh must return before using it.
		if (!VWTaskCore.getInstance().isAutoMode())
		{
			m_propertyPanel = new VWServerFolderPropertyPanel(this);
			getContentPane().setPropertyPanel(m_propertyPanel, true, false);
		}
	}


	/**
	 * Refresh the contents of this node.
	 */
	public void refresh()
	{
		// stop here in batch mode
		if (VWTaskCore.getInstance().isAutoMode())
			return;

		try
		{
			// A null or empty server list is treated as "no servers": every non-local node is
			// removed and the local node is refreshed with null.
			ConfigUtils.ServerInfo[] serverInfo = m_serviceNode.getPEConfigUtil().getServers();
			if (serverInfo != null && serverInfo.length > 0)
			{
				// First pass removes nodes whose name no longer appears in the configuration; the
				// local server is always kept.
				VWTaskBaseNode[] nodes = getChildNodes();
				if (nodes != null)
				{
					for (int i = 0; i < nodes.length; i++)
					{
						// Every child of this folder is expected to be a VWServerNode; any other
						// child type would throw here.
						VWServerNode node = (VWServerNode) nodes[i];
						if (!node.isLocalServer())
						{
							// delete the nodes of servers not listed any more
							boolean found = false;
							for (int j = 0; j < serverInfo.length; j++)
							{
								if (serverInfo[j].getName().equals(node.getName()))
								{
									found = true;
									break;
								}
							}
							if (!found)
								node.delete();
						}
					}
				}

				// Second pass updates existing nodes or adds new ones for each configured server.
				for (int i = 0; i < serverInfo.length; i++)
				{
					ConfigUtils.ServerInfo server = serverInfo[i];
					VWServerNode node = findServerNode(server);
					if (node != null)
					{
						// type 2 entries are not shown as server nodes
						if(serverInfo[i].getType()== ConfigUtils.ServerInfo.DELETED)
						{	
							node.delete();
						}
						else
						{
							node.refresh(serverInfo[i]);
						}
					}
					else
					{
						if(server.getType()!= ConfigUtils.ServerInfo.DELETED)
					    {
					    	// When the cluster property is set, servers missing from the tree are
					    	// not added, though existing ones are still refreshed.
					    	if(!getBooleanProperty("TaskManager.ProcessService.Cluster"))
					    	{
								node = new VWServerNode(server.getName(), m_serviceNode, false, getPropertyFilePath());
								node.refresh(server);
								add(node, 1);
							} 
					    }
					}
				}
				if(getBooleanProperty("TaskManager.ProcessService.DevelopmentEnv"))
					m_localServer.getContentPane().getPropertyPanel().refresh();
			}
			else
			{
				// no servers available any more
				VWTaskBaseNode[] nodes = getChildNodes();
				if (nodes != null)
				{
					for (int i = 0; i < nodes.length; i++)
					{
						// delete any non-local server
						VWServerNode node = (VWServerNode) nodes[i];
						if (!node.isLocalServer())
						{
							node.delete();
						}
						else
						{
							// local server should have its status changed
							node.refresh(null);
						}
					}
				}
			}

			// m_propertyPanel is non-null here only because auto mode returned early above.
			getContentPane().getTablePanel().refresh();
			m_propertyPanel.refresh();
		}
		catch (Exception e)
		{
			displayError(e);
		}
	}

	/**
	 * Return whether the local server node is started.
	 * @return boolean
	 */
	public boolean isLocalServerStarted()
	{
		// Never null after construction, since the constructor always creates the local server
		// node.
		return m_localServer.isStarted();
	}


	/**
	 * Return the local server node.
	 * @return VWServerNode
	 */
	public VWServerNode getLocalServer()
	{
		return m_localServer;
	}


	/**
	 * Return the parent of this node.
	 * @return
	 */
	public VWWorkflowServicesNode getServiceNode()
	{
		return m_serviceNode;
	}


	/**
	 * Return server node from its child nodes.  Match server by its
	 * name or inet address.
	 * @param server
	 * @return
	 */
	private VWServerNode findServerNode(ConfigUtils.ServerInfo server)
	{
		// Tries an exact name match first, then falls back to comparing resolved addresses, so a
		// host listed by name and by IP maps to one node.
		VWServerNode node = (VWServerNode) findChildNode(server.getName());
		if (node == null)
		{
			// try to compare by inet address
			try
			{
				InetAddress address = InetAddress.getByName(server.getName());
				VWTaskBaseNode[] children = getChildNodes();
				if (children != null)
				{
					for (int i = 0; i < children.length; i++)
					{
						VWServerNode child = (VWServerNode) children[i];
						if (child.getInetAddress().equals(address))
						{
							node = child;
							break;
						}
					}
				}
			}
			catch (Exception e)
			{
				// host not found
			}
		}
		return node;
	}


	public static String _get_FILE_DATE() {
		return("$Date:   15 Feb 2008 12:28:28  $");
	}
	public static String _get_FILE_AUTHOR() {
		return("$Author:   ctimbreza  $");
	}
	public static String _get_FILE_REVISION() {
		return("$Revision:   1.12  $");
	};

}
