package filenet.vw.server;

import filenet.vw.api.VWException;

/**
 * Thrown when a request sent over the ORB gets no reply within the RPC timeout, so the caller
 * cannot tell whether the server carried it out.
 */
public class VWORBTimeoutException extends VWException
{
    private static final long serialVersionUID = 466L;

    /**
     * Retrying after this may repeat a request the server already carried out.
     */
    public VWORBTimeoutException()
    {
        super("vw.server.VWORBTimeoutException", "The request to the server timed out; it may or may not have been carried out.");
    }
}
