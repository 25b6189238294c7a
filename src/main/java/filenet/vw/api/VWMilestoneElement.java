package filenet.vw.api;

import java.io.Serializable;
import java.util.Date;

/**
 * A milestone of a work object's workflow, with the time the work object reached it (null when
 * not reached).
 */
public final class VWMilestoneElement implements Serializable
{
    private static final long serialVersionUID = 7567L;

    protected VWMilestoneDefinition m_definition;
    protected Date m_reachedTime;

    protected VWMilestoneElement(VWMilestoneDefinition theDefinition, Date theReachedTime)
    {
        // A null time means the work object has not reached this milestone.
        m_definition = theDefinition;
        m_reachedTime = theReachedTime;
    }

    /** The milestone's definition. */
    public VWMilestoneDefinition getDefinition()
    {
        return m_definition;
    }

    /** When the work reached the milestone, or null when it has not. */
    public Date getReachedTime()
    {
        return m_reachedTime;
    }
}
