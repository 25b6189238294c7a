package filenet.vw.api;

import java.io.Serializable;

/**
 * A security domain (realm) of the security service, and whether its names are case sensitive.
 */
public final class VWSecurityDomain implements Serializable
{
    private static final long serialVersionUID = 7571L;

    protected String m_name;
    protected boolean m_isCaseSensitive;

    /**
     * Neither value is checked. A null name is kept, and toString then returns null.
     */
    public VWSecurityDomain(String theName, boolean isCaseSensitive)
    {
        m_name = theName;
        m_isCaseSensitive = isCaseSensitive;
    }

    public String getName()
    {
        return m_name;
    }

    public String toString()
    {
        return m_name;
    }
}
