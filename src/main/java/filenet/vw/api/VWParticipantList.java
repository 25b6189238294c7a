package filenet.vw.api;

import java.io.Serializable;

/**
 * A list of users and/or groups, like VWSecurityList, whose entries are the participants
 * themselves rather than their names.
 */
public class VWParticipantList extends VWSecurityList implements Serializable
{
    private static final long serialVersionUID = 7563L;

    protected VWParticipantList(VWSession session, int maxBufferSize, int listType, String searchPattern,
            String domainName, int searchType, int sortType, long argFlag)
    {
        super(session, maxBufferSize, listType, searchPattern, domainName, searchType, sortType, argFlag);
    }

    /**
     * A list already complete, as the server returned it.
     */
    protected VWParticipantList(VWParticipant[] participants)
    {
        // Built with no session and a zero buffer size: the entries come only from the array, and
        // m_queryIsOver marks the list as complete. A null array gives an empty, complete list.
        super(null, 0, 3, null, null, 0, 0, 0L);
        for (int i = 0; participants != null && i < participants.length; i++)
        {
            m_participants.add(participants[i]);
            // A null participant keeps its slot with a null id, so m_ids stays index-aligned with
            // m_participants.
            m_ids.add(participants[i] == null ? null : Long.valueOf(participants[i].getUserId()));
        }
        m_queryIsOver = true;
    }

    protected Object element(VWParticipant p)
    {
        return p;
    }
}
