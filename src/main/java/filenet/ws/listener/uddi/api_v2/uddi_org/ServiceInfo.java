/*
 * A plain bean that ties a service key to the key of its business and to the service's names. All
 * three start null and pass through the setters and getters unchanged.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * A UDDI v2 serviceInfo: a service's keys and names.
 */
public class ServiceInfo implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private ServiceKey serviceKey;
    private BusinessKey businessKey;
    /**
     * Held as an array so that more than one name, such as one per language, can be stored.
     */
    private Name[] name;

    public ServiceInfo()
    {
    }

    public ServiceKey getServiceKey()
    {
        return serviceKey;
    }

    public void setServiceKey(ServiceKey serviceKey)
    {
        this.serviceKey = serviceKey;
    }

    public BusinessKey getBusinessKey()
    {
        return businessKey;
    }

    public void setBusinessKey(BusinessKey businessKey)
    {
        this.businessKey = businessKey;
    }

    public Name[] getName()
    {
        return name;
    }

    public void setName(Name[] name)
    {
        this.name = name;
    }
}
