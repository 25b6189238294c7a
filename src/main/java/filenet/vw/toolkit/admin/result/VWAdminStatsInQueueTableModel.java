/*
 * Builds the statistics of the searched queue as a single row, covering the day up to now in
 * hourly units. The constructor passes the figure names to the base, fetches the statistics once,
 * and adds one Object[] whose positions follow the names. The base's getObjectAt finds a column's
 * value by looking up its name in this list, so the two lists must stay in step.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.api.VWQueueStats;
import filenet.vw.api.VWTimeUnitType;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

import java.util.Date;

/**
 * The statistics of the queue searched (VWQueue.fetchStatistics).
 */
public class VWAdminStatsInQueueTableModel extends VWAdminStatisticsTableModel
{
    /**
     * The order here is the order of the row built below: position i names the figure stored at
     * position i. If two of these texts were ever equal, the base would match them by rank, the
     * first column to the first value and the second to the second.
     */
    private static final String[] s_names = { VWResource.s_queueName, VWResource.s_evaluationTime, VWResource.s_startTime,
        VWResource.s_endTime, VWResource.s_requestedStartTime, VWResource.s_requestedEndTime, VWResource.s_requestedTimeUnit,
        VWResource.s_numberOfSamples, VWResource.s_numberOfUnitsInPeriod, VWResource.s_initialNumberOfQueued,
        VWResource.s_numberOfRemainingQueued, VWResource.s_numberOfWOProcessed, VWResource.s_numberOfWOLocked,
        VWResource.s_averageWOProcessingTime, VWResource.s_averageThroughput, VWResource.s_averageQueueDelay,
        VWResource.s_totalWODequeued, VWResource.s_totalWOQueued, VWResource.s_totalWOAborted, VWResource.s_totalServiceTime,
        VWResource.s_totalAbortedTime, VWResource.s_dequeuedRate, VWResource.s_queuedRate, VWResource.s_summationDurationWOInQueue,
        VWResource.s_queueGrowthRate, VWResource.s_averageQueueDepth, VWResource.s_averageProcessedWO, VWResource.s_averageWOLocked,
        VWResource.s_summationQueueDepth, VWResource.s_summationWOProcessed, VWResource.s_summationWOLocked,
        VWResource.s_currentQueueDepth, VWResource.s_currentWOLocked };

    public VWAdminStatsInQueueTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event) throws VWException
    {
        super(resultPane, event, s_names);
        // end is read once, so start and end are exactly STATISTICS_PERIOD apart. For example, end
        // at t ms gives start at t minus 86,400,000 ms.
        Date end = new Date();
        // Any VWException from looking up the queue or fetching its statistics leaves the
        // constructor, so no model is made.
        VWQueueStats s = m_vwSession.getQueue(event.getScopeName()).fetchStatistics(new Date(end.getTime() - STATISTICS_PERIOD),
            end, STATISTICS_TIME_UNIT);
        // This is the only row the model ever has; the base's hasMoreItems is false, so no further
        // fetch happens. The requested time unit is turned into a localized string, while every
        // other figure is stored as the statistics object returns it.
        m_rows.addElement(new Object[] { s.getQueueName(), s.getEvaluationTime(), s.getStartTime(), s.getEndTime(),
            s.getRequestedStartTime(), s.getRequestedEndTime(), VWTimeUnitType.getLocalizedString(s.getRequestedTimeUnit()), s.getNumberOfSamples(),
            s.getNumberOfUnitsInPeriod(), s.getInitialNumberOfQueued(), s.getNumberOfRemainingQueued(), s.getNumberOfWOProcessed(),
            s.getNumberOfWOLocked(), s.getAverageWOProcessingTime(), s.getAverageThroughput(), s.getAverageQueueDelay(),
            s.getTotalWODequeued(), s.getTotalWOQueued(), s.getTotalWOAborted(), s.getTotalServiceTime(), s.getTotalAbortedTime(),
            s.getDequeuedRate(), s.getQueuedRate(), s.getSummationDurationWOInQueue(), s.getQueueGrowthRate(),
            s.getAverageQueueDepth(), s.getAverageProcessedWO(), s.getAverageWOLocked(), s.getSummationQueueDepth(),
            s.getSummationWOProcessed(), s.getSummationWOLocked(), s.getCurrentQueueDepth(), s.getCurrentWOLocked() });
    }
}
