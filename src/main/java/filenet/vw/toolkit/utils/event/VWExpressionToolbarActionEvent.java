package filenet.vw.toolkit.utils.event;

import java.util.EventObject;

/**
 * Tells that a button of an expression toolbar was pressed: ID 3 clears the expression, ID 4
 * inserts the operator text given as data.
 */
public class VWExpressionToolbarActionEvent extends EventObject
{
    private int m_nID = 0;
    /**
     * The operator text for ID 4; other IDs need not carry data.
     */
    private Object m_data = null;

    public VWExpressionToolbarActionEvent(Object source, int nID, Object data)
    {
        super(source);
        m_nID = nID;
        m_data = data;
    }

    public int getID()
    {
        return m_nID;
    }

    public Object getData()
    {
        return m_data;
    }
}
