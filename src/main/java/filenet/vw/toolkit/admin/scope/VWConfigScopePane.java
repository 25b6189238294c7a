package filenet.vw.toolkit.admin.scope;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.IVWConfigActionListener;
import filenet.vw.toolkit.admin.VWConfigActionEvent;
import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigPerformer;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The scope pane of the configuration console: a tree of the configuration nodes. Selecting a
 * node announces it to the other panes as the new focus; the commands of its double clicks, keys
 * and context menus are handed to the listeners that carry out actions (the console core).
 */
public class VWConfigScopePane extends JScrollPane implements IVWConfigActionListener, TreeSelectionListener
{
	// action bits of VWConfigActionEvent
	private static final int FOCUS_CHANGED = 16;
	/**
	 * These are bits tested with "&", so one event can carry both a content change and a focus
	 * change.
	 */
	private static final int CONTENT_CHANGED = 32;

	private VWConfigScopeTree m_scopeTree = null;
	private VWScopeTreeMouseAndKeyListener m_treeListener = null;
	private VWConfigPerformer m_performer = null;
	private VWConfigBaseNode m_focus = null;
	private EventListenerList m_listenerList = new EventListenerList();
	// true while the tree's selection is set from an event of another pane
	private boolean m_bSyncing = false;

	/**
	 * init the pane with the tree under the root
	 *
	 * @param root the console root node
	 * @param performer the performer of the console's actions
	 */
	public void init(VWConfigBaseNode root, VWConfigPerformer performer)
	{
		m_performer = performer;
		// Before any selection, the focus is the root.
		m_focus = root;
		m_scopeTree = new VWConfigScopeTree(root);

		// the tree's commands go to this pane, which hands them on
		m_treeListener = new VWScopeTreeMouseAndKeyListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				fireActionPerformed(e);
			}
		}, m_scopeTree);
		m_scopeTree.addMouseListener(m_treeListener);
		m_scopeTree.addKeyListener(m_treeListener);
		m_scopeTree.addTreeSelectionListener(this);

		Dimension dim = VWStringUtils.stringToDimension(VWResource.ScopeViewPanePrefDim);
		// dim is null when the resource cannot be read as a size. The pane then keeps its default
		// preferred size.
		if (dim != null)
			setPreferredSize(dim);
		setViewportView(m_scopeTree);
	}

	/**
	 * @return the component showing the scope view
	 */
	public Component getConfigScopeViewPane()
	{
		return this;
	}

	/**
	 * add a configuration action listener
	 */
	public void addConfigActionListener(IVWConfigActionListener cal)
	{
		m_listenerList.add(IVWConfigActionListener.class, cal);
	}

	//=================================================
	// TreeSelectionListener
	//=================================================
	public void valueChanged(TreeSelectionEvent e)
	{
		// A selection set by configActionPerformed is not announced again. Otherwise the focus
		// would echo back to the panes that sent it.
		if (m_bSyncing)
			return;
		TreePath path = e.getNewLeadSelectionPath();
		// A cleared selection keeps the old focus.
		if (path == null)
			return;
		// This assumes every tree node is a VWConfigBaseNode; any other node would throw
		// ClassCastException.
		VWConfigBaseNode node = (VWConfigBaseNode) path.getLastPathComponent();
		m_focus = node;
		m_treeListener.setFocus(node);
		fireConfigActionEvent(new VWConfigActionEvent(this, node, FOCUS_CHANGED));
	}

	//=================================================
	// IVWConfigActionListener
	//=================================================
	public void configActionPerformed(VWConfigActionEvent evt)
	{
		try
		{
			VWConfigBaseNode node = evt.getBaseNode();
			// Events that come before init or after releaseResources, or that name no node, are
			// ignored.
			if (node == null || m_scopeTree == null)
				return;
			if ((evt.getType() & CONTENT_CHANGED) != 0)
			{
				// the nodes under the focus may have been added, removed or renamed
				((DefaultTreeModel) m_scopeTree.getModel()).nodeStructureChanged(node);
				// A structure change collapses the node's subtree in the JTree, so it is expanded
				// again.
				m_scopeTree.expandPath(pathOf(node));
			}
			// The comparison keeps the same node from being selected again and scrolled to again.
			if (evt.changedFocus() && node != m_focus)
			{
				m_focus = node;
				m_treeListener.setFocus(node);
				TreePath path = pathOf(node);
				// The flag is reset in finally. An exception must not leave the pane deaf to the
				// user's own selections.
				m_bSyncing = true;
				try
				{
					m_scopeTree.setSelectionPath(path);
					m_scopeTree.scrollPathToVisible(path);
				}
				finally
				{
					m_bSyncing = false;
				}
			}
			m_scopeTree.repaint();
		}
		catch (Exception ex)
		{
			// Failures are only logged, never passed back to the pane that sent the event.
			VWDebug.logException(ex);
		}
	}

	/**
	 * release the resources
	 */
	public void releaseResources()
	{
		if (m_scopeTree != null)
		{
			m_scopeTree.removeMouseListener(m_treeListener);
			m_scopeTree.removeKeyListener(m_treeListener);
			m_scopeTree.removeTreeSelectionListener(this);
			m_treeListener.releaseResources();
			m_treeListener = null;
			m_scopeTree = null;
		}
		Object[] listeners = m_listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			m_listenerList.remove(IVWConfigActionListener.class, (IVWConfigActionListener) listeners[i + 1]);
		m_performer = null;
		m_focus = null;
		removeAll();
	}

	//=================================================
	// private methods
	//=================================================
	private TreePath pathOf(VWConfigBaseNode node)
	{
		TreeNode[] nodes = node.getPath();
		return new TreePath(nodes);
	}

	private void fireConfigActionEvent(VWConfigActionEvent evt)
	{
		Object[] listeners = m_listenerList.getListenerList();
		// This goes from the end of the pair array, so the listener added last hears the event
		// first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == IVWConfigActionListener.class)
				((IVWConfigActionListener) listeners[i + 1]).configActionPerformed(evt);
		}
	}

	// a command is carried out by the listeners that take commands (the console core)
	private void fireActionPerformed(ActionEvent e)
	{
		Object[] listeners = m_listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			// The test is on the listener object, not the class it was added under. Only listeners
			// that also implement ActionListener get commands, and with none a command is dropped.
			if (listeners[i + 1] instanceof ActionListener)
				((ActionListener) listeners[i + 1]).actionPerformed(e);
		}
	}
}
