/*
 * Builds a modal dialog that lists pending configuration changes and commits them when the user
 * confirms. The constructor first collects the dirty regions under the focus node. It then filters
 * the root's modified-node list against those regions and shows the result in a status table. The
 * commit button runs commit(), which calls commitChanges on each collected region in turn. Callers
 * read getStatus once the dialog is hidden, then call releaseResources, which drops the model,
 * regions and focus and disposes the window.
 */
package filenet.vw.toolkit.admin;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Lists the pending changes under the node in focus (all services, one service or one isolated
 * region) and commits them, region by region, when the user confirms.
 */
public class VWConfigCommittalDialog extends VWModalDialog implements ActionListener
{
	private VWConfigBaseNode m_focus = null;
	private Vector<VWConfigRegionNode> m_regions = new Vector<VWConfigRegionNode>();
	private VWConfigStatusTableModel m_model = null;
	private JButton m_commitButton = null;
	private JButton m_cancelButton = null;
	/**
	 * Stays false unless the commit button was pressed and every region committed without errors
	 * or exceptions.
	 */
	private boolean m_bStatus = false;

	/**
	 * @param parent the parent frame
	 * @param focus the node whose changes are committed
	 * @param title the dialog title
	 */
	public VWConfigCommittalDialog(Frame parent, VWConfigBaseNode focus, String title)
	{
		super(parent);
		m_focus = focus;
		setTitle(title != null ? title : VWResource.CommitChanges);
		// Must run before the filter below, which keeps only nodes whose region is already in
		// m_regions.
		collectRegions();

		// the pending changes of the regions committed
		Vector<VWConfigBaseNode> changes = new Vector<VWConfigBaseNode>();
		{
			javax.swing.tree.TreeNode root = focus.getRoot();
			if (root instanceof VWConfigRootNode && ((VWConfigRootNode) root).getModifiedNodeList() != null)
			{
				Vector all = ((VWConfigRootNode) root).getModifiedNodeList();
				for (int i = 0; i < all.size(); i++)
				{
					VWConfigBaseNode node = (VWConfigBaseNode) all.elementAt(i);
					// A region node counts as its own region. For example, with the focus on
					// region R1 and modified nodes in R1 and R2, only the R1 nodes are listed,
					// plus any modified node that has no region ancestor.
					VWConfigBaseNode region = node.getType() == VWConfigBaseNode.NODE_TYPE_REGION ? node : node.findAncestorNode(VWConfigBaseNode.NODE_TYPE_REGION);
					if (region == null || m_regions.contains(region))
						changes.addElement(node);
				}
			}
		}
		m_model = new VWConfigStatusTableModel(changes, true);
		VWTable table = new VWTable(m_model);
		VWAccessibilityHelper.setAccessibility(table, this, VWResource.ChangesToCommitTable, VWResource.ChangesToCommitTable);

		JLabel label = new JLabel(headline());
		label.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
		JTextArea warning = new JTextArea(VWResource.CommitWarningMessage);
		warning.setEditable(false);
		warning.setLineWrap(true);
		warning.setWrapStyleWord(true);
		warning.setOpaque(false);
		warning.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));

		m_commitButton = new JButton(VWResource.Commit);
		m_commitButton.addActionListener(this);
		m_cancelButton = new JButton(VWResource.Cancel);
		m_cancelButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_commitButton);
		buttons.add(m_cancelButton);

		JPanel south = new JPanel(new BorderLayout());
		south.add(warning, BorderLayout.CENTER);
		south.add(buttons, BorderLayout.SOUTH);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(label, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(m_commitButton);

		Dimension dim = VWStringUtils.stringToDimension(VWResource.CommittalDialogDim);
		// Falls back to 600 by 350 when the resource text yields no dimension.
		setSize(dim != null ? dim : new Dimension(600, 350));
	}

	/**
	 * @return true when every region committed its changes
	 */
	public boolean getStatus()
	{
		return m_bStatus;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_commitButton)
		{
			m_bStatus = commit();
			// The inherited exit status becomes 0 on full success and 1 otherwise; Cancel leaves
			// both values untouched.
			m_nExitStatus = m_bStatus ? 0 : 1;
		}
		// Both buttons hide the dialog, so a failed commit still closes it after its error boxes.
		setVisible(false);
	}

	/**
	 * release the resources
	 */
	public void releaseResources()
	{
		if (m_model != null)
		{
			m_model.releaseResources();
			m_model = null;
		}
		m_regions.removeAllElements();
		m_focus = null;
		dispose();
	}

	//=================================================
	// private methods
	//=================================================
	// the logged-on regions with changes under the focus
	private void collectRegions()
	{
		int type = m_focus.getType();
		// A root focus takes its regions from the root, and a service focus takes the logged-on
		// regions of that service.
		if (type == VWConfigBaseNode.NODE_TYPE_ROOT)
		{
			Vector v = ((VWConfigRootNode) m_focus).getAllRegions(true);
			for (int i = 0; v != null && i < v.size(); i++)
				addRegion((VWConfigRegionNode) v.elementAt(i));
		}
		else if (type == VWConfigBaseNode.NODE_TYPE_SYSTEM)
		{
			VWConfigRegionNode[] nodes = ((VWConfigVWServiceNode) m_focus).getRegionNodes(VWConfigVWServiceNode.REGIONS_LOGON);
			for (int i = 0; nodes != null && i < nodes.length; i++)
				addRegion(nodes[i]);
		}
		else
		{
			// Any other node commits only the region it belongs to; a node with no region ancestor
			// adds nothing.
			VWConfigBaseNode region = type == VWConfigBaseNode.NODE_TYPE_REGION ? m_focus : m_focus.findAncestorNode(VWConfigBaseNode.NODE_TYPE_REGION);
			if (region != null)
				addRegion((VWConfigRegionNode) region);
		}
	}

	private void addRegion(VWConfigRegionNode rNode)
	{
		// Clean regions are skipped, and a region reached twice is added once, so commitChanges
		// runs at most once per region.
		if (rNode != null && rNode.isDirty() && !m_regions.contains(rNode))
			m_regions.addElement(rNode);
	}

	private String headline()
	{
		int type = m_focus.getType();
		if (type == VWConfigBaseNode.NODE_TYPE_ROOT)
			return VWResource.CommitGlobal;
		if (type == VWConfigBaseNode.NODE_TYPE_SYSTEM)
			return VWResource.CommitVWService.toString(m_focus.getName());
		// Any node below a service is described by its service name and region id.
		return VWResource.CommitVWServiceRegion.toString(m_focus.getServiceName(), m_focus.getRegionIDString());
	}

	private boolean commit()
	{
		boolean bSuccess = true;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try
		{
			// Regions are committed in the order collected, and an error list from one does not
			// stop the next; each failing region gets its own error box with one error per line.
			for (VWConfigRegionNode rNode : m_regions)
			{
				String[] errors = rNode.commitChanges();
				if (errors != null && errors.length > 0)
				{
					bSuccess = false;
					StringBuffer msg = new StringBuffer();
					for (int i = 0; i < errors.length; i++)
						msg.append(errors[i]).append('\n');
					JOptionPane.showMessageDialog(this, msg.toString(), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		catch (Exception ex)
		{
			// An exception ends the loop, so later regions stay uncommitted.
			bSuccess = false;
			VWDebug.logException(ex);
		}
		finally
		{
			// Restores the cursor even when a commit throws.
			setCursor(Cursor.getDefaultCursor());
		}
		return bSuccess;
	}
}
