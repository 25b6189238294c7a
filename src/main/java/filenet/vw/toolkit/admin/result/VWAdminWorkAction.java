package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWSecurityList;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWUsersDialog;
import filenet.vw.toolkit.utils.table.VWParticipantItem;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * What the result pane's work actions share: the work they act on (the work objects of the rows
 * selected in the result table, or of all rows, with the other work objects of a workflow row),
 * the questions they ask, the list of the work items that failed, and the update of the pane
 * afterwards. An action does its work when it is made.
 */
abstract class VWAdminWorkAction
{
    /** VWMessageDialog kinds: an error, a yes/no question. */
    protected static final int MSG_ERROR = 1;
    protected static final int MSG_QUESTION = 4;

    protected VWAdminResultPane m_resultPane = null;
    protected VWAdminResultTableModelBase m_tableModel = null;

    /** A step of an action, done on one work object. */
    protected interface IVWWorkStep
    {
        void perform(VWAdminWorkObjectTableData woData) throws Exception;
    }

    protected VWAdminWorkAction(VWAdminResultPane resultPane)
    {
        m_resultPane = resultPane;
        m_tableModel = resultPane.getTableModel();
    }

    //=================================================
    // the work acted on
    //=================================================

    /**
     * The work objects (VWAdminWorkObjectTableData) of the selected rows, or of all rows, with
     * the children of workflow rows; none when the table does not hold work objects.
     */
    protected Vector getWorkData(boolean bAll)
    {
        Vector data = new Vector();
        // Only work object models have VWAdminWorkObjectTableData rows; for any other model, every
        // action acts on nothing.
        if (!(m_tableModel instanceof VWAdminWOTableModel))
            return data;
        int[] rows = bAll ? null : m_resultPane.getSelectedRows();
        int nCount = bAll ? m_tableModel.getRowCount() : rows.length;
        for (int i = 0; i < nCount; i++)
        {
            VWAdminWorkObjectTableData woData = (VWAdminWorkObjectTableData) m_tableModel.getObjectAt(bAll ? i : rows[i]);
            data.addElement(woData);
            // Each workflow row is followed by its children, so a row always comes before the
            // children acted on with it.
            data.addAll(woData.getChildren());
        }
        return data;
    }

    /**
     * The work objects with the lock status given.
     */
    protected static Vector withLockedStatus(Vector data, int nLockedStatus)
    {
        Vector result = new Vector();
        for (int i = 0; i < data.size(); i++)
            if (((VWAdminWorkObjectTableData) data.elementAt(i)).getLockedStatus() == nLockedStatus)
                result.addElement(data.elementAt(i));
        return result;
    }

    /**
     * The work objects with another lock status than the one given.
     */
    protected static Vector withoutLockedStatus(Vector data, int nLockedStatus)
    {
        Vector result = new Vector(data);
        // VWAdminWorkObjectTableData does not override equals, so removeAll matches by identity.
        // The copy keeps the order of data.
        result.removeAll(withLockedStatus(data, nLockedStatus));
        return result;
    }

    /**
     * The work objects changed and not saved.
     */
    protected static Vector modified(Vector data)
    {
        Vector result = new Vector();
        for (int i = 0; i < data.size(); i++)
            if (((VWAdminWorkObjectTableData) data.elementAt(i)).getWob().getIsAltered())
                result.addElement(data.elementAt(i));
        return result;
    }

    /**
     * Locks the work objects not locked by the current user; those of other users are taken over
     * with bOverride, else they count as failures.
     *
     * @return the failures, a text each
     */
    protected static Vector lock(Vector data, final boolean bOverride)
    {
        // Work objects already locked by the current user are skipped, and are not counted as
        // failures.
        return perform(withoutLockedStatus(data, VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER), woData -> {
            // The test uses the status held in the row. If the server state differs, doLock's own
            // outcome decides.
            if (woData.getLockedStatus() == VWAdminWorkObjectTableData.LOCKED_BY_OTHER_USER && !bOverride)
                throw new Exception(VWResource.s_workItemLockedByOtherUser);
            woData.getWob().doLock(bOverride);
            // The row's status changes only once doLock returned. A throw leaves the old status
            // and is reported as a failure.
            woData.setLockedStatus(VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER);
        }, null);
    }

    /**
     * Unlocks the work objects, saving their changes with bSave, else dropping them.
     *
     * @return the failures, a text each
     */
    protected static Vector unlock(Vector data, final boolean bSave)
    {
        return perform(data, woData -> {
            woData.getWob().unlock(bSave, false);
            // The status is set before the refresh, so a refresh that fails is reported while the
            // row already shows unlocked.
            woData.setLockedStatus(VWAdminWorkObjectTableData.UNLOCKED);
            if (!bSave)
                woData.getWob().doRefresh(false, false);
        }, null);
    }

    /**
     * Saves the changes of the work objects, which stay locked.
     *
     * @return the failures, a text each
     */
    protected static Vector save(Vector data)
    {
        return perform(data, woData -> woData.getWob().doSave(false), null);
    }

    /**
     * Sets a field of the work objects and saves them; those not locked by the current user are
     * locked for the save and unlocked by it.
     *
     * @return the failures, a text each
     */
    protected static Vector setAndSave(Vector data, final String fieldName, final Object value)
    {
        return perform(data, woData -> {
            boolean bLocked = woData.getLockedStatus() == VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER;
            // Rows locked by another user are not taken over, since doLock is called without
            // override.
            if (!bLocked)
                woData.getWob().doLock(false);
            woData.getWob().setFieldValue(fieldName, value, true);
            // Only work objects locked by this step are unlocked by the save; the user's own locks
            // stay.
            woData.getWob().doSave(!bLocked);
        }, null);
    }

    /**
     * Does a step of an action on each work object.
     *
     * @param done when not null, gets the work objects the step was done on
     * @return the failures, a text each
     */
    protected static Vector perform(Vector data, IVWWorkStep step, Vector done)
    {
        Vector errors = new Vector();
        for (int i = 0; i < data.size(); i++)
        {
            VWAdminWorkObjectTableData woData = (VWAdminWorkObjectTableData) data.elementAt(i);
            try
            {
                // One failure does not stop the rest. done gets only the work objects whose step
                // threw nothing.
                step.perform(woData);
                if (done != null)
                    done.addElement(woData);
            }
            catch (Exception ex)
            {
                errors.addElement(describe(woData, ex));
            }
        }
        return errors;
    }

    /**
     * Before an action that sends the changes of the work with it (complete, reassign, return):
     * the changes not saved go with the work when the user says Yes, and are dropped for No.
     *
     * @return false when the user cancelled
     */
    protected boolean keepOrDropChanges(Vector data, String message, String title)
    {
        Vector changed = modified(data);
        if (changed.isEmpty())
            return true;
        int answer = askYesNoCancel(message, title);
        if (answer == JOptionPane.NO_OPTION)
            perform(changed, woData -> woData.getWob().doRefresh(false, false), null);
        // Both Yes and No let the action go on; only Cancel, or a closed dialog, stops it.
        return answer != JOptionPane.CANCEL_OPTION;
    }

    /**
     * The work object and what went wrong with it, as the error list shows them.
     */
    protected static String describe(VWAdminWorkObjectTableData woData, Exception ex)
    {
        VWDebug.logException(ex);
        String name = null;
        try
        {
            // If the number cannot be read, the text starts with "null", as in "null: <message>".
            name = woData.getWob().getWorkObjectNumber();
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
        return name + ": " + ex.getLocalizedMessage();
    }

    //=================================================
    // the user
    //=================================================

    /**
     * Asks a question the user answers with OK or Cancel.
     *
     * @return true for OK
     */
    protected boolean confirm(String message, String title)
    {
        // The dialog returns 1 for OK; any other answer counts as not confirmed.
        return VWMessageDialog.showOptionDialog(m_resultPane.getParentFrame(), message, title, MSG_QUESTION) == 1;
    }

    /**
     * Asks a question the user answers with Yes, No or Cancel.
     *
     * @return JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION
     */
    protected int askYesNoCancel(String message, String title)
    {
        int answer = JOptionPane.showConfirmDialog(m_resultPane.getParentFrame(), message, title, JOptionPane.YES_NO_CANCEL_OPTION);
        // Closing the dialog counts as Cancel, so callers only deal with three answers.
        return answer == JOptionPane.CLOSED_OPTION ? JOptionPane.CANCEL_OPTION : answer;
    }

    /**
     * Lets the user choose users and groups (VWUsersDialog), starting from those given.
     *
     * @return the names chosen, or null when the user cancelled
     */
    protected String[] selectParticipants(VWParticipant[] current, String title)
    {
        VWUsersDialog dlg = new VWUsersDialog(m_resultPane.getParentFrame(), m_resultPane.getSession());
        // A null list starts the dialog with nobody chosen.
        VWParticipantItem[] items = new VWParticipantItem[current == null ? 0 : current.length];
        for (int i = 0; i < items.length; i++)
            items[i] = new VWParticipantItem(current[i]);
        dlg.init(items, title);
        dlg.setVisible(true);
        // Any status other than 1 is taken as cancelled.
        if (dlg.getStatus() != 1)
            return null;
        VWParticipantItem[] chosen = dlg.getParticipants();
        // A null list from the dialog gives an empty array, not null, so callers can tell it apart
        // from cancel.
        String[] names = new String[chosen == null ? 0 : chosen.length];
        for (int i = 0; i < names.length; i++)
            names[i] = chosen[i].getShortName();
        return names;
    }

    /**
     * Tells the user the message and the failures, when there are any.
     */
    protected void showErrors(String message, String title, Vector errors)
    {
        if (errors.isEmpty())
            return;
        StringBuffer text = new StringBuffer(message);
        for (int i = 0; i < errors.size(); i++)
            text.append('\n').append(errors.elementAt(i));
        VWMessageDialog.showOptionDialog(m_resultPane.getParentFrame(), text.toString(), title, MSG_ERROR);
    }

    //=================================================
    // the pane
    //=================================================

    /**
     * Drops the rows of the work objects from the table (the work objects are no longer where the
     * search found them), and a work object from the children of its workflow row.
     */
    protected void removeRows(Vector data)
    {
        // The loop runs back to front, so removeElementAt does not shift rows not yet visited.
        for (int i = m_tableModel.getRowCount() - 1; i >= 0; i--)
        {
            VWAdminWorkObjectTableData woData = (VWAdminWorkObjectTableData) m_tableModel.getObjectAt(i);
            // contains matches by identity, since equals is not overridden.
            if (data.contains(woData))
                m_tableModel.m_rows.removeElementAt(i);
            else
                woData.getChildren().removeAll(data);
        }
        // The selection is cleared because removed rows shift the indices it refers to.
        m_resultPane.getResultsTable().clearSelection();
        m_tableModel.fireTableDataChanged();
    }

    /**
     * Reads the work objects again after they were handed on (reassigned, returned): those no
     * longer found where the search found them are dropped from the table.
     */
    protected void refreshRows(Vector data)
    {
        Vector refreshed = new Vector();
        // Any failure, not just a work object no longer found, puts it among the gone and removes
        // its row.
        perform(data, woData -> {
            woData.getWob().doRefresh(false, false);
            woData.setLockedStatus(woData.getWob().fetchLockedStatus());
        }, refreshed);
        Vector gone = new Vector(data);
        gone.removeAll(refreshed);
        if (!gone.isEmpty())
            removeRows(gone);
    }

    /**
     * Shows the rows' new state and updates the menus and the edit field.
     */
    protected void updatePane()
    {
        if (m_tableModel != null && m_tableModel.getRowCount() > 0)
            m_tableModel.fireTableRowsUpdated(0, m_tableModel.getRowCount() - 1);
        m_resultPane.resetControls();
    }

    /**
     * The names of the users of the system, in the order the server gives them.
     */
    static String[] fetchUserNames(VWSession session)
    {
        Vector names = new Vector();
        try
        {
            VWSecurityList list = session.fetchUsers(1000, false);
            while (list != null && list.hasNext())
                names.addElement(list.next().toString());
        }
        catch (Exception ex)
        {
            // On a failure, the names read so far are still returned.
            VWDebug.logException(ex);
        }
        // This gives an empty array, never null, when nothing could be read.
        return (String[]) names.toArray(new String[names.size()]);
    }
}
