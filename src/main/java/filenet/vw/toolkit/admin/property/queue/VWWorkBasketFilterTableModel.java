/*
 * Backs a five-column table of the filter definitions that belong to one in-basket.
 * setWorkBasketDefinition loads the rows from the in-basket. Adding and copying ask the in-basket
 * to create a filter under the first free generated name, and deleting removes the filter from the
 * in-basket before it removes the row. Cell edits are written straight into the filter objects.
 * m_bModified records any add, copy, delete or edit until resetModifiedFlag clears it; loading
 * another in-basket does not clear it.
 */
package filenet.vw.toolkit.admin.property.queue;

import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.api.VWWorkBasketFilterDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The filters of an in-basket: name (0), field searched (1), operator (2), label (3) and tool tip
 * (4). Filters are added with generated names and copied; the values are written into the filter
 * definitions as they are edited.
 */
class VWWorkBasketFilterTableModel extends AbstractTableModel
{
	private VWWorkBasketDefinition m_workBasketDef = null;
	private Vector<VWWorkBasketFilterDefinition> m_rows = new Vector<VWWorkBasketFilterDefinition>();
	private boolean m_bModified = false;

	/**
	 * The session info is not used.
	 */
	public VWWorkBasketFilterTableModel(VWSessionInfo sessionInfo)
	{
	}

	/**
	 * shows the filters of an in-basket
	 */
	public void setWorkBasketDefinition(VWWorkBasketDefinition workBasketDef)
	{
		m_workBasketDef = workBasketDef;
		m_rows = new Vector<VWWorkBasketFilterDefinition>();
		try
		{
			// A null in-basket gives an empty table; if reading the filters throws, the table is
			// also left empty.
			VWWorkBasketFilterDefinition[] filters = workBasketDef == null ? null : workBasketDef.getWorkBasketFilterDefinitions();
			for (int i = 0; filters != null && i < filters.length; i++)
				m_rows.addElement(filters[i]);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		fireTableDataChanged();
	}

	public VWWorkBasketFilterDefinition getRowItemAt(int nRow)
	{
		// Out-of-range rows give null, and copy, delete and setValueAt return early on null.
		return nRow >= 0 && nRow < m_rows.size() ? m_rows.elementAt(nRow) : null;
	}

	public void addNewWorkBasketFilter() throws Exception
	{
		if (m_workBasketDef == null)
			return;
		// Tries 1, 2, 3 and so on in the name template until no filter of that name exists; with
		// filters for 1 and 2 present, the new one takes 3.
		int n = 1;
		while (m_workBasketDef.getWorkBasketFilterDefinition(VWResource.WorkBasketFilterNameTemplate.toString(String.valueOf(n))) != null)
			n++;
		m_rows.addElement(m_workBasketDef.createWorkBasketFilterDefinition(VWResource.WorkBasketFilterNameTemplate.toString(String.valueOf(n))));
		m_bModified = true;
		fireTableRowsInserted(m_rows.size() - 1, m_rows.size() - 1);
	}

	public void copyWorkBasketFilterAtIndex(int nRow) throws Exception
	{
		VWWorkBasketFilterDefinition source = getRowItemAt(nRow);
		if (source == null)
			return;
		int n = 1;
		while (m_workBasketDef.getWorkBasketFilterDefinition(VWResource.WorkBasketFilterNameTemplate.toString(String.valueOf(n))) != null)
			n++;
		VWWorkBasketFilterDefinition copy = m_workBasketDef.createWorkBasketFilterDefinition(VWResource.WorkBasketFilterNameTemplate.toString(String.valueOf(n)));
		// The search field and operator are set together, and only when the source has a field;
		// the copy keeps its own generated name.
		if (source.getSearchField() != null)
			copy.setSearchField(source.getSearchField(), source.getOperator());
		copy.setPrompt(source.getPrompt());
		copy.setDescription(source.getDescription());
		m_rows.addElement(copy);
		m_bModified = true;
		fireTableRowsInserted(m_rows.size() - 1, m_rows.size() - 1);
	}

	/**
	 * removes the filter of that row from the in-basket
	 */
	public void deleteWorkBasketFilterAtIndex(int nRow)
	{
		VWWorkBasketFilterDefinition filter = getRowItemAt(nRow);
		if (filter == null)
			return;
		try
		{
			// The in-basket is changed first; if that throws, the row stays and the flag is not
			// set.
			m_workBasketDef.deleteWorkBasketFilterDefinition(filter.getAuthoredName());
			m_rows.removeElementAt(nRow);
			m_bModified = true;
			fireTableRowsDeleted(nRow, nRow);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public boolean isModified()
	{
		return m_bModified;
	}

	public void resetModifiedFlag()
	{
		m_bModified = false;
	}

	public void releaseResources()
	{
		m_rows.removeAllElements();
		m_workBasketDef = null;
	}

	public int getRowCount()
	{
		return m_rows.size();
	}

	public int getColumnCount()
	{
		return 5;
	}

	public String getColumnName(int column)
	{
		switch (column)
		{
			case 0: return VWResource.Name;
			case 1: return VWResource.Field;
			case 2: return VWResource.Operator;
			case 3: return VWResource.ColumnLabel;
			// Column 4 and any higher index fall to the tool tip.
			default: return VWResource.ToolTip;
		}
	}

	public boolean isCellEditable(int row, int column)
	{
		// Every cell, the name included, can be edited.
		return true;
	}

	public Object getValueAt(int row, int column)
	{
		try
		{
			// A row out of range yields a null filter; the exception that follows is caught and
			// logged, and null is returned.
			VWWorkBasketFilterDefinition filter = getRowItemAt(row);
			switch (column)
			{
				case 0: return filter.getName();
				case 1: return filter.getSearchField();
				case 2: return Integer.valueOf(filter.getOperator());
				case 3: return filter.getPrompt();
				default: return filter.getDescription();
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	public void setValueAt(Object value, int row, int column)
	{
		try
		{
			VWWorkBasketFilterDefinition filter = getRowItemAt(row);
			// A null value is ignored, so no cell can be cleared to null through the table.
			if (filter == null || value == null)
				return;
			switch (column)
			{
				case 0:
					filter.setName(value.toString());
					break;
				case 1:
					// Choosing a field for a filter that has none yet passes operator 0; otherwise
					// the filter keeps its current operator.
					filter.setSearchField((VWExposedFieldDefinition) value, filter.getSearchField() == null ? 0 : filter.getOperator());
					break;
				case 2:
					// The operator value must be an Integer; any other type throws, is logged, and
					// leaves the filter unchanged.
					filter.setOperator(((Integer) value).intValue());
					break;
				case 3:
					filter.setPrompt(value.toString());
					break;
				default:
					filter.setDescription(value.toString());
					break;
			}
			// The flag is set even when the new value equals the old one.
			m_bModified = true;
			fireTableRowsUpdated(row, row);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
}
