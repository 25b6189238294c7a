package filenet.vw.toolkit.utils.uicontrols.security;

import filenet.vw.toolkit.utils.table.VWParticipantItem;

/**
 * A panel in which the user picks participants (users and groups).
 */
public interface IVWUsersAndGroupsPanel
{
    /** Shows the participants already chosen. */
    public void init(VWParticipantItem[] selectedParticipants);

    /** The participants chosen now. */
    public VWParticipantItem[] getParticipants();

    /** Releases the lists. */
    public void removeReferences();
}
