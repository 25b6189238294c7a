package filenet.vw.toolkit.utils;

import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWParticipantList;
import filenet.vw.api.VWSession;
import filenet.vw.toolkit.utils.table.VWParticipantItem;
import filenet.vw.toolkit.utils.table.VWQubbleSort;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The users and groups of the directory, fetched once for each session and kept, sorted by
 * name, for the pickers that show them.
 */
public class VWCachedSecurityList
{
    /** Number of entries the server sends at a time. */
    private static final int BUFFER_SIZE = 200;

    /**
     * Keyed by session. Entries are never removed, so a session's lists are fetched once and later
     * directory changes are not seen.
     */
    private static Hashtable s_usersAndGroups = new Hashtable();
    private static Hashtable s_users = new Hashtable();

    /** The users and groups of the directory. */
    public static synchronized VWParticipantItem[] getUsersAndGroupsParticipant(VWSession vwSession) throws VWException
    {
        return get(s_usersAndGroups, vwSession, true);
    }

    /** The users of the directory. */
    public static synchronized VWParticipantItem[] getUsersParticipant(VWSession vwSession) throws VWException
    {
        return get(s_users, vwSession, false);
    }

    /**
     * The caller holds the class lock, so each session's list is fetched only once.
     */
    private static VWParticipantItem[] get(Hashtable cache, VWSession vwSession, boolean bIncludeGroups) throws VWException
    {
        // A null session gives null, not an empty array.
        if (vwSession == null)
            return null;
        VWParticipantItem[] items = (VWParticipantItem[]) cache.get(vwSession);
        if (items == null)
        {
            Vector list = new Vector();
            // The server sends entries BUFFER_SIZE at a time.
            VWParticipantList participants = vwSession.fetchUsersPx(BUFFER_SIZE, bIncludeGroups);
            while (participants != null && participants.hasNext())
            {
                Object o = participants.next();
                // Entries of other types are skipped.
                if (o instanceof VWParticipant)
                    list.addElement(new VWParticipantItem((VWParticipant) o));
            }
            items = (VWParticipantItem[]) list.toArray(new VWParticipantItem[list.size()]);
            // Sorted once before caching. Every caller gets this same array, so it must not be
            // changed.
            VWQubbleSort.sort(items);
            cache.put(vwSession, items);
        }
        return items;
    }
}
