/*
 * Checks each given name against the groups of every realm that the CE network reports, and
 * answers with a Boolean array that matches the names slot by slot. The constructor only stores
 * the URI and the names; the work happens in run. run opens a connection to the URI, fetches the
 * entire-network object and walks its realms. For each name not yet found, it asks the realm for
 * groups with exactly that short name. Every search uses the one property filter that the static
 * block builds.
 */
package filenet.pe.peorb.client;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.collection.RealmSet;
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

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Locale;

/**
 * Privileged action that tells, for each name, whether it is the short name of a group in any CE
 * realm. The answer array is in the order of the names.
 */
public class ORBFetchIsGroup implements PrivilegedExceptionAction
{
  static final String m_className = "ORBFetchIsGroup";
  protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");

  /**
   * The names to check
   */
  private String[] m_names = null;

  /**
   * The connection URI of CE
   */
  private String m_cempURI = null;

  private static PropertyFilter pf = null;

  // property filter used for the group search
  static
  {
    pf = new PropertyFilter();
    pf.addIncludeType(1, null, null, FilteredPropertyType.ANY);
    // ClassDescriptions is left out of the group objects the search fetches.
    pf.addExcludeProperty("ClassDescriptions");
  }

  public ORBFetchIsGroup(String paramCEMPURL, String[] paramNames) throws VWException {
    m_cempURI = paramCEMPURL;
    m_names = paramNames;
  }

  public Object run() throws VWException {
    String m_method = "run";
    logger.entering(m_className, m_method);
    // A null name array counts as empty, so run then returns an array of length 0 without
    // searching.
    int nNames = m_names == null ? 0 : m_names.length;
    Boolean[] results = new Boolean[nNames];
    // Every slot starts as FALSE, so null names, empty names and names that no realm knows all
    // answer FALSE.
    for (int i = 0; i < nNames; i++)
      results[i] = Boolean.FALSE;

    Connection myConnection = Factory.Connection.getConnection(m_cempURI);
    EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);
    RealmSet allRealms = entireNetwork.get_AllRealms();
    Iterator realmIter = allRealms.iterator();
    while (realmIter.hasNext()) {
      Realm realm = (Realm) realmIter.next();
      for (int i = 0; i < nNames; i++) {
        // A name already found is not searched again in later realms, and null or empty names are
        // never sent to findGroups.
        if (results[i].booleanValue() || m_names[i] == null || m_names[i].length() == 0)
          continue;
        GroupSet theGroups = realm.findGroups(m_names[i],
                                              PrincipalSearchType.EXACT,
                                              PrincipalSearchAttribute.SHORT_NAME,
                                              PrincipalSearchSortType.ASCENDING,
                                              new Integer(0),
                                              pf);
        Iterator groupIter = theGroups.iterator();
        while (groupIter.hasNext()) {
          Group group = (Group) groupIter.next();
          // Both short names are upper-cased under the English locale before comparing, so the
          // default locale cannot change the result; for example "Admins" matches "ADMINS".
          if (group.get_ShortName().toUpperCase(Locale.ENGLISH).equals(m_names[i].toUpperCase(Locale.ENGLISH))) {
            results[i] = Boolean.TRUE;
            if (logger.isFinest())
              logger.finest(m_className, m_method, m_names[i] + " is a group in realm " + realm.get_Name());
            // One match settles the name, so the rest of this search's groups are skipped.
            break;
          }
        }
      }
    }
    logger.exiting(m_className, m_method);
    return results;
  }
}
