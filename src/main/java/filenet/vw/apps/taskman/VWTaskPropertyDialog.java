/*
 * Wraps a property panel in a modal dialog with OK, Cancel and Help buttons, and hands every
 * button press to the panel's own actionPerformed. The dialog listens to the panel's change events
 * only to learn whether an OK press produced an applied event. getUserChoice reads 0 after such an
 * OK and 1 otherwise. Closing unregisters the listener and hides the dialog without disposing it.
 */
package filenet.vw.apps.taskman;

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
 * Modal dialog around a property panel, used to create a new node. OK sends the panel the OK
 * command and closes the dialog (choice 0) once the panel reports its properties applied; a
 * panel that refuses its values keeps the dialog open.
 */
public class VWTaskPropertyDialog extends JDialog implements ActionListener, VWTaskPropertyChangedListener
{
    private VWTaskPropertyPanel m_panel = null;
    /**
     * Starts at 1, so a dialog closed through its window frame reports the same choice as Cancel.
     */
    private int m_userChoice = 1;
    private boolean m_bApplied = false;

    public VWTaskPropertyDialog(Frame parent, VWTaskPropertyPanel panel, String title, Dimension size)
    {
        super(parent, title, true);
        m_panel = panel;
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(createButton(VWTaskActionCommand.OK));
        buttons.add(createButton(VWTaskActionCommand.CANCEL));
        buttons.add(createButton(VWTaskActionCommand.HELP));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        panel.addVWTaskPropertyChangedListener(this);
        if (size != null)
            setSize(size);
        else
            pack();
        setLocationRelativeTo(parent);
    }

    private JButton createButton(String command)
    {
        JButton button = new JButton(command);
        button.setActionCommand(command);
        button.addActionListener(this);
        return button;
    }

    /**
     * @return 0 if the user accepted the dialog, else 1
     */
    public int getUserChoice()
    {
        return m_userChoice;
    }

    public void actionPerformed(ActionEvent event)
    {
        String command = event.getActionCommand();
        if (VWTaskActionCommand.OK.equals(command))
        {
            // Cleared before forwarding, because only taskPropertyChanged sets it: the dialog
            // closes only if the panel fires its applied event before its actionPerformed returns,
            // and a refused value leaves the flag false.
            m_bApplied = false;
            m_panel.actionPerformed(event);
            if (m_bApplied)
            {
                m_userChoice = 0;
                close();
            }
        }
        else if (VWTaskActionCommand.CANCEL.equals(command))
        {
            // Cancel is forwarded first so the panel can act on it, then the dialog closes
            // whatever the panel did.
            m_panel.actionPerformed(event);
            m_userChoice = 1;
            close();
        }
        else
        {
            m_panel.actionPerformed(event);
        }
    }

    private void close()
    {
        // Dropping the listener keeps a closed dialog from reacting to later events of the same
        // panel.
        m_panel.removeVWTaskPropertyChangedListener(this);
        setVisible(false);
    }

    public void taskPropertyChanged(VWTaskPropertyChangedEvent evt)
    {
        if (evt.propertiesApplied())
            m_bApplied = true;
    }
}
