package filenet.vw.api;

import java.io.Serializable;

/**
 * A correlation set read from a workflow document: its name and its properties, each a pair
 * of property name and query ([i][0], [i][1]).
 */
final class CorrSet implements Serializable
{
    private static final long serialVersionUID = 7471L;

    private String m_name;
    private String[][] m_properties;

    CorrSet(String theName, String[][] theProperties)
    {
        m_name = theName;
        // The array is kept as given, not copied, so later changes by the caller show through
        // getProperties.
        m_properties = theProperties;
    }

    String getName()
    {
        return m_name;
    }

    String[][] getProperties()
    {
        return m_properties;
    }
}
