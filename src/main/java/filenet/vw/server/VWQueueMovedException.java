package filenet.vw.server;

import filenet.vw.api.VWServerException;

/**
 * Server error telling that the queue the command named now lives on another server.
 */
public class VWQueueMovedException extends VWServerException
{
    private static final long serialVersionUID = 466L;

    /**
     * Message and tuple go to VWServerException unchanged; the first argument names this class.
     */
    public VWQueueMovedException(String aMessage, Long aTuple)
    {
        super("vw.server.VWQueueMovedException", aMessage, aTuple);
    }
}
