/*
 * Gathers workflow client settings from applet parameters, a Properties bag or command-line
 * arguments into one name-keyed Hashtable, and builds a Session from them. Each entry point first
 * stores its credential values (token, name, pw, domain or the SMCOOKIES cookie string), then
 * wraps its source in an IDMPropertySource and calls getCommonProperties. That method reads the
 * server URLs, derives the SOAP servlet and listener URLs from baseURL, picks a session id, opens
 * the Session through either a tunnel class loaded by name or ObjectFactory, records the current
 * user and loads site preferences. setProperty also copies String values into system properties. A
 * background thread started for the listener URL may later add nonSSO.listener.base.url.
 */
package filenet.vw.idm.trident;

import com.filenet.wcm.api.ObjectFactory;
import com.filenet.wcm.api.Session;
import com.filenet.wcm.api.User;
import com.filenet.wcm.apps.server.util.prefs.DefaultPrefsObjects;
import com.filenet.wcm.apps.server.util.prefs.WcmSitePrefs;

import filenet.pe.sso.CookieManager;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.IDMPropertySource;
import filenet.vw.idm.toolkit.IVWIDMFactoryProperties;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.applet.Applet;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Properties;

public class VWTridentFactoryProperties implements IVWIDMFactoryProperties
{
	/**
	 * Passed as the class tag in every logger call.
	 */
	private static final String m_class = "VWTridentFactoryProperties";
	/**
	 * Charset given to URLDecoder.decode for the sitePreferences and defaultPrefsObjects tokens.
	 */
	private static final String DEFAULT_ENCODING = "UTF-8";
	// cached
	private String[] m_currentUser = null;

	// storehouse
	private Hashtable m_properties = new Hashtable(10);

	/**
	 * Leaves the store empty; the caller fills it through one of the getPropertiesFrom methods.
	 */
	public VWTridentFactoryProperties()
	{
		init();
	}

	/**
	 * Loads from the applet at once; getPropertiesFromApplet logs and swallows failures, so the
	 * object can end up only partly filled.
	 */
	public VWTridentFactoryProperties(Applet applet)
	{
		init();
		getPropertiesFromApplet(applet);
	}

	/**
	 * Parses the arguments at once; errors are printed, not thrown.
	 */
	public VWTridentFactoryProperties(VWCommandLineArgs args)
	{
		getPropertiesFromCommandLine(args);
	}

	public void setProperty(String name, Object value)
	{			
		// Hashtable rejects null values, so a null must become a removal; the system property is
		// set to an empty string rather than cleared, e.g. a missing webServerURL leaves
		// System.getProperty("webServerURL") equal to "".
		if (value == null)
		{
			m_properties.remove(name);
			System.setProperty(name, "");
		}
		else
		{
			// add to the repository
			m_properties.put(name, value);
			// we also need to set the system property as well
			if (value instanceof String)
			{
				// Only Strings are copied to system properties; Session, Applet, WcmSitePrefs and
				// Integer values stay in the table alone.
				System.setProperty(name, (String) value);
			}
		}
	}

	public Object getProperty(String name)
	{
		// Returns null for an absent key; callers cast to the type they expect for that key.
		return m_properties.get(name);
	}

	/**
	 * Key for the cookie string read from the applet; when set it becomes the session id and makes
	 * the listener probe go through CookieManager.
	 */
	private static final String SMCOOKIES = "SMCOOKIES";
	private static final String NAME = "name";
	private static final String PW = "pw";
	private static final String DOMAIN = "domain";
	/**
	 * Application id given to both ways of creating the session.
	 */
	private static final String APPLICATION_ID = "eProcess";

	private static Logger logger = Logger.getLogger("filenet.vw.idm");

	protected void setCurrentUser(String user)
	{
		// Leaves a one-element array, the same shape as the fallback used when verification fails.
		m_currentUser = new String[] { user };
	}

	/**
	 * Verifies the session; success gives [ShortName, full name]. On any failure the array has one
	 * element: the full name if getName had already returned it, otherwise "unknown".
	 */
	protected void getCurrentUser(Session m_session)
	{
		final String m_method = "getCurrentUser";

		String longName = null;
		try
		{
			User curUser = m_session.verify();
			longName = curUser.getName();

			m_currentUser = new String[2];
			m_currentUser[0] = curUser.getPropertyStringValue("ShortName");
			m_currentUser[1] = longName;
		}
		catch (Exception e)
		{
			m_currentUser = new String[] { longName == null ? "unknown" : longName };
			if (longName != null)
			{
				m_currentUser[0] = longName;
			}
			else
			{
				m_currentUser[0] = "unknown";
			}
		}
		finally
		{
			// Runs in finally so the chosen user is logged whichever way the try ended.
			if (logger.isFinest())
				logger.finest(m_class, m_method, Logger.asString(m_currentUser));
		}
	}

	/**
	 * Probes the listener's "/sso" URL on a new thread so getCommonProperties does not wait on the
	 * network; every Throwable is swallowed, so a failure just leaves nonSSO.listener.base.url
	 * unset.
	 */
	private void setWSListenerProperty(final String URL)
	{
		try
		{
			final String myURL = URL + "/sso";
			Thread tThread = new Thread(new Runnable()
			{
				public void run()
				{
					final String m_method = "setWSListenerPropertyThread";
					BufferedReader data = null;
					try
					{
						java.net.URL theURL = new java.net.URL(myURL);
						String SMCookies = (String) getProperty(SMCOOKIES);
						if (SMCookies == null)
						{
							// Without cookies the response is read only to be logged line by line;
							// nothing is stored.
							URLConnection conn = theURL.openConnection();
							if (logger.isFinest())
							{
								logger.finest(m_class, m_method, "We're connecting " + myURL);
							}
							conn.connect();

							data = new BufferedReader(new InputStreamReader(conn.getInputStream()));

							String line = null;
							while ((line = data.readLine()) != null)
							{
								if (logger.isFinest())
								{
									logger.finest(m_class, m_method, "Line = " + line);
								}
							}
							data.close();
							data = null;
						}
						else
						{
							StringBuffer res = new StringBuffer();
							// With cookies the response text lands in res, and the value between
							// the marker and the next "]" is taken: "listener.base.url=[ abc ]"
							// yields "abc".
							CookieManager.checkSMCookies(SMCookies, theURL, res);
							String resContents = res.toString();

							final String listenerBaseURL = "listener.base.url=[";
							int i = resContents.indexOf(listenerBaseURL);
							if (i != -1)
							{
								int j = resContents.indexOf("]", i);
								if (j != -1)
								{
									String baseURL = resContents.substring(i + listenerBaseURL.length(), j).trim();
									if (logger.isFinest())
									{
										logger.finest(m_class, m_method, baseURL);
									}
									// An empty value between the brackets leaves any earlier
									// setting untouched.
									if (baseURL.length() > 0) setProperty("nonSSO.listener.base.url", baseURL);
								}
							}
						}
					}
					catch (Throwable ignore)
					{
					}
					finally
					{
						// Closes the reader when reading threw before the normal close; nulling it
						// after that close stops a second close here.
						if (data != null)
						{
							try
							{
								data.close();
								data = null;
							}
							catch (Exception e)
							{
							}
						}
					}
				}
			});
			// The thread is not joined, so the property may appear at any later time.
			tThread.start();
		}
		catch (Throwable t)
		{
		}
	}

	/**
	 * Exceptions from the reflective tunnel or from session creation propagate to the caller;
	 * properties set before the failure stay in place.
	 */
	protected void getCommonProperties(IDMPropertySource properties) throws Exception
	{
		final String m_method = "getCommonProperties";

		String s = properties.getProperty("defaultRouter");
		if (s != null)
		{
			setProperty("defaultRouter", s);
		}

		// read in the server URLs
		//
		String webServerURL = null;
		String uploadURL = null;
		String downloadURL = null;

		webServerURL = properties.getProperty("webServerURL");
		logger.info(m_class, m_method, "webServerURL=" + (webServerURL == null ? "NULL" : webServerURL));
		// Stored even when null, which removes any earlier value and sets the system property to
		// "".
		setProperty("webServerURL", webServerURL);

		uploadURL = properties.getProperty("webServerUploadURL");
		logger.info(m_class, m_method, "webServerUploadURL=" + (uploadURL == null ? "NULL" : uploadURL));
		setProperty("webServerUploadURL", uploadURL);

		downloadURL = properties.getProperty("webServerDownloadURL");
		logger.info(m_class, m_method, "webServerDownloadURL=" + (downloadURL == null ? "NULL" : downloadURL));
		setProperty("webServerDownloadURL", downloadURL);

		// Support the session tunnel URL.
		// -------------------------------
		String sessionTunnelURL = properties.getProperty("sessionTunnelURL");
		logger.info(m_class, m_method, "sessionTunnelURL=" + (sessionTunnelURL == null ? "NULL" : sessionTunnelURL));
		setProperty("sessionTunnelURL", sessionTunnelURL);

		// Should be the baseURL of the webapp.
		// ------------------------------------
		String baseURL = properties.getProperty("baseURL");
		logger.info(m_class, m_method, "baseURL=" + (baseURL == null ? "NULL" : baseURL));
		if (baseURL != null)
		{
			setProperty("baseURL", baseURL);

			// For P8BPM SOAP API Service.
			// ---------------------------
			String vwSoapServletURL = baseURL + "vwsoaprouter";
			// baseURL is joined with no separator, so "ctx/" gives "ctx/vwsoaprouter" while "ctx"
			// gives "ctxvwsoaprouter".
			logger.info(m_class, m_method, "vwSoapServlet=" + (vwSoapServletURL == null ? "NULL" : vwSoapServletURL));
			setProperty("vwSoapServlet", vwSoapServletURL);
		}

		String wsListenerURL;
		wsListenerURL = properties.getProperty("p8bpm.listener.url");
		// An explicit listener URL wins; with neither it nor baseURL no listener URL is stored and
		// no probe thread starts.
		if (wsListenerURL == null && baseURL != null) wsListenerURL = baseURL + "P8BPMWSBroker";
		if (wsListenerURL != null)
		{
			logger.info(m_class, m_method, "p8bpm.listener.url=" + wsListenerURL);
			setProperty("p8bpm.listener.url", wsListenerURL);

			setWSListenerProperty( wsListenerURL );
		}

		// Prefer previously cached SM cookies as the session id, otherwise fall back
		// to the request information or the sessionId parameter.
		String sessionId = null;
		sessionId = (String) getProperty(SMCOOKIES);
		if (sessionId == null)
		{
			String requestInformation = properties.getProperty("requestInformation");
			logger.info(m_class, m_method, "requestInformation=" + (requestInformation == null ? "NULL" : "****"));
			sessionId = requestInformation != null ? requestInformation : properties.getProperty("sessionId");
		}
		// Commas become semicolons, so "a=1,b=2 " becomes "a=1;b=2", the form split for the tunnel
		// and sent as a Cookie header otherwise.
		if (sessionId != null) sessionId = sessionId.replace(',', ';').trim();
		logger.info(m_class, m_method, "sessionId=" + (sessionId == null ? "NULL" : "****"));

		// A session id that is empty after trimming counts as absent and is not stored.
		boolean hasSessionId = sessionId != null && sessionId.length() > 0;
		if (hasSessionId)
		{
			setProperty("sessionId", sessionId);
		}

		// the session
		//
		Session m_session = null;

		// Read from the store, so the caller must set the token before this call.
		String token = (String) getProperty("token");

		// The tunnel class is looked up by name only when a tunnel URL is set; a missing class or
		// method throws out of this method. cookies stays null when there is no session id.
		if (sessionTunnelURL != null && sessionTunnelURL.length() > 0)
		{
			String[] cookies = null;
			if (hasSessionId)
			{
				cookies = sessionId.split(";");
				if (logger.isFinest())
					logger.finest(m_class, m_method, Logger.asString(cookies));
			}

			Class appletSessionTunnelCls = null;
			String clsName = "com.filenet.wcm.toolkit.client.util.AppletSessionTunnel";

			appletSessionTunnelCls = Class.forName(clsName);

			Method createSourceSessionMethod = appletSessionTunnelCls.getDeclaredMethod("createSourceSession", new Class[]
					{ String.class, String.class });
			Constructor ctor = appletSessionTunnelCls.getConstructor(new Class[]
					{ String.class, String[].class });
			Object appletSessionTunnelObj = ctor.newInstance(new Object[]
					{ sessionTunnelURL, cookies });

			m_session = (Session) createSourceSessionMethod.invoke(appletSessionTunnelObj, new Object[]
					{ APPLICATION_ID, token });

			// We need to set our Locale.
			// ---------------------------
			java.util.Locale thisLocale = java.util.Locale.getDefault();
			m_session.setLocale(thisLocale);

			if (logger.isFinest())
				logger.finest(m_class, m_method, "Successfully getting Session via AppletSessionTunnel at " + sessionTunnelURL + ", " + sessionId + ", " + (token == null ? "null" : "****"));
		}
		else
		{
			// With a token, the token goes where the user name would and the password is null;
			// otherwise name and pw come from the store and can be null on the applet path.
			if (token != null)
			{
				m_session = ObjectFactory.getSession(APPLICATION_ID, "Clear", token, null);
			}
			else
			{
				m_session = ObjectFactory.getSession(APPLICATION_ID, "Clear", (String) getProperty(NAME), (String) getProperty(PW));
			}

			// Only this path sends the session id as a header and sets the remote server URLs on
			// the session.
			if (hasSessionId)
			{
				Hashtable header = new Hashtable();
				header.put("Cookie", sessionId);
				m_session.setTransportHeaders(header);
			}

			m_session.setRemoteServerUrl(webServerURL);
			m_session.setRemoteServerUploadUrl(uploadURL);
			m_session.setRemoteServerDownloadUrl(downloadURL);
		}

		// Must follow session creation because the user is read by verifying that session.
		getCurrentUser(m_session);

		// cache the session
		//
		setProperty("Session", m_session);

		String prefToken = properties.getProperty("sitePreferences");
		if (prefToken != null)
		{
			// Preference tokens are URL-decoded XML; any Exception in this block is logged at
			// finest level and skipped.
			try
			{
				WcmSitePrefs sitePreferences = getSitePrefs(URLDecoder.decode(prefToken, DEFAULT_ENCODING));
				
				String defPrefToken = properties.getProperty("defaultPrefsObjects");
				if(defPrefToken != null)
				{
					DefaultPrefsObjects m_DefaultPrefsObjects = new DefaultPrefsObjects();
					String xml = URLDecoder.decode(defPrefToken, DEFAULT_ENCODING);
					m_DefaultPrefsObjects.load(xml);
					sitePreferences.setDefaultPrefsObjects(m_DefaultPrefsObjects);
				}
				
				if (sitePreferences != null)
				{
					setProperty("sitePreferences", sitePreferences);
					
					// falls back to 100 if the site preferences cannot supply the value
					int filterFolderMaxResults = 100;
					try
					{
						filterFolderMaxResults = sitePreferences.getFilterFolderMaxResults();
					}
					catch (Throwable t)
					{
					}
					// Boxed as an Integer, so it lives only in the table and never becomes a
					// system property.
					setProperty("filterFolderMaxResults", new Integer(filterFolderMaxResults));													
				}
			}
			catch (Exception e)
			{
				if (logger.isFinest())
				{
					logger.finest(m_class, m_method, "Ignore exception e:" + e.getMessage());
				}
			}
		}

		// scenario definition GUID
		String scenarioDefinitionGUID = properties.getProperty("ScenarioDefinition");
		// Scenario and simulation GUIDs are copied only when present, so earlier values survive
		// when they are missing.
		if (scenarioDefinitionGUID != null)
		{
			setProperty("ScenarioDefinition", scenarioDefinitionGUID);
		}

		// simulation GUID
		String simulationGUID = properties.getProperty("Simulation");
		if (simulationGUID != null)
		{
			setProperty("Simulation", simulationGUID);
		}
	}

	/**
	 * token and SMCOOKIES must be stored before getCommonProperties, which reads both; a null
	 * applet does nothing, and any Throwable is logged and not rethrown.
	 */
	public void getPropertiesFromApplet(Applet applet)
	{
		final String m_method = "getPropertiesFromApplet";

		if (applet == null)
			return;

		logger.entering(m_class, m_method);

		try
		{
			// remember the applet
			setProperty("applet", applet);

			// session related
			String paramValue = applet.getParameter("token");
			if (paramValue != null)
			{
				logger.info(m_class, m_method, "token=****");
				setProperty("token", paramValue);
			}

			// read out the session cookies
			String SMCookies = CookieManager.checkSMCookiesForApplet(applet, applet.getParameter("requestInformation"));
			// A null cookie result leaves SMCOOKIES unset, and getCommonProperties then falls back
			// to requestInformation or sessionId.
			if (SMCookies != null) setProperty(SMCOOKIES, SMCookies);

			getCommonProperties(new IDMPropertySource(applet));
		}
		catch (Throwable e)
		{
			logger.throwing(m_class, m_method, e);
		}

		logger.exiting(m_class, m_method);
	}

	/**
	 * m_currentUser is preset to the token, or else the name, so getCurrentUser returns something
	 * even if getCommonProperties throws before verifying.
	 */
	public void getPropertiesFromPropertiesBag(Properties properties)
	{
		final String m_method = "getPropertiesFromPropertiesBag";

		// assign some default value to the currentUser, so if an
		// exception occurs, we could at least get something for this
		// until all the properties in the properties bag has been parsed
		//
		try
		{
			String token = properties.getProperty("token");
			String name = properties.getProperty("name");
			String pw = properties.getProperty("pw");
			String domain = properties.getProperty("domain");

			m_currentUser = new String[1];
			if (token != null)
			{
				m_currentUser[0] = token;
				setProperty("token", token);
			}
			else
			{
				// The name is stored only when there is no token; a null name removes the key.
				setProperty(NAME, name);
				m_currentUser[0] = name;
			}

			// pw and domain are stored only when present, so earlier values survive a missing
			// entry.
			if (pw != null)
			{
				setProperty(PW, pw);
			}
			if (domain != null)
			{
				setProperty(DOMAIN, domain);
			}

			getCommonProperties(new IDMPropertySource(properties));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void getPropertiesFromCommandLine(VWCommandLineArgs args)
	{
		final String m_method = "getPropertiesFromCommandLine";

		try
		{
			// assign some default value to the currentUser, so if an
			// exception occurs, we could at least get something for this
			// until all the properties in the properties bag has been parsed
			//
			String token = args.getParameter("token");
			String name = args.getParameter(NAME);
			String pw = args.getParameter(PW);
			String domain = args.getParameter(DOMAIN);

			m_currentUser = new String[1];
			if (token != null)
			{
				m_currentUser[0] = token;
				setProperty("token", token);
			}
			else
			{
				setProperty(NAME, name);
				m_currentUser[0] = name;
			}
			// Unlike the Properties path these are set unconditionally, so a missing argument
			// removes the key and sets the system property to "".
			setProperty(PW, pw);
			setProperty(DOMAIN, domain);

			getCommonProperties(new IDMPropertySource(args));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public Session getSession()
	{
		// Null until getCommonProperties has got as far as caching the session.
		return (Session) m_properties.get("Session");
	}

	public WcmSitePrefs getWcmSitePrefs()
	{
		return (WcmSitePrefs) m_properties.get("sitePreferences");
	}

	public Applet getApplet()
	{
		return (Applet) m_properties.get("applet");
	}

	public String[] getCurrentUser()
	{
		// Returns the cached array itself; null before any source has been processed.
		return m_currentUser;
	}

	private void init()
	{
	}

	/**
	 * Parse errors from load propagate to getCommonProperties, whose catch skips preference setup.
	 */
	private WcmSitePrefs getSitePrefs(String prefsXML) throws Exception
	{
		WcmSitePrefs sitePrefs = new WcmSitePrefs();
		sitePrefs.load(prefsXML);

		return sitePrefs;
	}

	// testing tool
	//
	public static void main(String[] args)
	{
		// Check tool: reads the inputfile argument, rereads parameters from that file, then prints
		// each preference token decoded as XML and loads it; each load failure is printed on its
		// own without stopping the other.
		try
		{
			VWCommandLineArgs c = new VWCommandLineArgs(args);
			String inputfile = c.getParameter("inputfile");

			if (inputfile == null)
			{
				System.out.println("Nothing todo");
				System.exit(0);
			}

			// Parameters now come from the named file instead of the command line.
			c = new VWCommandLineArgs(inputfile, false);

			String sitePreferencesStr = c.getParameter("sitePreferences");
			System.out.println("sitePreferences=" + sitePreferencesStr);

			String defaultPrefsObjectsStr = c.getParameter("defaultPrefsObjects");
			System.out.println("defaultPrefs=" + defaultPrefsObjectsStr);

			if (sitePreferencesStr != null)
			{
				try
				{
					WcmSitePrefs sitePrefs = new WcmSitePrefs();
					String xml = URLDecoder.decode(sitePreferencesStr, DEFAULT_ENCODING);
					System.out.println("\n-------- Site Preferences XML version ----");
					System.out.println(xml);
					sitePrefs.load(xml);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			if(defaultPrefsObjectsStr != null)
			{
				try
				{
					
					DefaultPrefsObjects m_DefaultPrefsObjects = new DefaultPrefsObjects();
					String xml = URLDecoder.decode(defaultPrefsObjectsStr, DEFAULT_ENCODING);
					System.out.println("\n-------- Default Objects XML version ----");
					System.out.println(xml);
					m_DefaultPrefsObjects.load(xml);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
