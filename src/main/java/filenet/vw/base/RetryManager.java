package filenet.vw.base;

/**
 * The RetryManager class allows you to retry an operation (as you would in a loop) across complex
 * code.
 *
 * <p>Different components of an application may need to try again while others should exclusively
 * handle the limits and error condition based off the intended use for a piece of code. This way, we
 * could make sure that code gets re-used for lower level while all components handle their own retry
 * limitation and conditions.</p>
 *
 * Using the Retry Manager looks something like this:
 *  <pre>
 *   // Loop until we succeed or RetryManager's limit expires:
 *
 *     RetryManager rm = new RetryManager();
 *
 *     while (rm.again())                                                     // Keep trying until success or timeout
 *     {
 *       try
 *       {
 *         ...                                                                // some function that may fail
 *         boolean keepGoing = x.keepGoing();
 *         if (keepGoing == false)
 *           rm.stop();
 *       }
 *       catch (SocketException e)
 *       {
 *         rm.setCauseObj( e );
 *       }
 *     }
 *
 *  To lessen the waiting (retry interval, a rm.reset() in certain circumstances may be
 *  called, immediately after some action completes successfully.) 
 *  </pre>
 * 
 * This keeps the retry operations uniform, but also relies on the caller to update the
 * status and cause object, rather than have the retry manager handle this.
 * 
 */
public class RetryManager
{
	static public String _get_FILE_DATE()         { return "$Date:   14 Dec 2006 16:30:24  $"; }
	static public String _get_FILE_AUTHOR()       { return "$Author:   jroe  $"; }
	static public String _get_FILE_REVISION()     { return "$Revision:   1.7  $"; }	
	/*
	 * Constants
	 */
	public static final long TIMEOUT = 180000;			// 180 seconds (3 minutes)
	
	/*
	 * Members 
	 */
	long   limit      = TIMEOUT;
	/**
	 * Measured against System.currentTimeMillis, so a change to the wall clock moves the deadline.
	 */
	long   startTime  = 0;
	boolean stop      = false;
	Object lastCauseObj = null;		// store Exception or String Causes
	String lastCauseStr = "OK";

	/**
	 * Only stop() sets this; running out of time leaves it false.
	 */
	boolean success = false;	// true once stop() was called

	/**
	 * Constructor - default 3 minute retry limit
	 * <p>This the retry manager will try until explicitly told to stop. 
	 * You must periodically call the again() method in a loop in order to control
	 * the timer.
	 */
	public RetryManager()
	{
		expiredIn(TIMEOUT);
	}

	/**
	 * Constructor - retry until the given limit expires
	 * @param limit - limit inclusive (in milli-seconds)
	 * <p>This the retry manager will try until explicitly told to stop. 
	 * You must periodically call the again() method in a loop in order to control
	 * the timer.
	 */
	public RetryManager(long limit)
	{
		expiredIn(limit);
	}

	/**
	 * Sets the retry limit and restarts the internal timer.
	 * @param limit retry limit in milliseconds
	 */
	public void expiredIn(long limit)
	{
		this.limit = limit;
		// Restarts the timer. stop and success keep their values; use reset() to clear them too.
		startTime = System.currentTimeMillis();
	}

	/**
	 * This allows a newly instantiated object to reset its internal timer.
	 * Just like new RetryManager(), but still uses the current retry limit.
	 */
	public void reset()
	{
		// Clears the timer and all flags but keeps the current limit.
		startTime = System.currentTimeMillis();
		stop = false;
		lastCauseObj = null;
		lastCauseStr = "OK";
		success = false;
	}

	/**
	 * returns a status result from the maintenance loop. This indicates if we
	 * stopped by force (true) or it expired (false). The only way to declare
	 * victory is if stop() was explicitly called.
	 * 
	 * @return  boolean indicating if the loop stopped
	 */
	public boolean getStatus()
	{
		return(success);
	}
	
	/**
	 * Stops the retry loop; the next again() returns false and the status
	 * reports success.
	 */
	public void stop()
	{
		stop = true;
		success = true;		// we stopped moving by setting this flag. This is a form of success.
	}
	
	/**
	 * again() is the last method you should call before entry into a loop. In this case, it provides
	 * an obvious interpretation of the condition that determines:
	 *   'keepGoing':  the number of iterations remaining expires.
	 *   true if you should try it again, false if you are out of time
	 *   
	 *   @return - false if the timer has expired and you reached the time limit, or if stop() was explicitly called
	 */
	public boolean again()
	{
		if (stop == false)
		{
			// Expiry is checked only here, when again() is called. The limit is inclusive: for
			// example, with a limit of 1000, 1000 ms elapsed still allows another try and 1001 ms
			// does not.
			stop = (System.currentTimeMillis() - startTime) > limit;
			if (stop)
				lastCauseStr = "Out of time! (" + Long.toString(limit) + " ms)";
		}
		// Once stop is true it stays true until reset(), so later calls return false without
		// checking the time.
		return( (stop == false) );
	}
	
	/**
	 * This method sets the cause object.
	 * This is kept separate from the actual retry operation so that we can collect
	 * information about why a process hasn't responded yet. We set both the String and Object
	 * since we'll use the String more often, but the object (Exception) is more informative
	 * on the stack traceback.
	 * @param obj object to indicate why we think we should keep going (usually an explanation of
	 * the reason that caused you to re-loop, like an Exception).
	 */
	public void setCauseObj(Object obj)
	{
		// obj must not be null; toString would throw here.
		this.lastCauseStr=obj.toString();
		this.lastCauseObj = obj;
	}
	
	/**
	 * Return the Object representing the last failure cause.
	 * <p>This is the error that caused us to fail or to continue
	 * to keep trying. This is set by the setCauseObj(obj) function.</p>
	 * @return Object cause
	 */
	public Object getCauseObj()
	{
		return(this.lastCauseObj);
	}
	
	/**
	 * toString provides the last log message for bailing out of the middle
	 * of a processing loop
	 */
	public String toString()
	{
		// The cause is appended to the returned text only; the stored string stays as it is.
		if (lastCauseObj != null)
			return(this.lastCauseStr + ", " + lastCauseObj.toString());
		return(this.lastCauseStr);
	}

	/**
	 * Throttle a runaway process (like an exception loop) rather than keep
	 * the CPU 100% utilized
	 * @param nMilliSeconds
	 */
	public void sleep(int nMilliSeconds)
	{
    	// Sleep for the specified number of milliseconds.

        try { Thread.sleep(nMilliSeconds); }
            catch (InterruptedException InEx) { }
	}
}
