package filenet.pe.ceorb.server;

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
import com.filenet.api.security.Realm;
import com.filenet.api.security.User;

import filenet.pe.ceorb.FileNet_cemprpc.ErrorNum;
import filenet.pe.ceorb.FileNet_cemprpc.UserInfo;
import filenet.pe.ceorb.FileNet_cemprpc.VWException;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;

/**
 * Looks up one user by name and returns a UserInfo for it (objectClass 3), or null when it is
 * missing, ambiguous or its realm is unknown. The duplicateName flag tells a caller which null
 * meant "not unique", so that it does not go on to look for a group of that name.
 */
public class GetUserInfo implements PrivilegedExceptionAction
{
    static final String m_className = "GetUserInfo";

    protected static Logger logger = Logger.getLogger("filenet.pe.ceorb.server");

    private SpecialLogger specialLogger = new SpecialLogger();

    private String cempURL = null;

    public boolean duplicateName = false;

    private String globalParamRealmName = null;

    private String globalParamUserName = null;

    private Realm globalParamRealm = null;

    /**
     * This single static filter is shared by every lookup.
     */
    static private PropertyFilter pf = null;
    static {
        pf = new PropertyFilter();
        // Properties of any type are included to recursion depth 1, with ClassDescriptions left
        // out.
        pf.addIncludeType(1, null, null, FilteredPropertyType.ANY);
        pf.addExcludeProperty("ClassDescriptions");
    }

    protected GetUserInfo(String paramCEMPURL, Realm paramRealm, String paramUserName, String paramRealmName) throws VWException
    {
        cempURL = paramCEMPURL;
        globalParamRealm = paramRealm;
        globalParamUserName = paramUserName;
        globalParamRealmName = paramRealmName;
    }

    private String nullCheck(String s)
    {
        // Null becomes "", so a missing email never trips the null test in createUserInfo.
        if (s == null) return "";
        return s;
    }

    /**
     * Rejects a user with a null attribute; a missing email is passed in as "".
     */
    private UserInfo createUserInfo(User user, String theRealmName) throws VWException
    {
        String theDN = user.get_DistinguishedName();
        String theGUID = user.get_Id();
        String theDisplayName = user.get_DisplayName();
        String theShortName = user.get_ShortName();
        String theEmailAddr = nullCheck(user.get_Email());
        if (theDN == null || theGUID == null || theDisplayName == null || theShortName == null || theRealmName == null)
        {
            String tmpUserString = "  DN=" + theDN + ", GUID=" + theGUID + ", Display Name=" + theDisplayName
                    + ", Short Name=" + theShortName + ", Realm=" + theRealmName + ", Email=" + theEmailAddr;
            if (CEMPRPC_Impl.forceTrace || logger.isFinest())
                specialLogger.log(m_className, "createUserInfo", "Throwing: null atrribute(s) in User info from CE: " + tmpUserString);
            throw new VWException(ErrorNum.ERR_PROBLEM_GETUSERINFO, "CE has returned an invalid User object with one or more null attributes: " + tmpUserString);
        }
        return new UserInfo(theDN, theGUID, theDisplayName, theShortName, theRealmName, theEmailAddr, 3);
    }

    /**
     * Returns the one user of that short name in the realm, null if there is none; two or more
     * set duplicateName.
     */
    private User findOne(Realm realm, String shortName)
    {
        // This is an exact match on the short name only.
        UserSet users = realm.findUsers(shortName, PrincipalSearchType.EXACT, PrincipalSearchAttribute.SHORT_NAME,
                PrincipalSearchSortType.ASCENDING, new Integer(0), pf);
        Iterator it = users.iterator();
        if (!it.hasNext())
            return null;
        User user = (User) it.next();
        // A second element is enough to make the name ambiguous. The rest of the set is not read.
        if (it.hasNext())
        {
            if (CEMPRPC_Impl.forceTrace || logger.isFinest())
                specialLogger.log(m_className, "run", "  User " + shortName + " is not unique within realm " + realm.get_Name());
            duplicateName = true;
            return null;
        }
        return user;
    }

    public Object run() throws VWException
    {
        String m_method = "run";
        // This is reset so that a reused instance does not report an earlier duplicate.
        duplicateName = false;
        Connection myConnection = Factory.Connection.getConnection(cempURL);
        // Both name parameters must be non-null, because indexOf and equals are called on them
        // directly.
        String theShortNameToFind = globalParamUserName;

        // A name with '=', '@', '/' or ':' is taken as a distinguished name and resolved to its
        // short name first.
        if (globalParamUserName.indexOf("=") != -1 || globalParamUserName.indexOf("@") != -1
                || globalParamUserName.indexOf("/") != -1 || globalParamUserName.indexOf(":") != -1)
        {
            try
            {
                // Any failure to resolve the DN, whatever it throws, returns null with
                // duplicateName left false.
                theShortNameToFind = Factory.User.fetchInstance(myConnection, globalParamUserName, pf).get_ShortName();
            }
            catch (Throwable t)
            {
                if (CEMPRPC_Impl.forceTrace || logger.isFinest())
                    specialLogger.log(m_className, m_method, "Could not find DN=" + globalParamUserName + " : " + t.toString());
                return null;
            }
        }

        // An empty realm name means every realm is searched.
        if (!globalParamRealmName.equals(""))
        {
            // The caller resolves the realm name beforehand; null means it matched no realm.
            if (globalParamRealm == null)
                return null;
            User user = findOne(globalParamRealm, theShortNameToFind);
            // The realm's own name, not the name passed in, becomes UserInfo.domain.
            return user == null ? null : createUserInfo(user, globalParamRealm.get_Name());
        }

        // No realm given: the name must be found in exactly one realm.
        EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);
        RealmSet allRealms = entireNetwork.get_AllRealms();
        Iterator theRealms = allRealms.iterator();
        UserInfo thisGuy = null;
        while (theRealms.hasNext())
        {
            Realm realm = (Realm) theRealms.next();
            if (CEMPRPC_Impl.forceTrace || logger.isFinest())
                specialLogger.log(m_className, m_method, "  Searching Realm: " + realm.get_Name() + ", looking for user " + theShortNameToFind);
            User user = findOne(realm, theShortNameToFind);
            // A name repeated within one realm ends the whole search. Later realms are not
            // checked.
            if (duplicateName)
                return null;
            if (user == null)
                continue;
            // The same short name found once in each of two realms is ambiguous, so this returns
            // null with duplicateName set.
            if (thisGuy != null)
            {
                if (CEMPRPC_Impl.forceTrace || logger.isFinest())
                    specialLogger.log(m_className, m_method, "  User " + theShortNameToFind + " is in at least two realms: " + thisGuy.domain + " and " + realm.get_Name());
                duplicateName = true;
                return null;
            }
            // A user with a null attribute throws here and ends the scan, even if a later realm
            // would have made the name ambiguous.
            thisGuy = createUserInfo(user, realm.get_Name());
        }
        return thisGuy;
    }
}
