/*
 * Groups process router nodes under one tree node and keeps their saved definitions, keyed by
 * registry port. The constructor reads the saved XML first, builds the table and property panels
 * unless the core runs in auto mode, then adds as children the routers saved under the current
 * port. m_savedRouters maps a port string to a table of router name to VWRouterNode; only the
 * current port's routers become children, but toXML writes the definitions for every stored port.
 * refresh shows a one-time migration dialog while children exist, and deletes this node once none
 * remain.
 */
package filenet.vw.apps.taskman.router;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskTablePanel;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.router.resources.VWResource;
import filenet.vw.base.VWString;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VWRouterAdminNode extends VWTaskBaseNode
{
	/**
	 * Static, so it is shared by every admin node in the process; refresh reads and sets it under
	 * the class lock, so the migration dialog appears at most once.
	 */
	private static boolean m_bRouterMigrateMsgDisplayed = false;
    private VWRouterAdminPropertyPanel m_propertyPanel = null;
    private VWRouterTableModel m_tableModel = null;
    private VWTaskTablePanel m_tablePanel = null;
    /**
     * Port string to Hashtable of router name to VWRouterNode; routers saved under other ports are
     * kept here and written back by toXML even though they are not shown as children.
     */
    private Hashtable m_savedRouters = new Hashtable();
    /**
     * Replaced by a parseable Port attribute in fromXML and by setRegistryPort; its toString() is
     * the key used for every lookup in m_savedRouters.
     */
    private Integer m_rmiPort = new Integer(32771);

    protected static final ImageIcon nodeIcon32 = VWImageLoader.createImageIcon("routeradmin_32.gif");
    protected static final ImageIcon nodeIcon16 = VWImageLoader.createImageIcon("routeradmin_16.gif");

    public static final String XML_NODE_NAME = "RouterAdminNode";

    public VWRouterAdminNode( String propertiesPath ) throws Exception
    {
    	super( VWResource.ProcessRouters, propertiesPath, "TaskManager.Router", 4 );
        setIcon32( nodeIcon32 );
        setIcon16( nodeIcon16 );
        setExpandAtStartup( true );
        
        // Must run before addSavedRouters, because it fills m_savedRouters and may change
        // m_rmiPort, which selects the routers to add.
        fromXML( getXMLHandler() );

        // In auto mode the panels and table model stay null; refresh and addRouterNode test the
        // same flag before touching them.
        if ( ! VWTaskCore.getInstance().isAutoMode() )
        {
            m_propertyPanel = new VWRouterAdminPropertyPanel( this );
            m_tableModel = new VWRouterTableModel( this );
            m_tablePanel = new VWTaskTablePanel( m_tableModel );
            getContentPane().setPropertyPanel( m_propertyPanel );
            getContentPane().setTablePanel( m_tablePanel );
        }
        // Each router added here goes through addRouterNode, which refreshes m_tableModel, so the
        // model must already exist when not in auto mode.
        addSavedRouters();
    }

    public void refresh()
    {
        if ( ! VWTaskCore.getInstance().isAutoMode() )
        {
        	m_propertyPanel.refresh();
        	m_tableModel.refresh();
        }
        
        synchronized(VWRouterAdminNode.class)
		{
        	// Example: the first refresh with two routers shows the dialog and sets the flag;
        	// later refreshes with routers do nothing here; once the child count reaches 0 the
        	// node deletes itself, and that happens whether or not the dialog was shown.
        	if ( getChildCount() > 0 && ! m_bRouterMigrateMsgDisplayed )
            {
                VWString msg = new VWString( "filenet.vw.apps.taskman.router.VWRouterAdminNode.MigrateRoutersMsg", "Process Routers should be migrated to the Content Engine as Process Engine Connection points.  After they have been migrated the Process Routers should be deleted." );
                VWString title = new VWString( "filenet.vw.apps.taskman.router.VWRouterAdminNode.RouterMigrationTitle", "Process Routers Detected" );
                VWMessageDialog.showOptionDialog(  VWTaskCore.getInstance().getMainFrame(), msg.toString(), title.toString(), 
                		2, 40, "taskmanager/router_migration.htm", 
                		UIManager.getIcon("OptionPane.informationIcon"), 500, 140 );
            	m_bRouterMigrateMsgDisplayed = true;
            }          
            else if ( getChildCount() == 0 )
            {
            	// Delete the Router Admin node after all of the routers are gone
    			delete();
            }
		}
    }

    public void start() throws Exception
    {
    }

    public void stop() throws Exception
    {
    }

    public boolean getAutoStartEnabled()
	{
		return false;
	}

    /**
     * Swaps the visible routers: all children are dropped and those saved under the new port are
     * added. If nothing is saved under the new port, the child count is 0 and the refresh call
     * that follows deletes this node.
     */
    public void setRegistryPort( Integer port )
    {
        m_rmiPort = port;
        removeAllChildren();
        addSavedRouters();
        refresh();
        reload();
    }

    public Integer getRegistryPort()
    {
        return m_rmiPort;
    }

    public String toString()
    {
        return "RouterAdmin Node toString() result";
    }

    public void displayHelp()
    {
        VWHelp.displayPage( new StringBuffer().append( "taskmanager" ).append( File.separator ).append( "router.htm" ).toString() );
    }

    public void actionPerformed( ActionEvent event )
    {
        String actionCMD = event.getActionCommand();
        try
        {
            if ( VWStringUtils.compare( actionCMD, VWTaskActionCommand.DELETE ) == 0 )
            {
                delete();
            }
            else if ( VWStringUtils.compare( actionCMD, VWTaskActionCommand.HELP ) == 0 )
            {
                displayHelp();
            }
        }
        catch( Exception ex )
        {
            displayError( ex );
        }
    }

    public String[] getActions()
    {
        // The "Add Separator" entry sits between DELETE and HELP in the list; actionPerformed does
        // not handle it as a command.
        String actions[] = {
            VWTaskActionCommand.DELETE, "Add Separator", // NON-NLS
            VWTaskActionCommand.HELP
        };
        return actions;
    }

    public boolean isActionEnabled( String actionCMD )
    {
        return true;
    }

    public boolean showPropertyIcon()
    {
        return true;
    }

    /**
     * Linear scan over the children by name; returns null when no child matches. The cast assumes
     * every child is a VWRouterNode.
     */
    protected VWRouterNode getRouterNode( String name )
    {
        VWRouterNode routerNode = null;
        VWRouterNode childNode = null;
        Enumeration e = children();
        for( ; e.hasMoreElements(); )
        {
            childNode = (VWRouterNode)e.nextElement();
            if ( VWStringUtils.compare( childNode.getName(), name ) == 0 )
            {
                routerNode = childNode;
                break;
            }
        }
        return routerNode;
    }

    public void addRouterNode( VWRouterNode routerNode )
    {
        add( routerNode, 1 );
        if ( ! VWTaskCore.getInstance().isAutoMode() )
        {
        	m_tableModel.refresh();
        }
    }

    /**
     * Returns null, not an empty array, when there are no children; callers must check for that.
     */
    protected VWRouterNode[] getRouterNodes()
    {
        VWRouterNode routers[] = null;
        int childCount = getChildCount();
        if ( childCount > 0 )
        {
            routers = new VWRouterNode[childCount];
            Enumeration e = children();
            for( int i = 0; i < childCount; i++ )
            {
                routers[i] = (VWRouterNode)e.nextElement();
            }
        }
        return routers;
    }

    private void newSavedRouter( VWRouterNode node )
    {
        Hashtable routerDef = (Hashtable)m_savedRouters.get( m_rmiPort.toString() );
        if ( routerDef == null )
        {
            routerDef = new Hashtable();
            m_savedRouters.put( m_rmiPort.toString(), routerDef );
        }
        routerDef.put( node.getName(), node );
    }

    /**
     * Only the current port's map is consulted, so a router saved under another port is not
     * removed; an unknown name is a no-op.
     */
    public void removeSavedRouter( VWRouterNode node )
    {
        Hashtable routerDef = (Hashtable)m_savedRouters.get( m_rmiPort.toString() );
        if ( routerDef != null )
        {
            if ( routerDef.containsKey( node.getName() ) )
            {
                routerDef.remove( node.getName() );
            }
        }
    }

    /**
     * Looks only under the current registry port; returns null when that port has no map or the
     * name is not in it.
     */
    public VWRouterNode getSavedRouter( String name )
    {
        VWRouterNode savedRouter = null;
        Hashtable routerDef = (Hashtable)m_savedRouters.get( m_rmiPort.toString() );
        if ( routerDef != null )
        {
            if ( routerDef.containsKey( name ) )
            {
                savedRouter = (VWRouterNode)routerDef.get( name );
            }
        }
        return savedRouter;
    }

    /**
     * Hashtable enumeration order is not defined, so the order in which saved routers are added as
     * children is not fixed.
     */
    private void addSavedRouters()
    {
        Hashtable routers = (Hashtable)m_savedRouters.get( m_rmiPort.toString() );
        VWRouterNode router = null;
        if ( routers != null )
        {
            Enumeration e = routers.elements();
            for( ; e.hasMoreElements(); )
            {
                router = (VWRouterNode)e.nextElement();
                if ( router != null )
                {
                    addRouterNode( router );
                }
            }
        }
    }

    /**
     * Output shape: an opening RouterAdminNode tag carrying the current port, then one
     * RouterDefinition per stored port, each holding the XML of its routers whose saveXML() is
     * true. A definition element is still written when it contains no routers.
     */
    public void toXML( StringBuffer theBuffer ) throws VWException
    {
        String ROUTERDEF_INDENT = "\t\t";
    	theBuffer.append( new StringBuffer().append(  "\t<" ).append( XML_NODE_NAME ).append( " Port=\"" ).append( m_rmiPort.toString() ).append( "\">\n" ).toString() );

        Enumeration e = m_savedRouters.keys();
        for( ; e.hasMoreElements(); )
        {
            String port = (String)e.nextElement();
            Hashtable routers = (Hashtable)m_savedRouters.get( port );
            theBuffer.append( new StringBuffer().append( ROUTERDEF_INDENT ).append("<RouterDefinition Port=\"" ).append( port ).append( "\">\n" ).toString() );
           
            if ( routers != null )
            {
                Enumeration e2 = routers.elements();
                for( ; e2.hasMoreElements(); )
                {
                    VWRouterNode routerNode =(VWRouterNode)e2.nextElement();
                    if ( routerNode.saveXML() )
                    {
                        routerNode.toXML( theBuffer );
                    }
                }
            }
            theBuffer.append(new StringBuffer().append( ROUTERDEF_INDENT ).append("</RouterDefinition>\n" ).toString());
        }
        theBuffer.append(  "\t</" ).append( XML_NODE_NAME ).append( ">\n" );
    }

    /**
     * A null handler leaves the default port and an empty saved-router table.
     */
    private void fromXML( VWTaskXMLHandler xmlHandler )
    {
        if ( xmlHandler == null )
        {
            return;
        }

        // Find the RouterAdminNode node in the xmlHandler
        Node routerAdminNode = VWTaskXMLHandler.getNodeNamed( xmlHandler.getRootNode(), XML_NODE_NAME );

        if ( routerAdminNode != null && routerAdminNode.getNodeType() == Node.ELEMENT_NODE )
        {
            // Check the registry port attribute
            Element ele = (Element)routerAdminNode;
            // A Port value that is not a number is ignored and the current default is kept.
            if ( ele.getAttributeNode("Port") != null )
            {
                try
                {
                    m_rmiPort = new Integer(ele.getAttribute("Port"));
                }
                catch( NumberFormatException e )
                {
                }
            }

            // Check for routers in the RouterAdminNode
            Node definitionNodes[] = VWTaskXMLHandler.getNodesNamed( routerAdminNode, "RouterDefinition" );
            if ( definitionNodes != null )
            {
                for( int i = 0; i < definitionNodes.length; i++ )
                {
                    Element definitionElement = (Element)definitionNodes[i];
                    // A missing Port attribute comes back as an empty string, which makes parseInt
                    // throw NumberFormatException, so that definition is skipped like any
                    // non-numeric port.
                    String sRouterDefPort = definitionElement.getAttribute("Port");
                    if ( sRouterDefPort != null )
                    {
                        try
                        {
                            int iRouterDefPort = Integer.parseInt( sRouterDefPort );
                            // The parsed number becomes each router's own port, but the map is
                            // stored under the attribute text as written. So "032771" is a
                            // different key from "32771", the form m_rmiPort.toString() produces
                            // for lookups.
                            Hashtable routerDef = parseXMLRouterDefinition( definitionNodes[i], iRouterDefPort );

                            if ( routerDef != null )
                            {
                                // A later definition with the same port string replaces an earlier
                                // one.
                                m_savedRouters.put( sRouterDefPort, routerDef );
                            }
                        }
                        catch( NumberFormatException e )
                        {
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads only direct children named Router. A router whose constructor throws is dropped
     * silently, and a later router with the same name replaces an earlier one. Returns null
     * instead of an empty table, so definitions with no usable routers are never stored.
     */
    private Hashtable parseXMLRouterDefinition( Node node, int port )
    {
        Hashtable routers = new Hashtable();
        NodeList childNodes = node.getChildNodes();
        if ( childNodes != null )
        {
            for(int i=0; i<childNodes.getLength(); i++)
            {
                Node aNode = childNodes.item(i);
                if ( aNode.getNodeName().equals("Router") )
                {
                    VWRouterNode routerNode = null;
                    try
                    {
                        routerNode = new VWRouterNode( aNode, port );
                    }
                    catch( Exception e )
                    {
                    }
                    
                    if ( routerNode != null )
                    {
                        routers.put( routerNode.getName(), routerNode );
                    }
                }
            }
        }
        if ( routers.size() > 0 )
        {
            return routers;
        }
        return null;
    }

    protected boolean isRouterNameInUse( String name )
    {
        // Search the whole tree for router nodes (type 5) with this name
        VWTaskBaseNode nodes[] = getRootNode().findChildNodes( 5, name, true );
        return( nodes != null );
    }

    public static String _get_FILE_DATE()
    {
        return "$Date:   17 May 2006 08:21:10  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.28  $";
    }
}
