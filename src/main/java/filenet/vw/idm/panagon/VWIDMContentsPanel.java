package filenet.vw.idm.panagon;

import filenet.vw.toolkit.utils.IVWMouseActionListener;
import filenet.vw.toolkit.utils.VWMouseAdapter;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.CardLayout;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The contents of the current directory in the browse view, as a list or as a table of details,
 * over one {@link VWIDMDirectoryModel}. Selecting an item tells the selection panel; opening a
 * directory makes it current, opening any other item approves it.
 */
class VWIDMContentsPanel extends JPanel implements ListSelectionListener, IVWMouseActionListener
{
	private static final long serialVersionUID = 7440L;

	private VWIDMSelectionPanel m_selectionPanel = null;
	private VWIDMDirectoryModel m_model = null;
	private JList m_list = null;
	private VWTable m_table = null;
	private CardLayout m_cards = new CardLayout();
	private boolean m_detailView = false;

	public VWIDMContentsPanel(VWIDMSelectionPanel selectionPanel)
	{
		m_selectionPanel = selectionPanel;
		m_model = new VWIDMDirectoryModel(selectionPanel);
		// Both views share one model and always show the same items; the card layout shows one at
		// a time.
		setLayout(m_cards);

		VWIDMItemRenderer renderer = new VWIDMItemRenderer();
		VWMouseAdapter mouse = new VWMouseAdapter(this);
		m_list = new JList(m_model);
		// Passes the list's calls through to the same renderer the table uses for items.
		m_list.setCellRenderer((list, value, index, sel, focus) -> renderer.getListCellRendererComponent(list, value, index, sel, focus));
		m_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_list.addListSelectionListener(this);
		m_list.addMouseListener(mouse);
		m_table = new VWTable(m_model);
		m_table.setShowGrid(false);
		m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.getSelectionModel().addListSelectionListener(this);
		// Items and dates get their own renderers in the table; dates show in the short format.
		m_table.setDefaultRenderer(IDMItem.class, renderer);
		m_table.setDefaultRenderer(java.util.GregorianCalendar.class, new VWDateTableCellRenderer());
		m_table.addMouseListener(mouse);
		add(new JScrollPane(m_list), "list");
		add(new JScrollPane(m_table), "details");
	}

	/** Lists the directory's first batch; true when there is more to load. */
	public boolean getFirstBatch(IDMItem directory)
	{
		return m_model.getFirstBatch(directory);
	}

	public boolean loadNextBatch()
	{
		return m_model.getNextBatch();
	}

	public String getStatusMessage()
	{
		return m_model.getStatusMessage();
	}

	public void switchToListView()
	{
		m_detailView = false;
		m_cards.show(this, "list");
	}

	public void switchToDetailView()
	{
		m_detailView = true;
		m_cards.show(this, "details");
	}

	public void selectFirstItemInList()
	{
		if (m_model.getSize() > 0)
		{
			m_list.setSelectedIndex(0);
			// Both views are selected, so switching views keeps the first item selected.
			m_table.getSelectionModel().setSelectionInterval(0, 0);
		}
	}

	private IDMItem currentItem()
	{
		// Only the visible view's selection counts, because the list and the table keep separate
		// selections.
		int i = m_detailView ? m_table.getSelectedRow() : m_list.getSelectedIndex();
		// An index outside the model, such as -1 for no selection, gives null.
		return (i >= 0 && i < m_model.getSize()) ? (IDMItem) m_model.getElementAt(i) : null;
	}

	/** Whether the selected item is a directory that can be opened in place. */
	public boolean canTraverseCurrentItem()
	{
		return VWIDMItemView.isTraversable(currentItem());
	}

	/** Opens the selected directory (logging on first when it is a library). */
	public void traverseCurrentItem()
	{
		IDMItem item = currentItem();
		if (!VWIDMItemView.isTraversable(item))
			return;
		if (item instanceof IDMLibrary)
		{
			VWIDMItemChooserDialog dlg = m_selectionPanel.getItemChooserDialog();
			boolean loggedOn = false;
			// A failing logon is logged and treated as not logged on; the cursor is restored
			// either way.
			try
			{
				dlg.setWaitCursor();
				loggedOn = ((IDMLibrary) item).logon(dlg);
			}
			catch (Exception ex)
			{
				filenet.vw.base.VWDebug.logException(ex);
			}
			dlg.restoreCursor();
			if (!loggedOn)
				return;
		}
		// Reached only for a directory that is not a library, or after a successful logon.
		m_selectionPanel.setCurrentDirectory(item);
	}

	public void valueChanged(ListSelectionEvent event)
	{
		// Waits until the selection settles, so the selection panel hears once per change.
		if (!event.getValueIsAdjusting())
			m_selectionPanel.setSelectedItem(currentItem());
	}

	public void doubleClickedItem(MouseEvent event)
	{
		IDMItem item = currentItem();
		if (item == null)
			return;
		// Any other item is approved only when the selection panel accepts it.
		if (VWIDMItemView.isTraversable(item))
			traverseCurrentItem();
		else if (m_selectionPanel.setSelectedItem(item))
			m_selectionPanel.onApprove();
	}

	public void createPopup(MouseEvent event)
	{
	}
}
