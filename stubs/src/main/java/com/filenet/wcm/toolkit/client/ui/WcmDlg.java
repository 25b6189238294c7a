package com.filenet.wcm.toolkit.client.ui;

import java.awt.Component;
import java.awt.Container;
import javax.swing.JOptionPane;

/**
 * Stand-in for the web client toolkit's dialogs (see WcmDlgFactory): a plain modal option pane with
 * the dialog's title, a message and, for a selecting dialog, a list of choices (a choice the dialog
 * opens shows its contents next). showDialog returns 0 when the user approves (the dialog's work is
 * done then) and 1 when he cancels. Only the members the project's code calls.
 */
public class WcmDlg
{
    private String m_title;
    private String m_filename;
    private String m_mimeType;
    private String m_buttonMnemonic;
    private String m_buttonTooltip;
    private int m_selectedMode;
    protected WcmDlgItem m_selectedItem;
    /** The items a selecting dialog offers, and their labels. */
    protected WcmDlgItem[] m_choices;
    protected String[] m_choiceLabels;

    public WcmDlg(String title)
    {
        m_title = title;
    }

    public void setTitle(String title)
    {
        m_title = title;
    }

    public void setFilename(String filename)
    {
        m_filename = filename;
    }

    public String getFilename()
    {
        return m_filename;
    }

    public void setMimeType(String mimeType)
    {
        m_mimeType = mimeType;
    }

    public String getMimeType()
    {
        return m_mimeType;
    }

    public void setButtonMnemonic(String mnemonic)
    {
        m_buttonMnemonic = mnemonic;
    }

    public void setButtonTooltip(String tooltip)
    {
        m_buttonTooltip = tooltip;
    }

    public int getSelectedMode()
    {
        return m_selectedMode;
    }

    public WcmDlgItem getSelectedItem()
    {
        return m_selectedItem;
    }

    /** Selects one of the offered items (index into the choices) and sets the mode it was chosen in. */
    public void select(int index, int mode)
    {
        m_selectedItem = m_choices[index];
        m_selectedMode = mode;
    }

    /** The dialog's work once approved; nothing here. */
    protected void approve() throws Exception
    {
    }

    /** The labels of the chosen item's contents when the dialog opens it; null selects it. */
    protected String[] open(int index)
    {
        return null;
    }

    /** The mode the chosen item is selected in (0 here), or -1 when the user cancels. */
    protected int chooseMode(Container parent, int index)
    {
        return 0;
    }

    /** The text the dialog shows. */
    protected String getMessage()
    {
        return m_filename != null ? m_filename : "";
    }

    public int showDialog(Container parent) throws Exception
    {
        if (m_choices != null)
        {
            String[] labels = m_choiceLabels;
            int index;
            do
            {
                Object choice = JOptionPane.showInputDialog(parent, getMessage(), m_title, JOptionPane.PLAIN_MESSAGE, null,
                    labels, labels.length > 0 ? labels[0] : null);
                if (choice == null)
                    return 1;
                index = java.util.Arrays.asList(m_choiceLabels).indexOf(choice);
                labels = open(index);
            }
            while (labels != null);
            int mode = chooseMode(parent, index);
            if (mode < 0)
                return 1;
            select(index, mode);
        }
        else if (JOptionPane.showConfirmDialog(parent, getMessage(), m_title, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
            return 1;
        approve();
        return 0;
    }

    public int showDialog(java.awt.Frame parent) throws Exception
    {
        return showDialog((Container)parent);
    }
}
