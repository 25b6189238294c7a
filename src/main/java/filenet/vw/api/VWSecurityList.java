package filenet.vw.api;

import filenet.vw.server.VWSecurityQueryResults;

import java.io.Serializable;
import java.util.Vector;

/**
 * A list of users and/or groups of the security service, read from the server in buffers of at
 * most maxBufferSize entries. next() hands out the names; the find methods map names to
 * security ids and back over the whole list.
 */
public class VWSecurityList implements Serializable
{
    private static final long serialVersionUID = 7562L;

    /** List types: 1 users, 2 groups, 3 users and groups. */
    protected int m_listType;
    protected int m_maxBufferSize;
    protected String m_searchPattern;
    protected String m_domainName;
    protected int m_searchType;
    protected int m_sortType;
    protected long m_argFlag;
    /**
     * Transient, so a serialized list carries no session.
     */
    protected transient VWSession m_session;

    // fetched so far: participants and their ids, in server order
    protected Vector m_participants = new Vector();
    protected Vector m_ids = new Vector();
    /**
     * The server's resume point, sent back on the next fetch so the next buffer follows the last
     * one.
     */
    protected String m_lastRecord = null;
    protected boolean m_queryIsOver = false;
    /**
     * Index in m_participants of the entry next() returns; resetFetch rewinds it without reading
     * anything again.
     */
    protected int m_fetchIndex = 0;

    protected VWSecurityList(VWSession session, int maxBufferSize, int listType, String searchPattern,
            String domainName, int searchType, int sortType, long argFlag)
    {
        m_session = session;
        // A zero or negative buffer size falls back to 50 entries per fetch.
        m_maxBufferSize = maxBufferSize > 0 ? maxBufferSize : 50;
        m_listType = listType;
        m_searchPattern = searchPattern;
        m_domainName = domainName;
        m_searchType = searchType;
        m_sortType = sortType;
        m_argFlag = argFlag;
    }

    /**
     * The full list of the session, seeded with the session's own user and security id so that
     * the user resolves without a round trip.
     */
    protected VWSecurityList(VWSession session, int maxBufferSize, int listType, String userName,
            long securityId, String searchPattern, String domainName, int searchType, int sortType,
            int argFlag, boolean unused)
    {
        this(session, maxBufferSize, listType, searchPattern, domainName, searchType, sortType, argFlag);
        m_seedName = userName;
        m_seedId = securityId;
    }

    protected String m_seedName;
    /**
     * -1 means no seed id; findId uses the seed only when the id is 0 or more.
     */
    protected long m_seedId = -1;

    /**
     * Reads the next buffer; false when the list is over.
     */
    private boolean fetchMore() throws VWException
    {
        if (m_queryIsOver)
            return false;
        VWSecurityQueryResults res = m_session.cmdSession.fetchUserList(m_maxBufferSize, m_listType,
                m_lastRecord, m_searchPattern, m_domainName, m_searchType, m_sortType, m_argFlag);
        // A null result or a null participant array counts as an empty buffer, which ends the
        // query below.
        int n = (res == null || res.participants == null) ? 0 : res.participants.length;
        for (int i = 0; i < n; i++)
        {
            VWParticipant p = res.participants[i];
            if (p != null)
                p.setCommandSession(m_session.cmdSession);
            m_participants.add(p);
            // When the server sent fewer ids than participants, the slot is null and idAt resolves
            // it later.
            m_ids.add((res.ids != null && i < res.ids.length) ? res.ids[i] : null);
        }
        m_lastRecord = res == null ? null : res.lastRecord;
        // An empty buffer also ends the query when the server did not say so, so fetchAll cannot
        // loop forever.
        if (res == null || res.queryIsOver || n == 0)
            m_queryIsOver = true;
        return n > 0;
    }

    private void fetchAll() throws VWException
    {
        while (fetchMore())
            ;
    }

    public boolean hasNext() throws VWException
    {
        while (m_fetchIndex >= m_participants.size())
        {
            if (!fetchMore())
                return false;
        }
        return true;
    }

    /**
     * The next entry, or null at the end of the list.
     */
    public Object next() throws VWException
    {
        if (!hasNext())
            return null;
        // A null participant also gives null, so null does not always mean the end of the list.
        return element((VWParticipant) m_participants.elementAt(m_fetchIndex++));
    }

    /** What next() hands out for a participant: its name. */
    protected Object element(VWParticipant p)
    {
        return p == null ? null : p.getParticipantName();
    }

    public void resetFetch()
    {
        m_fetchIndex = 0;
    }

    /**
     * The security id of entry i; when the server sent none, the participant has the server
     * resolve (and if need be assign) it.
     */
    private Long idAt(int i)
    {
        Long id = (Long) m_ids.elementAt(i);
        VWParticipant p = (VWParticipant) m_participants.elementAt(i);
        if (id == null && p != null)
        {
            long resolved = p.getUserId(true);
            // Only positive ids are stored; otherwise the slot stays null and the server is asked
            // again on the next call.
            if (resolved > 0)
            {
                id = Long.valueOf(resolved);
                m_ids.setElementAt(id, i);
            }
        }
        return id;
    }

    public Long findId(String name, boolean caseSensitive) throws VWException
    {
        if (name == null)
            return null;
        // The seed is checked first, so the session's own user resolves without reading the whole
        // list.
        if (m_seedName != null && m_seedId >= 0
                && (caseSensitive ? name.equals(m_seedName) : name.equalsIgnoreCase(m_seedName)))
            return Long.valueOf(m_seedId);
        // Reads every remaining buffer: 230 entries at 50 per buffer take 5 fetches, or 6 when the
        // server only ends the query with an empty buffer.
        fetchAll();
        for (int i = 0; i < m_participants.size(); i++)
        {
            VWParticipant p = (VWParticipant) m_participants.elementAt(i);
            String pn = p == null ? null : p.getParticipantName();
            if (pn != null && (caseSensitive ? name.equals(pn) : name.equalsIgnoreCase(pn)))
                return idAt(i);
        }
        return null;
    }

    /**
     * Directory names match on the short or the distinguished name.
     */
    public Long findLDAPId(String name, boolean caseSensitive) throws VWException
    {
        Long res = findId(name, caseSensitive);
        // findId has already read the whole list unless the seed matched or the name is null, so
        // this pass fetches nothing more.
        if (res != null || name == null)
            return res;
        for (int i = 0; i < m_participants.size(); i++)
        {
            VWParticipant p = (VWParticipant) m_participants.elementAt(i);
            String dn = p == null ? null : p.getDistinguishedName();
            if (dn != null && (caseSensitive ? name.equals(dn) : name.equalsIgnoreCase(dn)))
                return idAt(i);
        }
        return null;
    }

    public String findName(Long id) throws VWException
    {
        if (id == null)
            return null;
        if (m_seedName != null && id.longValue() == m_seedId)
            return m_seedName;
        fetchAll();
        for (int i = 0; i < m_ids.size(); i++)
        {
            // idAt may call the server for each entry without an id, so a miss can cost one call
            // per such entry.
            if (id.equals(idAt(i)))
            {
                VWParticipant p = (VWParticipant) m_participants.elementAt(i);
                return p == null ? null : p.getParticipantName();
            }
        }
        return null;
    }

    /**
     * Directory ids are the server's: it converts the id to the participant.
     */
    public String findLDAPName(Long id) throws VWException
    {
        if (id == null)
            return null;
        if (m_seedName != null && id.longValue() == m_seedId)
            return m_seedName;
        // Asks the server directly; the fetched list is neither used nor read further.
        VWParticipant[] res = m_session.cmdSession.convertSecurityIdstoNames(new Long[] {id});
        return (res == null || res.length == 0 || res[0] == null) ? null : res[0].getParticipantName();
    }
}
