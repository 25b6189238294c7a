package filenet.vw.server;

import java.io.Serializable;

/**
 * The reply to a logon: the credentials the server accepted (with its time stamps) and the
 * server that gave them, which the routers fill in on the way back.
 */
public class VWLogonResult implements Serializable
{
    /**
     * Kept fixed so a result sent between client and server still deserializes.
     */
    private static final long serialVersionUID = 466L;

    private VWLogonCredentials m_logonCredentials;
    /**
     * Zero until setServerId is called; the constructor never sets it.
     */
    private int m_serverId = 0;

    public VWLogonResult(VWLogonCredentials theCredentials)
    {
        m_logonCredentials = theCredentials;
    }

    public VWLogonCredentials getLogonCredentials()
    {
        return m_logonCredentials;
    }

    public void setServerId(int aServerId)
    {
        m_serverId = aServerId;
    }
}
