package filenet.vw.integrator.adaptors.jms;

import filenet.vw.api.VWException;
import filenet.vw.base.VWDebug;
import filenet.vw.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

/**
 * JMS Table model that holds inbound workflow events
 */
public class VWEventTableModel extends AbstractTableModel {
	/**
	 * Only the name column is reported, so COL_DESCRIPTION is never shown even though getValueAt
	 * and setValueAt handle it.
	 */
	private static final int NUM_COLUMNS = 1;
	public static final int COL_NAME = 0;
	public static final int COL_DESCRIPTION = 1;

	private JDialog m_parentDialog = null;

	private Vector m_rowData = null;
	private boolean m_bIsModified = false;
	/**
	 * Holds a description typed into the trailing blank row before that row has a name; it is
	 * moved onto the new item when a name is entered.
	 */
	private String m_description = null;

	/**
	 * Table Model Constructor
	 * 
	 * @param parentDialog
	 *            The parent dialog. This is the property dialog for the component
	 */
	public VWEventTableModel(JDialog parentDialog) {
		try {
			m_parentDialog = parentDialog;
			m_rowData = new Vector();
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Gets the event item array
	 * 
	 * @return the event item array
	 */
	public VWEventItem[] getEventItems() {
		VWEventItem[] eventItems = null;

		if (m_rowData != null) {
			// With no items this returns an empty array, never null, because the constructor
			// always creates m_rowData.
			eventItems = new VWEventItem[m_rowData.size()];
			m_rowData.copyInto(eventItems);
		}
		return eventItems;
	}

	/**
	 * Gets the event item at the specified row of the list
	 * 
	 * @param nRowIndex
	 *            The row in the table
	 * @return the event item
	 */
	public VWEventItem getRowItemAt(int nRowIndex) {
		VWEventItem eventItem = null;

		// An index equal to size() names the trailing blank row, which passes this check and
		// yields null from the branch below; only indices past that row are rejected outright.
		if (m_rowData == null || nRowIndex < 0 || nRowIndex > m_rowData.size()) {
			return null;
		}

		if (nRowIndex < m_rowData.size()) {
			eventItem = (VWEventItem) m_rowData.elementAt(nRowIndex);
		}
		return eventItem;
	}

	/**
	 * Determines if the table model is modified
	 * 
	 * @return true iff modified
	 */
	public boolean isModified() {
		return m_bIsModified;
	}

	/**
	 * Creates a copy of the event item at the specified position
	 * 
	 * @param nRowIndex
	 *            The row index
	 */
	public void copyItem(int nRowIndex) {
		try {
			VWEventItem eventItem = getRowItemAt(nRowIndex);
			if (eventItem != null) {
				// The copy's name comes from the s_copyOf resource, so a second copy of the same
				// item gets the same name and createEventItem throws, which the catch shows to the
				// user.
				String copyOfString = VWResource.s_copyOf.toString(eventItem.getName());
				VWEventItem newEventItem = createEventItem(copyOfString);
				if (newEventItem != null) {
					newEventItem.setDescription(eventItem.getDescription());

					// Copy the parameters...
					VWParameterItem[] parameters = eventItem.getParameterItems();
					if (parameters != null) {
						VWParameterItem paramItem;
						for (int nIndex = 0; nIndex < parameters.length; nIndex++) {
							paramItem = parameters[nIndex];
							newEventItem.createParameterItem(paramItem);
						}
					}
					m_rowData.addElement(newEventItem);
					m_bIsModified = true;
					// getRowCount includes the blank row, so size() - 1 is the index of the
					// item just appended; with 3 items before the copy, the new item sits at row
					// 3.
					nRowIndex = getRowCount() - 2;
					fireTableRowsInserted(nRowIndex, nRowIndex);
				}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_parentDialog, ex.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Deletes the event item at the specified row
	 * 
	 * @param nRowIndex
	 *            The row index
	 */
	public void deleteItem(int nRowIndex) {
		try {
			// Its result is not used; a bad index is caught only when removeElementAt throws, and
			// deleting the blank row (index == size()) throws in the same way.
			getRowItemAt(nRowIndex);
			m_rowData.removeElementAt(nRowIndex);
			m_bIsModified = true;
			fireTableRowsDeleted(nRowIndex, nRowIndex);
		} catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_parentDialog, ex.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Gets the class of the specified column
	 * 
	 * @param nColumnIndex
	 * @return the column class
	 */
	@Override
	public Class getColumnClass(int nColumnIndex) {
		switch (nColumnIndex) {
		case COL_NAME:
			return String.class;
		case COL_DESCRIPTION:
			return String.class;
		default:
			return null;
		}
	}

	/**
	 * The number of columns in the table
	 * 
	 * @return the number of columns
	 */
	@Override
	public int getColumnCount() {
		return NUM_COLUMNS;
	}

	/**
	 * Get the column name
	 * 
	 * @param nColumnIndex
	 *            The column index
	 * @return the column name
	 */
	@Override
	public String getColumnName(int nColumnIndex) {
		switch (nColumnIndex) {
		case COL_NAME:
			return VWResource.s_name;
		case COL_DESCRIPTION:
			return VWResource.s_description;
		default:
			return null;
		}
	}

	/**
	 * Gets the row count for the table
	 * 
	 * @return the row count
	 */
	@Override
	public int getRowCount() {
		if (m_rowData != null) {
			// The extra 1 is the blank entry row at the end; with 2 items the table shows 3 rows.
			return m_rowData.size() + 1;
		}
		return 0;
	}

	/**
	 * Gets the cell value for the specified row and column
	 * 
	 * @param nRowIndex
	 *            The row index
	 * @param nColumnIndex
	 *            The column index
	 */
	@Override
	public Object getValueAt(int nRowIndex, int nColumnIndex) {
		try {
			VWEventItem eventItem = getRowItemAt(nRowIndex);
			switch (nColumnIndex) {
			case COL_NAME:
				if (eventItem == null) {
					// The blank row shows an empty name so the user can type a new one.
					return new String();
				} else {
					return eventItem.getName();
				}
			case COL_DESCRIPTION:
				if (eventItem == null) {
					// The blank row shows the pending description until a name turns it into a
					// real item.
					return m_description;
				} else {
					return eventItem.getDescription();
				}
			default:
				return null;
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	 * Determines if the specified cell is editable
	 * 
	 * @return true iff editable
	 */
	@Override
	public boolean isCellEditable(int nRowIndex, int nColumnIndex) {
		return true;
	}

	/**
	 * Sets the value in the specified cell
	 * 
	 * @param aValue
	 *            The value of the new cell
	 * @param nRowIndex
	 *            The row index
	 * @param nColumnIndex
	 *            The column index
	 */
	@Override
	public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex) {
		switch (nColumnIndex) {
		case COL_NAME:
			onUpdateName(aValue, nRowIndex);
			break;
		case COL_DESCRIPTION:
			onUpdateDescription(aValue, nRowIndex);
			break;
		}
	}

	/**
	 * Updates the event item name
	 * 
	 * @param aValue
	 *            The new value
	 * @param nRowIndex
	 *            The row index
	 */
	private void onUpdateName(Object aValue, int nRowIndex) {
		try {
			// Non-string and empty values are dropped without notice, so a name cannot be cleared.
			if (aValue == null || !(aValue instanceof String)) {
				return;
			}

			String newName = (String) aValue;
			if (newName.length() == 0) {
				return;
			}

			VWEventItem eventItem = getRowItemAt(nRowIndex);
			if (eventItem != null) // If the user is updating an existing item
			{
				// Setting the same name again is not a change and must not trip the duplicate
				// check below.
				if (VWStringUtils.compare(newName, eventItem.getName()) == 0) {
					return;
				}

				// Verify that an event item with the specified name doesn't
				// already exist
				VWEventItem existingEventItem = getEventItem(newName);
				if (existingEventItem != null) {
					throw new VWException("vw.integrator.eventAlreadyExists", "An event with this name already exists."); //$NON-NLS-2$
				}

				eventItem.setName(newName);
				m_bIsModified = true;
				fireTableCellUpdated(nRowIndex, COL_NAME);
			} else // Else the user is creating a new eventItem item
			{
				// A null eventItem means the blank row, so entering a name there appends a new
				// item that takes over any pending description.
				eventItem = createEventItem(newName);
				if (eventItem != null) {
					eventItem.setDescription(m_description);
					// Clears the pending description so the next blank row starts empty.
					m_description = new String();
					m_rowData.addElement(eventItem);
					m_bIsModified = true;
					fireTableRowsInserted(nRowIndex + 1, nRowIndex + 1);
				}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_parentDialog, ex.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Updates the event item description
	 * 
	 * @param aValue
	 *            The new description value
	 * @param nRowIndex
	 *            The row index
	 */
	private void onUpdateDescription(Object aValue, int nRowIndex) {
		try {
			if (aValue == null) {
				return;
			}

			VWEventItem eventItem = getRowItemAt(nRowIndex);
			if (eventItem != null) {
				eventItem.setDescription(aValue.toString());
				m_bIsModified = true;
			} else {
				// A description on the blank row is only held here; it does not mark the model
				// modified until a name creates the item.
				m_description = aValue.toString();
			}
			fireTableRowsUpdated(nRowIndex, nRowIndex);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Creates an empty event item object
	 * 
	 * @param name
	 *            The name for the new event item
	 * @return a new empty event item
	 */
	public VWEventItem createEventItem(String name) throws Exception {
		// Names are unique within the model; every new item passes this check, so duplicates come
		// back as a VWException.
		VWEventItem eventItem = getEventItem(name);
		if (eventItem != null) {
			throw new VWException("vw.integrator.eventAlreadyExists", "An event with this name already exists."); //$NON-NLS-2$
		}

		eventItem = new VWEventItem(name); 
		return eventItem;
	}

	/**
	 * Gets the event item for the specified name
	 * 
	 * @param name
	 *            the event name
	 * @return the corresponding VWEventItem
	 */
	public VWEventItem getEventItem(String name) {
		if (m_rowData != null) {
			for (int i = 0; i < m_rowData.size(); i++) {
				VWEventItem eventItem = (VWEventItem) m_rowData.elementAt(i);
				// Null entries are skipped, and the first item whose name compares equal is
				// returned.
				if (eventItem != null && VWStringUtils.compare(eventItem.getName(), name) == 0) {
					return eventItem;
				}
			}
		}
		return null;
	}
}
