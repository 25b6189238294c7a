package filenet.vw.server;

import java.io.Serializable;

/**
 * One buffer of user records and whether the listing is over.
 */
public class VWEnvironmentDataQueryResults implements Serializable
{
    private static final long serialVersionUID = 466L;

    public VWEnvironmentData[] environmentData;
    /**
     * False means more buffers of records are still to come.
     */
    public boolean queryIsOver;

    public VWEnvironmentDataQueryResults(VWEnvironmentData[] theData, boolean theQueryIsOver)
    {
        environmentData = theData;
        queryIsOver = theQueryIsOver;
    }
}
