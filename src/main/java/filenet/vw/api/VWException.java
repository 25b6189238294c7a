package filenet.vw.api;

import filenet.vw.base.UserContextInfo;
import filenet.vw.base.VWString;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;

/**
 * This is the IBM FileNet VW API general exception class.  All proprietary
 * VW API exceptions descend from this one. When VWExceptions are thrown,
 * they contain a key and a description, or else a wrapped cause.
 * <br><br>
 * VW applications can rely on a content-specific <i>toString()</i> method
 * being called upon catching a <i>VWException</i>. If no message can be
 * found for the key and no description string is given, the
 * <i>toString()</i> method will return the generic "Unknown Exception"
 * string, followed by the root cause if one exists.
 * <br><br>
 * VW API methods will throw <i>VWException</i> when errors occur.  Unless
 * otherwise specified, they will throw a valid instance of <i>VWException</i>
 * the contents of which indicate the specific details of the error that
 * occurred.  Therefore the application developer can obtain information
 * from the VWException object (either a specific subclass or VWException
 * itself) on how to handle the error and/or to present meaningful error
 * feedback to the users.
 * <br><br>
 * When application developers use the VW API, they can expect the method
 * signatures to declare that VWException may be thrown.  The exception
 * may wrap a non-VW root cause object.  In all cases, the application can
 * handle these exceptional situations by catching VWException in a try
 * block that contains code that can throw VWException, as shown below.
 *<p>
 * <code><pre>
 *      try
 *      {
 *      	process = new VWProcess();
 *	        process.fetchInstance(queueName, queueElement, fieldNames);
 *      }
 *      catch (VWException ex)
 *      {
 *           ...
 *      }
 * </pre></code>
 */
public class VWException extends Exception implements Serializable
{
    // static constants and initializers
    private static final long serialVersionUID = 7479L;

    /**
     * String representing a unique error/warning key.
     */
	protected String key = null;
    /**
     * Objects that are passed to a MessageFormat object, to abstract parameters in a message and add them back in at runtime.
     */
	protected Object []args = null;
    /**
     * Lock held for every bundle lookup and cache update in getResourceBundle.
     */
    static protected Object synchObject = new Object();
    /**
     * Bundle cache keyed by getKeyName, e.g. "fr_FR:filenet.vw.api.VWException". Missing bundles
     * are not cached, so a failed lookup is searched again on the next call.
     */
    static protected Hashtable propBundleHashTable = new Hashtable(3);
    /**
     * Set only by the cause constructor. When true, toString skips the bundle lookup and the cause
     * suffix.
     */
    protected boolean m_bWrappedException = false;
    protected String m_causeDescription = null;    
    protected String m_causeClassName = null; 
    protected static boolean warned = false;
    /**
     * Per-exception frame limit for DescribeThrowableAndItsCauseWithStackFrames. It stays 10
     * unless the system property parses as an int.
     */
    private static int MAX_STACK_FRAMES = 10;
    private static String UnknownExceptionString;
	private static String rootCauseString;   
	private static String stackFrameAtString;   
    // cached class object for VWException, resolved lazily by classForName
    static Class vwExceptionClass;

	
	static {
		try {
		    	// read the logger's stack frame limit from the system property
	        String s = System.getProperty("filenet.base.logging.Logger.maxStackFrames", "10");
	        // A non-numeric property value throws NumberFormatException, which is caught, so the
	        // limit stays 10.
	        MAX_STACK_FRAMES = Integer.parseInt(s);
		}
		catch (Exception x) {
			//ignore
		}
		// These strings are built once at class load and reused by every later message.
		UnknownExceptionString = new VWString("ex.unknownException", "Unknown Exception").toString(); 
		rootCauseString = new VWString("ex.rootcause", "Root Cause:").toString();
		stackFrameAtString = new VWString("ex.stackFrameAt", "\tat ").toString();
	}
    
    /**
     * Returns the file's date as a string type
     * @return The date string
     */
	public static String _get_FILE_DATE()
	{
		return "$Date:   09 Sep 2008 14:10:32  $" ;
	}
    /**
     * Returns the file's author as a string type
     * @return The author string
     */
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   vwdev  $" ;
	}
    /**
     * Returns the file's revision as a string type
     * @return The revision string
     */
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.49  $" ;
	}

    /**
     * Constructor wrapping a cause.
     * @param cause The wrapped cause
     */
    public VWException(Throwable cause)
    {
	    // Throwable(cause) sets the detail message to cause.toString(), or null for a null cause;
	    // toString returns that text unchanged.
	    super(cause);
	    m_bWrappedException = true;
	    if (cause != null) {
		    m_causeDescription = cause.getLocalizedMessage();
		    m_causeClassName = cause.getClass().getName();
	    }  
    }
    /**
     * Alternate way to set up the inner exception
     * @param cause Exception
     */
    public void setCause(Throwable cause)
    {
    	// initCause runs first. If a cause is already set, including by the cause constructor, or
    	// the cause is this exception, it throws and the cached description and class name keep
    	// their old values. m_bWrappedException stays false here, so toString still uses the key
    	// and appends the cause.
    	initCause(cause);
    	if (cause != null && cause != this) {
		    m_causeDescription = cause.getLocalizedMessage();
		    m_causeClassName = cause.getClass().getName();
    	}  
    }
    public Throwable getRootCause()
    {
    	// Returns this exception itself when it has no cause.
    	return getRealCause(this);
    }
	/**
     * Returns the exception cause class 
	 * @return m_causeClassName
	 */
	public String getCauseClassName() 
	{
    	return m_causeClassName;
    }
   	/**
    * Returns the exception cause description
	* @return m_causeDescription
	*/
	public String getCauseDescription() 
	{
		return m_causeDescription;
	}

    /**
     * Constructor taking a key and a default message.
     * @param aKey The key
     * @param dummy Dummy message
     */
    public VWException(String aKey, String dummy)
    {
	    // The default message is both the fallback text and the MessageFormat pattern when the key
	    // is missing from every bundle.
	    super(dummy);
	    key = aKey;
    }

    /**
     * Constructor taking a key, a default message and one message argument.
     * @param aKey The key
     * @param dummy Dummy message
     * @param arg0 The first exception argument
     */
    public VWException(String aKey, String dummy, Object arg0)
    {
	    super(dummy);
	    key = aKey;
	    args = new Object[1];
	    args[0] = arg0;
    }

    /**
     * Constructor taking a key, a default message and two message arguments.
     * @param aKey The key
     * @param dummy Dummy message
     * @param arg0 The first exception argument
     * @param arg1 The second exception argument
     */
    public VWException(String aKey, String dummy, Object arg0, Object arg1)
    {
	    super(dummy);
	    key = aKey;
	    args = new Object[2];
	    args[0] = arg0;
	    args[1] = arg1;
    }

    /**
     * Constructor taking a key, a default message and three message arguments.
     * @param aKey The key
     * @param dummy Dummy message
     * @param arg0 The first exception argument
     * @param arg1 The second exception argument
     * @param arg2 The third exception argument
     */
    public VWException(String aKey, String dummy, Object arg0, Object arg1, Object arg2)
    {
	    super(dummy);
	    key = aKey;
	    args = new Object[3];
	    args[0] = arg0;
	    args[1] = arg1;
	    args[2] = arg2;
    }

    /**
     * Constructor taking a key, a default message and an array of message arguments.
     * @param aKey The error/warning key
     * @param dummy Dummy message
     * @param arguments An array of Objects that represent the arguments
     */
    public VWException(String aKey, String dummy, Object []arguments)
    {
	    super(dummy);
	    key = aKey;
	    // The caller's array is kept by reference, so later changes to it show up in the formatted
	    // message.
	    args = arguments;
    }

    /**
     * Returns the message from the resource bundle for the current locale,
     * or the message string passed to super() if not found.
     * @return A composed string representing the key and optional arguments
     */
    public String toString()
    {
	    String result = null;
    	if (m_bWrappedException) {
		    // Calls Throwable.getMessage, not this.getMessage, which would recurse back into
		    // toString.
		    return super.getMessage();
	    }
		try {
		    // Uses the runtime class, so a subclass first searches its own package for bundles. A
		    // null bundle or a null or missing key throws here and falls through to the default
		    // message.
		    PropertyResourceBundle prb = getResourceBundle(this.getClass());
		    result = prb.getString(key);
		}
		catch (Exception ex) {
		    ; // nothing to report ; just swallow ex; default message string below will be used
		}

		try {
            if (result == null) {
                result = super.getMessage();
            }
		    // Single quotes are MessageFormat quote characters, so bundle and default texts need
		    // '' for an apostrophe: "Can't open {0}" prints as "Cant open {0}". With null args the
		    // {n} placeholders stay in the text. A null pattern throws and is caught, leaving
		    // result null.
		    result = MessageFormat.format(result, args);
		}
		catch (Exception ex) {}
		if (result == null)
			result = UnknownExceptionString;
		
		// Appends the deepest cause on a new line, e.g. "Queue not found\njava.io.IOException:
		// reset".
		Throwable t = getRealCause(this);
		if (t != null && t != this) {
			result = result + "\n" + t.toString();
		}
		return result;
    }
    
    /**
     * @return The localized exception message
     */
    public String getMessage()
   {
    	return toString();
    }
    
    /**
     * @return The error and/or warning key
     */
    public String getKey()
    {
	    return key;
    }

    /**
     * Attempts to load the requested string associated with this key and
     * return it, assuming the standard bundle-finding mechanism.  This will
     * ultimately load the most-similar text.
     * @param theKey The resource string key
     * @return A string that represents the key from the resource bundle
     */
    public static String getStringFromKey(String theKey)
    {
        String result = null;
    	try {
            // if the keyword is missing, we fall back to empty string
    	    new VWException("key","dummy");
            // Always looks in VWException's own bundle, whatever subclass defines the key. A
            // missing key throws MissingResourceException, which is caught and turned into "".
            PropertyResourceBundle localPrb = getResourceBundle(vwExceptionClass == null ? (vwExceptionClass = classForName("filenet.vw.api.VWException")) : vwExceptionClass);
        	if (localPrb != null) {
                result = localPrb.getString(theKey);
    	    }
            localPrb = null;
        }
        catch (Exception ex) {
        	; // nothing to report ; just swallow ex; empty string returned
    	}
        if (result == null)
            result = "";
        return result;
    }	

    /**
     * Use the specified locale to find a URL of a resource bundle.
     * This assumes a bundle exists in the same directory as this class, so we
     * search language and country, then language, then en_US.
     * @param thisClass the class whose locations we search for resources
     * @param locale requested locale
     * @return URL of desired class, or null
     */
    static private URL getResourceURL(Class thisClass, Locale locale)
    {	
        // We do not fall back to parent locales.
        // Instead we assume that this bundle is available only in the
        // same directory as this class.

        URL choice = thisClass.getResource("VWExceptions_" + locale.getLanguage() + "_" + locale.getCountry());
        if (choice == null)
	    	choice = thisClass.getResource("VWExceptions_" + locale.getLanguage());
		// fall back to the en_US bundle
	    if (choice == null)
	    	choice = thisClass.getResource("VWExceptions_en_US");

		return choice;
     }
   
    /**
     * Use the specified locale and class to create an identifier string
      * Used by localized exception mechanism.
     * @param theClass Class of the exception we're dealing with.
     * @param theLocale Locale--language, country, variant.
     * @return A string consisting of theLocale.toString(), a colon, followed
     *         directly by theClass.getName().
     */
     static private String getKeyName(Class theClass, Locale theLocale)
    {
	 	// Locale.toString includes the variant, so variant locales get their own cache entries
	 	// even though getResourceURL ignores the variant.
	 	return theLocale.toString() + ":" + theClass.getName();
    }

    /**
     * Retrieves the resource bundle for the user context locale, or the
     * default locale if there is no user context.
     * Used by localized exception mechanism.
     * @param theClass Class of the exception we're dealing with.
     * @return The resource bundle for the locale and class, or null.
     */
    static protected PropertyResourceBundle getResourceBundle(Class theClass) throws IOException

    {
    	if (theClass == null)
    		return null;
	    // The check of the cache and the load run as one step, so two threads cannot both load the
	    // same bundle.
	    synchronized (synchObject)
	    {
            Locale locale;
            UserContextInfo uci = UserContextInfo.get();

        	// Without a user context the JVM default locale is used.
        	if (uci == null)
        	{
        		locale = Locale.getDefault();
        	}
        	else
        	{
        		locale = uci.getLocale();
            }
	
	    	String langCntry = getKeyName(theClass,locale);
	    	PropertyResourceBundle prb = (PropertyResourceBundle)propBundleHashTable.get(langCntry);

		    if (prb == null)
		    {
		    	URL choice = null;
                boolean fromVWException = false;
                
		    	choice = getResourceURL(theClass, locale);

		    	// A subclass with no bundle of its own falls back to VWException's bundle: first
		    	// from the cache, otherwise loaded by URL.
		    	if (choice == null && theClass != (vwExceptionClass == null ? (vwExceptionClass = classForName("filenet.vw.api.VWException")) : vwExceptionClass)) {
			    	// fall back to the bundle of VWException itself
		    		prb = (PropertyResourceBundle)propBundleHashTable.get(getKeyName(vwExceptionClass == null ? (vwExceptionClass = classForName("filenet.vw.api.VWException")) : vwExceptionClass,locale));
		    		if (prb == null) {		    		
		                choice = getResourceURL(vwExceptionClass == null ? (vwExceptionClass = classForName("filenet.vw.api.VWException")) : vwExceptionClass, locale);
		                fromVWException = true;
		            }
		    	}

		    	InputStream in = null;
                
    			if (choice != null) {			    	
    			    try
		    		{
				        in = choice.openStream();
				        prb = new PropertyResourceBundle(in);
				        
				        // Cached under the requesting class's key; when the bundle came from
				        // VWException's files it is also cached under VWException's key.
				        propBundleHashTable.put(langCntry, prb);

                        if (fromVWException) {
				        	// also put it under the exception key
                            propBundleHashTable.put(getKeyName(vwExceptionClass == null ? (vwExceptionClass = classForName("filenet.vw.api.VWException")) : vwExceptionClass, locale), prb);       
                        }
				    } catch (Exception llEx)
		    		{
				        // ignore (Java Exception on missing file)
				    } finally {
                        try {
                            if (in != null)
                                in.close();
                            in = null;
                        } catch (Exception closeEx) {
                            // swallow close failure
                        }
        			}
    			}
		    }

		    // Null when no bundle file was found or reading it failed.
		    return prb;
	    }
    }

    /**
     * Overrides Throwable.getLocalizedMessage().  Allows for localized messages
     * using the VW default mechanism (@see filenet.vw.api.VWException#getStringFromKey(String)).
     * @return localized exception for default locale
     */
    public String getLocalizedMessage()
    {
		return toString();
    }
    
    // ============= static methods for a complete chain description ============
    
    /**
     * Get the actual cause, or else finally just this instance,
     * to describe the true error that occurred.  Any exception reached
     * is a valid result; null will result only in case of null param.
     * Note: this works on the basis of comparing and presuming the
     * default "root" cause is set to itself, so some extraordinary 
     * subclasses might break it.
     * 
     * @param t Exception to trace for real cause
     * @return Real cause of t, or last non-null-cause exception in chain.
     */
    public static Throwable getRealCause(Throwable t) {
    	// Follows getCause until it is null or points to itself. For A caused by B caused by C
    	// this returns C; with no cause it returns t.
    	Throwable c = (t == null ? null : t.getCause());
    	if (c != null && c != t) {
    		return getRealCause(c);
    	}
    	return t;
    }
    /**
     * Describe exception by chaining causes.
     * Unless the passed-in exception is a <code>NullPointerException</code>,
     * only compute its description and the description of its
     * root cause (if and only if a proper cause exists); otherwise
     * print stack traces (to some maximum depth) with the descriptions.
     * 
     * @param t The throwable to describe.
     * @return Description concatenating localized descriptions
     *         with line feeds and (possibly) text data noting which is
     *         the root cause.
     */
    public static String DescribeThrowableAndItsCause(Throwable t)
    {
		StringWriter sWriter = new StringWriter(1024);
		PrintWriter out = new PrintWriter(sWriter);

        out.println(t.getLocalizedMessage());
        // The message line already written is discarded. The stack-frame version writes it again,
        // and with maxFrames 0 it prints up to MAX_STACK_FRAMES frames.
        if (t instanceof NullPointerException) {
        	return DescribeThrowableAndItsCauseWithStackFrames(t, 0); 
        }
    	Throwable realCause = getRealCause(t);
        if (realCause != null && realCause != t) {
	        out.println(rootCauseString);
		    out.println(realCause.getLocalizedMessage());
        } 
        return sWriter.getBuffer().toString();
    }
    /**
     * Describe exception by chaining causes by printing a complete
     * stack trace with all causes and all added data in its description. 
     * @param t The throwable to describe.
     * @return Complete stack trace as a string, with all causes, including data strings, noted.
     */
    public static String DescribeThrowableCompletely(Throwable t)
    {
		StringWriter sWriter = new StringWriter(1024);
		PrintWriter out = new PrintWriter(sWriter);
        t.printStackTrace(out);
		return sWriter.getBuffer().toString();
    }

    /**
	 * Describes an exception and its root cause with a limit on
	 * the number of stack frames to print for each of them.
	 * The limit is the larger of maxFrames and the configured maximum
	 * number of stack frames.
	 * 
	 * @param t The throwable to describe.
	 * @param maxFrames The requested number of stack frames to show per exception.
	 * @return Description concatenating localized descriptions
	 *         and stack traces with line feeds and (possibly) text data
	 *         noting which is the root cause.
	 */
	public static String DescribeThrowableAndItsCauseWithStackFrames(Throwable t, int maxFrames)
	{
		StringWriter sWriter = new StringWriter(1024);
		PrintWriter out = new PrintWriter(sWriter);
		
        out.println(t.getLocalizedMessage());
        StackTraceElement []trace = t.getStackTrace();
        // The larger of the request and the configured limit, capped by the trace length. With the
        // limit at 10: a request of 3 on a 25-frame trace prints 10; a request of 30 on a 4-frame
        // trace prints 4.
        int printMaxFrames = Math.min(Math.max(maxFrames, MAX_STACK_FRAMES), trace == null ? 0 : trace.length);
        for (int i = 0; i < printMaxFrames; i++) {
            out.println(stackFrameAtString + trace[i]);
        }

        Throwable realCause = getRealCause(t);
        // Only the outermost exception and the deepest cause are printed; intermediate causes are
        // skipped.
        if (realCause != null && realCause != t) {
	        out.println(rootCauseString);
		    out.println(realCause.getLocalizedMessage());
		    StackTraceElement []realCauseTrace = realCause.getStackTrace();
	        printMaxFrames = Math.min(Math.max(maxFrames, MAX_STACK_FRAMES), realCauseTrace == null ? 0 : realCauseTrace.length);
	        for (int i = 0; i < printMaxFrames; i++) {
	            out.println(stackFrameAtString + realCauseTrace[i]);
	        }
        } 
        return sWriter.getBuffer().toString();
	}
    
	/**
	 * @param classname the class name for which we want a class semantics
	 * @return The desired class, if findable at runtime, or throws NoClassDefFoundError chained by the ClassNotFoundException
	 */
    static Class classForName(String classname) 
    {
        try {
            return Class.forName(classname);
        }
        catch (ClassNotFoundException ex) {
            // Turns the checked ClassNotFoundException into an Error so callers need no catch
            // block, and keeps it as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }    
}
