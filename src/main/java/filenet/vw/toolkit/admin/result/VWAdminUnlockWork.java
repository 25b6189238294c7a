package filenet.vw.toolkit.admin.result;

import filenet.vw.toolkit.admin.result.resources.VWResource;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Unlock Selection / Unlock All: unlocks the selected work (or all the work of the table) that
 * the current user holds locked. Changes not saved are saved first or dropped, as the user
 * chooses.
 */
public class VWAdminUnlockWork extends VWAdminWorkAction
{
    /**
     * @param bAll all the work of the table, not only the selected
     */
    public VWAdminUnlockWork(VWAdminResultPane resultPane, boolean bAll)
    {
        super(resultPane);
        Vector all = getWorkData(bAll);
        Vector data = withLockedStatus(all, VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER);
        // Only for a selection: when some rows are not locked by the current user, ask before
        // going on. Unlock All drops them without asking.
        if (data.size() < all.size() && !bAll && !confirm(VWResource.s_confirmContinueUnlock, VWResource.s_unlockTitle))
            return;
        boolean bSave = false;
        // Asked only when a row to unlock has changes.
        if (!modified(data).isEmpty())
        {
            int answer = askYesNoCancel(VWResource.s_unlockAndSaveConfirmMessage, VWResource.s_unlockTitle);
            // Cancel stops everything. Yes saves the changes, and No drops them on unlock.
            if (answer == JOptionPane.CANCEL_OPTION)
                return;
            bSave = answer == JOptionPane.YES_OPTION;
        }
        Vector errors = unlock(data, bSave);
        updatePane();
        showErrors(VWResource.s_unlockErr, VWResource.s_unlockTitle, errors);
    }
}
