package filenet.vw.server;

import filenet.vw.api.VWParticipant;

import java.io.Serializable;

/**
 * One buffer of a user or group search: the participants found, their security ids (when the
 * search returns them), the record to continue from and whether the search is over.
 */
public class VWSecurityQueryResults implements Serializable
{
    private static final long serialVersionUID = 466L;

    public VWParticipant[] participants;
    /**
     * Filled only when the search returns security ids. Both arrays are kept as passed, not
     * copied.
     */
    public Long[] ids;
    /** Where the next call of this search continues. */
    public String lastRecord;
    /** True when nothing is left after this buffer. */
    public boolean queryIsOver;

    /**
     * Pass lastRecord to the next call to continue where this buffer stopped.
     */
    public VWSecurityQueryResults(VWParticipant[] theParticipants, Long[] theIds, String theLastRecord,
            boolean theQueryIsOver)
    {
        participants = theParticipants;
        ids = theIds;
        lastRecord = theLastRecord;
        queryIsOver = theQueryIsOver;
    }
}
