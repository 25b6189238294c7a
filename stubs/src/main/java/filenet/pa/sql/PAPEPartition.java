/*
 * Stand-in for the process analyzer's event-log partition (the analyzer is another server, not
 * available here). A region with one of its event logs, or with all of them (a null log).
 */
package filenet.pa.sql;

import java.io.Serializable;

/**
 * An isolated region's event log the analyzer collects from; a null event log stands for all of
 * the region's logs.
 */
public class PAPEPartition implements Comparable, Serializable
{
    private int m_regionId;
    private String m_eventLog;

    public PAPEPartition(int regionId, String eventLog)
    {
        m_regionId = regionId;
        m_eventLog = eventLog;
    }

    public int getRegionId() { return m_regionId; }
    public String getEventLog() { return m_eventLog; }

    /**
     * Orders by region, then by log with the all-logs partition first.
     */
    public int compareTo(Object o)
    {
        PAPEPartition p = (PAPEPartition)o;
        if (m_regionId != p.m_regionId)
            return m_regionId < p.m_regionId ? -1 : 1;
        if (m_eventLog == null)
            return p.m_eventLog == null ? 0 : -1;
        return p.m_eventLog == null ? 1 : m_eventLog.compareTo(p.m_eventLog);
    }

    public boolean equals(Object o)
    {
        return (o instanceof PAPEPartition) && compareTo(o) == 0;
    }

    public int hashCode()
    {
        return m_regionId * 31 + (m_eventLog == null ? 0 : m_eventLog.hashCode());
    }

    public String toString()
    {
        return m_regionId + ":" + (m_eventLog == null ? "" : m_eventLog);
    }
}
