/*
 * Holds the fields that queue and roster statistics share, filled in by subclasses and read
 * through protected getters.
 */
package filenet.vw.api;

import filenet.vw.server.IPECommands;

import java.io.Serializable;
import java.util.Date;

/**
 * What queue and roster statistics share: the name of the queue or roster, the time the
 * statistics were evaluated, the period they cover and the period asked for.
 */
public abstract class VWStatistics implements Serializable
{
    private static final long serialVersionUID = 7462L;

    protected String className;
    protected Date evaluationTime;
    protected Date startTime;
    protected Date endTime;
    protected Date userStartTime;
    protected Date userEndTime;
    protected int userTimeUnit;
    /**
     * Kept as primitive doubles; the two getters below box them through Double.valueOf on each
     * call.
     */
    protected double numOfSamples;
    protected double numOfUnitsInPeriod;
    /**
     * Transient, so a deserialized object has no command session until setSession is called again.
     * Nothing in this class reads it; it is for subclasses.
     */
    protected transient IPECommands m_cmdSession;

    protected String getClassName()
    {
        return className;
    }

    protected void setClassName(String theName)
    {
        className = theName;
    }

    protected void setSession(IPECommands theSession)
    {
        m_cmdSession = theSession;
    }

    protected Date getEvaluationTime()
    {
        return evaluationTime;
    }

    protected Date getStartTime()
    {
        return startTime;
    }

    protected Date getEndTime()
    {
        return endTime;
    }

    protected Date getRequestedStartTime()
    {
        return userStartTime;
    }

    protected Date getRequestedEndTime()
    {
        return userEndTime;
    }

    protected int getRequestedTimeUnit()
    {
        return userTimeUnit;
    }

    protected Double getNumberOfUnitsInPeriod()
    {
        return Double.valueOf(numOfUnitsInPeriod);
    }

    protected Double getNumberOfSamples()
    {
        return Double.valueOf(numOfSamples);
    }
}
