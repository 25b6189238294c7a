package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Table model over a VWRegionRDBObjects list with two string columns, key and value. Edits change
 * the list objects in place and set a dirty flag that only clearDirty resets.
 */
public class VWRDBObjectsTableModel extends AbstractTableModel
{
    private VWRegionRDBObjects m_rdbs = null;
    private boolean m_bIsDirty = false;
    private boolean m_bSortAscending = true;

    public static final int COLUMN_COUNT = 2;
    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_VALUE = 1;

	public VWRDBObjectsTableModel(VWRegionRDBObjects rdbs) 
	{
        // set the properties object
        m_rdbs = rdbs;
        
        // set the flag to false
        clearDirty();

        // sort
        sort();
	}
	
	/**
	 *  Validate the table contents.
	 */
	protected void validate() throws VWException
	{
        // walk all entries and check for duplicates
        HashMap map = new HashMap();
        
        // Rows with an empty key and an empty value are dropped, and the index is stepped back so
        // the next row is not skipped. Each key may occur only once, compared as exact,
        // case-sensitive strings.
        for (int i = 0; i < m_rdbs.size(); i++)
        {
            VWRegionRDBObject row = m_rdbs.get(i);
            
            // throw out the rows that are empty
            if (row.getKey().equals("") && row.getValue().equals(""))
            {
                // This also fires a delete event and marks the model dirty, so validating can
                // change the data.
                removeRow(i);
                i--;
            }
            else
            {                                
                // check for duplicates
                if (map.containsKey(row.getKey()))
                {
                    // The first duplicate key stops validation, and rows already removed stay
                    // removed.
                    throw new VWException("filenet.vw.apps.taskman.wfservices.VWVWRDBObjectsTableModel.DuplicateEntries", "Duplicate entries for key: ''{0}''", row.getKey());
                }
                
                // add the entry to the map
                map.put(row.getKey(), "");
                
                // validate the entry
                row.validate();
            }
        }
	}
	
    /**
     * Sorts the list behind the table by key in the current direction; the order in the list
     * itself is changed.
     */
    public void sort()
    {
        // sort the RDB objects by key
        Collections.sort(m_rdbs.getRDBObjects(), new VWRDBObjectComparator(m_bSortAscending));
        
        // fire the table changed
        fireTableChanged();
    }
    
    public void toggleSort()
    {
        // Each click on the key header flips the direction and sorts again at once.
        m_bSortAscending = !m_bSortAscending;
        sort();
    }
    
    /**
     *  Add a row to the table.
     */
    public void addRow()
    {
        // add an entry to the list.
        m_rdbs.add("", "");
        
        // index of the new row
        int nRow = m_rdbs.size() - 1;
        
        // fire a table change so the data model gets updated
        fireTableRowsInserted(nRow, nRow);
        
        // set the table dirty bit
        m_bIsDirty = true;
    }

    /**
     *  Remove a row from the table.
     */
    public void removeRow(int row)
    {
        // check for bounds
        if (row > getRowCount()-1 || row < 0) return;

        // remove the row from the table
        m_rdbs.remove(row);
        
        // fire the table notifier so the model gets updated
        fireTableRowsDeleted(row, row);
        
        // set the table dirty bit
        m_bIsDirty = true;
    }
    
    /**
     *  Return true if the data model is marked as dirty.
     */
    public boolean isDirty()
    {
        return m_bIsDirty;
    }
    
    /**
     *  Clear the dirty bit from the data model.
     */
    public void clearDirty()
    {
        m_bIsDirty = false;
    }
    
    /**
     *  All columns hold strings.
     */
    public Class getColumnClass(int nColumnIndex)
	{
        return String.class;
	}

	/**
	 *  Returns the number of columns in the model.
	 */
	public int getColumnCount()
	{
	    return COLUMN_COUNT;
	}
		
	/**
	 *  Returns the name of the column at columnIndex.
	 *  @param nColumn The column index.
	 */
	public String getColumnName(int nColumn)
	{
		switch (nColumn)
		{
			case COLUMN_NAME:
				return VWResource.Name;
				
            case COLUMN_VALUE:
				return VWResource.Value;
				
			default:
			    return null;
		}
	}	

	/**
	 *  Returns the number of rows in the model.
	 */
	public int getRowCount()
	{
		// A null list counts as an empty table.
		if (m_rdbs != null)
		{
			return m_rdbs.size();
		}
		
		return 0;
	}
		
	/**
	 *  Returns the value for the cell at columnIndex and rowIndex.
	 *  @param nRowIndex The row index.
	 *  @param nColumnIndex The column index.
	 */
	public Object getValueAt(int nRowIndex, int nColumnIndex)
	{
	    // check for bounds
	    if (nRowIndex > getRowCount()-1 || nRowIndex < 0) return null;
	    if (nColumnIndex > getColumnCount()-1 || nColumnIndex < 0) return null;
	    
        // get the row object
        VWRegionRDBObject property = m_rdbs.get(nRowIndex);

        // A row object that is null shows as empty cells.
        if (property == null) return null;
		
		switch (nColumnIndex)
		{
			case COLUMN_NAME:
				return property.getKey();

			case COLUMN_VALUE:                               
                return property.getValue();

			default:
				return null;
		}
	}
    
    /**
     *  Returns the attribute object at the specified row.
     *  @param row The row of the desired attribute.
     */
    public VWRegionRDBObject getRDBObject(int row)
    {
        // check for bounds
        if (row > getRowCount()-1 || row < 0) return null;
        
        return m_rdbs.get(row);
    }

    /**
     *  Sets the value in the cell at columnIndex and rowIndex to aValue.
     *  @param aValue The new value.
     *  @param nRowIndex The row index.
     *  @param nColumnIndex The column index.
     */
    public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
    {
        // check for bounds
        if (nRowIndex > getRowCount()-1 || nRowIndex < 0) return;
        if (nColumnIndex > getColumnCount()-1 || nColumnIndex < 0) return;
                
        // get the row object
        VWRegionRDBObject property = m_rdbs.get(nRowIndex);

        if (property == null) return;	
        
        switch (nColumnIndex)
        {
            case COLUMN_NAME:
                // if the value has changed, update the value and set the dirty bit
                // on the data model
                if (! property.getKey().equals(aValue))
                {
                    property.setKey((String)aValue);
                    // set the table dirty bit
                    m_bIsDirty = true;
                    fireTableChanged();
                }
                break;

            case COLUMN_VALUE:

                // if the value has changed, update the value and set the dirty bit
                // on the data model
                if (! property.getValue().equals(aValue))
                {
                    property.setValue((String)aValue);
                    // set the table dirty bit
                    m_bIsDirty = true;
                    fireTableChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     *  Returns true if the cell at rowIndex and columnIndex is editable.  Otherwise, setValueAt on the cell will not change the value of that cell.
     *  @param nRow The row index.
     *  @param nColumn The column index.
     */
    public boolean isCellEditable(int nRow,	int nColumn)
    {
        if (nColumn == COLUMN_NAME)
        {
            // The key of a required object is read-only, but its value can still be edited. Unlike
            // the other methods, this one does no bounds check.
            VWRegionRDBObject p = m_rdbs.get(nRow);
            return !p.isRequired();
        }

        return true;
    }
	
    private void fireTableChanged()
    {
        super.fireTableChanged(new TableModelEvent(this));
    }
    
    /**
     *  Comparator for sorting the attributes list.
     *  
     */ 
    public class VWRDBObjectComparator implements Comparator
    {
        boolean ascending = true;
        
        //construct
        public VWRDBObjectComparator(boolean ascending)
        {
            this.ascending = ascending;
        }
        
        // compare
        public int compare (Object o1, Object o2) 
        {
            // Keys are compared with String.compareTo, which is case-sensitive. Descending order
            // simply reverses the sign of the result.
            int result = ((VWRegionRDBObject)o1).getKey().compareTo(((VWRegionRDBObject)o2).getKey());
            if (!ascending)
                result *= -1;
            return result;
        }
    }

    public static String _get_FILE_DATE() { return "$Date:   28 Apr 2008 13:23:46  $"; }
    public static String _get_FILE_AUTHOR() { return "$Author:   ctimbreza  $"; }
    public static String _get_FILE_REVISION() { return "$Revision:   1.2  $"; }
}
