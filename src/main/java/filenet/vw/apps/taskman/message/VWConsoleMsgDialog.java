/*
 * Non-modal dialog that shows one message in full. A header holds the level icon, the date and
 * time and the source name, above a wrapped, read-only text area. One instance can be reused,
 * since each displayMessage call replaces the contents and shows the dialog again.
 */
package filenet.vw.apps.taskman.message;

import filenet.vw.apps.taskman.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.text.DateFormat;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows one message of the message panel in full.
 */
public class VWConsoleMsgDialog extends JDialog
{
    private JLabel m_header = new JLabel();
    private JTextArea m_text = new JTextArea(10, 50);

    public VWConsoleMsgDialog(Frame parent)
    {
        super(parent, VWResource.Message, false);
        m_text.setEditable(false);
        m_text.setLineWrap(true);
        m_text.setWrapStyleWord(true);
        getContentPane().add(m_header, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(m_text), BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(parent);
    }

    public void displayMessage(VWConsoleMsg message)
    {
        m_header.setIcon(message.getTypeIcon());
        // The time is formatted in the default locale's date-time style, followed by two spaces
        // and the source's name.
        m_header.setText(DateFormat.getDateTimeInstance().format(message.getTime()) + "  " + message.getSourceName());
        m_text.setText(message.getMessage());
        setVisible(true);
    }
}
