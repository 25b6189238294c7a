package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for the advanced properties table
 */
public class PEPropertiesTableModel extends AbstractTableModel
{
	/**
	 * Inner class that keeps the readable display name
	 * and internal property key separate.
	 */
	public class PEProperty
	{
		private String displayName = null;
		private String key = null;
		private String value = null;
		private boolean isNameEditable = true;

		/**
		 * Class Constructor.
		 */
		public PEProperty(String key, String value) {
			// Sets the key first, because setKey is what fills in the display name.
			setKey(key);
			setValue(value);
		}

		/**
		 * Gets the display name associated
		 * with the stored property. If none
		 * exists, then the actual property
		 * key is returned
		 * @return readable property name
		 */
		public String getDisplayName() {
			return this.displayName;
		}

		/**
		 * Gets the property key
		 * @return key
		 */
		public String getKey() {
			return this.key;
		}

		/**
		 * Sets the property key
		 * @param newKey New property key
		 */
		public void setKey(String newKey) {
			// do not change the property name
			// if it is not editable
			if (!this.isNameEditable)
				return;

			this.key = newKey;

			if (DISPLAY_NAMES.containsKey(newKey)) {
				this.displayName = (String)DISPLAY_NAMES.get(newKey);
				this.isNameEditable = false;
			}
			else
				this.displayName = newKey;
		}

		/**
		 * Gets the property value
		 * @return property value
		 */
		public String getValue() {
			return this.value;
		}

		/**
		 * Sets the property value
		 * @param newValue new property value
		 */
		public void setValue(String newValue) {
			this.value = newValue;
		}

		/**
		 * Gets a value that indicates whether the name
		 * of the property can be edited.
		 * @return true if the property name can be edited
		 */
		public boolean isNameEditable() {
			return isNameEditable;
		}
	}

    // table model variables
    private List m_rowData = Collections.synchronizedList(new ArrayList());
    private HashMap m_deletedProps = new HashMap();
    private boolean m_bIsDirty = false;

    // sort flag
    private boolean m_bSortAscending = true;

    // table constants
    public final static int COLUMN_COUNT = 2;
    public final static int COLUMN_PROP_NAME = 0;
    public final static int COLUMN_PROP_VALUE = 1;

    // stores the mapping of internal names to
    // readable display names
    private final static HashMap DISPLAY_NAMES = new HashMap();

    static
    {
    	// VALUE-DISPLAY NAME pairs
    	// key (value) is not internationalized but the display name is
    	DISPLAY_NAMES.put("CachedEntryTimeOut", VWResource.CachedEntryTimeOut);
    }

    /**
     * Validate the table data.
     *
     * @throws VWException if a property name or value is empty
     */
    public void validate() throws VWException {
        // dump Properties with empty fields as a convenience
        // to the user
        for (int i = 0; i < m_rowData.size(); i++) {
            PEProperty row = (PEProperty)m_rowData.get(i);
            if (row.getKey().equals("") && row.getValue().equals("")) {
                this.removeRow(i);
                i--;
            }
            else {
                // check the property name and value
                if (row.getKey().equals(""))
                    throw new VWException("filenet.vw.apps.taskman.wfservices.PEPropertiesTableModel.PropNameValidationError",
                                          "Property names cannot be empty.");
                if (row.getValue().equals(""))
                    throw new VWException("filenet.vw.apps.taskman.wfservices.PEPropertiesTableModel.PropValueValidationError",
                                          "Property values cannot be empty.");
            }
        }
    }

    /**
     * Gets the saved properties, including the deleted ones.
     *
     * @return properties HashMap.
     */
    public HashMap getProperties() {
        HashMap props = new HashMap();

        // load the list with all of the deleted properties,
        // a null value in the list indicates that the
        // property has been removed
        props.putAll(m_deletedProps);

        // now iterate through the list in the table model
        // and add to the list of new or modified properties
        for (int i = 0; i < m_rowData.size(); i++) {
            PEProperty property = (PEProperty)m_rowData.get(i);
            props.put(property.getKey(), property.getValue());
        }

        return props;
    }

    /**
     * Sets the Properties in the table model.
     *
     * @param props Properties
     */
    public void setProperties(HashMap props) {
        // clear the table contents
        m_rowData.clear();

        // load incoming properties to the table model list
        if (props != null) {
	        Iterator i = props.keySet().iterator();

	        while( i.hasNext() ) {
	        	String key = (String)i.next();

	        	// the property value of a null is not valid
	        	if(props.get(key) != null)
	        		m_rowData.add(new PEProperty( key, (String)props.get(key) ));
        	}
        }

        // reset the dirty state
        clearDirty();

        // now sort the table model contents
        sort();
    }

    /**
     * Causes a sort on the table model data.
     */
    public void sort() {
        Collections.sort(m_rowData, new PropertyComparator(m_bSortAscending));
        fireTableChanged();
    }

    /**
     * Toggles the sort order and sorts again.
     */
    public void toggleSort() {
        m_bSortAscending = !m_bSortAscending;
        sort();
    }

    /**
     * Adds a row of (empty) properties.
     */
    public void addRow() {
        m_rowData.add(new PEProperty("", ""));
        int nRow = m_rowData.size() - 1;
        fireTableRowsInserted(nRow, nRow);
        m_bIsDirty = true;
    }

    /**
     * Removes a row of properties.
     *
     * @param row The row to delete
     */
    public void removeRow(int row) {
        // An index outside the rows is ignored; the removed key is kept as a deletion even if the
        // row was only an unsaved blank one.
        if (row > (getRowCount() - 1) || row < 0)
            return;

        PEProperty removedProp = (PEProperty)m_rowData.remove(row);
        m_deletedProps.put(removedProp.getKey(), null); // null means property should get deleted
        fireTableRowsDeleted(row, row);
        m_bIsDirty = true;
    }

    /**
     * Returns a value that indicates whether there are
     * any pending changes to the repository properties.
     *
     * @return m_bIsDirty true if dirty
     */
    public boolean isDirty() {
        return m_bIsDirty;
    }

    /**
     * Sets a value that indicates there are no pending
     * changes to the table's data.
     */
    public void clearDirty() {
        m_bIsDirty = false;
        m_deletedProps.clear();
    }

    /**
     * Gets the class of a column.
     *
     * @param nColumnIndex Column index
     * @return The class of the column
     */
    public Class getColumnClass(int nColumnIndex) {
        Class columnClass = null;

        columnClass = String.class;

        return columnClass;
    }

    /**
     * Gets the number of columns in the table.
     *
     * @return The column count
     */
    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    /**
     * Gets a column name.
     *
     * @param nColumn The column
     * @return The column's name
     */
    public String getColumnName(int nColumn) {
        String columnName = null;

        switch (nColumn) {
            case COLUMN_PROP_NAME:
                columnName = VWResource.PropertyName;
                break;

            case COLUMN_PROP_VALUE:
                columnName = VWResource.PropertyValue;
                break;
        }

        return columnName;
    }

    /**
     * Gets the number of rows in the table.
     *
     * @return The row count
     */
    public int getRowCount() {
        return (m_rowData != null) ? m_rowData.size() : 0;
    }

    /**
     * Gets a cell's value.
     *
     * @param nRowIndex Row index
     * @param nColumnIndex Column index
     * @return The cell's data
     */
    public Object getValueAt(int nRowIndex, int nColumnIndex) {
        if (nRowIndex > (getRowCount() - 1) || nRowIndex < 0)
            return null;

        if (nColumnIndex > (getColumnCount() - 1) || nColumnIndex < 0)
            return null;

        PEProperty property = (PEProperty)m_rowData.get(nRowIndex);
        if (property == null)
            return null;

        Object value = null;
        switch (nColumnIndex) {
            case COLUMN_PROP_NAME:
                value = property.getDisplayName();
                break;

            case COLUMN_PROP_VALUE:
                value = property.getValue();
                break;

            default:
                value = null;
                break;
        }

        return value;
    }

    /**
     * Gets the property of a row.
     *
     * @param row Row index
     * @return PEProperty, or null if the row is out of range
     */
    public PEProperty getProperty(int row) {
        if (row > (getRowCount() - 1) || row < 0)
            return null;

        return (PEProperty)m_rowData.get(row);
    }

    /**
     * Sets a cell's data.
     *
     * @param aValue The object containing the cell's data
     * @param nRowIndex The row index
     * @param nColumnIndex The column index
     */
    public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex) {
        if (nRowIndex > (getRowCount() - 1) || nRowIndex < 0)
            return;

        if (nColumnIndex > (getColumnCount() - 1) || nColumnIndex < 0)
            return;

        // The value is trimmed before it is compared, so editing only the whitespace around a
        // value changes nothing. A null aValue throws.
        String stringValue = ((String)aValue).trim();

        PEProperty property = (PEProperty)m_rowData.get(nRowIndex);
        if (property == null)
            return;

        switch (nColumnIndex) {
            case COLUMN_PROP_NAME:
                // Renaming records the old key as deleted so that the repository drops it. The
                // rename itself can do nothing if the name is locked.
                if (!property.getKey().equals(stringValue)) {
                    m_deletedProps.put(property.getKey(), null); // null means property should get deleted
                	property.setKey(stringValue);
                    m_bIsDirty = true;
                    fireTableChanged();
                }
                break;

            case COLUMN_PROP_VALUE:
            	if (!property.getValue().equals(stringValue)) {
                	property.setValue(stringValue);
                    m_bIsDirty = true;
                	fireTableChanged();
            	}
                break;
        }
    }

    /**
     * Queries if a cell is editable.
     *
     * @param nRow Row index
     * @param nColumn Column index.
     * @return true if editable, else false
     */
    public boolean isCellEditable(int nRow, int nColumn) {
        boolean bEditable = false;

        // the user cannot change the name of certain required properties
        if (nColumn == COLUMN_PROP_NAME)
            bEditable = ((PEProperty)m_rowData.get(nRow)).isNameEditable();
        else
            bEditable = true;

        return bEditable;
    }

    /**
     * Fires updates to anybody interested in the table model contents
     */
    private void fireTableChanged() {
        super.fireTableChanged(new TableModelEvent(this));
    }

    /**
     * Implements Comparator to sort the table
     * contents.
     */
    public class PropertyComparator implements Comparator {
        boolean ascending = true;

        /**
         * Constructor.
         *
         * @param ascending Determines the sort order, either ascending or descending
         */
        public PropertyComparator(boolean ascending) {
            this.ascending = ascending;
        }

        /**
         * Comparator implementation that compares the display names of two properties.
         *
         * @param o1 Object #1
         * @param o2 Object #2
         */
        public int compare(Object o1, Object o2) {
            int result = ((PEProperty)o1).getDisplayName().compareTo(((PEProperty)o2).getDisplayName());

            if (!ascending)
                result *= -1;

            return result;
        }
    }

    // version control
    public static String _get_FILE_DATE()  { return "$Date:   20 May 2008 11:30:46  $"; }
    public static String _get_FILE_AUTHOR()  { return "$Author:   devuser  $"; }
    public static String _get_FILE_REVISION()  { return "$Revision:   1.6  $"; }
}
