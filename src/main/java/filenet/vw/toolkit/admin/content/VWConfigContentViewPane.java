package filenet.vw.toolkit.admin.content;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.IVWConfigActionListener;
import filenet.vw.toolkit.admin.VWConfigActionEvent;
import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigPerformer;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

/**
 * The content view of the configuration console: the items under the node in focus, as icons
 * (icon view) or as a table of names and descriptions (property and list views). A leaf node in
 * focus shows the items of its parent with the leaf selected.
 */
class VWConfigContentViewPane extends JScrollPane implements ActionListener, IVWContentViewMouseListener
{
	// action bits of VWConfigActionEvent
	private static final int FOCUS_CHANGED = 16;
	/**
	 * Must match the content-changed bit of VWConfigActionEvent.
	 */
	private static final int CONTENT_CHANGED = 32;

	/**
	 * m_displayNode is the node whose children are shown; m_focus is the selected node, often one
	 * of those children.
	 */
	private VWConfigBaseNode m_displayNode = null;
	private VWConfigBaseNode m_focus = null;
	private int m_viewMode = VWConfigContentPane.ICON_VIEW;
	private VWConfigPerformer m_performer = null;
	private EventListenerList m_listenerList = new EventListenerList();
	private VWConfigContentViewMouseAndKeyListener m_iconListener = null;
	private Vector<VWConfigIcon> m_icons = new Vector<VWConfigIcon>();
	private Vector<VWConfigBaseNode> m_rows = new Vector<VWConfigBaseNode>();
	private JTable m_table = null;

	/**
	 * init the view
	 */
	public void init(VWConfigBaseNode node, int viewMode, VWConfigPerformer performer)
	{
		m_performer = performer;
		m_viewMode = viewMode;
		m_focus = node;
		m_displayNode = node;
		getViewport().setBackground(Color.white);
		refreshContent();
	}

	/**
	 * set the new view mode
	 */
	public void setViewMode(VWConfigBaseNode node, int viewMode)
	{
		m_viewMode = viewMode;
		if (node != null)
			m_focus = node;
		refreshContent();
	}

	/**
	 * show the content of the displayed node again
	 */
	public void refreshContent()
	{
		refreshContent(m_displayNode);
	}

	/**
	 * show the items under the node passed
	 */
	public void refreshContent(VWConfigBaseNode bNode)
	{
		// A null node keeps the current content.
		if (bNode == null)
			return;
		m_displayNode = bNode;
		// Cleared before the rebuild so selectFocus sees only the items now shown.
		m_icons.removeAllElements();
		m_rows.removeAllElements();
		if (m_viewMode == VWConfigContentPane.ICON_VIEW)
			setViewportView(buildIconView());
		else
			setViewportView(buildTableView());
		// The viewport view was replaced, so layout and paint must run again.
		revalidate();
		repaint();
	}

	/**
	 * show the items under a node and give it the focus
	 */
	public void displayContent(VWConfigBaseNode node)
	{
		m_focus = node;
		refreshContent(node);
		// Other panes are told only after this view has been rebuilt.
		fireConfigActionEvent(new VWConfigActionEvent(this, node, FOCUS_CHANGED));
	}

	/**
	 * the focus moved to a node shown in this view
	 */
	public void changeFocus(VWConfigBaseNode node)
	{
		// The node already in focus is ignored, so no event is fired for a change that changes
		// nothing.
		if (node == null || node == m_focus)
			return;
		m_focus = node;
		selectFocus();
		fireConfigActionEvent(new VWConfigActionEvent(this, node, FOCUS_CHANGED));
	}

	/**
	 * give the keyboard focus to an icon
	 */
	public void requestFocus(VWConfigIcon aIcon)
	{
		aIcon.requestFocus();
	}

	/**
	 * commands of the icons and their context menus are carried out by the listeners that take
	 * commands (the console core)
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object[] listeners = m_listenerList.getListenerList();
		// The list holds class and listener pairs; walking backwards tells the last added first.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			// Commands go to any listener that is also an ActionListener, whatever class it was
			// added under.
			if (listeners[i + 1] instanceof ActionListener)
				((ActionListener) listeners[i + 1]).actionPerformed(e);
		}
	}

	/**
	 * follow the focus and the changes announced by the other panes
	 */
	public void configActionPerformed(VWConfigActionEvent evt)
	{
		try
		{
			VWConfigBaseNode node = evt.getBaseNode();
			if (node == null)
				return;
			if (evt.changedFocus())
			{
				m_focus = node;
				// a node with items shows them, a leaf shows its parent's items
				VWConfigBaseNode display = node;
				// A node whose type has bit 0x10 set shows its own content even with no children.
				if (node.getChildCount() == 0 && node.getParent() instanceof VWConfigBaseNode && (node.getType() & 0x10) == 0)
					display = (VWConfigBaseNode) node.getParent();
				refreshContent(display);
				// Select after refreshing, since the refresh rebuilt the icons and rows.
				selectFocus();
			}
			else if ((evt.getType() & CONTENT_CHANGED) != 0)
			{
				refreshContent();
				selectFocus();
			}
		}
		catch (Exception ex)
		{
			// Errors are logged here, so they never reach the pane that fired the event.
			VWDebug.logException(ex);
		}
	}

	/**
	 * add a configuration action listener
	 */
	public void addConfigActionListener(IVWConfigActionListener cal)
	{
		m_listenerList.add(IVWConfigActionListener.class, cal);
	}

	/**
	 * release the resources
	 */
	public void releaseResources()
	{
		if (m_iconListener != null)
		{
			m_iconListener.releaseResources();
			m_iconListener = null;
		}
		Object[] listeners = m_listenerList.getListenerList();
		// Removing replaces the list's array, so the array read here stays whole while it is
		// walked.
		for (int i = listeners.length - 2; i >= 0; i -= 2)
			m_listenerList.remove(IVWConfigActionListener.class, (IVWConfigActionListener) listeners[i + 1]);
		m_icons.removeAllElements();
		m_rows.removeAllElements();
		m_displayNode = null;
		m_focus = null;
		m_performer = null;
		removeAll();
	}

	//=================================================
	// private methods
	//=================================================
	private Vector<VWConfigBaseNode> children(VWConfigBaseNode node)
	{
		Vector<VWConfigBaseNode> v = new Vector<VWConfigBaseNode>();
		Enumeration e = node.children();
		while (e.hasMoreElements())
		{
			Object o = e.nextElement();
			// Only configuration nodes are shown; other tree nodes are skipped.
			if (o instanceof VWConfigBaseNode)
				v.addElement((VWConfigBaseNode) o);
		}
		return v;
	}

	private JPanel buildIconView()
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 12));
		panel.setBackground(Color.white);
		// Made once and shared by all icons across refreshes. Its session info is taken from the
		// node shown at that first time.
		if (m_iconListener == null)
			m_iconListener = new VWConfigContentViewMouseAndKeyListener(this, this, sessionInfo());
		// The group keeps at most one icon selected.
		ButtonGroup group = new ButtonGroup();
		for (VWConfigBaseNode child : children(m_displayNode))
		{
			VWConfigIcon aIcon = new VWConfigIcon(child, child.getIcon32());
			aIcon.addMouseListener(m_iconListener);
			aIcon.addKeyListener(m_iconListener);
			group.add(aIcon);
			m_icons.addElement(aIcon);
			panel.add(aIcon);
		}
		return panel;
	}

	private JTable buildTableView()
	{
		DefaultTableModel model = new DefaultTableModel(new Object[] { VWResource.Name, VWResource.Description }, 0) {
			public boolean isCellEditable(int row, int col)
			{
				return false;
			}
		};
		for (VWConfigBaseNode child : children(m_displayNode))
		{
			m_rows.addElement(child);
			model.addRow(new Object[] { child.getName(), child.getDescription() });
		}
		m_table = new JTable(model);
		m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				int row = m_table.rowAtPoint(e.getPoint());
				// A click below the last row gives -1; rows outside m_rows are ignored too.
				if (row < 0 || row >= m_rows.size())
					return;
				VWConfigBaseNode node = m_rows.elementAt(row);
				changeFocus(node);
				// A double click opens a node only when it has children; a leaf just takes the
				// focus.
				if (e.getClickCount() == 2 && node.getChildCount() > 0)
					displayContent(node);
			}
		});
		return m_table;
	}

	private void selectFocus()
	{
		for (VWConfigIcon aIcon : m_icons)
			aIcon.setSelected(aIcon.m_node == m_focus);
		// m_table stays set after a switch to icon view, so the mode is checked too.
		if (m_table != null && m_viewMode != VWConfigContentPane.ICON_VIEW)
		{
			int row = m_rows.indexOf(m_focus);
			// A focus not among the rows, such as the displayed node itself, clears the selection.
			if (row >= 0)
				m_table.setRowSelectionInterval(row, row);
			else
				m_table.clearSelection();
		}
	}

	private void fireConfigActionEvent(VWConfigActionEvent evt)
	{
		Object[] listeners = m_listenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			// Only entries added under IVWConfigActionListener.class are told.
			if (listeners[i] == IVWConfigActionListener.class)
				((IVWConfigActionListener) listeners[i + 1]).configActionPerformed(evt);
		}
	}

	private VWSessionInfo sessionInfo()
	{
		VWConfigBaseNode node = m_displayNode;
		// Climb toward the root to the nearest node with session info; the result is null if there
		// is none.
		while (node != null && node.getSessionInfo() == null && node.getParent() instanceof VWConfigBaseNode)
			node = (VWConfigBaseNode) node.getParent();
		return node == null ? null : node.getSessionInfo();
	}
}
