/*
 * A modal dialog listing every user, behind an "all users" entry, and the process and user-centric
 * queues. Unlock asks the server to recover each chosen user with the full set of chosen queues. A
 * failure for one user does not stop the rest; failures are gathered and shown in one message
 * afterwards. The dialog stays open after Unlock so that more recoveries can be run.
 * removeReferences drops the session and disposes the dialog.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Unlock Work By Users/Queues: unlocks the work that the chosen users hold locked in the chosen
 * queues (VWSession.recoverUser), for instance after their programs ended without unlocking it.
 * The first entry of the user list stands for all users.
 */
public class VWAdminRecoverUsersDialog extends VWModalDialog
{
    private VWSession m_vwSession = null;
    private JList m_userList = null;
    private JList m_queueList = null;

    public VWAdminRecoverUsersDialog(VWAdminResultPane resultPane)
    {
        super(resultPane.getParentFrame());
        setTitle(VWResource.s_recoverUsersDlgTitle);
        m_vwSession = resultPane.getSession();
        String[] users = VWAdminWorkAction.fetchUserNames(m_vwSession);
        Vector userItems = new Vector();
        // The "all users" entry must stay at index 0, because performUnlock expands it to the
        // model entries from index 1 on.
        userItems.addElement(VWResource.s_allUsers);
        for (int i = 0; i < users.length; i++)
            userItems.addElement(users[i]);
        m_userList = new JList(userItems);
        String[] queues = new String[0];
        try
        {
            // A failure to read the queues is only logged; the queue list then stays empty, and
            // Unlock does nothing because no queue can be selected.
            queues = m_vwSession.fetchQueueNames(VWSession.QUEUE_PROCESS | VWSession.QUEUE_USER_CENTRIC);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        // A null result from the server also becomes an empty list.
        m_queueList = new JList(queues == null ? new String[0] : queues);

        // Two rows of one column give the user list and the queue list equal halves of the dialog.
        JPanel lists = new JPanel(new GridLayout(2, 1, 6, 6));
        lists.add(listPanel(VWResource.s_selectUsers, m_userList));
        lists.add(listPanel(VWResource.s_selectQueues, m_queueList));

        JButton unlockButton = new JButton(VWResource.s_unlock);
        unlockButton.addActionListener(e -> performUnlock());
        JButton closeButton = new JButton(VWResource.s_close);
        closeButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(unlockButton);
        buttons.add(closeButton);
        JPanel main = new JPanel(new BorderLayout(6, 6));
        main.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        main.add(lists, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        setContentPane(main);
        Dimension dim = VWStringUtils.stringToDimension(VWResource.s_recoverUsersDialogDim);
        // The size comes from a resource string; 550 by 450 is used when that string does not
        // yield a Dimension.
        setSize(dim == null ? new Dimension(550, 450) : dim);
    }

    /**
     * Drops what the dialog holds.
     */
    public void removeReferences()
    {
        m_vwSession = null;
        dispose();
    }

    private static JPanel listPanel(String label, JList list)
    {
        JPanel panel = new JPanel(new BorderLayout(3, 3));
        panel.add(new JLabel(label), BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Unlocks the work of each chosen user (every user when the first entry is chosen) in the
     * chosen queues; the users that could not be recovered are listed afterwards.
     */
    private void performUnlock()
    {
        List users = m_userList.getSelectedValuesList();
        List queues = m_queueList.getSelectedValuesList();
        // With nothing selected in either list there is nothing to recover.
        if (users.isEmpty() || queues.isEmpty())
            return;
        // Choosing "all users" overrides any other user selection. For a list {all users, a, b}
        // with "all users" and a selected, the loop yields {a, b}.
        if (users.contains(VWResource.s_allUsers))
        {
            users = new Vector();
            for (int i = 1; i < m_userList.getModel().getSize(); i++)
                users.add(m_userList.getModel().getElementAt(i));
        }
        // Every user is recovered in the same chosen queues.
        String[] queueNames = (String[]) queues.toArray(new String[0]);
        Vector errors = new Vector();
        for (int i = 0; i < users.size(); i++)
        {
            String user = users.get(i).toString();
            try
            {
                m_vwSession.recoverUser(user, queueNames);
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
                // The message names the user and the server's error text, so each failure can be
                // told apart.
                errors.addElement(VWResource.s_recoverUserErrMsg.toString(user, ex.getLocalizedMessage()));
            }
        }
        // When every recovery succeeds, no message is shown.
        if (errors.size() > 0)
            VWMessageDialog.showOptionDialog(this, errors.toArray(new String[0]), VWResource.s_recoverUsersDlgTitle, 1);
    }
}
