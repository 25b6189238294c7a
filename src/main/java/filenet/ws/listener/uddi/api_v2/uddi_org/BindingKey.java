/*
 * Wraps a binding key string with value-based equality, so two keys holding equal strings, or both
 * null, are equal and hash alike.
 */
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

    public boolean equals(Object obj)
    {
        return obj instanceof BindingKey && (value == null ? ((BindingKey) obj).value == null : value.equals(((BindingKey) obj).value));
    }

    public int hashCode()
    {
        // A null value maps to 0, matching equals, which treats two null values as equal.
        return value == null ? 0 : value.hashCode();
    }

    public String toString()
    {
        // May return null when no value is set.
        return value;
    }
}
