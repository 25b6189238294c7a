package filenet.vw.apps.taskman.pa.peconnection;

import filenet.pe.ceutils.ConnectionPoint;

import java.util.HashMap;

/**
 * A process engine session the data-field nodes use to list the connection points and the event
 * log fields that can be exposed.
 */
public interface IPEConnection
{
    public boolean isConnected();
    public ConnectionPoint[] getConnectionPoints(String ceURL, String user, String password) throws Exception;
    public void connect(String ceURL, String user, String password, String connectionPoint) throws Exception;
    public void disconnect();
    /**
     * @param logNames the event log names to read (as keys), or null for all logs
     */
    public PEExposedLogFields getLogFields(HashMap logNames) throws Exception;
    public String getServerName();
    public int getIsolatedRegion();
}
