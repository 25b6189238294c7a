package filenet.vw.apps.taskman.pa.eventlog;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * The tree of regions and their event logs with a check box on each node.
 */
public class EventLogTree extends JTree
{
	/**
	 * The model must be a DefaultTreeModel, because EventLogBaseNode.insert casts it to one.
	 */
	public EventLogTree(TreeModel model)
	{
		super(model);
	}
}
