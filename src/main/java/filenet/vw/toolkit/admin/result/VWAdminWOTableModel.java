package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkObject;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.images.VWImageLoader;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * Base of the models whose rows are work objects (VWAdminWorkObjectTableData), which the user can
 * lock, change and save. Its own columns are the row number and the deadline, exception, lock and
 * modified icons (a subclass adds the tracker icon and the queue). The field columns are the
 * fields of the work objects, system and user fields, in their order. A field can be changed when it is editable
 * (VWAdminFieldsTableData.isEditable) and its work object is locked by the current user.
 */
public abstract class VWAdminWOTableModel extends VWAdminResultTableModelBase
{
    private static ImageIcon s_exceptionIcon = null;
    private static ImageIcon s_lockedByMeIcon = null;
    private static ImageIcon s_lockedByOtherIcon = null;
    private static ImageIcon s_modifiedIcon = null;
    private static ImageIcon s_trackerIcon = null;

    protected VWAdminWOTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event)
    {
        super(resultPane, event);
        // The icons are static and shared by every model. The first model loads all five together,
        // so testing one of them stands for all.
        if (s_exceptionIcon == null)
        {
            s_exceptionIcon = icon("error_transparent.gif", VWResource.s_workItemHasException);
            s_lockedByMeIcon = icon("lockedbyme.gif", VWResource.s_workItemLockedByCurrentUser);
            s_lockedByOtherIcon = icon("lockedbyother.gif", VWResource.s_workItemLockedByOtherUser);
            s_modifiedIcon = icon("pencil.gif", VWResource.s_workItemIsModified);
            s_trackerIcon = icon("tracker_transparent.gif", VWResource.s_workItemIsTracker);
        }
    }

    //=================================================
    // public methods
    //=================================================

    public boolean isFieldEditable(int row, int col)
    {
        // The model's own columns below m_nStartIndex are never editable, whatever the row's lock
        // status.
        if (!isValidColumnToEdit(col))
            return false;
        Object cell = getObjectAt(row, col);
        // A row without this field gets a null cell, which the instanceof test rejects.
        return cell instanceof VWAdminFieldsTableData && isValidFieldDataToEdit((VWAdminFieldsTableData) cell);
    }

    public boolean isValidColumnToEdit(int col)
    {
        return col >= m_nStartIndex;
    }

    public boolean isCellEditable(int row, int col)
    {
        return isFieldEditable(row, col);
    }

    public boolean isValidFieldDataToEdit(VWAdminFieldsTableData data)
    {
        // This uses the lock status held in the row, as last read or set by an action. The server
        // is not asked again here.
        return data.isEditable()
            && data.getWorkObjectData().getLockedStatus() == VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER;
    }

    /**
     * Sets the field of the cell to the value, in the row's work object and in those of its
     * children that are locked by the current user and have the field. Nothing is set when the
     * field cannot be changed now.
     */
    public void setValueAt(Object value, int row, int col)
    {
        Object cell = getObjectAt(row, col);
        if (!(cell instanceof VWAdminFieldsTableData) || !isValidFieldDataToEdit((VWAdminFieldsTableData) cell))
            return;
        // The column name is the field name. It is used to find the same field in the children.
        String name = getColumnName(col);
        try
        {
            ((VWAdminFieldsTableData) cell).setValue(value);
            Vector children = ((VWAdminWorkObjectTableData) getObjectAt(row)).getChildren();
            for (int i = 0; i < children.size(); i++)
            {
                VWAdminWorkObjectTableData child = (VWAdminWorkObjectTableData) children.elementAt(i);
                // Children not locked by the current user, or without the field, keep their old
                // value without any notice.
                if (child.getLockedStatus() == VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER && child.getWob().hasFieldName(name))
                    child.getWob().setFieldValue(name, value, true);
            }
        }
        catch (VWException ex)
        {
            // A failure is only logged. Children after the failing one are not set, and the row is
            // still repainted.
            VWDebug.logException(ex);
        }
        fireTableRowsUpdated(row, row);
    }

    /**
     * Reads the work objects of the rows (all or the selected ones) and of their children again
     * from the server, with their lock status; changes not saved are dropped.
     */
    public void resetWorkObjects(boolean bLock, boolean bOverrideLock, boolean bSelectedOnly)
    {
        int[] rows = bSelectedOnly ? m_resultPane.getSelectedRows() : null;
        int nCount = rows != null ? rows.length : getRowCount();
        for (int i = 0; i < nCount; i++)
        {
            VWAdminWorkObjectTableData woData = (VWAdminWorkObjectTableData) getObjectAt(rows != null ? rows[i] : i);
            // A failure is logged inside resetWorkObject, and the other rows and children still go
            // on.
            resetWorkObject(woData, bLock, bOverrideLock);
            for (int j = 0; j < woData.getChildren().size(); j++)
                resetWorkObject((VWAdminWorkObjectTableData) woData.getChildren().elementAt(j), bLock, bOverrideLock);
        }
        // On an empty table nothing is fired, since a range of 0 to -1 would be passed.
        if (getRowCount() > 0)
            fireTableRowsUpdated(0, getRowCount() - 1);
    }

    //=================================================
    // protected methods
    //=================================================

    /**
     * Adds a work object of the query as a row.
     */
    protected void addItem(Object item) throws VWException
    {
        m_rows.addElement(createRow((VWWorkObject) item));
    }

    /**
     * A row for the work object, with its lock status; its fields are added to the columns.
     */
    protected VWAdminWorkObjectTableData createRow(VWWorkObject wob) throws VWException
    {
        // The columns grow with the fields of every work object added, so rows with different
        // fields share one column set.
        addAvailableColumns(wob.getFieldNames(), true);
        // Each row asks the server for its lock status once, when the row is made.
        return new VWAdminWorkObjectTableData(wob, wob.fetchLockedStatus());
    }

    protected Object getFieldObject(Object rowObject, String columnName)
    {
        return ((VWAdminWorkObjectTableData) rowObject).getFieldData(columnName);
    }

    /**
     * The icons of the row's work object: deadline status, exception (an error recorded at its
     * step), lock status, modified, tracker; and the queue it is in.
     */
    protected Object getLeadingValueAt(int row, int col)
    {
        VWAdminWorkObjectTableData woData = (VWAdminWorkObjectTableData) getObjectAt(row);
        VWWorkObject wob = woData.getWob();
        try
        {
            switch (col)
            {
                case COL_DUE_STATUS:
                    return getDueStatusIcon(wob.getOverdue());
                case COL_EXCEPTION_INDICATOR:
                    String error = wob.getLastErrorNumber();
                    // A null, empty or "0" error number counts as no exception.
                    return error != null && error.length() > 0 && !error.equals("0") ? s_exceptionIcon : null;
                case COL_LOCK_STATUS:
                    if (woData.getLockedStatus() == VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER)
                        return s_lockedByMeIcon;
                    // An UNLOCKED work object shows no lock icon.
                    return woData.getLockedStatus() == VWAdminWorkObjectTableData.LOCKED_BY_OTHER_USER ? s_lockedByOtherIcon : null;
                case COL_DIRTY:
                    return woData.isModified() ? s_modifiedIcon : null;
                case COL_TRACKER:
                    return wob.getIsTracker() ? s_trackerIcon : null;
                case COL_QUEUE_NAME:
                    // This column holds the queue name as text, not an icon.
                    return wob.getCurrentQueueName();
            }
        }
        catch (VWException ex)
        {
            VWDebug.logException(ex);
        }
        // Any other column, or a failed read, shows an empty cell.
        return null;
    }

    //=================================================
    // private methods
    //=================================================
    private static void resetWorkObject(VWAdminWorkObjectTableData woData, boolean bLock, boolean bOverrideLock)
    {
        try
        {
            woData.getWob().doRefresh(bLock, bOverrideLock);
            // The status is read again from the server rather than taken from bLock. The result of
            // the lock request is then what the row shows.
            woData.setLockedStatus(woData.getWob().fetchLockedStatus());
        }
        catch (VWException ex)
        {
            VWDebug.logException(ex);
        }
    }

    private static ImageIcon icon(String imageFile, String description)
    {
        ImageIcon icon = VWImageLoader.createImageIcon(imageFile);
        icon.setDescription(description);
        return icon;
    }
}
