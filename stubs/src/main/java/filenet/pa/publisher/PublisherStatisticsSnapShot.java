/*
 * Stand-in for the process analyzer engine's publisher statistics (the analyzer is another
 * server, not available here).
 */
package filenet.pa.publisher;

import java.io.Serializable;

/**
 * Publisher counters and averages at one moment.
 */
public class PublisherStatisticsSnapShot implements Serializable
{
    private long m_publishedSinceStart;
    private long m_publishedSinceReset;
    private long m_committedSinceStart;
    private long m_quarantined;
    private float m_avgPublishedPerSec;
    private float m_avgUpdateTime;
    private float m_avgUpdatesPerInterval;
    private float m_dimensionHitRate;
    private float m_factHitRate;

    public PublisherStatisticsSnapShot(long publishedSinceStart, long publishedSinceReset, long committedSinceStart,
            long quarantined, float avgPublishedPerSec, float avgUpdateTime, float avgUpdatesPerInterval,
            float dimensionHitRate, float factHitRate)
    {
        m_publishedSinceStart = publishedSinceStart;
        m_publishedSinceReset = publishedSinceReset;
        m_committedSinceStart = committedSinceStart;
        m_quarantined = quarantined;
        m_avgPublishedPerSec = avgPublishedPerSec;
        m_avgUpdateTime = avgUpdateTime;
        m_avgUpdatesPerInterval = avgUpdatesPerInterval;
        m_dimensionHitRate = dimensionHitRate;
        m_factHitRate = factHitRate;
    }

    public long getEventsPublishedSinceStart() { return m_publishedSinceStart; }
    public long getEventsPublishedSinceReset() { return m_publishedSinceReset; }
    public long getEventsCommittedSinceStart() { return m_committedSinceStart; }
    public long getNumberOfQuarantinedEvents() { return m_quarantined; }
    public float getAvgEventsPublishedPerSec() { return m_avgPublishedPerSec; }
    public float getAvgDatabaseUpdateTimeInSec() { return m_avgUpdateTime; }
    public float getAvgDatabaseUpdatesPerInterval() { return m_avgUpdatesPerInterval; }
    public float getDimensionCacheHitRate() { return m_dimensionHitRate; }
    public float getFactCacheHitRate() { return m_factHitRate; }
}
