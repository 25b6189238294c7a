package filenet.vw.toolkit.admin.result;

import filenet.vw.toolkit.admin.result.resources.VWResource;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Refresh Selection: reads the selected work again from the server. Changes not saved are saved
 * first or dropped, as the user chooses; locks stay as they are.
 */
public class VWAdminRefreshWork extends VWAdminWorkAction
{
    public VWAdminRefreshWork(VWAdminResultPane resultPane)
    {
        super(resultPane);
        // Only the selected work that has unsaved changes calls for the question.
        Vector changed = modified(getWorkData(false));
        Vector errors = new Vector();
        if (!changed.isEmpty())
        {
            int answer = askYesNoCancel(VWResource.s_refreshAndSaveConfirmMessage, VWResource.s_refreshTitle);
            if (answer == JOptionPane.CANCEL_OPTION)
                return;
            // On No the changes are not saved, and the refresh reads over them.
            if (answer == JOptionPane.YES_OPTION)
                errors = save(changed);
        }
        // Rereads the selected rows only, without locking. It runs even when saving failed, and
        // the failures are shown after the pane is updated.
        m_tableModel.resetWorkObjects(false, false, true);
        updatePane();
        showErrors(VWResource.s_saveRefreshErr, VWResource.s_refreshTitle, errors);
    }
}
