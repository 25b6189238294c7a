package filenet.vw.toolkit.design.message;

import filenet.vw.api.VWValidationError;
import filenet.vw.toolkit.design.message.resources.VWResource;

import javax.swing.table.AbstractTableModel;

/**
 * The validation errors as table rows. Every cell holds the row's error; the column renderers
 * show its level, type, name, message and information.
 */
class VWValidationTableModel extends AbstractTableModel
{
	/**
	 * Five columns; the first two have no header text.
	 */
	private static final String[] COLUMN_NAMES = { "", "", VWResource.s_name, VWResource.s_message, VWResource.s_info };

	private VWValidationError[] m_errors = null;

	public VWValidationTableModel(VWValidationError[] errors)
	{
		m_errors = errors;
	}

	public int getRowCount()
	{
		return (m_errors != null) ? m_errors.length : 0;
	}

	public int getColumnCount()
	{
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int nColumn)
	{
		return COLUMN_NAMES[nColumn];
	}

	public Object getValueAt(int nRow, int nColumn)
	{
		// Every column returns the whole error. The column's renderer picks the part it shows.
		return getErrorAtRow(nRow);
	}

	public VWValidationError getErrorAtRow(int nRow)
	{
		// A null error list or an out-of-range row gives null instead of an exception, and the
		// renderers show that as blank.
		if(m_errors == null || nRow < 0 || nRow >= m_errors.length)
			return null;
		return m_errors[nRow];
	}
}
