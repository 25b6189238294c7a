package filenet.vw.toolkit.utils.event;

import java.util.EventObject;

/**
 * Tells that an action happened in a table of the toolkit; the ID says which.
 */
public class VWTableActionEvent extends EventObject
{
    private int m_nID = 0;

    /**
     * nID names the action; it has no setter, so it stays as built.
     */
    public VWTableActionEvent(Object source, int nID)
    {
        super(source);
        m_nID = nID;
    }

    public int getID()
    {
        return m_nID;
    }
}
