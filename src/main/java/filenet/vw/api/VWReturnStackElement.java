/*
 * Holds one return point of a work object: the map and step by name and id, and an error number
 * and message. The protected constructor sets them all once, with no checks. Only the names and
 * the message have getters, and the session is attached separately through setSession.
 */
package filenet.vw.api;

import java.io.Serializable;

/**
 * One entry of a work object's return stack: the map and step a called map returns to, and the
 * error recorded there.
 */
public final class VWReturnStackElement implements Serializable
{
    private static final long serialVersionUID = 7568L;

    protected String m_mapName;
    protected int m_mapId;
    protected String m_stepName;
    protected int m_stepId;
    protected String m_errorNumber;
    protected String m_errorMessage;
    /**
     * Transient, so it is not serialized and is null after deserialization until setSession is
     * called again.
     */
    protected transient VWSession m_session;

    protected VWReturnStackElement(String theMapName, int theMapId, String theStepName, int theStepId,
            String theErrorNumber, String theErrorMessage)
    {
        m_mapName = theMapName;
        m_mapId = theMapId;
        m_stepName = theStepName;
        m_stepId = theStepId;
        m_errorNumber = theErrorNumber;
        m_errorMessage = theErrorMessage;
    }

    public String getMapName()
    {
        return m_mapName;
    }

    public String getStepName()
    {
        return m_stepName;
    }

    public String getErrorMessage()
    {
        return m_errorMessage;
    }

    protected void setSession(VWSession theSession)
    {
        m_session = theSession;
    }
}
