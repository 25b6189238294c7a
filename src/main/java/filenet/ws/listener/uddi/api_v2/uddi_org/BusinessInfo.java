/*
 * Has no setters, so its fields are filled only by the entity constructor and stay null after the
 * no-arg one.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * A UDDI v2 businessInfo: a business's key, names and descriptions.
 */
public class BusinessInfo implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private BusinessKey businessKey;
    private Name[] name;
    private Description[] description;

    public BusinessInfo()
    {
    }

    /**
     * Shares the entity's key object and its name and description arrays instead of copying them,
     * so later changes to those arrays show in both.
     */
    public BusinessInfo(BusinessEntity be)
    {
        businessKey = be.getBusinessKey();
        name = be.getName();
        description = be.getDescription();
    }

    public BusinessKey getBusinessKey() { return businessKey; }
    public Name[] getName() { return name; }
    public Description[] getDescription() { return description; }
}
