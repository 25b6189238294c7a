package filenet.vw.toolkit.admin.content;

import filenet.vw.toolkit.admin.VWConfigBaseNode;

import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/**
 * One item of the configuration content view: a toggle button showing a node's icon with its
 * name below; its action command is the node's.
 */
class VWConfigIcon extends JToggleButton
{
	// the node this icon stands for
	VWConfigBaseNode m_node = null;

	/**
	 * @param node the node shown
	 * @param icon the icon shown for it
	 */
	public VWConfigIcon(VWConfigBaseNode node, Icon icon)
	{
		super(node.getName(), icon);
		m_node = node;
		setActionCommand(node.getActionCommandString());
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		// No border or filled background is drawn, so only the icon and its name show, plus the
		// focus mark.
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(true);
		// The tooltip falls back to the name when the node has no description, so every icon has a
		// tooltip.
		setToolTipText(node.getDescription() != null ? node.getDescription() : node.getName());
	}
}
