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
        m_figures = _figures;
    }
}
