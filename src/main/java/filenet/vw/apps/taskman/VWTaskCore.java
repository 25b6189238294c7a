/*
 * Holds the one shared task manager state for the JVM: the root node and its tree model, the main
 * frame with its loader, and the message panel. Tree updates, selection and the content pane of
 * the selected node all pass through it, so the loader must call setRootNode before building the
 * tree and setMainFrame before nodes can show dialogs. Errors, warnings and questions are shown as
 * dialogs only while a window exists and auto mode is off; otherwise they are just logged, and
 * confirmations count as accepted. updateApplicationFile saves the console's own settings and each
 * node's settings as XML, and loadMessageSettings reads the message part back.
 */
package filenet.vw.apps.taskman;

import filenet.vw.apps.taskman.message.VWConsoleMsgPanel;
import filenet.vw.apps.taskman.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.sysutils.OperatingSystem;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The task manager's shared state: the tree of nodes, the main frame (none in auto mode), the
 * message panel, and the dialogs through which nodes report errors. One instance per JVM.
 */
public class VWTaskCore
{
    /**
     * Created lazily by the synchronized getInstance, so concurrent first callers still share one
     * instance.
     */
    private static VWTaskCore m_instance = null;
    private static Logger m_logger = Logger.getLogger("filenet.vw.apps.taskman");
    private static final String m_className = VWTaskCore.class.getName();

    /**
     * Set together with m_treeModel by setRootNode; both stay null until then, which is why the
     * tree notifications check the model first.
     */
    private VWTaskBaseNode m_rootNode = null;
    private DefaultTreeModel m_treeModel = null;
    private JFrame m_mainFrame = null;
    /**
     * The loader that owns the JTree; null in auto mode, where getSelectedNode falls back to the
     * root and setFocus does nothing.
     */
    private VWTaskManagerLoader m_mainPanel = null;
    private VWConsoleMsgPanel m_msgPanel = null;

    private VWTaskCore()
    {
    }

    public static synchronized VWTaskCore getInstance()
    {
        if (m_instance == null)
            m_instance = new VWTaskCore();
        return m_instance;
    }

    /**
     * @return whether the task manager runs only to start or stop its tasks, without a window
     */
    public boolean isAutoMode()
    {
        // Boolean.getBoolean reads JVM system properties and is true only for the value "true" in
        // any case, so either of the two flags alone turns auto mode on.
        return Boolean.getBoolean("TaskManager.AutoStart") || Boolean.getBoolean("TaskManager.AutoStop");
    }

    public static boolean isWindowsOS()
    {
        return OperatingSystem.isWindows();
    }

    //============================================================================
    // Tree
    //============================================================================

    public void setRootNode(VWTaskBaseNode root)
    {
        m_rootNode = root;
        // A fresh model is built around each new root, so setRootNode has to come before any JTree
        // is built from getTreeModel.
        m_treeModel = new DefaultTreeModel(root);
    }

    public VWTaskBaseNode getRootNode()
    {
        return m_rootNode;
    }

    public DefaultTreeModel getTreeModel()
    {
        return m_treeModel;
    }

    public void nodeChanged(final TreeNode node)
    {
        // Does nothing before setRootNode or for a null node; otherwise the model update is handed
        // to VWTaskUtil.performUIOperation rather than run directly.
        if (m_treeModel != null && node != null)
        {
            VWTaskUtil.performUIOperation(new Runnable()
            {
                public void run()
                {
                    m_treeModel.nodeChanged(node);
                }
            }, false);
        }
    }

    public void nodeStructureChanged(final TreeNode node)
    {
        if (m_treeModel != null && node != null)
        {
            VWTaskUtil.performUIOperation(new Runnable()
            {
                public void run()
                {
                    m_treeModel.nodeStructureChanged(node);
                }
            }, false);
        }
    }

    /**
     * @return the node selected in the tree, or the root
     */
    public VWTaskBaseNode getSelectedNode()
    {
        // With no loader registered, because the console was never built or runs in auto mode, the
        // root is returned.
        return (m_mainPanel != null) ? m_mainPanel.getSelectedNode() : m_rootNode;
    }

    /**
     * @return the content pane of the selected node
     */
    public VWTaskContentPane getContentPane()
    {
        VWTaskBaseNode node = getSelectedNode();
        return (node != null) ? node.getContentPane() : null;
    }

    /**
     * Selects the node in the tree.
     */
    public void setFocus(VWTaskBaseNode node)
    {
        // getPathToRoot gives the nodes from the root down to this node, for example root, product
        // node, child, which the loader turns into a selection and scrolls into view.
        if (m_mainPanel != null && node != null)
            m_mainPanel.selectPath(new TreePath(m_treeModel.getPathToRoot(node)));
    }

    //============================================================================
    // Window
    //============================================================================

    public JFrame getMainFrame()
    {
        return m_mainFrame;
    }

    /**
     * Called from the loader's createFrame; from then on hasWindow is true unless auto mode is
     * set.
     */
    public void setMainFrame(JFrame frame, VWTaskManagerLoader mainPanel)
    {
        m_mainFrame = frame;
        m_mainPanel = mainPanel;
    }

    public VWConsoleMsgPanel getMessagePanel()
    {
        return m_msgPanel;
    }

    public void setMessagePanel(VWConsoleMsgPanel panel)
    {
        m_msgPanel = panel;
    }

    /**
     * Writes a message in the message panel (and the log).
     */
    public void writeMessage(Level level, String message, String sourceName, Icon sourceIcon)
    {
        // The log always gets the message, prefixed with the source name, for example "Node A:
        // started"; the panel gets it only once one is registered.
        m_logger.log(level, m_className, "writeMessage", sourceName + ": " + message);
        if (m_msgPanel != null)
            m_msgPanel.writeMessage(level, message, sourceName, sourceIcon);
    }

    //============================================================================
    // Dialogs; without a window they only log
    //============================================================================

    private boolean hasWindow()
    {
        // False both before a frame exists and in auto mode, even when a frame has been set.
        return m_mainFrame != null && !isAutoMode();
    }

    public void displayError(Exception ex)
    {
        displayError(ex, true);
    }

    /**
     * @param ex the error
     * @param bLogException whether the stack trace goes to the log too
     */
    public void displayError(Exception ex, boolean bLogException)
    {
        // Without a window the stack trace is always logged, whatever the flag says, because no
        // dialog will show the error.
        if (bLogException || !hasWindow())
            VWDebug.logException(ex);
        if (hasWindow())
        {
            // getLocalizedMessage can be null, for example for an exception built with no message,
            // so the dialog falls back to toString, which gives at least the class name.
            String msg = ex.getLocalizedMessage();
            VWMessageDialog.showOptionDialog(m_mainFrame, msg == null ? ex.toString() : msg, 1);
        }
    }

    public void displayError(String msg)
    {
        // A plain message is wrapped in an Exception and its stack trace is left out of the log,
        // unless no window exists.
        displayError(new Exception(msg), false);
    }

    public void displayWarning(String msg)
    {
        // Warnings are always written to the log, so auto mode keeps a record of them.
        VWDebug.logInfo(msg);
        if (hasWindow())
            VWMessageDialog.showOptionDialog(m_mainFrame, msg, 3);
    }

    public void displayInformation(String msg)
    {
        VWDebug.logInfo(msg);
        if (hasWindow())
            VWMessageDialog.showOptionDialog(m_mainFrame, msg, 2);
    }

    /**
     * @return whether the user accepted; without a window, true
     */
    public boolean displayConfirmation(String msg)
    {
        // Without a window the question counts as answered yes, so auto mode goes on without
        // waiting for a user.
        if (!hasWindow())
            return true;
        return VWMessageDialog.showOptionDialog(m_mainFrame, msg, VWResource.Confirmation, 4) == 1;
    }

    public boolean displayConfirmation(String msg, int nMessageType, String helpPage, int nWidth, int nHeight)
    {
        if (!hasWindow())
            return true;
        return VWMessageDialog.showOptionDialog(m_mainFrame, msg, VWResource.Confirmation, 4, nMessageType, helpPage, nWidth, nHeight) == 1;
    }

    //============================================================================
    // Settings file
    //============================================================================

    /**
     * Writes vwtaskman.xml: the console's own settings (registry port, message level and count)
     * in the Root element, then each node's settings.
     */
    public synchronized void updateApplicationFile() throws Exception
    {
        VWTaskApplicationSettings settings = VWTaskApplicationSettings.getInstance();
        // The canonical path turns relative paths and ".." segments into one form, so the
        // comparison with each node's path below matches the same file however it was named.
        String propsPath = new File(settings.getProperties().getPath()).getCanonicalPath();
        String xmlPath = settings.getXMLPath(propsPath);
        StringBuffer buf = new StringBuffer();
        buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        buf.append("<VWTaskMan>\n");
        // Produces for example <Root RegistryPort="N" MessageLevel="INFO" MaxMessages="M"/>; the
        // two message attributes are written only when a message panel exists, and
        // loadMessageSettings checks for each one separately.
        buf.append("\t<Root RegistryPort=\"").append(settings.getApplicationRegistryPort()).append("\"");
        if (m_msgPanel != null)
        {
            buf.append(" MessageLevel=\"").append(m_msgPanel.getMessageLevel().toString()).append("\"");
            buf.append(" MaxMessages=\"").append(m_msgPanel.getMaxMessages()).append("\"");
        }
        buf.append("/>\n");
        if (m_rootNode != null)
        {
            // Only the root's direct children are visited; each one writes its own settings
            // through toXML.
            for (Enumeration e = m_rootNode.children(); e.hasMoreElements();)
            {
                VWTaskBaseNode node = (VWTaskBaseNode) e.nextElement();
                String nodePath = node.getPropertyFilePath();
                // A node is written when it has no properties file of its own or when its file is
                // the one the application settings use; nodes that belong to another
                // taskman.properties file are left out of this XML.
                if (nodePath == null || new File(nodePath).getCanonicalPath().equals(propsPath))
                    node.toXML(buf);
            }
        }
        buf.append("</VWTaskMan>\n");
        // The whole document is built in memory first, so an exception from toXML or
        // getCanonicalPath stops the method before the file is opened and the old file stays as it
        // was; the UTF8 writer matches the encoding named in the declaration.
        Writer out = new OutputStreamWriter(new FileOutputStream(xmlPath), "UTF8");
        try
        {
            out.write(buf.toString());
        }
        finally
        {
            // Closed in finally so the file handle is released even when write fails; reload then
            // runs only after a write that succeeded.
            out.close();
        }
        settings.reload(xmlPath);
    }

    /**
     * Reads the message panel's level and count from the Root element of vwtaskman.xml.
     */
    public void loadMessageSettings(VWTaskXMLHandler xmlHandler)
    {
        // Does nothing without a handler or a registered panel, which is why the loader calls it
        // only after setMessagePanel.
        if (xmlHandler == null || m_msgPanel == null)
            return;
        Node node = VWTaskXMLHandler.getNodeNamed(xmlHandler.getRootNode(), "Root");
        // The instanceof test also rejects a null result when the XML has no Root element.
        if (node instanceof Element)
        {
            Element ele = (Element) node;
            try
            {
                // Each attribute is applied only when present, so a file written without a message
                // panel leaves the panel's defaults unchanged.
                if (ele.getAttributeNode("MessageLevel") != null)
                    m_msgPanel.setMessageLevel(Level.parse(ele.getAttribute("MessageLevel")));
                if (ele.getAttributeNode("MaxMessages") != null)
                    m_msgPanel.setMaxMessages(Integer.parseInt(ele.getAttribute("MaxMessages")));
            }
            catch (Exception ex)
            {
                // A bad value such as MaxMessages="abc" throws NumberFormatException here; the
                // level has already been applied by then, so only the count is lost.
                VWDebug.logException(ex, "Error reading message settings.");
            }
        }
    }
}
