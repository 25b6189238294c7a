/*
 * Wraps a session's JAAS Subject and derives a user name from it. The static getJAASContext either
 * performs a JAAS login with the given credentials or takes the Subject of the current CE
 * UserContext or J2EE environment, then builds the wrapper. The constructor reads the name from
 * the Subject's first principal or, when there are no principals, from a WSI credential.
 * checkShortName can later replace that name with a short name while keeping the previous one.
 * equals and hashCode depend on the Subject, and a helper makes sure the thread has a context
 * class loader before a login.
 */
package filenet.pe.peorb.client;

import com.filenet.api.core.Factory;
import com.filenet.api.security.User;
import com.filenet.api.util.UserContext;
import com.filenet.apiimpl.util.J2EEUtil;
import com.filenet.apiimpl.wsi.WSICredential;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.security.AccessController;
import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.Iterator;
import java.util.Set;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Wraps the JAAS Subject of a session, obtained either by a JAAS login
 * or from the current CE user context, together with its user name.
 */
public class JAASContext
{
  static final String m_className = "JAASContext";
  protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");
  public static String _get_FILE_DATE() {
    return "$Date:   18 Mar 2008 21:05:16  $";
  }
  public static String _get_FILE_AUTHOR() {
    return "$Author:   jdoe  $";
  }
  public static String _get_FILE_REVISION() {
    return "$Revision:   1.24  $";
  }
  /**
   * Masks a password for logging by returning one asterisk per character, so "abc" becomes "***"
   * and null becomes an empty string; only the length is revealed.
   */
  private static String printPW(String pw)
  {
    int len = (pw == null) ? 0 : pw.length();
    char[] masked = new char[len];
    for (int i=0; i < len; i++)
    {
      masked[i] = '*';
    }
    return new String(masked);
  }
  /**
   * Stays empty when the Subject yields neither a principal name nor a WSI user name;
   * getJAASContext then fills it with the caller's user name.
   */
  private String m_username = "";
  /**
   * Set to nothing but an empty string in this class, so getDomain always returns "".
   */
  private String m_domain = "";
  private Subject m_subject = null;
  /**
   * Captured once at construction, or "NOSUBJECT" for a null Subject, and returned by toString, so
   * later changes to the Subject do not show in it.
   */
  private String m_subjectAsString = null;

  /**
   * Null until setUserName runs; each call overwrites it with the name held just before, so only
   * the most recent previous name is kept.
   */
  private String m_origUserName = null;
  private String m_ceURI = null;
  
  public JAASContext(Subject mySubject, String ceURI)
  {
    m_ceURI = ceURI;
    m_subject = mySubject;
    m_subjectAsString = ((mySubject == null) ? "NOSUBJECT" : mySubject.toString());
    String m_method = "ctor:" + m_subjectAsString;
    Principal m_principal;
    Set p;
    // A null Subject makes getPrincipals throw; the catch below only logs it, leaving the user
    // name empty.
    try
    {
      /*
       * Try to find the Authentication Principal.
       */
      p = mySubject.getPrincipals();
      if ((p != null) && !p.isEmpty())
      {
        //use the first Principal of the Subject
        m_principal = (Principal) mySubject.getPrincipals().toArray()[0];
        m_username = m_principal.getName();
        
        /* 
         * Drop everything up to and including the first slash
         * of the user name.
         */
        int slashOffset = m_username.indexOf("/");
        // Only a slash after the first character strips the prefix: "dom/user1" has offset 3 and
        // becomes "user1", while "/user1" has offset 0 and is kept whole.
        if (slashOffset > 0)
        {
          if (logger.isFinest())
            logger.finest(m_className, m_method, "username=" + m_username + 
                          ", adjusting because of slash character");
          m_username = m_username.substring(slashOffset+1);
        }
        
        m_domain = "";
        if (logger.isFinest())
          logger.finest(m_className, m_method, "principal=" + m_principal +
                     ", username=" + m_username);
      }
      else
      { //no Principals yet...
        if (logger.isFinest())
          logger.finest(m_className, m_method," has no Principals yet...");
        // Without principals, the private credentials are scanned and the first WSICredential
        // found supplies the user name; other credential types are ignored, and the password is
        // read only for masked logging.
        p = mySubject.getPrivateCredentials();
        WSICredential cred;
        if ((p != null) && !p.isEmpty())
        {
          Iterator iter = p.iterator();
          Object o;
          while (iter.hasNext())
          {
            o = iter.next();
            if (o instanceof WSICredential)
            { //found WSI credentials
              cred = (WSICredential) o;
              m_username = cred.getSecurityToken().UsernameToken.Username;
              String pw = cred.getSecurityToken().UsernameToken.Password;
              if (logger.isFinest())
              {
                logger.finest(m_className, m_method,
                    "WSI credentials username=" + m_username +
                    ", " + printPW(pw));
              }
              break; //done
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      // Failures during name extraction are logged and go no further, so they do not escape the
      // constructor and the fields keep whatever was set before the failure.
      if (logger.isFinest())
        logger.finest(m_className, m_method, "Exception: " + e);
    }
  }

  public String toString() { return m_subjectAsString; }
  
  protected String getUserName() { return m_username; }
  
  private void setUserName(String s) {
    m_origUserName = m_username;
    m_username = s; 
  }

  protected String getOrigUserName() { return m_origUserName; }

  public String getDomain() { return m_domain; }
  
  public Subject getSubject() { return m_subject; }
  
  public int hashCode()
  {
    if (m_subject == null) return super.hashCode();
    else return m_subject.hashCode();
  }

  public boolean equals(Object another)
  {
    if (another == null) return false;
    if (!(another instanceof JAASContext)) return false;
    JAASContext anotherJAASContext = (JAASContext)another;
    // A context without a Subject is never equal to anything, not even to itself.
    if ((m_subject == null) || (anotherJAASContext.getSubject() == null)) return false;

    Set m_principals = m_subject.getPrincipals();
    Set anotherPrincipals = anotherJAASContext.getSubject().getPrincipals();
    // Equal when the principal sets are non-empty and equal by Set.equals; empty principal sets
    // fall through to the credential comparison.
    if ((m_principals != null) && (anotherPrincipals != null) && !m_principals.isEmpty() && anotherPrincipals.equals(m_principals)) return true;

    //if could not find Principal, check for WSICredential
    m_principals = m_subject.getPrivateCredentials();
    anotherPrincipals = anotherJAASContext.getSubject().getPrivateCredentials();
    // Private credential sets are compared even when empty, so two Subjects with no principals and
    // no credentials compare equal.
    if ((m_principals != null) && (anotherPrincipals != null) && anotherPrincipals.equals(m_principals)) return true;
        
    return false;
  }
  
  /**
   * Switches the user name to the "short name" 'tokenName' when it
   * matches one of the Subject's principals or the CE user's short name.
   */
  protected void checkShortName(String tokenName)
  {
    String m_method = "checkShortName:" + m_username + "," + tokenName;

    // If the current name already equals tokenName ignoring case, nothing changes; a null current
    // name always goes on to the search.
    if ((m_username == null) ||
        !(m_username.compareToIgnoreCase(tokenName) == 0))
    {
      Set principals = m_subject.getPrincipals();
      if ((principals != null) && !principals.isEmpty())
      {
        Iterator iter = principals.iterator();
        Principal p;
        String pName;
        while (iter.hasNext())
        {
          p = (Principal) iter.next();
          pName = p.getName();
          // The first principal whose name matches tokenName ignoring case ends the search, and
          // the user name takes tokenName's exact spelling.
          if ((pName != null) && (0 == pName.compareToIgnoreCase(tokenName)))
          {
            setUserName(tokenName);
            return;
          }
        }
      }
    }
    else {
      return;
    }

      // Reached only when no principal matched: the CE user is fetched by the current name, and
      // the name switches to that user's short name if it matches tokenName.
      UserContext old = UserContext.get();
      try
      {
        UserContext uc = new UserContext();
        // The fresh context is made current and then given the Subject, so the CE fetch below runs
        // as this context's Subject.
        UserContext.set(uc);
        uc.pushSubject(getSubject());
  
        User user = Factory.User.fetchInstance(Factory.Connection.getConnection(m_ceURI), m_username, null);
        String dn = user.get_DistinguishedName();
        String shortname = user.get_ShortName();
  
        if (logger.isFinest())
          logger.finest(m_className, m_method, "ShortName=" + shortname + ", DistinguishedName=" + dn);
        if (0 == shortname.compareToIgnoreCase(tokenName))
          setUserName(shortname);
      }
      finally
      {
        // Restores the caller's UserContext even when the fetch throws; such exceptions still
        // propagate out of checkShortName.
        UserContext.set(old);
      }
  }

  private static final ClassLoader getPrivilegedThreadClassLoader()
  {
    // Call AccessController.doPrivileged to obtain the thread context
    // class loader in a secure way.  Forces permission checking to stop
    // at the point of the doPrivileged call.
    Object o = AccessController.doPrivileged(new PrivilegedAction()
    {
      public Object run()
      {
        return Thread.currentThread().getContextClassLoader();
      }
    });
    return (ClassLoader) o;
  }

  private static final void setPrivilegedThreadClassLoader()
  {
    // Call AccessController.doPrivileged to set the thread context
    // class loader in a secure way.  Forces permission checking to stop
    // at the point of the doPrivileged call.
    AccessController.doPrivileged(new PrivilegedAction()
    {
      public Object run()
      {
        Thread.currentThread().setContextClassLoader(JAASContext.class.getClassLoader());
        return null;
      }
    });

  }

  /**
   * Makes sure the current thread has a context class loader before a JAAS login: if it has none,
   * JAASContext's own class loader is installed, and an existing loader is left alone.
   */
  public static void establishThreadContextClassLoader() {
    String m_method = "establishThreadContextClassLoader";

    try {
      ClassLoader contextClassLoader = getPrivilegedThreadClassLoader();
      if (contextClassLoader == null) {
        if (logger.isFinest())
          logger.finest(m_className, "establishThreadContextClassLoader", 
              "contextClassLoader is NULL!!!!");

        setPrivilegedThreadClassLoader();

        contextClassLoader = Thread.currentThread().getContextClassLoader();
      }
    }
    catch(Exception e)
    {
      // Errors here are only logged, and only at the finest level, so they do not stop the login
      // that follows.
      if (logger.isFinest())
        logger.throwing(m_className, m_method, e);
    }
  }
  
  /**
   * Returns the Subject of the current CE UserContext, or null when there is no context, no
   * Subject, or a Subject with neither principals nor private credentials.
   */
  public static Subject getCurrentUserContextSubject()
  {
    String m_method = "getCurrentUserContextSubject";
  
    UserContext uc = UserContext.get();
    Subject m_ucSubject = null;
    Set p;
    if (uc != null) {
      m_ucSubject = uc.getSubject();
      if (m_ucSubject != null) {
        p = m_ucSubject.getPrincipals();
        if ((p == null) || p.isEmpty()) {
          if (logger.isFinest())
            logger.finest(m_className, m_method,"has no Principals yet...");
          p = m_ucSubject.getPrivateCredentials();
          if ((p == null) || p.isEmpty()) {
            if (logger.isFinest())
              logger.finest(m_className, m_method,"has no private cred either..");
            m_ucSubject = null;
          }
        }
      }
    }
    
    return m_ucSubject;
  }
  

  /**
   * Creates the context for a session, either through a JAAS login or from the current
   * environment's Subject; any failure after the URI check comes back as a VWException that wraps
   * the cause.
   */
  public static JAASContext getJAASContext(boolean m_bNeedToLogonViaJAAS,
                                           String m_username,
                                           String m_pw,
                                           String m_cempUri,
                                           String callContext)
    throws VWException
  {
    Subject mySubject = null;
    JAASContext res = null;
    String m_method = "getJAASContext:" + callContext + ":" + m_cempUri;

    // A CE URI containing ".dll" in any letter case is rejected before any login is tried, with
    // its own message key.
    if ((m_cempUri != null) &&
        (m_cempUri.toLowerCase().indexOf(".dll") != -1)) {
      throw new VWException("orb.session.invalidCEURI", 
                            "Invalid CE URI: {0}", m_cempUri);
    }
    try
    {
      // A login happens only when it is requested and the user name, password and URI are all
      // non-null; otherwise the existing Subject is used, falling back to the J2EE container's
      // Subject.
      if ((m_bNeedToLogonViaJAAS) && 
          (m_username != null) &&
          (m_pw != null) && (m_cempUri != null))
      {
        establishThreadContextClassLoader();
        if (logger.isFinest())
          logger.finest(m_className, m_method,
                        "Performing JAAS LoginContext.login for " +
                        m_username + ", " + printPW(m_pw));
        UserPasswordCallbackHandler cbh = 
          new UserPasswordCallbackHandler (m_username, m_pw.toCharArray(), m_cempUri);
      
        LoginContext lc = null;
        String jaasSelector = "FileNetP8"; //Look for this first
        // The "FileNetP8" configuration is tried first; if constructing it throws LoginException,
        // "FileNetP8Engine" is tried, and a second failure reaches the outer catch.
        try
        {
          lc = new LoginContext(jaasSelector, cbh);
        }
        catch (LoginException e)
        {
          if (jaasSelector.equals("FileNetP8"))
            jaasSelector = "FileNetP8Engine";
          lc = new LoginContext(jaasSelector, cbh);
        }
  
        lc.login();
        mySubject = lc.getSubject();
        if (logger.isFinest())
          logger.finest(m_className, m_method, 
                        "JAAS login succeeded for " + m_username + "\nSubject = " + mySubject);
      }
      else
      { //no login requested: use the Subject of the current context
        if (logger.isFinest())
          logger.finest(m_className, m_method,
                        "Getting current JAAS Subject from CE 4.0");
        mySubject = getCurrentUserContextSubject();
        if (mySubject == null) {
          mySubject = J2EEUtil.getInstance().getCurrentSubject();
        }
      }

      res = new JAASContext(mySubject, m_cempUri);
      // When no name could be read from the Subject, the caller's user name is used, and
      // setUserName records the name it replaces as the original.
      if ((res.getUserName() == null) || 
          (res.getUserName().length() == 0))
      {
        res.setUserName(m_username);
      }
      return res;
    }
    catch (Throwable t)
    {
      logger.throwing(m_className, m_method, t);
      logger.severe(m_className, m_method, t.getLocalizedMessage());
      throw new VWException("orb.session.FailedToCreateJAASContext", 
          "Problem getting JAAS Context: {0}", t);
    }
  }
}
