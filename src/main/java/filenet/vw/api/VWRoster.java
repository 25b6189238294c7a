package filenet.vw.api;

import java.io.Serializable;
import java.util.Date;

/**
 * A roster: the list of the work objects of a set of work classes, read through a
 * VWRosterQuery.
 */
public final class VWRoster extends VWPersistentCollection implements Serializable
{
    private static final long serialVersionUID = 119041L;

    /** Elements a query fetches in one round trip. */
    protected int bufferSize = 50;

    protected VWRoster(String theName, VWSession session) throws VWException
    {
        super(theName, session, -1);
    }

    /**
     * Returns a query on this roster. Fetch types 1 (work object), 4 (roster element) and 5
     * (step element) are valid for a roster.
     */
    public VWRosterQuery createQuery(String indexName, Object[] minValues, Object[] maxValues,
            int queryFlags, String filter, Object[] substitutionVars, int fetchType) throws VWException
    {
        // Types 2 and 3 are refused here even when VWFetchType accepts them, leaving only 1, 4 and
        // 5.
        if (!VWFetchType.isValid(fetchType) || fetchType == 2 || fetchType == 3)
            throw new VWException("vw.api.VWRosterfetchTypeInvalid",
                    "Fetch type for VWRoster is not valid. {0}", Integer.valueOf(fetchType));
        // The current buffer size is passed by value, so setBufferSize affects only queries
        // created afterwards.
        return new VWRosterQuery(this, authorStr(indexName), minValues, maxValues, queryFlags, filter,
                substitutionVars, 1, bufferSize, fetchType);
    }

    /**
     * Number of work objects in the roster, counted by the server.
     */
    public int fetchCount() throws VWException
    {
        Integer res = cmdSession.getRosterCount(viewId);
        // A null count from the server reads as 0.
        return res == null ? 0 : res.intValue();
    }

    public VWRosterDefinition fetchRosterDefinition() throws VWException
    {
        VWRosterDefinition rosterDef = cmdSession.getRosterDefinition(getAuthoredName());
        // The definition returned by the server is given this roster's session before it is handed
        // out.
        rosterDef.setSession(getSession());
        return rosterDef;
    }

    /**
     * Statistics of the roster over the period, in the time unit (a valid VWTimeUnitType value).
     */
    public VWRosterStats fetchStatistics(Date startTime, Date endTime, int timeUnits) throws VWException
    {
        if (!VWTimeUnitType.isValid(timeUnits))
            throw new VWException("vw.api.VWRosterInvalidTimeUnitType", "Invalid time unit type.");
        VWRosterStats result = cmdSession.getRosterStatistics(viewId, startTime, endTime, timeUnits);
        // The statistics take the roster name and command session from here.
        result.setClassName(name);
        result.setSession(cmdSession);
        return result;
    }

    public void setBufferSize(int theNewSize) throws VWException
    {
        if (theNewSize < 1)
            throw new VWException("vw.api.VWRosterfetchBufferSizeInvalid",
                    "Buffer size specified to fetch is not valid.");
        bufferSize = theNewSize;
    }
}
