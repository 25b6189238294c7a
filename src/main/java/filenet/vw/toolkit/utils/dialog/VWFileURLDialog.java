/*
 * Shows a prompt for a file path or URL, with a browse button that fills the text field from a
 * file chooser. showDialog resets the exit status to 1, shows the dialog and returns the status.
 * Only onOK, on a non-blank entry, stores the trimmed name and sets the status to 0, so Cancel or
 * closing the window leaves 1.
 */
package filenet.vw.toolkit.utils.dialog;

import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for a file or URL to attach: the user types it or browses for a file. showDialog returns
 * 0 when the user confirms with a name, 1 otherwise.
 */
public class VWFileURLDialog extends VWModalDialog
{
    private JTextField m_nameField = new JTextField(40);
    /**
     * Null until the user confirms; showDialog does not clear it, so a later cancelled showing
     * still returns the name confirmed before.
     */
    private String m_selectedFile = null;

    public VWFileURLDialog(Frame parent)
    {
        super(parent);
        setTitle(VWResource.s_fileOrURL);
        JLabel label = new JLabel(VWResource.s_fileOrURL);
        VWAccessibilityHelper.setLabelFor(label, m_nameField);
        JButton browseButton = new JButton(VWResource.s_dots);
        browseButton.addActionListener(e -> onBrowse());
        JPanel namePanel = new JPanel(new BorderLayout(4, 4));
        namePanel.add(label, BorderLayout.NORTH);
        namePanel.add(m_nameField, BorderLayout.CENTER);
        namePanel.add(browseButton, BorderLayout.EAST);

        JButton okButton = new JButton(VWResource.s_ok);
        okButton.addActionListener(e -> onOK());
        JButton cancelButton = new JButton(VWResource.s_cancel);
        cancelButton.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        JPanel main = new JPanel(new BorderLayout(6, 6));
        main.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        main.add(namePanel, BorderLayout.CENTER);
        main.add(buttons, BorderLayout.SOUTH);
        setContentPane(main);
        // Enter pressed in the text field triggers OK through the root pane's default button.
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * Shows the dialog over the parent; 0 when the user confirmed a name.
     */
    public int showDialog(Component parent)
    {
        // Reset on each showing so that a dialog confirmed once and shown again still reports 1
        // when the user cancels.
        m_nExitStatus = 1;
        setLocationRelativeTo(parent);
        setVisible(true);
        return m_nExitStatus;
    }

    /** The file or URL the user gave. */
    public String getSelectedFile()
    {
        return m_selectedFile;
    }

    private void onBrowse()
    {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            m_nameField.setText(chooser.getSelectedFile().getPath());
    }

    private void onOK()
    {
        String name = m_nameField.getText().trim();
        // A blank entry such as "  " trims to empty, so the dialog stays open and the status stays
        // 1.
        if (name.length() == 0)
            return;
        m_selectedFile = name;
        m_nExitStatus = 0;
        setVisible(false);
    }
}
