package filenet.vw.toolkit.admin.result;

import java.util.EventObject;

/**
 * Which of the result pane's actions can be taken now. Made from the result pane, it reads the
 * pane's session, table model and selection: the table actions (print, export, columns, next
 * set) need results; the work actions need a work object table with selected rows (complete,
 * assign/reassign and return only in a queue); lock needs a selected item not locked by the
 * current user, unlock and discard one that is; save needs a changed selected item, save all a
 * changed item, unlock all and discard all an item locked by the current user; opening an item
 * needs exactly one selected. Made from any other source, every action is off.
 */
public class VWAdminMenuUpdateEvent extends EventObject
{
    private boolean m_bSelectColumn = false;
    private boolean m_bEditFields = false;
    private boolean m_bNextSet = false;
    private boolean m_bRefresh = false;
    private boolean m_bShowHideColumns = false;
    private boolean m_bLock = false;
    private boolean m_bUnlock = false;
    private boolean m_bSave = false;
    private boolean m_bCancel = false;
    private boolean m_bDeleteWork = false;
    private boolean m_bTerminateWork = false;
    private boolean m_bComplete = false;
    private boolean m_bInformationStack = false;
    private boolean m_bManageTrackers = false;
    private boolean m_bManageWFGroups = false;
    private boolean m_bUnlockAll = false;
    private boolean m_bSaveAll = false;
    private boolean m_bCancelAll = false;
    private boolean m_bAssignReassignWork = false;
    private boolean m_bReturnWork = false;
    private boolean m_bRecovery = false;
    private boolean m_bOutOfOffice = false;
    private boolean m_bPrint = false;
    private boolean m_bExportFile = false;
    private boolean m_bOpenTracker = false;
    private boolean m_bOpenStepProcessor = false;

    /**
     * @param source the result pane whose state the event tells, or another object (every action
     *            off)
     */
    public VWAdminMenuUpdateEvent(Object source)
    {
        super(source);
        if (source instanceof VWAdminResultPane)
            init((VWAdminResultPane) source);
    }

    public boolean getSelectColumn() { return m_bSelectColumn; }
    public boolean getEditFields() { return m_bEditFields; }
    public boolean getNextSet() { return m_bNextSet; }
    public boolean getRefresh() { return m_bRefresh; }
    public boolean getShowHideColumns() { return m_bShowHideColumns; }
    public boolean getLock() { return m_bLock; }
    public boolean getUnlock() { return m_bUnlock; }
    public boolean getSave() { return m_bSave; }
    public boolean getCancel() { return m_bCancel; }
    public boolean getDeleteWork() { return m_bDeleteWork; }
    public boolean getTerminateWork() { return m_bTerminateWork; }
    public boolean getComplete() { return m_bComplete; }
    public boolean getInformationStack() { return m_bInformationStack; }
    public boolean getManageTrackers() { return m_bManageTrackers; }
    public boolean getManageWFGroups() { return m_bManageWFGroups; }
    public boolean getUnlockAll() { return m_bUnlockAll; }
    public boolean getSaveAll() { return m_bSaveAll; }
    public boolean getCancelAll() { return m_bCancelAll; }
    public boolean getAssignReassignWork() { return m_bAssignReassignWork; }
    public boolean getReturnWork() { return m_bReturnWork; }
    public boolean getRecovery() { return m_bRecovery; }
    public boolean getOutOfOffice() { return m_bOutOfOffice; }
    public boolean getPrint() { return m_bPrint; }
    public boolean getExportFile() { return m_bExportFile; }
    public boolean getOpenTracker() { return m_bOpenTracker; }
    public boolean getOpenStepProcessor() { return m_bOpenStepProcessor; }

    //=================================================
    // private methods
    //=================================================
    private void init(VWAdminResultPane pane)
    {
        // Recovery and Out of Office need only a session. They are set before the model check, so
        // they stay on even when there is no table model.
        m_bRecovery = m_bOutOfOffice = pane.getSession() != null;
        VWAdminResultTableModelBase model = pane.getTableModel();
        if (model == null)
            return;
        boolean bResults = model.getRowCount() > 0;
        m_bPrint = m_bExportFile = m_bShowHideColumns = bResults;
        // Needs results and a selected column.
        m_bSelectColumn = bResults && pane.getResultsTable().getSelectedColumn() >= 0;
        // Follows the model alone, even when it has no rows.
        m_bNextSet = model.hasMoreResults();
        // For any other table the work actions stay off.
        if (!(model instanceof VWAdminWOTableModel))
            return;

        boolean bAnyLockedByMe = false, bAnyModified = false;
        // Every row is scanned, not only the selected ones, for Save All, Unlock All and Discard
        // All.
        for (int i = 0; i < model.getRowCount(); i++)
        {
            VWAdminWorkObjectTableData woData = (VWAdminWorkObjectTableData) model.getObjectAt(i);
            bAnyLockedByMe |= woData.getLockedStatus() == VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER;
            bAnyModified |= woData.isModified();
        }
        int[] selectedRows = pane.getSelectedRows();
        boolean bSelLockedByMe = false, bSelNotLockedByMe = false, bSelModified = false;
        for (int i = 0; i < selectedRows.length; i++)
        {
            VWAdminWorkObjectTableData woData = (VWAdminWorkObjectTableData) model.getObjectAt(selectedRows[i]);
            // Each selected row counts as either locked by the current user or not. A mixed
            // selection turns on both sides: for example, one row locked by the user and one
            // unlocked enables Lock, Unlock and Discard.
            if (woData.getLockedStatus() == VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER)
                bSelLockedByMe = true;
            else
                bSelNotLockedByMe = true;
            bSelModified |= woData.isModified();
        }
        boolean bSelection = selectedRows.length > 0;
        m_bLock = bSelNotLockedByMe;
        m_bUnlock = m_bCancel = bSelLockedByMe;
        m_bSave = bSelModified;
        m_bUnlockAll = m_bCancelAll = bAnyLockedByMe;
        m_bSaveAll = bAnyModified;
        m_bEditFields = m_bRefresh = m_bInformationStack = m_bDeleteWork = m_bTerminateWork = bSelection;
        m_bManageTrackers = m_bManageWFGroups = bSelection;
        // Complete, assign/reassign and return are only possible for work in a queue.
        m_bComplete = m_bAssignReassignWork = m_bReturnWork = bSelection && model instanceof VWAdminWFObjByWOInQueueTableModel;
        // Exactly one selected row; zero rows, or two or more, turn these off.
        m_bOpenTracker = m_bOpenStepProcessor = selectedRows.length == 1;
    }
}
