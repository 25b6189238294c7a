package filenet.sim.appserver;

import com.filenet.wcm.api.Session;
import com.filenet.wcm.toolkit.server.util.WcmDataStore;
import com.filenet.wcm.toolkit.server.util.WcmServerCredentials;

import filenet.vw.base.logging.Logger;
import filenet.vw.soap.server.VWPreferencesHelper;

import java.util.HashMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Holds the session, user, password, token and simulator engine URL
 * of the logged on user.
 */

public class VWSIMSOAPSessionInfo
{
/** Class member: logger. */
    private static final Logger logger = Logger.getLogger("filenet.sim.appserver");

/** Class member: m_className. */
	private static final String m_className = "VWSIMSOAPSessionInfo";

/** private membership: session. */
	private Session session = null;

/** private membership: user. */
	private String user = null;

/** private membership: password. */
	private String password = null;

/** private membership: token. */
	private String token = null;

/** private membership: simEngUrl. */
	private String simEngUrl = null;

/**
Public Constructor.
**/

	public VWSIMSOAPSessionInfo(){}
/**
* public getUser method.
* @return String
*/
	public String getUser(){ return user;}
/**
*  public getPassword method.
* @return String
*/
	public String getPassword(){ return password;}
/**
* public gettoken method.
* @return String
*/
	public String getToken(){return token;}
/**
* public getSession method.
* @return Session
*/
	public Session getSession(){return session;}
/**
* public getSimEngUrl method.
* @return String
*/
	public String getSimEngUrl(){return simEngUrl;}


/**
* Set session, user, password and token from the credentials in the data store,
* and the simEngUrl from the site preference if it is not set yet.
* @param application javax.servlet.ServletContext
* @param request HttpServletRequest (used to get the data store and the site preference).
*/

	public void verifyCredentials(ServletContext application, HttpServletRequest request) throws Exception
	{
		String m_method="verifyCredentials";

	    // The data store is looked up for this request from the context and the request.
	    WcmDataStore ds = WcmDataStore.get(application,request);
		// Gets the credentials from the data store.
		WcmServerCredentials cred = (WcmServerCredentials)ds.getValue("global.userCredentials");

		// Nothing on this object is changed when the credentials are missing.
		if (cred == null)
		{
			throw new Exception(m_className+"."+m_method+"1: Credentials are not available.");
		}

    	session = cred.getSession();

		// The session field has already been overwritten with null when this throws.
		if (session == null)
		{
			throw new Exception(m_className+"."+m_method+"2: Session not available.");
		}

    	// User and password come from unwrapping the session's own token, so the session, token,
    	// user and password all describe the same login.
    	token = session.getToken();
    	// Unwrap the token to get the user and password.
    	HashMap map = session.fromToken(token);
    	user = (String) map.get("userid");
    	password = (String) map.get("password");

		if (simEngUrl != null)
			logger.info(m_className, m_method, "Current user ="+user+", simEngUrl="+simEngUrl);
		else
			logger.info(m_className, m_method, "current user ="+user);

		// The URL is looked up only while it is still null, so once set it is kept for later calls
		// on this object. A failed lookup is logged and swallowed, which leaves it null so the
		// next call tries again.
		if (simEngUrl == null)
		{
			try{
				if (logger.isFinest()) logger.finest(m_className, m_method, "retrieving simEngUrl from Site Preference");
				simEngUrl = VWPreferencesHelper.getConfiguredSimEngUrl(application,request);
				logger.info(m_className, m_method, "Current user ="+user+", simEngUrl="+simEngUrl);
			}catch (Exception e){logger.throwing(m_className,m_method,e);}
		}
	}

}
