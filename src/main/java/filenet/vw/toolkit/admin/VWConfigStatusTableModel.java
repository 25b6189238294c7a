package filenet.vw.toolkit.admin;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the configuration status pane
 */
public class VWConfigStatusTableModel extends AbstractTableModel
{
	// configuration change status, read only
	public static final String CATEGORY_SYSTEM_PROPERTY			= VWResource.SystemProperties;
	public static final String CATEGORY_REGION_PROPERTY			= VWResource.IsolatedRegionProperties;
	public static final String CATEGORY_SERVER_PROPERTY			= VWResource.ServerProperties;
	public static final String CATEGORY_EVENTLOG_PROPERTY		= VWResource.EventLogProperties;
	public static final String CATEGORY_QUEUE_PROPERTY			= VWResource.QueueProperties;
	public static final String CATEGORY_ROSTER_PROPERTY			= VWResource.RosterProperties;
	public static final String CATEGORY_NEW_QUEUE				= VWResource.NewQueue;
	public static final String CATEGORY_NEW_ROSTER				= VWResource.NewRoster;
	public static final String CATEGORY_NEW_EVENTLOG			= VWResource.NewEventLog;
	public static final String CATEGORY_IMPORT_REGION			= VWResource.ImportRegion;
	public static final String CATEGORY_NEW_APPSPACE			= VWResource.NewApplicationSpace;
	public static final String CATEGORY_APPSPACE_PROPERTY		= VWResource.ApplicationSpaceProperties;

	/**
	 * The column indexes are fixed. WorkItemsColumn is 4, the last one getColumnCount can expose.
	 * DataColumn is 5 and lies beyond that range.
	 */
	public final static int CategoryColumn						= 0;
	public final static int NameColumn							= 1;
	public final static int ServiceColumn						= NameColumn + 1;
	public final static int RegionColumn						= ServiceColumn + 1;
	public final static int WorkItemsColumn						= RegionColumn + 1;
	public final static int DataColumn							= WorkItemsColumn + 1;

	private static final int COLUMN_CATEGORY					= CategoryColumn;
	private static final int COLUMN_NAME						= NameColumn;
	private static final int COLUMN_SERVICE						= ServiceColumn;
	private static final int COLUMN_REGION						= RegionColumn;
	private static final int COLUMN_WORKITEMS					= WorkItemsColumn;

	private boolean m_bShowWorkItems = false;

	// Local cache of the data
	private Vector m_rowData = null;

	/**
	 * Keeps the caller's Vector by reference. Row edits and clearAll change it in place.
	 */
	public VWConfigStatusTableModel(Vector rawData, boolean bShowWorkItems)
	{
		m_bShowWorkItems = bShowWorkItems;
		m_rowData = rawData;
	}

	/**
	 * Remove row from the table
	 */
	public void removeRow(int nRowIndex)
	{
		// This forwards the index with no translation. The placeholder row that getRowCount
		// reports for an empty model cannot be removed.
		m_rowData.removeElementAt(nRowIndex);
		fireTableRowsDeleted(nRowIndex, nRowIndex);
	}

	/**
	 * Add a row in the table
	 */
	public void addRow(Object obj)
	{
		m_rowData.addElement(obj);
		int rowIndex = m_rowData.size() - 1;
		fireTableRowsInserted(rowIndex, rowIndex);
	}

	public void clearAll()
	{
		m_rowData.removeAllElements();
		fireTableDataChanged();
	}

	/**
	 * Returns the row item object at the specified row index
	 */
	public VWConfigBaseNode getRowItemAt(int nRowIndex)
	{
		// An index equal to size() passes the first check and then returns null from the inner
		// one. This is the case of the placeholder row in an empty model.
		if (null != m_rowData && nRowIndex >= 0 && nRowIndex <= m_rowData.size())
		{
			if (nRowIndex < m_rowData.size())
				return (VWConfigBaseNode)m_rowData.elementAt(nRowIndex);
			else
				return null;
		}

		return null;
	}

	/**
	 * This function unregisters any listeners with this panel and
	 * removes references to any class data.
	 */
	public void releaseResources()
	{
		if (m_rowData != null)
		{
			m_rowData.removeAllElements();
			m_rowData = null;
		}
	}



	/************************************************************************/
	/*    Implement AbstractTableModel                                      */
	/************************************************************************/

	/**
	 * Implementation of method for the AbstractTableModel interface.
	 * returns the column class for a given column index.
	 */
	public Class getColumnClass(int nColumnIndex)
	{
		switch (nColumnIndex)
		{
			default:
				return String.class;
		}
	}

	/**
	 * Implementation of method for the AbstractTableModel interface.
	 * Returns the number of columns in the model.
	 */
	public int getColumnCount()
	{
	    // Columns 0 to 3 are always shown. The work-items column appears only when it was enabled
	    // at construction.
	    int nCols = 4; // 4 columns

		if (m_bShowWorkItems)
			nCols++; // show the 5th column

		return nCols;
	}

	/**
	 * Implementation of method for the AbstractTableModel interface.
	 * Returns the column name for the given column index.
	 */
	public String getColumnName(int nColumnIndex)
	{
		switch (nColumnIndex)
		{
			case COLUMN_CATEGORY:
				return VWResource.Category;
			case COLUMN_NAME:
				return VWResource.Name;
			case COLUMN_SERVICE:
				return VWResource.VWService;
			case COLUMN_REGION:
				return VWResource.IsolatedRegion;
			case COLUMN_WORKITEMS:
				return VWResource.WorkItemsAffected;
			default:
				return null;
		}
	}

	/**
	 * Implementation of method for the AbstractTableModel interface.
	 * Returns the number of rows in the model.
	 */
	public int getRowCount()
	{
		// An empty or released model still reports one row, so the table shows a blank line.
		// getValueAt returns an empty string for that row.
		if (m_rowData != null && m_rowData.size() > 0)
			return m_rowData.size();
		else
			return 1;
	}

	/**
	 * Implement method for the AbstractTableModel interface.
	 * Returns the value at a given column and row. Rows without
	 * a node return an empty String.
	 */
	public Object getValueAt(int nRowIndex, int nColumnIndex)
	{
		try
		{
			Object result = null;
			VWConfigBaseNode aNode = getRowItemAt(nRowIndex);
			if (aNode != null)
			{
				switch (nColumnIndex)
				{
					case COLUMN_CATEGORY:
						result = getChangeEvent(aNode);
						break;
					case COLUMN_NAME:
						result = aNode.getName();
						break;
					case COLUMN_SERVICE:
						result = aNode.getServiceName();
						break;
					case COLUMN_REGION:
						result = aNode.getRegionIDString();
						break;
					case COLUMN_WORKITEMS:
						int count = aNode.getWorkItemsAffected();
						result = String.valueOf(count);
						break;
				}
			}
			else
				result = new String();
			
			return result;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		// Reached only after an exception, so the table renders that cell as empty.
		return null;
	}

	/**
	 * Implement the AbstractTableModel interface.
	 * Return true or false based on if this cell is editable.
	 */
	public boolean isCellEditable(int nRowIndex, int nColumnIndex)
	{
	    return false; // make all cells non-editable
	}




	/**
	 * Maps the node's change status to a category label. STATUS_NONE, STATUS_CHANGED, STATUS_CLEAR
	 * and unknown codes all give an empty string.
	 */
	private String getChangeEvent(VWConfigBaseNode aNode)
	{
		String changeEvent = null;
		switch (aNode.getChangeEventStatus())
		{
			case VWConfigStatusEvent.STATUS_SYSTEM_PROPERTY:
				changeEvent = CATEGORY_SYSTEM_PROPERTY;
				break;
			case VWConfigStatusEvent.STATUS_REGION_PROPERTY:
				changeEvent = CATEGORY_REGION_PROPERTY;
				break;
			case VWConfigStatusEvent.STATUS_SERVER_PROPERTY:
				changeEvent = CATEGORY_SERVER_PROPERTY;
				break;
			case VWConfigStatusEvent.STATUS_EVENTLOG_PROPERTY:
				changeEvent = CATEGORY_EVENTLOG_PROPERTY;
				break;
			case VWConfigStatusEvent.STATUS_QUEUE_PROPERTY:
				changeEvent = CATEGORY_QUEUE_PROPERTY;
				break;
			case VWConfigStatusEvent.STATUS_ROSTER_PROPERTY:
				changeEvent = CATEGORY_ROSTER_PROPERTY;
				break;
			case VWConfigStatusEvent.STATUS_NEW_QUEUE:
				changeEvent = CATEGORY_NEW_QUEUE;
				break;
			case VWConfigStatusEvent.STATUS_NEW_ROSTER:
				changeEvent = CATEGORY_NEW_ROSTER;
				break;
			case VWConfigStatusEvent.STATUS_NEW_EVENTLOG:
				changeEvent = CATEGORY_NEW_EVENTLOG;
				break;
			case VWConfigStatusEvent.STATUS_IMPORT_REGION:
				changeEvent = CATEGORY_IMPORT_REGION;
				break;
			case VWConfigStatusEvent.STATUS_NEW_APPSPACE:
				changeEvent = CATEGORY_NEW_APPSPACE;
				break;
			case VWConfigStatusEvent.STATUS_APPSPACE_PROPERTY:
				changeEvent = CATEGORY_APPSPACE_PROPERTY;
				break;
			default:
				changeEvent = new String();
		}
		
		return changeEvent;
	}


}
