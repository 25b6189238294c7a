package filenet.vw.toolkit.utils;

import javax.swing.JPopupMenu;

/**
 * Popup menu of the toolkit's lists, tables and maps.
 */
public class VWPopupMenu extends JPopupMenu
{
    /**
     * Adds no behaviour to JPopupMenu.
     */
    public VWPopupMenu()
    {
        super();
    }
}
