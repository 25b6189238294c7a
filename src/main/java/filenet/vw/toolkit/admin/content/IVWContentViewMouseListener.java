package filenet.vw.toolkit.admin.content;

import filenet.vw.toolkit.admin.VWConfigBaseNode;

/**
 * Told by the content view's mouse and key listener to show the items under a node.
 */
interface IVWContentViewMouseListener
{
	/**
	 * Show the items under the node in the content view.
	 */
	public void displayContent(VWConfigBaseNode node);
}
