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
    /**
     * Not serialized, so a deserialized result has a null session.
     */
    protected transient VWSession m_session;

    protected VWCreateLiveWOResult(String theRosterName, String theWorkObjectNumber, String theErrorTuple)
    {
        m_rosterName = theRosterName;
        m_workObjectNumber = theWorkObjectNumber;
        m_errorTuple = theErrorTuple;
    }

    public boolean success()
    {
        // Both conditions are needed. A result with neither an error nor a number counts as a
        // failure.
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

    /**
     * Returns the error number the engine reported (the first eight-digit hexadecimal code of
     * its error text, as in "d56d0027"), 0 when the work object was made, or -1 when the error
     * carries no code.
     */
    public long getErrorTuple()
    {
        if (m_errorTuple == null)
            return 0L;
        // The word boundaries keep a longer hexadecimal run from matching in part. The first match
        // wins.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b[0-9a-fA-F]{8}\\b").matcher(m_errorTuple);
        // The code is parsed as a long because eight hexadecimal digits can exceed the int range.
        // For example, "d56d0027" gives 3580690471.
        return m.find() ? Long.parseLong(m.group(), 16) : -1L;
    }

    protected void setSession(VWSession theSession)
    {
        m_session = theSession;
    }

    public String toString()
    {
        // On failure this prints the error text, which is null when no error was given either.
        return success() ? m_rosterName + ":" + m_workObjectNumber : m_errorTuple;
    }
}
