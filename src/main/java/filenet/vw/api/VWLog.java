package filenet.vw.api;

import java.io.Serializable;

/**
 * An event log, whose events are read through a VWLogQuery. The session's configuration lists
 * no view ids for event logs, so its queries name the log (view id -1) and the server finds it
 * by that name.
 */
public final class VWLog extends VWPersistentCollection implements Serializable
{
    private static final long serialVersionUID = 119042L;

    protected VWLog(String theName, VWSession session) throws VWException
    {
        // View id -1 makes the server locate the log by this name.
        super(theName, session, -1);
    }

    /**
     * Returns the definition of this log (its fields) from the session's system configuration.
     */
    public VWLogDefinition fetchLogDefinition() throws VWException
    {
        // Each call fetches the system configuration again and looks up this log's name in it.
        return serviceSession.fetchSystemConfiguration().getLogDefinition(name);
    }

    /**
     * Returns a query on the events of this log (fetch type 7).
     */
    public VWLogQuery startQuery(String indexName, Object[] minValues, Object[] maxValues,
            int queryFlags, String filter, Object[] substitutionVars) throws VWException
    {
        // The index name passes through authorStr before it reaches the query.
        return new VWLogQuery(this, authorStr(indexName), minValues, maxValues, queryFlags, filter,
                substitutionVars, 3, 50, 7);
    }
}
