package filenet.vw.server;

import filenet.vw.api.VWServerException;

/**
 * Server error telling that the view id the client sent no longer names a view, for example
 * after the region was initialized again.
 */
public class VWViewDoesNotExistException extends VWServerException
{
    private static final long serialVersionUID = 466L;

    /**
     * The client needs a new view id; sending the same one again fails again.
     */
    public VWViewDoesNotExistException(String aMessage, Long aTuple)
    {
        super("vw.server.VWViewDoesNotExistException", aMessage, aTuple);
    }
}
