/*
 * Wraps a business key string with value-based equality: keys with equal strings, or both null,
 * compare equal and share a hash code.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * The key of a business entity (UDDI v2 businessKey).
 */
public class BusinessKey implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String value;

    public BusinessKey()
    {
    }

    public BusinessKey(String value)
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
        return obj instanceof BusinessKey && (value == null ? ((BusinessKey) obj).value == null : value.equals(((BusinessKey) obj).value));
    }

    public int hashCode()
    {
        // A null value hashes to 0, consistent with equals.
        return value == null ? 0 : value.hashCode();
    }

    public String toString()
    {
        // Returns null when no value is set.
        return value;
    }
}
