package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.Serializable;

/**
 * Units of time for deadlines, reminders and delays.
 */
public final class VWTimeUnitType implements Serializable
{
    private static final long serialVersionUID = 7402L;

    /**
     * The three arrays are parallel: position i in each belongs to the same type. Seconds is 5
     * even though it is listed last; keep the arrays in step when adding a type.
     */
    private static final int[] m_types = { 1, 2, 3, 4, 5 };
    private static final String[] m_names = { "minutes", "hours", "days", "weeks", "seconds" };
    private static final VWString[] m_localized = {
            new VWString("vw.api.VWTimeUnitTypeminutes", "Minutes"),
            new VWString("vw.api.VWTimeUnitTypehours", "Hours"),
            new VWString("vw.api.VWTimeUnitTypedays", "Days"),
            new VWString("vw.api.VWTimeUnitTypeweeks", "Weeks"),
            new VWString("vw.api.VWTimeUnitTypeseconds", "Seconds"),
    };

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
        // An unknown type is written as its number, for example 7 gives "7", which stringToType
        // then rejects.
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
            // Names are tried before numbers, so " HOURS " gives 2 after trimming and ignoring
            // case.
            for (int i = 0; i < m_names.length; i++)
            {
                if (m_names[i].equalsIgnoreCase(s))
                    return m_types[i];
            }
            try
            {
                int t = Integer.parseInt(s);
                if (isValid(t))
                    return t;
            }
            catch (NumberFormatException e)
            {
            }
        }
        // A null name also ends here.
        throw new VWException("vw.api.VWTimeUnitTypeBadString", "String form of the type is invalid: {0}", theName);
    }

    public static String getLocalizedString(int theType)
    {
        int i = indexOf(theType);
        return i == -1 ? Integer.toString(theType) : m_localized[i].toString();
    }
}
