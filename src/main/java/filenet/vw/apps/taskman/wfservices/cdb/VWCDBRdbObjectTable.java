package filenet.vw.apps.taskman.wfservices.cdb;

import filenet.vw.api.VWException;

import java.util.ArrayList;

/**
 * The RDB objects table of the configuration database: rows keyed by server id and object name.
 */
public class VWCDBRdbObjectTable extends VWCDBTable
{
    protected VWCDBRdbObjectTable(VWCDB cdb) throws VWException
    {
        super(cdb);
    }

    /**
     * @return the row of the server's object with the name, or null
     */
    public VWCDBDataSet getDataSet(String serverId, String objectName)
    {
        // Both fields must match. Of several matching rows only the first, in table order, comes
        // back; getDataSetsWithID gives null, never an empty list.
        ArrayList list = getDataSetsWithID(new String[] { "Server_ID", "name" }, new String[] { serverId, objectName });
        return (list == null) ? null : (VWCDBDataSet) list.get(0);
    }
}
