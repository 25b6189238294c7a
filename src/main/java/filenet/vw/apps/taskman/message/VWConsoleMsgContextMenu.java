/*
 * Pops up two actions on the message panel, clearing its messages or opening its options dialog;
 * both are reached through the task core.
 */
package filenet.vw.apps.taskman.message;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.resources.VWResource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Context menu of the message panel: clear the messages, or open the options dialog.
 */
public class VWConsoleMsgContextMenu extends JPopupMenu implements ActionListener
{
    private VWTaskCore m_taskCore = null;

    public VWConsoleMsgContextMenu(VWTaskCore taskCore)
    {
        m_taskCore = taskCore;
        addItem(VWResource.ClearMessages);
        addItem(VWResource.MessageOptions);
    }

    private void addItem(String text)
    {
        JMenuItem item = new JMenuItem(text);
        // The visible text doubles as the action command, which actionPerformed compares against
        // the same resource text.
        item.setActionCommand(text);
        item.addActionListener(this);
        add(item);
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Any command other than the clear text opens the options dialog, so a new item would
            // need its own branch; errors from either action are shown through the task core
            // rather than thrown.
            if (VWResource.ClearMessages.equals(event.getActionCommand()))
                m_taskCore.getMessagePanel().clear();
            else
                m_taskCore.getMessagePanel().showOptionsDialog();
        }
        catch (Exception ex)
        {
            m_taskCore.displayError(ex);
        }
    }
}
