package filenet.vw.toolkit.admin.scope;

import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigTreeCellRender;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

/**
 * The tree of the configuration console's scope pane: the console root, the services, their
 * isolated regions and the folders and items under them.
 */
class VWConfigScopeTree extends JTree
{
	/**
	 * @param root the console root node
	 */
	public VWConfigScopeTree(VWConfigBaseNode root)
	{
		// The model is built on the given root, so the root node is the console root.
		super(new DefaultTreeModel(root));
		// Only one node can be selected at a time.
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new VWConfigTreeCellRender());
		// Expand handles are drawn on the root as well, so the services directly under it can be
		// collapsed.
		setShowsRootHandles(true);
		VWAccessibilityHelper.setAccessibility(this, null, VWResource.ConfigurationTree, VWResource.ConfigurationTreeDescription);
	}
}
