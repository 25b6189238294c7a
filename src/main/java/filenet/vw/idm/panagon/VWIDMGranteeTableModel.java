/*
 * Table model with one row per grantee and two read-only columns: the grantee object and its
 * access description. Rows live in a Vector created on first add and change only through addRow
 * and removeRow, each of which fires the matching row event. Column classes are looked up by name
 * once and then cached in static fields.
 */
package filenet.vw.idm.panagon;

import filenet.vw.base.VWDebug;
import filenet.vw.idm.panagon.resources.VWResource;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class VWIDMGranteeTableModel extends AbstractTableModel {
	public static final int NUM_COLUMNS = 2;

	public static final int COLUMN_NAME = 0;
	public static final int COLUMN_ACCESS = 1;

	private Vector m_rowData = null; 

	public VWIDMGranteeTableModel(VWIDMGrantee seedElement) {
		// A null seed gives an empty model that still has its Vector.
		addRow(seedElement);
	}

	public void addRow(VWIDMGrantee rowItem) {
		try {
			if (m_rowData == null) {

				m_rowData = new Vector();
			}

			// Null rows are ignored and fire no event.
			if (rowItem != null) {

				m_rowData.addElement(rowItem);

				// The new row is always last, so a third addRow fires an insert for row 2.
				int nRow = m_rowData.size() - 1;
				fireTableRowsInserted(nRow, nRow);
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	public void removeRow(int nRow) throws ArrayIndexOutOfBoundsException {
		if (m_rowData == null) {
			return;
		}

		// An out-of-range index throws here, before any delete event fires.
		m_rowData.removeElementAt(nRow);

		fireTableRowsDeleted(nRow, nRow);
	}

	/**
	 * Static caches shared by every instance of this model.
	 */
	static Class granteeClass;

	static Class stringClass;

	static Class objectClass;

	public Class getColumnClass(int nColumnIndex) {
		Class columnClass;
		Class cachedClass;
		// column classes are looked up by name once and cached
		switch (nColumnIndex) {
		case COLUMN_NAME:
			cachedClass = granteeClass;
			if (cachedClass == null) {
				columnClass = loadClass("filenet.vw.idm.panagon.VWIDMGrantee");
				granteeClass = columnClass;
			} else
				columnClass = cachedClass;
			break;
		case COLUMN_ACCESS:
			cachedClass = stringClass;
			if (cachedClass == null) {
				columnClass = loadClass("java.lang.String");
				stringClass = columnClass;
			} else
				columnClass = cachedClass;
			break;
		default:
			cachedClass = objectClass;
			if (cachedClass == null) {
				columnClass = loadClass("java.lang.Object");
				objectClass = columnClass;
			} else
				columnClass = cachedClass;
			break;
		}
		return columnClass;
	}

	public int getColumnCount() {
		return NUM_COLUMNS;
	}

	public String getColumnName(int nColumnIndex) {
		String columnName = null;

		switch (nColumnIndex) {
		case COLUMN_NAME:
			columnName = VWResource.s_name;
			break;
		case COLUMN_ACCESS:
			columnName = VWResource.s_accessLevel;
			break;
		default:
		}

		return columnName;
	}

	public int getRowCount() {
		int numRows;

		if (m_rowData != null) {

			numRows = m_rowData.size();
		}

		else {

			numRows = 0;

		}

		return numRows;
	}

	public Object getValueAt(int nRowIndex, int nColumnIndex) {
		Object value = null;
		VWIDMGrantee rowItem = null;

		try {
			if (m_rowData == null) {
				return null;
			}

			rowItem = (VWIDMGrantee) m_rowData.elementAt(nRowIndex);

			switch (nColumnIndex) {
			case COLUMN_NAME:
				value = rowItem;
				break;
			case COLUMN_ACCESS:
				// The access level indexes the shared description table.
				value = IDMLibrary.ACCESSDESCS[rowItem.getAccess()];
				break;
			}
		} catch (Exception ex) {
			// A bad row index or non-grantee element is logged, and the cell reads as null.
			VWDebug.logException(ex);
		}

		return value;
	}

	public boolean isCellEditable(int nRowIndex, int nColumnIndex) {
		return false;
	}

	static Class loadClass(String className) {
		Class loadedClass;
		try {
			loadedClass = Class.forName(className);
		}

		catch (ClassNotFoundException ex) {
			// Turns a missing class into an unchecked NoClassDefFoundError, keeping the original
			// exception as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
		return loadedClass;
	}
}
