/*
 * Looks up a single group by exact short name in the Content Engine, either in one given realm or
 * across all realms reachable from a connection URL. The constructor only stores the search
 * inputs. run performs the search and returns the Group, or null when the group is absent or
 * ambiguous. run also leaves the realm it settled on in the protected theRealm field. Tracing goes
 * through SpecialLogger when CEMPRPC_Impl.forceTrace is set or the logger is at finest level.
 */
package filenet.pe.ceorb.server;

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

import filenet.pe.ceorb.FileNet_cemprpc.VWException;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;

public class GetGroup implements PrivilegedExceptionAction
{
    static final String m_className = "GetGroup";

    protected static Logger logger = Logger.getLogger("filenet.pe.ceorb.server");

    private SpecialLogger specialLogger = new SpecialLogger();

    private static final long serialVersionUID = 464L;

    public static String _get_FILE_DATE()
    {
        return "$Date:   27 Mar 2008 13:21:50  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.16  $";
    }

    //
    // Private data
    //
    private String cempURL = null;

    /**
     * One filter is built once and shared by every instance: it adds an include rule for any
     * property type (first argument 1), excludes ClassDescriptions, and is passed to each
     * findGroups call.
     */
    private static PropertyFilter pf = null;
    static
    {
    	pf = new PropertyFilter();
    	pf.addIncludeType(1, null, null, FilteredPropertyType.ANY);
    	pf.addExcludeProperty("ClassDescriptions");
    }
    
    private String globalParamRealmName = null;

    private String globalParamGroupName = null;

    private Realm globalParamRealm = null;

    /**
     * Set by run to the realm where the group was matched, or to the given realm before searching;
     * it can be non-null even when run returns null.
     */
    protected Realm theRealm = null;

    /**
     * Constructor
     * 
     * @param paramCEMPURL the Content Engine connection URL
     * @param paramRealm the realm to search, or null to search all realms
     * @param paramGroupName the group name to look for
     * @param paramRealmName the realm name
     */
    protected GetGroup(String paramCEMPURL, Realm paramRealm, String paramGroupName, String paramRealmName) throws VWException
    {
        globalParamRealm = paramRealm;
        globalParamGroupName = paramGroupName;
        globalParamRealmName = paramRealmName;
        cempURL = paramCEMPURL;
    }

    public Object run() throws VWException
    {
        String m_method = "run";
        Group theGroup = null;
        
        // A null realm selects the scan over every realm; any other value goes straight to the
        // single-realm search further down.
        if (globalParamRealm == null)
        {
            // Caller didn't specify the realm for this group.
            // Must assume that the group might be in any realm (by index name search) : 
            // Loop through all realms for the domain, looking for this group name.
            if (CEMPRPC_Impl.forceTrace || logger.isFinest())
                specialLogger.log(m_className, m_method, "check all realms for a group named " + globalParamGroupName);
            
            // The realm list is fetched through a connection for the stored URL on each call;
            // nothing is cached between runs.
            Connection myConnection = Factory.Connection.getConnection(cempURL);
            EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);
            RealmSet allRealms = entireNetwork.get_AllRealms();
            
            if (CEMPRPC_Impl.forceTrace || logger.isFinest())
                specialLogger.log(m_className, m_method, "  There are realm(s) to be searched");

            Iterator theRealms = allRealms.iterator();
            while (theRealms.hasNext())
            {
                Realm thisRealm = (Realm)theRealms.next();
                if (CEMPRPC_Impl.forceTrace || logger.isFinest())
                    specialLogger.log(m_className, m_method, "  Searching Realm: " + thisRealm.get_Name() +
                        ", looking for group " + globalParamGroupName);
                // Each realm is queried with an exact short-name match, ascending sort and the
                // shared filter pf.
                GroupSet theGroupSet = thisRealm.findGroups(globalParamGroupName,
                                                            PrincipalSearchType.EXACT,
                                                            PrincipalSearchAttribute.SHORT_NAME,
                                                            PrincipalSearchSortType.ASCENDING,
                                                            new Integer(0),
                                                            pf);
                Iterator theGroups = theGroupSet.iterator();
                if (theGroups.hasNext())
                {
                    // Get the group object reference.
                    if (theGroup != null)
                    {
                        //  Is this a duplicate group (in more than one realm) ?
                        //  We shouldn't have found something in a preivous realm.
                        if (CEMPRPC_Impl.forceTrace || logger.isFinest())
                            specialLogger.log(m_className, m_method, "  group " + globalParamGroupName +
                                    " is a member of more than one realm");
                        // A name found in two realms is treated like a missing group, and theRealm
                        // still holds the earlier realm; a match in realms A and B stops at B with
                        // theRealm set to A.
                        return null;
                    }
                    theGroup = (Group)theGroups.next();
                    // theRealm is recorded before the uniqueness check below, so a duplicate
                    // within this realm leaves it pointing here.
                    theRealm = thisRealm;
                    if (theGroups.hasNext())
                    {
                        // The group must not be unique in this file repository
                        if (CEMPRPC_Impl.forceTrace || logger.isFinest())
                            specialLogger.log(m_className, m_method, "  group " + globalParamGroupName +
                                    " is not unique within realm " + thisRealm.get_Name());
                        // A second hit in the same realm makes the result null without looking at
                        // any later realm.
                        return null;
                    }
                }
            }
            
            // Reaching this point with a group means exactly one realm had exactly one match; with
            // none, null is returned after the trace.
            if (theGroup == null)
            {
                if (CEMPRPC_Impl.forceTrace || logger.isFinest())
                    specialLogger.log(m_className, m_method, "  Group " + globalParamGroupName
                            + " is not found within any realms");
                // We didn't find a group object.
            }

            return theGroup;
        }

        // a particular realm was specified for this continaer
        if (CEMPRPC_Impl.forceTrace || logger.isFinest())
            specialLogger.log(m_className, m_method, "Searching specified Realm: " +
                    globalParamRealm.get_Name() + ", looking for group " + globalParamGroupName);
        
        // Set before the search, so theRealm names the given realm whether or not the group is
        // found.
        theRealm = globalParamRealm;
        GroupSet theGroupSet = globalParamRealm.findGroups(globalParamGroupName,
                                                           PrincipalSearchType.EXACT,
                                                           PrincipalSearchAttribute.SHORT_NAME,
                                                           PrincipalSearchSortType.ASCENDING,
                                                           new Integer(0),
                                                           pf);
        Iterator theGroups = theGroupSet.iterator();
        // Zero matches leave theGroup null, one match is returned, and two or more return null.
        if (theGroups.hasNext())
        {
            // Get the group object reference.
            theGroup = (Group)theGroups.next();
            if (theGroups.hasNext())
            {
                //  The group must not be unique in this file repository
                if (CEMPRPC_Impl.forceTrace || logger.isFinest())
                    specialLogger.log(m_className, m_method, "  Group " + globalParamGroupName +
                            " is not unique within realm " + globalParamRealm.get_Name());
                return null;
            }
        }
        if (theGroup == null && (CEMPRPC_Impl.forceTrace || logger.isFinest()))
            specialLogger.log(m_className, m_method, "  Group " + globalParamGroupName + " not found in "
                    + globalParamRealm.get_Name());
        return theGroup;
    }
}
