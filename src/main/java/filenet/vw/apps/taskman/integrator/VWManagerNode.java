/*
 * Tree node for one component manager of a connection point. The constructor takes defaults from
 * the component managers node, then lets the given connection point and options and finally the
 * ComponentManager XML attributes override them. toXML writes the same attributes back. The node
 * name is built from the connection point and queues, and the RMI binding name from the node name,
 * so both follow setConnectionPoint and setQueues. Start and Stop run separate Java processes.
 * Started state is never stored: each isStarted call looks the binding up in the registry on
 * localhost at the registry port.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskProcessLauncher;
import filenet.vw.apps.taskman.VWTaskProcessResult;
import filenet.vw.apps.taskman.VWTaskXMLHandler;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.integrator.resources.VWResource;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.logging.Level;
import filenet.vw.sysutils.VWJavaLauncher;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.ws.listener.utils.WSListenerProperties;

import java.awt.event.ActionEvent;
import java.io.File;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Tree node of one component manager (VWComponentManager) of a connection point. Its settings
 * are the ComponentManager element of vwtaskman.xml (the attributes the component manager's
 * servlet reads too); Start launches the component manager as a Java process bound under its name
 * in the RMI registry on its port, Stop asks it to unbind, and it counts as started while that
 * binding answers.
 */
public class VWManagerNode extends VWTaskBaseNode
{
    private static final String CM_CLASS = "filenet.vw.integrator.base.VWComponentManager";
    /**
     * Prefixed to the node name to form the RMI binding name; a node named "CP1" binds as this
     * prefix followed by "CP1".
     */
    private static final String REGISTRY_NAME_PREFIX = "FileNET.VW.VWComponentManager.";

    protected static final ImageIcon nodeIcon32 = VWImageLoader.createImageIcon("cm_32.gif");
    protected static final ImageIcon nodeIcon16 = VWImageLoader.createImageIcon("cm_16.gif");
    protected static final ImageIcon nodeIconS32 = VWImageLoader.createImageIcon("cm_stop_32.gif");
    protected static final ImageIcon nodeIconS16 = VWImageLoader.createImageIcon("cm_stop_16.gif");

    private VWCMAdminNode m_adminNode = null;
    private VWManagerPropertyPanel m_propertyPanel = null;
    /**
     * Stays "UNDEFINED" only when neither cpName nor a RouterURL attribute supplies a connection
     * point.
     */
    private String m_connectionPoint = "UNDEFINED";
    private String m_options = "";
    private String m_ceURI = null;
    /**
     * "*" stands for all queues; FormNodeName leaves it out of the node name.
     */
    private String m_queues = "*";
    private String m_libraries = "";
    private String m_jndiContext = "";
    /**
     * Defaults kept when the XML has no Port or EventPort attribute, or when parsing one fails.
     */
    private int m_registryPort = 32771;
    private int m_eventPort = 32773;
    private String m_preferredJRE = "";
    /**
     * Split on whitespace in getJavaArgs, so each space-separated word becomes its own JVM flag.
     */
    private String m_jreParameters = "-Xmx512m";
    private String m_loginConfig = "";
    private String m_securityManager = "";
    private String m_securityPolicy = "";

    /**
     * @param xmlNode its ComponentManager element, or null for a new one
     * @param propertiesPath taskman.properties
     * @param adminNode the component managers node
     * @param cpName connection point of a new one
     * @param options encoded logon of a new one
     */
    public VWManagerNode(Node xmlNode, String propertiesPath, VWCMAdminNode adminNode, String cpName, String options)
            throws Exception
    {
        super(cpName == null ? "" : cpName, propertiesPath, "TaskManager.ComponentManager", 3);
        m_adminNode = adminNode;
        // Set before fromXML so that a CEURI attribute in the XML overrides the URI of the
        // component managers node.
        m_ceURI = adminNode.getCEURI();
        if (cpName != null)
            m_connectionPoint = cpName;
        if (options != null)
            m_options = options;
        // XML values are read after cpName and options, so an existing element wins over the
        // constructor arguments.
        if (xmlNode != null)
            fromXML(xmlNode);
        setName(FormNodeName(m_connectionPoint, m_queues));
        // In auto mode no property panel is built and m_propertyPanel stays null, which refresh
        // checks for.
        if (!VWTaskCore.getInstance().isAutoMode())
        {
            m_propertyPanel = new VWManagerPropertyPanel(this);
            getContentPane().setPropertyPanel(m_propertyPanel, true, true);
        }
    }

    /**
     * @return the node name of a component manager: the connection point, followed by its queue
     *         list when that is not all queues ("*")
     */
    public static String FormNodeName(String connectionPoint, String queues)
    {
        // For example ("CP1", "*") and ("CP1", "  ") both give "CP1", while ("CP1", " Q1,Q2 ")
        // gives "CP1.Q1,Q2".
        if (queues == null || queues.trim().length() == 0 || queues.trim().equals("*"))
            return connectionPoint;
        return connectionPoint + "." + queues.trim();
    }

    private void fromXML(Node node)
    {
        if (node.getNodeType() != Node.ELEMENT_NODE)
            return;
        Element ele = (Element) node;
        // A node that is not an element is ignored before this point and keeps every default.
        setAutoStartEnabled(ele);
        m_connectionPoint = attribute(ele, "RouterURL", m_connectionPoint);
        m_queues = attribute(ele, "Queues", m_queues);
        m_options = attribute(ele, "Options", m_options);
        m_jndiContext = attribute(ele, "JNDIInitialContextFactory", m_jndiContext);
        m_libraries = attribute(ele, "RequiredLibraries", m_libraries);
        m_jreParameters = attribute(ele, "JREParameters", m_jreParameters);
        m_ceURI = attribute(ele, "CEURI", m_ceURI);
        m_preferredJRE = attribute(ele, "PreferredJRE", m_preferredJRE);
        m_loginConfig = attribute(ele, "LoginConfig", m_loginConfig);
        m_securityManager = attribute(ele, "SecurityManager", m_securityManager);
        m_securityPolicy = attribute(ele, "SecurityPolicy", m_securityPolicy);
        try
        {
            // Both ports share one try, so a bad Port skips EventPort and keeps both current
            // values, while a good Port followed by a bad EventPort keeps the new registry port.
            m_registryPort = Integer.parseInt(attribute(ele, "Port", String.valueOf(m_registryPort)));
            m_eventPort = Integer.parseInt(attribute(ele, "EventPort", String.valueOf(m_eventPort)));
        }
        catch (NumberFormatException e)
        {
        }
    }

    private static String attribute(Element ele, String name, String defaultValue)
    {
        // An attribute that is present but empty returns "" rather than the default; only a
        // missing attribute falls back.
        return (ele.getAttributeNode(name) != null) ? ele.getAttribute(name) : defaultValue;
    }

    public void toXML(StringBuffer theBuffer) throws VWException
    {
        // Attributes are written in a fixed order, and fromXML reads them by name, so a round trip
        // does not depend on that order.
        theBuffer.append("\t\t<ComponentManager ").append(getAutoStartAttributeString());
        append(theBuffer, "RouterURL", m_connectionPoint);
        append(theBuffer, "Queues", m_queues);
        append(theBuffer, "Port", String.valueOf(m_registryPort));
        append(theBuffer, "EventPort", String.valueOf(m_eventPort));
        append(theBuffer, "Options", m_options);
        append(theBuffer, "JNDIInitialContextFactory", m_jndiContext);
        append(theBuffer, "RequiredLibraries", m_libraries);
        append(theBuffer, "JREParameters", m_jreParameters);
        append(theBuffer, "CEURI", m_ceURI);
        append(theBuffer, "PreferredJRE", m_preferredJRE);
        append(theBuffer, "LoginConfig", m_loginConfig);
        append(theBuffer, "SecurityManager", m_securityManager);
        append(theBuffer, "SecurityPolicy", m_securityPolicy);
        theBuffer.append("/>\n");
    }

    private static void append(StringBuffer buf, String name, String value)
    {
        // toXMLString escapes quotes and ampersands and turns null into "", so a null URI is
        // written as CEURI="" and reads back as "" rather than null.
        buf.append(" ").append(name).append("=\"").append(VWTaskXMLHandler.toXMLString(value)).append("\"");
    }

    //============================================================================
    // Settings
    //============================================================================

    public String getConnectionPoint() { return m_connectionPoint; }
    public void setConnectionPoint(String cp) { m_connectionPoint = cp; setName(FormNodeName(m_connectionPoint, m_queues)); }
    public String getOptions() { return m_options; }
    public void setOptions(String options) { m_options = options; }
    public String getCEURI() { return m_ceURI; }
    /**
     * A blank URI falls back to the component managers node's URI, so a manager never keeps an
     * empty value set here.
     */
    public void setCEURI(String uri) { m_ceURI = (uri == null || uri.trim().length() == 0) ? m_adminNode.getCEURI() : uri; }
    public String getQueues() { return m_queues; }
    public void setQueues(String queues) { m_queues = queues; setName(FormNodeName(m_connectionPoint, m_queues)); }
    public String getLibraries() { return m_libraries; }
    public void setLibraries(String libraries) { m_libraries = libraries; }
    public String getJNDIContext() { return m_jndiContext; }
    public void setJNDIContext(String context) { m_jndiContext = context; }
    public int getRegistryPort() { return m_registryPort; }
    public void setRegistryPort(int port) { m_registryPort = port; }
    public int getEventPort() { return m_eventPort; }
    public void setEventPort(int port) { m_eventPort = port; }
    public String getPreferredJREBinPath() { return m_preferredJRE; }
    public void setPreferredJREBinPath(String path) { m_preferredJRE = path; }
    public String getJREParameters() { return m_jreParameters; }
    public void setJREParameters(String parameters) { m_jreParameters = parameters; }
    public String getLoginConfig() { return m_loginConfig; }
    public void setLoginConfig(String file) { m_loginConfig = file; }
    public String getSecurityManager() { return m_securityManager; }
    public void setSecurityManager(String manager) { m_securityManager = manager; }
    public String getSecurityPolicy() { return m_securityPolicy; }
    public void setSecurityPolicy(String policy) { m_securityPolicy = policy; }

    /**
     * @return the preferred JRE when one is set, else the task manager's
     */
    public String getJREBinPath()
    {
        // A blank or whitespace-only preferred path counts as unset.
        return (m_preferredJRE != null && m_preferredJRE.trim().length() > 0) ? m_preferredJRE : super.getJREBinPath();
    }

    public WSListenerProperties getWSListenerProperties()
    {
        return m_adminNode.getListenerProperties(m_connectionPoint);
    }

    /**
     * @return the name the component manager binds in the registry
     */
    public String getRegistryName()
    {
        // Follows getName, so after a change to the connection point or queues, lookups use the
        // new name and no longer see a process bound under the old one.
        return REGISTRY_NAME_PREFIX + getName();
    }

    //============================================================================
    // Process
    //============================================================================

    /**
     * @return the Java flags of the component manager: its JRE parameters, the Java security
     *         settings, and the class path (its libraries, then the task manager's
     *         TaskManager.ComponentManager.ClassPath and class path)
     */
    private ArrayList getJavaArgs()
    {
        ArrayList args = new ArrayList();
        if (m_jreParameters != null && m_jreParameters.trim().length() > 0)
        {
            // For example "-Xmx512m  -Dtrace=1" gives the two flags "-Xmx512m" and "-Dtrace=1"; a
            // value holding spaces inside one flag would be split too.
            String[] params = m_jreParameters.trim().split("\\s+");
            for (int i = 0; i < params.length; i++)
                args.add(params[i]);
        }
        if (m_loginConfig != null && m_loginConfig.trim().length() > 0)
            args.add("-Djava.security.auth.login.config=" + m_loginConfig.trim());
        if (m_securityManager != null && m_securityManager.trim().length() > 0)
            args.add("-Djava.security.manager=" + m_securityManager.trim());
        if (m_securityPolicy != null && m_securityPolicy.trim().length() > 0)
            args.add("-Djava.security.policy=" + m_securityPolicy.trim());
        // Order decides lookup precedence: the manager's own libraries, then the
        // TaskManager.ComponentManager.ClassPath setting, then this JVM's class path. With
        // "a.jar", "b.jar" and "c.jar" on Windows this gives "a.jar;b.jar;c.jar".
        StringBuffer cp = new StringBuffer();
        if (m_libraries != null && m_libraries.trim().length() > 0)
            cp.append(m_libraries.trim()).append(File.pathSeparator);
        String cmClassPath = getProperty("TaskManager.ComponentManager.ClassPath", null);
        if (cmClassPath != null)
            cp.append(cmClassPath).append(File.pathSeparator);
        cp.append(System.getProperty("java.class.path"));
        args.add("-cp");
        args.add(cp.toString());
        return args;
    }

    private String getStartCommand(boolean hidePassword)
    {
        String user = "";
        String password = "";
        VWAuthItem item = null;
        try
        {
            // Unreadable options leave item null, and the command then carries an empty user name
            // and password.
            item = new VWManagerUtil(0).getDString(m_options);
        }
        catch (Exception e)
        {
        }
        if (item != null)
        {
            user = item.getName();
            password = item.getPassword();
        }
        // The display form shows eight asterisks in place of the password, so the real password
        // appears only in the command built for start.
        return CM_CLASS + " /named /routerURL=" + m_connectionPoint + " /userName=" + user + " /password="
                + (hidePassword ? "********" : password) + " /registryPort=" + m_registryPort + " /eventPort=" + m_eventPort
                + " /registryName=" + getRegistryName() + " /queues=" + m_queues;
    }

    /**
     * @return the command line that starts the component manager, password hidden
     */
    public String getFullCommandLine()
    {
        ArrayList args = getJavaArgs();
        // Built with the hidden password, so it is meant for display, not for launching.
        return VWJavaLauncher.GetCmdLine(getJREBinPath(), (String[]) args.toArray(new String[args.size()]),
                getStartCommand(true), false, null);
    }

    public Object lookupTaskProcess() throws Exception
    {
        try
        {
            // Any failure, whether no registry, no binding or a refused connection, gives null
            // instead of an exception.
            return LocateRegistry.getRegistry("localhost", m_registryPort).lookup(getRegistryName());
        }
        catch (Exception e)
        {
            return null;
        }
    }

    public boolean isStarted()
    {
        try
        {
            // Each call asks the registry again; getStatus, both icon getters and isActionEnabled
            // all rely on it.
            return lookupTaskProcess() != null;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public String getStatus()
    {
        return isStarted() ? VWResource.Started : VWResource.Stopped;
    }

    public void start() throws Exception
    {
        writeMessage(Level.INFO, VWResource.Starting);
        VWTaskProcessResult result = VWTaskProcessLauncher.launchJavaServer(getJavaArgs(), getStartCommand(false), false, null, this);
        // The && binds tighter than ||: start fails when there is no result at all, or when the
        // launcher returned no lookup object and the registry lookup also fails. A result with a
        // lookup object counts as started without a lookup.
        if (result == null || result.getResult() == null && !isStarted())
        {
            // Error and output are joined into one message; with no result it is empty.
            String error = (result == null) ? "" : (result.getError() + result.getOutput()).trim();
            writeMessage(Level.SEVERE, error);
            throw new VWException("filenet.vw.apps.taskman.integrator.VWManagerNode.NotStarted",
                    "The Component Manager {0} did not start: {1}", getName(), error);
        }
        writeMessage(Level.INFO, VWResource.Started);
        refresh();
    }

    public void stop() throws Exception
    {
        writeMessage(Level.INFO, VWResource.Stopping);
        ArrayList args = getJavaArgs();
        // The unbind runs as its own Java process with the same flags, asking the running
        // component manager to drop its binding by name and port.
        VWTaskProcessLauncher.launchJavaProcess(args, CM_CLASS + " /named /unbind /registryPort=" + m_registryPort
                + " /registryName=" + getRegistryName(), false, true, false, true, this);
        // Logged once the unbind process call returns, without checking the binding; a later
        // isStarted shows the real state.
        writeMessage(Level.INFO, VWResource.Stopped);
        refresh();
    }

    public void refresh()
    {
        if (m_propertyPanel != null)
            m_propertyPanel.refresh(false);
        nodeChanged();
    }

    public void delete()
    {
        try
        {
            // A failure to remove the manager from the component managers node is shown, but the
            // tree node is still deleted.
            m_adminNode.deleteCM(this);
        }
        catch (Exception e)
        {
            displayError(e);
        }
        super.delete();
    }

    public Icon getIcon16()
    {
        return isStarted() ? nodeIcon16 : nodeIconS16;
    }

    public Icon getIcon32()
    {
        return isStarted() ? nodeIcon32 : nodeIconS32;
    }

    public void displayHelp()
    {
        VWHelp.displayPage("taskmanager" + File.separator + "componentmanager.htm");
    }

    public void actionPerformed(ActionEvent event)
    {
        String actionCMD = event.getActionCommand();
        try
        {
            if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.START) == 0)
                start();
            else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.STOP) == 0)
                stop();
            else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.DELETE) == 0)
                delete();
            else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
                displayHelp();
        }
        catch (Exception ex)
        {
            displayError(ex);
        }
    }

    public String[] getActions()
    {
        // The "Add Separator" entries mark breaks between action groups; actionPerformed matches
        // none of them, so choosing one does nothing.
        return new String[] { VWTaskActionCommand.START, VWTaskActionCommand.STOP, "Add Separator",
                VWTaskActionCommand.DELETE, "Add Separator", VWTaskActionCommand.HELP };
    }

    public boolean isActionEnabled(String actionCMD)
    {
        // Start and Delete are enabled only while the registry lookup fails, and Stop only while
        // it succeeds; Help and every other entry are always enabled.
        if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.START) == 0
                || VWStringUtils.compare(actionCMD, VWTaskActionCommand.DELETE) == 0)
            return !isStarted();
        if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.STOP) == 0)
            return isStarted();
        return true;
    }
}
