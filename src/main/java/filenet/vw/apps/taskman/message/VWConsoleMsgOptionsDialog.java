/*
 * Modal dialog for the message panel's options: the lowest level shown and the maximum message
 * count. The caller builds it with the current values and shows it, which blocks until OK or
 * Cancel hides it. The caller then reads getUserChoice and, on OK, getMessageLevel and
 * getMaxMessages.
 */
package filenet.vw.apps.taskman.message;

import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.resources.VWResource;
import filenet.vw.base.logging.Level;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Options of the message panel: the lowest level of the messages it shows, and how many it
 * keeps.
 */
public class VWConsoleMsgOptionsDialog extends JDialog implements ActionListener
{
    /** The levels offered, lowest first. */
    static final Level[] LEVELS = { Level.FINE, Level.INFO, Level.WARNING, Level.SEVERE };

    private JComboBox m_levelCombo = new JComboBox();
    private VWTaskNumericProperty m_maxMessages = null;
    /**
     * Starts as cancel, so a new dialog closed from its window frame without pressing a button
     * reads as cancelled.
     */
    private int m_userChoice = JOptionPane.CANCEL_OPTION;

    public VWConsoleMsgOptionsDialog(Frame parent, Level level, int maxMessages)
    {
        super(parent, VWResource.MessageOptions, true);
        for (int i = 0; i < LEVELS.length; i++)
        {
            m_levelCombo.addItem(LEVELS[i].toString());
            // Levels are matched by integer value; if the given level is none of the four, the
            // combo box keeps its default selection, the first entry added, FINE.
            if (LEVELS[i].intValue() == level.intValue())
                m_levelCombo.setSelectedIndex(i);
        }
        m_levelCombo.setName(VWResource.MessageLevel);
        m_maxMessages = new VWTaskNumericProperty(String.valueOf(maxMessages));
        m_maxMessages.setName(VWResource.MaximumMessages);

        JPanel fields = new JPanel(new GridLayout(2, 2, 6, 6));
        fields.add(new JLabel(VWResource.MessageLevel + ":"));
        fields.add(m_levelCombo);
        fields.add(new JLabel(VWResource.MaximumMessages + ":"));
        fields.add(m_maxMessages);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(createButton(VWResource.OK));
        buttons.add(createButton(VWResource.Cancel));
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    private JButton createButton(String text)
    {
        JButton button = new JButton(text);
        button.setActionCommand(text);
        button.addActionListener(this);
        return button;
    }

    public void actionPerformed(ActionEvent event)
    {
        // Any command other than the OK text counts as cancel; either way hiding the dialog
        // returns control to the caller blocked in setVisible(true).
        m_userChoice = VWResource.OK.equals(event.getActionCommand()) ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION;
        setVisible(false);
    }

    public int getUserChoice()
    {
        return m_userChoice;
    }

    public Level getMessageLevel()
    {
        // Math.max turns an empty selection index of -1 into 0, so the result is then FINE rather
        // than an out-of-range error.
        return LEVELS[Math.max(0, m_levelCombo.getSelectedIndex())];
    }

    /**
     * @return the number entered; an empty field keeps none
     */
    public int getMaxMessages()
    {
        String text = m_maxMessages.getText().trim();
        // Surrounding spaces are removed, so " 250 " gives 250; an empty field gives 0, and
        // non-numeric text makes parseInt throw NumberFormatException to the caller.
        return text.length() == 0 ? 0 : Integer.parseInt(text);
    }
}
