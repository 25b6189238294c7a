package filenet.vw.base;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
 * A Helper class for dealing with common Date methods
 *
 * Note that all dates are formatted and parsed in UTC.
 */
public class DateHelper
{
    /**
     * Mask for compact ISO 8601 UTC, e.g. 20080124T222138Z.
     */
    protected static final String UTC_ISO_DateMask = "yyyyMMdd'T'HHmmss'Z'";
    /**
     * One shared formatter; every use of it is synchronized on the formatter itself.
     */
    protected static final SimpleDateFormat sdf;
    protected static SimpleTimeZone pdt;
    private static final Long NO_DATE = new Long("-2000000000000");
    
    static
    {
       sdf = new SimpleDateFormat( UTC_ISO_DateMask );
       // Default it to UTC.
       pdt = new SimpleTimeZone( 0, "UTC");
    }

    /**
     * Translates a date to the UTC (Coordinated Universal Time) ISO
     * and then converts it to a string.
     */
    static public String convertDateToUTCString( Date theDate )
    {
       String strDate2;
       
       // Null and the NO_DATE sentinel both format to the empty string.
       if ( (theDate == null) || (theDate.getTime() == NO_DATE.longValue()) )
       {
          strDate2 = "";
       }
       else
       {
       synchronized (sdf)
       {
       sdf.setTimeZone(pdt);
       strDate2 = sdf.format( theDate );
       }
       }
       
       return( strDate2 );
    }
    
    /*
     * Translates a string from a UTCing format to a date.
     * We'll generalize and always convert from UTC.
     */
    static public Date convertUTCStringToDate( String theDateStr )
    {
       // Null or empty input gives null. Text that does not match the mask also gives null,
       // because parse with a ParsePosition returns null instead of throwing.
       if ( (theDateStr == null) || (theDateStr.length() == 0) )
       {
          return null;
       }
       
       Date retDate = null;
       synchronized (sdf)
       {
       sdf.setTimeZone(pdt);        // Always examine date in UTC timezone first
       try {
          retDate = sdf.parse( theDateStr, new ParsePosition(0) );
       }
       catch( Exception e )
       {
          // ignore
       }
       }
       return retDate;
    }
}
