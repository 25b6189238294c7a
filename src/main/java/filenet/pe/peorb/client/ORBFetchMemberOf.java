/*
 * Finds the groups a user belongs to in CE. runEx runs the search as the stored Subject, either
 * through a J2EE doAs or under a temporary UserContext. run then searches the realms in turn for a
 * user whose short name matches and returns the short names of that user's groups as a String
 * array. runEx uses whatever Subject setSubject last stored.
 */
package filenet.pe.peorb.client;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.collection.RealmSet;
import com.filenet.api.collection.UserSet;
import com.filenet.api.constants.FilteredPropertyType;
import com.filenet.api.constants.PrincipalSearchAttribute;
import com.filenet.api.constants.PrincipalSearchSortType;
import com.filenet.api.constants.PrincipalSearchType;
import com.filenet.api.core.Connection;
import com.filenet.api.core.EntireNetwork;
import com.filenet.api.core.Factory;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.security.Group;
import com.filenet.api.security.Realm;
import com.filenet.api.security.User;
import com.filenet.api.util.UserContext;
import com.filenet.apiimpl.util.J2EEUtil;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Locale;

import javax.security.auth.Subject;

public class ORBFetchMemberOf implements PrivilegedExceptionAction
{
  static final String m_className = "ORBFetchMemberOf";
  protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");
  public static String _get_FILE_DATE() {
    return "$Date:   06 Jul 2008 11:01:00  $";
  }
  public static String _get_FILE_AUTHOR() {
    return "$Author:   jdoe  $";
  }
  public static String _get_FILE_REVISION() {
    return "$Revision:   1.1  $";
  }

  private static final long serialVersionUID = 464L;

  /**
   * The user name
   */
  private String m_userName = null;

  /**
   * The connection URI of CE
   */
  private String m_cempURI = null;
  
  private Subject m_subject = null;
  
  /**
   * Shared by all instances and built once: it includes properties of any type, excludes
   * ClassDescriptions, and is passed to each user search.
   */
  private static PropertyFilter pf = null;
  
  // property filter used for the user search
  static
  {
    pf = new PropertyFilter();
    pf.addIncludeType(1, null, null, FilteredPropertyType.ANY);
    pf.addExcludeProperty("ClassDescriptions");
  }

  public ORBFetchMemberOf(String paramCEMPURL, String paramUserName) throws VWException {
    m_cempURI = paramCEMPURL;
    m_userName = paramUserName;
  }

  protected void setSubject(Subject mySubject) {
    m_subject = mySubject;
  }
  
  /**
   * For the URI "/FileNet/Local/Engine" the search runs through J2EEUtil.doAs with the Subject;
   * for any other URI, including null, a fresh UserContext holding the Subject is made current and
   * run is called directly.
   */
  protected Object runEx() throws VWException {    
    if ((m_cempURI != null) &&
        m_cempURI.equals("/FileNet/Local/Engine")) {
      //local engine: run as the Subject through J2EE doAs
      return J2EEUtil.getInstance().doAs(m_subject, this);
    }
    else {
      UserContext old = UserContext.get();
      try {
        UserContext uc = new UserContext();
        uc.pushSubject(m_subject);
        UserContext.set(uc);
        return run();
      }
      finally {
        // Restores the previous UserContext whether run returns or throws.
        UserContext.set(old);
      }
    }
  }

  public Object run() throws VWException {
    String m_method = "run";
    // Returned unchanged when no user matches, so a missing user gives a one-element array holding
    // an empty string, while a found user with no groups gives an empty array.
    String[] results = {""};
    logger.entering(m_className, m_method);

    if (logger.isFinest())
      logger.finest(m_className, m_method, 
                    "What groups is " + m_userName + " a member of?");

    Connection myConnection = Factory.Connection.getConnection(m_cempURI);

    // Get the realms
    EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);
    RealmSet allRealms = entireNetwork.get_AllRealms();
    Iterator realmIter = allRealms.iterator();
    Realm realm;
    User user;
    Group group;
    while (realmIter.hasNext()) {
      realm = (Realm) realmIter.next();
      if (logger.isFinest())
        logger.finest(m_className, m_method, 
                      "looking at realm " + realm.get_Name());
            
      //Now look for the user in this realm
      UserSet theUsers = realm.findUsers(m_userName, 
                                         PrincipalSearchType.EXACT, 
                                         PrincipalSearchAttribute.SHORT_NAME,
                                         PrincipalSearchSortType.ASCENDING, 
                                         new Integer(0), 
                                         pf);
      Iterator userIter = theUsers.iterator();
      while (userIter.hasNext()) {
        user = (User) userIter.next();
      
        // The first matching user in the first realm that has one decides the result, and later
        // realms are not searched.
        if (user.get_ShortName().toUpperCase(Locale.ENGLISH).equals(m_userName.toUpperCase(Locale.ENGLISH))) {
          //have a match
          if (logger.isFinest())
            logger.finest(m_className, m_method, 
                          "found " + m_userName + " in realm " + realm.get_Name());

          //count the groups, then collect their short names
          GroupSet myGroups = user.get_MemberOfGroups();
          // The groups are walked twice, once to size the result array and once to fill it.
          Iterator groupIter = myGroups.iterator();
          int limit=0;
          while (groupIter.hasNext()) {
            group = (Group) groupIter.next();
            limit++;
          }

          results = new String[limit];
          
          int i=0;
          groupIter = myGroups.iterator();
          while (groupIter.hasNext()) {
            group = (Group) groupIter.next();
            results[i] = group.get_ShortName();

            if (logger.isFinest())
              logger.finest(m_className, m_method, 
                            m_userName + "is a member of " + results[i]);
            i++;
          }

          logger.exiting(m_className,m_method);
          return results;
        }
      }
    }
    
    if (logger.isFinest())
      logger.finest(m_className, m_method, 
                    "User " + m_userName + " was not found");
    logger.exiting(m_className,m_method);
    return results;
  }
}
