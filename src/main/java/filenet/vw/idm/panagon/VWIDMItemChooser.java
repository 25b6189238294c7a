/*
 * Lets the user pick one item from a tree of the neighborhood, or of a single library. showDialog
 * builds a fresh modal dialog on each call, and the tree reads each branch from the libraries only
 * when it is first expanded. Selecting a node enables the approve button, and the button handler
 * records the result in m_status. Tree construction is a separate static method, so the
 * add-document wizard's folder page reuses it with folders only.
 */
package filenet.vw.idm.panagon;

import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.idm.toolkit.IVWIDMLibrary;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * The browse and open dialog of the libraries: a tree of the neighborhood (or of one library)
 * whose branches are read from the libraries as they are opened. showDialog returns 0 when the
 * user chose an item and 1 otherwise. Every kind of item is offered, whatever the browse mode, and
 * items are opened as copies (mode 2).
 */
class VWIDMItemChooser implements IVWIDMDialog, ActionListener, TreeSelectionListener
{
	//==========================================================================
	// Members
	//==========================================================================
	private String m_libraryId = null;
	private String m_buttonText = VWResource.s_select_withHK;
	private String m_buttonMnemonic = VWResource.s_selectButtonMnemonic;
	private String m_buttonToolTip = VWResource.s_selectButtonToolTipText;
	private String m_title = VWResource.s_defaultTitle;
	private IVWIDMItem m_selectedItem = null;
	/**
	 * Stays 1 (cancelled) unless approve is pressed while an item is selected; showDialog resets
	 * it on every call.
	 */
	private int m_status = 1;

	private VWModalDialog m_dialog = null;
	private JTree m_tree = null;
	private JButton m_approveButton = null;
	private JButton m_cancelButton = null;

	//==========================================================================
	// Constructors
	//==========================================================================
	/**
	 * A chooser over the whole neighborhood.
	 */
	public VWIDMItemChooser(IVWIDMItem contextItem, int browseMode)
	{
		this(contextItem, browseMode, null);
	}

	/**
	 * A chooser over the library with the given id (the whole neighborhood when it is null).
	 */
	public VWIDMItemChooser(IVWIDMItem contextItem, int browseMode, String libraryId)
	{
		m_libraryId = libraryId;
	}

	//==========================================================================
	// IVWIDMDialog
	//==========================================================================
	public int getMode()
	{
		return 2;
	}

	public IVWIDMItem getSelectedItem()
	{
		return m_selectedItem;
	}

	public void setButtonText(String buttonText)
	{
		// A null text keeps the current label, while the mnemonic and tooltip setters accept null
		// as given.
		if (buttonText != null)
			m_buttonText = buttonText;
	}

	public void setButtonMnemonic(String buttonMnemonic)
	{
		m_buttonMnemonic = buttonMnemonic;
	}

	public void setButtonTooltip(String buttonToolTip)
	{
		m_buttonToolTip = buttonToolTip;
	}

	public void setTitle(String title)
	{
		m_title = title;
	}

	/**
	 * Ignored: the chooser picks library items, not files.
	 */
	public void setFilename(String fileName) throws VWException
	{
	}

	/**
	 * Shows the chooser over the parent until the user chooses an item or cancels. Fails when the
	 * neighborhood (or the library) cannot be reached.
	 */
	public int showDialog(Container parent) throws VWException
	{
		// The root is resolved before any window exists, so a failure here leaves nothing on
		// screen.
		IVWIDMItem root = (m_libraryId != null) ? IDMItem.getItem(1, m_libraryId, null) : IDMItem.getRoot();

		// Reset so a reused chooser does not report the previous call's choice.
		m_status = 1;
		m_selectedItem = null;
		m_dialog = new VWModalDialog(VWModalDialog.getParentFrameUsingContainer(parent));
		m_dialog.setTitle(m_title);
		Dimension dim = VWStringUtils.stringToDimension(VWResource.s_itemChooserDialogDim);
		// Falls back to 575 by 325 when the resource yields no dimension.
		m_dialog.setSize(dim != null ? dim : new Dimension(575, 325));

		// Passing false offers every kind of item, not only folders and libraries.
		m_tree = createItemTree(root, false);
		m_tree.addTreeSelectionListener(this);

		m_approveButton = new JButton(m_buttonText);
		m_approveButton.setMnemonic(VWStringUtils.stringToMnemonic(m_buttonMnemonic));
		m_approveButton.setToolTipText(m_buttonToolTip);
		// Stays disabled until valueChanged sees a choosable node.
		m_approveButton.setEnabled(false);
		m_approveButton.addActionListener(this);
		m_cancelButton = new JButton(VWResource.s_cancel_withHK);
		m_cancelButton.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_cancelButtonMnemonic));
		m_cancelButton.setToolTipText(VWResource.s_cancelButtonToolTipText);
		m_cancelButton.addActionListener(this);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_approveButton);
		buttons.add(m_cancelButton);
		m_dialog.getContentPane().setLayout(new BorderLayout(5, 5));
		m_dialog.getContentPane().add(new JScrollPane(m_tree), BorderLayout.CENTER);
		m_dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter triggers approve, but only while the button is enabled.
		m_dialog.getRootPane().setDefaultButton(m_approveButton);

		m_dialog.setVisible(true);
		// m_status is read only after the dialog has been hidden by actionPerformed; the dialog is
		// then disposed and dropped so the next call builds its own.
		m_dialog.dispose();
		m_dialog = null;
		return m_status;
	}

	//==========================================================================
	// Listeners
	//==========================================================================
	public void actionPerformed(ActionEvent event)
	{
		// Cancel, or approve without a selection, leaves status 1; either button closes the
		// dialog.
		if (event.getSource() == m_approveButton && m_selectedItem != null)
			m_status = 0;
		m_dialog.setVisible(false);
	}

	/**
	 * Any item but the neighborhood itself can be chosen.
	 */
	public void valueChanged(TreeSelectionEvent event)
	{
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) m_tree.getLastSelectedPathComponent();
		// The && binds tighter than ||, so only a missing node or a neighborhood root gives no
		// choice; a library root stays choosable.
		m_selectedItem = (node == null || node.isRoot() && node.getUserObject() instanceof IDMNBH)
			? null : (IVWIDMItem) node.getUserObject();
		m_approveButton.setEnabled(m_selectedItem != null);
	}

	//==========================================================================
	// Package methods
	//==========================================================================
	/**
	 * A tree of the items under root whose branches are read when they are opened; with
	 * bFoldersOnly set it holds libraries and folders only.
	 */
	static JTree createItemTree(IVWIDMItem root, final boolean bFoldersOnly)
	{
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(root, true);
		// An empty child with no user object marks a branch not yet read and gives it an expand
		// handle.
		rootNode.add(new DefaultMutableTreeNode());
		// With asksAllowsChildren set, a branch node with no children still shows as a branch,
		// while leaves are marked by allowsChildren false.
		final DefaultTreeModel model = new DefaultTreeModel(rootNode, true);
		final JTree tree = new JTree(model);
		tree.setCellRenderer(new DefaultTreeCellRenderer()
		{
			public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean exp,
				boolean leaf, int row, boolean focus)
			{
				// The default renderer sets selection colours and borders first, and only the text
				// and icon are replaced from the item.
				super.getTreeCellRendererComponent(t, value, sel, exp, leaf, row, focus);
				Object item = ((DefaultMutableTreeNode) value).getUserObject();
				if (item instanceof IVWIDMItem)
				{
					setText(((IVWIDMItem) item).getLabel());
					setIcon(((IVWIDMItem) item).getIcon());
				}
				return this;
			}
		});
		tree.addTreeWillExpandListener(new TreeWillExpandListener()
		{
			public void treeWillExpand(TreeExpansionEvent event)
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
				// Only the unread marker matches, so a branch is read at most once; an empty
				// folder ends with no children and is never read again.
				if (node.getChildCount() == 1 && ((DefaultMutableTreeNode) node.getFirstChild()).getUserObject() == null)
				{
					node.removeAllChildren();
					try
					{
						// The folders-only flag is passed to list and also checked below, so
						// documents are dropped even if list returns them.
						IVWIDMItem[] items = ((IVWIDMItem) node.getUserObject()).list(bFoldersOnly);
						for (int i = 0; items != null && i < items.length; i++)
						{
							boolean bBranch = items[i] instanceof IVWIDMFolder || items[i] instanceof IVWIDMLibrary;
							if (bFoldersOnly && !bBranch)
								continue;
							DefaultMutableTreeNode child = new DefaultMutableTreeNode(items[i], bBranch);
							// Each library or folder gets its own marker, so its children are read
							// when it is expanded.
							if (bBranch)
								child.add(new DefaultMutableTreeNode());
							node.add(child);
						}
					}
					catch (Exception ex)
					{
						VWDebug.logException(ex);
						// The marker is already gone, so after a failure the node keeps whatever
						// children were added and is not read again.
						JOptionPane.showMessageDialog(tree, ex.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE);
					}
					// Tells the model the node's children were replaced, so the tree shows them as
					// the expansion proceeds.
					model.nodeStructureChanged(node);
				}
			}

			public void treeWillCollapse(TreeExpansionEvent event)
			{
			}
		});
		return tree;
	}
}
