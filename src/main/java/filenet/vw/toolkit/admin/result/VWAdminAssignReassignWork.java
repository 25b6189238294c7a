package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWUserInfo;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Assign/Reassign Work: hands the selected work to another person, or, with delegation, has the
 * person assigned now approve it (the work can then be returned to its source). Work another
 * user holds locked cannot be reassigned. When the person chosen is out of the office too, the
 * user confirms the choice.
 */
public class VWAdminAssignReassignWork extends VWAdminWorkAction
{
    /** Delegate rather than reassign (set by selectParticipant). */
    protected boolean m_bDelegate = false;

    public VWAdminAssignReassignWork(VWAdminResultPane resultPane)
    {
        super(resultPane);
        // Work locked by another user is dropped before anything else. If none is left, the user
        // is told and nothing happens.
        Vector data = withoutLockedStatus(getWorkData(false), VWAdminWorkObjectTableData.LOCKED_BY_OTHER_USER);
        if (data.isEmpty())
        {
            VWMessageDialog.showOptionDialog(m_resultPane.getParentFrame(), VWResource.s_noWorkCanBeAssignedReassigned,
                VWResource.s_assignReassignDlgTitle, MSG_ERROR);
            return;
        }
        // A false answer stops the action before any work is locked.
        if (!keepOrDropChanges(data, VWResource.s_confirmSaveMessageBeforeAssignReassign, VWResource.s_assignReassignDlgTitle))
            return;
        final String participant = selectParticipant(data);
        if (participant == null)
            return;
        try
        {
            VWUserInfo userInfo = m_resultPane.getSession().fetchUserInfo(participant);
            // A proxy user name on the chosen person means they are out of the office too, so the
            // user must confirm. If the user info cannot be fetched, this is only logged and the
            // work is reassigned without asking.
            if (userInfo != null && userInfo.getProxyUserName() != null
                && !confirm(VWResource.s_confirmAssign, VWResource.s_assignReassignDlgTitle))
                return;
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }

        // The field is read once here, so every work object gets the same delegate choice.
        final boolean bDelegate = m_bDelegate;
        // Lock failures become errors. Only work now locked by the current user is reassigned, so
        // an item that failed to lock is skipped.
        Vector errors = lock(data, false);
        Vector done = new Vector();
        errors.addAll(perform(withLockedStatus(data, VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER),
            woData -> woData.getWob().doReassign(participant, bDelegate, null), done));
        // Only the rows that were reassigned are refreshed.
        refreshRows(done);
        updatePane();
        showErrors(VWResource.s_assignReassignErr, VWResource.s_assignReassignDlgTitle, errors);
    }

    /**
     * Asks the user for the person to give the work to, and whether to delegate (m_bDelegate).
     *
     * @return the person's name, or null when the user cancelled
     */
    protected String selectParticipant(Vector data)
    {
        Vector names = new Vector();
        // A subject that cannot be read is left out, so the list may be shorter than the
        // selection.
        for (int i = 0; i < data.size(); i++)
        {
            try
            {
                names.addElement(((VWAdminWorkObjectTableData) data.elementAt(i)).getWob().getSubject());
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
            }
        }
        JComboBox personComboBox = new JComboBox();
        // Item 0 is the prompt, not a person, so only an index above 0 counts as a choice.
        personComboBox.addItem(VWResource.s_selectAPerson);
        String[] users = fetchUserNames(m_resultPane.getSession());
        for (int i = 0; i < users.length; i++)
            personComboBox.addItem(users[i]);
        JCheckBox delegateCheckBox = new JCheckBox(VWResource.s_delegate);
        JPanel panel = new JPanel(new BorderLayout(6, 6));
        panel.add(new JLabel(VWResource.s_selectedWork), BorderLayout.NORTH);
        panel.add(new JScrollPane(new JList(names)), BorderLayout.CENTER);
        JPanel person = new JPanel(new BorderLayout(6, 6));
        person.add(personComboBox, BorderLayout.NORTH);
        person.add(delegateCheckBox, BorderLayout.SOUTH);
        panel.add(person, BorderLayout.SOUTH);
        // OK with the prompt still selected shows the dialog again. Only Cancel or closing returns
        // null.
        while (JOptionPane.showConfirmDialog(m_resultPane.getParentFrame(), panel, VWResource.s_assignReassignDlgTitle,
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
        {
            if (personComboBox.getSelectedIndex() > 0)
            {
                m_bDelegate = delegateCheckBox.isSelected();
                return (String) personComboBox.getSelectedItem();
            }
        }
        return null;
    }
}
