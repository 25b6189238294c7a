package filenet.vw.toolkit.utils.uicontrols.border;

import java.util.EventObject;

/**
 * Sent by the client panel of a VWToolbarBorder to change its buttons: the ID says what to do
 * (1 enable, 2 disable, 4 select, 8 deselect) and the control IDs are the bits of the buttons
 * concerned.
 */
public class VWToolbarBorderClientActionEvent extends EventObject
{
    private int m_nID = 0;
    private int m_nControlIDs = 0;

    /**
     * nID is one action. nControlIDs may join several buttons' bits, so one event can, for
     * example, disable (2) them all.
     */
    public VWToolbarBorderClientActionEvent(Object source, int nID, int nControlIDs)
    {
        super(source);
        m_nID = nID;
        m_nControlIDs = nControlIDs;
    }

    public int getID()
    {
        return m_nID;
    }

    public int getControlIDs()
    {
        return m_nControlIDs;
    }
}
