package filenet.vw.server;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * The configuration of one queue, roster or work class as the server reports it: its name, its
 * class id, the view the server keeps for it, the server that holds it and, for a queue, its
 * queue type.
 */
public class VWConfigInfo implements Serializable
{
    /**
     * Instances are serialized between client and server, so changing this value breaks reading
     * objects written with 466L.
     */
    private static final long serialVersionUID = 466L;

    private String m_name;
    private int m_serverId;
    private int m_classId;
    private int m_viewId;
    /**
     * May be null, as the constructor allows.
     */
    private InetAddress m_serverAddress;
    private boolean m_queueFlag;
    /**
     * Only meaningful when m_queueFlag is true.
     */
    private int m_queueType;
    private boolean m_isConnectorQueue;

    /**
     * @param aName the class name (a queue name carries its server subscript, as "Inbox(0)")
     * @param aServerId the server that holds the class
     * @param aClassId the class id
     * @param aViewId the view id the server keeps for the class
     * @param aServerAddress the address of that server, or null
     * @param aQueueFlag true for a queue
     * @param aQueueType the queue type of a queue
     * @param anIsConnectorQueue true for a component (connector) queue
     */
    public VWConfigInfo(String aName, int aServerId, int aClassId, int aViewId, InetAddress aServerAddress,
            boolean aQueueFlag, int aQueueType, boolean anIsConnectorQueue)
    {
        // The values are stored as given, without any check.
        m_name = aName;
        m_serverId = aServerId;
        m_classId = aClassId;
        m_viewId = aViewId;
        m_serverAddress = aServerAddress;
        m_queueFlag = aQueueFlag;
        m_queueType = aQueueType;
        m_isConnectorQueue = anIsConnectorQueue;
    }

    public String getName()
    {
        return m_name;
    }

    public int getServerId()
    {
        return m_serverId;
    }

    public int getClassId()
    {
        return m_classId;
    }

    public int getViewId()
    {
        return m_viewId;
    }

    public InetAddress getServerAddress()
    {
        return m_serverAddress;
    }

    public boolean getQueueFlag()
    {
        return m_queueFlag;
    }

    public int getQueueType()
    {
        return m_queueType;
    }

    public boolean getIsConnectorQueue()
    {
        return m_isConnectorQueue;
    }
}
