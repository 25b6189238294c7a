/*
 * Wraps the businessInfo array of a businessList as a serializable bean. The setter stores the
 * array reference as given and the getter returns it, null until set.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * The business infos of a UDDI v2 businessList.
 */
public class BusinessInfos implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private BusinessInfo[] businessInfo;

    public BusinessInfos()
    {
    }

    public BusinessInfo[] getBusinessInfo()
    {
        return businessInfo;
    }

    public void setBusinessInfo(BusinessInfo[] businessInfo)
    {
        this.businessInfo = businessInfo;
    }
}
