package filenet.vw.server;

import filenet.vw.api.VWServerException;

/**
 * Server error telling that the workspace time stamp the client holds is older than the
 * server's, so its configuration must be read again.
 */
public class VWWorkSpaceTimeStampStaleException extends VWServerException
{
    private static final long serialVersionUID = 466L;

    /**
     * Read the configuration again before retrying; the old time stamp will fail again.
     */
    public VWWorkSpaceTimeStampStaleException(String aMessage, Long aTuple)
    {
        super("vw.server.VWWorkSpaceTimeStampStaleException", aMessage, aTuple);
    }
}
