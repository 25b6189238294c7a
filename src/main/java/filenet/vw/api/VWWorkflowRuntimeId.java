/*
 * Holds the server location of a transferred workflow: its service name, isolated region, work
 * space id and work class id, plus a region time stamp. The values are set once in the constructor
 * and only read after that. toXML writes them as one self-closing WFRuntimeId element.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Date;

/**
 * Where a transferred workflow lives on the server: service name, isolated region, work space
 * and work class ids, and the time stamp of the region. Written with the workflow as a
 * WFRuntimeId element.
 */
public final class VWWorkflowRuntimeId implements Serializable
{
    private static final long serialVersionUID = 7570L;

    private String m_serviceName;
    private int m_isolatedRegion;
    private int m_workSpaceId;
    private int m_workClassId;
    private Date m_regionTimeStamp;

    public VWWorkflowRuntimeId(String theServiceName, int theIsolatedRegion, int theWorkSpaceId,
            int theWorkClassId, Date theRegionTimeStamp)
    {
        m_serviceName = theServiceName;
        m_isolatedRegion = theIsolatedRegion;
        m_workSpaceId = theWorkSpaceId;
        m_workClassId = theWorkClassId;
        m_regionTimeStamp = theRegionTimeStamp;
    }

    public String getServiceName()
    {
        return m_serviceName;
    }

    public int getIsolatedRegion()
    {
        return m_isolatedRegion;
    }

    public int getWorkSpaceId()
    {
        return m_workSpaceId;
    }

    public int getWorkClassId()
    {
        return m_workClassId;
    }

    public Date getRegionTimeStamp()
    {
        return m_regionTimeStamp;
    }

    /** Appends a WFRuntimeId element. */
    public void toXML(StringBuffer theBuffer) throws VWException
    {
        theBuffer.append(VWXMLHandler.RUNTIMEID_INDENT + "<WFRuntimeId");
        // The service name and the time stamp are written only when they are non-null; the three
        // ids are always written.
        if (m_serviceName != null)
            theBuffer.append(" ServiceName=\"" + VWXMLHandler.toXMLString(m_serviceName) + "\"");
        theBuffer.append(" IsolatedRegion=\"" + m_isolatedRegion + "\"");
        theBuffer.append(" WorkSpaceId=\"" + m_workSpaceId + "\"");
        theBuffer.append(" WorkClassId=\"" + m_workClassId + "\"");
        if (m_regionTimeStamp != null)
            theBuffer.append(" RegionTimeStamp=\"" + VWXMLUtil.convertDateToUTCString(m_regionTimeStamp) + "\"");
        theBuffer.append("/>\n");
    }

    public String toString()
    {
        // Joins the service name and the three ids with colons, for example "svc:1:2:3"; a null
        // service name appears as "null", and the time stamp is left out.
        return m_serviceName + ":" + m_isolatedRegion + ":" + m_workSpaceId + ":" + m_workClassId;
    }
}
