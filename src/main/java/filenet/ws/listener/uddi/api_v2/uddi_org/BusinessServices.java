/*
 * Holds the services of a business entity and writes them inside one businessServices DOM element.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * The business services of a UDDI v2 businessEntity.
 */
public class BusinessServices implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private BusinessService[] businessService;

    public BusinessServices()
    {
    }

    public BusinessService[] getBusinessService()
    {
        return businessService;
    }

    public void setBusinessService(BusinessService[] businessService)
    {
        this.businessService = businessService;
    }

    /**
     * Writes this businessServices element under the given parent.
     */
    public void saveToXML(org.w3c.dom.Element parent)
    {
        org.w3c.dom.Element e = parent.getOwnerDocument().createElement("businessServices");
        // A null or empty array still writes an empty businessServices element, and null entries
        // are skipped: a three-slot array with one null yields two businessService children.
        for (int i = 0; businessService != null && i < businessService.length; i++)
            if (businessService[i] != null)
                businessService[i].saveToXML(e);
        parent.appendChild(e);
    }
}
