/*
 * Stand-in for the process analyzer's view of a process engine event log (the analyzer is another
 * server, not available here).
 */
package filenet.pa.datacollector;

import java.io.Serializable;

/**
 * An event log of an isolated region of the process engine.
 */
public class PEEventLog implements Serializable
{
    private String m_name;
    private int m_region;

    public PEEventLog(String name, int region)
    {
        m_name = name;
        m_region = region;
    }

    public String getName() { return m_name; }
    public int getRegion() { return m_region; }
}
