package filenet.vw.toolkit.utils.uicontrols.security;

import filenet.vw.toolkit.utils.table.VWParticipantItem;

/**
 * A dialog in which the user picks participants; getStatus is 1 when the user confirmed.
 */
public interface IVWParticipantSelectionDialog
{
    /** Shows the participants chosen so far; the title replaces the dialog's when not null. */
    public void init(VWParticipantItem[] selectedParticipants, String title);

    public void setVisible(boolean bVisible);

    public int getStatus();

    /**
     * Read this after the dialog closes, and check getStatus first to tell OK from Cancel.
     */
    public VWParticipantItem[] getParticipants();
}
