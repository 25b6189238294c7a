package filenet.vw.apps.taskman;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWConsole;
import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.Level;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.w3c.dom.Element;

/**
 * Base of the nodes of the task manager tree. A node has a name, a type, icons, a content pane
 * (its property and table panels), the taskman.properties it was configured from, and the
 * commands of its menu. A service node (one made with a base property key) also says how its
 * processes are launched: JRE, VM flags, service name.
 */
public class VWTaskBaseNode extends DefaultMutableTreeNode implements ActionListener, IVWTaskProcessLookup
{
    private String m_name = null;
    private int m_type = 0;
    private String m_propertiesPath = null;
    private String m_basePropertyKey = null;
    /**
     * Transient: a deserialized node has no icons, content pane or console; getContentPane
     * rebuilds the pane on demand.
     */
    private transient Icon m_icon16 = null;
    private transient Icon m_icon32 = null;
    private transient VWTaskContentPane m_contentPane = null;
    private boolean m_bExpandAtStartup = false;
    private boolean m_bRequestFocusAtStartup = false;
    private boolean m_bAutoStartEnabled = false;
    private transient IVWConsoleHandler m_consoleHandler = null;
    private transient IVWConsole m_console = null;

    //============================================================================
    // Constructors
    //============================================================================

    public VWTaskBaseNode(String name)
    {
        m_name = name;
    }

    /**
     * A node made from a type alone has a null name: findChildNode(String) never matches it and
     * add(node, 1) always appends it.
     */
    public VWTaskBaseNode(int type)
    {
        m_type = type;
    }

    public VWTaskBaseNode(String name, String propertiesPath)
    {
        m_name = name;
        m_propertiesPath = propertiesPath;
    }

    public VWTaskBaseNode(String name, String propertiesPath, String basePropertyKey, int type)
    {
        m_name = name;
        m_propertiesPath = propertiesPath;
        m_basePropertyKey = basePropertyKey;
        m_type = type;
    }

    //============================================================================
    // Name, type, icons
    //============================================================================

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
        // Only setName tells the tree; the constructors do not.
        nodeChanged();
    }

    public String toString()
    {
        return m_name;
    }

    public int getType()
    {
        return m_type;
    }

    public Icon getIcon16()
    {
        return m_icon16;
    }

    public Icon getIcon32()
    {
        return m_icon32;
    }

    public void setIcon16(Icon icon)
    {
        m_icon16 = icon;
    }

    public void setIcon32(Icon icon)
    {
        m_icon32 = icon;
    }

    public void setExpandAtStartup(boolean expand)
    {
        m_bExpandAtStartup = expand;
    }

    public boolean getExpandAtStartup()
    {
        return m_bExpandAtStartup;
    }

    public void setRequestFocusAtStartup(boolean focus)
    {
        m_bRequestFocusAtStartup = focus;
    }

    public boolean getRequestFocusAtStartup()
    {
        return m_bRequestFocusAtStartup;
    }

    //============================================================================
    // Tree
    //============================================================================

    public VWTaskBaseNode getRootNode()
    {
        return (VWTaskBaseNode) getRoot();
    }

    public VWTaskBaseNode[] getChildNodes()
    {
        VWTaskBaseNode[] nodes = new VWTaskBaseNode[getChildCount()];
        for (int i = 0; i < nodes.length; i++)
            nodes[i] = (VWTaskBaseNode) getChildAt(i);
        return nodes;
    }

    public VWTaskBaseNode findChildNode(String name)
    {
        for (Enumeration e = children(); e.hasMoreElements();)
        {
            VWTaskBaseNode node = (VWTaskBaseNode) e.nextElement();
            // A null name never matches, even a child whose name is null.
            if (name != null && name.equals(node.getName()))
                return node;
        }
        return null;
    }

    /**
     * @param type node type to look for
     * @param name node name, or null for any name
     * @param recursive whether to search below the children too
     * @return the first match, or null
     */
    public VWTaskBaseNode findChildNode(int type, String name, boolean recursive)
    {
        VWTaskBaseNode[] nodes = findChildNodes(type, name, recursive);
        return (nodes.length > 0) ? nodes[0] : null;
    }

    public VWTaskBaseNode[] findChildNodes(int type, String name, boolean recursive)
    {
        List found = new ArrayList();
        // depthFirstEnumeration is postorder and ends with this node, so deeper matches come
        // before their parents and this node must be skipped.
        Enumeration e = recursive ? depthFirstEnumeration() : children();
        while (e.hasMoreElements())
        {
            VWTaskBaseNode node = (VWTaskBaseNode) e.nextElement();
            if (node != this && node.getType() == type && (name == null || name.equals(node.getName())))
                found.add(node);
        }
        return (VWTaskBaseNode[]) found.toArray(new VWTaskBaseNode[found.size()]);
    }

    /**
     * Adds a child node in name order and tells the tree.
     * @param node the new child
     * @param order 1 for ascending name order; any other value appends the node
     */
    public void add(VWTaskBaseNode node, int order)
    {
        // The node goes before the first child whose name is greater, ignoring case. With children
        // "Alpha" and "Gamma", adding "beta" gives index 1; equal names go after the existing
        // ones.
        int index = getChildCount();
        if (order == 1)
        {
            for (int i = 0; i < getChildCount(); i++)
            {
                String name = ((VWTaskBaseNode) getChildAt(i)).getName();
                if (name != null && node.getName() != null && name.compareToIgnoreCase(node.getName()) > 0)
                {
                    index = i;
                    break;
                }
            }
        }
        insert(node, index);
        reload();
    }

    /**
     * Removes the node from the tree.
     */
    public void delete()
    {
        // The parent is captured first because removeFromParent clears it, and the tree must still
        // be told which node changed.
        final TreeNode parent = getParent();
        if (parent != null)
        {
            VWTaskUtil.performUIOperation(new Runnable()
            {
                public void run()
                {
                    removeFromParent();
                    VWTaskCore.getInstance().nodeStructureChanged(parent);
                }
            }, true);
        }
    }

    /**
     * Tells the tree that this node's name or icon changed.
     */
    public void nodeChanged()
    {
        VWTaskCore.getInstance().nodeChanged(this);
    }

    /**
     * Tells the tree that this node's children changed.
     */
    public void reload()
    {
        VWTaskCore.getInstance().nodeStructureChanged(this);
    }

    /**
     * Does nothing here; subclasses reload their own state.
     */
    public void refresh()
    {
    }

    public void refreshChildren()
    {
        VWTaskBaseNode[] nodes = getChildNodes();
        for (int i = 0; i < nodes.length; i++)
            nodes[i].refresh();
        reload();
    }

    //============================================================================
    // Content
    //============================================================================

    public VWTaskCore getTaskCore()
    {
        return VWTaskCore.getInstance();
    }

    /**
     * Synchronized so that concurrent callers get one pane.
     */
    public synchronized VWTaskContentPane getContentPane()
    {
        if (m_contentPane == null)
            m_contentPane = new VWTaskContentPane(this);
        return m_contentPane;
    }

    /**
     * @return whether the node's property panel has changes not yet applied
     */
    public boolean isDirty()
    {
        // Does not create the pane; false until one exists.
        return (m_contentPane != null) && m_contentPane.isDirty();
    }

    public void displayError(Exception ex)
    {
        getTaskCore().displayError(ex);
    }

    public void displayError(Exception ex, boolean logOnly)
    {
        getTaskCore().displayError(ex, logOnly);
    }

    /**
     * Shows an error message.
     * @param msg the message
     * @param bLogException whether it goes to the log too
     */
    public void displayError(String msg, boolean bLogException)
    {
        // The message is wrapped in a new Exception so it takes the same display path as real
        // errors.
        getTaskCore().displayError(new Exception(msg), bLogException);
    }

    public void displayInformation(String msg)
    {
        getTaskCore().displayInformation(msg);
    }

    public boolean displayConfirmation(String msg)
    {
        return getTaskCore().displayConfirmation(msg);
    }

    public void displayHelp()
    {
    }

    public void displayWarning(Exception ex)
    {
        getTaskCore().displayWarning(ex.getLocalizedMessage());
    }

    /**
     * @return the help page of the task manager's help with the given file name
     */
    public String getHelpPath(String page)
    {
        // With "page.htm" this gives "taskmanager/page.htm" on Unix and "taskmanager\page.htm" on
        // Windows.
        return "taskmanager" + File.separator + page;
    }

    /**
     * Writes an error message for this node in the console's message panel, the exception to the log.
     */
    public void writeException(Exception ex, String message)
    {
        VWDebug.logException(ex, message);
        // The console line carries the message followed by the exception's localized text, at
        // SEVERE.
        writeMessage(Level.SEVERE, message + " " + ex.getLocalizedMessage());
    }

    /**
     * Shows the log records of the service whose console handler is given in this node's messages;
     * null detaches from the previous service.
     */
    public void setConsoleHandler(IVWConsoleHandler handler) throws Exception
    {
        if (m_consoleHandler != null && m_console != null)
        {
            // A failure to detach is only logged, so the new handler is still attached.
            try { m_consoleHandler.removeConsole(m_console); } catch (Exception e) { VWDebug.logException(e); }
        }
        m_consoleHandler = handler;
        if (handler == null)
            return;
        // One NodeConsole is exported once and reused for every later handler.
        if (m_console == null)
            m_console = new NodeConsole();
        handler.addConsole(m_console, Level.INFO);
    }

    /**
     * Remote console that writes the records a service sends into this node's messages.
     */
    private class NodeConsole extends UnicastRemoteObject implements IVWConsole
    {
        /**
         * Exporting the remote object happens in this constructor and throws RemoteException when
         * it fails.
         */
        NodeConsole() throws RemoteException
        {
            super();
        }

        public void writeMessage(Level level, String message)
        {
            VWTaskBaseNode.this.writeMessage(level, message);
        }

        public void writeException(Exception e, String extraInformation)
        {
            VWTaskBaseNode.this.writeException(e, extraInformation);
        }
    }

    /**
     * Writes a message for this node in the console's message panel.
     */
    public void writeMessage(Level level, String message)
    {
        getTaskCore().writeMessage(level, message, getName(), getIcon16());
    }

    //============================================================================
    // Properties
    //============================================================================

    public String getPropertyFilePath()
    {
        return m_propertiesPath;
    }

    protected VWTaskProperties getProperties()
    {
        try
        {
            // Without a path of its own the node uses the file named by the system property
            // TaskManager.Properties. A load failure becomes unchecked, so the property getters
            // declare no exception.
            return VWTaskProperties.getInstance(m_propertiesPath != null ? m_propertiesPath : System.getProperty("TaskManager.Properties"));
        }
        catch (Exception ex)
        {
            throw new RuntimeException(ex);
        }
    }

    public String getProperty(String key)
    {
        return getProperties().getProperty(key);
    }

    public String getProperty(String key, String defaultValue)
    {
        return getProperties().getProperty(key, defaultValue);
    }

    public boolean getBooleanProperty(String key)
    {
        return getProperties().getBoolean(key);
    }

    public VWTaskXMLHandler getXMLHandler()
    {
        String path = null;
        try
        {
            // The canonical path makes the same file, named in different ways, find the same
            // handler. IOException is only possible with a non-null path; that path is then used
            // in absolute form.
            path = (m_propertiesPath == null) ? null : new File(m_propertiesPath).getCanonicalPath();
        }
        catch (java.io.IOException e)
        {
            path = new File(m_propertiesPath).getAbsolutePath();
        }
        VWTaskXMLHandler handler = VWTaskApplicationSettings.getInstance().getXMLHandler(path);
        // With no handler registered for the path, the default handler is used.
        return (handler != null) ? handler : VWTaskApplicationSettings.getInstance().getXMLHandler();
    }

    //============================================================================
    // Service
    //============================================================================

    public String getServiceName()
    {
        return getProperty("TaskManager.ServiceName", null);
    }

    public String getServiceDisplayName()
    {
        // Falls back to the service name, which may itself be null.
        return getProperty("TaskManager.ServiceDisplayName", getServiceName());
    }

    /**
     * @return the bin directory of the JRE the node's processes run in (this JVM's by default)
     */
    public String getJREBinPath()
    {
        // Looked up in order: base key plus ".JREBinPath", then TaskManager.JREBinPath, then this
        // JVM's java.home/bin.
        String path = (m_basePropertyKey == null) ? null : getProperty(m_basePropertyKey + ".JREBinPath", null);
        if (path == null)
            path = getProperty("TaskManager.JREBinPath", System.getProperty("java.home") + File.separator + "bin");
        return path;
    }

    /**
     * @return the VM flags of the node's processes (base key + ".VMFlags", space separated)
     */
    public List getVMFlags()
    {
        String flags = (m_basePropertyKey == null) ? null : getProperty(m_basePropertyKey + ".VMFlags", null);
        if (flags == null || flags.trim().length() == 0)
            return new ArrayList();
        // Splits on whitespace runs, so " -Xmx512m  -Dx=1 " gives ["-Xmx512m", "-Dx=1"]; a new
        // mutable list is returned so callers can add to it.
        return new ArrayList(Arrays.asList(flags.trim().split("\\s+")));
    }

    /**
     * @return whether a task service manager for this node's settings is running, so that
     *         commands go through it
     */
    public boolean inServiceMode()
    {
        try
        {
            // With no previous registry port, no manager has registered, and the remote ping is
            // skipped. Any failure, an unreachable manager included, means false.
            if (VWTaskServiceProperties.getInstance(getPropertyFilePath()).getProperty("TaskServiceManager.PreviousRegistryPort") == null)
                return false;
            VWTaskServiceManager.lookupServiceManager(this).ping();
            return true;
        }
        catch (Exception ex)
        {
            return false;
        }
    }

    public Object lookupTaskProcess() throws Exception
    {
        // The base node never reports a registered process.
        return null;
    }

    public void start() throws Exception
    {
    }

    public void stop() throws Exception
    {
    }

    public boolean isStarted()
    {
        return false;
    }

    public boolean isStopped()
    {
        // Plain negation, so a node that does not override isStarted always reads as stopped.
        return !isStarted();
    }

    public String getStatus()
    {
        return null;
    }

    public boolean getAutoStartEnabled()
    {
        return m_bAutoStartEnabled;
    }

    public void setAutoStartEnabled(boolean enabled)
    {
        m_bAutoStartEnabled = enabled;
    }

    /**
     * Reads the AutoStart attribute of the node's XML element.
     */
    public void setAutoStartEnabled(Element ele)
    {
        // An absent attribute keeps the current value; any value but "true" (case ignored)
        // disables auto start.
        if (ele.getAttributeNode("AutoStart") != null)
            m_bAutoStartEnabled = Boolean.valueOf(ele.getAttribute("AutoStart")).booleanValue();
    }

    public String getAutoStartAttributeString()
    {
        // Gives, for example, AutoStart="true", ready to place inside an XML start tag.
        return "AutoStart=\"" + getAutoStartEnabled() + "\"";
    }

    /**
     * Writes the node's settings into the task manager XML.
     */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
    }

    //============================================================================
    // Commands
    //============================================================================

    public void actionPerformed(ActionEvent event)
    {
    }

    /**
     * @return the commands of the node's menu; "Add Separator" stands for a separator
     */
    public String[] getActions()
    {
        return new String[0];
    }

    public boolean isActionEnabled(String actionCMD)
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
        return false;
    }

    public boolean showPropertyIcon()
    {
        return false;
    }
}
