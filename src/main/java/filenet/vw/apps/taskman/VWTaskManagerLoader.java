/*
 * Builds the task manager from the application settings: a root named after the host, with one
 * child node for each product that each taskman.properties file turns on, loaded by class name
 * through reflection. In auto mode it only starts or stops the nodes marked for it and returns
 * without building a window. Otherwise it creates the frame and message panel first, then the
 * nodes, then the window. It also acts as the tree's selection listener, putting the selected
 * node's content pane on the right, and as the menu listener. Closing the window or choosing Exit
 * saves the settings file before the JVM exits.
 */
package filenet.vw.apps.taskman;

import filenet.vw.apps.taskman.message.VWConsoleMsgPanel;
import filenet.vw.apps.taskman.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Loads the task manager: builds the tree of product nodes from each taskman.properties the
 * application settings know, then either starts or stops the nodes set to start automatically
 * (auto mode) or opens the console window, with the tree on the left, the selected node's
 * content on the right and the message panel below.
 */
public class VWTaskManagerLoader implements TreeSelectionListener, ActionListener
{
    private static Logger m_logger = Logger.getLogger("filenet.vw.apps.taskman");
    private static final String m_className = VWTaskManagerLoader.class.getName();

    /** Product nodes: the taskman.properties switch that turns one on, and its node class. */
    private static final String[][] PRODUCT_NODES =
    {
        { "TaskManager.ProcessService", "filenet.vw.apps.taskman.wfservices.VWWorkflowServicesNode" },
        { "TaskManager.ComponentManager", "filenet.vw.apps.taskman.integrator.VWCMAdminNode" },
        { "TaskManager.ProcessAnalyzer", "filenet.vw.apps.taskman.pa.PANode" },
        { "TaskManager.SimulationEngine", "filenet.vw.apps.taskman.sim.VWSimEngineNode" }
    };

    /**
     * Built in createWindow and left null in auto mode, which is why selectPath checks it.
     */
    private JTree m_tree = null;
    private JPanel m_contentArea = null;
    /**
     * Set only by tree selection; null until the first selection, so VWTaskCore.getSelectedNode
     * can return null briefly in console mode.
     */
    private VWTaskBaseNode m_selectedNode = null;

    public VWTaskManagerLoader() throws Exception
    {
        VWTaskCore core = VWTaskCore.getInstance();
        // Registered before any product node is added, so the tree model exists when nodes report
        // changes.
        VWTaskBaseNode root = new VWTaskBaseNode(getHostName());
        core.setRootNode(root);
        // In auto mode no frame is ever created, so every dialog in VWTaskCore only logs.
        if (core.isAutoMode())
        {
            loadProductNodes(root);
            // The nodes are started when AutoStart is set and stopped otherwise; auto mode with
            // only AutoStop set therefore stops them, and with both flags set they are started.
            runAutoMode(root, Boolean.getBoolean("TaskManager.AutoStart"));
            return;
        }
        // The nodes' panels take their colours from the main frame, so it comes first.
        VWTaskUtil.performUIOperation(new Runnable()
        {
            public void run()
            {
                createFrame();
            }
        }, true);
        loadProductNodes(root);
        VWTaskUtil.performUIOperation(new Runnable()
        {
            public void run()
            {
                createWindow();
            }
        }, true);
    }

    private static String getHostName()
    {
        try
        {
            return InetAddress.getLocalHost().getHostName();
        }
        catch (Exception ex)
        {
            // Any failure to resolve the local host name falls back to this fixed label for the
            // root.
            return "localhost";
        }
    }

    /**
     * Adds the nodes of each product that its taskman.properties turns on. A product whose
     * classes are not on the class path is left out.
     */
    private void loadProductNodes(VWTaskBaseNode root)
    {
        // Keys are properties file paths and values their parsed settings; each file can add its
        // own set of nodes, so a product turned on in two files gives two nodes, each built with
        // its own path.
        Map propertiesMap = VWTaskApplicationSettings.getInstance().getPropertiesMap();
        for (Iterator i = propertiesMap.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry entry = (Map.Entry) i.next();
            String path = (String) entry.getKey();
            VWTaskProperties props = (VWTaskProperties) entry.getValue();
            for (int p = 0; p < PRODUCT_NODES.length; p++)
            {
                // A switch that is off, or missing when getBoolean treats missing as false, skips
                // that product for this file.
                if (!props.getBoolean(PRODUCT_NODES[p][0]))
                    continue;
                try
                {
                    // The node class must have a public constructor taking the properties path as
                    // its only argument.
                    Class nodeClass = Class.forName(PRODUCT_NODES[p][1]);
                    VWTaskBaseNode node = (VWTaskBaseNode) nodeClass.getConstructor(new Class[] { String.class })
                            .newInstance(new Object[] { path });
                    root.add(node);
                }
                catch (ClassNotFoundException ex)
                {
                    // A product whose class is missing is only logged as a warning, and the
                    // remaining products still load.
                    m_logger.log(Level.WARNING, m_className, "loadProductNodes", "Not on the class path: " + PRODUCT_NODES[p][1]);
                }
                catch (Throwable ex)
                {
                    // Reflection wraps a constructor's own exception in InvocationTargetException,
                    // so the cause is logged when there is one; catching Throwable also keeps
                    // linkage errors from stopping the other products.
                    Throwable cause = (ex.getCause() != null) ? ex.getCause() : ex;
                    m_logger.log(Level.SEVERE, m_className, "loadProductNodes", "Cannot load " + PRODUCT_NODES[p][1], cause);
                }
            }
        }
    }

    /**
     * Starts (or stops) every node, at any depth, whose settings say it starts automatically.
     */
    private void runAutoMode(VWTaskBaseNode root, boolean bStart)
    {
        // The breadth-first walk returns the root first, which is skipped, and then every
        // descendant level by level.
        for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();)
        {
            VWTaskBaseNode node = (VWTaskBaseNode) e.nextElement();
            if (node == root || !node.getAutoStartEnabled())
                continue;
            try
            {
                m_logger.info(m_className, "runAutoMode", (bStart ? "Starting " : "Stopping ") + node.getName());
                if (bStart)
                    node.start();
                else
                    node.stop();
            }
            catch (Exception ex)
            {
                // A node that fails to start or stop is logged and the walk goes on with the next
                // one.
                VWDebug.logException(ex);
            }
        }
    }

    //============================================================================
    // Console window
    //============================================================================

    private void createFrame()
    {
        // Registers the message panel and the frame with the core before any product node exists,
        // so messages and dialogs raised while nodes load have somewhere to go.
        VWTaskCore core = VWTaskCore.getInstance();
        JFrame frame = new JFrame(VWResource.TaskManagerTitle);
        VWConsoleMsgPanel msgPanel = new VWConsoleMsgPanel(frame, core);
        msgPanel.setPreferredSize(new Dimension(900, 150));
        core.setMessagePanel(msgPanel);
        core.setMainFrame(frame, this);
        // Must follow setMessagePanel, because loadMessageSettings does nothing while no panel is
        // registered.
        core.loadMessageSettings(VWTaskApplicationSettings.getInstance().getXMLHandler());
    }

    private void createWindow()
    {
        final VWTaskCore core = VWTaskCore.getInstance();
        JFrame frame = core.getMainFrame();
        // Closing is routed through exit(), so the settings file is saved before the JVM stops.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                exit();
            }
        });

        m_tree = new JTree(core.getTreeModel());
        m_tree.setCellRenderer(new DefaultTreeCellRenderer()
        {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                    boolean leaf, int row, boolean hasFocus)
            {
                // The default renderer sets colours and the default icon; only the text is
                // replaced with the node name, and the default icon stays when the node has no
                // 16-pixel icon.
                super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
                if (value instanceof VWTaskBaseNode)
                {
                    setText(((VWTaskBaseNode) value).getName());
                    if (((VWTaskBaseNode) value).getIcon16() != null)
                        setIcon(((VWTaskBaseNode) value).getIcon16());
                }
                return this;
            }
        });
        m_tree.addTreeSelectionListener(this);
        // Both press and release are checked because isPopupTrigger is true on different events on
        // different platforms.
        m_tree.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                showPopup(e);
            }
        });

        m_contentArea = new JPanel(new BorderLayout());
        JSplitPane treeSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_tree), m_contentArea);
        // The tree gets 260 pixels of width; the rest goes to the content area.
        treeSplit.setDividerLocation(260);

        JSplitPane mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, treeSplit, core.getMessagePanel());
        // 80 percent of any extra height goes to the tree and content, 20 percent to the message
        // panel.
        mainSplit.setResizeWeight(0.8);
        frame.getContentPane().add(mainSplit, BorderLayout.CENTER);
        frame.setJMenuBar(createMenuBar());
        frame.setSize(1000, 700);

        // Nodes read their state once the window is there, so their messages can be shown.
        VWTaskBaseNode root = core.getRootNode();
        for (Enumeration e = root.children(); e.hasMoreElements();)
        {
            VWTaskBaseNode node = (VWTaskBaseNode) e.nextElement();
            try
            {
                // Each top-level node refreshes on its own; a failure is logged and the other
                // nodes still refresh.
                node.refresh();
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
            }
        }
        // Tells the JTree to re-read the root's subtree after the refreshes, before the expand and
        // select steps below.
        core.nodeStructureChanged(root);
        for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();)
        {
            VWTaskBaseNode node = (VWTaskBaseNode) e.nextElement();
            // The root is always expanded; other nodes only when they ask for it.
            if (node == root || node.getExpandAtStartup())
                m_tree.expandPath(new TreePath(node.getPath()));
        }
        // Row 0 is the root, whose selection leaves the content area empty until a node asking for
        // focus is selected below.
        m_tree.setSelectionRow(0);
        for (Enumeration e = root.breadthFirstEnumeration(); e.hasMoreElements();)
        {
            VWTaskBaseNode node = (VWTaskBaseNode) e.nextElement();
            // The first node in breadth-first order that asks for focus wins; any later one is
            // ignored because of the break.
            if (node.getRequestFocusAtStartup())
            {
                selectPath(new TreePath(node.getPath()));
                break;
            }
        }
        frame.setVisible(true);
    }

    private JMenuBar createMenuBar()
    {
        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu(VWResource.File);
        file.add(createMenuItem(VWResource.MessageOptions));
        file.add(createMenuItem(VWResource.ClearMessages));
        file.addSeparator();
        file.add(createMenuItem(VWResource.Exit));
        bar.add(file);
        return bar;
    }

    private JMenuItem createMenuItem(String text)
    {
        JMenuItem item = new JMenuItem(text);
        item.setActionCommand(text);
        item.addActionListener(this);
        return item;
    }

    public void actionPerformed(ActionEvent event)
    {
        String command = event.getActionCommand();
        VWTaskCore core = VWTaskCore.getInstance();
        try
        {
            // Commands are compared with the same resource strings used as the menu labels by
            // createMenuItem.
            if (VWResource.Exit.equals(command))
                exit();
            else if (VWResource.MessageOptions.equals(command))
                core.getMessagePanel().showOptionsDialog();
            else if (VWResource.ClearMessages.equals(command))
                core.getMessagePanel().clear();
        }
        catch (Exception ex)
        {
            // Any failure, for example with no message panel registered, is shown through the
            // core's error dialog.
            core.displayError(ex);
        }
    }

    private void exit()
    {
        try
        {
            // A failed save is only logged; the JVM exits anyway.
            VWTaskCore.getInstance().updateApplicationFile();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        System.exit(0);
    }

    /**
     * Shows the menu of the node's commands.
     */
    private void showPopup(MouseEvent e)
    {
        // Non-trigger mouse events do nothing, so a normal click only selects the node through the
        // tree itself.
        if (!e.isPopupTrigger())
            return;
        TreePath path = m_tree.getPathForLocation(e.getX(), e.getY());
        if (path == null)
            return;
        // The node under the pointer is selected first, so its content pane is on the right while
        // its menu is open.
        m_tree.setSelectionPath(path);
        final VWTaskBaseNode node = (VWTaskBaseNode) path.getLastPathComponent();
        String[] actions = node.getActions();
        if (actions == null || actions.length == 0)
            return;
        JPopupMenu menu = new JPopupMenu();
        for (int i = 0; i < actions.length; i++)
        {
            // The marker string adds a separator in place of a menu item.
            if ("Add Separator".equals(actions[i]))
            {
                menu.addSeparator();
                continue;
            }
            JMenuItem item = new JMenuItem(actions[i]);
            item.setActionCommand(actions[i]);
            item.setEnabled(node.isActionEnabled(actions[i]));
            // The node itself handles the chosen command, with the item text as the action
            // command.
            item.addActionListener(node);
            menu.add(item);
        }
        menu.show(m_tree, e.getX(), e.getY());
    }

    public void valueChanged(TreeSelectionEvent e)
    {
        TreePath path = e.getNewLeadSelectionPath();
        // A null lead path, as when the selection is cleared, leaves the content area as it is.
        if (path == null)
            return;
        m_selectedNode = (VWTaskBaseNode) path.getLastPathComponent();
        m_contentArea.removeAll();
        // Selecting the root leaves the content area empty; any other node's pane is laid out
        // again before it is added.
        if (m_selectedNode != VWTaskCore.getInstance().getRootNode())
        {
            m_selectedNode.getContentPane().refreshContent();
            m_contentArea.add(m_selectedNode.getContentPane(), BorderLayout.CENTER);
        }
        m_contentArea.revalidate();
        m_contentArea.repaint();
    }

    public VWTaskBaseNode getSelectedNode()
    {
        return m_selectedNode;
    }

    public void selectPath(TreePath path)
    {
        // Before createWindow, and in auto mode, there is no tree, so the call does nothing.
        if (m_tree == null)
            return;
        m_tree.setSelectionPath(path);
        // Scrolling makes the selected node visible even when it is deep in a long tree.
        m_tree.scrollPathToVisible(path);
    }
}
