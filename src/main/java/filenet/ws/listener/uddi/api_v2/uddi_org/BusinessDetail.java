/*
 * Carries a businessDetail as a plain serializable bean whose setters store their arguments as
 * given and whose getters return them unchanged.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * A UDDI v2 businessDetail: the business entities asked for.
 */
public class BusinessDetail implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String generic;
    private String operator;
    private Truncated truncated;
    /**
     * Null until setBusinessEntity is called.
     */
    private BusinessEntity[] businessEntity;

    public BusinessDetail()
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

    public BusinessEntity[] getBusinessEntity()
    {
        return businessEntity;
    }

    public void setBusinessEntity(BusinessEntity[] businessEntity)
    {
        this.businessEntity = businessEntity;
    }

    /**
     * Indexes the stored array directly. It throws NullPointerException when no array was set, and
     * ArrayIndexOutOfBoundsException when i is negative or not below the array's length.
     */
    public BusinessEntity getBusinessEntity(int i)
    {
        return this.businessEntity[i];
    }
}
