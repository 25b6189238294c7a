/*
 * Builds a right-aligned row of OK, Cancel and Help buttons, chosen by the bits of the
 * constructor's argument, and reports each press to the registered listeners. Each button's
 * handler makes a VWDialogButtonsActionEvent carrying that button's bit and passes it to every
 * listener in registration order.
 */
package filenet.vw.toolkit.utils.dialog;

import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.event.IVWDialogButtonsActionListener;
import filenet.vw.toolkit.utils.event.VWDialogButtonsActionEvent;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The row of buttons at the bottom of a dialog; the constructor's bits choose them (1 OK,
 * 2 Cancel, 32 Help) and the listeners are told which was pressed.
 */
public class VWDialogButtons extends JPanel
{
    private static final int OK = 1;
    private static final int CANCEL = 2;
    private static final int HELP = 32;

    private Vector m_listeners = new Vector();

    public VWDialogButtons(int nButtons)
    {
        super(new FlowLayout(FlowLayout.RIGHT));
        // Buttons are added in the fixed order OK, Cancel, Help, whatever the bits; for example 35
        // (1 | 2 | 32) gives all three and 3 gives OK and Cancel.
        if ((nButtons & OK) != 0)
            addButton(VWResource.s_ok, OK);
        if ((nButtons & CANCEL) != 0)
            addButton(VWResource.s_cancel, CANCEL);
        if ((nButtons & HELP) != 0)
            addButton(VWResource.s_help, HELP);
    }

    public void addDialogButtonsActionListener(IVWDialogButtonsActionListener listener)
    {
        // A listener already registered is not added twice, so it hears each press once.
        if (!m_listeners.contains(listener))
            m_listeners.addElement(listener);
    }

    public void removeDialogButtonsActionListener(IVWDialogButtonsActionListener listener)
    {
        m_listeners.removeElement(listener);
    }

    private void addButton(String text, final int nID)
    {
        JButton button = new JButton(text);
        VWAccessibilityHelper.setAccessibility(button, this, text, text);
        button.addActionListener(e -> {
            VWDialogButtonsActionEvent event = new VWDialogButtonsActionEvent(this, nID);
            // The listeners are copied to an array first, so one that adds or removes listeners
            // while handling the event does not disturb this loop.
            Object[] listeners = m_listeners.toArray();
            for (int i = 0; i < listeners.length; i++)
                ((IVWDialogButtonsActionListener) listeners[i]).dialogButtonsActionPerformed(event);
        });
        add(button);
    }
}
