package filenet.vw.api;

import java.io.Serializable;

/**
 * What creating one live work object gave: its roster and work object number, or the error.
 */
public final class VWCreateLiveWOResult implements Serializable
{
    private static final long serialVersionUID = 7569L;

    protected String m_rosterName;
    protected String m_workObjectNumber;
    protected String m_errorTuple;
    protected transient VWSession m_session;

    protected VWCreateLiveWOResult(String theRosterName, String theWorkObjectNumber, String theErrorTuple)
    {
        m_rosterName = theRosterName;
        m_workObjectNumber = theWorkObjectNumber;
        m_errorTuple = theErrorTuple;
    }

    public boolean success()
    {
        return m_errorTuple == null && m_workObjectNumber != null;
    }

    public String getRosterName()
    {
        return m_rosterName;
    }

    public String getWorkObjectNumber()
    {
        return m_workObjectNumber;
    }

    public String getErrorTuple()
    {
        return m_errorTuple;
    }

    protected void setSession(VWSession theSession)
    {
        m_session = theSession;
    }

    public String toString()
    {
        return success() ? m_rosterName + ":" + m_workObjectNumber : m_errorTuple;
    }
}
