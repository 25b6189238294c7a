package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWSystemWideInfo;

import java.util.Hashtable;

/**
 * Reads and writes the system-wide configuration through the command session. Values are cached in
 * fields, and only setStatisticsConsolidationInterval and setSystemWideFlags commit them to the
 * server.
 */
public final class VWSystemAdministration implements IVWtoXML
{
	// file constants
	public static String _get_FILE_DATE()	 { return "$Date:   09 Sep 2008 14:10:44  $"; }
	public static String _get_FILE_AUTHOR()  { return "$Author:   devuser  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.72  $"; }
	
	/** no flags set. */
	public static final int SYSTEM_WIDE_UNDEFINED = 0;

	/** loop detection is on. */
	public static final int SYSTEM_WIDE_LOOP_DETECTION  = 1;

	/** remove expired timers. */
	public static final int SYSTEM_WIDE_REMOVE_EXPIRED_TIMERS = 2;

	/** delete parent. */
	public static final int SYSTEM_WIDE_DELETE_PARENT = 4;

	/** disable statistics is on. */
	public static final int SYSTEM_WIDE_DISABLE_STATISTICS = 16;

	/** disable teminate is on. */
	public static final int SYSTEM_WIDE_DISABLE_TERMINATE = 32;

	/** notification service disabled. */
	public static final int SYSTEM_WIDE_DISABLE_NOTIFICATION = 64;
	
	/** launch default analysis engine feature disabled. */
	public static final int SYSTEM_WIDE_FLAG_NO_ANALYSIS_ENG  = 0x100;

	/** consistent return is allowed for step returns to a submap. */
	public static final int SYSTEM_WIDE_FLAG_CONSISTENT_RETURN = 0x200;
	
	/** enable rules for all subscribed events by default. */
	public static final int SYSTEM_WIDE_FLAG_ENABLE_RULES = 0x400;
	
	/** allow asynchronous rules for subscribed events by default. */
	public static final int SYSTEM_WIDE_FLAG_ALLOW_ASYNC_RULES = 0x800;
	
	/** All the flags defined so far. */
	private static final int SYSTEM_WIDE_ALL 
	  = VWSystemAdministration.SYSTEM_WIDE_LOOP_DETECTION
	  | VWSystemAdministration.SYSTEM_WIDE_REMOVE_EXPIRED_TIMERS
	  | VWSystemAdministration.SYSTEM_WIDE_DELETE_PARENT
	  | VWSystemAdministration.SYSTEM_WIDE_DISABLE_STATISTICS
	  | VWSystemAdministration.SYSTEM_WIDE_DISABLE_TERMINATE
	  | VWSystemAdministration.SYSTEM_WIDE_DISABLE_NOTIFICATION
	  | VWSystemAdministration.SYSTEM_WIDE_FLAG_NO_ANALYSIS_ENG
	  | VWSystemAdministration.SYSTEM_WIDE_FLAG_CONSISTENT_RETURN
	  | VWSystemAdministration.SYSTEM_WIDE_FLAG_ENABLE_RULES
	  | VWSystemAdministration.SYSTEM_WIDE_FLAG_ALLOW_ASYNC_RULES;

	/** statisticsConsolidation Interval value in hours. */
	protected int statisticsConsolidationInterval = 0;
	/** flags for controlling system wide settings. */
	protected int systemWideFlags = VWSystemAdministration.SYSTEM_WIDE_UNDEFINED;

	// These are the lowest/highest possible valid values for the system wide flag 
	private static final int MIN_SYSTEM_WIDE_FLAG = VWSystemAdministration.SYSTEM_WIDE_UNDEFINED;
	/**
	 * The range check compares numbers, not bits, so any value from 0 to SYSTEM_WIDE_ALL passes,
	 * including ones with undefined bits such as 8.
	 */
	private static final int MAX_SYSTEM_WIDE_FLAG = VWSystemAdministration.SYSTEM_WIDE_ALL;

	protected VWSession serviceSession;
	protected IPECommands cmdSession;
	protected int sessionTimeOut = 20;	 /* default timeout value in minutes. */

	protected Hashtable attributes = null;
	
	protected VWSystemAdministration(VWSession theServiceSession) throws VWException
	{
		serviceSession = theServiceSession;
		cmdSession = serviceSession.getCmdSession();
		// Loads the current configuration so cached fields start from server values; a null reply
		// keeps the defaults.
		fetchSystemWideConfig();
	}

	/**
	 * 	Used to get the user's information and create a VWUserInfo object that can be updated or used internally by the Workflow Subsystem.  Creates an instance associated with given user name.
	 *  @param theUserName Name of user.
	 *  @return The user information object VWUserInfo.
	 */
	protected VWUserInfo createUserInfo(String theUserName) throws VWException
	{
		return serviceSession.fetchUserInfo(theUserName);
	}
	
	/**
	 *  Depricated. Use VWSession.fetchUserInfo() instead.
	 *  @exception VWException
	 */
	public VWUserInfo createUserInfo() throws VWException
	{
		throw new VWException("vw.api.VWSystemAdministionMethodDeprecated", 
				"This method has been deprecated, only the server can create VWUserInfo records see VWSession.fetchUserInfo for edit.");
	}
	
    /**
     * 	Used to get the user's information and create a VWUserInfo object that can be updated or used internally by the Workflow Subsystem.
     *  @param theDomainName Domain of user.
     *  @param theUserName Name of user.
     *  @return The user information object VWUserInfo.
     */
	protected VWUserInfo createUserInfoByDomain(String theDomainName, String theUserName) throws VWException
	{
		// theDomainName is not passed on; the lookup uses the user name alone.
		return serviceSession.fetchUserInfo(theUserName);
	}
	
	/**
	 *  Deletes the user from the Workflow database.
	 *  @param theUserName Name of the user.
	 *  @see #createUserInfo
	 *  @exception VWException
	 */
	public void deleteUserInfo(String theUserName) throws VWException
	{
		if (theUserName == null || theUserName.length() < 1)
			throw new VWException("vw.api.SAdeleteUserInfoNameNull", "deleteUserName parameter name is null.");

		serviceSession.checkSession();
		
		cmdSession.deleteUserInfo(theUserName);
	}

	/**
	 * 	Used to get the user's information and create a VWUserInfo object that can be updated or used internally by the Workflow Subsystem.
	 *  @param theUserName Name of the user.
	 *  @return The user information object VWUserInfo.
	 *  @see VWUserInfo
	 *  @exception VWException
	 */
	public VWUserInfo fetchUserInfo(String theUserName) throws VWException
	{
		if (theUserName == null || theUserName.length() < 1)
			throw new VWException("vw.api.SAfetchUserInfoNameNull", "fetchUserName parameter name is null.");

		serviceSession.checkSession();
		String[] theUserNameList = new String[1];
		theUserNameList[0] = theUserName;
		
		VWEnvironmentData[] theUserData = cmdSession.fetchUserInfo(theUserNameList);
		// A reply with no entries, or an entry with no user name, is treated as an unknown user.
		if ( theUserData == null || theUserData.length <= 0 || theUserData[0].getUserName() == null )
			throw new VWException("vw.api.VWSystemAdminNoUser", "The user {0} does not exist.", theUserName.toString());

		return new VWUserInfo(serviceSession,theUserData[0]);
	}

	private void fetchSystemWideConfig() throws VWException
	{
		VWSystemWideInfo sysInfo = cmdSession.getSystemWideConfig();
		if (sysInfo != null) {
			statisticsConsolidationInterval = sysInfo.getStatisticsConsolidationInterval();
			systemWideFlags = sysInfo.getSystemWideFlags();
			sessionTimeOut = sysInfo.getSessionTimeOut();
			attributes = sysInfo.getAttributes();
		}
	}

	private void refetchKeepingSessionEdits() throws VWException
	{
		int pendingTimeOut = sessionTimeOut;
		Hashtable pendingAttributes = attributes;
		fetchSystemWideConfig();
		sessionTimeOut = pendingTimeOut;
		attributes = pendingAttributes;
	}
	
	/*********************************************************************/
	/*                        Statistics Attributes                      */
	/*********************************************************************/
	
	/**
	 * 	Gets the statistical consolidation interval.
	 *  @return Interval (hours).
	 */
	public int getStatisticsConsolidationInterval() throws VWException
	{
		// A value of 0 is read as "not fetched yet", so an interval of 0 on the server causes a
		// refetch on every call.
		if (statisticsConsolidationInterval == 0)
			refetchKeepingSessionEdits();
		return statisticsConsolidationInterval;
	}

	/**
	 *  Sets the statistical consolidation interval.
	 *  @param theInterval Interval (hours).
	 */
	public void setStatisticsConsolidationInterval(int theInterval) throws VWException
	{
		serviceSession.checkSession();
		// Refetching before assignment keeps the other fields current, since commit() sends all of
		// them together.
		if (systemWideFlags == VWSystemAdministration.SYSTEM_WIDE_UNDEFINED)
			refetchKeepingSessionEdits();

		statisticsConsolidationInterval = theInterval;
		
		commit();
	}

	/**
	 * 	Used to enable various state flags. Valid flag values are: SYSTEM_WIDE_FLAG_NO_ANALYSIS_ENG, SYSTEM_WIDE_FLAG_CONSISTENT_RETURN, SYSTEM_WIDE_FLAG_ENABLE_RULES,     SYSTEM_WIDE_FLAG_ALLOW_ASYNC_RULES
	 *  @param theFlags flags bitmap
	 */
	public void setSystemWideFlags(int theFlags) throws VWException
	{
		serviceSession.checkSession();
		if (theFlags < VWSystemAdministration.MIN_SYSTEM_WIDE_FLAG
				|| theFlags > VWSystemAdministration.MAX_SYSTEM_WIDE_FLAG)
			throw new VWException("vw.api.VWSystemAdminInvalidSystemWideFlag","Invalid system wide flag {0}.", new Integer(theFlags));

		if (statisticsConsolidationInterval == 0)
			refetchKeepingSessionEdits();

		systemWideFlags = theFlags;

		commit();
	}

	/**
	 * Sets the system wide flags without committing them.
	 */
	public void setSystemFlags(int theFlags) throws VWException
	{
		// Same check and refetch as setSystemWideFlags, but nothing reaches the server until
		// commit() is called.
		serviceSession.checkSession();
		if (theFlags < VWSystemAdministration.MIN_SYSTEM_WIDE_FLAG
				|| theFlags > VWSystemAdministration.MAX_SYSTEM_WIDE_FLAG)
			throw new VWException("vw.api.VWSystemAdminInvalidSystemWideFlag","Invalid system wide flag {0}.", new Integer(theFlags));

		if (statisticsConsolidationInterval == 0)
			refetchKeepingSessionEdits();

		systemWideFlags = theFlags;
	}
	

	/**
	 *  Gets the system wide flags.
	 *  @return The currently set flags (see SYSTEM_WIDE flags values defined in this class).
	 */
	public int getSystemWideFlags() throws VWException
	{
		return systemWideFlags;
	}

	/*********************************************************************/
	/*                        Session Attributes                         */
	/*********************************************************************/

	/**
	 * 	Used to get session time-out value in minutes.
	 *  @return Session time-out value.
	 */
	public int getSessionTimeOut() throws VWException
	{
		// 0 is read as "not fetched yet".
		if (sessionTimeOut == 0)
			fetchSystemWideConfig();
		return sessionTimeOut;
	}

	/**
	 *  Used to set session time-out value in minutes.
	 *  @param theSessionTimeOut Session time-out value.
	 */
	public void setSessionTimeOut(int theSessionTimeOut) throws VWException
	{
		serviceSession.checkSession();
		// The unit stated in the message differs from the minutes documented on this field; the
		// value itself must be at least 1.
		if (theSessionTimeOut < 1)
			throw new VWException("vw.api.VWSystemAdministrationBadTimeOutValue", "The session timeout needs to be greater than 0 seconds. {0}", new Integer(theSessionTimeOut));

		if (systemWideFlags == VWSystemAdministration.SYSTEM_WIDE_UNDEFINED)
			refetchKeepingSessionEdits();

		// Not committed here; call commit() to send the new timeout.
		sessionTimeOut = theSessionTimeOut;
	}

	/********************************************************************
	 *                        Session Functions                          *
	 *******************************************************************/

	/**
	 *  Used to save the configuration changes made for this session.
	 *  @see #getAttributeInfo
	 */
	public void commit() throws VWException
	{
		// Sends every cached field at once, so any field never fetched is written back with its
		// local default.
		VWSystemWideInfo sysInfo = new VWSystemWideInfo();

		sysInfo.setStatisticsConsolidationInterval(statisticsConsolidationInterval);
		sysInfo.setSystemWideFlags(systemWideFlags);
		sysInfo.setSessionTimeOut(sessionTimeOut);
		sysInfo.setAttributes(attributes);
		
		cmdSession.setSystemWideConfig(sysInfo);
	}

	/*********************************************************************/
	/*                        Unused Attributes                          */
	/*********************************************************************/
	
	/**
	 * 	Not used anymore.
	 */
	public int getStatisticsSnapshotInterval() throws VWException
	{
		return 0;
	}

	/**
	 * 	Not used anymore.
	 */
	public void setStatisticsSnapshotInterval(int theInterval) throws VWException
	{
		// No operation.
	}

	/**
	 *  Initializes the region.
	 */
	public void initializeRegion() throws VWException
	{
		serviceSession.checkSession();
		cmdSession.initializeRegion(false, serviceSession.getDefaultWebApplication());

		// update the configuration information
        serviceSession.updateConfigMap();
	}

	/**
	 *  Removes the region database. 
	 */
	public void removeRegion() throws VWException
	{
		serviceSession.checkSession();
		
		// The same server call as initializeRegion, with true selecting removal; the configuration
		// map is not refreshed afterwards.
		cmdSession.initializeRegion(true, serviceSession.getDefaultWebApplication());
	}

	/**
	 *  Removes all regions.
	 */
	public void removeAllRegions() throws VWException
	{
		serviceSession.checkSession();
		
		cmdSession.initializeAllRegions();
	}
	
	/**
	 *  Any tool for administration and maintenance can use this method to remove the database of workflow data in use.
	 */
	public void removeWorkflowDatabase() throws VWException
	{
		serviceSession.checkSession();
		
		cmdSession.removeDatabase();
	}

	/**
	 *  Removes the link flag for the given document.
	 *  @param theDocument The document.
	 */
	public void removeLinkFlag(String theDocument) throws VWException
	{
		serviceSession.checkSession();
		
		cmdSession.removeLinkFlag(theDocument);
	}

	/********************************************************************
	 *                            Attributes                             *
	 *******************************************************************/

	/**
	 *  Gets attribute information for the names and values for expandable administration attributes and values.
	 *  @return Contains attribute names and values.  
	 *  @exception VWException
	 */
	public VWAttributeInfo getAttributeInfo() throws VWException
	{
		serviceSession.checkSession();
		// A null table triggers one fetch; if the server still has none, null is passed to
		// VWAttributeInfo.
		if (attributes == null)
			fetchSystemWideConfig();
		return new VWAttributeInfo(attributes);
	}

	/**
	 *  Sets attribute information for the names and values for expandable administration attributes and values.
	 *  @param theAttributeInfo  Attribute information used to save the attribute name value pairs.
	 */
	public void setAttributeInfo(VWAttributeInfo theAttributeInfo) throws VWException
	{
		if (theAttributeInfo != null) {
			Hashtable theAttributes = theAttributeInfo.attributes;
			this.attributes = theAttributes;
		}
		else
			this.attributes = null;
	}

	/**
	 *  Gets the names and values of expandable system administration attributes.
	 *  @return Table that associates attribute names and values.  
	 *  @exception VWException
	 */
	protected Hashtable getAttributes() throws VWException
	{
		serviceSession.checkSession();

		if (systemWideFlags == VWSystemAdministration.SYSTEM_WIDE_UNDEFINED)
			refetchKeepingSessionEdits();
		return this.attributes;
	}

	/**
	 *  Sets the names and values of expandable system administration attributes.
	 *  @param theAttributes Table of names and values.  
	 */
	protected void setAttributes(Hashtable theAttributes) throws VWException
	{
		this.attributes = theAttributes;
	}

	/**
	 *  Gets an array of the names for expandable system administration attributes.
	 *  @see #getAttributeInfo
	 *  @return An array of attribute names.  Each string is the name of the system attribute.
	 */
	protected String[] getAttributeNames() throws VWException
	{
		serviceSession.checkSession();
		// Goes through getAttributes only when the flags are still undefined, which refetches the
		// configuration.
		if (systemWideFlags == VWSystemAdministration.SYSTEM_WIDE_UNDEFINED)
			attributes = getAttributes();
		return VWAttributeInfo.getAttributeNames(attributes);
	}
	
	/**
	 *  Returns the isolated region of the session as a string.
	 *  @return The isolated region as a string.
	 */
	public String toString()
	{
		return String.valueOf(serviceSession.isolatedRegion);
	}
	
	/**
	 *  Appends this object to the buffer as an XML representation.
	 *  @param theBuffer The buffer to which the XML string is appended.  
	 *  @exception VWException
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		toXML(theBuffer, null);
	}
	
	/**
	 *  Appends this object to the buffer as an XML representation.
	 *  @param theBuffer The buffer to which the XML string is appended.  
	 *  @exception VWException
	 */
	protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
	{
		  if (theBuffer == null)
			throw new VWException("vw.api.VWSystemAdministrationNullBuffer", "buffer parameter cannot be null.");
		  if (baseIndent == null)
			  baseIndent = "";
			
		  final String INDENT_0 = baseIndent;			// tag level
		  final String INDENT_1 = INDENT_0 + "\t";	// object level
		  final String INDENT_2 = INDENT_1 + "\t";	// attribute level (line continuation)
			
		   final String TAG_NAME = "SystemAdministration";
		
		   theBuffer.append(INDENT_0 + "<" + TAG_NAME + "\n");
		   theBuffer.append(INDENT_1 + "SessionTimeOut=\"" + this.getSessionTimeOut() + "\"\n");
			theBuffer.append(INDENT_1 + "StatisticsConsolidationInterval=\"" + this.getStatisticsConsolidationInterval() + "\"\n");
			theBuffer.append(INDENT_1 + "SystemWideFlags=\"" + this.getSystemWideFlags() + "\"");
			theBuffer.append(">\n");
			// getAttributeInfo checks the session, so producing XML needs a live session.
			VWAttributeInfo theAttributeInfo = this.getAttributeInfo();
				theAttributeInfo.toXML(theBuffer, INDENT_1);
			theBuffer.append(INDENT_0 + "</" + TAG_NAME + ">\n");
	}
}
