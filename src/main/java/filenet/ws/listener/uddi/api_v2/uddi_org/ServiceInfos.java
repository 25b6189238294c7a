package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * The service infos of a UDDI v2 serviceList or businessInfo.
 */
public class ServiceInfos implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private ServiceInfo[] serviceInfo;

    public ServiceInfos()
    {
    }

    public ServiceInfo[] getServiceInfo()
    {
        return serviceInfo;
    }

    /**
     * Keeps the caller's array, not a copy.
     */
    public void setServiceInfo(ServiceInfo[] serviceInfo)
    {
        this.serviceInfo = serviceInfo;
    }
}
