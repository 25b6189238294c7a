/*
 * Expands a group into a flat array of UserInfo records of kind 3, one for each distinct user
 * short name reachable through the group and its nested groups, run as a privileged action. run
 * clears the visited set and calls processGroup on the constructor's group. processGroup puts that
 * group's direct users into a shared Hashtable keyed by short name, then recurses depth-first into
 * each nested group. Each record's realm name is the constructor's Realm name, not a value looked
 * up per user. The returned array follows Hashtable iteration order, so it carries no particular
 * ordering.
 */
package filenet.pe.ceorb.server;

import com.filenet.api.collection.GroupSet;
import com.filenet.api.collection.UserSet;
import com.filenet.api.constants.FilteredPropertyType;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.security.Group;
import com.filenet.api.security.Realm;
import com.filenet.api.security.User;

import filenet.pe.ceorb.FileNet_cemprpc.ErrorNum;
import filenet.pe.ceorb.FileNet_cemprpc.UserInfo;
import filenet.pe.ceorb.FileNet_cemprpc.VWException;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

public class GetGroupMembers implements PrivilegedExceptionAction {

	static final String m_className = "GetGroupMembers";

	protected static Logger logger = Logger.getLogger( "filenet.pe.ceorb.server");

	private SpecialLogger specialLogger = new SpecialLogger();

	private static final long	serialVersionUID	= 464L;

	public static String _get_FILE_DATE() {
		return "$Date:   26 Mar 2008 17:00:04  $";
	}
	
	public static String _get_FILE_AUTHOR() {
		return "$Author:   pwriter  $";
	}
	
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.20  $";
	}

	private String cempURL = null;
	
	private Group globalParamGroup = null;
	
	private Realm globalParamRealm = null;

	/**
	 * Holds the Id of each group already processed in the current run. It is instance state that
	 * run clears first, and processGroup both reads and fills it.
	 */
	private HashSet visitedGroups = new HashSet();

	static private PropertyFilter pf = null;
	static {
		pf = new PropertyFilter();
		pf.addIncludeType(1, null, null, FilteredPropertyType.ANY );
		pf.addExcludeProperty( "ClassDescriptions" );
	}

	/**
	 * Only stores the arguments. paramRealm supplies the realm name stamped onto every user
	 * record, and paramGroup is the root of the expansion.
	 */
	protected GetGroupMembers(String paramCEMPURL, Realm paramRealm, Group paramGroup) throws VWException {
		cempURL = paramCEMPURL;
		globalParamRealm = paramRealm;
		globalParamGroup = paramGroup;
	}

	/**
	 * Only the email goes through this, so a user without an email still yields a record. A null
	 * DN, Id, display name or short name still makes createUserInfo throw.
	 */
	private String nullCheck(String s) {
		if (s == null) return "";
		else return s;
	} // ++ end nullCheck

	/**
	 * The exception thrown here is not caught by processGroup or run. One user with a null
	 * attribute therefore abandons the whole expansion, and no partial array is returned.
	 */
	private UserInfo createUserInfo(String theDN, String theGUID, String theDisplayName, String theShortName, String theRealmName, String theEmailAddr, int groupOrUser) throws VWException {
		UserInfo thisGuy = null;

		if (theDN == null || theGUID == null || theDisplayName == null || theShortName == null || theRealmName == null || theEmailAddr == null) {
			// Reject users with any null attribute
			String tmpUserString =
				"  DN=" + theDN + ", GUID=" + theGUID +
				", Display Name=" + theDisplayName +
				", Short Name=" + theShortName +
				", Realm=" + theRealmName +
				", Email=" + theEmailAddr;

			if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
				specialLogger.log( "GetGroupMembers", "createUserInfo", "Throwing: null atrribute(s) in User info from CE: " + tmpUserString );
			} // --if

			throw new VWException( ErrorNum.ERR_PROBLEM_GETUSERINFO, "CE has returned an invalid User object with one or more null attributes: " + tmpUserString );
		} // --if

		thisGuy = new UserInfo( theDN, theGUID, theDisplayName, theShortName, theRealmName, theEmailAddr, groupOrUser );

		return thisGuy;

	} // ++ end routine

	/**
	 * Walks the group depth-first into the shared table. Groups already visited are skipped, so a
	 * group that contains itself, directly or through other groups, is processed only once.
	 */
	private void processGroup(Group group, Hashtable consolidatedUserInfo) throws VWException {
		
		String m_method = "processGroup";

		// Set.add returns false for an Id already present, so the group is skipped. For example,
		// if A contains B and B contains A, then A and B are each added once and the recursion
		// back into A returns immediately.
		if (!visitedGroups.add(group.get_Id())) return;
		
		if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
			specialLogger.log( "GetGroupMembers", "processGroup", "  processGroup (" + group.get_Name() + ")" );
		} // --if

        UserSet users = group.get_Users();
        Iterator myIterator = users.iterator();

		while (myIterator.hasNext()) {
		
			User thisOne = (User) myIterator.next();
			
			// A user reached through several groups is stored under the same short name, so the
			// later put replaces the earlier record and each short name appears once in the
			// result.
			consolidatedUserInfo.put(
				thisOne.get_ShortName(),
				createUserInfo(
					thisOne.get_DistinguishedName(), 
					thisOne.get_Id(), 
					thisOne.get_DisplayName(), 
					thisOne.get_ShortName(), 
					globalParamRealm.get_Name(), 
					nullCheck(thisOne.get_Email()), 
					3 			
				) 
			);
		}
		
		if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
			// The count logged is the size of the shared table so far, which includes users from
			// groups processed earlier, not just this group's direct members.
			specialLogger.log( "GetGroupMembers", "processGroup", group.get_Name() + " has " + consolidatedUserInfo.size() + " users" );
		} // --if

        GroupSet groups = group.get_Groups();
        Iterator myGroupIterator = groups.iterator();

        while (myGroupIterator.hasNext()) {
			Group nestedGroup = (Group) myGroupIterator.next();
			
			if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
				specialLogger.log( "GetGroupMembers", "processGroup", "    Recursing to process nested group: " + nestedGroup.get_Name() );
			} // --if
			
			// Depth-first recursion, so the stack depth grows with the nesting depth of the
			// groups.
			processGroup(nestedGroup, consolidatedUserInfo); // handle the nested group's members, and the nested group's nested group, etc.
			
			if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
				specialLogger.log( "GetGroupMembers", "processGroup", "    Back from recursion: now we have " + consolidatedUserInfo.size() + " users..." );
			} // --if
			
		} // ++ end while

		return;

	} // --end processGroup

	/**
	 * @see java.security.PrivilegedExceptionAction#run()
	 */
	public Object run() throws VWException {
		
		String m_method = "run";
		
		// 1000 is only the initial capacity; the table grows past it as needed.
		Hashtable consolidatedUserInfo = new Hashtable(1000); // a cumulative table for all users in this group, the key is short name, the value is an object with pertinent user attributes
		// Without this, a second run on the same instance would skip every group visited before
		// and return an empty array.
		visitedGroups.clear();
		processGroup(globalParamGroup, consolidatedUserInfo);
		int userInfoCount = consolidatedUserInfo.size();
		Iterator userInfoIterator = consolidatedUserInfo.values().iterator();

		if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
			specialLogger.log( "GetGroupMembers", "run", "Group " + globalParamGroup.get_Name() + "(" + globalParamGroup.get_ShortName() + ") contains " + userInfoCount + " unique users" );
		} // --if
		
		// The size is read once, before any iteration. Nothing changes the table between that read
		// and the loop, so the iterator yields exactly that many values. A group with no reachable
		// users gives a zero-length array rather than null.
		UserInfo userInfo[] = new UserInfo[userInfoCount]; // this is what we'll return
		
		for (int i=0; i<userInfoCount; i++) userInfo[i] = (UserInfo) userInfoIterator.next(); // transfer the userInfo objects stored in the hashtable to our return array
		
		return userInfo;

	} // ++ end run

} // ++ end GetGroupMembers object
