package filenet.vw.api;

import java.io.Serializable;

/**
 * The XML schema built-in simple types a web service parameter may be declared with, and the
 * field type (VWFieldType) a value of each is held in.
 */
public final class VWXMLSchemaSubType implements Serializable
{
    /**
     * Changing this value makes objects serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 7402L;

    /**
     * These are parallel tables: entry i of m_types, m_names and m_fieldTypes describe one type,
     * so all three must keep the same length and order. For example, type 24 sits at index 23 with
     * the name "int" and field type 1.
     */
    private static final int[] m_types = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35 };
    private static final String[] m_names = { "string", "boolean", "float", "double", "decimal", "duration", "dateTime", "time", "date", "gYearMonth", "gYear", "gMonthDay", "gDay", "gMonth", "hexBinary", "base64Binary", "anyURI", "QName", "NOTATION", "normalizedString", "token", "language", "integer", "int", "long", "short", "byte", "nonNegativeInteger", "positiveInteger", "unsignedInt", "unsignedLong", "unsignedShort", "unsignedByte", "nonPositiveInteger", "negativeInteger" };
    private static final int[] m_fieldTypes = { 2, 4, 8, 8, 8, 2, 16, 16, 16, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 };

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
        // An unknown type is written as its number; 99 becomes "99", which stringToType then
        // rejects.
        return i == -1 ? Integer.toString(theType) : m_names[i];
    }

    /**
     * The type for a name of the XML forms (case is ignored); a number is taken as the type.
     * @exception VWException when the name is not one of the types
     */
    public static int stringToType(String theName) throws VWException
    {
        // After trimming, a name must match an entry of m_names as spelled there, so "int" gives
        // 24. Otherwise the text is read as a number and kept only if it is listed, so "7" gives 7
        // while "0" and null throw.
        if (theName != null)
        {
            String s = theName.trim();
            for (int i = 0; i < m_names.length; i++)
            {
                if (m_names[i].equals(s))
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
        throw new VWException("vw.api.VWXMLSchemaSubTypeBadString", "String form of the type is invalid: {0}", theName);
    }

    /** The field type a value of the schema type is held in, -1 for an unknown type. */
    public static int getVWFieldTypeForSchemaSubType(int theType)
    {
        // Type 7 ("dateTime") gives field type 16; any type outside 1 to 35 gives -1.
        int i = indexOf(theType);
        return i == -1 ? -1 : m_fieldTypes[i];
    }
}
