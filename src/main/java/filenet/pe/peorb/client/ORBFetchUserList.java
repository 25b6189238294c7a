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
import filenet.vw.server.VWSecurityQueryResults;

import java.security.PrivilegedExceptionAction;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

/**
 * The ORBFetchUserList class searches a particular CEMP for matches, and returns them in a VWSecurityQueryResults object.
 */
public class ORBFetchUserList implements PrivilegedExceptionAction
{
    static final String m_className = "ORBFetchUserList";
    protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");
    private static final long serialVersionUID = 464L;
    protected static final long INTERNAL_NUM = 234L;

    public static String _get_FILE_DATE() { return "$Date:   29 Jun 2007 01:45:34  $"; }
    public static String _get_FILE_AUTHOR() { return "$Author:   devuser  $"; }
    public static String _get_FILE_REVISION() { return "$Revision:   1.19  $"; }

    private String m_cempURI = null;
    private int m_maxNumToReturn = 0;
    private int m_queryType = 0;
    private String m_startRecord = null;
    private String m_searchPattern = null;
    private String m_domain = null;
    private int m_searchType = 0;
    private int m_sortType = 0;
    private long m_argFlag = 0L;

    /* Persistent (via member variables) iterator structure */
    private boolean firstTime = true;
    private Connection myConnection = null;
    private EntireNetwork entireNetwork = null;
    private RealmSet allRealms = null;
    private boolean theQueryIsOver = false;
    private Iterator realmIter = null;
    private Realm currentRealm = null;
    private UserSet theUsers = null;
    private GroupSet theGroups = null;
    private Iterator userIter = null;
    private Iterator groupIter = null;
    private boolean doneWithThisRealmsUsers = false;
    private boolean doneWithThisRealmsGroups = false;
    private int numberFetchedThisTime = 0;

    /**
     * The constructor and setLastTouched refresh this timestamp so that the time of last use can
     * be read back through getLastTouched.
     */
    private Calendar lastTouched = null;

    private static PropertyFilter pf = new PropertyFilter();
    static
    {
        /* Include all property types */
        pf.addIncludeType(1, null, null, FilteredPropertyType.ANY);

        /* Don't get class descriptions in Connection! */
        pf.addExcludeProperty("ClassDescriptions");
    }

    /**
     * Main constructor
     * @param paramCEMPURL The URL of the CEMP service
     * @param paramMaxNumToReturn Maximum size of the returned VWParticipant list (0 means 200)
     * @param paramQueryType What type of objects to search for: 1 = users, 2 = groups, 3 = users and groups
     * @param paramStartRecord A beginning record for next call. If null, then ignore
     * @param paramSearchPattern The search pattern
     * @param paramDomain CEMP Realm of interest. If empty, then all realms.
     * @param paramSearchType The EXACT/etc. search constant
     * @param paramSortType The sort type
     * @param paramArgFlag Other arguments in a bitfield
     * @exception filenet.vw.api.VWException
     */
    protected ORBFetchUserList(String paramCEMPURL, int paramMaxNumToReturn, int paramQueryType, String paramStartRecord, String paramSearchPattern, String paramDomain, int paramSearchType, int paramSortType, long paramArgFlag) throws VWException
    {
        this.m_cempURI = paramCEMPURL;
        this.m_maxNumToReturn = paramMaxNumToReturn;
        // Only 0 is replaced by 200. A negative value makes the while loop exit at once, so every
        // call returns nothing.
        if (this.m_maxNumToReturn == 0 )
            this.m_maxNumToReturn = 200;
        this.m_queryType = paramQueryType;
        this.m_startRecord = paramStartRecord;
        this.m_searchPattern = paramSearchPattern;
        this.m_domain = paramDomain;
        this.m_searchType = paramSearchType;
        this.m_sortType = paramSortType;
        this.m_argFlag = paramArgFlag;
        this.lastTouched = Calendar.getInstance();

    }

    protected void setStartRecord(String startRecord)
    {
        this.m_startRecord = startRecord;
    }

    protected void setLastTouched()
    {
        lastTouched = Calendar.getInstance();
    }

    protected Calendar getLastTouched()
    {
        return lastTouched;
    }

    /**
     * This run() method does the real work.
     * This method serves up (up to) m_maxNumToReturn numbers of
     * Users and/or Groups from the CEMP for each call to it.
     * @return VWSecurityQueryResults object containing VWParticipant objects
     * @exception filenet.vw.api.VWException
     */
    public Object run() throws VWException
    {
        final String m_method = "run";

        // After the final chunk has been delivered, any further call fails instead of returning an
        // empty result.
        if (theQueryIsOver == true)
        {
            /* Query is over, there is no more data to return */
            throw new VWException("filenet.pe.peorb.client.ORBFetchUserList.noMoreData", "The Query Is Over");
        }

        numberFetchedThisTime = 0;
        // The connection and the Realm iterator are created only on the first call and reused on
        // every later one.
        if (firstTime == true)
        {
            if (logger.isFinest())
                logger.finest(m_className, m_method, "First Time through: initializing connection, chunksize=" + m_maxNumToReturn);

            /* Fetch EntireNetwork objects to get the Realms */
            myConnection = Factory.Connection.getConnection(m_cempURI);
            entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);
            allRealms = entireNetwork.get_AllRealms();
            realmIter = allRealms.iterator();
        }

        Vector consolidatedParticipants = new Vector(200, 100);
        VWParticipant[] consolidatedNamesList = null;
        Long[] theIdList = null;
        String theLastRecord = "";
        String realmName = "";

        /* If m_domain is specified only that Realm is searched,
           if m_domain is omitted all Realms are considered
        */
        boolean explicitRealm = (m_domain != null && m_domain.length() > 0);

        // The loop continues while unvisited Realms remain, or while a Realm is still part-way
        // through, and the chunk is not yet full.
        while ((((realmIter != null) && realmIter.hasNext() == true) || (currentRealm != null))
               && (numberFetchedThisTime < m_maxNumToReturn))
        {
            if (currentRealm == null)
            {
                if (explicitRealm == true)
                {
                    boolean foundHim = false;

                    /* Run through the iterator until the one Realm we want to look at is found. */
                    while (realmIter.hasNext() && (foundHim == false))
                    {
                        currentRealm = (Realm)realmIter.next();
                        realmName = currentRealm.get_Name();
                        foundHim = m_domain.equals(realmName);
                    }
                    if (foundHim == true)
                        realmIter = null;
                    else
                    {
                        currentRealm = null;
                        realmName = "";
                    }
                }
                else
                {
                    currentRealm = (Realm)realmIter.next();
                    realmName = currentRealm.get_Name();
                }

                /* These iterators are for use with the new Realm */
                theUsers = null;
                userIter = null;
                theGroups = null;
                groupIter = null;

                /* Start out as false */
                doneWithThisRealmsUsers = false;
                doneWithThisRealmsGroups = false;
            }
            else
            {
                realmName = currentRealm.get_Name();
                if (logger.isFinest())
                    logger.finest(m_className, m_method, "  Continuing processing with current realm: " + realmName);
            }

            if (currentRealm != null)
            {
                /* Treat a null search pattern as empty */
                if (m_searchPattern == null)
                    m_searchPattern = "";

                /* If the searchPattern we're using is Empty => use SearchAttribute of NONE
                 */
                PrincipalSearchAttribute searchAttribute = null;
                // An empty pattern switches the attribute to NONE. The pattern itself is still
                // passed to the search unchanged.
                if (m_searchPattern.equals(""))
                {
                    searchAttribute = PrincipalSearchAttribute.NONE;
                }
                else
                {
                    /* Flag bit 0x10000 selects a search on the display name,
                       otherwise search on short name
                    */
                    if ( ( m_argFlag & 0x10000L) == 65536L)
                    {
                        searchAttribute = PrincipalSearchAttribute.DISPLAY_NAME;
                    }
                    else
                    {
                        searchAttribute = PrincipalSearchAttribute.SHORT_NAME;
                    }
                }

                if (logger.isFinest())
                {
                    logger.finest(m_className, m_method, "  " + "Processing Realm: "
                                  + realmName + ", queryType=" + m_queryType);
                    logger.finest(m_className, m_method, "   " + "m_argFlag=" + m_argFlag + " searchPattern=" + m_searchPattern
                                  + ", searchType=" + PrincipalSearchType.getInstanceFromInt(m_searchType));
                    logger.finest(m_className, m_method, "   " + "searchAttribute(new)=" + searchAttribute.toString() + ", searchSortType="
                                  + PrincipalSearchSortType.getInstanceFromInt(m_sortType));
                }

                if ((m_queryType == 1) || (m_queryType == 3))
                {
                    /* Search this Realm's Users once (page size 50); a failed search
                       marks the Realm's Users as done.
                     */
                    if (theUsers == null && !doneWithThisRealmsUsers)
                    {
                        try
                        {
                            theUsers = currentRealm.findUsers(m_searchPattern, PrincipalSearchType.getInstanceFromInt(m_searchType), searchAttribute, PrincipalSearchSortType.getInstanceFromInt(m_sortType), new Integer(50), pf);
                        }
                        catch (Exception e)
                        {
                            theUsers = null;
                        }
                    }
                    if (theUsers == null)
                        doneWithThisRealmsUsers = true;
                }

                if ((m_queryType == 2) || (m_queryType == 3))
                {
                    /* Search this Realm's Groups once (page size 50); a failed search
                       marks the Realm's Groups as done.
                     */
                    if (theGroups == null && !doneWithThisRealmsGroups)
                    {
                        try
                        {
                            theGroups = currentRealm.findGroups(m_searchPattern, PrincipalSearchType.getInstanceFromInt(m_searchType), searchAttribute, PrincipalSearchSortType.getInstanceFromInt(m_sortType), new Integer(50), pf);
                        }
                        catch (Exception e)
                        {
                            theGroups = null;
                        }
                    }
                    if (theGroups == null)
                        doneWithThisRealmsGroups = true;
                }

                /* Process all returned Users, if any */
                int startedWith = numberFetchedThisTime;
                if (theUsers == null)
                {
                    doneWithThisRealmsUsers = true;
                }
                else
                {
                    if (userIter == null)
                        userIter = theUsers.iterator();
                    // The chunk limit stops this loop part-way. The iterator is kept so the next
                    // call resumes from the next User. For example, with a limit of 200 and 250
                    // users, the first call returns 200 and the second returns 50 and then moves
                    // on to the groups.
                    while (userIter.hasNext() && (numberFetchedThisTime < m_maxNumToReturn) )
                    {
                        User user = (User)userIter.next();
                        consolidatedParticipants.add(VWClassFactory.createVWParticipant(realmName, user.get_ShortName(), user.get_DistinguishedName(), user.get_DisplayName(), user.get_Id(), 0L, 1, INTERNAL_NUM));
                        numberFetchedThisTime++;
                    }

                    /* If we're finished with all Users in this realm, then move on and nullify the Users object */
                    if ( ! userIter.hasNext() )
                    {
                        userIter = null;
                        theUsers = null;
                        doneWithThisRealmsUsers = true;
                    }
                }
                if (logger.isFinest())
                {
                    logger.finest(m_className, m_method, "Users found on this call: " + (numberFetchedThisTime - startedWith)
                                  + " in " + realmName);
                }

                /* Process all returned Groups, if any */
                startedWith = numberFetchedThisTime;
                if (theGroups == null)
                {
                    doneWithThisRealmsGroups = true;
                }
                else
                {
                    if (groupIter == null)
                        groupIter = theGroups.iterator();
                    while (groupIter.hasNext() && (numberFetchedThisTime < m_maxNumToReturn) )
                    {
                        Group group = (Group)groupIter.next();
                        consolidatedParticipants.add(VWClassFactory.createVWParticipant(realmName, group.get_ShortName(), group.get_DistinguishedName(), group.get_DisplayName(), group.get_Id(), 0L, 2, INTERNAL_NUM));
                        numberFetchedThisTime++;
                    }

                    /* If we're finished with all Groups in this realm, then move on and nullify the Groups object */
                    if ( ! groupIter.hasNext() )
                    {
                        groupIter = null;
                        theGroups = null;
                        doneWithThisRealmsGroups = true;
                    }
                }
                if (logger.isFinest())
                {
                    logger.finest(m_className, m_method, "Groups found on this call: " + (numberFetchedThisTime - startedWith)
                                  + " in " + realmName);
                }

                /* If there are no more objects to process in this realm, then set currentRealm to null for the next pass */
                if (doneWithThisRealmsUsers && doneWithThisRealmsGroups)
                {
                    currentRealm = null;
                }
            }
        }

        /* Realm iteration collapses when all Realms have been processed */
        if ( ((realmIter != null) && (realmIter.hasNext() == false) ) )
        {
            realmIter = null;
        }

        int ourCount = consolidatedParticipants.size();
        consolidatedNamesList = new VWParticipant[ourCount];
        Iterator theParticipants = consolidatedParticipants.iterator();
        for (int i = 0; i < ourCount; i++)
        {
            consolidatedNamesList[i] = (VWParticipant)theParticipants.next();
        }

        /* The last record is the last participant returned */
        if (ourCount > 0)
        {
            // The last record is the toString of the final participant. When the chunk is empty,
            // it stays "".
            theLastRecord = consolidatedNamesList[ourCount - 1].toString();
        }

        /* Iterators are all null when everything has been returned */
        theQueryIsOver = (realmIter == null && currentRealm == null && groupIter == null && userIter == null);

        firstTime = false;

        VWSecurityQueryResults myQueryResults = new VWSecurityQueryResults(consolidatedNamesList, theIdList, theLastRecord, theQueryIsOver);
        if (logger.isFinest())
            logger.finest(m_className, m_method, "Returning " + ourCount + " Participants, and theQueryIsOver=" + theQueryIsOver);
        return (myQueryResults);
    }

}   // End of class ORBFetchUserList
/* END OF FILE */
