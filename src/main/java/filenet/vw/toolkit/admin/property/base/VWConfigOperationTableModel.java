package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

/**
 * Table model over a queue definition's operations. One extra trailing row lets the user type a
 * new operation name. Changes are applied directly to the queue definition and recorded in
 * m_bIsModified.
 */
public class VWConfigOperationTableModel extends AbstractTableModel {

	// -------------------------------------------------------------------------
	// C O N S T A N T S

	private static final int NUM_COLUMNS = 1;

	public static final int COL_NAME = 0;
	public static final int COL_DESCRIPTION = 1;

	// -------------------------------------------------------------------------
	// M E M B E R S

	private VWQueueDefinition m_queueDefinition = null;
	private JDialog m_parent = null;
	private Vector m_rowData = null;
	private boolean m_bIsModified = false;
	private String m_description = null;

	// -------------------------------------------------------------------------
	// P U B L I C M E T H O D S

	/**
	 * Constructor.
	 * @param queueDef queue definition
	 * @param parent   parent window
	 */
	public VWConfigOperationTableModel(VWQueueDefinition queueDef, JDialog parent) {
		try {
			m_queueDefinition = queueDef;
			m_parent = parent;
			m_rowData = new Vector();

			if (m_queueDefinition != null) {
				// Get the defined operations.
				VWOperationDefinition[] operations = m_queueDefinition.getOperations();
				if (operations != null) {
					for (int nIndex = 0; nIndex < operations.length; nIndex++) {
						m_rowData.addElement(operations[nIndex]);
					}
				}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	public VWOperationDefinition getRowItemAt(int nRowIndex) {
		VWOperationDefinition operationDef = null;

		// An index equal to size is allowed and yields null; this is the blank entry row.
		if (m_rowData == null || nRowIndex < 0 || nRowIndex > m_rowData.size()) {
			return null;
		}

		if (nRowIndex < m_rowData.size()) {
			operationDef = (VWOperationDefinition) m_rowData.elementAt(nRowIndex);
		}

		return operationDef;
	}

	/**
	 * 
	 * @return true if the model has been modified, false otherwise.
	 */
	public boolean isModified() {
		return m_bIsModified;
	}

	public void copyItem(int nRowIndex) {
		VWOperationDefinition operationDef = null;
		VWOperationDefinition newOperationDef = null;
		String copyOfString = null;

		try {
			// Create a new operation with a "Copy of" +<name> string prepended to the
			// original name.
			operationDef = getRowItemAt(nRowIndex);
			if (operationDef != null) {
				// Create an operation definition with the redundant name.
				copyOfString = VWResource.CopyOf.toString(operationDef.getName());
				// The copy is created in the queue definition immediately. Only the description
				// and parameters are carried over.
				newOperationDef = m_queueDefinition.createOperation(copyOfString);
				if (newOperationDef != null) {
					// Set the description and copy the parameters to the new operation.
					newOperationDef.setDescription(operationDef.getDescription());

					VWParameterDefinition[] parameters = operationDef.getParameterDefinitions();
					if (parameters != null) {
						for (int nIndex = 0; nIndex < parameters.length; nIndex++) {
							VWParameterDefinition paramDef = parameters[nIndex];
							newOperationDef.createParameter(paramDef);
						}
					}

					// Add the new operation to the table.
					m_rowData.addElement(newOperationDef);
					m_bIsModified = true;

					nRowIndex = getRowCount() - 1;
					fireTableRowsInserted(nRowIndex, nRowIndex + 1);
				}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_parent, ex.getLocalizedMessage(), 1);
		}
	}

	public void deleteItem(int nRowIndex) {
		VWOperationDefinition operationDef = null;

		try {
			operationDef = getRowItemAt(nRowIndex);
			// Deleting the blank row gives a null definition here. The NullPointerException is
			// caught and shown to the user as a message.
			m_queueDefinition.deleteOperation(operationDef.getName());
			m_rowData.removeElementAt(nRowIndex);
			m_bIsModified = true;
			fireTableRowsDeleted(nRowIndex, nRowIndex);
		} catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_parent, ex.getLocalizedMessage(), 1);
		}
	}

	// -------------------------------------------------------------------------
	// I M P L E M E N T A T I O N O F T A B L E M O D E L I N T E R F A C E

	public Class getColumnClass(int nColumnIndex) {
		switch (nColumnIndex) {
			case COL_NAME: // "Name" column
				return String.class;

			case COL_DESCRIPTION:
				return String.class;
		}

		return null;
	}

	public int getColumnCount() {
		return NUM_COLUMNS;
	}

	public String getColumnName(int nColumnIndex) {
		switch (nColumnIndex) {
			case COL_NAME: // "Name" column
				return VWResource.Name;

			case COL_DESCRIPTION:
				return VWResource.Description;
		}

		return null;
	}

	public int getRowCount() {
		if (m_rowData != null) {
			// The + 1 is the blank entry row, so an empty list still shows one row.
			return m_rowData.size() + 1;
		} else {
			return 0;
		}
	}

	public Object getValueAt(int nRowIndex, int nColumnIndex) {
		VWOperationDefinition operationDef = null;

		try {
			// Get the operation definition for the row being queried.
			operationDef = getRowItemAt(nRowIndex);

			switch (nColumnIndex) {
				case COL_NAME:
					// Get the operation name
					if (operationDef != null) {
						return operationDef.getName();
					} else {
						return new String();
					}
				case COL_DESCRIPTION: // Get the description
					if (operationDef != null) {
						return operationDef.getDescription();
					} else {
						// The blank row shows the description typed before the operation exists.
						return m_description;
					}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}

		return null;
	}

	public boolean isCellEditable(int nRowIndex, int nColumnIndex) {
		return true;
	}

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

	public void releaseResources() {
		m_queueDefinition = null;
		m_parent = null;

		if (m_rowData != null) {
			m_rowData.removeAllElements();
			m_rowData = null;
		}

		m_description = null;
	}

	// -------------------------------------------------------------------------
	// P R I V A T E M E T H O D S

	private void onUpdateName(Object aValue, int nRowIndex) {
		VWOperationDefinition operationDef = null;
		String newName = null;

		try {
			// Non-string and empty names are ignored, so the blank row only becomes an operation
			// once it has a name.
			if (aValue == null || !(aValue instanceof String)) {
				return;
			}

			newName = (String) aValue;
			if (newName.length() == 0) {
				return;
			}

			// Make sure we found a valid row.
			operationDef = getRowItemAt(nRowIndex);
			if (operationDef != null) {
				// setName is skipped when the name is unchanged, but the change is still flagged.
				if (VWStringUtils.compare(newName, operationDef.getName()) != 0) {
					operationDef.setName(newName);
				}

				fireTableCellUpdated(nRowIndex, COL_NAME);
			} else {
				// Create an operation. We also need to create the description and add
				// a new row to the table.
				operationDef = m_queueDefinition.createOperation(newName);
				if (operationDef != null) {
					operationDef.setDescription(m_description);
					m_description = new String();
					m_rowData.addElement(operationDef);

					fireTableRowsInserted(nRowIndex, nRowIndex + 1);
				}
			}

			m_bIsModified = true;
		} catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_parent, ex.getLocalizedMessage(), 1);
		}
	}

	private void onUpdateDescription(Object aValue, int nRowIndex) {
		VWOperationDefinition operationDef = null;

		try {
			if (aValue == null) {
				return;
			}

			// Make sure we found a valid row.
			operationDef = getRowItemAt(nRowIndex);
			if (operationDef != null) {
				operationDef.setDescription(aValue.toString());
				m_bIsModified = true;
			} else {
				// The pending text for the blank row does not mark the model as modified on its
				// own.
				m_description = aValue.toString();
			}

			fireTableRowsUpdated(nRowIndex, nRowIndex);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
}
