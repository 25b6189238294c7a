package filenet.vw.toolkit.utils.event;

import java.util.EventObject;

/**
 * Tells that a property of a definition was changed in a property panel; the ID says which.
 */
public class VWPropertyChangeEvent extends EventObject
{
    private int m_nID = 0;

    /**
     * nID names the changed property; it has no setter, so it stays as built.
     */
    public VWPropertyChangeEvent(Object source, int nID)
    {
        super(source);
        m_nID = nID;
    }

    public int getID()
    {
        return m_nID;
    }
}
