/*
 * Forwards mouse events to one IVWMouseActionListener: a left-button double click calls
 * doubleClickedItem, and a popup trigger calls createPopup. The listener is called unchecked, so
 * it must not be null.
 */
package filenet.vw.toolkit.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Turns mouse events into the double click and popup calls of an IVWMouseActionListener.
 */
public class VWMouseAdapter extends MouseAdapter
{
    private IVWMouseActionListener m_listener = null;

    public VWMouseAdapter(IVWMouseActionListener listener)
    {
        m_listener = listener;
    }

    public void mouseClicked(MouseEvent event)
    {
        if (event.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(event))
            m_listener.doubleClickedItem(event);
    }

    public void mousePressed(MouseEvent event)
    {
        // Checked on both press and release, since platforms differ on which event reports the
        // popup trigger.
        if (event.isPopupTrigger())
            m_listener.createPopup(event);
    }

    public void mouseReleased(MouseEvent event)
    {
        if (event.isPopupTrigger())
            m_listener.createPopup(event);
    }
}
