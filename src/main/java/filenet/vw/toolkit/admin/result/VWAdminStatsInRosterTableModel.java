/*
 * Builds the statistics of the searched roster as a single row, covering the day up to now in
 * hourly units. The figures cover work objects in all, parents and children: at the start,
 * remaining, created and terminated. They also cover the rates, the life spans and the active
 * work. The constructor gives the figure names to the base, fetches the statistics once, and adds
 * one Object[] whose positions follow the names. The base's getObjectAt resolves a column by
 * finding its name in this list and returning the value at the same position.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.api.VWRosterStats;
import filenet.vw.api.VWTimeUnitType;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

import java.util.Date;

/**
 * The statistics of the roster searched (VWRoster.fetchStatistics): work objects in all, parents
 * and children, at the start, remaining, created, terminated, their rates, life spans and the
 * active ones.
 */
public class VWAdminStatsInRosterTableModel extends VWAdminStatisticsTableModel
{
    /**
     * Position i names the value at position i of the row below; both lists hold 45 entries. For
     * example, s_totalGrowRate is the 28th name and getGrowTotalRate the 28th value. If two of
     * these texts were equal, the base would pair them with values by rank.
     */
    private static final String[] s_names = { VWResource.s_rosterName, VWResource.s_evaluationTime, VWResource.s_startTime,
        VWResource.s_endTime, VWResource.s_requestedStartTime, VWResource.s_requestedEndTime, VWResource.s_requestedTimeUnit,
        VWResource.s_numberOfSamples, VWResource.s_numberOfUnitsInPeriod, VWResource.s_initialNumberOfWO,
        VWResource.s_numberOfInitialParentWO, VWResource.s_numberOfInitialChildWO, VWResource.s_totalNumberOfRemainingWO,
        VWResource.s_numberOfRemainingParentWO, VWResource.s_numberOfRemainingChildWO, VWResource.s_totalNumberOfCreatedWO,
        VWResource.s_numberOfCreatedParentWO, VWResource.s_numberOfCreatedChildWO, VWResource.s_totalNumberOfTerminatedWO,
        VWResource.s_numberOfTerminatedParentWO, VWResource.s_numberOfTerminatedChildWO, VWResource.s_totalCreationRate,
        VWResource.s_parentCreationRate, VWResource.s_childCreationRate, VWResource.s_totalTerminationRate,
        VWResource.s_parentTerminationRate, VWResource.s_childTerminationRate, VWResource.s_totalGrowRate,
        VWResource.s_parentGrowRate, VWResource.s_childrenGrowRate, VWResource.s_summationWOLifeSpan,
        VWResource.s_summationParentLifeSpan, VWResource.s_summationChildLifeSpan, VWResource.s_averageNumberOfActiveWO,
        VWResource.s_averageNumberOfActiveParentWO, VWResource.s_averageNumberOfActiveChildWO, VWResource.s_averageLifeSpanOfWO,
        VWResource.s_averageLifeSpanParentWO, VWResource.s_averageLifeSpanChildWO, VWResource.s_summationActiveWO,
        VWResource.s_summationActiveParent, VWResource.s_summationActiveChild, VWResource.s_totalNumberOfActiveWO,
        VWResource.s_numberOfActiveParentWO, VWResource.s_numberOfActiveChildWO };

    public VWAdminStatsInRosterTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event) throws VWException
    {
        super(resultPane, event, s_names);
        // end is read once, so the requested window is exactly STATISTICS_PERIOD long: from end
        // minus 86,400,000 ms up to end.
        Date end = new Date();
        // Any VWException from the roster lookup or the fetch leaves the constructor, so no model
        // is made.
        VWRosterStats s = m_vwSession.getRoster(event.getScopeName()).fetchStatistics(new Date(end.getTime() - STATISTICS_PERIOD),
            end, STATISTICS_TIME_UNIT);
        // This is the single row of the model. The requested time unit is stored as its localized
        // string. The last three names, the active work objects in all, parents and children, take
        // the current counts (getCurrentWOsCount, getCurrentParentsCount,
        // getCurrentChildrenCount). Moving or adding a value here without moving its name in
        // s_names would put the figure under the wrong column.
        m_rows.addElement(new Object[] { s.getRosterName(), s.getEvaluationTime(), s.getStartTime(), s.getEndTime(),
            s.getRequestedStartTime(), s.getRequestedEndTime(), VWTimeUnitType.getLocalizedString(s.getRequestedTimeUnit()), s.getNumberOfSamples(),
            s.getNumberOfUnitsInPeriod(), s.getInitialWOsCount(), s.getInitialParentsCount(), s.getInitialChildrenCount(),
            s.getRemainingTotalWOsCount(), s.getRemainingParentsCount(), s.getRemainingChildrenCount(), s.getCreatedTotalWOsCount(),
            s.getCreatedParentsCount(), s.getCreatedChildrenCount(), s.getTerminatedTotalWOsCount(), s.getTerminatedParentsCount(),
            s.getTerminatedChildrenCount(), s.getCreationTotalRate(), s.getCreationParentRate(), s.getCreationChildrenRate(),
            s.getTerminationTotalRate(), s.getTerminationParentRate(), s.getTerminationChildrenRate(), s.getGrowTotalRate(),
            s.getGrowParentRate(), s.getGrowChildrenRate(), s.getSumWOLifeSpan(), s.getSumParentLifeSpan(),
            s.getSumChildrenLifeSpan(), s.getAvgNumActiveWOs(), s.getAvgNumActiveParents(), s.getAvgNumActiveChildren(),
            s.getAvgLifeSpanWOs(), s.getAvgLifeSpanParents(), s.getAvgLifeSpanChildren(), s.getSumActiveWOs(),
            s.getSumActiveParents(), s.getSumActiveChildren(), s.getCurrentWOsCount(), s.getCurrentParentsCount(),
            s.getCurrentChildrenCount() });
    }
}
