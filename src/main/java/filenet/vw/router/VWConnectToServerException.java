package filenet.vw.router;

import filenet.vw.api.VWException;

/**
 * Thrown when the router cannot reach the process engine server it forwards to.
 */
public class VWConnectToServerException extends VWException
{
    /**
     * Keep this value as it is, so instances serialized on one side still read on the other.
     */
    private static final long serialVersionUID = 464L;

    public VWConnectToServerException(String message)
    {
        super("vw.router.VWConnectToServerException", "Failed to connect to the server: {0}", message);
    }
}
