/*
 * Collects settings for the document-management connection, either from applet parameters or from
 * command-line arguments, into one Hashtable keyed by name. Getters read that table back and fall
 * back to defaults for host, port, session directory and session pages. getProduct turns the
 * "webApp" property into a cached code of 1 or 2, which chooses those defaults and decides whether
 * getBaseURL trims the document base. Host and port also go to NTSecurity as they are read. When a
 * listener URL is known, a background thread requests it and reads the reply to the end.
 */
package filenet.vw.idm.panagon;

import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.IVWIDMFactoryProperties;
import filenet.vw.ntutil.security.NTSecurity;
import filenet.vw.toolkit.utils.IVWParameterConstants;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All setters and getters share the single Hashtable below, so a value written by either loader is
 * read back by the same getters.
 */
public class VWPanagonFactoryProperties implements IVWIDMFactoryProperties, IVWParameterConstants
{
    protected static Logger logger = Logger.getLogger("filenet.vw.idm");

    //
    // Context information for log messages
    //	 
    private final static String m_className = "VWPanagonFactoryProperties";

    /**
     * Zero means getProduct has not run yet; after that it holds 1 or 2.
     */
    private int m_product = 0;
    
    /**
     * Seeds "localhost" and port 32771 through init; no external values are read.
     */
    public VWPanagonFactoryProperties ()
    {
        init();
    }

    /**
     * Create an instance based on Applet parameters.
     *
     * @param applet an object derived from java.applet.Applet.
     */
    public VWPanagonFactoryProperties (Applet applet)
	{
		// init runs first so that applet parameters written afterwards replace the seeded host and
		// port.
		init();
		getPropertiesFromApplet(applet);
    }

    /** 
     * Get properties from a properties bag.
     *
     * @param properties	properties object
     */
    public void getPropertiesFromPropertiesBag(Properties properties)
    {
    }

    /** 
     * Create an instance based on command line arguments.
     *
     * @param args	command line arguments
     */
    public VWPanagonFactoryProperties (VWCommandLineArgs args)
    {
		// init is not called here, so the table holds only what the arguments supply, and hostName
		// is absent when no hostName argument is given.
		getPropertiesFromCommandLine(args);
    }
    

    // generic property bag for properties
    private Hashtable m_properties = new Hashtable(5);

    /**
     * A null value removes the key instead of storing it, because Hashtable rejects null values; a
     * missing parameter therefore also clears any seeded default.
     */
    public void setProperty(String name, Object value)
    {
        if (logger.isFinest())
            logger.finest(m_className, "setProperty", name + "=" + Logger.asString(value));

        if (value == null)
            m_properties.remove(name);
        else 
            m_properties.put(name, value);
    }
    
    /**
     * Values may be Strings, Integers or the Applet itself; each getter casts to the type it
     * expects.
     */
    public Object getProperty(String name)
    {
        // storing String here too
        return m_properties.get(name);
    }

    /** 
     * Get properties from Applet parameters.
     *
     * @param applet		the applet to get parameters from
     */
    public void getPropertiesFromApplet(Applet applet)
    {
		final String m_method = "getPropertiesFromApplet";
		logger.entering(m_className, m_method);

		// With a null applet nothing is read and the init defaults stay in place.
		if (applet != null) {
			// One catch covers every step below, so a failure keeps the properties already set and
			// skips the rest.
			try {

                setProperty("applet", applet);
                
                String	aeProxy	= applet.getParameter("AEProxyBaseURL");
                if (aeProxy != null) {
                    if (!aeProxy.endsWith("/"))     // ensure trailing "/"
                        aeProxy += "/";
                    setProperty("vwSoapServlet", aeProxy + "vwsoaprouter");
                }                

                setProperty("defaultRouter", applet.getParameter("defaultRouter"));
    
                String paramValue;
            
                paramValue = applet.getParameter("idmPort");
                // The local 32771 only feeds the log line below when the parameter is absent or
                // unparseable; the table then keeps the init value.
                int idmPort = 32771;
                if (paramValue != null) {
                    try	{
                        idmPort = Integer.parseInt(paramValue);
                        setProperty("idmPort", new Integer(idmPort));
                        
                        // NTSecurity gets the port only after a successful parse; a
                        // NumberFormatException or Error leaves both the table and NTSecurity as
                        // they were.
                        NTSecurity.setPort(idmPort);
                    }
                    catch (NumberFormatException | Error err) {
                    }
                }

                String baseURL = applet.getParameter("baseURL");
                if (baseURL == null)
                    // cut off intermediate directory in path
                    baseURL = getBaseURL(applet.getDocumentBase().toString().toLowerCase());
                setProperty("baseURL", baseURL);

                String hostName;
                
                String wsListenerURL = applet.getParameter("p8bpm.listener.url");
                // The default listener URL is the literal "P8BPMWSBroker" appended directly to
                // baseURL, with no separator inserted.
                if (wsListenerURL == null) {
                    if (baseURL != null)
                        wsListenerURL = baseURL + "P8BPMWSBroker";
                }
                if (wsListenerURL != null) {
                    logger.info(m_className, m_method, "p8bpm.listener.url" + "=" + wsListenerURL);
                    setProperty("p8bpm.listener.url",
                    		wsListenerURL);
                    // Starts the request on its own thread and returns without waiting for it.
                    setWSListenerProperty(wsListenerURL);
                }
                
                hostName = applet.getParameter("hostName");
                if (hostName == null)
                    hostName = getHostName(baseURL);
                
                if (hostName != null) {
                    // Only the text before the first colon is kept, so "srv:8080" becomes "srv".
                    int colonPos = hostName.indexOf(':');
                    if (colonPos != -1)
                        hostName = hostName.substring(0, colonPos);
                }
                
                // A null host removes the "localhost" seeded by init.
                setProperty("hostName", hostName);
                
                NTSecurity.setServer(hostName);
                
                if (logger.isFinest())
                    logger.finest(m_className, m_method, 
                                  "hostName = " + hostName + ", idmPort=" + idmPort);
                
                String sessDir;
                // The three optional parameters are stored only when present, so getSessDir and
                // getSessPages otherwise use their product defaults.
                sessDir = applet.getParameter("sessDir");
                if (sessDir != null)
                    setProperty("sessDir", sessDir);
                
                String sessPages;
                sessPages = applet.getParameter("sessPages");
                if (sessPages != null)
                    setProperty("sessPages", sessPages);

                String viewer;
                viewer = applet.getParameter("viewer");
                if (viewer != null)
                    setProperty("viewer", viewer);
            }
			catch (Throwable t) {
				logger.throwing(m_className, m_method, t);
			}
			finally {
				logger.exiting(m_className, m_method);
			}
		}
	}

    /** 
     * Get properties from command line arguments.
     *
     * @param args		Command line arguments.
     */
    public void getPropertiesFromCommandLine(VWCommandLineArgs args)
    {
        final String m_method = "getPropertiesFromCommandLine";
        String       router;

        // The local router value is reused below when building the auth token.
        router = args.getParameter("defaultRouter");
        setProperty("defaultRouter", router);

        String  hostName;
        hostName = args.getParameter("hostName");
        if (hostName != null) {
            int colonPos = hostName.indexOf(':');
            if (colonPos != -1)
                hostName = hostName.substring(0, colonPos);
        }
        setProperty("hostName", hostName);
        
        NTSecurity.setServer(hostName);

        int idmPort;
        
        idmPort = 32771;
        // Port, name and password share one try, so an exception skips every later step in it,
        // including the auth token; if getIntParameter throws, idmPort stays unset and
        // getIDMPortNo returns 32771.
        try	{
            idmPort = args.getIntParameter("idmPort", idmPort);
            
            setProperty("idmPort", new Integer(idmPort));
            
            NTSecurity.setPort(idmPort);
            
            String name;
            name = args.getParameter("name");

            String password;
            password = args.getParameter("password", "");

            // Router falls back to the "router" argument, then to "vwrouter"; the token is built
            // only when a name was given, with the password defaulting to "".
            if (router == null)
                router = args.getParameter("router", "vwrouter");

            // only care about name/password if one was specified
            if (name != null) {
                // Set the auth token first.
                VWIDMAuthToken.setVWSessionToken(new VWIDMAuthToken(name, password, router));
            }
        }
        catch (Exception err) {
        }

        if (logger.isFinest())
            logger.finest(m_className, m_method, "hostName = " + hostName + ", idmPort=" + idmPort);

        // Unlike the applet path, no listener URL is derived here; only an explicit argument
        // starts the background request.
        String wsListenerURL = args.getParameter("p8bpm.listener.url");
        if (wsListenerURL != null) {
            logger.info(m_className, m_method, "p8bpm.listener.url" + "=" + wsListenerURL);
            setProperty("p8bpm.listener.url",
           		wsListenerURL);
            setWSListenerProperty(wsListenerURL);
        }
        
        // No slash is appended here, so the argument must already end with "/" for "vwsoaprouter"
        // to be a separate path segment.
        String	aeProxy	= args.getParameter("AEProxyBaseURL");
        if (aeProxy != null)
            setProperty("vwSoapServlet", aeProxy + "vwsoaprouter");
    }

    /** 
     * Ask for the IDM port number.
     */
    public int getIDMPortNo()
    {
        Integer x;
        x = null;
        
        // special case: was already an int
        Object obj = m_properties.get("idmPort");
        // Accepts an Integer or a numeric String; "9000" gives 9000, while "abc", another type or
        // a missing key all give 32771.
        if (obj != null) {
            
            if (obj instanceof String) {
                // String: Parse it for an Integer
                try {
                    x = new Integer((String) obj);
                }
                catch (NumberFormatException ex) {
                    x = null; 
                }
            }
            else if (obj instanceof Integer)
                x = (Integer) obj;
        }

        if (x != null)
            return x.intValue();

        
        // else return default
		return 32771;
    }

    /**
     * Get the server name.
     */
    public String getIDMHost()
    {
        // Null when no host was set or the last value set was null.
        return (String) m_properties.get("hostName");
    }

    /**
     * Get the Base URL.
     */
    public String getBaseURL()
    {
        return (String) m_properties.get("baseURL");
    }

    /**
     * Applet parms
     */
    
    public Applet getApplet()
    {
    	return (Applet) m_properties.get("applet");
    }

    public String getViewer()
    {
    	return (String) m_properties.get("viewer");
    }

    public String getSessDir()
    {
        String    sessDir;
        
        // An explicit sessDir wins; otherwise the product chooses the directory, and since
        // getProduct only returns 1 or 2 this method never returns null.
        sessDir = (String) m_properties.get("sessDir");
        if (sessDir == null) {
            switch (getProduct()) {
            case 1:
                sessDir = "/Redist/WF_Extras/";
                break;
                    
            case 2:
                sessDir = "/eprocess/login/";
                break;
            }            
        }
        return sessDir;
    }


    private String[] m_sessPages = null;
    private static final long serialVersionUID = 464L;

    /**
     * Populate m_sessPages based on comma- or space-separated string
     */
    private void getSessPages()
    {
        // Once parsed the list is cached, so later changes to "sessPages" are ignored; a parse
        // that yields nothing leaves it null and is retried on the next call.
        if (m_sessPages != null)
            return;

        String  sessPages;
        sessPages = (String) m_properties.get("sessPages");
        if (sessPages == null) {
            switch (getProduct()) {
            case 1:
                sessPages = "SessVar.asp,SessVarAll.asp";
                break;
                    
            case 2:
                sessPages = "FnTokenVar.aspx,FnTokenLogon.aspx";
                break;
            }
        }

        if (sessPages == null)
            return;

        // Both comma and space separate entries, and StringTokenizer skips empty tokens, so
        // "a.asp, b.asp" gives two pages.
        StringTokenizer   st = new StringTokenizer(sessPages, ", ");
        Vector            v = new Vector();
        while (st.hasMoreTokens()) {
            v.add(st.nextToken());
        }

        // A value made only of separators, e.g. ", ,", yields no tokens and leaves the cache null.
        if (v.size() <= 0)
            return;

        m_sessPages = (String[]) v.toArray(new String[0]);
    }

    /**
     * The first listed page is the one for retrieving tokens; product 1 defaults to "SessVar.asp".
     */
    public String getPageToRetrieveTokens()
    {
        getSessPages();

        if (m_sessPages != null && m_sessPages.length > 0)
            return m_sessPages[0];

        return null;
    }

    /**
     * The second listed page is the one for posting a token; with only one page configured this
     * returns null.
     */
    public String getPageToPostToken()
    {
        getSessPages();

        if (m_sessPages != null && m_sessPages.length > 1)
            return m_sessPages[1];

        return null;
    }


    /**
     * Return 1 if doing 10.x stuff
     * Return 2 if doing 30.x stuff
     */
    public int getProduct()
    {
    	// Computed once: a webApp other than "WEB_WORKFLO", ignoring case, gives 2; a missing or
    	// matching value gives 1 and records "WEB_WORKFLO". getBaseURL calls this while applet
    	// parameters load, so a webApp set later does not change the cached code.
    	if (m_product == 0 ) {
			String	webApp;
	
            webApp = (String) getProperty("webApp");
            if (webApp != null
                && !webApp.equalsIgnoreCase("WEB_WORKFLO"))
            {
                m_product = 2;
            }
            else {
                m_product = 1;
                if (webApp == null)
                    setProperty("webApp", "WEB_WORKFLO");
            }
        }
    
    	return m_product;
    }

    /**
     * Initialize object
     */
    private void init()
    {
		// These are the only defaults seeded; all other keys start absent.
		setProperty("hostName", "localhost");
        setProperty("idmPort", new Integer(32771));
    }


    /**
     * getHostName
     * Get the host part of an http(s) code base -- tokenize by "/"
     */
    private String getHostName(String codeBase)
    {
        if (codeBase == null)
            return null;
    
        StringTokenizer   st = new StringTokenizer(codeBase.toLowerCase(),
                                                   "/");
    
        if (st.hasMoreTokens()) {
            String    protocol = st.nextToken();   // is http?
            
            if ((protocol.equals("http:")
                 || protocol.equals("https:"))
                && st.hasMoreTokens())
            {
                return st.nextToken();
            }
        }                
        
        return null;
    }
    
    /**
     * getBaseURL
     * For product 1, cut the code base off before "/redist/" or "/application/";
     * otherwise return the code base unchanged.
     */
    private String getBaseURL(String ASPCodeBase)
    {
        String	m_method = "getBaseURL:" + ASPCodeBase;
        
        // Product 2 and any other code return the input unchanged; product 1 cuts before the last
        // "/redist/", else the last "/application/", else returns null.
        switch (getProduct()) {
        case 1:
            try {
                StringTokenizer   st = new StringTokenizer(ASPCodeBase,
                                                           "/");
                
                // A string with no tokens, such as "", is returned unchanged by the break.
                if (!st.hasMoreTokens())
                    break;

                ASPCodeBase = ASPCodeBase.toLowerCase();
                int x = ASPCodeBase.lastIndexOf("/redist/");
                if (x == -1) {
                    x = ASPCodeBase.lastIndexOf("/application/");
                }
                if (x == -1)
                    return null;
                
                return ASPCodeBase.substring(0, x);
            } catch (Exception ex) {
                break;
            }            
            
        case 2:
            if (logger.isFinest())
                logger.finest(m_className, m_method, "Hmm, returning " + ASPCodeBase);
            break;

        default:
            break;
        }
        
        return ASPCodeBase;
    }

    private void setWSListenerProperty(final String URL)
    {
    	try {
    		final String myURL = URL;
            
    		// Runs the request on a separate thread so loading properties does not block on the
    		// network; any failure is swallowed.
    		Thread	tThread = new Thread(new Runnable() {
    			public void run()  {
    				final String m_method = "setWSListenerPropertyThread";
	
    				BufferedReader data = null;
    				try {
    					StringBuffer sb = new StringBuffer();
	
    					URL theURL = new URL(myURL);
    					URLConnection conn = theURL.openConnection();
	
    					if (logger.isFinest())
    						logger.finest(m_className, m_method,
    									  "We're connecting " + myURL);
    					conn.connect();  
    					data = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    					String line;
    					// Reads the whole reply only to consume it; lines are logged at finest
    					// level and otherwise discarded.
    					while ((line = data.readLine()) != null) {
    						if (logger.isFinest())
    							logger.finest(m_className, m_method,
    										  "Line = " + line);
    					}
    					data.close(); 
    				} catch (Throwable t) {
    				} finally {
    					// Closes the reader even when reading failed partway through.
    					if (data != null) { // quietly close the data
    						try {
    							data.close();
    						} catch (Exception e) {
    						}
    					}
    				}
    			}
    		});
	
    		tThread.start();
    	} catch (Throwable t) {
		}
    }
    
    /**
     * Each of these three methods returns a fixed keyword string; nothing in this class calls
     * them.
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   02 Nov 2007 16:07:16  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   qdang  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.23  $";
    }

}
