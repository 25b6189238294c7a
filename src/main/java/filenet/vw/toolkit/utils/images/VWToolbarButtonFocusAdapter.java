package filenet.vw.toolkit.utils.images;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractButton;

/**
 * Shows the border of a flat toolbar button while it has the keyboard focus, so that a keyboard
 * user sees which button is current.
 */
public class VWToolbarButtonFocusAdapter extends FocusAdapter
{
    private AbstractButton m_button = null;

    public VWToolbarButtonFocusAdapter(AbstractButton button)
    {
        m_button = button;
    }

    public void focusGained(FocusEvent e)
    {
        m_button.setBorderPainted(true);
    }

    public void focusLost(FocusEvent e)
    {
        // On focus loss the border follows rollover and selection, matching the button's change
        // listener.
        m_button.setBorderPainted(m_button.getModel().isRollover() || m_button.isSelected());
    }
}
