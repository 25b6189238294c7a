/*
 * Returns selected work to the participant who delegated it, all within the constructor. It keeps
 * the selected rows that withoutLockedStatus leaves after LOCKED_BY_OTHER_USER, and of those only
 * the ones whose F_UIFlag has bit 0x02 set. With none left it shows an error and stops. Otherwise
 * the user settles unsaved changes and confirms, the work is locked, and doReturnToSource runs on
 * each row then locked by the current user. Only the returned rows are refreshed, and the errors
 * from locking and returning are reported together.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWWorkObject;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.util.Vector;

/**
 * Return Work: returns the selected work that was delegated to the participant who delegated
 * it (return to source). Work that was not delegated cannot be returned.
 */
public class VWAdminReturnWork extends VWAdminWorkAction
{
    /** The bit of a work object's F_UIFlag that allows the return to its source. */
    private static final int FLAG_CAN_RETURN = 0x02;

    public VWAdminReturnWork(VWAdminResultPane resultPane)
    {
        super(resultPane);
        Vector data = new Vector();
        // The subjects of the returnable work are appended line by line to this text, which
        // becomes the confirmation message.
        StringBuffer names = new StringBuffer(VWResource.s_selectedWork);
        Vector all = withoutLockedStatus(getWorkData(false), VWAdminWorkObjectTableData.LOCKED_BY_OTHER_USER);
        for (int i = 0; i < all.size(); i++)
        {
            try
            {
                VWWorkObject wob = ((VWAdminWorkObjectTableData) all.elementAt(i)).getWob();
                // A work object without the F_UIFlag field gives null here, and so do non-Integer
                // values; the instanceof test below then rejects it. For example, flag 3 gives 3 &
                // 0x02 = 2, so it is kept; flag 5 gives 5 & 0x02 = 0, so it is skipped.
                Object flag = wob.hasFieldName("F_UIFlag") ? wob.getFieldValue("F_UIFlag") : null;
                if (flag instanceof Integer && (((Integer) flag).intValue() & FLAG_CAN_RETURN) != 0)
                {
                    data.addElement(all.elementAt(i));
                    names.append('\n').append(wob.getSubject());
                }
            }
            catch (Exception ex)
            {
                // A failure on one work object is only logged and that row is left out; the loop
                // goes on with the rest.
                VWDebug.logException(ex);
            }
        }
        if (data.isEmpty())
        {
            VWMessageDialog.showOptionDialog(m_resultPane.getParentFrame(), VWResource.s_noWorkCanBeReturned,
                VWResource.s_returnWorkDlgTitle, MSG_ERROR);
            return;
        }
        // The confirmation is shown only when keepOrDropChanges returns true, because ||
        // short-circuits; either refusal ends the action before anything is locked.
        if (!keepOrDropChanges(data, VWResource.s_confirmSaveMessageBeforeReturn, VWResource.s_returnWorkDlgTitle)
            || !confirm(names.toString(), VWResource.s_returnWorkDlgTitle))
            return;

        Vector errors = lock(data, false);
        Vector done = new Vector();
        // Filtering again by LOCKED_BY_CURRENT_USER leaves out the rows that failed to lock, whose
        // errors are already in the vector; perform adds each returned row to done.
        errors.addAll(perform(withLockedStatus(data, VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER),
            woData -> woData.getWob().doReturnToSource(), done));
        // Only the rows actually returned are refreshed; failed rows keep their current display.
        refreshRows(done);
        updatePane();
        showErrors(VWResource.s_returnErr, VWResource.s_returnWorkDlgTitle, errors);
    }
}
