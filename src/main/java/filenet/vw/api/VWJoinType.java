package filenet.vw.api;

import java.io.Serializable;

/**
 * How a step waits on its incoming routes: all of them (AND), any one (XOR), or no join.
 */
public final class VWJoinType implements Serializable
{
    private static final long serialVersionUID = 7402L;

    /**
     * Parallel arrays: m_names[i] is the name of m_types[i].
     */
    private static final int[] m_types = { 1, 2, 3 };
    private static final String[] m_names = { "AND", "XOR", "NONE" };

    private static int indexOf(int theType)
    {
        for (int i = 0; i < m_types.length; i++)
        {
            if (m_types[i] == theType)
                return i;
        }
        return -1;
    }

    public static boolean isValid(int theType)
    {
        return indexOf(theType) != -1;
    }

    /** The name written in the XML forms. */
    public static String typeToString(int theType)
    {
        int i = indexOf(theType);
        // An unknown type comes back as its decimal number; for example, 7 gives "7".
        return i == -1 ? Integer.toString(theType) : m_names[i];
    }

    /**
     * The type for a name of the XML forms (case is ignored); a number is taken as the type.
     * @exception VWException when the name is not one of the types
     */
    public static int stringToType(String theName) throws VWException
    {
        if (theName != null)
        {
            String s = theName.trim();
            // "OR" is accepted as another name for XOR, so " or " gives 2.
            if (s.equalsIgnoreCase("OR"))
                return 2;
            for (int i = 0; i < m_names.length; i++)
            {
                if (m_names[i].equalsIgnoreCase(s))
                    return m_types[i];
            }
            try
            {
                // A numeric string passes only when it is a listed type: "3" gives 3, while "4"
                // throws.
                int t = Integer.parseInt(s);
                if (isValid(t))
                    return t;
            }
            catch (NumberFormatException e)
            {
            }
        }
        // A null name also ends here.
        throw new VWException("vw.api.VWJoinTypeBadString", "String form of the type is invalid: {0}", theName);
    }
}
