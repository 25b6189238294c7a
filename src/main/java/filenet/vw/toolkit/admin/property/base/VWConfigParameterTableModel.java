package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

/**
 * Table model over the parameters of the operation selected in the operations table: name (0),
 * type (1) and mode (2), the type and mode edited through the combo boxes this model makes.
 * Changes are applied directly to the parameter definitions and recorded in m_bIsModified.
 */
public class VWConfigParameterTableModel extends AbstractTableModel {

	// -------------------------------------------------------------------------
	// C O N S T A N T S

	private static final int NUM_COLUMNS = 3;

	public static final int COL_NAME = 0;
	public static final int COL_TYPE = 1;
	public static final int COL_MODE = 2;

	/** The field types and modes offered, in the order of the combo box entries. */
	private static final int[] FIELD_TYPES = { VWFieldType.FIELD_TYPE_INT, VWFieldType.FIELD_TYPE_STRING,
			VWFieldType.FIELD_TYPE_BOOLEAN, VWFieldType.FIELD_TYPE_FLOAT, VWFieldType.FIELD_TYPE_TIME,
			VWFieldType.FIELD_TYPE_ATTACHMENT, VWFieldType.FIELD_TYPE_PARTICIPANT, VWFieldType.FIELD_TYPE_XML };
	/**
	 * setValueAt maps a chosen label back to its value by comparing it with getLocalizedString of
	 * each entry, so every mode and field type listed must have a label of its own.
	 */
	private static final int[] MODES = { 1, 2, 3 };

	// -------------------------------------------------------------------------
	// M E M B E R S

	private VWOperationDefinition m_operationDefinition = null;
	private JDialog m_parent = null;
	private Vector m_rowData = new Vector();
	private boolean m_bIsModified = false;

	// -------------------------------------------------------------------------
	// P U B L I C M E T H O D S

	/**
	 * Constructor.
	 * @param parent parent window
	 */
	public VWConfigParameterTableModel(JDialog parent) {
		m_parent = parent;
	}

	/**
	 * Shows the parameters of an operation (none for null, the blank entry row of the operations).
	 * @param operationDef operation definition
	 */
	public void refresh(VWOperationDefinition operationDef) {
		m_operationDefinition = operationDef;
		// A new vector rather than a cleared one, so that rows of the previous operation are gone
		// even when reading the parameters below throws.
		m_rowData = new Vector();

		try {
			// A null operation leaves the table with no rows.
			VWParameterDefinition[] parameters = operationDef == null ? null : operationDef.getParameterDefinitions();
			for (int nIndex = 0; parameters != null && nIndex < parameters.length; nIndex++) {
				m_rowData.addElement(parameters[nIndex]);
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}

		// Fired even after a failed read, so the table shows the rows collected so far, possibly
		// none.
		fireTableDataChanged();
	}

	public VWParameterDefinition getRowItemAt(int nRowIndex) {
		// Out-of-range rows give null, which getValueAt, setValueAt and deleteItem treat as
		// nothing to do.
		if (nRowIndex < 0 || nRowIndex >= m_rowData.size()) {
			return null;
		}

		return (VWParameterDefinition) m_rowData.elementAt(nRowIndex);
	}

	/**
	 * @return true if the model has been modified, false otherwise.
	 */
	public boolean isModified() {
		return m_bIsModified;
	}

	public void deleteItem(int nRowIndex) {
		try {
			VWParameterDefinition paramDef = getRowItemAt(nRowIndex);
			if (paramDef == null) {
				return;
			}

			// The definition is changed before the row list: when the delete throws, the row
			// stays, the modified flag is left as it was and the error is shown.
			m_operationDefinition.deleteParameter(paramDef.getName());
			m_rowData.removeElementAt(nRowIndex);
			m_bIsModified = true;
			fireTableRowsDeleted(nRowIndex, nRowIndex);
		} catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_parent, ex.getLocalizedMessage(), 1);
		}
	}

	/**
	 * @return a combo box listing the field types, the cell editor of the type column.
	 */
	public JComboBox getParameterTypeComboBox() throws VWException {
		JComboBox comboBox = new JComboBox();
		for (int nIndex = 0; nIndex < FIELD_TYPES.length; nIndex++) {
			// These labels are the values setValueAt receives for the type column and matches
			// against.
			comboBox.addItem(VWFieldType.getLocalizedString(FIELD_TYPES[nIndex]));
		}

		return comboBox;
	}

	/**
	 * @return a combo box listing the parameter modes, the cell editor of the mode column.
	 */
	public JComboBox getParameterModeComboBox() {
		JComboBox comboBox = new JComboBox();
		for (int nIndex = 0; nIndex < MODES.length; nIndex++) {
			comboBox.addItem(VWModeType.getLocalizedString(MODES[nIndex]));
		}

		return comboBox;
	}

	public void releaseResources() {
		m_operationDefinition = null;
		m_parent = null;
		m_rowData.removeAllElements();
	}

	// -------------------------------------------------------------------------
	// I M P L E M E N T A T I O N O F T A B L E M O D E L I N T E R F A C E

	public Class getColumnClass(int nColumnIndex) {
		// Every column is a String, since type and mode are shown as localized labels.
		return String.class;
	}

	public int getColumnCount() {
		return NUM_COLUMNS;
	}

	public String getColumnName(int nColumnIndex) {
		switch (nColumnIndex) {
			case COL_NAME:
				return VWResource.Name;

			case COL_TYPE:
				return VWResource.Type;

			case COL_MODE:
				return VWResource.Mode;
		}

		return null;
	}

	public int getRowCount() {
		return m_rowData.size();
	}

	public Object getValueAt(int nRowIndex, int nColumnIndex) {
		VWParameterDefinition paramDef = getRowItemAt(nRowIndex);
		if (paramDef == null) {
			return null;
		}

		try {
			switch (nColumnIndex) {
				case COL_NAME:
					return paramDef.getName();

				case COL_TYPE:
					return VWFieldType.getLocalizedString(paramDef.getDataType());

				case COL_MODE:
					return VWModeType.getLocalizedString(paramDef.getMode());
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
		VWParameterDefinition paramDef = getRowItemAt(nRowIndex);

		try {
			// Non-string and empty values are ignored.
			if (paramDef == null || !(aValue instanceof String) || ((String) aValue).length() == 0) {
				return;
			}

			String value = (String) aValue;
			switch (nColumnIndex) {
				case COL_NAME:
					// Setting the same name returns early and does not mark the model modified.
					if (VWStringUtils.compare(value, paramDef.getName()) == 0) {
						return;
					}
					paramDef.setName(value);
					break;

				case COL_TYPE:
					// A label that matches no entry leaves the type as it was.
					for (int nIndex = 0; nIndex < FIELD_TYPES.length; nIndex++) {
						if (value.equals(VWFieldType.getLocalizedString(FIELD_TYPES[nIndex]))) {
							paramDef.setDataType(FIELD_TYPES[nIndex]);
						}
					}
					break;

				case COL_MODE:
					for (int nIndex = 0; nIndex < MODES.length; nIndex++) {
						if (value.equals(VWModeType.getLocalizedString(MODES[nIndex]))) {
							paramDef.setMode(MODES[nIndex]);
						}
					}
					break;
			}

			// Reached for any column except an unchanged name.
			m_bIsModified = true;
			fireTableCellUpdated(nRowIndex, nColumnIndex);
		} catch (Exception ex) {
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_parent, ex.getLocalizedMessage(), 1);
		}
	}
}
