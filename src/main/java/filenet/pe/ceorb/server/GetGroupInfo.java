/*
 * Resolves a group name to one UserInfo record of kind 2 by searching realms for an exact
 * short-name match, run as a privileged action. A name containing "=", "@", "/" or ":" is treated
 * as a full DN: the group is fetched first and its short name is what gets searched. With an empty
 * realm name every realm on the network is searched, and the match must be unique across all of
 * them. Otherwise only the Realm passed to the constructor is searched. run returns null both when
 * nothing matches and when the name is ambiguous. In the ambiguous case it sets duplicateName
 * first, so callers read that flag after a null result to tell the two apart.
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

import filenet.pe.ceorb.FileNet_cemprpc.ErrorNum;
import filenet.pe.ceorb.FileNet_cemprpc.UserInfo;
import filenet.pe.ceorb.FileNet_cemprpc.VWException;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;

public class GetGroupInfo implements PrivilegedExceptionAction {

	static final String m_className = "GetGroupInfo";

	protected static Logger logger = Logger.getLogger( "filenet.pe.ceorb.server");

	private SpecialLogger specialLogger = new SpecialLogger();

	private static final long	serialVersionUID	= 464L;

	public static String _get_FILE_DATE() {
		return "$Date:   26 Mar 2008 16:59:52  $";
	}
	
	public static String _get_FILE_AUTHOR() {
		return "$Author:   pwriter  $";
	}
	
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.23  $";
	}

	private String cempURL = null;
	
	/**
	 * run resets this to false at its start and sets it to true only just before returning null
	 * for an ambiguous short name. A null result with the flag still false means not found, a
	 * failed DN fetch, or a named realm that was not resolved.
	 */
	public boolean duplicateName = false;

	private String globalParamRealmName	= null;
	
	private String globalParamGroupName = null;
	
	/**
	 * Can be null even when a realm name was given, if that name matched no realm; run then
	 * returns null.
	 */
	private Realm globalParamRealm = null;

	/**
	 * Built once at class load and shared by the DN fetch and every realm search. It includes
	 * every property type at a recursion depth of 1 and leaves out ClassDescriptions.
	 */
	static private PropertyFilter pf = null;
	static {
		pf = new PropertyFilter();
		pf.addIncludeType(1, null, null, FilteredPropertyType.ANY );
		pf.addExcludeProperty( "ClassDescriptions" );
	}

	/**
	 * Only stores the arguments; nothing is fetched until run. An empty paramRealmName selects the
	 * search across all realms, whatever paramRealm holds.
	 */
	protected GetGroupInfo(String paramCEMPURL, Realm paramRealm, String paramGroupName, String paramRealmName) throws VWException {
		cempURL = paramCEMPURL;
		globalParamRealm = paramRealm;
		globalParamGroupName = paramGroupName;
		globalParamRealmName = paramRealmName;
	}
	
	/**
	 * All six strings must be non-null, or a VWException with ERR_PROBLEM_GETUSERINFO is thrown
	 * that lists every value. Empty strings pass, which is why run always passes "" as the email
	 * for groups. For example, a group whose display name comes back null aborts run with this
	 * exception instead of returning a record.
	 */
	private UserInfo createUserInfo(String theDN, String theGUID, String theDisplayName, String theShortName, String theRealmName, String theEmailAddr, int groupOrUser) throws VWException {
		UserInfo thisGuy = null;

		if (theDN == null || theGUID == null || theDisplayName == null || theShortName == null || theRealmName == null || theEmailAddr == null) {
			// Reject groups with any null attribute
			String tmpUserString =
				"  DN=" + theDN + ", GUID=" + theGUID +
				", Display Name=" + theDisplayName +
				", Short Name=" + theShortName +
				", Realm=" + theRealmName +
				", Email=" + theEmailAddr;

			if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
				specialLogger.log( "GetGroupInfo", "createUserInfo", "Throwing: null atrribute(s) in Group info from CE: " + tmpUserString );
			} // --if

			throw new VWException( ErrorNum.ERR_PROBLEM_GETUSERINFO, "CE has returned an invalid Group object with one or more null attributes: " + tmpUserString );
		} // --if

		thisGuy = new UserInfo( theDN, theGUID, theDisplayName, theShortName, theRealmName, theEmailAddr, groupOrUser );

		return thisGuy;

	} // ++ end routine
	
	/**
	 * @see java.security.PrivilegedExceptionAction#run()
	 */
	public Object run() throws VWException {

		String m_method = "run";

		Group group = null;
		
		String theDN = "";
		String theGUID = "";
		String theDisplayName = "";
		String theShortName = "";
		String theRealmName = "";
		String theEmailAddr = "";
		
		GroupSet allGroups = null;
		
		Iterator theGroups = null;
		
		Iterator theRealms = null;
		
		// Cleared here so that a reused instance does not carry an earlier run's ambiguity into
		// this result.
		duplicateName = false;
		String theShortNameToFind = "";
		UserInfo thisGuy = null;
		boolean needToResolveShortName = false;
		boolean realmSpecified = true;
		Connection  myConnection = Factory.Connection.getConnection(cempURL);
		
		// The search mode follows from whether the name is empty, not from whether a Realm object
		// exists. So a non-empty name with a null Realm still takes the specified-realm branch and
		// returns null there.
		realmSpecified = ! globalParamRealmName.equals( "" );

		// Determine if it is likely that the user specified a full DN
		if (
			globalParamGroupName.indexOf( "=" ) != -1 || 
			globalParamGroupName.indexOf( "@" ) != -1 || 
			globalParamGroupName.indexOf( "/" ) != -1 || 
			globalParamGroupName.indexOf( ":" ) != -1
		) {
			needToResolveShortName = true; 
		} // --if

		// A plain name such as "Sales" is searched as given. A name such as "cn=Sales,dc=example"
		// has no short-name meaning of its own and must first be turned into one by the fetch
		// below.
		if (!needToResolveShortName) {
			theShortNameToFind = globalParamGroupName;
		} else {

			try {
				if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
					specialLogger.log( "GetGroupInfo", "run", "Trying to find Group " + globalParamGroupName + " via Factory.Group.fetchInstance" );	
				}
				
				// Only the fetched group's short name is carried forward. The later realm search
				// matches on that short name alone, so the record returned is whatever group that
				// search finds, and it is subject to the same duplicate checks.
				group = Factory.Group.fetchInstance(myConnection, globalParamGroupName, pf); // use the FULL DN
				
				if ( group==null ) {
					if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
						specialLogger.log( "GetGroupInfo", "run", "Could not find DN=" + globalParamGroupName );	
					} // --if
					return null;
				} // --if
				theShortNameToFind = group.get_ShortName();

				if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
					specialLogger.log( "GetGroupInfo", "run", "Found group by DN using fetchInstance:   DN=" + globalParamGroupName + " we'll now look up this group by Short Name=" + theShortNameToFind );	
				}

			} catch ( Throwable t ) {
				if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
					specialLogger.log( "GetGroupInfo", "run", "Could not find DN=" + globalParamGroupName + " : " + t.toString() );	
				} // --if
				
				// Any failure of the fetch, including runtime errors, ends up here as a plain null
				// with duplicateName left false, so to the caller it looks the same as "not
				// found".
				return null;
			} // --catch

		} // --if

		if ( ! realmSpecified ) {
			if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
				specialLogger.log( "GetGroupInfo", "run", "Check all realms..." );	
			} // --if
			// Passing a null filter fetches the network object with default properties; only its
			// realm list is used.
			EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance( myConnection, null );

			RealmSet allRealms = entireNetwork.get_AllRealms();

			theRealms = allRealms.iterator();
			
			// Holds the first match found in any realm; a second realm that also matches is
			// treated as ambiguity.
			thisGuy = null;

			while ( theRealms.hasNext() ) {
				Realm realm = (Realm)theRealms.next();

				if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
					specialLogger.log( "GetGroupInfo", "run", "  Searching Realm: " + realm.get_Name() + ", looking for group " + theShortNameToFind );
				}

				// Only the first two results are ever read from this set, which is enough to tell
				// a single match from several.
				allGroups = realm.findGroups(theShortNameToFind, PrincipalSearchType.EXACT, PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.ASCENDING, new Integer(0), pf);
				
		
				theGroups = allGroups.iterator();

				if ( theGroups.hasNext() ) {
					group = (Group)theGroups.next();
					if (theGroups.hasNext()) { // Found 2 or more Groups with the same shortname and fell within the search criteria
						if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
							specialLogger.log( "GetGroupInfo", "run", "  Group " + theShortNameToFind + " is not unique within realm " + realm.get_Name() );	
						} // --if
						
						duplicateName = true;
		
						return null;
					} // --if
					
					theDN = group.get_DistinguishedName();
					theGUID = group.get_Id();
					theDisplayName = group.get_DisplayName();
					theShortName = group.get_ShortName();
					// Groups carry no email here. The empty string keeps createUserInfo's null
					// check from rejecting the group.
					theEmailAddr = "";
					theRealmName = realm.get_Name();

					if ( thisGuy == null ) { // This is the first group found, add it
						// Kind code 2 is also used in the specified-realm branch, while
						// GetGroupMembers builds user entries with 3.
						thisGuy = createUserInfo(theDN, theGUID, theDisplayName, theShortName, theRealmName, theEmailAddr, 2);
					} else {  // the group was already found in another realm
						if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
							specialLogger.log( "GetGroupInfo", "run", "  Group " + theShortNameToFind + " is a member of at least two realms: " + thisGuy.domain + " and " + realm.get_Name() );	
						} // --if
						
						// Each realm on its own was unique, but the short name exists in two
						// realms. For example, "Sales" found once in realm A and once in realm B
						// gets here while realm B is being searched, and the result is null.
						duplicateName = true;
		
						return null;
					} // --if
					
				} //
				
			} // --while
			
			if ( thisGuy == null ) {
				if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
					specialLogger.log( "GetGroupInfo", "run", "  Group " + theShortNameToFind + " not found within realm(s)" );
				} // --if
			} // --if

			// This is null when no realm matched. In that case duplicateName stays false.
			return thisGuy;

		} // --if
			
		else { // realm name was specified, use the Realm object

			// The realm name was non-empty but no Realm object was supplied for it, so there is
			// nothing to search.
			if ( globalParamRealm == null ) {
				if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
					specialLogger.log( "GetGroupInfo", "run", "We had an explicitly specified, but non-existant realm: " + globalParamRealmName );
				} // --if
				
				return null;
			} // --if
				
			if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
				specialLogger.log( "GetGroupInfo", "run", "Searching specified Realm: " + globalParamRealm.get_Name() + ", looking for group " + theShortNameToFind );	
			}

			// This is the same exact short-name search as in the all-realms branch, limited to the
			// given realm.
			allGroups = globalParamRealm.findGroups(theShortNameToFind, PrincipalSearchType.EXACT, PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.ASCENDING, new Integer(0), pf);

			group = null;

			theGroups = allGroups.iterator();

			if ( theGroups.hasNext() ) {
				group = (Group)theGroups.next();
				if (theGroups.hasNext()) { // Found 2 or more Groups with the same shortname and fell within the search criteria
					if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
						specialLogger.log( "GetGroupInfo", "run", "  Group " + theShortNameToFind + " is not unique within realm " + globalParamRealm.get_Name() );	
					} // --if
					
					duplicateName = true;
		
					return null;
				} // --if
			} // --if
			
			// The variable group is still null here only if nothing matched. In the DN path it is
			// cleared before the realm search, so only a short-name match in this realm sets it.
			if ( group == null ) {
				if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
					specialLogger.log( "GetGroupInfo", "run", "  Group " + theShortNameToFind + " not found in " + globalParamRealm.get_Name() );
				} // --if
				
				return null;
			} // --if

			theDN = group.get_DistinguishedName();
			theGUID = group.get_Id();
			theDisplayName = group.get_DisplayName();
			theShortName = group.get_ShortName();
			theEmailAddr = "";
			theRealmName = globalParamRealm.get_Name();

			if (CEMPRPC_Impl.forceTrace || logger.isFinest()) {
				specialLogger.log( "GetGroupInfo", "run", "Found group:   DN=" + theDN + ", GUID=" + theGUID + ", Display Name=" + theDisplayName + ", Short Name=" + theShortName + ", Email=" + theEmailAddr + ", Realm Name=" + theRealmName);	
			} // --if
			
			// createUserInfo can still throw here if the group's DN, Id, display name or short
			// name, or the realm name, is null.
			return createUserInfo(theDN, theGUID, theDisplayName, theShortName, theRealmName, theEmailAddr, 2);
			
		} // --else
		
	} // ++ end run

} // ++ end class def
