/*
 * Backs a one-column Swing table where the user edits a list of load balancer names, one string
 * per row. Row edits, additions and removals fire table events and set a dirty flag;
 * setLoadBalancers and clearDirty reset that flag. validate is meant to run before
 * getLoadBalancers reads the list back: it drops blank names and names that repeat regardless of
 * case.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.wfservices.resources.VWResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class LoadBalancerTableModel extends AbstractTableModel
{
	/**
	 * Rows are plain strings in display order, so row index equals list index.
	 */
	private List m_rowData = Collections.synchronizedList(new ArrayList());
	/**
	 * Set by any row change; loading through setLoadBalancers counts as clean.
	 */
	private boolean m_bIsDirty = false;

	public static final int COLUMN_COUNT = 1;
	public static final int COLUMN_NAME = 0;

	/**
	 * Removes empty and duplicate load balancers
	 */
	protected void validate()
	{
		// Keys are the upper-cased names already kept, so the first spelling wins, e.g. rows
		// "lb1", "LB1", "  " leave only "lb1".
		HashMap map = new HashMap();
		for (int x = 0; x < m_rowData.size(); x++)
		{
			String value = (String)getValueAt(x, COLUMN_NAME);
			if (value.trim().equals("") || map.containsKey(value.toUpperCase(Locale.ENGLISH)))
			{
				// removeRow also fires a deletion event and marks the model dirty; stepping x back
				// re-checks the row that shifted into index x.
				removeRow(x);
				x--;
			}
			else
				map.put(value.toUpperCase(Locale.ENGLISH), null);
		}
	}

	public String [] getLoadBalancers()
	{
		// Returns a new array, so changing it does not alter the rows.
		return (String [])m_rowData.toArray(new String [0]);
	}

	public void setLoadBalancers(String [] lbs)
	{
		m_rowData.clear();
		// A null argument leaves the table empty.
		if (lbs != null)
		{
			m_rowData = new ArrayList();
			for (int x = 0; x < lbs.length; x++)
			{
				m_rowData.add(lbs[x]);
			}
		}
		m_bIsDirty = false;
		fireTableChanged();
	}


	public void addRow()
	{
		// The new row starts blank; validate drops it if it is never filled in.
		m_rowData.add("");
		int newRowIndex = m_rowData.size() - 1;
		fireTableRowsInserted(newRowIndex, newRowIndex);
		m_bIsDirty = true;
	}

	public void removeRow(int index)
	{
		// An index at or past the end is ignored, e.g. size 2 with index 2 returns without an
		// event.
		if (m_rowData.size() < index + 1)
			return;

		m_rowData.remove(index);
		fireTableRowsDeleted(index, index);
		m_bIsDirty = true;
	}

	public boolean isDirty()
	{
		return m_bIsDirty;
	}

	public void clearDirty()
	{
		m_bIsDirty = false;
	}


	public Class getColumnClass(int columnIndex)
	{
		return String.class;
	}

	public int getColumnCount()
	{
		return COLUMN_COUNT;
	}

	public String getColumnName(int column)
	{
		switch (column)
		{
			case COLUMN_NAME:
				return VWResource.Name;

			default:
				return null;
		}
	}

	public int getRowCount()
	{
		if (m_rowData != null)
			return m_rowData.size();
		else
			return 0;
	}

	/**
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		switch (columnIndex)
		{
			case COLUMN_NAME:
				return m_rowData.get(rowIndex);

			default:
				return null;
		}
	}

	/**
	 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		switch (columnIndex)
		{
			case COLUMN_NAME:
			{
				String oldValue = (String)m_rowData.get(rowIndex);
				// Trimmed before comparing, so editing "lb1" to " lb1 " is no change and fires
				// nothing.
				String newValue = ((String)aValue).trim();
				if (!oldValue.equals(newValue))
				{
					m_rowData.set(rowIndex, newValue);
					m_bIsDirty = true;
					fireTableChanged();
				}
				break;
			}

			default:
				break;
		}
	}


	public boolean isCellEditable(int row, int column)
	{
		// The single name column is always editable.
		return (column == COLUMN_NAME);
	}

	private void fireTableChanged()
	{
		super.fireTableChanged(new TableModelEvent(this));
	}
	
    /***** For change tracker only *****/
    public static String _get_FILE_DATE()
    {
        return "$Date:   22 May 2008 13:27:40  $";
    }

    /***** For change tracker only *****/
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jsmith  $";
    }

    /***** For change tracker only *****/
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.1  $";
    }
	
}
