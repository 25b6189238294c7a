package filenet.vw.server;

import filenet.vw.api.VWServerException;

/**
 * Server error telling that the client's logon is stale and the client must log on again; it
 * names the server that refused it.
 */
public class VWStaleLogonException extends VWServerException
{
    private static final long serialVersionUID = 466L;

    /** The server that reported the stale logon. */
    protected int m_serverId = 0;

    public VWStaleLogonException(String aMessage, Long aTuple)
    {
        super("vw.server.VWStaleLogonException", aMessage, aTuple);
    }

    public void setServerId(int aServerId)
    {
        m_serverId = aServerId;
    }
}
