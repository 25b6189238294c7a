/*
 * Base Swing table model that keeps its rows as VWTableItemWrapper objects in a Vector and reports
 * one extra row after the stored items. Subclasses supply the columns, cell values, editing and
 * deletion. The constructor calls reinitialize, which sets a column offset from the
 * inherited-properties flag and empties the rows. getActualColumnIndex applies that offset to view
 * column indexes. The lookup helpers return null for the extra row, so deletion checks and
 * overrides do nothing there.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.tables.IVWFieldTableModel;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.table.VWQubbleSort;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public abstract class VWBaseFieldTableModel extends AbstractTableModel implements IVWFieldTableModel, IVWPropertyChangeSource
{
    // define constants
    protected static final String ARRAY_SYMBOL = "[ ]";

    // attributes
    protected Vector m_rowData = null;
    protected VWAuthPropertyData m_authPropertyData = null;
    protected Vector m_changedItems = null;
    /**
     * Subtracted from view column indexes in getActualColumnIndex: 0 when inherited properties are
     * shown, otherwise 1. For example, with offset 1, view column 2 maps to model column 1.
     */
    protected int m_nColumnIndexOffset = 1;


    public VWBaseFieldTableModel(VWAuthPropertyData authPropertyData)
    {
        // Exceptions are logged rather than thrown. A null authPropertyData fails in reinitialize
        // before m_rowData is created, which leaves the model reporting 0 rows.
        try
        {
            m_authPropertyData = authPropertyData;
            reinitialize();
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    public void copyItem(int nRowIndex)
    {}

    public abstract void deleteItem(int nRowIndex);

    public void addItem(int nRowIndex, Object aValue)
    {}

    public void sortAscending()
        throws Exception
    {
        // An empty model is left alone. Otherwise the items are copied into an array, sorted and
        // put into a new Vector. copyInto needs every element to be a VWTableItemWrapper.
        if(m_rowData.size() > 0)
        {
            VWTableItemWrapper[] tempArray = new VWTableItemWrapper[m_rowData.size()];
            m_rowData.copyInto(tempArray);
            VWQubbleSort.sort(tempArray);
            m_rowData = new Vector();
            for(int i=0; i<tempArray.length; i++)
                m_rowData.addElement(tempArray[i]);
            fireTableDataChanged();
            // AddRow steps below at bottom of JTable
            int nRowIndex = getRowCount()-1;
            fireTableRowsInserted(nRowIndex, nRowIndex);

        }
    }

    public void reinitialize()
    {
        // The offset is recomputed on every reinitialize, so toggling inherited properties changes
        // column mapping on the next reload.
        if (m_authPropertyData.getShowInheritedProperties())
        {
            m_nColumnIndexOffset = 0;
        }
        else
        {
            m_nColumnIndexOffset = 1;
        }
        // The existing Vector is reused when present, and all rows are cleared either way.
        if(m_rowData==null)
            m_rowData = new Vector();
        m_rowData.removeAllElements();
    }

    public int findIndex(String fieldName)
    {
        int nRowIndex = -1;
        int size = m_rowData.size();
        // A null or empty name, or an empty model, skips the scan and returns -1.
        if(size>0 && fieldName!=null && fieldName.length()>0)
        {
            for(int i=0; i<size; i++)
            {
                VWTableItemWrapper wrapper = getTableItemAt(i);
                if(wrapper!=null)
                {
                    Object object = wrapper.getValue();
                    if(object!=null)
                    {
                        // The wrapped value is cast to VWFieldDefinition, so every stored item
                        // must hold one.
                        VWFieldDefinition fieldDef = (VWFieldDefinition)wrapper.getValue();
                        if(fieldDef!=null)
                        {
                            String name = fieldDef.getName();
                            // The first match wins, so with duplicate names the lowest row index
                            // is returned.
                            if(VWStringUtils.compare(fieldName, name)==0)
                            {
                                nRowIndex = i;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return nRowIndex;
    }

    public boolean canDeleteRow(int nRowIndex)
    {
        // The extra last row can never be deleted. For other rows the wrapper decides, and an
        // out-of-range index yields no wrapper, so false.
        if(nRowIndex==getRowCount()-1)
            return false;
        VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
        if(wrapper!=null)
            return wrapper.canDelete();
        return false;
    }

    public int getActualColumnIndex(int nColumnIndex)
    {
        return nColumnIndex - m_nColumnIndexOffset;
    }

    public abstract Class getColumnClass(int nColumnIndex);

    public abstract int getColumnCount();

    public abstract String getColumnName(int nColumnIndex);

    public int getRowCount()
    {
        // The + 1 is the extra row after the stored items. A null row Vector reports no rows at
        // all.
        if(m_rowData!=null)
            return m_rowData.size() + 1;
        return 0;
    }

    public abstract Object getValueAt(int nRowIndex, int nColumnIndex);

    public abstract boolean isCellEditable(int nRowIndex, int nColumnIndex);

    public abstract void setValueAt(Object aValue, int nRowIndex, int nColumnIndex);

    public void notifyPropertyChange()
    {}

    public Vector getItemsChanged()
    {
        return m_changedItems;
    }

    protected VWTableItemWrapper getTableItemAt(int nRowIndex)
    {
        VWTableItemWrapper wrapper = null;
        // An index equal to the stored size passes this check but returns null below, because it
        // is the extra row. Negative or larger indexes also return null.
        if(m_rowData==null || nRowIndex<0 || nRowIndex>m_rowData.size())
            return null;
        if(nRowIndex<m_rowData.size())
            wrapper = (VWTableItemWrapper)m_rowData.elementAt(nRowIndex);
        return wrapper;
    }

    protected void overrideTableItem(int nRowIndex, Object newValue)
    {
        // This does nothing for the extra row or an out-of-range index, since no wrapper is found.
        VWTableItemWrapper wrapper = getTableItemAt(nRowIndex);
        if(wrapper!=null)
            wrapper.overrideValue(newValue);
    }
}
