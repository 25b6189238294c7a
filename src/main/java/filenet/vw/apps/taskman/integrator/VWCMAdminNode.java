/*
 * Represents a task-manager folder node that owns a list of Component Manager child nodes, loads
 * them from the task XML at construction and writes them back through toXML. The node's CE URI and
 * options attributes travel with that XML. The CE URI and the options also feed createNewCM, which
 * asks the user to pick a connection point and adds a new child. start, stop and
 * getAutoStartEnabled fan out over the same list m_componentManagers that the tree children are
 * added with. A property panel is attached only outside auto mode, and it supplies the options
 * used when creating new managers.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskFolderNode;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.VWConnectionPointDialog;
import filenet.vw.base.PathUtils;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWString;
import filenet.vw.server.Configuration;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.ws.listener.utils.WSListenerProperties;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VWCMAdminNode extends VWTaskFolderNode
{
	private static final String ATTRIB_CEURI = "CEURI";
    private static final String ATTRIB_OPTIONS = "Options";

    private String m_ceURI = null;
    
    public static final String XML_NODE_NAME = "ComponentManagers";
    	
	/**
	 * Field initializers, including m_componentManagers and m_options declared further down, run
	 * before this body, so fromXML can fill them. The default CE URI is set first so that an XML
	 * attribute can override it.
	 */
	public VWCMAdminNode(String propertiesPath) 
		throws Exception
	{
		super(VWResource.ComponentManagers, propertiesPath);
		m_ceURI = GetDefaultCEURI();
		setExpandAtStartup(true);
		fromXML(getXMLHandler());
		// In auto mode no property panel is built, so m_propertyPanel stays null.
		if(!VWTaskCore.getInstance().isAutoMode())
		{
			m_propertyPanel = new VWCMAdminPropertyPanel(this);
			getContentPane().setPropertyPanel(m_propertyPanel, true, false);
		}
	}

	/**
	 * Keeps the list and the tree children in step; the list alone drives start, stop and toXML.
	 */
	private void addComponentManagerNode(VWManagerNode n)
	{
		m_componentManagers.add(n);
		add(n);
	}

	private Vector m_componentManagers = new Vector(1);
	/**
	 * Accepts two layouts. In the newer one, a ComponentManagers element carries CEURI and Options
	 * attributes plus any number of ComponentManager children. In the older one, a single
	 * ComponentManager node sits under the root. A child that fails to load is logged and skipped,
	 * so the rest still load.
	 */
	private void fromXML(VWTaskXMLHandler xmlHandler)
	{
		if(xmlHandler == null)
			return;
		Node routerAdminNode = VWTaskXMLHandler.getNodeNamed(xmlHandler.getRootNode(), XML_NODE_NAME);
		if(routerAdminNode != null && routerAdminNode.getNodeType() == Node.ELEMENT_NODE)
		{
			// new style.
			Element ele = (Element) routerAdminNode;
			// Attributes are read only when present, so absent ones leave the constructor defaults
			// in place.
			if(ele.getAttributeNode(VWCMAdminNode.ATTRIB_CEURI) != null)
				this.setCEURI(ele.getAttribute(VWCMAdminNode.ATTRIB_CEURI));
			if(ele.getAttributeNode(VWCMAdminNode.ATTRIB_OPTIONS) != null)
				this.setOptions(ele.getAttribute(VWCMAdminNode.ATTRIB_OPTIONS));
	
			Node[] definitionNodes = VWTaskXMLHandler.getNodesNamed(routerAdminNode, "ComponentManager");
			int nDefs = (definitionNodes == null) ? 0 : definitionNodes.length;
			for (int i = 0; i < nDefs; ++i) 
			{
				try
				{
					addComponentManagerNode(new VWManagerNode(definitionNodes[i], getPropertyFilePath(), this, null, null));
				}
				catch(Exception e)
				{
					// skip nodes that fail to load
					VWDebug.logException(e, "Unable to load a Component Manager.");
				}
			}
		}
		else
		{
			// old style.
			Node n = VWTaskXMLHandler.getNodeNamed(xmlHandler.getRootNode(), "ComponentManager");
			if(n != null)
			{
				try
				{
					addComponentManagerNode(new VWManagerNode(n, getPropertyFilePath(), this, null, null));
				}
				catch(Exception e)
				{
					// skip a node that fails to load
					VWDebug.logException(e, "Unable to load a Component Manager.");
				}
			}
		}
	}
	
	/**
	 * Emits the newer layout that fromXML reads, with both attribute values escaped by
	 * toXMLString. Each child then appends its own element, in list order.
	 */
	public void toXML(StringBuffer theBuffer) 
		throws VWException
	{
		theBuffer.append("\t").append("<").append(XML_NODE_NAME);
		theBuffer.append(" ").append(ATTRIB_CEURI).append("=\"").append(VWTaskXMLHandler.toXMLString(m_ceURI)).append("\" ");
		theBuffer.append(ATTRIB_OPTIONS).append("=\"").append(VWTaskXMLHandler.toXMLString(getOptions())).append("\">\n");
		for(Enumeration e = m_componentManagers.elements(); e.hasMoreElements(); ) 
		{
			VWManagerNode cm = (VWManagerNode)e.nextElement();
			cm.toXML(theBuffer);
		}
		// The literal closing tag must stay equal to XML_NODE_NAME.
		theBuffer.append("\t</ComponentManagers>\n");
	}

    public void actionPerformed(ActionEvent event)
    {
    	String actionCMD = event.getActionCommand();

    	try 
    	{
			if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.NEW) == 0)
				createNewCM();

			// Invoked when the menu "Refresh" choice is selected.
			if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.REFRESH) == 0)
				refresh();

			else  if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
				displayHelp();
    	}
    	catch(Exception ex)
    	{
    		VWDebug.logException(ex);
    	}
    }

	public String[] getActions()
	{
    	String [] actions = { VWTaskActionCommand.NEW, "Add Separator", VWTaskActionCommand.HELP };
    	return actions;
	}

	/**
	 * Starts only children that are not yet running and have auto-start on. A failure is printed
	 * and logged, and the loop goes on to the remaining children. One VWException is thrown after
	 * all children have been tried.
	 */
	public void start() throws Exception
	{
		VWManagerNode cm = null;
		boolean errorOccurred = false;
		
		for (Enumeration e = m_componentManagers.elements(); e.hasMoreElements();) 
		{
			try
			{
				cm = (VWManagerNode)e.nextElement();
				if(!cm.isStarted() && cm.getAutoStartEnabled())
					cm.start();
			}
			catch(Exception ex)
			{
				errorOccurred = true;
				System.err.println(
					new VWString("filenet.vw.apps.taskman.cm.VWCMAdminNode.UnableToStartComponentManager",
	    			"Unable to start Component Manager {0}: {1}").toString(
	    		    cm.getName(), ex.getLocalizedMessage()));
				VWDebug.logException(ex);
			}
		}
		if(errorOccurred)
		{
			throw new VWException("filenet.vw.apps.taskman.cm.VWCMAdminNode.AtLeastOneComponentManagerFailedToStart", 
				"At least one Component Manager failed to start");
		}		
	}
	/**
	 * Mirrors start: every running child is stopped, failures are collected, and one exception is
	 * thrown at the end.
	 */
	public void stop() throws Exception
	{
		VWManagerNode cm = null;
		boolean errorOccurred = false;

		for (Enumeration e = m_componentManagers.elements(); e.hasMoreElements();) 
		{
			try
			{
				cm = (VWManagerNode)e.nextElement();
				if(cm.isStarted())
					cm.stop();
			}
			catch(Exception ex)
			{
				errorOccurred = true;
				System.out.println(
					new VWString("filenet.vw.apps.taskman.cm.VWCMAdminNode.UnableToStopCM",
	    			"Unable to stop Component Manager {0}: {1}").toString(
	    		    cm.getName(), ex.getLocalizedMessage()));
				VWDebug.logException(ex);
			}
		}
		if(errorOccurred)
		{
			throw new VWException("filenet.vw.apps.taskman.cm.VWCMAdminNode.AtLeastOneCMFailedToStop", 
				"At least one Component Manager failed to stop");
		}		
	}

	/**
	 * True if any child has auto-start enabled, and false for an empty list.
	 */
	public boolean getAutoStartEnabled()
	{
		VWManagerNode cm = null;
		for (Enumeration ports = m_componentManagers.elements(); ports.hasMoreElements();) 
		{
			cm = (VWManagerNode)ports.nextElement();
			if(cm.getAutoStartEnabled())
				return true;
		}
		return false;
	}
	
	/**
	 * Credentials come from the property panel's options parsed by VWManagerUtil. A null value, or
	 * the two-character text "" (a pair of quotes), becomes an empty string. The new child is
	 * added only when the dialog's close status is 0. Errors are shown to the user and then
	 * rethrown.
	 */
	private void createNewCM() throws Exception
	{
		String userName = null;
		String password = null;
		String options = m_propertyPanel.getOptions();
		VWAuthItem item = new VWManagerUtil(0).getDString(options);
		if (item != null)
		{
			userName = item.getName();
			password = item.getPassword();
		}

		if (userName == null)
			userName = "";
		else if (userName.compareTo("\"\"") == 0)
			userName = "";

		if (password == null)
			password = "";
		else if (password.compareTo("\"\"") == 0)
			password = "";

		String cpName = "UNDEFINED";
		try
		{
			ConnectionPoint[] cps = ConnectionPoints.GetConnectionPoints(m_ceURI, userName, password);
			VWConnectionPointDialog dlg = new VWConnectionPointDialog(cps, null);
			dlg.show();
			if (dlg.getCloseStatus() == 0) 
			{
				cpName = dlg.getSelectedConnectionPoint().Name;
				System.out.println("Selected connection point is: " + cpName);
				VWManagerNode m = new VWManagerNode(null, getPropertyFilePath(), this, cpName, options);
				addComponentManagerNode(m);
				VWTaskCore.getInstance().setFocus(m);
			}
		}
		catch(Exception e)
		{
			String exMsg = VWException.DescribeThrowableAndItsCause(e);
			String msg = 
	    	    new VWString("filenet.vw.apps.taskman.cm.VWCMAdminNode.UnableToAddANewComponentManager",
			           "Unable to add a new Component Manager: {0}").toString(exMsg);
			displayError(msg, true);
			throw e;
		}
	}

	/**
	 * Moves focus to the neighbour of the removed node. With 3 items, deleting index 2 focuses the
	 * new index 1, the new last item. Deleting index 1 focuses index 1, which is the item that
	 * followed. Deleting the only item sets no focus.
	 */
	protected void deleteCM(VWManagerNode cmn) throws Exception
	{
		int i = m_componentManagers.indexOf(cmn);
		int nItems = m_componentManagers.size();

		m_componentManagers.remove(cmn); 
		if( (i == (nItems-1)) && (i == 0) )
			return;
		
		if( (i == (nItems-1)) && (i > 0) )
			i--;
		VWTaskCore.getInstance().setFocus((VWManagerNode)m_componentManagers.get(i));
	}

	/**
	 * "UNDEFINED" is the placeholder name createNewCM starts with, so it is rejected. Otherwise
	 * this returns the first child whose name matches, or null.
	 */
	protected VWManagerNode getCM(String cpName) throws VWException
	{
		if (cpName.equals("UNDEFINED"))
		{
			throw new VWException("filenet.vw.apps.taskman.cm.VWCMAdminNode.UNDEFINED", 
					"Please enter a valid connection point."); 
		}

		for (Enumeration e = m_componentManagers.elements(); e.hasMoreElements();) 
		{
			VWManagerNode n = (VWManagerNode)e.nextElement();
			if(n.getName().equals(cpName))
				return n;
		}
		return null;
	}
	
	VWCMAdminPropertyPanel m_propertyPanel = null;

	/**
	 * Default options value, returned by getOptions and written by toXML until setOptions replaces
	 * it, for example from the XML Options attribute.
	 */
	String m_options = "ah0FqAXOml9OqQzIokPyegOSaNiQ";
	protected String getOptions() 
	{ 
		return m_options; 
	}
	
	protected void setOptions(String s) 
	{ 
		m_options = s; 
	}
    
	protected String getCEURI() 
	{ 
		return m_ceURI; 
	}
	
	/**
	 * Null or blank input falls back to the configured default, which itself is null if
	 * Configuration throws.
	 */
	protected void setCEURI(String s) 
	{ 
		if(s == null || s.trim().length() == 0)
			s = GetDefaultCEURI();
		m_ceURI = s; 
	}
	
    protected static String GetDefaultCEURI()
    {
    	try
    	{
    		return Configuration.GetCEURI(null, null);
    	}
    	catch(Exception e)
    	{
    		return null;
    	}
    }
  
    private WSListenerProperties m_listenerProperties = null;
    /**
     * Builds the listener properties once and caches them, so cpName matters only on the first
     * successful build. When web services are disabled by property, null is returned without
     * caching, so the setting is checked again on each call. If an exception occurs, it is logged
     * and the cached value, possibly null, is returned.
     */
    protected WSListenerProperties getListenerProperties(String cpName) 
    {
    	try
    	{
    		if(m_listenerProperties == null)
    		{
    	     	String disableWS = getProperty("TaskManager.ComponentManager.DisableWebServices");
    	    	if(disableWS != null && disableWS.equals("true"))
    	    		return null;

    			PathUtils myPaths = new PathUtils();
		    	String myCP = getProperty("TaskManager.ComponentManager.ClassPath");
		    	if (myCP != null)
				{
		    		myPaths.addPath(myCP);
				}
    			m_listenerProperties = WSListenerProperties.instance(myPaths, cpName);
    		}
    	}
    	catch(Exception e)
    	{
    		VWDebug.logException(e, "Exception while retrieving WSListenerProperties.");
    	}
		return m_listenerProperties;
    }
    
	public static String _get_FILE_DATE()
	{
		return("$Date:   29 Sep 2006 17:27:20  $"); 
	}

	public static String _get_FILE_AUTHOR()
	{
		return("$Author:   devuser  $"); 
	}

	public static String _get_FILE_REVISION()
	{
		return("$Revision:   1.6  $"); 
	}
}
