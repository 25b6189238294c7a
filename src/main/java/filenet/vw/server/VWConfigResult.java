package filenet.vw.server;

import java.io.Serializable;

/**
 * The configuration a session works from: the queue, roster and work class configurations of
 * the isolated region, the server's name and database type, the default web application, the
 * system-wide flags and the workspace time stamp they were read at. The transports fill it from
 * what the server sends back.
 */
public class VWConfigResult implements Serializable
{
    /**
     * Changing this value breaks reading results serialized with 466L.
     */
    private static final long serialVersionUID = 466L;

    /**
     * The three arrays stay null, not empty, until a transport sets them, so readers must check
     * for null.
     */
    private VWConfigInfo[] m_queueConfigs = null;
    private VWConfigInfo[] m_rosterConfigs = null;
    private VWConfigInfo[] m_workClassConfigs = null;
    private String m_NCHServerName = null;
    /**
     * Every number stays 0 until its setter is called.
     */
    private int m_dbType = 0;
    private int m_isolatedRegionDefaultWebApp = 0;
    private int m_systemWideFlag = 0;
    /** In milliseconds. */
    private long m_wsTimeStamp = 0;

    public VWConfigResult()
    {
    }

    public VWConfigInfo[] getQueueConfigs()
    {
        // Returns the stored array itself, so changes made through it change this result.
        return m_queueConfigs;
    }

    public void setQueueConfigs(VWConfigInfo[] theConfigs)
    {
        m_queueConfigs = theConfigs;
    }

    public VWConfigInfo[] getRosterConfigs()
    {
        return m_rosterConfigs;
    }

    public void setRosterConfigs(VWConfigInfo[] theConfigs)
    {
        m_rosterConfigs = theConfigs;
    }

    public VWConfigInfo[] getWorkClassConfigs()
    {
        return m_workClassConfigs;
    }

    public void setWorkClassConfigs(VWConfigInfo[] theConfigs)
    {
        m_workClassConfigs = theConfigs;
    }

    public String getNCHServerName()
    {
        return m_NCHServerName;
    }

    public void setNCHServerName(String aName)
    {
        m_NCHServerName = aName;
    }

    public int getDBType()
    {
        return m_dbType;
    }

    public void setDBType(int aType)
    {
        m_dbType = aType;
    }

    public int getIsolatedRegionDefaultWebApp()
    {
        return m_isolatedRegionDefaultWebApp;
    }

    public void setIsolatedRegionDefaultWebApp(int aWebApp)
    {
        m_isolatedRegionDefaultWebApp = aWebApp;
    }

    public int getSystemWideFlag()
    {
        return m_systemWideFlag;
    }

    public void setSystemWideFlag(int theFlags)
    {
        m_systemWideFlag = theFlags;
    }

    public long getWsTimeStamp()
    {
        return m_wsTimeStamp;
    }

    public void setWsTimeStamp(long aTimeStamp)
    {
        m_wsTimeStamp = aTimeStamp;
    }
}
