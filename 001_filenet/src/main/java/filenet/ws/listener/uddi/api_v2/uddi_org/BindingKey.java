package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * The key of a binding template (UDDI v2 bindingKey).
 */
public class BindingKey implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String value;

    public BindingKey()
    {
    }

    public BindingKey(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public String toString()
    {
        return value;
    }
}
