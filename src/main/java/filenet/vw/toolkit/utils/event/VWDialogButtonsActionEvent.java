package filenet.vw.toolkit.utils.event;

import java.util.EventObject;

/**
 * Tells that a button of a VWDialogButtons row was pressed; the ID is the button's bit (1 OK,
 * 2 Cancel, 32 Help).
 */
public class VWDialogButtonsActionEvent extends EventObject
{
    private int m_nID = 0;

    /**
     * nID is the pressed button's bit in the row, e.g. 2 for Cancel; it is fixed once built.
     */
    public VWDialogButtonsActionEvent(Object source, int nID)
    {
        super(source);
        m_nID = nID;
    }

    public int getID()
    {
        return m_nID;
    }
}
