package filenet.vw.toolkit.utils.wfdefinition;

import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWSession;

/**
 * Holds the session that the toolkit's panes use when they are given none (the last one logged
 * on), and answers directory questions through it.
 */
public class VWDefaultSessionProxy
{
    private static VWSession m_vwSession = null;

    /** Makes the session the default one. */
    public static synchronized void setSession(VWSession vwSession)
    {
        m_vwSession = vwSession;
    }

    /** Forgets the session if it is the default one. */
    public static synchronized void removeSession(VWSession vwSession)
    {
        if (m_vwSession == vwSession)
            m_vwSession = null;
    }

    /** The name of the default security domain of the session, or null without a session. */
    public static synchronized String getDefaultSecurityDomainName() throws VWException
    {
        if (m_vwSession == null)
            return null;
        return m_vwSession.getDefaultSecurityDomain().getName();
    }

    /** The group of this name in the domain, or null when the directory has no such group. */
    public static synchronized VWParticipant fetchGroup(String domainName, String groupName) throws VWException
    {
        if (m_vwSession == null || groupName == null)
            return null;
        VWParticipant[] participants = m_vwSession.fetchParticipantsPx(domainName, new String[] { groupName });
        if (participants == null || participants.length == 0 || participants[0] == null)
            return null;
        VWParticipant participant = participants[0];
        return (participant.isVerified() && participant.isGroup()) ? participant : null;
    }
}
