package filenet.vw.server;

import java.io.Serializable;

/**
 * What the server reports about an inject session of a roster: the roster, the session name and
 * the sequence the session has reached.
 */
public class VWInjectInfo implements Serializable
{
    /**
     * Instances are serialized; changing this value breaks reading ones written with 466L.
     */
    private static final long serialVersionUID = 466L;

    /**
     * Set only by the constructor and never changed afterwards.
     */
    private String m_rosterName;
    private String m_sessionName;
    private int m_sequenceNumber;

    public VWInjectInfo(String aRosterName, String aSessionName, int aSequenceNumber)
    {
        m_rosterName = aRosterName;
        m_sessionName = aSessionName;
        m_sequenceNumber = aSequenceNumber;
    }
}
