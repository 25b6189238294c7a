package filenet.vw.toolkit.utils;

import java.awt.event.MouseEvent;

/**
 * Implemented by lists and tables that act on a double click and show a popup menu, through a
 * VWMouseAdapter.
 */
public interface IVWMouseActionListener
{
    /**
     * Called on a double click with the first mouse button.
     */
    public void doubleClickedItem(MouseEvent event);

    /**
     * Called when the platform's popup trigger happens.
     */
    public void createPopup(MouseEvent event);
}
