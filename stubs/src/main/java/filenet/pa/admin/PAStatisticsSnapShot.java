/*
 * Stand-in for the process analyzer engine's statistics snapshot (the analyzer is another server,
 * not available here).
 */
package filenet.pa.admin;

import filenet.pa.main.DTSStatisticsSnapShot;
import filenet.pa.publisher.PublisherStatisticsSnapShot;

import java.io.Serializable;

/**
 * The engine's state and counters at one moment.
 */
public class PAStatisticsSnapShot implements Serializable
{
    private int m_currentJob;
    private String m_connectedProcessEngine;
    private Integer[] m_connectedRegions;
    private PublisherStatisticsSnapShot m_publisherStats;
    private DTSStatisticsSnapShot m_dtsStats;

    public PAStatisticsSnapShot(int currentJob, String connectedProcessEngine, Integer[] connectedRegions,
            PublisherStatisticsSnapShot publisherStats, DTSStatisticsSnapShot dtsStats)
    {
        m_currentJob = currentJob;
        m_connectedProcessEngine = connectedProcessEngine;
        m_connectedRegions = connectedRegions;
        m_publisherStats = publisherStats;
        m_dtsStats = dtsStats;
    }

    /** @return the job the engine runs (5 none, 8 event pruning, ...) */
    public int getCurrentJob() { return m_currentJob; }
    public String getConnectedProcessEngine() { return m_connectedProcessEngine; }
    public Integer[] getConnectedRegions() { return m_connectedRegions; }
    public PublisherStatisticsSnapShot getPublisherStats() { return m_publisherStats; }
    public DTSStatisticsSnapShot getDTSStats() { return m_dtsStats; }
}
