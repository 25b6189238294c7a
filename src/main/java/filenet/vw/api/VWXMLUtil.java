package filenet.vw.api;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Conversions used by the XML forms: dates are written as UTC time stamps
 * (yyyy-MM-dd'T'HH:mm:ss.SSS'Z').
 */
public final class VWXMLUtil
{
    /**
     * The Z is a literal; the UTC zone is set on the formatter and is not read from the text.
     */
    private static final String UTC_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    private static final String UTC_PATTERN_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private VWXMLUtil()
    {
    }

    /**
     * A new formatter is made on each call, since SimpleDateFormat is not thread-safe. Parsing is
     * non-lenient, so out-of-range fields such as month 13 fail.
     */
    private static SimpleDateFormat format(String thePattern)
    {
        SimpleDateFormat f = new SimpleDateFormat(thePattern);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        f.setLenient(false);
        return f;
    }

    /** The XML form of an object, as a string. */
    public static String makeXMLBlock(IVWtoXML theObject) throws VWException
    {
        StringBuffer sb = new StringBuffer();
        theObject.toXML(sb);
        return sb.toString();
    }

    /** The date as a UTC time stamp. */
    public static String convertDateToUTCString(Date theDate)
    {
        // A null date gives null, not an exception.
        if (theDate == null)
            return null;
        return format(UTC_PATTERN).format(theDate);
    }

    /**
     * The date of a UTC time stamp, with or without milliseconds.
     * @exception VWException when the string is not a time stamp
     */
    public static Date convertUTCStringToDate(String theString) throws VWException
    {
        // A null string gives null, not an exception.
        if (theString == null)
            return null;
        String s = theString.trim();
        try
        {
            // The pattern with milliseconds is tried first; text without them fails here and is
            // read by the second pattern.
            return format(UTC_PATTERN).parse(s);
        }
        catch (ParseException e)
        {
        }
        try
        {
            return format(UTC_PATTERN_NO_MILLIS).parse(s);
        }
        catch (ParseException e)
        {
            throw new VWException("vw.api.VWXMLUtilBadUTCString", "The string {0} is not a UTC time.", theString);
        }
    }
}
