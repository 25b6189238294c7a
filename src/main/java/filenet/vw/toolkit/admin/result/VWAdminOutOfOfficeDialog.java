/*
 * A modal dialog for choosing a user, seeing whether that user is out of the office, and setting
 * or clearing the proxy who receives the user's work. The constructor fills a user list and a
 * proxy list, which is the same names after a placeholder. It preselects the logon user, wires the
 * listeners and lays out the panel, then loads that user's record. Each change of user reloads
 * m_userInfo. OK writes the proxy into that record and saves it on the server, while Cancel only
 * hides the dialog. "Out of office" is not stored on its own: it is shown as set whenever the
 * record has a proxy name.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWUserInfo;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Out of Office: for a user (the logon user first), whether the user is out of the office and
 * who receives the user's work meanwhile - the user's proxy, kept in the user's record on the
 * server (VWUserInfo).
 */
public class VWAdminOutOfOfficeDialog extends VWModalDialog
{
    private VWSession m_vwSession = null;
    /**
     * Record of the user shown in the user list; it is null when no user is selected or the last
     * fetch failed, and performOK then saves nothing.
     */
    private VWUserInfo m_userInfo = null;
    private JComboBox m_userComboBox = null;
    private JComboBox m_proxyComboBox = null;
    private JCheckBox m_outOfOfficeCheckBox = new JCheckBox(VWResource.s_iAmOutOfOfice);

    public VWAdminOutOfOfficeDialog(VWAdminResultPane resultPane)
    {
        super(resultPane.getParentFrame());
        setTitle(VWResource.s_outOfOfficeTitle);
        m_vwSession = resultPane.getSession();
        String[] users = VWAdminWorkAction.fetchUserNames(m_vwSession);
        // The proxy list is the user list shifted by one behind a placeholder. For users {a, b} it
        // becomes {placeholder, a, b}, and performOK treats index 0 as "no proxy".
        String[] proxies = new String[users.length + 1];
        proxies[0] = VWResource.s_selectAPerson;
        System.arraycopy(users, 0, proxies, 1, users.length);
        m_userComboBox = new JComboBox(users);
        m_proxyComboBox = new JComboBox(proxies);
        String logonUser = resultPane.getLogonUser() == null ? null : resultPane.getLogonUser().getParticipantName();
        // For a non-editable JComboBox, selecting a name that is not in the list leaves the first
        // user selected.
        if (logonUser != null)
            m_userComboBox.setSelectedItem(logonUser);
        // The listener is added after the preselection so that preselecting fires no extra
        // loadUser; the explicit call at the end loads the first record.
        m_userComboBox.addActionListener(e -> loadUser());
        // The proxy choice is only editable while the out-of-office box is ticked.
        m_outOfOfficeCheckBox.addActionListener(e -> m_proxyComboBox.setEnabled(m_outOfOfficeCheckBox.isSelected()));

        JPanel fields = new JPanel(new GridLayout(0, 1, 4, 4));
        fields.setBorder(BorderFactory.createTitledBorder(VWResource.s_outOfOfficeSettings));
        fields.add(new JLabel(VWResource.s_logonUserName + (logonUser == null ? "" : logonUser)));
        fields.add(new JLabel(VWResource.s_selectOutOfOficePerson));
        fields.add(m_userComboBox);
        fields.add(m_outOfOfficeCheckBox);
        fields.add(new JLabel(VWResource.s_selectPersonToReceiveWork));
        fields.add(m_proxyComboBox);

        JButton okButton = new JButton(VWResource.s_OK);
        okButton.addActionListener(e -> performOK());
        JButton cancelButton = new JButton(VWResource.s_cancel);
        // Cancel hides the dialog without saving and without setting the exit status.
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel main = new JPanel(new BorderLayout(6, 6));
        main.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        main.add(fields, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        setContentPane(main);
        loadUser();
        pack();
    }

    /**
     * Shows the out-of-office setting of the user chosen.
     */
    private void loadUser()
    {
        try
        {
            // Cleared first so that a failed fetch leaves no stale record of the previously chosen
            // user for OK to save.
            m_userInfo = null;
            Object user = m_userComboBox.getSelectedItem();
            if (user != null)
                m_userInfo = m_vwSession.fetchUserInfo(user.toString());
            String proxy = m_userInfo == null ? null : m_userInfo.getProxyUserName();
            // A non-null proxy name is what marks the user as out of the office.
            m_outOfOfficeCheckBox.setSelected(proxy != null);
            m_proxyComboBox.setSelectedItem(proxy == null ? VWResource.s_selectAPerson : proxy);
            m_proxyComboBox.setEnabled(proxy != null);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
        }
    }

    /**
     * Saves the chosen proxy (none when the user is not out of the office) in the user's record.
     */
    private void performOK()
    {
        try
        {
            if (m_userInfo == null)
                return;
            String proxy = null;
            // A proxy is saved only when the box is ticked and a real person is chosen. Ticking
            // the box but leaving the placeholder saves null, which clears the proxy just as
            // unticking does.
            if (m_outOfOfficeCheckBox.isSelected() && m_proxyComboBox.getSelectedIndex() > 0)
                proxy = m_proxyComboBox.getSelectedItem().toString();
            m_userInfo.setProxyUserName(proxy);
            m_userInfo.save();
            // The exit status is set only after the save succeeds; on failure the dialog stays
            // open with the error shown.
            m_nExitStatus = 0;
            setVisible(false);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
        }
    }
}
