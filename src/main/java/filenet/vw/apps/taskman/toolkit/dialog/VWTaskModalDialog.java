/*
 * Builds the button row from the bits of optionType, always in the order Yes, No, OK, Cancel, Help
 * whatever bits are set. Each button carries its bit value as its action command, which
 * actionPerformed parses back. Being modal, setVisible(true) blocks the caller until a button
 * hides the dialog. Subclasses override performValidation to reject OK or Yes; the error is shown
 * and the dialog stays open.
 */
package filenet.vw.apps.taskman.toolkit.dialog;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog around a panel, with the buttons its option type names: the sum of YES (1),
 * NO (2), CANCEL (4), OK (8) and HELP (32). buttonSelected gives the button that closed it;
 * OK and YES close it only if performValidation passes.
 */
public class VWTaskModalDialog extends JDialog implements ActionListener
{
    public static final int YES = 1;
    public static final int NO = 2;
    public static final int CANCEL = 4;
    public static final int OK = 8;
    public static final int HELP = 32;

    private int m_buttonSelected = 0;
    private String m_helpURL = null;

    public VWTaskModalDialog(Frame parent, JPanel contentPanel, String title, int optionType, String helpURL, Dimension size)
    {
        super(parent, title, true);
        m_helpURL = helpURL;
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        // An option type of 0 adds no button row at all.
        if (optionType != 0)
        {
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            addButton(buttons, optionType, YES, VWResource.Yes);
            addButton(buttons, optionType, NO, VWResource.No);
            addButton(buttons, optionType, OK, VWResource.OK);
            addButton(buttons, optionType, CANCEL, VWResource.Cancel);
            addButton(buttons, optionType, HELP, VWResource.Help);
            getContentPane().add(buttons, BorderLayout.SOUTH);
        }
        // An explicit size wins; otherwise pack fits the dialog to its content.
        if (size != null)
            setSize(size);
        else
            pack();
        setLocationRelativeTo(parent);
    }

    private void addButton(JPanel buttons, int optionType, int button, String text)
    {
        // For example, optionType 12 (OK 8 + CANCEL 4) passes only for OK and Cancel, since 12 &
        // 1, 12 & 2 and 12 & 32 are 0.
        if ((optionType & button) != 0)
        {
            JButton b = new JButton(text);
            b.setActionCommand(String.valueOf(button));
            b.addActionListener(this);
            buttons.add(b);
        }
    }

    /**
     * @return the button that closed the dialog, or 0
     */
    public int buttonSelected()
    {
        return m_buttonSelected;
    }

    /**
     * Checks the panel's values before OK or YES closes the dialog.
     */
    protected void performValidation() throws Exception
    {
    }

    public void actionPerformed(ActionEvent event)
    {
        int button = Integer.parseInt(event.getActionCommand());
        // Help only opens the page; it neither closes the dialog nor sets buttonSelected.
        if (button == HELP)
        {
            if (m_helpURL != null)
                VWHelp.displayPage(m_helpURL);
            return;
        }
        if (button == OK || button == YES)
        {
            try
            {
                performValidation();
            }
            catch (Exception ex)
            {
                // Returning here keeps the dialog open and leaves buttonSelected unchanged.
                VWTaskCore.getInstance().displayError(ex, false);
                return;
            }
        }
        // Recorded before hiding so the caller, returning from setVisible(true), sees it. Closing
        // the window frame skips this and leaves the earlier value, 0 on first use.
        m_buttonSelected = button;
        setVisible(false);
    }
}
