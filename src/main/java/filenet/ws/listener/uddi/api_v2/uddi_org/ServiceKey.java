/*
 * Wraps a service key string and compares keys by that string, so two keys with the same text are
 * equal and hash alike in maps and sets.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * The key of a business service (UDDI v2 serviceKey).
 */
public class ServiceKey implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String value;

    public ServiceKey()
    {
    }

    public ServiceKey(String value)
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
        // Two keys whose values are both null count as equal. Null, or an object of any other
        // class, is never equal.
        return obj instanceof ServiceKey && (value == null ? ((ServiceKey) obj).value == null : value.equals(((ServiceKey) obj).value));
    }

    public int hashCode()
    {
        // A null value hashes to 0, which matches the null case in equals.
        return value == null ? 0 : value.hashCode();
    }

    public String toString()
    {
        return value;
    }
}
