package filenet.vw.idm.panagon.api;

import java.text.DateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class OleDate extends GregorianCalendar
{

	public OleDate()
	{
		super();
	}
	
	public OleDate(int yr, int mo, int day)
	{
		super(yr,mo,day);
	}
	
	public OleDate(int yr, int mo, int day, int hrs, int min, int sec)
	{
		super(yr,mo,day,hrs,min,sec);
	}
	
	/**
	 * Takes Java epoch milliseconds, not an OLE serial; integer arguments land here rather than in
	 * the double constructor.
	 */
	public OleDate(long date)
	{
		Date d = new Date(date);
	    setTime( d );
	}
	
	/**
	 * Parses a date only, in the default locale's format; on failure it prints the trace and keeps
	 * the current time set by the implicit super().
	 */
	public OleDate(String s)
	{
		try
		{
			DateFormat f = DateFormat.getDateInstance();
			Date d = f.parse(s);
	        setTime( d);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public OleDate(double date)
	{
		setDate( date);;
	}
    
	/**
	 * Half a second in days, added before truncation so times round to the nearest second instead
	 * of down.
	 */
	static double HALF_SECOND = 1.0 / (24.0*3600.0) / 2.0;

    /**
     * Sets the calendar fields from an OLE automation date.
     * @param dtSrc
     */
	public void setDate( double dtSrc )
    {
		// Convert Olé date to elements
		
	    long	   nDays;				// Days since March 1, 1900
	    long	   nDaysAbsolute;		// Days since September 30, 1899
	    long	   nSecsInDay;			// Time in seconds since midnight
	    long	   nMinutesInDay;		// Minutes in day

	    long	   n400Years;			// Number of 400 year increments since 1/1/0
	    long	   n400Century;			// Century within 400 year block (0,1,2 or 3)
	    long	   n4Years;			// Number of 4 year increments since March 1, 1900
	    long	   n4Day;				// Day within 4 year block
						// (0 is 1/1/yr1, 1460 is 12/31/yr4)
	    long	   n4Yr;				// Year within 4 year block (0,1,2 or 3)
	    boolean    bLeap4 = true;		// TRUE if 4 year block includes leap year

	    // Example: -1.25 keeps day -1 because truncation goes toward zero, and reads the fraction
	    // as a positive time, giving 29 Dec 1899 06:00.
	    double	   dblDate = dtSrc; // tempory serial date

	    // get the day portion of the date
	    nDays = (long)dblDate;

	    // For positive serial dates we add a half second
	    // (rounding the time to the nearest second).  For negative serial
	    // dates, we subtract a half second.
	    dblDate += dtSrc > 0.0 ? HALF_SECOND : -HALF_SECOND;

	    // This self corrects in the following division,
	    // but the nSecsInDay calculation needed the additional
	    // half second to round its value properly.
	    nDays = (long)dblDate;

	    // Serial 0 becomes 693959, which the blocks below resolve to 30 Dec 1899; serials below
	    // -693959 go negative, outside this arithmetic.
	    nDaysAbsolute = nDays + 693959L;

	    // Complete days and time in days
	    dblDate = Math.abs(dblDate);

	    // Because any remaining value in dblDate is only the time in days,
	    // we can extract it by subtracting the floor of dblDate from itself.
	    nSecsInDay = (long)((dblDate - Math.floor(dblDate))
			* 86400.0);

	    // Now we must factor the days down into 400 year blocks, 100 year
	    // blocks, 4 year blocks and 1 year blocks.

	    n400Years	   = (nDaysAbsolute) / 146097L;
	    nDaysAbsolute = (nDaysAbsolute) % 146097L;

	    n400Century   = (nDaysAbsolute - 1) / 36524L;

	    if (n400Century != 0)
	    {
			nDaysAbsolute = (nDaysAbsolute - 1) % 36524L;

			n4Years  = (nDaysAbsolute + 1) / 1461L;

			if (n4Years != 0)
			{
				n4Day = (nDaysAbsolute + 1) % 1461L;
			}
			else
			{
				// last 4 year block in 100 year block was a 5 year block...
				bLeap4 = false;
				n4Day  = nDaysAbsolute;
			}
	    }
	    else
	    {
			n4Years =  nDaysAbsolute / 1461L;
			n4Day = nDaysAbsolute % 1461L;
	    }


	    if (bLeap4)
	    {
			n4Yr = (n4Day - 1) / 365L;

			if (n4Yr != 0)
				n4Day = (n4Day - 1) % 365L;
	    }
	    else
	    {
			n4Yr = n4Day / 365L;
			n4Day = n4Day % 365L;
	    }

	    int tm_year = (int)(n400Years * 400 + n400Century * 100
			+ n4Years * 4 + n4Yr);

	    int tm_mon;
	    int tm_mday;
	    
	    if (n4Yr == 0 && bLeap4 && n4Day == 59)
	    {
			// Leap Year day 60; must return Feb 29
			tm_mon = 2;
			tm_mday = 29;
	    }
	    else
	    {
			// skip Feb 29 in day conversion if year is not a leap year
	    	if (n4Yr == 0 && bLeap4 && n4Day >= 59)
	    	{
	    		n4Day -= 1;
	    	}
			// Starting at n4Day/32+1 never passes the right month, since no month exceeds 31 days;
			// the loop only walks forward.
			for(tm_mon=(int)((n4Day>>5)+1); n4Day>rgMonthDays[tm_mon]; tm_mon++);
			tm_mday = (int)(n4Day-rgMonthDays[tm_mon-1])+1;
	    }

	    // Now we have month and day of month values as ints
	    
	    int tm_sec;
	    int tm_min;
	    int tm_hour;
	    
	    if (nSecsInDay == 0)
	    {
			tm_sec = 0;
			tm_min = 0;
			tm_hour = 0;
	    }
	    else
	    {
			tm_sec = (int)(nSecsInDay % 60);
			nMinutesInDay = nSecsInDay / 60;
			tm_min = (int)(nMinutesInDay % 60);
			tm_hour = (int)(nMinutesInDay / 60);
	    }

	    set( YEAR, tm_year );
	    set( MONTH, tm_mon-1 );
	    set( DAY_OF_MONTH, tm_mday );
	    set( HOUR_OF_DAY, tm_hour );
	    set( MINUTE, tm_min );
	    set( SECOND, tm_sec );
	    set( MILLISECOND, 0 );
    }


	/**
	 * Cumulative days before each month in a non-leap year.
	 */
	static int[] rgMonthDays = { 0, 31, 59, 90, 120, 151, 181, 212, 243,
	273, 304, 334, 365 };

	/**
	 * Converts the calendar fields to an OLE automation date.
	 * @return
	 */
	public double toDouble()
	{
	    int	wYear = get(YEAR);
	    int	wMonth = get(MONTH)+1;
	    int	wDay = get(DAY_OF_MONTH);
	    int	wHour = get(HOUR_OF_DAY);
	    int	wMinute = get(MINUTE);
	    int	wSecond = get(SECOND);

	    boolean bLeapYear = (wYear & 3) == 0 &&
	    (wYear % 100 != 0 || wYear % 400 == 0);
	    
	    int	nDaysInMonth = rgMonthDays[wMonth] - rgMonthDays[wMonth-1] + ((bLeapYear && wDay == 29 && wMonth == 2) ? 1 : 0);

	    // Days from a fixed origin, including this year's leap day, which is taken back below for
	    // January and February.
	    long	nDate = ((wYear * 365L) + (wYear / 4) -
		(wYear / 100) + (wYear / 400) +  rgMonthDays[wMonth-1] + wDay);

	    if (wMonth <= 2 && bLeapYear) 
	    {
	    	nDate -= 1;    // Jan and Feb aren't leap days quite yet
	    }

	    // Must equal the offset added in setDate, or round trips shift by whole days.
	    nDate -= 693959L;

	    // Seconds only; MILLISECOND is ignored, and for negative serials the time is subtracted to
	    // mirror setDate.
	    double   dblTime = (wHour * 3600L + wMinute * 60L + wSecond) / 86400.0;

	    double   dtDest = nDate + ((nDate >= 0)? dblTime : -dblTime);

	    return dtDest;
	}
	
	public String toString()
	{
		String res;
		DateFormat d = DateFormat.getDateTimeInstance();
		res = d.format( getTime() );
		
		res += "; ms=" + Long.toString( getTimeInMillis() );
		
		return res;
	}

}
