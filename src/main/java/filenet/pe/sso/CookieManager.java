/*
 * Keeps HTTP cookies in memory, grouped by a domain taken from the request host, and uses them to
 * carry single sign-on session cookies through HTTP redirect chains. Cookie strings and Set-Cookie
 * values are parsed into one attribute map per cookie in an instance's store. getCookie then joins
 * the entries whose path matches and whose expiry has not passed into a Cookie request header
 * value. The static entry points each build a fresh CookieManager and seed it from an existing
 * cookie string, the browser page's cookies or a request's headers. They then either merge new
 * Set-Cookie values (mergeCookies) or follow redirects by hand from a target URL (SM_KLUDGE), and
 * finally read the resulting Cookie value back. For a connection, setCookies must run before the
 * connection connects.
 */
package filenet.pe.sso;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;

import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import netscape.javascript.JSObject;

import org.apache.soap.util.net.HTTPUtils;

public class CookieManager {

	private static final String SMIDENTITY = "SMIDENTITY";
	private static final String SMSESSION = "SMSESSION";
	private static final String JSESSIONID = "JSESSIONID";
	private static Logger		logger			= Logger.getLogger("filenet.pe.sso");
	private static final String m_className		= "CookieManager";
	
    /**
     * Maps domain string to a map of cookie name to cookie map; each cookie map holds the cookie's
     * own name and value plus its lowercased attribute names and values.
     */
    private Map store = new HashMap();

    private static final String SET_COOKIE = "Set-Cookie";
    private static final String COOKIE_VALUE_DELIMITER = ";";
    private static final String PATH = "path";
    private static final String EXPIRES = "expires";
    private static final String DATE_FORMAT = "EEE, dd-MMM-yyyy hh:mm:ss z";
    private static final String SET_COOKIE_SEPARATOR = "; ";
    private static final String COOKIE = "Cookie";

    private static final char NAME_VALUE_SEPARATOR = '=';
    private static final char DOT = '.';

    /**
     * Uses the US locale so English day and month abbreviations in expires values parse whatever
     * the default locale is.
     */
    private DateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.US);


    /**
     * Parses one cookie string split on ';', either a Set-Cookie value or a plain "name=value"
     * piece, into a new map and files it in domainStore under the cookie name.
     */
    private void createCookiefromSetCookieHeader(Map domainStore, String setCookieValue) {
    	
    	final String m_method = "createCookieFromSetCookieHeader"; 
    	
        Map cookie = new HashMap();
        
        StringTokenizer st = new StringTokenizer(setCookieValue, COOKIE_VALUE_DELIMITER);
        
        if (logger.isFinest())
        	logger.finest(m_className, "createCookieFromSetCookieHeader",  "IN:" + setCookieValue);

        // the specification dictates that the first name/value pair
        // in the string is the cookie name and value, so let's handle
        // them as a special case: 
        
        if (st.hasMoreTokens()) 
        {
            String token  = st.nextToken();
            // If the first piece has no '=', the whole string is ignored and nothing is stored.
            if (token.indexOf( '=' ) < 0)
            	return; //error
            String name  = token.substring( 0, token.indexOf( '=' ) );
            if (name == null) 
            	return; //error
            name = name.trim();
            // The value is everything after the first '=' and is not trimmed, so "a=b=c" gives
            // name "a" and value "b=c".
            String value = token.substring( token.indexOf( '=' ) + 1, token.length() );
            // Putting under the same name replaces the earlier cookie together with its old path
            // and expires; this is how merging overwrites old values.
            domainStore.put( name, cookie );
            cookie.put(name, value) ;
            if (logger.isFinest())
            	logger.finest(m_className, m_method, "SET1:" + name + "=" + value);
        }

        // the rest are treated as name/value pairs
        while (st.hasMoreTokens()) 
        {

            String token = st.nextToken();
            if (token.indexOf( '=' ) < 0)
            	continue; // attribute without a value, e.g. "secure"
            // Lowercasing lets "Path" or "Expires" match the PATH and EXPIRES lookups in
            // getCookie; the domain attribute is stored too but is never read.
            String name  = token.substring( 0, token.indexOf( '=' ) ).toLowerCase();
            if (name == null) 
            	continue;
            name = name.trim();	// or match will fail e.g. "expires"
            String value = token.substring( token.indexOf( '=' ) + 1, token.length() );
            cookie.put( name, value );
            if (logger.isFinest())
            	logger.finest(m_className, m_method, "SET2:" + name + "=" + value);
        }
		if (logger.isLoggable(Level.FINEST)) 
		{
			logger.finest(m_className, m_method,  cookie.toString());
		}
    }
    


    /**
     *  store cookies from web response
     */
    public void storeCookies(URLConnection conn) throws IOException {
    	final String m_method = "storeCookies"; 
    	
		if (logger.isFinest())
			logger.entering(m_className, m_method);
		
        // All Set-Cookie headers are filed under the domain of the connection's own URL, whatever
        // domain attribute they carry.
        Map domainStore = getDomainStore(conn.getURL());

        String headerName=null;
        // Starts at index 1 because for HTTP connections index 0 can be the status line, which has
        // no key; the loop ends at the first index without a key.
        for (int i=1; (headerName = conn.getHeaderFieldKey(i))!=null; i++) 
        {
            if (headerName.equalsIgnoreCase(SET_COOKIE)) 
            	createCookiefromSetCookieHeader(domainStore, conn.getHeaderField(i));
        }

		if (logger.isFinest())
			logger.exiting(m_className, m_method);
    }
    


    /**
     * Creates the domain's map on first use, so any store or merge call for a URL makes getCookie
     * return a string, possibly empty, instead of null.
     */
    private Map getDomainStore(URL url) 
    {
        String domain = getDomainFromHost(url.getHost());
        Map domainStore;
        if (store.containsKey(domain)) 
        {
            domainStore = (Map) store.get(domain);
        } 
        else 
        {
        	if (logger.isFinest())
        		logger.finest(m_className, "getDomainStore", "URL:" + url.toString() + 
        				"Creating new domain store..");
        	
            domainStore = new HashMap();
            store.put(domain, domainStore);
        }
        return domainStore;
    }
    

    /**
     *  store cookies from a <tt>Vector</tt> of web response headers
     */
    public void storeCookiesFromSetCookieHeaders(URL url, Vector setCookieHeaders) {
        // Every element must be a String; all are filed under the url's domain.
        Map domainStore = getDomainStore(url);
        
        for (Iterator valIter = setCookieHeaders.iterator(); valIter.hasNext(); ) 
        {
            createCookiefromSetCookieHeader(domainStore, 
            		(String)valIter.next());
       	}
    }

    /**
     *  Merges new cookies into an old cookie header value.
     */
    public static String mergeCookies(URL url, String oldCookie, String[] newCookies)
    {
    	final String m_method = "mergeCookies:" + url; 
   	
    	if (logger.isFinest())
    		logger.finest(m_className, m_method, "oldCookie=" + oldCookie + ", newCookies=" + Logger.asString(newCookies));

    	String res;
    	
        try
        {
            // A fresh instance per call keeps calls independent. Old pieces are stored first so a
            // new cookie with the same name replaces them. Example: old "SMSESSION=x;
            // JSESSIONID=y" plus new "SMSESSION=z; path=/" gives SMSESSION=z and JSESSIONID=y.
            CookieManager cookieManager = new CookieManager();
            cookieManager.storeCookies(url, oldCookie == null ? null : oldCookie.split(";"));
            cookieManager.mergeMyCookies(url, newCookies);

            res = cookieManager.getCookie(url);
        }
        catch(Exception e)
        {
        	// Any failure returns the very same oldCookie reference; for example, a null url
        	// always ends here through getCookie. checkSMCookiesForRequestResponseHeaders relies
        	// on that reference to detect no change.
        	res = oldCookie;
        }
        
        if (logger.isFinest())
        	logger.finest(m_className, m_method, "Returning:" + res);
        
        return res;
    }
    
    /** 
     *  Merges new cookies into the store.
     *  
     */
    protected void mergeMyCookies(URL url, String[] newCookies) 
    {
		// A null or empty array changes nothing and creates no domain map.
		int nNewCookies = (newCookies==null ? 0 : newCookies.length);

		if (nNewCookies == 0)
			return;
		
        Map domainStore = getDomainStore(url);

        //Each newCookie is like a Set-Cookie header value, so continue
        //to use the logic to create cookies based on header values.
        for (int i=0; i<nNewCookies; i++)
        {
            // Trimming strips the space left after a split on ',' and keeps trailing blanks out of
            // the last attribute value.
            createCookiefromSetCookieHeader(domainStore, newCookies[i].trim());
        }
    }

    private void storeCookies(URL url, String[] cookies) {
    
    	// Returns before getDomainStore, which would dereference the URL.
    	if(url == null) {
    		return;
    	}
    	Map domainStore = getDomainStore(url);
    	// The domain map is created before the emptiness check, so even with no cookies getCookie
    	// later returns "" rather than null.
    	int nCookies = (cookies==null ? 0 : cookies.length);

		if (nCookies == 0)
			return;
        
        for (int i=0; i<nCookies; i++) 
        	createCookiefromSetCookieHeader(domainStore, cookies[i]);
    }

    /**
     * Returns a string be used to set the Cookie header.
     * @param url  The destination URL for which cookies should be returned.
     * @return A string to be used to set the Cookie header, or null if no cookies are stored for the domain.
     */
    public String getCookie(URL url) 
    {
        // Looks up cookies by the same stripped domain used when storing, so cookies stored for
        // a.sso.example are also returned for b.sso.example.
        String domain = getDomainFromHost(url.getHost());
        String path = url.getPath();

        Map domainStore = (Map)store.get(domain);
        // null only when nothing has been stored or merged for this domain in this instance.
        if (domainStore == null) return null;
        StringBuffer cookieStringBuffer = new StringBuffer();
        Iterator cookieNames = domainStore.keySet().iterator();
        while(cookieNames.hasNext()) 
        {
            String cookieName = (String)cookieNames.next();

            Map cookie = (Map)domainStore.get(cookieName);
            // check cookie to ensure path matches and it has not expired
            
            if (comparePaths((String)cookie.get(PATH), path) &&
            	isNotExpired((String)cookie.get(EXPIRES)))
            {
                // Output order follows HashMap iteration, not the order the cookies arrived in.
                cookieStringBuffer.append(cookieName);
                cookieStringBuffer.append("=");
                cookieStringBuffer.append((String)cookie.get(cookieName));
                if (cookieNames.hasNext()) cookieStringBuffer.append(SET_COOKIE_SEPARATOR);
            }
        }
        return cookieStringBuffer.toString();
    }

    public void setCookies(URLConnection conn) throws IOException 
    {
    	final String m_method = "setCookies(URLConnection)"; 
    	
    	try 
    	{
	    	// Takes cookies for the connection's own URL. setRequestProperty is rejected once the
	    	// connection has connected, so this must run before anything that connects it.
	    	String myCookie = getCookie(conn.getURL());
			if (logger.isLoggable(Level.FINEST))
				logger.finest(m_className, m_method,"Setting Cookie " + myCookie);
	
	    	conn.setRequestProperty("Cookie", myCookie);
    	}
		catch (IllegalStateException ise)
		{
			// The IllegalStateException is rethrown as IOException, the only checked exception the
			// method declares.
			throw new IOException("Illegal State! Cookies cannot be set on a URLConnection that is already connected. Only call setCookies(java.net.URLConnection) AFTER calling java.net.URLConnection.connect().");
		}
        
    }

    

    /**
     *  Strips a host name of its left component, leaving only the domain name.  For
     *  example calling this method with <tt>"host.sub.example"</tt> would
     *  return <tt>"sub.example"</tt>.
     */
    private String getDomainFromHost(String host) 
    {
    	String res;
        // More than one dot drops the first label: "host.sub.example" gives "sub.example". One dot
        // or none leaves the host as is: "sso.example" and "localhost" stay unchanged.
        if (host.indexOf(DOT) != host.lastIndexOf(DOT)) 
        	res = host.substring(host.indexOf(DOT) + 1 );
        else
        	res = host;
        
        res = res.trim();
        
        if (logger.isFinest())
        	logger.finest(m_className, "getDomainFromHost", host + "," + res);
        
        return res;

    }


    /**
     *  Check the expires header, probably should do more checking than simply the dates, one
     *  reason that dates may not match up is that client's have dates (calendar clocks) set 
     *  in the past or future
     */
    private boolean isNotExpired(String cookieExpires) 
    {
		// Cookies without an expires attribute are kept.
		if (cookieExpires == null) return true;
		Date now = new Date();
		try {
			// An expiry equal to the current instant still counts as not expired.
			return (now.compareTo(dateFormat.parse(cookieExpires)) <= 0);
		}
		catch(ParseException pe) {
			pe.printStackTrace();
			// An expires value that does not fit DATE_FORMAT makes the cookie count as expired, so
			// it is not sent.
			return false;
		}
    }


    /**
     *  Ensure that a cookie from the <tt>Set-Cookie</tt> will be applicable to a
     *  particular uri and should be sent along in the request.
     */
    private boolean comparePaths(String cookiePath, String targetPath) {
        // Matches by character prefix: cookie path "/Work" matches target
        // "/Workplace/vwsoaprouter", and a null or "/" path matches every target.
        if (cookiePath == null) {
            return true;
        } else if (cookiePath.equals("/")) {
            return true;
        } else if (targetPath.regionMatches(0, cookiePath, 0, cookiePath.length())) {
            return true;
        } else {
            return false;
        }
        
    }

    public String toString() {
        return store.toString();
    }
    
	/**
	 * Requests s with the cookies stored for its domain and stores the cookies the reply sets. On
	 * a 302 it calls itself on the Location URL with count raised by one. Otherwise it reads the
	 * body and throws VWException unless the response text holds the expected marker. Body
	 * characters also go to resBuf when it is non-null.
	 */
	private static void SM_KLUDGE( String s, CookieManager TheCookieManager, int count, StringBuffer resBuf ) throws Exception 
	{
        InputStream in;
        Reader r;
        
    	String m_method = "SM_KLUDGE:";

		if (s == null)
			return;
		
		logger.entering(m_className, m_method);

		try
		{
	        URL u = new URL(s);
			
	        m_method += u.getPath();
        	
	        StringBuffer buf = new StringBuffer();
	
	        HttpURLConnection uc = (HttpURLConnection)u.openConnection();
	        // Redirects are followed by hand so each hop's Set-Cookie headers reach the manager
	        // and its cookies go out with the next request.
	        uc.setInstanceFollowRedirects(false);
	
	        //add cookies from TheCookieManager
	        TheCookieManager.setCookies(uc);
		
	        // getResponseCode connects the connection, which is why setCookies is called before
	        // it.
	        int code = uc.getResponseCode();
	        String location = null;
	        String response = uc.getResponseMessage();

	        // buf gathers status line, headers and body only for the marker search and the log and
	        // exception text.
	        buf.append("HTTP/1.x ").append(code).append(" ").append(response);
	
	        Vector setCookieHeaders = new Vector();
	        
			for (int j = 1; ; j++) 
			{
				String header = uc.getHeaderField(j);
				String key = uc.getHeaderFieldKey(j);
			
				// Stops at the first index lacking either a key or a value.
				if ((header==null) || (key==null)) break;
			
				if ((code==302) && key.equalsIgnoreCase("location"))
					location = header;
				
				if (key.equalsIgnoreCase("Set-Cookie")) 
					setCookieHeaders.add(header);
				
				buf.append(key).append(": ").append(header).append("\n");
		    }
		
			// Stored under this hop's domain, so a redirect to another domain sends only the
			// cookies held for that domain.
			TheCookieManager.storeCookiesFromSetCookieHeaders(u, setCookieHeaders); //stores from set-cookie headers
			
			if (code==302) 
			{
				if (logger.isLoggable(Level.FINEST))
					logger.finest(m_className, m_method,"====== Redirecting to " + location);
	
			    // count starts at 0 in both callers. Calls with count 0 to 19 may redirect, so 20
			    // redirects are followed and the 21st 302 throws.
			    if ((++count) > 20 ) {
					logger.severe(m_className, m_method, "Too many redirections!!!");
					throw new VWException ("filenet.pe.sso.CookieManager.TooManyRedirectionsPossibleTimeout",
							"Too many redirections!! (>20). Timeout detected.  Please close the applets and retry the link.");
			    }
				if (logger.isFinest())
					logger.finest(m_className, m_method, "FOLLOWING REDIRECTION..." + count );
				// A 302 without a Location header passes null, and the call returns at once with
				// no content check.
				SM_KLUDGE(location, TheCookieManager, count, resBuf);
				if (logger.isFinest())
					logger.finest(m_className, m_method, "DONE FOLLOWING REDIRECTION..." + count);
			    // A 302 hop returns before reading its body, so resBuf receives only the final
			    // response's body.
			    return;
			}
	    
    		in = new BufferedInputStream( uc.getInputStream() );
    		r = new InputStreamReader(in);
    
    		int c;
    		// Reads one character at a time with the platform default charset.
    		while ((c = r.read()) != -1)
    		{
    			buf.append((char)c);
            	if (resBuf != null)
            		resBuf.append((char)c);
        	}
	    
			String contents = buf.toString();
			
	    	// The marker is searched in buf, which holds the status line and headers as well as
	    	// the body.
	    	if (contents.indexOf("FILENET P8 BPM RESPONDED OK") == -1)
	    	{
				if (logger.isLoggable(Level.FINEST))
					logger.finest(m_className, m_method, "======== CANNOT REACH IT!!! ---\nContents=" + contents);
				throw new VWException("filenet.pe.sso.CookieManager.UnrecognizableContents","Cannot reach the service.  Unrecognizable Contents: {0}", contents);
	    	}
			if (logger.isLoggable(Level.FINEST))
				logger.finest(m_className, m_method, "OKOKOKOKOK\n" + contents);

	        return;
		}
		finally 
		{
			// Runs on normal and exceptional exits alike.
			logger.exiting(m_className, m_method);
		}
	}
    
    
	/**
	 * Seeds a fresh manager with the ';'-separated cookie string under sendTo's domain and follows
	 * sendTo's redirect chain. It then returns the cookies now held for sendTo's domain, old ones
	 * replaced by any of the same name set along the way. A null cookie returns null without any
	 * request.
	 */
	public static String checkSMCookies( String cookie, URL sendTo, StringBuffer resBuf) throws VWException
	{
		if (cookie == null)
			return cookie;
		String m_method = "checkSMCookies:" + sendTo + "," + cookie;
		try
		{
			if (logger.isLoggable(Level.FINEST))
				logger.finest(m_className, m_method, "------------------------");

			CookieManager	TheCookieManager = new CookieManager();

			TheCookieManager.storeCookies(sendTo,cookie.split(";") );
		
			if (logger.isFinest())
				logger.finest(m_className, m_method, "Calling SM_KLUDGE");
			SM_KLUDGE(sendTo.toString(), TheCookieManager, 0, resBuf);
			if (logger.isFinest())
				logger.finest(m_className, m_method, "Done Calling SM_KLUDGE");

			cookie = TheCookieManager.getCookie(sendTo);
			
			if (logger.isLoggable(Level.FINEST))
		        logger.finest(m_className, m_method, "-----------RETURNING COOKIE=" + cookie);
		} catch (Throwable t)
		{
			logger.throwing(m_className, m_method, t);
			// Every failure, a VWException from SM_KLUDGE included, is wrapped in a new
			// VWException.
			throw new VWException(t);
		}

        return cookie;
    }
	
	
	/**
	 * Calls a page JavaScript function named getDocumentCookies with no arguments through the
	 * applet's window. Any non-string result or any Throwable yields null.
	 */
	private static String getDocumentCookies(Applet m_applet) {
		String m_method = "getDocumentCookies";
		try 
		{
		
          	// Get Document cookie
            String[] params = new String[0];
            String jsFunction = "getDocumentCookies";
            JSObject window = JSObject.getWindow(m_applet);
            Object retVal = window.call(jsFunction, params);
            
            // Only a string result is usable
            if ( !(retVal instanceof String) )
            	return null;
            
            return (String) retVal;
		}
		catch (Throwable t)
		{
            logger.throwing(m_className, "getDocumentCookies", t);
            return null;
		}
	}
	
    /**
     * Calls a page JavaScript function named getCookie with cookieName as its only argument; a
     * non-string result or any Throwable yields null.
     */
    private static String getJavaScriptCookie(Applet m_applet, String cookieName) {
        String m_method = "getCookie";
        try {
            // Invoke JS function
            String params[] = {cookieName};
            String jsFunction = "getCookie";
            JSObject window = JSObject.getWindow(m_applet);
            Object retVal = window.call(jsFunction, params);
            
            if ( !(retVal instanceof String) )
            	return null;
            
            return (String) retVal;
        }
        catch (Throwable t) {
            logger.throwing(m_className, "getCookie", t);
            return null;
        }
    }

	
    /**
     * Sends the browser page's cookies to the vwsoaprouter URL, follows its redirect chain and
     * returns the cookies then held for that URL's domain. It returns null when the page has no
     * cookies or when any step fails, despite the throws clause.
     */
    public static String checkSMCookiesForApplet(final Applet applet, 
			final String requestInfo) throws Throwable   
    {
    	final String m_method = "checkSMCookiesForApplet";
		
        try {
            if (logger.isLoggable(Level.FINEST))
                logger.finest(m_className, "checkSMCookiesForApplet", "------------------------");

            final URL vwSoapRouterURL = new URL(applet.getParameter("baseURL") + "vwsoaprouter");

            CookieManager    TheCookieManager = new CookieManager();

            String[] cookies = new String[0];
            String documentCookies =  getDocumentCookies(applet);
            if (documentCookies == null || documentCookies.length() <= 0)
			     return null;
            		
            documentCookies.replace(',', ';');          // result not used; cookies are split on ';' only
            cookies = documentCookies.split(";");
            
            if (logger.isLoggable(Level.FINEST))
            	logger.finest(m_className, "checkSMCookiesForApplet", "Retrieved cookies from browser = " + Logger.asString(cookies));

    		TheCookieManager.storeCookies(vwSoapRouterURL, cookies);
			
			if (logger.isFinest())
				logger.finest(m_className, "checkSMCookiesForApplet", "Calling SM_KLUDGE");

			// A throwaway buffer, so the final response body is discarded.
			SM_KLUDGE(vwSoapRouterURL.toString(), TheCookieManager, 0, new StringBuffer());

			if (logger.isFinest())
				logger.finest(m_className, "checkSMCookiesForApplet", "Done Calling SM_KLUDGE");

			String myCookie = TheCookieManager.getCookie(vwSoapRouterURL);
                    			
			if (logger.isLoggable(Level.FINEST))
				logger.finest(m_className, "checkSMCookiesForApplet", 
						"----------RETURNING COOKIE=" + myCookie);

        	return myCookie;
        } catch (Throwable t) 
        {
			if (logger.isLoggable(Level.FINEST)) {
				logger.finest(m_className, "checkSMCookiesForApplet", 
									"IGNORE exception:" + t.getLocalizedMessage());
				logger.throwing(m_className, "checkSMCookiesForApplet",t);
			}
        	return null;
        }
    }



	////////////
	//Logging
	////////////
	//TODO: See if can just use top-level logging
    protected static Logger HTTPLogger = Logger
			.getLogger("filenet.pe.HTTP");
    
    /**
     * Read once when the class loads, so a later change to the logger's level does not switch
     * tracing on or off.
     */
    protected static boolean logHTTP = HTTPLogger.isLoggable(Level.FINEST);
    
    /**
     * Writes s to the HTTP logger only when logHTTP was true at class load.
     */
    public static void HTTPTracing(String className, String methodName, String s)
    {
    	if (logHTTP)
    		HTTPLogger.finest(className, methodName, s);
    }

    /**
     * Set-Cookie is split on each "," that starts a new name=value pair, so each piece is merged as its own cookie.
     */
    public static void checkSMCookiesForRequestResponseHeaders(URL	url, 
						  	     						  Hashtable	reqHeaders,
						  	     						  Hashtable	resHeaders,
						  	     						  String    statusCodeString
						  	     						  
						  	     						  )
    {
        // Takes the outgoing Cookie value and the incoming Set-Cookie value from the two header
        // tables.
        String  oldCookie	= HTTPUtils.getHeaderValue(reqHeaders, "Cookie");   
        String	newCookie	= HTTPUtils.getHeaderValue(resHeaders, "Set-Cookie");
    	
        String newerCookie;
    	
        if (newCookie == null)
        	newerCookie = oldCookie;
        else
        	newerCookie = CookieManager.mergeCookies(url, oldCookie, newCookie.split(",(?=\\s*[^;,=\\s]+=)"));

        // Compares references. mergeCookies hands back oldCookie itself on failure and a newly
        // built string on success, so the request header is replaced even when the text is equal.
        if (newerCookie != oldCookie)
        {
        	// Remove the old Cookie header and replace it with the new one
            HTTPUtils.removeHeader(reqHeaders, "Cookie");
            reqHeaders.put("Cookie", newerCookie);
        }
        
        // Store the cookie in the response header.
        // TODO: Is this necessary?  Maybe we need the real response.
        if (newerCookie != null)
            resHeaders.put("Cookie", newerCookie);
        // Set-Cookie is removed from the response table after its cookies have been merged.
        HTTPUtils.removeHeader(resHeaders, "Set-Cookie");
        if (logHTTP) {
			StringBuffer logBuf = new StringBuffer();
        
			logBuf.append("RESPONSE " + "Code=" + statusCodeString + "\n");
			for (Enumeration keyNames = resHeaders.keys(); keyNames.hasMoreElements();) {
				String key = (String)keyNames.nextElement();
				String value = (String)resHeaders.get(key);
			
				logBuf.append(key).append(":").append(value).append("\n");
			}
			// Logs the status code and every response header, with each value cast to String.
			HTTPLogger.finest("HTTP", "post", logBuf.toString());
        }
    }
    
    /**
     * Demonstrates mergeCookies with sample values. The printed result holds the new SMSESSION and
     * the old JSESSIONID and SMIDENTITY in HashMap order.
     */
    public static void main(String[] args)
    {
        try
        {
            
            String oldCookie = "SMSESSION=OLD_SMSESSION_PLACEHOLDER; JSESSIONID=JSESSIONID_PLACEHOLDER; SMIDENTITY=SMIDENTITY_PLACEHOLDER";
            String newCookie = "SMSESSION=NEW_SMSESSION_PLACEHOLDER; path=/; domain=.sso.example";
            String	newerCookie		= oldCookie;

            if (newCookie == null)
            	newerCookie = oldCookie;
            else
            	newerCookie = CookieManager.mergeCookies(new URL("http://appserver.sso.example:7001/Workplace/vwsoaprouter"), oldCookie, newCookie.split(","));

            System.out.println("newerCookie=" + newerCookie);
            
   		} catch (Exception e) {
  			e.printStackTrace();
  		}
    }
}
