/*
 * A plain bean for a serviceDetail answer: its generic and operator attributes, its truncation
 * marker and the array of business services asked for. Every field starts null and is set and read
 * through the paired setters and getters with no checks.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * A UDDI v2 serviceDetail: the business services asked for.
 */
public class ServiceDetail implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String generic;
    private String operator;
    private Truncated truncated;
    /**
     * The setter stores the caller's array itself, not a copy, so later changes to that array show
     * through the getter.
     */
    private BusinessService[] businessService;

    public ServiceDetail()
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

    public BusinessService[] getBusinessService()
    {
        return businessService;
    }

    public void setBusinessService(BusinessService[] businessService)
    {
        this.businessService = businessService;
    }
}
