/*
 * Wraps a tModel key string and compares keys by that string, so equal texts give equal keys and
 * equal hashes for use in maps and sets.
 */
package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * The key of a tModel (UDDI v2 tModelKey).
 */
public class TModelKey implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private String value;

    public TModelKey()
    {
    }

    public TModelKey(String value)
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
        return obj instanceof TModelKey && (value == null ? ((TModelKey) obj).value == null : value.equals(((TModelKey) obj).value));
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
