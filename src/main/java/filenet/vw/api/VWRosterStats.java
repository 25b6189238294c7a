/*
 * Carries one statistics result for a roster: the period times as Dates and the roster figures as
 * a flat array of doubles. Each getter either forwards to VWStatistics or boxes one array slot in
 * a Double. getRosterName returns the inherited class name.
 */
package filenet.vw.api;

import java.util.Date;

/**
 * Statistics of a roster over a period: work objects created, terminated and active, for
 * parents and children.
 */
public final class VWRosterStats extends VWStatistics
{
    private static final long serialVersionUID = 7464L;

    /**
     * The roster figures in server order, from the initial work object count to the current
     * children count.
     */
    private double[] m_figures;

    /**
     * Times arrive as millisecond longs and each is wrapped in a new Date; the figures array
     * reference is stored as passed.
     */
    protected VWRosterStats(String _className, long _evaluationTime, long _startTime, long _endTime,
            long _userStartTime, long _userEndTime, int _userTimeUnit, double _numOfSamples,
            double _numOfUnitsInPeriod, double[] _figures)
    {
        className = _className;
        evaluationTime = new Date(_evaluationTime);
        startTime = new Date(_startTime);
        endTime = new Date(_endTime);
        userStartTime = new Date(_userStartTime);
        userEndTime = new Date(_userEndTime);
        userTimeUnit = _userTimeUnit;
        numOfSamples = _numOfSamples;
        numOfUnitsInPeriod = _numOfUnitsInPeriod;
        // Nothing checks the length here, but the getters read indexes 0 to 35, so the array needs
        // at least 36 entries or a getter throws ArrayIndexOutOfBoundsException.
        m_figures = _figures;
    }

    /**
     * The roster name is whatever class name was set, by the constructor or later through
     * setClassName.
     */
    public String getRosterName()
    {
        return getClassName();
    }

    public Date getEvaluationTime()
    {
        return super.getEvaluationTime();
    }

    public Date getStartTime()
    {
        return super.getStartTime();
    }

    public Date getEndTime()
    {
        return super.getEndTime();
    }

    public Date getRequestedStartTime()
    {
        return super.getRequestedStartTime();
    }

    public Date getRequestedEndTime()
    {
        return super.getRequestedEndTime();
    }

    public int getRequestedTimeUnit()
    {
        return super.getRequestedTimeUnit();
    }

    public Double getNumberOfUnitsInPeriod()
    {
        return super.getNumberOfUnitsInPeriod();
    }

    public Double getNumberOfSamples()
    {
        return super.getNumberOfSamples();
    }

    // the roster figures, in server order
    public Double getInitialWOsCount() { return Double.valueOf(m_figures[0]); }
    /**
     * Slots come in groups of three: total, parents, children. Indexes 0 to 2 hold the initial
     * counts and 3 to 5 the remaining counts.
     */
    public Double getInitialParentsCount() { return Double.valueOf(m_figures[1]); }
    public Double getInitialChildrenCount() { return Double.valueOf(m_figures[2]); }
    public Double getRemainingTotalWOsCount() { return Double.valueOf(m_figures[3]); }
    public Double getRemainingParentsCount() { return Double.valueOf(m_figures[4]); }
    public Double getRemainingChildrenCount() { return Double.valueOf(m_figures[5]); }
    /**
     * Indexes 6 to 8 hold created counts and 9 to 11 terminated counts, in the same total,
     * parents, children order.
     */
    public Double getCreatedTotalWOsCount() { return Double.valueOf(m_figures[6]); }
    public Double getCreatedParentsCount() { return Double.valueOf(m_figures[7]); }
    public Double getCreatedChildrenCount() { return Double.valueOf(m_figures[8]); }
    public Double getTerminatedTotalWOsCount() { return Double.valueOf(m_figures[9]); }
    public Double getTerminatedParentsCount() { return Double.valueOf(m_figures[10]); }
    public Double getTerminatedChildrenCount() { return Double.valueOf(m_figures[11]); }
    /**
     * Indexes 12 to 20 hold the creation, termination and growth rates, three slots each.
     */
    public Double getCreationTotalRate() { return Double.valueOf(m_figures[12]); }
    public Double getCreationParentRate() { return Double.valueOf(m_figures[13]); }
    public Double getCreationChildrenRate() { return Double.valueOf(m_figures[14]); }
    public Double getTerminationTotalRate() { return Double.valueOf(m_figures[15]); }
    public Double getTerminationParentRate() { return Double.valueOf(m_figures[16]); }
    public Double getTerminationChildrenRate() { return Double.valueOf(m_figures[17]); }
    public Double getGrowTotalRate() { return Double.valueOf(m_figures[18]); }
    public Double getGrowParentRate() { return Double.valueOf(m_figures[19]); }
    public Double getGrowChildrenRate() { return Double.valueOf(m_figures[20]); }
    /**
     * Indexes 21 to 23 hold summed life spans, and 24 to 29 hold the active averages followed by
     * the life span averages.
     */
    public Double getSumWOLifeSpan() { return Double.valueOf(m_figures[21]); }
    public Double getSumParentLifeSpan() { return Double.valueOf(m_figures[22]); }
    public Double getSumChildrenLifeSpan() { return Double.valueOf(m_figures[23]); }
    public Double getAvgNumActiveWOs() { return Double.valueOf(m_figures[24]); }
    public Double getAvgNumActiveParents() { return Double.valueOf(m_figures[25]); }
    public Double getAvgNumActiveChildren() { return Double.valueOf(m_figures[26]); }
    public Double getAvgLifeSpanWOs() { return Double.valueOf(m_figures[27]); }
    public Double getAvgLifeSpanParents() { return Double.valueOf(m_figures[28]); }
    public Double getAvgLifeSpanChildren() { return Double.valueOf(m_figures[29]); }
    /**
     * Indexes 30 to 32 hold sums of active objects and 33 to 35 hold the current counts; index 35
     * is the highest slot read.
     */
    public Double getSumActiveWOs() { return Double.valueOf(m_figures[30]); }
    public Double getSumActiveParents() { return Double.valueOf(m_figures[31]); }
    public Double getSumActiveChildren() { return Double.valueOf(m_figures[32]); }
    public Double getCurrentWOsCount() { return Double.valueOf(m_figures[33]); }
    public Double getCurrentParentsCount() { return Double.valueOf(m_figures[34]); }
    public Double getCurrentChildrenCount() { return Double.valueOf(m_figures[35]); }
}
