/*
 * Modal dialog that wraps a VWFilteredUsersPanel with OK and Cancel buttons. Callers call init,
 * show it, and after setVisible returns read getStatus and then getParticipants.
 */
package filenet.vw.toolkit.utils.uicontrols.security;

import filenet.vw.api.VWSession;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWParticipantItem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Picks users and groups found by name in a large directory (VWFilteredUsersPanel).
 */
public class VWFilteredUsersAndGroupsDialog extends JDialog implements IVWParticipantSelectionDialog
{
    private VWFilteredUsersPanel m_panel = null;
    /**
     * Stays 0 unless OK is pressed; init resets it.
     */
    private int m_nStatus = 0;

    public VWFilteredUsersAndGroupsDialog(Frame parent, VWSession vwSession)
    {
        super(parent, VWResource.s_selectUsersAndGroups, true);
        m_panel = new VWFilteredUsersPanel(parent, vwSession);
        JButton okButton = new JButton(VWResource.s_ok);
        // The status is set before hiding, so the modal setVisible call returns with status 1
        // already set.
        okButton.addActionListener(e -> { m_nStatus = 1; setVisible(false); });
        JButton cancelButton = new JButton(VWResource.s_cancel);
        // Cancel and closing the window both leave the status at 0.
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        JPanel main = new JPanel(new BorderLayout(4, 4));
        main.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        main.add(m_panel, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        setContentPane(main);
        setSize(600, 420);
        setLocationRelativeTo(parent);
    }

    public void init(VWParticipantItem[] selectedParticipants, String title)
    {
        // Resetting the status keeps a reused dialog from reporting an OK from an earlier showing.
        m_nStatus = 0;
        if (title != null)
            setTitle(title);
        m_panel.init(selectedParticipants);
    }

    public int getStatus()
    {
        return m_nStatus;
    }

    public VWParticipantItem[] getParticipants()
    {
        // Returns the panel's current choice whatever the status, so callers check getStatus
        // first.
        return m_panel.getParticipants();
    }
}
