package filenet.vw.toolkit.admin.property.queue;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 *  The VWWorkBasketTableModel class provides the table model for work baskets.
 * 
 */
class VWWorkBasketTableModel extends AbstractTableModel
{
    // Private class member variables
    private static final int NUM_COLUMNS = 1;

    // Host application information
    private VWSessionInfo m_sessionInfo = null;
    private VWQueueDefinition m_queueDef = null;
    /**
     * Each row holds one VWWorkBasketDefinition, in the order the queue definition returned them,
     * with later additions put at the end.
     */
    private Vector m_rowData = null;
    private boolean m_bIsModified = false;

    // Column indices
    protected final static int COL_NAME = 0;

    /**
     * Constructor
     * @param sessionInfo - Object containing host application session information
     */
    public VWWorkBasketTableModel(VWSessionInfo sessionInfo)
    {
        m_sessionInfo = sessionInfo;
        m_rowData = new Vector();
    }

    public Class getColumnClass(int nColumnIndex)
    {
        switch (nColumnIndex) {
        case COL_NAME:
            return String.class;
        default:
            // Any column other than COL_NAME gives null, because the model has only one column.
            return null;
        }
    }

    public int getColumnCount()
    {
        return NUM_COLUMNS;
    }

    public String getColumnName(int nColumnIndex)
    {
        switch (nColumnIndex) {
        case COL_NAME:
            return VWResource.Name;
        default:
            return null;
        }
    }

    public int getRowCount()
    {
        return m_rowData.size();
    }

    public Object getValueAt(int nRowIndex, int nColumnIndex)
    {
        try
        {
            VWWorkBasketDefinition workBasketDef = getRowItemAt(nRowIndex);
            switch (nColumnIndex) {
            case COL_NAME:
                if (workBasketDef != null) {
                    return workBasketDef.getName();
                }
                break;
            default:
                break;
            }
        } catch (Exception ex) {
            VWDebug.logException(ex);
        }
        return null;
    }

    public boolean isCellEditable(int nRowIndex, int nColumnIndex)
    {
        switch (nColumnIndex) {
        case COL_NAME:
            // The name is the only column and it can be edited; edits are sent to onUpdateName.
            return true;
        default:
            return false;
        }
    }

    public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
    {
        switch (nColumnIndex) {
        case COL_NAME:
            onUpdateName(aValue, nRowIndex);
            break;
        default:
            break;
        }
    }

    /**
     * Method to set the queue definition to be used as the data model.
     * @param queueDef - The queue definition to be used as the data model.
     */
    protected void setQueueDefinition(VWQueueDefinition queueDef)
    {
        try {
            // Load rows
            m_queueDef = queueDef;
            // The old rows are replaced, not merged. A null queue or a null array leaves the table
            // empty.
            m_rowData = new Vector();
            if (m_queueDef != null) {
                VWWorkBasketDefinition[] workBasketDefs = m_queueDef
                        .getWorkBasketDefinitions();
                if (workBasketDefs != null) {
                    for (int nIndex = 0; nIndex < workBasketDefs.length;
                                                            nIndex++) {
                        m_rowData.addElement(workBasketDefs[nIndex]);
                    }
                }
            }
        } catch (Exception ex) {
            VWDebug.logException(ex);
        } finally {
            // In the finally block, listeners are told of the change and the flag is cleared even
            // when loading throws, so the table always matches m_rowData.
            fireTableDataChanged();
            m_bIsModified = false;
        }
    }

    /**
     * @return queue definition
     */
    protected VWQueueDefinition getQueueDefinition()
    {
        return m_queueDef;
    }

    /**
     * Method to add a new work basket definition.
     * @throws Exception
     */
    protected void addNewWorkBasket() throws Exception
    {
        // Create a new workbasket
        String newWorkBasketName = VWResource.WorkBasketNameTemplate
                .toString(Integer.toString(getRowCount() + 1));
        // The default name comes from the row count plus one; with 3 rows, the template gets "4".
        // This does not check whether that name is already taken. This throws if no queue
        // definition has been set.
        VWWorkBasketDefinition newWorkBasketDef = m_queueDef
                .createWorkBasketDefinition(newWorkBasketName);
        m_rowData.addElement(newWorkBasketDef);
        m_bIsModified = true;
        // New rows always go at the end, so the inserted range is the last index.
        int nLastRow = getRowCount() - 1;
        fireTableRowsInserted(nLastRow, nLastRow);
    }

    /**
     * Method to create a copy of the inbasket at the specified index.
     * @param nRowIndex - The index of the inbasket to be copied.
     */
    protected void copyWorkBasketAtIndex(int nRowIndex)
    {
        // Copy the selected work basket
        try {
            VWWorkBasketDefinition workBasketDef = getRowItemAt(nRowIndex);
            if (workBasketDef != null) {
                String copyOfString = VWResource.CopyOf
                        .toString(workBasketDef.getName());
                // The copy is named from the source name through the CopyOf resource. A null
                // result adds no row and leaves the flag unchanged.
                VWWorkBasketDefinition newWorkBasketDef = m_queueDef
                        .createCopyOfWorkBasketDefinition(copyOfString,
                                workBasketDef);
                if (newWorkBasketDef != null) {
                    m_rowData.addElement(newWorkBasketDef);
                    m_bIsModified = true;
                    int nLastRow = getRowCount() - 1;
                    fireTableRowsInserted(nLastRow, nLastRow);
                }
            }
        } catch (Exception ex) {
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(
                    m_sessionInfo.getParentFrame(),
                    ex.getLocalizedMessage(),
                    1);
        }
    }

    /**
     * Method to delete the work basket definition at the specified index.
     * @param nRowIndex - The index of the work basket to be deleted.
     */
    protected void deleteWorkBasketAtIndex(int nRowIndex)
    {
        // Delete the workbasket at the specified row
        try {
            VWWorkBasketDefinition workBasketDef = getRowItemAt(nRowIndex);
            // The work basket is deleted on the queue definition first and then from the rows. If
            // the index is out of range, getRowItemAt returns null, and the call throws, which is
            // caught below.
            m_queueDef
                    .deleteWorkBasketDefinition(workBasketDef.getName());
            m_rowData.removeElement(workBasketDef);
            m_bIsModified = true;
            fireTableRowsDeleted(nRowIndex, nRowIndex);
        } catch (Exception ex) {
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(
                    m_sessionInfo.getParentFrame(),
                    ex.getLocalizedMessage(),
                    1);
        }
    }

    /**
     * Method to return a VWWorkBasketDefinition based on the specified row.
     * @param nRowIndex - The row index from which to get a VWWorkBasketDefinition.
     * @return VWWorkBasketDefinition - The work basket definition at the row.
     */
    protected VWWorkBasketDefinition getRowItemAt(int nRowIndex)
    {
        // Return the work basket definition at the specified row index
        if (m_rowData != null && nRowIndex >= 0
                && nRowIndex <= m_rowData.size()) {
            // Any index outside 0 to size minus 1 gives null rather than an exception.
            if (nRowIndex < m_rowData.size())
                return (VWWorkBasketDefinition) m_rowData.elementAt(nRowIndex);
        }
        return null;
    }

    /**
     * Method to determine if this model's work basket definitions have
     * been modified.
     */
    protected boolean isModified()
    {
        return m_bIsModified;
    }

    /**
     * Method to reset the modified flag
     */
    protected void resetModifiedFlag()
    {
        m_bIsModified = false;
    }

    /**
     * Method to release resources back to the system
     */
    protected void releaseResources()
    {
        if( m_rowData != null )
        {
            m_rowData.removeAllElements();
            m_rowData = null;
        }
        m_queueDef = null;
    }

    /**
     * Method to update the workbasket name and notify listeners.
     * @param aValue - The new name value
     * @param nRowIndex - The row containing the workbasket to be updated
     */
    private void onUpdateName(Object aValue, int nRowIndex)
    {
        try {
            // Values that are not strings are ignored without marking anything as changed.
            if (aValue == null || !(aValue instanceof String)) {
                return;
            }
            VWWorkBasketDefinition workBasketDef = getRowItemAt(nRowIndex);
            if (workBasketDef != null) {
                // The new name is passed on unchecked; if the definition rejects it, the error
                // dialog below is shown and the row keeps its old name.
                workBasketDef.setName((String) aValue);
                m_bIsModified = true;
                fireTableCellUpdated(nRowIndex, COL_NAME);
            }
        } catch (Exception ex) {
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(
                    m_sessionInfo.getParentFrame(),
                    ex.getLocalizedMessage(),
                    1);
        }
    }

}
