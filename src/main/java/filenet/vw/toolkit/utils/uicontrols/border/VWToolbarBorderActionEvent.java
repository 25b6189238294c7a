package filenet.vw.toolkit.utils.uicontrols.border;

import java.util.EventObject;

/**
 * Tells the listeners of a VWToolbarBorder that one of its buttons was pressed; the ID is the
 * button's bit (the same bits that choose the buttons of the border).
 */
public class VWToolbarBorderActionEvent extends EventObject
{
    private int m_nID = 0;

    /**
     * nID is a single button's bit.
     */
    public VWToolbarBorderActionEvent(Object source, int nID)
    {
        super(source);
        m_nID = nID;
    }

    public int getID()
    {
        return m_nID;
    }
}
