package filenet.vw.toolkit.utils.event;

import java.util.EventObject;

/**
 * Tells that a toolbar button was pressed; the ID says which, and the parameter carries what the action concerns (may be null).
 */
public class VWToolbarActionEvent extends EventObject
{
    private int m_nID = 0;
    private Object m_param = null;

    /**
     * Leaves the parameter null.
     */
    public VWToolbarActionEvent(Object source, int nID)
    {
        super(source);
        m_nID = nID;
    }

    /**
     * Goes through the two-argument form, then adds the parameter.
     */
    public VWToolbarActionEvent(Object source, int nID, Object param)
    {
        this(source, nID);
        m_param = param;
    }

    public Object getParam()
    {
        return m_param;
    }

    public int getID()
    {
        return m_nID;
    }
}
