/*
 * Lists the realms of the CE network as security domains. The constructor only stores the URI. run
 * connects to it, fetches the entire-network object and turns each realm into a VWSecurityDomain
 * named after it, in the order the realm set iterates.
 */
package filenet.pe.peorb.client;

import com.filenet.api.collection.RealmSet;
import com.filenet.api.core.Connection;
import com.filenet.api.core.EntireNetwork;
import com.filenet.api.core.Factory;
import com.filenet.api.security.Realm;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSecurityDomain;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Vector;

/**
 * Privileged action that returns one security domain for each CE realm, named after the realm.
 * Security names are not case sensitive, as ORBSession.isSecurityCaseSensitive says.
 */
public class ORBFetchSecurityDomains implements PrivilegedExceptionAction
{
  static final String m_className = "ORBFetchSecurityDomains";
  protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");

  /**
   * The connection URI of CE
   */
  private String m_cempURI = null;

  public ORBFetchSecurityDomains(String paramCEMPURL) throws VWException {
    m_cempURI = paramCEMPURL;
  }

  public Object run() throws VWException {
    String m_method = "run";
    logger.entering(m_className, m_method);
    Connection myConnection = Factory.Connection.getConnection(m_cempURI);
    EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);
    RealmSet allRealms = entireNetwork.get_AllRealms();
    Vector domains = new Vector();
    Iterator realmIter = allRealms.iterator();
    while (realmIter.hasNext()) {
      Realm realm = (Realm) realmIter.next();
      if (logger.isFinest())
        logger.finest(m_className, m_method, "found realm " + realm.get_Name());
      // Every domain is built with the same false flag.
      domains.add(new VWSecurityDomain(realm.get_Name(), false));
    }
    logger.exiting(m_className, m_method);
    // When there are no realms, the result is an empty array, not null.
    return (VWSecurityDomain[]) domains.toArray(new VWSecurityDomain[0]);
  }
}
