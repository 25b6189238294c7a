package filenet.vw.server;

import java.io.Serializable;

/**
 * One buffer of query results: the fields of each row, the work object id of each row, the
 * record to start the next fetch from, and whether the query has run out of rows.
 */
public class VWQueryResults implements Serializable
{
    private static final long serialVersionUID = 466L;

    /** The fields of each row; row i belongs to workObjectIds[i]. */
    public VWField[][] fieldValues;
    /** The work object id of each row. */
    public VWWorkObjectID[] workObjectIds;
    /** Where the next fetch of this query continues, or null. */
    public VWWorkRecord lastRecord;
    /** True when no rows are left after this buffer. */
    public boolean queryIsOver;

    /**
     * The arrays are kept as passed, not copied. Row i of fieldValues belongs to workObjectIds[i],
     * so both must have the same length.
     */
    public VWQueryResults(VWField[][] theFieldValues, VWWorkObjectID[] theWorkObjectIds, VWWorkRecord theLastRecord,
            boolean theQueryIsOver)
    {
        fieldValues = theFieldValues;
        workObjectIds = theWorkObjectIds;
        lastRecord = theLastRecord;
        // While queryIsOver is false, the next fetch continues from lastRecord.
        queryIsOver = theQueryIsOver;
    }
}
