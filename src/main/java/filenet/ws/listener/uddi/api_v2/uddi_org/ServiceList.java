/*
 * A plain bean for a serviceList answer: its generic and operator attributes, its truncation
 * marker and the wrapper that holds the matched service infos. The fields start null and pass
 * through the setters and getters unchanged.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * A UDDI v2 serviceList: the services a find_service matched.
 */
public class ServiceList implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String generic;
    private String operator;
    private Truncated truncated;
    /**
     * Holds the ServiceInfos wrapper rather than the array, so a caller reaches each info through
     * getServiceInfos().getServiceInfo() and must check both results for null.
     */
    private ServiceInfos serviceInfos;

    public ServiceList()
    {
    }

    public String getGeneric()
    {
        return generic;
    }

    public void setGeneric(String generic)
    {
        this.generic = generic;
    }

    public String getOperator()
    {
        return operator;
    }

    public void setOperator(String operator)
    {
        this.operator = operator;
    }

    public Truncated getTruncated()
    {
        return truncated;
    }

    public void setTruncated(Truncated truncated)
    {
        this.truncated = truncated;
    }

    public ServiceInfos getServiceInfos()
    {
        return serviceInfos;
    }

    public void setServiceInfos(ServiceInfos serviceInfos)
    {
        this.serviceInfos = serviceInfos;
    }
}
