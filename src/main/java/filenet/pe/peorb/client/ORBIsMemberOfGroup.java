/*
 * Answers whether a user belongs to a named group, either directly or through nested groups, by
 * searching the directory over a Content Engine connection under a caller-supplied security
 * subject. The constructor records the connection URI, the group name and the user name.
 * setSubject must be called before runEx, which runs run() either through the J2EE doAs path or
 * with the subject pushed onto a fresh UserContext. run walks every realm and finds users whose
 * short name matches, ignoring case. It hands each user's groups to processGroups, which checks
 * one set of groups before recursing into their parent groups, and the answer comes back as a
 * Boolean.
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import javax.security.auth.Subject;

/**
 * invokes a search for user names on the particular CEMP to see if they are a
 * member of the supplied group.
 */
public class
ORBIsMemberOfGroup
	implements PrivilegedExceptionAction
	{
	public static String
	_get_FILE_DATE()
		{
		return "$Date:   03 Apr 2008 08:57:00  $";
		}
	
	public static String
	_get_FILE_AUTHOR()
		{
		return "$Author:   pmorgan  $";
		}
	
	public static String
	_get_FILE_REVISION()
		{
		return "$Revision:   1.17  $";
		}
	
	static final String  m_className = "ORBIsMemberOfGroup";
	protected static Logger    logger    = Logger.getLogger( "filenet.pe.peorb.client" );
	
	private static final long serialVersionUID = 464L;
	
	//
	//  instance data
	//
	private String 	m_cempURI         	    = null;
	private String	m_groupToSearchFor  	= null;
	private String	m_domainName        	= null;
	private String  m_userName         		= null;
	private long    m_RpcArgFlag            = 0;
	private Subject 		m_subject 		= null;
	/**
	 * Shared by every user search: it includes properties of any type one level deep and leaves
	 * out ClassDescriptions.
	 */
	private static PropertyFilter pf		= null;

	static
		{
		pf = new PropertyFilter();
		pf.addIncludeType( 1, null, null, FilteredPropertyType.ANY );
		pf.addExcludeProperty( "ClassDescriptions" );
		}
	
	/**
	 * Constructor 
	 * @param paramCEMPURL - String connection URI
	 * @param paramGroupName - String group to look for
	 * @param paramDomainName - String domain name
	 * @param paramUserName - String user to check
	 * @param paramRpcArgFlag - long flag argument
	 * @throws VWException
	 */
	protected 
	ORBIsMemberOfGroup( String paramCEMPURL, String paramGroupName, String paramDomainName, String paramUserName, long paramRpcArgFlag )
		throws VWException
		{
		m_cempURI       	= paramCEMPURL;
		m_groupToSearchFor	= paramGroupName;
		m_domainName    	= paramDomainName;
		m_userName      	= paramUserName;
		m_RpcArgFlag    	= paramRpcArgFlag;
		}

	protected void
	setSubject( final Subject mySubject )
		{
		m_subject = mySubject;
		}

	/**
	 * Only the exact URI /FileNet/Local/Engine takes the doAs path; any other URI, including null,
	 * pushes m_subject onto a new UserContext. The previous context is restored in finally, so the
	 * calling thread gets its own identity back even when run throws.
	 */
	protected Object
	runEx()
		throws VWException
		{
		if( m_cempURI != null && m_cempURI.equals( "/FileNet/Local/Engine" ) )
			return J2EEUtil.getInstance().doAs( m_subject, this );
		
		UserContext old = UserContext.get();
		try
			{
			UserContext uc = new UserContext(); 
			uc.pushSubject( m_subject );
			UserContext.set( uc );
			return run();
			}
		finally
			{
			UserContext.set( old );
			}
		}
	
	/**
	 * Compares names ignoring case, using English casing rules so the result does not depend on
	 * the default locale; for example, a group named admins matches a search for ADMINS.
	 */
	private boolean thisIsTheGroup(String groupShortName)
		{
		final String m_method = "thisIsTheGroup";
		if( logger.isFinest() )
			logger.finest( m_className, m_method, " looking at group " + groupShortName +
														 ", and looking for " + m_groupToSearchFor);
		
		if (groupShortName.toUpperCase(Locale.ENGLISH).equals( m_groupToSearchFor.toUpperCase(Locale.ENGLISH) ))
			return true;
		return false;
		}
	
	/**
	 * Returns true as soon as any group in the set, or any group it is nested in at any depth, has
	 * the wanted short name. A null set, as after a failed lookup, counts as no match.
	 */
	private boolean processGroups(GroupSet myGroups, HashSet alreadyProcessedGroups)
		{
		final String m_method = "processGroups";

		if( myGroups == null )
			return false;
		Iterator groupIter = myGroups.iterator();
		Group group = null;

		// first, check the groups of this set directly for a match
		while( groupIter.hasNext() )
			{
			group = (Group) groupIter.next();
			
			if (thisIsTheGroup(group.get_ShortName()))
				{
				if( logger.isFinest() )
					logger.finest( m_className, m_method, "true: " + m_userName +
								   " is a member of " + m_groupToSearchFor );
				return true;
				}	
			}
		// then recurse into the groups each of these groups belongs to
		groupIter = myGroups.iterator();
		while( groupIter.hasNext() )
			{
			group = (Group) groupIter.next();
			// we haven't seen this one yet?
			if (!alreadyProcessedGroups.contains(group.get_ShortName()))
				{
				// The short name is marked before recursing, so groups that contain each other in
				// a cycle end the search instead of recursing forever. A later group with an
				// already-seen short name is not expanded again.
				alreadyProcessedGroups.add(group.get_ShortName());
				GroupSet groups = null;
				// A failed lookup is logged and treated as having no parent groups, so one
				// unreadable group does not end the whole search.
				try
					{
					groups = group.get_MemberOfGroups();
					}
				catch (Throwable t)
					{
					logger.finest(m_className, m_method, "problem calling get_MemberOfGroups() for " + group.get_ShortName() + ": " + t);
					groups = null;
					}
				if (processGroups(groups, alreadyProcessedGroups))
					return true;
				}
			}
		return false;
		}
	
	/**
	 * Searches the realms in turn and stops at the first matching user whose group chain contains
	 * the wanted group; a user with no match in one realm does not stop the search of the next
	 * realm.
	 */
	public Object
	run()
		throws VWException
		{
		final String  m_method = "run";
		logger.entering( m_className, m_method );

		if( logger.isFinest() )
			logger.finest( m_className, m_method, "is " + m_userName + 
									" a member of " + m_groupToSearchFor + "?" );

		Connection myConnection = Factory.Connection.getConnection( m_cempURI );
		EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null );
		RealmSet allRealms = entireNetwork.get_AllRealms();
		Iterator realmIter = allRealms.iterator();
		
		while( realmIter.hasNext() )
			{
			Realm realm = (Realm) realmIter.next();
			
			if( logger.isFinest() )
				logger.finest( m_className, m_method, "looking at realm " + realm.get_Name() );
			
			//find all users matching the supplied user name in 
			//the supplied realm
			UserSet theUsers = realm.findUsers( m_userName, PrincipalSearchType.EXACT, 
			        	PrincipalSearchAttribute.SHORT_NAME,
			        	PrincipalSearchSortType.ASCENDING, new Integer(0), pf );
			//process them 
			Iterator userIter = theUsers.iterator();
			
			while( userIter.hasNext() )
				{
				User user = (User) userIter.next();
				
				//we're looking for the exact user we wanted
				if ( user.get_ShortName().toUpperCase(Locale.ENGLISH).equals( m_userName.toUpperCase(Locale.ENGLISH) ))
					{
					if( logger.isFinest() )
						logger.finest( m_className, m_method, "found " + m_userName + "; is he a member?");
					
					GroupSet myGroups = user.get_MemberOfGroups();
					// A fresh visited set is made for each matching user, so groups already seen
					// while checking one user are still expanded for the next.
					HashSet alreadyProcessedGroups = new HashSet();

					// the processGroups() method also recurses through the groups each group belongs to
					if (processGroups(myGroups, alreadyProcessedGroups))
						{
						logger.exiting( m_className, m_method );
						return new Boolean( true );
						}
					}
				}
			}
		
		if( logger.isFinest() )
			logger.finest( m_className, m_method, "false: " + m_userName + 
							" is NOT a member of " + m_groupToSearchFor );
		
		logger.exiting( m_className, m_method );
		return new Boolean( false );
		}
	} //  ORBIsMemberOfGroup
