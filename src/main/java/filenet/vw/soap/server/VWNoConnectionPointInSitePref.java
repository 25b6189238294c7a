package filenet.vw.soap.server;

import filenet.vw.api.VWException;

/**
 * Thrown when the web application's site preferences name no process engine connection point;
 * the router servlet hands it to the SOAP client as the server's error.
 */
public class VWNoConnectionPointInSitePref extends VWException
{
    /**
     * Changing this value stops instances serialized with it from deserializing.
     */
    private static final long serialVersionUID = 464L;

    public VWNoConnectionPointInSitePref()
    {
        super("vw.soap.server.VWNoConnectionPointInSitePref", "No connection point is set in the site preferences.");
    }
}
