package filenet.sim.toolkit.designer.properties;

import java.util.EventObject;

/**
 * A change of a scenario's property data. IDs: 101 the panels read the scenario's values,
 * 102 the scenario changed (the parameter is the property data), 103 the panels store the values
 * being edited in the scenario.
 */
public class VWSIMPropertyChangeEvent extends EventObject
{
    private int m_nID = 0;
    private Object m_param = null;

    /**
     * nID is 101, 102 or 103. param is null when the event is sent through
     * notifyPropertyChange(source, nID).
     */
    public VWSIMPropertyChangeEvent(Object source, int nID, Object param)
    {
        super(source);
        m_nID = nID;
        m_param = param;
    }

    public int getID()
    {
        return m_nID;
    }

    public Object getParam()
    {
        return m_param;
    }
}
