package filenet.vw.idm.panagon;

import filenet.vw.base.VWDebug;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.idm.toolkit.IVWIDMContents;
import filenet.vw.idm.toolkit.IVWIDMItem;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * List and table model over one cached batch of at most BATCH_SIZE (250) items. A neighborhood
 * shows its libraries in one column; anything else shows folders and documents in six columns.
 */
class VWIDMDirectoryModel extends AbstractListModel implements TableModel
{
	/** Number of document table columns */
	private static final int NUM_DOC_COLUMNS = 6;
	/** Document table column offsets */
	private static final int DOC_COLUMN_NAME = 0;
	private static final int DOC_COLUMN_ID = 1;
	private static final int DOC_COLUMN_DOC_CLASS = 2;
	private static final int DOC_COLUMN_FILE_NAME = 3;
	private static final int DOC_COLUMN_CHECKIN_DATE = 4;
	private static final int DOC_COLUMN_VERSION_AUTHOR = 5;
	/** Number of library table columns */
	private static final int NUM_LIBRARY_COLUMNS = 1;
	/** Library table column offsets */
	private static final int LIBRARY_COLUMN_NAME = 0;
	/** Max number of items to retrieve per query */
	private static final int BATCH_SIZE = 250;
	/** Relates to an IDMSelectionPanel */
	protected VWIDMSelectionPanel m_selectionPanel = null;
	/** Underlying IDM item chooser dialog */
	protected VWIDMItemChooserDialog m_itemChooserDlg = null;
	/** Current neighborhood or library */
	protected IVWIDMItem m_currentItem = null;
	/** Underlying list of child items (folders/documents) */
	protected IVWIDMContents m_idmContents = null;
	/** Items of the current batch */
	protected IVWIDMItem[] m_itemCache = null;
	/** Total number of items in the directory */
	protected int m_nTotalCount = 0;
	/** Number of items currently cached */
	protected int m_nItemCount = 0;
	/**
	 * Holds only the table listeners; list listeners stay in the list model's own listener list.
	 */
	protected EventListenerList m_tblListenerList = null;

	/**
	 * Constructor.
	 * 
	 * @param selectionPanel VWIDMSelectionPanel this model relates to.
	 */
	public VWIDMDirectoryModel(VWIDMSelectionPanel selectionPanel)
	{
		m_selectionPanel = selectionPanel;

		// With a null panel the dialog stays null, and the batch and column methods use both
		// without checks, so callers must pass a panel.
		if (m_selectionPanel != null)
			m_itemChooserDlg = m_selectionPanel.getItemChooserDialog();

		m_tblListenerList = new EventListenerList();
	}

	/**
	 * Retrieves the initial contents of the specified directory (neighborhood/library).
	 * 
	 * @return True if more items to retrieve, false otherwise.
	 */
	public boolean getFirstBatch(IDMItem item)
	{
		IVWIDMItem[] items = null;
		try
		{
			// Cleared before the null check, so a null item still empties the view.
			invalidateCache();
			m_nTotalCount = 0;

			if (item == null)
				return (false);

			// Bail if the library cannot take documents and the dialog is of type 1.
			if (item instanceof IDMLibrary)
			{
				if (((IDMLibrary)item).canAddDocument() == false)
				{
					// Returning here leaves m_currentItem and m_idmContents as they were, but the
					// cache is already empty.
					if (m_itemChooserDlg.getDialogType() == 1)
					{
						return (false);	 
					}
				}
			}

			m_itemChooserDlg.setWaitCursor();
			m_currentItem = item;
			m_nTotalCount = 0;
			m_nItemCount = 0;
			m_idmContents = ((IDMItem) m_currentItem).listContents(BATCH_SIZE);
			if (m_idmContents != null)
			{
				// In directory-only mode the total is the subfolder count, to match the filtered
				// list that keeps only folders.
				if (m_itemChooserDlg.isDirectorySelectionOnly())
					m_nTotalCount = m_idmContents.getSubFolderCount();
				else
					m_nTotalCount = m_idmContents.size();

				m_idmContents.getNextBatch();

				items = m_idmContents.list();
				// The item type picks the filter: libraries for a neighborhood, folders and
				// documents otherwise.
				if (m_currentItem instanceof IDMNBH)
					m_itemCache = retrieveNeighborhoodItems(items);
				else
					m_itemCache = retrieveLibraryItems(items);
				
				if (m_itemCache != null)
				{
					m_nItemCount = m_itemCache.length;
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(m_itemChooserDlg, ex.getLocalizedMessage(), m_itemChooserDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
			return (false);
		}
		finally
		{
			// This runs on every exit, including the early returns before the wait cursor was set.
			updateUI();
			m_itemChooserDlg.restoreCursor();

			// A return in finally replaces any value returned from the try or catch block, so the
			// result depends only on the counts and hasNext().
			if (m_idmContents != null && m_nItemCount < m_nTotalCount)
				return (m_idmContents.hasNext());
		}
		return (false);
	}

	/**
	 * Retrieves the next batch of contents of the specified directory (neighborhood/library).
	 * 
	 * @return True if more items to retrieve, false otherwise.
	 */
	public boolean getNextBatch()
	{
		IVWIDMItem[] items = null;

		try
		{
			if (m_idmContents == null)
				return (false);

			m_itemChooserDlg.setWaitCursor();
			m_idmContents.getNextBatch();

			items = m_idmContents.list();
			if (m_currentItem instanceof IDMNBH)
				m_itemCache = retrieveNeighborhoodItems(items);
			else
				m_itemCache = retrieveLibraryItems(items);
				
			if (m_itemCache != null)
			{
				// The cache is replaced, not appended, so m_nItemCount is the size of this batch
				// alone, not a running total.
				m_nItemCount = m_itemCache.length;
			}
			else
			{
				m_nItemCount = 0;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(m_itemChooserDlg, ex.getLocalizedMessage(), m_itemChooserDlg.getTitle(), JOptionPane.ERROR_MESSAGE);
			return (false);
		}
		finally
		{
			updateUI();
			m_itemChooserDlg.restoreCursor();

			if (m_idmContents != null && m_nItemCount < m_nTotalCount)
				return (m_idmContents.hasNext());
		}
		return (false);
	}

	/**
	 * Formulates user status message.
	 * 
	 * @return User status message indicating what action (if any) is possible.
	 */
	public String getStatusMessage()
	{
		try
		{
			if (m_idmContents == null)
				return ("");

			// When nothing more can be fetched, both numbers show the cached count, so the message
			// reads as complete.
			if ((m_idmContents.hasNext() == false) || (m_nItemCount >= m_nTotalCount))
				return (VWResource.s_itemCount.toString(Integer.toString(m_nItemCount), Integer.toString(m_nItemCount)));

			StringBuffer sb = new StringBuffer();
			sb.append(VWResource.s_itemCount.toString(Integer.toString(m_nItemCount), Integer.toString(m_nTotalCount)));
			sb.append(VWResource.s_useShowMoreButton);
			return (sb.toString());
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return ("");
	}

	/**
	 * Updates the user interface.
	 */
	public void updateUI()
	{
		// Structure goes first because the column set depends on whether the current directory is
		// a neighborhood. Then the rows are refreshed.
		fireTableStructureChanged();
		fireTableDataChanged();
		// With an empty cache the range passed is 0 to -1.
		fireContentsChanged(this, 0, m_nItemCount - 1);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//	AbstractListModel member methods.
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Described in javax.swing.ListModel.
	 */
	public int getSize()
	{
		return (m_nItemCount);
	}

	/**
	 * Tells whether the given object is among the cached items.
	 */
	public boolean contains(Object obj)
	{
		return (indexOf(obj) >= 0);
	}

	/**
	 * Returns the index of the given object among the cached items, or -1.
	 */
	public synchronized int indexOf(Object obj)
	{
		// A null search matches the first null slot. Otherwise equals() decides, with the search
		// object as receiver.
		if (obj == null)
		{
			for (int i = 0; i < m_nItemCount; i++)
			{
				if (m_itemCache[i] == null)
					return (i);
			}
		}
		else
		{
			for (int i = 0; i < m_nItemCount; i++)
			{
				if (obj.equals(m_itemCache[i]))
					return (i);
			}
		}
		return (-1);
	}

	/**
	 * Described in javax.swing.ListModel.
	 */
	public synchronized Object getElementAt(int index) 
		throws ArrayIndexOutOfBoundsException
	{
		// Only the upper bound is checked here. A negative index fails on the array access
		// instead.
		if (index >= m_nItemCount)
			throw new ArrayIndexOutOfBoundsException (index);

		if (m_itemCache != null)
			return (m_itemCache[index]);

		return null;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//	TableModel member methods.
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Described in javax.swing.table.TableModel.
	 */
	public void addTableModelListener(TableModelListener l) 
	{
		m_tblListenerList.add(TableModelListener.class, l);
    }

	/**
	 * Described in javax.swing.table.TableModel.
	 */
	public Class getColumnClass(int nColumnIndex)
	{
		Class columnClass = null;
		// Columns follow the panel's current directory, not m_currentItem, so the two must agree
		// when events fire.
		IDMItem currentDir = m_selectionPanel.getCurrentDirectory();
		if (currentDir == null)
			return (null);

		if (currentDir instanceof IDMNBH)
		{
			switch (nColumnIndex)
			{
			// An unknown column index gives a null class.
			case LIBRARY_COLUMN_NAME:
				columnClass = IDMItem.class;
				break;
			}
		}
		else
		{
			switch (nColumnIndex)
			{
			case DOC_COLUMN_NAME:
				columnClass = IDMItem.class;
				break;

			case DOC_COLUMN_ID:
				columnClass = String.class;
				break;

			case DOC_COLUMN_DOC_CLASS:
				columnClass = String.class;
				break;

			case DOC_COLUMN_FILE_NAME:
				columnClass = String.class;
				break;

			case DOC_COLUMN_CHECKIN_DATE:
				columnClass = GregorianCalendar.class;
				break;

			case DOC_COLUMN_VERSION_AUTHOR:
				columnClass = String.class;
				break;
			}
		}
		return (columnClass);
	}

	/**
	 * Described in javax.swing.table.TableModel.
	 */
	public int getColumnCount()
	{
		IDMItem currentDir = m_selectionPanel.getCurrentDirectory();
		if (currentDir == null)
			return (0);
		if (currentDir instanceof IDMNBH)
			return (NUM_LIBRARY_COLUMNS);
		return (NUM_DOC_COLUMNS);
	}

	/**
	 * Described in javax.swing.table.TableModel.
	 */
	public String getColumnName(int nColumnIndex)
	{
		String name = null;
		IDMItem currentDir = m_selectionPanel.getCurrentDirectory();
		if (currentDir == null)
			return (null);

		if (currentDir instanceof IDMNBH)
		{
			switch (nColumnIndex)
			{
			case LIBRARY_COLUMN_NAME:
				name = VWResource.s_name;
				break;
			}
		}
		else
		{
			switch (nColumnIndex)
			{
			case DOC_COLUMN_NAME:
				name = VWResource.s_name;
				break;

			case DOC_COLUMN_ID:
				name = VWResource.s_id;
				break;

			case DOC_COLUMN_DOC_CLASS:
				name = VWResource.s_documentClass;
				break;

			case DOC_COLUMN_FILE_NAME:
				name = VWResource.s_fileName;
				break;

			case DOC_COLUMN_CHECKIN_DATE:
				name = VWResource.s_checkinDate;
				break;

			case DOC_COLUMN_VERSION_AUTHOR:
				name = VWResource.s_versionAuthor;
				break;
			}
		}
		return (name);
	}

	/**
	 * Described in javax.swing.table.TableModel.
	 */
	public int getRowCount()
	{
		return (getSize());
	}

	/**
	 * Described in javax.swing.table.TableModel.
	 */
	public Object getValueAt(int nRow, int nCol)
	{
		Object retValue = null;
		IDMItem item = null;
		if (m_itemCache != null	&& nRow < m_nItemCount)
		{
			// No neighborhood check here: only column 0 is asked for then, because
			// getColumnCount() returns 1. Every cached item must be an IDMItem or the cast fails.
			item = (IDMItem)m_itemCache[nRow];
			switch (nCol)
			{
			case DOC_COLUMN_NAME:
				retValue = item;
				break;
            
			case DOC_COLUMN_ID:
				retValue = item.getId();
				break;
            
			case DOC_COLUMN_DOC_CLASS:
				retValue = item.getDocType();
				break;
            
			case DOC_COLUMN_FILE_NAME:
				retValue = item.getFileName();
				break;
            
			case DOC_COLUMN_CHECKIN_DATE:
				retValue = item.getLastModified();
				break;
            
			case DOC_COLUMN_VERSION_AUTHOR:
				retValue = item.getAuthor();
				break;
			}
		}
		return (retValue);
	}

	/**
	 * Described in javax.swing.table.TableModel.
	 */
	public boolean isCellEditable(int nRowIndex, int nColumnIndex)
	{
		return (false);
	}

	/**
	 * Described in javax.swing.table.TableModel.
	 */
	public void removeTableModelListener(TableModelListener l) 
	{
		m_tblListenerList.remove(TableModelListener.class, l);
    }

	/**
	 * Described in javax.swing.table.TableModel.
	 */
	public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
	{
	}

	/**
	 * Invalidates the cache of items.  This has to be called when a directory listing changes.
	 */
	protected void invalidateCache()
	{
		// Both fields are cleared together so that getSize() and the row count never point past
		// the cache.
		m_itemCache = null;
		m_nItemCount = 0;
	}

	/**
	 * Notifies all registered table model listeners that a cell changed.
	 */
	private void fireTableCellUpdated(int row, int column)
	{
		fireTableChanged(new TableModelEvent(this, row, row, column));
	}

	/**
	 * Notifies all registered table model listeners of the given event.
	 * @see EventListenerList
	 */
	private void fireTableChanged(TableModelEvent e)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = m_tblListenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == TableModelListener.class)
			{
				((TableModelListener)listeners[i+1]).tableChanged(e);
			}          
		}
	}

	/**
	 * Notifies all registered table model listeners that the table data changed.
	 */
	private void fireTableDataChanged()
	{
		fireTableChanged(new TableModelEvent(this));
	}

	/**
	 * Notifies all registered table model listeners that rows were inserted.
	 */
	private void fireTableRowsInserted(int firstRow, int lastRow)
	{
		fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
	}

	/**
	 * Notifies all registered table model listeners that rows were updated.
	 */
	private void fireTableRowsUpdated(int firstRow, int lastRow)
	{
		fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
	}

	/**
	 * Notifies all registered table model listeners that rows were deleted.
	 */
	private void fireTableRowsDeleted(int firstRow, int lastRow)
	{
		fireTableChanged(new TableModelEvent(this, firstRow, lastRow, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE));
	}

	/**
	 * Notifies all registered table model listeners that the table structure changed.
	 */
	private void fireTableStructureChanged()
	{
		// A HEADER_ROW event tells a JTable to rebuild its columns.
		fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
	}

	/**
	 * Returns null for null input, for an empty filtered result, or when an exception is logged.
	 * The array is never empty.
	 */
	private IVWIDMItem[] retrieveNeighborhoodItems(IVWIDMItem[] itemCache)
	{
		Vector items = null;
		String onlyLib = null;
		IVWIDMItem[] itemArray = null;

		try
		{
			if (itemCache == null)
				return (null);

			items = new Vector();

			// when a single library is requested, keep only that one
			onlyLib = m_itemChooserDlg.showOnlyThisLib();
			if(onlyLib != null)
			{
				for (int nItem = 0; nItem < itemCache.length; nItem++)
				{
					// Case-insensitive match on the id. Only the first match is kept, and no match
					// gives null.
					if(VWStringUtils.compareIgnoreCase(onlyLib, itemCache[nItem].getId()) == 0)
					{
						items.addElement(itemCache[nItem]);
						break;
					}
				}
			}
			else if(m_itemChooserDlg.showAllItems())
				return (itemCache);
			else for (int nItem = 0; nItem < itemCache.length; nItem++)
			{	// skip libraries of type 1
				if (((IDMItem) itemCache[nItem]).getLibraryType() == 1)
					continue;
				items.addElement(itemCache[nItem]);
			}
			if(items.isEmpty() == false)
				itemArray = (IVWIDMItem[])items.toArray(new IDMItem[0]);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return (itemArray);
	}

	/**
	 * Same null rules as retrieveNeighborhoodItems.
	 */
	private IVWIDMItem[] retrieveLibraryItems(IVWIDMItem[] itemCache)
	{
		Vector items = null;
		IVWIDMItem[] itemArray = null;

		try
		{
			if (itemCache == null)
				return (null);

			items = new Vector();
			// The workflow-definition filter takes precedence over directory-only mode. Folders
			// are always kept so the user can navigate.
			if (m_itemChooserDlg.showOnlyWfDefForLink() == true)
			{
				for (int nItem = 0; nItem < itemCache.length; nItem++)
				{
					// Items that are neither folders nor documents are dropped in both filtered
					// modes.
					if (itemCache[nItem] instanceof IDMFolder)
						items.addElement(itemCache[nItem]);
					else if (itemCache[nItem] instanceof IDMDocument)
						if (((IDMDocument)itemCache[nItem]).canCreateWorkflowLinkAsWFDefinition())
							items.addElement(itemCache[nItem]);
				}
			}
			else if (m_itemChooserDlg.isDirectorySelectionOnly() == true)
			{
				for (int nItem = 0; nItem < itemCache.length; nItem++)
				{
					if (itemCache[nItem] instanceof IDMFolder)
						items.addElement(itemCache[nItem]);
				}
			}
			else
			{
				// Without a filter the input array is returned unchanged.
				return (itemCache);
			}
			if(items.isEmpty() == false)
				itemArray = (IVWIDMItem[])items.toArray(new IDMItem[0]);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return (itemArray);
	}
}
