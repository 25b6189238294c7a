package filenet.vw.server;

import java.io.Serializable;

/**
 * Identifies one work object on the server: its unique id, its work object number and the queue
 * it stands in. The transports carry it unchanged between queries, locks and saves.
 */
public class VWWorkObjectID implements Serializable
{
    private static final long serialVersionUID = 466L;

    private double m_uniqueID;
    private byte[] m_workObjectNumber;
    private int m_queueId;

    /**
     * The byte array is kept as passed, not copied.
     */
    public VWWorkObjectID(double aUniqueID, byte[] aWorkObjectNumber, int aQueueId)
    {
        m_uniqueID = aUniqueID;
        m_workObjectNumber = aWorkObjectNumber;
        m_queueId = aQueueId;
    }

    public double getUniqueID()
    {
        return m_uniqueID;
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes this id.
     */
    public byte[] getWorkObjectNumber()
    {
        return m_workObjectNumber;
    }

    public int getQueueId()
    {
        return m_queueId;
    }
}
