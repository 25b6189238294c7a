/*
 * Shows the parameters of one VWEventItem as a Swing table with a name column and a type column,
 * and edits that item's parameters in place. refresh switches the event shown, and the row methods
 * read the event's parameter array afresh on each call. A blank last row lets a typed name create
 * a new parameter. Edits and deletes set a modified flag, and any failure is logged and shown in a
 * dialog over the parent dialog.
 */
package filenet.vw.integrator.adaptors.jms;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.base.VWDebug;
import filenet.vw.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

/**
 * JMS table model of the parameters of the event selected in the event table; like the event
 * table it ends with a blank row where a new parameter is entered.
 */
public class VWParameterTableModel extends AbstractTableModel
{
	public static final int COL_NAME = 0;
	public static final int COL_TYPE = 1;
	/**
	 * These are the type names the combo box offers; the first one, the string type, is what a
	 * parameter created from the blank row starts with.
	 */
	private static final String[] s_types = { VWFieldType.typeToString(VWFieldType.FIELD_TYPE_STRING),
		VWFieldType.typeToString(VWFieldType.FIELD_TYPE_INT), VWFieldType.typeToString(VWFieldType.FIELD_TYPE_FLOAT),
		VWFieldType.typeToString(VWFieldType.FIELD_TYPE_BOOLEAN), VWFieldType.typeToString(VWFieldType.FIELD_TYPE_TIME) };

	private JDialog m_parentDialog = null;
	private VWEventItem m_eventItem = null;
	/**
	 * Deletes and edits set this flag; nothing shown here clears it, so it stays true after
	 * refresh switches to another event.
	 */
	private boolean m_bIsModified = false;

	public VWParameterTableModel(JDialog parentDialog)
	{
		m_parentDialog = parentDialog;
	}

	/**
	 * Shows the parameters of the given event (none for null).
	 */
	public void refresh(VWEventItem eventItem)
	{
		m_eventItem = eventItem;
		fireTableDataChanged();
	}

	public boolean isModified()
	{
		return m_bIsModified;
	}

	public JComboBox getParameterTypeComboBox()
	{
		return new JComboBox(s_types);
	}

	public void deleteItem(int nRowIndex)
	{
		try
		{
			m_eventItem.removeParameterItem(nRowIndex);
			m_bIsModified = true;
			fireTableRowsDeleted(nRowIndex, nRowIndex);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_parentDialog, ex.getLocalizedMessage(), 1);
		}
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int nColumnIndex)
	{
		return nColumnIndex == COL_NAME ? VWResource.s_name : VWResource.s_parameters;
	}

	public int getRowCount()
	{
		// There is one row per parameter plus the blank entry row, so 3 parameters give 4 rows
		// with row 3 blank; with no event there are 0 rows.
		return m_eventItem == null ? 0 : m_eventItem.getParameterItems().length + 1;
	}

	private VWParameterItem getRowItemAt(int nRowIndex)
	{
		VWParameterItem[] items = m_eventItem == null ? new VWParameterItem[0] : m_eventItem.getParameterItems();
		// Null marks the blank row, or any index outside the array.
		return nRowIndex >= 0 && nRowIndex < items.length ? items[nRowIndex] : null;
	}

	public Object getValueAt(int nRowIndex, int nColumnIndex)
	{
		VWParameterItem item = getRowItemAt(nRowIndex);
		if (item == null)
			return new String();
		return nColumnIndex == COL_NAME ? item.getName() : item.getType();
	}

	public boolean isCellEditable(int nRowIndex, int nColumnIndex)
	{
		return m_eventItem != null;
	}

	public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
	{
		try
		{
			// Null, non-text or empty values are ignored, so a name cannot be cleared to blank.
			if (!(aValue instanceof String) || ((String) aValue).length() == 0)
				return;
			VWParameterItem item = getRowItemAt(nRowIndex);
			if (nColumnIndex == COL_NAME)
			{
				VWParameterItem[] items = m_eventItem.getParameterItems();
				// The new name is compared with every other parameter; skipping the edited item
				// lets a parameter keep its own name.
				for (int i = 0; i < items.length; i++)
					if (items[i] != item && VWStringUtils.compare(items[i].getName(), (String) aValue) == 0)
						throw new VWException("vw.integrator.parameterAlreadyExists", "A parameter with this name already exists.");
				if (item == null)
				{
					// Typing a name into the blank row creates the parameter, and the insert
					// notice for the next index announces the new blank row below it.
					m_eventItem.createParameterItem(new VWParameterItem((String) aValue, s_types[0]));
					fireTableRowsInserted(nRowIndex + 1, nRowIndex + 1);
				}
				else
					item.setName((String) aValue);
			}
			else if (item != null)
				item.setType((String) aValue);
			m_bIsModified = true;
			fireTableRowsUpdated(nRowIndex, nRowIndex);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_parentDialog, ex.getLocalizedMessage(), 1);
		}
	}
}
