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

import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Locale;

/**
 * The ORBFetchParticipants class accepts a list of CEMP users and turns them into VWParticipant objects.
 */
public class ORBFetchParticipants implements PrivilegedExceptionAction
{
    static final String m_className = "ORBFetchParticipants";
    protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");
    private static final long serialVersionUID = 464L;
    protected static final long INTERNAL_NUM = 234L;

    public static String _get_FILE_DATE() { return "$Date:   29 Jun 2007 01:45:30  $"; }
    public static String _get_FILE_AUTHOR() { return "$Author:   devuser  $"; }
    public static String _get_FILE_REVISION() { return "$Revision:   1.14  $"; }

    private String m_cempURI = null;
    private String m_domainName = null;
    private String[] m_theUserNameList = null;
    private long m_rpcArgFlag = 0L;
    private static PropertyFilter pf = null;
    static
    {
        pf = new PropertyFilter();
        pf.addIncludeType(1, null, null, FilteredPropertyType.ANY);
        pf.addExcludeProperty("ClassDescriptions");
    }

    /**
     * Create a object used to fetch the VWParticipant info for the named users.
     * @param paramCEMPURL The URL of the CEMP service
     * @param paramdomainName The Realm to be looked in. A null or empty string will look for the names in all Realms
     * @param paramtheUserNameList An array of String containing the user/group names.
     * @param paramrpcArgFlag A long word argument flag
     * @exception filenet.vw.api.VWException
     */
    protected ORBFetchParticipants(String paramCEMPURL, String paramdomainName, String[] paramtheUserNameList, long paramrpcArgFlag) throws VWException
    {
        m_cempURI = paramCEMPURL;
        m_domainName = nullCheck(paramdomainName);
        m_theUserNameList = paramtheUserNameList;
        m_rpcArgFlag = paramrpcArgFlag;
    }

    /**
     * nullCheck checks for null Strings, and converts them to ""
     */
    private String nullCheck(String s)
    {
        if (s == null)
            return ("");
        return s;
    }

    /**
     * This run() method does the real work.
     * The list of user names in the input list, m_theUserNameList, are matched
     * to an array of VWParticipant objects, and returned as the output
     * List is searched in the order encountered.
     *
     * @return array of VWParticipant objects
     * @exception filenet.vw.api.VWException
     */
    public Object run() throws VWException
    {
        final String m_method = "run";
        // A null name list fails here with NullPointerException; a null entry in the list fails
        // below at indexOf. An empty list returns an empty array without touching the network.
        int limit = this.m_theUserNameList.length;

        /* All elements in this array should be null to start */
        VWParticipant[] results = new VWParticipant[limit];
        for (int j = 0; j < limit; j++)
            results[j] = null;

        boolean[] duplicateName = new boolean[limit];  /* All of these will be false to start */
        boolean[] specialHandling = new boolean[limit];
        boolean[] checkedStrangeName = new boolean[limit];
        String[] shortName = new String[limit];

        /* duplicateName is an array of boolean flags. It is set to true if anywhere along the line we
           find more than one Realm that a particular Name is found in, or if we find a Name in the same
           Realm more than once. Also, preloads the specialHandling array
         */
        for (int j = 0; j < limit; j++)
        {
            duplicateName[j] = false;
            checkedStrangeName[j] = false;
            // A name holding any of these characters is not a plain short name, so it is first
            // resolved to a User object and that User's short name is used for the realm searches.
            specialHandling[j] = ((m_theUserNameList[j].indexOf((int)'=') != -1) ||
                                 (m_theUserNameList[j].indexOf((int)'@') != -1) ||
                                 (m_theUserNameList[j].indexOf((int)'/') != -1) ||
                                 (m_theUserNameList[j].indexOf((int)':') != -1) );
        }

        /* Fetch Connection/EntireNetwork objects */
        Connection myConnection = Factory.Connection.getConnection(m_cempURI);
        EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);

        /* Iterate over the Realms returned */
        RealmSet allRealms = entireNetwork.get_AllRealms();
        Iterator realmIter = allRealms.iterator();
        while (realmIter.hasNext())
        {
            Realm realm = (Realm) realmIter.next();
            String realmName = realm.get_Name();
            // An empty domain (null is turned into "" by the constructor) means every Realm is
            // searched and the results are merged across them.
            boolean explicitDomainSpecified = (m_domainName.length() > 0);

            /* Process this realm only if it matches m_domainName,
               or m_domainName is omitted, forcing all Realms for consideration
             */
            if ((explicitDomainSpecified == false) ||
                  ((explicitDomainSpecified) && (realmName.toUpperCase(Locale.ENGLISH).equals(m_domainName.toUpperCase(Locale.ENGLISH)))) )
            {

                /* First try to find User objects. Missing users means to go looking for matching Group objects */
                for (int i = 0; i < limit; i++)
                {
                    String searchPattern = m_theUserNameList[i];
                    if (logger.isFinest())
                    {
                        logger.finest(m_className, m_method, "  Processing Realm: "
                                      + realmName);
                        logger.finest(m_className, m_method, "   searchPattern=" + searchPattern
                                + ", searchType=EXACT");
                    }

                    /* Get the Short name used in future calls */
                    if (specialHandling[i] == true)
                    {
                        // The lookup depends only on the name, not the Realm, so it runs at most
                        // once per name; later Realms reuse shortName[i].
                        if (checkedStrangeName[i] == false)
                        {
                            /* Names containing '=', '@', '/' or ':' are resolved through
                               Factory.User.fetchInstance, whose User object supplies the short name.
                             */
                            try
                            {
                                if (logger.isFinest())
                                    logger.finest(m_className, m_method, "Trying to find User " + searchPattern + " via Factory.User.fetchInstance");
                                User user = Factory.User.fetchInstance(myConnection, searchPattern, pf);
                                // The name is marked as checked before the null test, so a missing
                                // user is not looked up again for the next Realm.
                                checkedStrangeName[i] = true;
                                shortName[i] = "";
                                if (user != null)
                                {
                                    shortName[i] = user.get_ShortName();
                                    if (logger.isFinest() == true)
                                        logger.finest(m_className, m_method, "Found " + searchPattern + " - Short Name is " + shortName[i]);
                                }
                            }
                            catch (Throwable t)
                            {
                                /* User not found via this call, so leave the short name empty */
                                shortName[i] = "";
                            }
                        }
                    }
                    else
                    {
                        /* No special chars => shortname is original string */
                        shortName[i] = searchPattern;
                    }

                    /* Look for User objects matching the shortname name => at most 1 User can match,
                       but ambiguity arises otherwise => two or more users match, or we have
                       a user and a group
                     */
                    UserSet theUsers = realm.findUsers(shortName[i], PrincipalSearchType.EXACT, shortName[i].equals("") ? PrincipalSearchAttribute.NONE : PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.ASCENDING, new Integer(0), pf);
                    Iterator userIter = theUsers.iterator();
                    if (userIter.hasNext() == true)
                    {
                        /* There is indeed a User : The Count should ALWAYS be 1 */
                        User user = (User)userIter.next();
                        // Once an entry is marked duplicate it stays null for all later Realms. A
                        // match in a second Realm turns an earlier result into a duplicate rather
                        // than replacing it.
                        if (! duplicateName[i])
                        {
                            if (results[i] == null)
                            {
                                // The value 1 marks the participant as a user; the groups branch
                                // below passes 2.
                                results[i] = VWClassFactory.createVWParticipant(realmName, user.get_ShortName(), user.get_DistinguishedName(), user.get_DisplayName(), user.get_Id(), 0L, 1, INTERNAL_NUM);
                            }
                            else
                            {
                                duplicateName[i] = true;
                                results[i] = null;
                            }
                        }

                        /* Check for uniqueness */
                        if (userIter.hasNext() == true)
                        {
                            duplicateName[i] = true;
                            results[i] = null;
                        }
                    }

                    /* If we still haven't found a User, look for a Group */
                    if ((results[i] == null) && ( ! duplicateName[i]) )
                    {
                        /* Look for at most one Group matching the input name */
                        GroupSet theGroups = realm.findGroups(shortName[i], PrincipalSearchType.EXACT, shortName[i].equals("") ? PrincipalSearchAttribute.NONE : PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.ASCENDING, new Integer(0), pf);
                        Iterator groupIter = theGroups.iterator();
                        if (groupIter.hasNext())
                        {
                            /* There is indeed a Group : The Count should ALWAYS be 1 */
                            Group group = (Group)groupIter.next();
                            if (! duplicateName[i])
                            {
                                if (results[i] == null)
                                {
                                    results[i] = VWClassFactory.createVWParticipant(realmName, group.get_ShortName(), group.get_DistinguishedName(), group.get_DisplayName(), group.get_Id(), 0L, 2, INTERNAL_NUM);
                                }
                                else
                                {
                                    duplicateName[i] = true;
                                    results[i] = null;
                                }
                            }

                            /* Check for uniqueness */
                            if (groupIter.hasNext() == true)
                            {
                                duplicateName[i] = true;
                                results[i] = null;
                            }
                        }
                    }
                }
            }

            // With an explicit domain, the method stops after the matching Realm. If no Realm
            // matches, the loop runs to the end and every entry stays null.
            if (explicitDomainSpecified && (realmName.toUpperCase(Locale.ENGLISH).equals(m_domainName.toUpperCase(Locale.ENGLISH))))
                return (results);
        }

        // Entries that matched nothing, or matched more than once, are null in the returned array,
        // which has the same length and order as the input list.
        return (results);
    }

}   // End of class ORBFetchParticipants
/* END OF FILE */
