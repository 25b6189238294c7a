package filenet.vw.apps.taskman;

import java.util.EventObject;

/**
 * Event sent by the task manager property panels: either one named property was edited, or the
 * whole panel was applied (id 1) or reset (id 2).
 */
public class VWTaskPropertyChangedEvent extends EventObject
{
    /** Id of an event for one edited property. */
    public static final int PROPERTY_CHANGED = 0;
    /** Id of an event sent after the panel's changes were applied. */
    public static final int PROPERTIES_APPLIED = 1;
    /** Id of an event sent after the panel's changes were reset. */
    public static final int PROPERTIES_RESET = 2;

    /**
     * Stays PROPERTY_CHANGED for the property-name constructor; the id constructor leaves the name
     * null.
     */
    private int m_id = PROPERTY_CHANGED;
    private String m_propertyName = null;

    public VWTaskPropertyChangedEvent(Object source, String propertyName)
    {
        super(source);
        m_propertyName = propertyName;
    }

    public VWTaskPropertyChangedEvent(Object source, int id)
    {
        super(source);
        m_id = id;
    }

    public boolean propertiesApplied()
    {
        return m_id == PROPERTIES_APPLIED;
    }

    public boolean propertiesReset()
    {
        return m_id == PROPERTIES_RESET;
    }
}
