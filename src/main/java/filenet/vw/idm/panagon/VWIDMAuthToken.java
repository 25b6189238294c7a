package filenet.vw.idm.panagon;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.panagon.api.BasicIDMAuthItem;
import filenet.vw.idm.panagon.api.BasicIDMNBH;
import filenet.vw.idm.panagon.api.IVWIDM;
import filenet.vw.idm.toolkit.IDMUtilities;
import filenet.vw.idm.toolkit.IVWIDMAuthToken;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.URLConnection;
import java.util.Hashtable;

/**
 * This class stores user authentication information.
 */
public class VWIDMAuthToken implements Serializable, IVWIDMAuthToken
{
	/*******************************************************************************
	**	static variable section
	*******************************************************************************/
	/***************************************************************************
	** Once set (by release()), getVWSession no longer interrogates IDMWS 
	** for library tokens.
	***************************************************************************/
	private static boolean bDontUseLibTokens = false;

	/** Key under which the VWSession token is stored. */	
	private static final String VWSESSION_LIBNAME = "_VWSESSION_";

	/*******************************************************************************
	**	member variable section
	*******************************************************************************/
	
	/** m_userName is the user name */
	private String m_userName = "";

	/** m_internalUserName is the internal user name */
	private String m_internalUserName = null;
	
	/** m_password is the password */
	private String m_password = "";

	/** m_group is the group */
	private String m_group = "";

	/** m_token is the token */
	private String m_token = null;
	
	/** This is the router URL */
	private String m_routerURL;
	
	/**
	 * Becomes true only when the single-string constructors receive a string that matches no
	 * stored auth item.
	 */
	private boolean useToken = false;

    protected static Logger logger = Logger.getLogger("filenet.vw.idm");
	
	private static final String m_className = "VWIDMAuthToken";
	
	/**
	 * Constructors call this after assignment, so name, password and group are never null
	 * afterwards. m_token and m_routerURL may still be null.
	 */
	private void checkForNull()
	{
		if ( m_userName == null )
			m_userName = "";
		if ( m_password == null )
			m_password = "";
		if ( m_group == null )
			m_group = "";
	}
	
	/**
	 * This constructor initializes the authorization information.
	 * 
	 * @param name
	 *            The user name.
	 * @param pw
	 *            The password.
	 * @param routerURL
	 *            The router URL.
	 */
	public VWIDMAuthToken(String name, String pw, String routerURL )
	{
		m_userName = name;
		m_password = pw;
		m_routerURL = routerURL;
		// Name and password may be null here; checkForNull turns them into "".
		checkForNull();
	}

	/**
	 * This constructor initializes the authorization information.
	 * 
	 * @param name
	 *            The user name.
	 * @param pw
	 *            The password.
	 * @param group
	 *            The group.
	 * @param token
	 *            The token.
	 * @param routerURL
	 *            The router URL.
	 */
	public VWIDMAuthToken(String name, String pw, String group, String token, String routerURL)
	{
		m_userName = name;
		m_password = pw;
		m_group = group;
		m_token = token;
		m_routerURL = routerURL;
		checkForNull();
	}
	
	private void getAuthInfo(String token)
	{
		if (token == null)
			return;
		
		if (useToken)
			m_token = token;
		else
		{
			// The constructor string is first looked up as a key to stored name/password/group.
			// Only when no item matches is it kept as a raw session token, and only that path
			// makes hasToken() true.
			BasicIDMAuthItem item = IDMItem.getAuthItem(token);
			if (item != null)
			{
				m_userName = item.getUserName();
				m_password = item.getPassword();
				m_group = item.getGroup();
				checkForNull();
			}
			else	// this could be an actual token!
			{
				useToken = true;
				m_token = token;
			}
		}
	}
	
	/**
	 * This constructor initializes the authorization information.
	 * 
	 * @param token
	 *            The token.
	 */
	protected VWIDMAuthToken(String token)
	{
		getAuthInfo(token);
		try
		{
			// A failed cast or a missing factory gives the same "vwrouter" default as an unset
			// property.
			VWPanagonFactoryProperties factoryProperties = (VWPanagonFactoryProperties)VWIDMBaseFactory.instance().getProperties();
			m_routerURL = (String)factoryProperties.getProperty("defaultRouter");
			if ( m_routerURL == null )
				m_routerURL = "vwrouter";
		}
		catch ( Exception e )
		{
			m_routerURL = "vwrouter";
		}
	}
	
	/**
	 * This constructor initializes the authorization information.
	 * 
	 * @param token
	 *          The token.
	 * @param routerURL
	 *          The router name; anything up to and including the first '/' is dropped.
	 */
	public VWIDMAuthToken(String token, String routerURL)
	{
		// Only the first '/' matters: "a/b/c" becomes "b/c". A null routerURL throws
		// NullPointerException.
		int i = routerURL.indexOf('/');
		if ( i >= 0 )
			routerURL = routerURL.substring(i+1);
		getAuthInfo(token);
		// getAuthInfo runs first, but the router is set here regardless of which path it took.
		m_routerURL = getSOAPProxyURL(routerURL);
	}
	
	/*******************************************************************************
	**	public member functions section
	*******************************************************************************/	
	
	/**
	 * This function returns true if we're using token instead of name/password for authentication.
	 */
	public boolean hasToken()
	{
		// True only for a non-empty raw token accepted by getAuthInfo or set by a later logon.
		// Name/password tokens report false even once m_token is filled.
		if ( m_token == null )
			return false;
		return useToken && m_token.length() > 0;
	}
	
	public String getToken()
	{
		if ( m_token == null )
			return "";
		return m_token;
	}
	
	public String getUserName()
	{
		if ( m_userName == null )
			return "";
		return m_userName;
	}
	
	/**
	 * This function returns the password.
	 * 
	 * @return The password.
	 */
	public String getPassword()
	{
		if ( m_password == null )
			return "";
		return m_password;
	}
	
	/**
	 * This function returns the group name.
	 * 
	 * @return The group name.
	 */
	public String getGroup()
	{
		if ( m_group == null )
			return "";
		return m_group;
	}

	/**
	 * This function sets the router URL
	 * 
	 * @param The router URL.
	 */
	public void setRouterURL(String routerURL)
	{
		m_routerURL = routerURL;
	}
	
	/**
	 * This function returns the router URL
	 * 
	 * @return The router URL
	 */
	public String getRouterURL()
	{
		if ( m_routerURL == null )
			return "";
		return m_routerURL;
	}
	
	/**
	 * This function returns a string representation of the auth token
	 */
	public String toString()
	{
		// Non-empty secrets are masked as "****"; a null or empty value is shown as it is, so it
		// reveals nothing.
		String pw = (m_password == null || m_password.length() == 0) ? m_password : "****";
		String tok = (m_token == null || m_token.length() == 0) ? m_token : "****";
		return "[" + m_userName + "," + pw + "," + m_group + "," + tok + "," + m_routerURL + "]";		
	}
	
	/**
	 * This function logs on a VWSession, using the user name/password if a user
	 * name is set, otherwise the token.
	 * @param routerURL is the router URL to use, or null to keep the current one
	 * @return the logged on VWSession, or null on failure.
	 */
	public VWSession getAuthVWSession(String routerURL)
	{
		String m_method = "getAuthVWSession";
		if ( routerURL != null )
			m_routerURL = routerURL;
		if ( m_routerURL == null )
			return null;
		try
		{
			VWSession sess = new VWSession();
			// A non-empty user name takes precedence over any token. After a successful logon,
			// m_token is replaced by the session's token and this object becomes the stored
			// session token, which also posts it to the server. Failures in that save are
			// swallowed so the logon still counts.
			if ( m_userName != null && m_userName.length() > 0 )
			{
				logger.fine(m_className, m_method, "authenticating using name=" + m_userName + " for " + m_routerURL);
				sess.logon(m_userName, m_password, m_routerURL);
				try
				{
					m_token = sess.getToken();
					setVWSessionToken(this);
				}
				catch ( Exception e )
				{
					// saving the token is optional
				}
			}
			else
			{
				logger.fine(m_className, m_method, "authenticating using token for " + m_routerURL);
				sess.logonWithToken(m_token, m_routerURL);
				try
				{
					m_token = sess.getToken();
					setVWSessionToken(this);
				}
				catch ( Exception e )
				{
					// saving the token is optional
				}
			}
			logger.fine(m_className, m_method, "SUCCESSFULLY GOT a SESSION for " + m_routerURL);
			return sess;
		}
		catch ( Exception e )
		{
			// Any logon failure returns null, with no distinction between causes.
			logger.fine(m_className, m_method, "IGNORABLE EX: " + e.getMessage());
			return null;
		}
	}
	
	/**
	 * This function sets the internal user name
	 */
	public void setInternalUserName(String userName)
	{
		m_internalUserName = userName;
	}
	
	/**
	 * This function gets the internal user name
	 */
	public String getInternalUserName()
	{
		// Falls back to the user name, which may be "".
		if ( m_internalUserName != null )
			return m_internalUserName;
		return m_userName;
	}

	/**
	 * Gets the URL for a VWRouter/VWSession Java bean.  We'll
	 * pull it from the factory properties.
	 * @param cpName is the web-unique name of the VWRouter
	 * @return the full URL to the router, or cpName if no SOAP servlet is configured
	 */
	private static String getSOAPProxyURL( String cpName )
	{
		String m_method = "getSOAPProxyURL";
		try
		{
			String routerURL = null;
			VWPanagonFactoryProperties factoryProperties = (VWPanagonFactoryProperties)VWIDMBaseFactory.instance().getProperties();
			String vwSoapServletURL = (String)factoryProperties.getProperty("vwSoapServlet");
			if (vwSoapServletURL != null)
				routerURL = vwSoapServletURL + "?" + cpName;				
			else
				routerURL = cpName;

			if (logger.isFinest())
				logger.finest(m_className, m_method, routerURL);
			
			return routerURL;
		}
		catch (Exception e)
		{
			return cpName;
		}
	}
	
	private static String urlEncoded(String url)
	{
		return IDMUtilities.URLEncoder(url);
	}
	
	/**
	 * Issue HTTP to get the VW session token from server.  Return it in the form
	 * routerURL__p__token... The calling function should
	 * parse out the routerURL and token parts.
	 * @return null if none found, otherwise the content of the &lt;token&gt; element.
	 */
	private static synchronized String getJSVWSessionToken()
	{
		String m_method = "getJSVWSessionToken";
		try
		{
			logger.entering(m_className, m_method);
			URLConnection conn = null;
			BufferedReader data = null;
			VWPanagonFactoryProperties factoryProperties = (VWPanagonFactoryProperties)VWIDMBaseFactory.instance().getProperties();
			
			String ASPCodeBase = factoryProperties.getBaseURL();
			logger.fine(m_className, m_method, "ASPCodeBase=" + ASPCodeBase);
			
			if ( ASPCodeBase == null )
				return null;

			String getSessionVarsURLStr = ASPCodeBase + factoryProperties.getSessDir() + factoryProperties.getPageToRetrieveTokens()+"?VW=1" ;
			StringBuffer buf = new StringBuffer();
			java.net.URL theURL = new java.net.URL(getSessionVarsURLStr);
			conn = theURL.openConnection();
			logger.fine(m_className, m_method, "We're connecting " + getSessionVarsURLStr);
			conn.connect();
			data = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ( (line = data.readLine()) != null )
			{
				if (logger.isFinest())
					logger.finest(m_className, m_method, "Line length = " + line.length());
				buf.append(line);
			}
			data.close();
			String res = buf.toString();
			int i = res.indexOf("<token>");
			if ( i < 0 )
				return null;
			int j = res.indexOf("</token>", i);
			// An empty <token></token> returns null. Lines are joined without separators, so a tag
			// split across lines is still matched.
			if ( j <= i + "<token>".length() )
				return null;
			String tok = res.substring(i + "<token>".length(), j);
			
			if (logger.isFinest())
				logger.finest(m_className, m_method, "result length=" + tok.length());
			
			return tok;
		}
		catch ( Exception  e )
		{
			logger.fine(m_className, m_method, "IGNORE EXCEPTION:" + e.getMessage());
			return null;			
		}
		finally
		{
			logger.exiting(m_className, m_method);
		}
	}
	
	/**
	 * This method parses a cookie which could be in the VW native token format, or the
	 * proprietary format.
	 * @param cookie is the String to parse
	 * @return the token
	 */
	private static VWIDMAuthToken parseVWSessionToken( String cookie )
	{
		String m_method = "parseVWSessionToken";
		VWIDMAuthToken res = null;
		
		if ( cookie == null )
			return res;
		
		cookie = cookie.trim();
		if ( cookie.length() == 0 )
			return res;
		
		if ( logger.isFinest() )
			logger.finest(m_className, m_method, "cookie length=" + cookie.length());
		
		// "__p__" is tested first, so a cookie containing both separators is read as the native
		// form. Example: "r/x__p__T" gives router "r/x" and token "T". The two-argument
		// constructor then drops "r/" and applies the SOAP proxy, giving router "x".
		int i = cookie.indexOf("__p__");
		String s=null;
		if ( i >= 0 )
		{
			// this is a VW token style cookie
			String routerURL = cookie.substring(0,i);
			s = cookie.substring(i + "__p__".length());
			res = new VWIDMAuthToken(s, routerURL );
		}
		else
		{
			// look up the 'proprietary' cookie which is
			// not known by VW.
			i = cookie.indexOf("__m___");
			if ( i >= 0 )
			{
				String routerURL = cookie.substring(0,i);
				s = cookie.substring(i + "__m___".length());
				if ( s.startsWith("[") )
				{
					// Example: "[bob,ENC,grp]" gives i=4, name "bob", j=8, pw = decryptPW("ENC"),
					// k=12 and group "grp". An empty password or group field leaves "".
					i = s.indexOf(',');	// skipping de name
					String name = s.substring(1,i);	// 1 to skip "["
					String pw = "";
					String group = "";
					int j = s.indexOf(',',i+1);
					if ( j > i + 1 )
					{
						pw = BasicIDMAuthItem.decryptPW(s.substring(i+1,j));
					}
					int k = s.indexOf(']');
					if ( k > j + 1 )
					{
						group = s.substring(j+1,k);
					}					
					res = new VWIDMAuthToken( name, pw, group, null, routerURL );
				}
			}
		}
		if ( logger.isFinest() )
			logger.finest(m_className, m_method, "res=" + (res == null?"NULL":res.toString()));
		return res;
	}
	
	/**
	 * This function tries to use the IDM web service to authenticate with the
	 * IDM NBH service. From there you can get the VW session token,if any.
	 * 
	 * @param libName
	 *            The library name.
	 * @return authToken for the given library, or null if IDM web services not
	 *         enabled or library logon not yet done for the given library from
	 *         another application/user.
	 */
	public static synchronized VWIDMAuthToken getIDMWSToken(String libName) throws VWException
	{
		String m_method = "GetIDMWSToken:" + libName;
		try
		{
			URLConnection conn = null;
			BufferedReader data = null;
			VWPanagonFactoryProperties factoryProperties = (VWPanagonFactoryProperties)VWIDMBaseFactory.instance().getProperties();
			
			String ASPCodeBase = factoryProperties.getBaseURL();
			logger.fine(m_className, m_method, "ASPCodeBase=" + ASPCodeBase);
			
			if ( ASPCodeBase == null )
				return null;

			if ( libName == null )
				return null;
	
			String getSessionVarsURLStr = ASPCodeBase + factoryProperties.getSessDir() + factoryProperties.getPageToRetrieveTokens() + "?Library=" + urlEncoded(libName);
			StringBuffer buf = new StringBuffer();
			java.net.URL theURL = new java.net.URL(getSessionVarsURLStr);
			conn = theURL.openConnection();
			logger.fine(m_className, m_method, "We're connecting " + getSessionVarsURLStr);
			conn.connect();
			data = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ( (line = data.readLine()) != null )
			{
				if (logger.isFinest())
					logger.finest(m_className, m_method, "Line length = " + line.length());
				buf.append(line);
			}
			data.close();
			String res = buf.toString();
			int i = res.indexOf("<token>");
			if ( i < 0 )
				return null;
			int j = res.indexOf("</token>", i);
			if ( j <= i + "<token>".length() )
				return null;
			String tok = res.substring(i + "<token>".length(), j);
			// The extracted text goes through the single-string constructor. It may therefore
			// resolve to a stored auth item or become a raw token, and its router comes from
			// "defaultRouter".
			VWIDMAuthToken result = new VWIDMAuthToken( tok );
			if (logger.isFinest())
				logger.finest(m_className, m_method, "result=" + result.toString());
			return result;
		}
		catch ( Exception e )
		{
			logger.log(Level.FINE, m_className, m_method, "IGNORE EXCEPTOIN:" + e);
			return null;
		}
	}
	
	/**
	 * This function fetches all saved tokens from the server.
	 * @return null if none found, returns an array of VWSessionTokens, one for each
	 * unique router site indicated in saved authorization session tokens
	 */
	public static synchronized VWIDMAuthToken[] getIDMWSTokens()
	{
		String m_method = "getIDMWSTokens";
		try
		{
			URLConnection conn = null;
			BufferedReader data = null;
			VWPanagonFactoryProperties factoryProperties = (VWPanagonFactoryProperties)VWIDMBaseFactory.instance().getProperties();
			
			String ASPCodeBase = factoryProperties.getBaseURL();
			if ( ASPCodeBase == null )
				return null;
			String getSessionVarsURLStr = ASPCodeBase + factoryProperties.getSessDir() + factoryProperties.getPageToRetrieveTokens();
			StringBuffer buf = new StringBuffer();
			java.net.URL theURL = new java.net.URL(getSessionVarsURLStr);
			conn = theURL.openConnection();
			logger.fine(m_className, m_method, "We're connecting " + getSessionVarsURLStr);
			conn.connect();
			data = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ( (line = data.readLine()) != null )
			{
				if (logger.isFinest())
					logger.finest(m_className, m_method, "Line length = " + line.length());
				buf.append(line);
			}
			data.close();
			String res = buf.toString();
			VWIDMAuthToken[] resArr=null;
			int i = res.indexOf("<count>");
			if ( i >= 0 )
			{
				int j = res.indexOf("</count>", i);
				if ( j > i + "<count>".length() )
				{
					String tok = res.substring(i + "<count>".length(), j);
					int count = Integer.parseInt(tok);
					if ( count > 0 )
					{
						resArr = new VWIDMAuthToken[count];
						// The reply is read as "<count>n</count>" followed by token elements. Each
						// search starts after the end of the previous match, so elements are taken
						// in order. A slot stays null when elements run out or one is empty. A
						// non-numeric count goes to the catch and returns null; a count of zero or
						// less returns null.
						for ( int x=0; x < count; x++ )
						{
							i = res.indexOf("<token>", j);
							resArr[x] = null;
							if ( i >= 0 && i > j )
							{
								j = res.indexOf("</token>", i);
								if ( j > i + "<count>".length() )
								{
									resArr[x] = new VWIDMAuthToken( res.substring(i + "<count>".length(), j));
									if (logger.isFinest())
										logger.finest(m_className, m_method, "[" + Integer.toString(x) + "]=" + resArr[x].toString());
								}
							}
						}
					}
				}
			}
			return resArr;				
		}
		catch ( Exception e )
		{
			logger.log(Level.FINE, m_className, m_method, "IGNORING EX:", e);
			return null;
		}
	}

	/**
	 * This function returns the VWSession token which was last set or obtained.
	 */
	public static synchronized VWIDMAuthToken getVWSessionToken()
	{
		return getLibAuthInfo(VWSESSION_LIBNAME);
	}

	/**
	 * This function returns the VWSession token which was last set or obtained
	 * for the given router URL.
	 */
	public static synchronized VWIDMAuthToken getVWSessionToken( String routerURL )
	{
		String m_method = "getVWSessionToken:" + routerURL;
		VWIDMAuthToken res = null;
		logger.entering(m_className, m_method);
		res = getLibAuthInfo(routerURL);
		if ( res == null )
		{
			// no authentication info yet set - 
			// check the VWSession auth info.
			res = getLibAuthInfo(VWSESSION_LIBNAME);
			if ( res == null )
			{
				// no auth info yet -- try again from the server
				// which could have been set from another app.
				res = parseVWSessionToken(getJSVWSessionToken());
			}
		}
		logger.exiting(m_className, m_method, res);
		return res;
	}
	
	/**
	 * This function returns a VWSession (already logged in).
	 * @param hostName
	 * @param port
	 * @param routerName
	 * @return the logged in VWSession, or null if not logged in yet.
	 */
	public static synchronized VWSession getVWSession( String hostName, String port, String routerName )
	{
		String routerURL = getSOAPProxyURL( routerName );
		String m_method = "getVWSession";
		// hostName and port are only logged; the session router comes from routerName alone.
		logger.fine(m_className, m_method, "Host=" + hostName + ", port=" + port + ", routerName=" + routerName + ", routerURL="+ routerURL );
		VWIDMAuthToken token = getVWSessionToken(routerURL);
		VWSession sess=null;
		if ( token != null )
		{
			sess = token.getAuthVWSession(routerURL);
			if ( sess != null )
				return sess;
		}
		// Once release() has run this stays true for the life of the class, and the server token
		// scan is skipped from then on.
		if (bDontUseLibTokens)
			return null;
		// Every token saved on the server is tried against this router, and the first that logs on
		// wins. Each success also overwrites the stored session token.
		VWIDMAuthToken[] tokens = getIDMWSTokens();
		if ( tokens != null )
		{
			for ( int i=0; i<tokens.length; i++ )
			{
				if ( tokens[i] != null )
				{
					if (logger.isFinest())
						logger.finest(m_className, m_method, "authenticate each IDMWS token...");
					sess = tokens[i].getAuthVWSession(routerURL);
					if ( sess != null )
						return sess;
				}
			}
		}
		if (logger.isFinest())
			logger.finest(m_className, m_method, "no avail. VWSession, MANUAL logon please.");
		return null;
	}
	
	/**
	 * This function returns a VWSession already logged on.
	 * @return the VWSession already logged on.
	 */
	public static synchronized VWSession getSavedVWSession()
	{
		String m_method = "getSavedVWSession";
		try
		{
			logger.entering(m_className, m_method);
			VWIDMAuthToken token = getVWSessionToken();
			if ( token == null )	// this line could fetch other apps' tokens from the server
				token = parseVWSessionToken(getJSVWSessionToken());
			if ( token == null )
			{
				logger.exiting(m_className, m_method, "No token to try.");
				return null;
			}
			// A null argument keeps the router stored in the token.
			VWSession ses = token.getAuthVWSession(null);
			logger.exiting(m_className, m_method, ses);
			return ses;
		}
		catch ( Exception e )
		{
			logger.log(Level.FINE, m_className, m_method, "Ignorable", e);
			return null;
		}
	}
		
	/**
	 * This function saves the token. NOTE: the
	 * value is an encrypted password or a token, which will be read by another
	 * web page/jvm.
	 */
	public static synchronized void setVWSessionToken(VWIDMAuthToken token)
	{
		String m_method = "setVWSessionToken";
		try
		{
			if (logger.isFinest())
			{
				logger.finer(m_className, m_method, " ENTER, token=" + (token != null ? token.toString() : "NULL"));
			}
			// The token is stored in memory before the post. A failed post is only logged and
			// never undoes the local store.
			setLibAuthInfo(VWSESSION_LIBNAME, token);
			String value = "";
			if (token != null)
			{
				String routerURL = token.getRouterURL();
				// The token is also stored under its router key so that
				// getVWSessionToken(routerURL) finds it first. getRouterURL() returns "" rather
				// than null, hence the length check. When token is null, only the _VWSESSION_
				// entry is removed and an empty value is posted.
				if (routerURL != null && routerURL.length() > 0)
					setLibAuthInfo(routerURL, token);
				// This writes the same two forms that parseVWSessionToken reads:
				// "router__p__token" when hasToken() is true, otherwise
				// "router__m___[name,encryptedPw,group]". A token built from name and password
				// keeps useToken false, so it takes the second form even when m_token is set.
				if (token.hasToken())
					value = urlEncoded(token.getRouterURL() + "__p__" + token.getToken());
				else
					value = urlEncoded(token.getRouterURL() + "__m___" + "[" + token.getUserName()
							+ "," + BasicIDMAuthItem.encryptPW(token.getPassword()) + ","
							+ token.getGroup() + "]");				
			}
			try
			{
	            // Now, we'll post to the servlet, which may or may not be there depending on application server configuration.
				VWPanagonFactoryProperties factoryProperties = (VWPanagonFactoryProperties)VWIDMBaseFactory.instance().getProperties();
				String ASPCodeBase = factoryProperties.getBaseURL();
				if ( ASPCodeBase != null )
				{
					String getSessionVarsURLStr = ASPCodeBase + factoryProperties.getSessDir() + factoryProperties.getPageToPostToken() ;
					logger.fine(m_className, m_method, "We're connecting to " + getSessionVarsURLStr);
					java.net.URL theURL = new java.net.URL(getSessionVarsURLStr);
	                URLConnection connection = theURL.openConnection();
	                connection.setDoOutput(true);
	                PrintWriter out = new PrintWriter(connection.getOutputStream());
	                out.println("token=" + value);
			        logger.fine(m_className, m_method, "writing token");
	                out.println("&");
	                out.println("setVW=1");
			        logger.fine(m_className, m_method, "writing setVW=1");
	                out.close();
	
	                BufferedReader in = new BufferedReader(
	                new InputStreamReader(
	                connection.getInputStream()));
	
	                String inputLine;
	                while ( (inputLine = in.readLine()) != null)
	                {
	        			if (logger.isFinest())
			                logger.finest(m_className, m_method, inputLine);
	        		}
	                in.close();
				}
			}
			catch ( Throwable e )
			{
				logger.log(Level.FINE, m_className, m_method, "Ignorable", e);
			}
		}
		catch ( Exception pe )
		{
			logger.log(Level.FINE, m_className, m_method, "2-Ignorable", pe);
		}
		finally
		{
			if (logger.isFinest())
				logger.finer(m_className, m_method, " EXIT");
		}
	}
	
	/**
	 * Set authentication information for a library.
	 * 
	 * @param libName
	 *            The library name.
	 * @param userName
	 *            The user name.
	 * @param password
	 *            The password.
	 * @param group
	 *            The group.
	 */
	public static synchronized void setLibAuthInfo(String libName, String userName,
			 String password, String group)
	{
		// A name/password token has no router; useToken stays false, so hasToken() is false.
		libAuthInfoMap.put(libName, new VWIDMAuthToken(userName, password, group, null, null));
	}

	/**
	 * Set authentication information for a library.
	 * 
	 * @param libName
	 *            The library name.
	 * @param token
	 *            The authorization token.
	 */
	public static synchronized void setLibAuthInfo(String libName, String token)
	{
		libAuthInfoMap.put(libName, new VWIDMAuthToken(token));
	}

	/**
	 * Set authorization token for a library.
	 * 
	 * @param libName
	 *            Library name.
	 * @param token
	 *            Authorization info.
	 */
	public static synchronized void setLibAuthInfo(String libName,
			VWIDMAuthToken token)
	{
		// Hashtable rejects null values, so null is mapped to removal. A null libName throws
		// NullPointerException in either branch.
		if (token == null)
			libAuthInfoMap.remove(libName);
		else
			libAuthInfoMap.put(libName, token);
	}

	/**
	 * Get authorization info for a library.
	 * 
	 * @param libName
	 *            Library name.
	 * @return Authorization info.
	 */
	public static synchronized VWIDMAuthToken getLibAuthInfo(String libName)
	{
		return (VWIDMAuthToken) libAuthInfoMap.get(libName);
	}
	
	/**
	 * Get authorization token for all libraries.
	 * @return list of library authorization tokens.
	 */
	public static synchronized VWIDMAuthToken[] getAllLibAuthInfo()
	{
		// Returns null, not an empty array, when nothing is stored. One token can appear twice
		// when stored under both _VWSESSION_ and its router.
		if (libAuthInfoMap.isEmpty())
			return null;
		return (VWIDMAuthToken[]) libAuthInfoMap.values().toArray(new VWIDMAuthToken[0]);
	}

	/**
	 * Release all library authentication information.
	 */
	public static synchronized void release()
	{
		// The empty token is posted to the server before the local map is cleared, so the shared
		// value is reset as well. The flag is set last.
		setVWSessionToken(null);
		libAuthInfoMap.clear();
		bDontUseLibTokens = true;
	}

	/**
	 * This function logs onto the IDMWS library. This occurs AFTER the VWSession
	 * has logged on.
	 * @param libraryName is the name of the library
	 * @param token is the token
	 * @param userName is the user name
	 * @param SystemType is the system type
	 * @return false if no base URL is configured, otherwise true; a true result doesn't
	 * necessarily mean the logon actually worked.
	 */
	public static boolean IDMWS_LibLogon( String libraryName, String token, String userName, int SystemType )
	{
		// The name is URL-encoded once here and used in that form for both logging and the post
		// body.
		libraryName = urlEncoded(libraryName);
		String m_method = "IDMWS_LibLogon:" + userName + ":" + libraryName;
		VWIDMAuthToken vwSessToken = getVWSessionToken();
		// The posted value always uses the native "__p__" form, with the router of the stored
		// session token or "vwrouter".
		String routerURL = "vwrouter"; // default value
		if ( vwSessToken != null )
			routerURL = vwSessToken.getRouterURL();
		String value = urlEncoded(routerURL + "__p__" + token);
		try
		{
	        // Now, we'll post to the servlet, which may or may not be there depending on application server configuration.
			VWPanagonFactoryProperties factoryProperties = (VWPanagonFactoryProperties)VWIDMBaseFactory.instance().getProperties();
			String ASPCodeBase = factoryProperties.getBaseURL();
			if ( ASPCodeBase == null )
				return false;
			String getSessionVarsURLStr = ASPCodeBase + factoryProperties.getSessDir() + factoryProperties.getPageToPostToken() ;
			logger.fine(m_className, m_method, "We're connecting to " + getSessionVarsURLStr);
			java.net.URL theURL = new java.net.URL(getSessionVarsURLStr);
            URLConnection connection = theURL.openConnection();
            connection.setDoOutput(true);
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            String s = "token=" + value;
            out.println(s);
	        logger.fine(m_className, m_method, "writing token");
	        out.println("&");
            s = "Library=" + libraryName;
            // Body lines are "token=...", "&", "Library=...", "&", "SystemType=n", each ending in
            // a line break from println.
            out.println(s);	// this will trigger the library logon
	        logger.fine(m_className, m_method, "writing " + s);
	        out.println("&");
            s = "SystemType=" + Integer.toString(SystemType);
            out.println(s);
	        logger.fine(m_className, m_method, "writing " + s);
            out.close();
            // Reading the response completes the HTTP exchange; its content is only logged at
            // finest level.
            BufferedReader in = new BufferedReader(
            			new InputStreamReader(
            			connection.getInputStream()));
            String inputLine;
            logger.fine(m_className, m_method, "READING RESPONSE..");
            while ( (inputLine = in.readLine()) != null)
            {
    			if (logger.isFinest())
	                logger.finest(m_className, m_method, inputLine);
    		}
            in.close();
            System.out.println("Logged on to IDMWS " + libraryName + " as " + userName);
		}
		catch ( Throwable e )
		{
			logger.log(Level.FINE, m_className, m_method, "Ignorable", e);
		}
		return true;
	}
	
	/**
	 * This function logs off of a given library.
	 * @param libraryName is the name of the library
	 */
	public static void IDMWS_LibLogoff( String libraryName )
	{
		libraryName = urlEncoded(libraryName);
		String m_method = "IDMWS_LibLogoff:" + libraryName;
		try
		{
	        // Now, we'll post to the servlet, which may or may not be there depending on application server configuration.
			VWPanagonFactoryProperties factoryProperties = (VWPanagonFactoryProperties)VWIDMBaseFactory.instance().getProperties();
			String ASPCodeBase = factoryProperties.getBaseURL();
			if ( ASPCodeBase == null )
				return;
			String getSessionVarsURLStr = ASPCodeBase + factoryProperties.getSessDir() + factoryProperties.getPageToPostToken() ;
			logger.fine(m_className, m_method, "We're connecting to " + getSessionVarsURLStr);
			java.net.URL theURL = new java.net.URL(getSessionVarsURLStr);
            URLConnection connection = theURL.openConnection();
            connection.setDoOutput(true);
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.println("Library=" + libraryName);	// this will trigger the library logoff
	        logger.fine(m_className, m_method, "writing Library=" + libraryName);
            out.close();
            BufferedReader in = new BufferedReader(
            			new InputStreamReader(
            			connection.getInputStream()));
            String inputLine;
            while ( (inputLine = in.readLine()) != null)
            {
    			if (logger.isFinest())
	                logger.finest(m_className, m_method, inputLine);
    		}
            in.close();
            System.out.println("Logged off IDMWS " + libraryName );
		}
		catch ( Throwable e )
		{
			logger.log(Level.FINE, m_className, m_method, "Ignorable", e);
		}		
	}
	
	/**
	 * Prompt the user for IDM NBH + VWSession authorization information, get
	 * the authentication token, and authenticate a VWSession object.
	 * 
	 * @param parent
	 *            Parent frame.
	 * @return VWSession object.
	 */
	public static VWSession getVWSessionFromLDAP(Frame parent, String hostName, String[] routerNames, String[] routerPorts) throws Exception
	{
		IVWIDM vwIDM = IDMItem.getIVWIDM();
		if (vwIDM == null)
			return null;

		// Cause IDM NBH server to read LDAP user name/password from config. file
		BasicIDMNBH nbhSettings = vwIDM.getNBH_LDAPSettings();
		if (nbhSettings == null)
			return null;

		// Is LDAP support enabled?
		if (nbhSettings.LDAPEnabled == false)
			return null;
		
		// Server name and DN.
		String LDAPServername = nbhSettings.LDAPServername;
		String LDAPDN = nbhSettings.LDAPDN;
		
		VWLDAPLogonDialog dlg = new VWLDAPLogonDialog(parent, LDAPServername, LDAPDN, vwIDM, hostName, routerNames, routerPorts);
		dlg.setVisible(true);
		
		// Close status 0 means cancel and throws, 1 means OK and returns the session, 2 means
		// offline and returns null. Any other value also returns null.
		switch (dlg.getCloseStatus())
		{
			case 0:
				// User pressed cancel button.
				throw new VWException("vw.idm.panagon.VWLDAPLogonDialog.cancel", "cancel");
			case 1:
				// User pressed ok button.
				VWSession ses = dlg.getVWSession();
				// Both name/password and the session token are kept. getAuthVWSession will use the
				// name and password, and setVWSessionToken posts the "__m___" form with the
				// encrypted password.
				VWIDMAuthToken tok = new VWIDMAuthToken(dlg.getUserName(), dlg.getPassword(),	// user/password
						"", ses.getToken(), dlg.getSelectedRouterPath());
				VWIDMAuthToken.setVWSessionToken(tok);
				return ses;
			case 2:
				// User pressed offline button.
				break;
			default:
				break;
			}

		return null;
	}
	
	public static String _get_FILE_DATE()
	{
		return "$Date:   09 Jan 2008 23:16:38  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.19  $";
	}

	/** auth tokens */
	private static Hashtable libAuthInfoMap = null;

	// initialize auth token hashtable.
	static
	{
		// Hashtable calls are individually synchronized. Compound use such as remove-or-put relies
		// on the static synchronized methods holding the class lock.
		libAuthInfoMap = new Hashtable(5);
	}
	
	/**
	 * Changing this breaks reading tokens serialized with the current value. Static fields such as
	 * the map and flag are not serialized.
	 */
	private static final long serialVersionUID = 464;
}
