/*
 * Represents one process router as a tree node, holding its settings: workflow server, isolated
 * region, ports, RMI backlog, options string, local host and debug level. The node is read from
 * and written to a Router XML element. The admin node builds instances from the saved XML, and
 * each router finds its admin parent lazily through getParent when renaming or deleting. The
 * status, icons and start/stop actions are fixed to the stopped state, leaving delete and help as
 * the handled actions.
 */
package filenet.vw.apps.taskman.router;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.router.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.server.IVWRouter;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.rmi.RemoteException;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class VWRouterNode extends VWTaskBaseNode
{
    private VWRouterPropertyPanel m_propertyPanel = null;
    private VWRouterAdminNode m_routerAdminNode = null;
    private IVWRouter m_router = null;

    /**
     * Exposed as getOptions/setOptions and written as the Options attribute.
     */
    private String m_authToken = "";

    private String m_workflowServer = null;
    /**
     * Null means no local host is set; getLocalHost turns that into an empty string.
     */
    private String m_localHost = null;
    /**
     * Holds either VWResource.Off or a decimal level; setDebugLevel maps Off to 0 and parses any
     * other value as an int.
     */
    private String m_debugLevel = VWResource.Off;
    private Integer m_region = new Integer(1);

    private Integer m_routerPort = new Integer(32771);
    private Integer m_ppmPort = new Integer(32771);
    private Integer m_rmiBacklog = new Integer(100);
    /**
     * VWRouterAdminNode.toXML writes this router only while this is true.
     */
    private boolean m_saveXML = true;
    private Integer m_brokerPort = new Integer(32780);

    static private final String ROUTER_PREFIX = "FileNET.VW.VWRouter.";

    protected static final ImageIcon nodeIcon32 = VWImageLoader.createImageIcon("router_32.gif");
    protected static final ImageIcon nodeIcon16 = VWImageLoader.createImageIcon("router_16.gif");
    protected static final ImageIcon nodeIconS32 = VWImageLoader.createImageIcon("router_stop_32.gif");
    protected static final ImageIcon nodeIconS16 = VWImageLoader.createImageIcon("router_stop_16.gif");

    /**
     * Auto start is always switched off, whatever autostartEnabled holds.
     */
    public VWRouterNode( int routerPort, boolean autostartEnabled ) throws Exception
    {
        super( 5 );
        setIcon32( nodeIcon32 );
        setIcon16( nodeIcon16 );

        m_routerPort = new Integer( routerPort );
        setAutoStartEnabled( false );

        if ( !VWTaskCore.getInstance().isAutoMode() )
        {
            m_propertyPanel = new VWRouterPropertyPanel( this );
            getContentPane().setPropertyPanel( m_propertyPanel, false, false );
        }
    }

    /**
     * routerPort comes from the enclosing RouterDefinition's Port attribute. fromXML runs before
     * setAutoStartEnabled(false), so any auto-start value read from the XML is then overridden.
     */
    public VWRouterNode( Node routerXMLNode, int routerPort ) throws Exception
    {
        super( 5 );
        setIcon32( nodeIcon32 );
        setIcon16( nodeIcon16 );

        m_routerPort = new Integer( routerPort );
        fromXML( routerXMLNode );
        setAutoStartEnabled( false );

        if ( !VWTaskCore.getInstance().isAutoMode() )
        {
        	m_propertyPanel = new VWRouterPropertyPanel( this );
        	getContentPane().setPropertyPanel( m_propertyPanel, false, false );
        }
    }

    public void refresh()
    {
    }

    public void setPropertyPanel( VWRouterPropertyPanel panel )
    {
        m_propertyPanel = panel;
        getContentPane().setPropertyPanel( m_propertyPanel, true, true );
    }

    public VWRouterPropertyPanel getPropertyPanel()
    {
        return m_propertyPanel;
    }

    public void setParent( VWRouterAdminNode parent )
    {
        m_routerAdminNode = parent;
    }

    /**
     * Renaming to the current name returns early and never throws. Otherwise the whole tree is
     * checked. Example: renaming R1 to R2 while another router is named R2 throws VWException and
     * leaves the name as R1.
     */
    public void setRouterName( String name ) throws VWException
    {
        if ( VWStringUtils.compare( getName(), name ) != 0 )
        {
            if ( m_routerAdminNode == null )
            {
                // The cast assumes the tree parent is the admin node.
                m_routerAdminNode = (VWRouterAdminNode)getParent();
            }
            if ( m_routerAdminNode != null )
            {
                if ( m_routerAdminNode.isRouterNameInUse( name ) == true )
                {
                    throw new VWException( "vw.apps.taskman.router.RouterAlreadyExists", "A router with the name ''{0}'' already exists.  Please choose another name.", name );
                }
            }
            super.setName( name );
        }
    }

    public String getRouterName()
    {
        return super.getName();
    }

    public boolean saveXML()
    {
        return m_saveXML;
    }

    public IVWRouter getRouter()
    {
        return m_router;
    }

    public Integer getIsolatedRegion()
    {
        return m_region;
    }

    public Integer getRouterPort()
    {
        return m_routerPort;
    }

    public Integer getPPMPort()
    {
        return m_ppmPort;
    }

    public Integer getBrokerPort()
    {
        return m_brokerPort;
    }

    public String getLocalHost()
    {
        if ( m_localHost == null )
        {
            return "";
        }
        return m_localHost;
    }

    public Integer getRMIBacklog()
    {
        return m_rmiBacklog;
    }

    public String getWorkflowServer()
    {
        return m_workflowServer;
    }

    public String getDebugLevel()
    {
        return m_debugLevel;
    }

    public void setIsolatedRegion( Integer isolatedRegion )
    {
        m_region = isolatedRegion;
    }

    public void setPPMPort( Integer ppmPort )
    {
        m_ppmPort = ppmPort;
    }

    public void setBrokerPort( Integer brokerPort )
    {
        m_brokerPort = brokerPort;
    }

    /**
     * Null is ignored and the old value is kept; a blank or all-whitespace name clears it to null;
     * any other value is stored untrimmed, so "  hostA " is kept with its spaces.
     */
    public void setLocalHost( String hostName )
    {
        if ( hostName != null )
        {
            if ( hostName.trim().equals( "" ) )
            {
                m_localHost = null;
            }
            else
            {
                m_localHost = hostName;
            }
        }
    }

    /**
     * The value is stored before anything else. It is pushed to the router only when one is set,
     * with Off sent as 0. In that case a non-numeric value throws NumberFormatException after it
     * has already been stored.
     */
    public void setDebugLevel( String debugLevel ) throws RemoteException
    {
        m_debugLevel = debugLevel;
        if ( m_router != null )
        {
            if ( m_debugLevel != null )
            {
                int intDebugLevel = 0;
                if ( VWStringUtils.compare( m_debugLevel, VWResource.Off ) != 0 )
                {
                    intDebugLevel = Integer.parseInt( m_debugLevel );
                }
                m_router.setDebugLevel( intDebugLevel );
            }
        }
    }

    public void setWorkflowServer( String serverName )
    {
    	m_workflowServer = serverName;
    }

    public String getOptions()
    {
        return m_authToken;
    }

    public void setOptions( String options )
    {
        m_authToken = options;
    }

    public void setRMIBackLog( Integer rmiBacklog )
    {
        m_rmiBacklog = rmiBacklog;
    }

    /**
     * The parent is resolved, and this router removed from the saved map, before super.delete
     * runs, so a deleted router is not written back by the admin node's toXML.
     */
    public void delete()
    {
        if ( m_routerAdminNode == null )
        {
            m_routerAdminNode = (VWRouterAdminNode)getParent();
        }
        m_routerAdminNode.removeSavedRouter( this );
        super.delete();
        m_propertyPanel = null;
    }

    public boolean isStopped()
    {
        return true;
    }

    public boolean isStarted()
    {
        return false;
    }

    public String getStatus()
    {
		return VWResource.Stopped;
	}

    /**
     * Returns the text after the last dot: "FileNET.VW.VWRouter.R1" gives "R1". A name with no dot
     * is returned unchanged, and a null argument throws NullPointerException.
     */
    public static String parseRouterName( String registryName )
    {
        int index = registryName.lastIndexOf(".");
        if ( index != -1 )
        {
            return registryName.substring( index + 1 );
        }
        return registryName;
    }

    public Icon getIcon16()
    {
        // isStarted always returns false, so this returns the stop icon; getIcon32 below behaves
        // the same way.
        if ( isStarted() )
        {
            return nodeIcon16;
        }
        return nodeIconS16;
    }

    public Icon getIcon32()
    {
        if ( isStarted() )
        {
            return nodeIcon32;
        }
        return nodeIconS32;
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

    public boolean showStartIcon()
    {
        return false;
    }

    public boolean showStopIcon()
    {
        return false;
    }

    public boolean showDeleteIcon()
    {
        return true;
    }

    public boolean showPropertyIcon()
    {
        return true;
    }
 
    /**
     * Writes one self-closing Router element indented three tabs, with each attribute on its own
     * line. String values go through toXMLString, while numbers are written as is. The router port
     * is not written, because on reading it comes from the enclosing RouterDefinition.
     */
    public void toXML( StringBuffer theBuffer ) throws VWException
    {
        String ROUTER_INDENT = "\t\t\t";  
        String ATTRIB_INDENT = new StringBuffer().append( ROUTER_INDENT ).append( "\t" ).toString();

        theBuffer.append( new StringBuffer().append( ROUTER_INDENT ).append( "<Router\n" ).toString() );
        theBuffer.append( new StringBuffer().append( ATTRIB_INDENT ).append( getAutoStartAttributeString() ).append( "\n" ).toString() );
        theBuffer.append( new StringBuffer().append( ATTRIB_INDENT ).append( "Name=\"" ).append( VWTaskXMLHandler.toXMLString( getName() ) ).append( "\"\n" ).toString() );
        theBuffer.append( new StringBuffer().append( ATTRIB_INDENT ).append( "ServerURL=\"" ).append( VWTaskXMLHandler.toXMLString( m_workflowServer ) ).append( "\"\n" ).toString() );
        theBuffer.append( new StringBuffer().append( ATTRIB_INDENT ).append( "Region=\"" ).append( m_region.toString() ).append( "\"\n" ).toString() );
        theBuffer.append( new StringBuffer().append( ATTRIB_INDENT ).append( "PPMPort=\"" ).append( m_ppmPort.toString() ).append( "\"\n" ).toString() );
        theBuffer.append( new StringBuffer().append( ATTRIB_INDENT ).append( "BrokerPort=\"" ).append( m_brokerPort.toString() ).append( "\"\n" ).toString() );
        theBuffer.append( new StringBuffer().append( ATTRIB_INDENT ).append( "RMIBacklog=\"" ).append( m_rmiBacklog.toString() ).append( "\"\n" ).toString() );
        theBuffer.append( new StringBuffer().append( ATTRIB_INDENT ).append( "Options=\"" ).append( VWTaskXMLHandler.toXMLString( m_authToken ) ).append( "\"\n" ).toString() );
        theBuffer.append( new StringBuffer().append( ATTRIB_INDENT ).append( "LocalHost=\"" ).append( VWTaskXMLHandler.toXMLString( m_localHost ) ).append( "\"\n" ).toString() );
        theBuffer.append( new StringBuffer().append( ATTRIB_INDENT ).append( "DebugLevel=\"" ).append( VWTaskXMLHandler.toXMLString( m_debugLevel ) ).append( "\"/>\n" ).toString() );
    }

    /**
     * Each attribute is applied only when present. A non-numeric Region, RMIBacklog, PPMPort or
     * BrokerPort skips only that value and keeps its default. Any other exception, such as the
     * VWException from setRouterName for a name already in use, abandons the remaining attributes
     * and is only logged, and the node is still built.
     */
    private void fromXML( Node aNode )
    {
        if ( aNode.getNodeType() != Node.ELEMENT_NODE )
        {
            return;
        }

        try
        {
            Element ele = (Element)aNode;

            setAutoStartEnabled( ele );

            if ( ele.getAttributeNode("Name") != null )
            {
                // Runs before the parent link is set, so the name check depends on what getParent
                // returns at this point.
                setRouterName( ele.getAttribute("Name") );
            }
            if ( ele.getAttributeNode("ServerURL") != null )
            {
            	setWorkflowServer( ele.getAttribute("ServerURL") );
            }
            if ( ele.getAttributeNode("LocalHost") != null )
            {
                setLocalHost( ele.getAttribute("LocalHost") );
            }
            if ( ele.getAttributeNode("Options") != null )
            {
                setOptions( ele.getAttribute("Options") );
            }

            if (ele.getAttributeNode("DebugLevel") != null)
            {
               try
                {
                   // While no router is set, the value is stored as given without being parsed, so
                   // even a non-numeric level is kept.
                   setDebugLevel( ele.getAttribute("DebugLevel") );
                }
                catch (Exception e)
                {
                   // ignore it
                }
            }

            try
            {
                if ( ele.getAttributeNode("Region") != null )
                {
                    setIsolatedRegion( new Integer( ele.getAttribute( "Region" ) ) );
                }
            }
            catch( NumberFormatException e )
            {
            }
            try
            {
                if ( ele.getAttributeNode("RMIBacklog") != null )
                {
                    setRMIBackLog( new Integer( ele.getAttribute( "RMIBacklog" ) ) );
                }
            }
            catch( NumberFormatException e )
            {
            }
            try
            {
                if ( ele.getAttributeNode("PPMPort") != null )
                {
                    setPPMPort( new Integer( ele.getAttribute( "PPMPort" ) ) );
                }
            }
            catch( NumberFormatException e )
            {
            }
            try
            {
                if ( ele.getAttributeNode("BrokerPort") != null )
                {
                    setBrokerPort( new Integer( ele.getAttribute( "BrokerPort" ) ) );
                }
            }
            catch( NumberFormatException e )
            {
            }       
        }
        catch( Exception e )
        {
            VWDebug.logError( new StringBuffer().append( "Error parsing router xml: " ).append( e.getLocalizedMessage() ).toString() );
        }
    }
}
