package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.vw.base.expr.VWParser;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * The data types of workflow fields, parameters and exposed fields, with their names in the
 * XML forms, the conversions between value strings and values, and the rules for field and
 * parameter names.
 */
public final class VWFieldType implements Serializable
{
    private static final long serialVersionUID = 7401L;

    //=========================================================================
    // field types
    //=========================================================================
    public static final int FIELD_TYPE_INT = 1;
    public static final int FIELD_TYPE_STRING = 2;
    public static final int FIELD_TYPE_BOOLEAN = 4;
    public static final int FIELD_TYPE_FLOAT = 8;
    public static final int FIELD_TYPE_TIME = 16;
    public static final int FIELD_TYPE_ATTACHMENT = 32;
    public static final int FIELD_TYPE_PARTICIPANT = 64;
    public static final int FIELD_TYPE_XML = 128;
    /** The time type that replaces the deprecated 32-bit one (16); stored as 16 in field definitions. */
    public static final int FIELD_TYPE_TIME64 = 256;

    /**
     * m_types, m_typeNames, m_localizedNames and m_localizedDefinitionNames are parallel arrays. A
     * new type must be added at the same position in all four.
     */
    private static final int[] m_types = { FIELD_TYPE_INT, FIELD_TYPE_STRING, FIELD_TYPE_BOOLEAN,
            FIELD_TYPE_FLOAT, FIELD_TYPE_TIME, FIELD_TYPE_ATTACHMENT, FIELD_TYPE_PARTICIPANT,
            FIELD_TYPE_XML, FIELD_TYPE_TIME64 };

    /** The names written in the XML forms, in the order of m_types. */
    private static final String[] m_typeNames = { "int", "string", "boolean", "float", "time",
            "attachment", "participant", "xml", "time64" };

    private static final VWString[] m_localizedNames = {
            new VWString("vw.api.VWFieldTypeInteger", "Integer"),
            new VWString("vw.api.VWFieldTypeString", "String"),
            new VWString("vw.api.VWFieldTypeBoolean", "Boolean"),
            new VWString("vw.api.VWFieldTypeFloat", "Float"),
            new VWString("vw.api.VWFieldTypeTime", "Time"),
            new VWString("vw.api.VWFieldTypeAttachment", "Attachment"),
            new VWString("vw.api.VWFieldTypeParticipant", "Participant"),
            new VWString("vw.api.VWFieldTypeXML", "XML"),
            new VWString("vw.api.VWFieldTypeTime64", "Time64") };

    private static final VWString[] m_localizedDefinitionNames = {
            new VWString("vw.api.VWFieldTypeDefInteger", "Integer Field"),
            new VWString("vw.api.VWFieldTypeDefString", "String Field"),
            new VWString("vw.api.VWFieldTypeDefBoolean", "Boolean Field"),
            new VWString("vw.api.VWFieldTypeDefFloat", "Float Field"),
            new VWString("vw.api.VWFieldTypeDefTime", "Time Field"),
            new VWString("vw.api.VWFieldTypeDefAttachment", "Attachment Field"),
            new VWString("vw.api.VWFieldTypeDefParticipant", "Participant Field"),
            new VWString("vw.api.VWFieldTypeDefXML", "XML Field"),
            new VWString("vw.api.VWFieldTypeDefTime64", "Time64 Field") };

    private VWFieldType()
    {
    }

    private static int indexOf(int theType)
    {
        for (int i = 0; i < m_types.length; i++)
        {
            if (m_types[i] == theType)
                return i;
        }
        // Anything not listed gives -1, for example 0 or 3.
        return -1;
    }

    /** True for one of the field type constants. */
    public static boolean isValid(int theType)
    {
        return indexOf(theType) != -1;
    }

    /** True when the object (or array of objects) is of a type a field can hold. */
    public static boolean isValid(Object theValue)
    {
        return getVWFieldType(theValue) != -1;
    }

    /**
     * Returns the field type of a value or of the elements of an array value, -1 when the
     * class is not one a field can hold.
     */
    public static int getVWFieldType(Object theValue)
    {
        if (theValue == null)
            return -1;
        Class c = theValue.getClass();
        // Arrays are judged by their component type, so Integer[] gives INT. Object[] and arrays
        // of arrays give -1, whatever they hold.
        if (c.isArray())
            c = c.getComponentType();
        // Long also maps to INT and Float to FLOAT. int[] is accepted through Integer.TYPE, but
        // long[] is not.
        if (c == Integer.class || c == Integer.TYPE || c == Long.class)
            return FIELD_TYPE_INT;
        if (c == String.class)
            return FIELD_TYPE_STRING;
        if (c == Boolean.class || c == Boolean.TYPE)
            return FIELD_TYPE_BOOLEAN;
        if (c == Double.class || c == Double.TYPE || c == Float.class)
            return FIELD_TYPE_FLOAT;
        // Date subclasses also count as TIME. This method never returns TIME64.
        if (Date.class.isAssignableFrom(c))
            return FIELD_TYPE_TIME;
        if (VWAttachment.class.isAssignableFrom(c))
            return FIELD_TYPE_ATTACHMENT;
        if (VWParticipant.class.isAssignableFrom(c))
            return FIELD_TYPE_PARTICIPANT;
        if (VWXMLData.class.isAssignableFrom(c))
            return FIELD_TYPE_XML;
        return -1;
    }

    /** The name of the type in the XML forms ("int", "string", ...). */
    public static String typeToString(int theType)
    {
        int i = indexOf(theType);
        // Unknown types are written as their number, as in 3 giving "3".
        return i == -1 ? Integer.toString(theType) : m_typeNames[i];
    }

    /**
     * The type for a name of the XML forms; a number is taken as the type itself.
     * @exception VWException when the name is not a type
     */
    public static int stringToType(String theName) throws VWException
    {
        if (theName != null)
        {
            String s = theName.trim();
            for (int i = 0; i < m_typeNames.length; i++)
            {
                // Names are compared case-insensitively after trimming, so " INT " gives 1.
                if (m_typeNames[i].equalsIgnoreCase(s))
                    return m_types[i];
            }
            try
            {
                // A number is accepted only when it is itself a type: "8" gives 8, while "3"
                // throws.
                int t = Integer.parseInt(s);
                if (isValid(t))
                    return t;
            }
            catch (NumberFormatException e)
            {
            }
        }
        // A null name also ends up here.
        throw new VWException("vw.api.VWFieldTypeBadString", "String form of the field type is invalid: {0}", theName);
    }

    /**
     * The localized name of the type.
     * @exception VWException when the type is not a field type
     */
    public static String getLocalizedString(int theType) throws VWException
    {
        int i = indexOf(theType);
        if (i == -1)
            throw new VWException("vw.api.VWFieldTypeBadType", "The field type is invalid: {0}", Integer.toString(theType));
        return m_localizedNames[i].toString();
    }

    public static String getLocalizedDefinitionString(int theType)
    {
        int i = indexOf(theType);
        // Unlike getLocalizedString, this returns the number for an unknown type instead of
        // throwing.
        return i == -1 ? Integer.toString(theType) : m_localizedDefinitionNames[i].toString();
    }

    /**
     * Whether a value of the second type may be given where the first is expected: equal types,
     * an int where a float is expected, and a string where a participant, time, attachment or xml
     * value is expected (their values are written as quoted strings).
     */
    public static boolean isCompatibleType(int theExpectedType, int theGivenType)
    {
        if (theExpectedType == theGivenType)
            return true;
        // Not symmetric: a float is not accepted where an int is expected.
        if (theExpectedType == FIELD_TYPE_FLOAT && theGivenType == FIELD_TYPE_INT)
            return true;
        // TIME64 is not in this list, so a string is not accepted where a TIME64 is expected.
        if (theGivenType == FIELD_TYPE_STRING && (theExpectedType == FIELD_TYPE_PARTICIPANT || theExpectedType == FIELD_TYPE_TIME
                || theExpectedType == FIELD_TYPE_ATTACHMENT || theExpectedType == FIELD_TYPE_XML))
            return true;
        return false;
    }

    /**
     * A field name: a letter, then letters, digits and underscores, at most 31 long; "F_" names
     * are the system's own, and the language's keywords and function names are reserved.
     */
    public static boolean isValidName(String theName)
    {
        // isIdentifier runs first so that null and empty names are rejected before charAt(0). It
        // allows a leading underscore, which the letter test here then rules out.
        if (!isIdentifier(theName, false) || !Character.isLetter(theName.charAt(0)) || theName.length() > 31)
            return false;
        // The check is done on the upper-cased name, so "f_x" is rejected as well.
        return !theName.toUpperCase().startsWith("F_") && !VWParser.isReservedName(theName);
    }

    /** A parameter name: letters, digits, underscores and spaces, starting with a letter or underscore. */
    public static boolean isValidParamName(String theName)
    {
        // Spaces may appear anywhere after the first character, including at the end, and there is
        // no length limit.
        return isIdentifier(theName, true);
    }

    /** A web service parameter name: an XML NCName (letters, digits, '_', '-', '.'). */
    public static boolean isValidWebServiceParamName(String theName)
    {
        if (theName == null || theName.length() == 0)
            return false;
        char c = theName.charAt(0);
        if (!Character.isLetter(c) && c != '_')
            return false;
        for (int i = 1; i < theName.length(); i++)
        {
            c = theName.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '_' && c != '-' && c != '.')
                return false;
        }
        return true;
    }

    private static boolean isIdentifier(String theName, boolean allowSpaces)
    {
        if (theName == null || theName.length() == 0)
            return false;
        char c = theName.charAt(0);
        if (!Character.isLetter(c) && c != '_')
            return false;
        for (int i = 1; i < theName.length(); i++)
        {
            c = theName.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_')
                continue;
            if (allowSpaces && c == ' ')
                continue;
            return false;
        }
        return true;
    }

    /**
     * Converts a value string of the given type to its value: Integer, String, Boolean, Double,
     * Date, or an array of them when theIsArray ("{a,b}").
     * @exception VWException when the string does not hold a value of the type
     */
    public static Object stringToValue(String theValue, int theType, boolean theIsArray) throws VWException
    {
        if (theValue == null)
            return null;
        if (!theIsArray)
            return oneValue(unquote(theValue.trim()), theType);

        String s = theValue.trim();
        // The braces are optional, so "a,b" and "{a,b}" split the same way.
        if (s.startsWith("{") && s.endsWith("}"))
            s = s.substring(1, s.length() - 1);
        Vector parts = new Vector();
        StringBuffer cur = new StringBuffer();
        boolean inQuote = false;
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // The quote character stays in the part and unquote strips it later. A comma inside
            // quotes does not split, so {"a,b",c} gives a,b and c.
            if (c == '"')
                inQuote = !inQuote;
            if (c == ',' && !inQuote)
            {
                parts.addElement(cur.toString());
                cur.setLength(0);
            }
            else
                cur.append(c);
        }
        // "{}" gives an empty array, while "{,}" gives two empty parts, which throw for a numeric
        // type.
        if (cur.length() > 0 || parts.size() > 0)
            parts.addElement(cur.toString());

        Object[] result;
        switch (theType)
        {
            case FIELD_TYPE_INT: result = new Integer[parts.size()]; break;
            case FIELD_TYPE_BOOLEAN: result = new Boolean[parts.size()]; break;
            case FIELD_TYPE_FLOAT: result = new Double[parts.size()]; break;
            case FIELD_TYPE_TIME: result = new Date[parts.size()]; break;
            // Attachment, participant, xml and time64 values stay strings.
            default: result = new String[parts.size()]; break;
        }
        for (int i = 0; i < parts.size(); i++)
            result[i] = oneValue(unquote(((String) parts.elementAt(i)).trim()), theType);
        return result;
    }

    private static String unquote(String s)
    {
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\""))
            return s.substring(1, s.length() - 1);
        return s;
    }

    private static Object oneValue(String s, int theType) throws VWException
    {
        try
        {
            switch (theType)
            {
                case FIELD_TYPE_INT:
                    // A decimal such as "1.0" or an out-of-range number throws
                    // NumberFormatException, which becomes the VWException below.
                    return Integer.valueOf(s);
                case FIELD_TYPE_FLOAT:
                    return Double.valueOf(s);
                case FIELD_TYPE_BOOLEAN:
                    // Only "true" and "false" are accepted, in any case. "1" or "yes" fall through
                    // to the throw.
                    if (s.equalsIgnoreCase("true"))
                        return Boolean.TRUE;
                    if (s.equalsIgnoreCase("false"))
                        return Boolean.FALSE;
                    break;
                case FIELD_TYPE_TIME:
                    return parseDate(s);
                default:
                    return s;
            }
        }
        catch (NumberFormatException e)
        {
        }
        throw new VWException("vw.api.VWFieldTypeBadValue", "The value {0} is not a valid {1}.", s, typeToString(theType));
    }

    private static Date parseDate(String s) throws VWException
    {
        try
        {
            // A plain integer is taken as seconds since the epoch, so "60" gives 60000 ms.
            return new Date(Long.parseLong(s) * 1000L);
        }
        catch (NumberFormatException e)
        {
        }
        // New format objects are built on each call because SimpleDateFormat is not thread-safe.
        // They are tried in order and the first success wins. DateFormat.parse(String) accepts a
        // leading match, so an earlier format can win on text a later one would read more fully.
        // All but the first format depend on the default locale.
        DateFormat[] formats = { new SimpleDateFormat("MM/dd/yyyy HH:mm:ss"), DateFormat.getDateTimeInstance(), DateFormat.getDateInstance(),
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT),
                DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG) };
        for (int i = 0; i < formats.length; i++)
        {
            try
            {
                return formats[i].parse(s);
            }
            catch (ParseException e)
            {
            }
        }
        try
        {
            // The UTC form written by convertDateToUTCString is tried last, and any failure here
            // falls through to the error.
            return VWXMLUtil.convertUTCStringToDate(s);
        }
        catch (Exception e)
        {
        }
        throw new VWException("vw.api.VWFieldTypeBadValue", "The value {0} is not a valid {1}.", s, typeToString(FIELD_TYPE_TIME));
    }
}
