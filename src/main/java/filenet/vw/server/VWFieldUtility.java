package filenet.vw.server;

import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWXMLData;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Conversions of field values to the Java types that a field type stands for, as the server
 * expects them: an int field holds an Integer, a float field a Double, a boolean field a
 * Boolean, a string field a String, a time field a Date, an attachment field a VWAttachment, a
 * participant field a VWParticipant and an XML field a String (or VWXMLData); an array field holds
 * an array of that class.
 */
public final class VWFieldUtility
{
    /** The date form of the expressions, "mm/dd/yyyy hh:tt:ss" in their own notation. */
    private static final String DATE_PATTERN = "MM/dd/yyyy HH:mm:ss";

    private VWFieldUtility()
    {
    }

    /**
     * Converts a value to the class the field type stands for.
     * <ul>
     * <li>int: Integer; Long, Short and Byte within the int range; a String holding an integer.</li>
     * <li>float: Double; any other Number; a String holding a number.</li>
     * <li>boolean: Boolean; the Strings "true" and "false" (any case).</li>
     * <li>string: String; a Number or Boolean by its string form.</li>
     * <li>time: Date; a String in any form VWFieldType reads for time.</li>
     * <li>attachment: VWAttachment only.</li>
     * <li>participant: VWParticipant; a String is the participant name.</li>
     * <li>xml: String or VWXMLData.</li>
     * </ul>
     * A null value stays null. An array field takes an array and gives an array of the field's
     * class (null elements stay null); a single field does not take an array.
     *
     * @param theValue the value
     * @param theFieldType the field type (VWFieldType)
     * @param theName the field name, for the error message
     * @param theIsArray true for an array field
     * @return the converted value
     * @exception VWException when the value cannot stand for the field type
     */
    public static Object convertFieldValue(Object theValue, int theFieldType, String theName, boolean theIsArray)
            throws VWException
    {
        // Null is accepted for single and array fields alike, before any array check.
        if (theValue == null)
            return null;
        if (theIsArray)
        {
            if (!theValue.getClass().isArray())
                throw badValue(theValue, theFieldType, theName);
            int n = Array.getLength(theValue);
            // The element class comes from classOf, so an unknown type fails even for an empty
            // array. An xml array is an Object[] because its elements may be String or VWXMLData.
            Object[] result = (Object[]) Array.newInstance(classOf(theFieldType, theValue, theName), n);
            for (int i = 0; i < n; i++)
                result[i] = convertOne(Array.get(theValue, i), theFieldType, theName);
            return result;
        }
        // A single field never takes an array, even one of the right class.
        if (theValue.getClass().isArray())
            throw badValue(theValue, theFieldType, theName);
        return convertOne(theValue, theFieldType, theName);
    }

    /**
     * The date in the form the expressions use ("MM/dd/yyyy HH:mm:ss"); any other value by its
     * string form, and null as an empty string.
     */
    public static String convertDateToString(Object theValue)
    {
        if (theValue == null)
            return "";
        if (theValue instanceof Date)
            return new SimpleDateFormat(DATE_PATTERN).format((Date) theValue);
        return theValue.toString();
    }

    private static Class classOf(int theFieldType, Object theValue, String theName) throws VWException
    {
        switch (theFieldType)
        {
            // The xml case returns Object.class because its values may be of either of two
            // classes.
            case VWFieldType.FIELD_TYPE_INT: return Integer.class;
            case VWFieldType.FIELD_TYPE_FLOAT: return Double.class;
            case VWFieldType.FIELD_TYPE_BOOLEAN: return Boolean.class;
            case VWFieldType.FIELD_TYPE_STRING: return String.class;
            case VWFieldType.FIELD_TYPE_TIME: return Date.class;
            case VWFieldType.FIELD_TYPE_ATTACHMENT: return VWAttachment.class;
            case VWFieldType.FIELD_TYPE_PARTICIPANT: return VWParticipant.class;
            case VWFieldType.FIELD_TYPE_XML: return Object.class;
            default: throw badValue(theValue, theFieldType, theName);
        }
    }

    private static Object convertOne(Object v, int theFieldType, String theName) throws VWException
    {
        if (v == null)
            return null;
        try
        {
            switch (theFieldType)
            {
                case VWFieldType.FIELD_TYPE_INT:
                    if (v instanceof Integer)
                        return v;
                    // Only Long, Short and Byte are narrowed, and only within the int range.
                    // 3000000000L fails rather than wrapping, and a Double is rejected rather than
                    // truncated.
                    if (v instanceof Long || v instanceof Short || v instanceof Byte)
                    {
                        long l = ((Number) v).longValue();
                        if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE)
                            return Integer.valueOf((int) l);
                    }
                    else if (v instanceof String)
                        return Integer.valueOf(((String) v).trim());
                    break;
                case VWFieldType.FIELD_TYPE_FLOAT:
                    if (v instanceof Double)
                        return v;
                    // Any other Number is widened: Integer 3 gives 3.0. A Long beyond 2^53 may
                    // lose precision.
                    if (v instanceof Number)
                        return Double.valueOf(((Number) v).doubleValue());
                    // Double.valueOf also takes forms such as "1e3" and "NaN".
                    if (v instanceof String)
                        return Double.valueOf(((String) v).trim());
                    break;
                case VWFieldType.FIELD_TYPE_BOOLEAN:
                    if (v instanceof Boolean)
                        return v;
                    if (v instanceof String)
                    {
                        String s = ((String) v).trim();
                        // Only "true" and "false" are taken; "yes" or "1" fails instead of
                        // becoming false.
                        if (s.equalsIgnoreCase("true"))
                            return Boolean.TRUE;
                        if (s.equalsIgnoreCase("false"))
                            return Boolean.FALSE;
                    }
                    break;
                case VWFieldType.FIELD_TYPE_STRING:
                    if (v instanceof String)
                        return v;
                    // Only Number and Boolean become strings; a Date or participant for a string
                    // field fails.
                    if (v instanceof Number || v instanceof Boolean)
                        return v.toString();
                    break;
                case VWFieldType.FIELD_TYPE_TIME:
                    if (v instanceof Date)
                        return v;
                    if (v instanceof String)
                        return VWFieldType.stringToValue((String) v, VWFieldType.FIELD_TYPE_TIME, false);
                    break;
                case VWFieldType.FIELD_TYPE_ATTACHMENT:
                    if (v instanceof VWAttachment)
                        return v;
                    break;
                case VWFieldType.FIELD_TYPE_PARTICIPANT:
                    if (v instanceof VWParticipant)
                        return v;
                    if (v instanceof String)
                        return new VWParticipant((String) v);
                    break;
                case VWFieldType.FIELD_TYPE_XML:
                    if (v instanceof String || v instanceof VWXMLData)
                        return v;
                    break;
                default:
                    break;
            }
        }
        catch (NumberFormatException e)
        {
        }
        // Every value that is not accepted ends here, including text that failed to parse.
        throw badValue(v, theFieldType, theName);
    }

    private static VWException badValue(Object theValue, int theFieldType, String theName)
    {
        return new VWException("vw.server.VWFieldUtilityBadValue",
                "The value {0} cannot be converted to the type {1} of the field {2}.",
                String.valueOf(theValue), VWFieldType.typeToString(theFieldType), theName);
    }
}
