package filenet.vw.apps.taskman.pa.eventlog;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Base of the nodes of the event-log tree: a name, an icon, a check box state, and the time of
 * the refresh that last found the node. A node added under the tree's root tells the tree's
 * model and opens its parent, so the tree shows it.
 */
public class EventLogBaseNode extends DefaultMutableTreeNode
{
	private String m_name = null;
	private ImageIcon m_icon = null;
	private boolean m_bSelected = false;
	private long m_refreshTimestamp = 0;

	public EventLogBaseNode(String name, ImageIcon icon)
	{
		m_name = name;
		m_icon = icon;
	}

	public String getName()
	{
		return m_name;
	}

	public ImageIcon getIcon()
	{
		return m_icon;
	}

	public boolean isSelected()
	{
		return m_bSelected;
	}

	/**
	 * Checks or unchecks the node; subclasses carry the change on to related nodes.
	 */
	public void setSelected(boolean selected)
	{
		m_bSelected = selected;
	}

	/**
	 * Sets the check box state of this node alone, as loaded from the server.
	 */
	public void initSelected(boolean selected)
	{
		m_bSelected = selected;
	}

	public boolean isEnabled()
	{
		return true;
	}

	public long getRefreshTimestamp()
	{
		return m_refreshTimestamp;
	}

	public void setRefreshTimestamp(long timestamp)
	{
		m_refreshTimestamp = timestamp;
	}

	/**
	 * Inserts first so that the model's notice finds the child at index. Nodes added before the
	 * root has a panel and tree notify nothing.
	 */
	public void insert(MutableTreeNode child, int index)
	{
		super.insert(child, index);
		TreeNode root = getRoot();
		if (root instanceof EventLogRootNode && ((EventLogRootNode)root).getPanel() != null
				&& ((EventLogRootNode)root).getTree() != null)
		{
			EventLogTree tree = ((EventLogRootNode)root).getTree();
			((DefaultTreeModel)tree.getModel()).nodesWereInserted(this, new int[] { index });
			// Expands this node, which is the new child's parent, so the child shows without a
			// click.
			tree.expandPath(new TreePath(getPath()));
		}
	}

	public String toString()
	{
		return m_name;
	}
}
