package filenet.vw.toolkit.utils.wfdefinition;

import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWSession;
import filenet.vw.toolkit.utils.table.VWParticipantItem;

/**
 * Holds the session that the toolkit's panes use when they are given none (the last one logged
 * on), and answers directory questions through it.
 */
public class VWDefaultSessionProxy
{
    /**
     * This is shared by all panes of the program, and every method that reads it locks on the
     * class.
     */
    private static VWSession m_vwSession = null;

    /** Makes the session the default one. */
    public static synchronized void setSession(VWSession vwSession)
    {
        m_vwSession = vwSession;
    }

    /** Forgets the session if it is the default one. */
    public static synchronized void removeSession(VWSession vwSession)
    {
        // Compared by identity, so a newer default set in the meantime is kept.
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
        // The group is looked up by name in the given domain, and only the first entry of the
        // answer is used.
        VWParticipant[] participants = m_vwSession.fetchParticipantsPx(domainName, new String[] { groupName });
        if (participants == null || participants.length == 0 || participants[0] == null)
            return null;
        VWParticipant participant = participants[0];
        // A verified user with that name still gives null.
        return (participant.isVerified() && participant.isGroup()) ? participant : null;
    }

    /**
     * Wraps the participants as list items (bKeepUnnamed keeps participants without a name as
     * unknown items; otherwise they are left out). Null gives null.
     */
    public static VWParticipantItem[] getParticipantItemsUsingParticipants(VWParticipant[] participants, boolean bKeepUnnamed)
    {
        // An empty array gives an empty array, and null entries are always dropped.
        if (participants == null)
            return null;
        java.util.Vector items = new java.util.Vector();
        for (int i = 0; i < participants.length; i++)
            if (participants[i] != null && (bKeepUnnamed || participants[i].getParticipantName() != null))
                items.addElement(new VWParticipantItem(participants[i]));
        return (VWParticipantItem[]) items.toArray(new VWParticipantItem[items.size()]);
    }

    /**
     * The participants of the list items: the item's own participant, or else one made from its
     * name (bKeepNameOnly keeps items that have only a name; otherwise they are left out).
     */
    public static VWParticipant[] getParticipantsFromParticipantItems(VWParticipantItem[] items, boolean bKeepNameOnly)
    {
        if (items == null)
            return null;
        java.util.Vector participants = new java.util.Vector();
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] == null)
                continue;
            // A participant the item carries wins over its short name.
            if (items[i].getVWParticipant() != null)
                participants.addElement(items[i].getVWParticipant());
            else if (bKeepNameOnly && items[i].getShortName() != null)
                participants.addElement(new VWParticipant(items[i].getShortName()));
        }
        return (VWParticipant[]) participants.toArray(new VWParticipant[participants.size()]);
    }

    /**
     * List items of the participants with their full directory records (display name, user or
     * group) read through the default session; participants the directory does not know are
     * kept as they are.
     */
    public static synchronized VWParticipantItem[] getQuotedFullParticipantItems(VWParticipant[] participants, boolean bKeepUnnamed) throws VWException
    {
        // Without a session the participants are wrapped as they are, with no directory lookup.
        if (participants == null || m_vwSession == null)
            return getParticipantItemsUsingParticipants(participants, bKeepUnnamed);
        String[] names = new String[participants.length];
        for (int i = 0; i < participants.length; i++)
            names[i] = (participants[i] == null) ? null : participants[i].getParticipantName();
        // Results are matched to the input by position; a shorter answer leaves the remaining
        // participants as given.
        VWParticipant[] full = m_vwSession.fetchParticipantsPx(getDefaultSecurityDomainName(), names);
        VWParticipant[] merged = new VWParticipant[participants.length];
        for (int i = 0; i < participants.length; i++)
            merged[i] = (full != null && i < full.length && full[i] != null && full[i].isVerified()) ? full[i] : participants[i];
        return getParticipantItemsUsingParticipants(merged, bKeepUnnamed);
    }
}
