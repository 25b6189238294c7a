package filenet.vw.api;

import filenet.vw.base.UserContextInfo;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;
import filenet.vw.base.VWLocale;
import filenet.vw.base.VWMailAuthenticator;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.server.Configuration;
import filenet.vw.server.IPECommands;
import filenet.vw.server.PECommandsFactory;
import filenet.vw.server.VWBootstrapURL;
import filenet.vw.server.VWCommandSession;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWConfigResult;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWField;
import filenet.vw.server.VWNoOnlineClassesException;
import filenet.vw.server.VWQueryResults;
import filenet.vw.soap.VWSOAPRouterURL;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.Session;

/**
 * This class is the method call session dispatcher, that is, it implements all the API methods. This class is NOT thread safe
 */
public final class VWSession implements Serializable
{
	private static final long serialVersionUID = 119619L;

	static private final String m_className = "VWSession";

    /**
     * Set at logon. For logon(url) it is the resolved URL itself, and otherwise the service
     * destination derived from it. recoverUser and createWorkflow build server and roster
     * destinations from it.
     */
    protected String serviceName;
    /**
     * The connection point name or URL exactly as the caller passed it, before
     * formulateURLForBootstrap rewrites it.
     */
    protected String m_originalCPName;
    /**
     * Cached from the command session at logon and refreshed by getIsolatedRegion().
     * workClassFromVersionString rejects version strings for any other region.
     */
    protected int isolatedRegion;
    protected String auditFile;
    public static String _get_FILE_DATE()
    {
        return "$Date:   13 Oct 2008 13:43:34  $";
    }
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.433  $";
    }

    protected boolean auditOn = false;

    /**
     * Starts as the name the caller passed and is replaced by the name the command session reports
     * once logon succeeds.
     */
    protected String userName;
    protected String pw;
    protected VWUserInfo userInfo = null;
    protected int numServers = -1;
    /**
     * Zero (WEBAPP_NONE) until setProductId or setDefaultWebApplication changes it. It is sent
     * with transfers and step processor lookups.
     */
    protected int webAppId = 0;

    /**
     * Filled on demand by getQueue and refetched once when a name is not found in it.
     */
    protected String[] queueNameCache;
    /**
     * Holds authored names from getRosterNames. getRoster refills it on a miss.
     */
    protected String[] rosterNameCache;

    /**
     * Null before logon and after logoff. checkSession throws on null, and isLoggedOn reports it.
     */
    protected IPECommands cmdSession = null;

    protected static final int BUFFERSIZE = 2000000;
    /**
     * A queue name ending in rpar carries a server subscript, for example "Inbox(2)".
     */
    protected static final String lpar = "(";
    protected static final String rpar = ")";

    private static Logger logger = Logger.getLogger("filenet.vw.api");

    //  predetermined userIds
    private static final int USER_NONE = 0;          // used for NULL userId
    /**
     * Reserved ids that convertUserNameToId and convertIdToUserName map to fixed strings without
     * asking the security list. Ids 6, 7, 8, 9, 10 and 14 all become (INTERNAL USER), which
     * converts back only to 7, so converting an id to a name and back returns a different id for
     * the others. Id 9 is also UNASSIGNED_USER_ID.
     */
    private static final int USER_ANYONE = 1;
    private static final int USER_UNDEFINED = 6;
    private static final int USER_SERVICE_PROCESS = 5;
    private static final int USER_USER_DEFAULTS = 7;
    private static final int USER_GROUP_DEFAULTS = 8;
    private static final int USER_DEVICE_DEFAULTS = 9;
    private static final int USER_SYSTEM_DEFAULTS = 10;
    private static final int USER_SERVPROCTERM = 14;

    /**
     * Compared with equals, so case and spacing must match exactly.
     */
    private static final String USTR_NONE                       = "(NONE)";
    private static final String USTR_ANYONE                     = "(ANYONE)";
    private static final String USTR_SERVICE                    = "ServiceProcess:System:System";
    private static final String USTR_INTERNAL_USER              = "(INTERNAL USER)";

    /**
     * Filled on demand by getNCHServerValues from the server name, split on DELIM into name,
     * domain and organization.
     */
    protected String NCHServerName = null;
    protected String NCHServerDomain = null;
    protected String NCHServerOrganization = null;
    protected static final String DELIM = ":";

    // cached workclass configs
    protected VWConfigInfo[] wcConfigs;

    // this holds queue configuration details
    protected transient VWConfigResult configmap = null;
    // this holds the user id list
    protected transient VWSecurityList secList = null;
    /**
     * Transient like configmap and secList, so a deserialized session starts with these null and
     * rebuilds them on demand.
     */
    protected transient VWEnvironmentDataList envDataList = null;
    /**
     * Maps a Long security id to a VWParticipant. Nothing here clears it, and updateAPIUserCache
     * resets only secList.
     */
    protected transient java.util.Hashtable participantHashtable = null;

    /**
     *  This is the queue process flag.
     */
    public static final int QUEUE_PROCESS = 1;
    /**
     *  This is the queue user flag.
     */
    public static final int QUEUE_USER_CENTRIC = 2;
    /**
     *  This is the queue supervisor flag.
     */
    public static final int QUEUE_SYSTEM = 4;
    /**
     *  This is the queue Ignore User Security flag.
     */
    public static final int QUEUE_IGNORE_SECURITY = 0x0010;
    /**
     *  This is the queue user centric flag; if set, only queues owned by this user are of interest.
     */
    public static final int QUEUE_USER_CENTRIC_FOR_USER_ONLY = 0x0020;
    /**
     *  This is the PW Product Id.
     */
    public static final int PRODUCT_PW = 1;
    /**
     *  This is the BPS Product Id.
     */
    public static final int PRODUCT_BPS = 2;
    /**
     *  This is the Open Client Product Id.
     */
    public static final int PRODUCT_OPEN_CLIENT = 4;
    /**
     *  This is the Custom Product Id.
     */
    public static final int PRODUCT_CUSTOM = 8;
    /**
     *  This is for APIs that do not deal with Web Application Ids.
     */
    public static final int WEBAPP_NONE = 0;
    /**
     *  This is the Workplace Web Application Id.
     */
    public static final int WEBAPP_WORKPLACE = 1;
    /**
     *  This is the Web Workflow Web Application Id.
     */
    public static final int WEBAPP_WEB_WORKFLO = 2;
    /**
     *  This is the Open Client Web Application Id.
     */
    public static final int WEBAPP_OPEN_CLIENT = 3;
    /**
     *  This is the Collaboration Web Application Id.
     */
    public static final int WEBAPP_COLLABORATION = 4;
    /**
     *  This is the Web Content Management Web Application Id.
     */
    public static final int WEBAPP_WCM = 5;
    /**
     *  This is the Records Manager Web Application Id.
     */
    public static final int WEBAPP_RECORDS_MANAGER = 6;
    /**
     *  This is the Workplace XT Web Application Id.
     */
    public static final int WEBAPP_WORKPLACE_XT = 7;
    /**
     *  This is the ECM Widgets Web Application Id.
     */
    public static final int WEBAPP_ECM_WIDGETS = 8;
    /**
     *  This is the Custom Web Application Id.
     */
    public static final int WEBAPP_CUSTOM = 100;
    /**
     *  This is the Oracle Database Type Id.
     */
    public static final int DATABASE_ORACLE = 1;
    /**
     *  This is the SQL-2000 Database Type Id.
     */
    public static final int DATABASE_SQL2000 = 2;
    /**
     *  This is the DB2 Database Type Id.
     */
    public static final int DATABASE_DB2 = 3;
    // These values represent how the "dbtype" value is actually stored in the database.
    protected static final int DATABASE_SQL2000_INT = 4;
    protected static final int DATABASE_DB2_INT = 5;
    /**
     *  This is the SQL-2000 ODBC Database Type Id.
     */
    public static final int DATABASE_SQL2000ODBC = 6;
    /**
     *  This is used to specify a search for system attributes.
     */
    public static final int ATTRIBUTES_SYSTEM = 1;
    /**
     *  This is used to specify a search for region attributes.
     */
    public static final int ATTRIBUTES_REGION = 2;
    /**
     *  This is used to specify Security Datbase Type user and group security.
     */
    public static final int DS_TYPE_SEC = 0;
    /**
     *  This is used to specify Security Datbase Type LDAP user and group security.
     */
    public static final int DS_TYPE_LDAP = 1;
    /**
     *  Used to specify workflow number on workflow milestone query.
     */
    public static final int MILESTONE_QUERY_WORKOBJECT_NUMBER = 0;
    /**
     *  Used to specify workflow number on workflow milestone query.
     */
    public static final int MILESTONE_QUERY_WORKFLOW_NUMBER = 1;
    /**
     *  This is used to specify the way a query search is to be done.
     */
    public static final int SEARCH_TYPE_NONE = 0;
    /**
     *  This is used to specify the way a query search is to be done.
     */
    public static final int SEARCH_TYPE_CUSTOM = 1;
    /**
     *  This is used to specify the way a query search is to be done.
     */
    public static final int SEARCH_TYPE_PREFIX_MATCH = 2;
    /**
     *  This is used to specify the way a query search is to be done.
     */
    public static final int SEARCH_TYPE_SUFFIX_MATCH = 3;
    /**
     *  This is used to specify the way a query search is to be done.
     */
    public static final int SEARCH_TYPE_CONTAINS = 4;
    /**
     *  This is used to specify the way a query search is to be sorted.
     */
    public static final int SORT_TYPE_NONE = 0;
    /**
     *  This is used to specify the way a query search is to be sorted.
     */
    public static final int SORT_TYPE_ASCENDING = 1;
    /**
     *  This is used to specify the way a query search is to be sorted.
     */
    public static final int SORT_TYPE_DESCENDING = 2;
    /**
     *  This option will return a server file with no indexing information.
     */
    public static final int SERVER_FILE_SCHEMA = 1;
    /**
     *  This option will return a server file with indexing information.
     */
    public static final int SERVER_FILE_TRANSFORM = 2;
    /**
     *  This option will return all work flow signatures.
     */
    public static final int ALL_WORKFLOW_SIGNATURES = 0;
    /**
     *  This option will return receive only work flow signatures.
     */
    public static final int RECEIVE_WORKFLOW_SIGNATURES = 1;
    /**
     *  This option is used to determine if the user has administrator privileges.
     */
    public static final int PRIVILEGES_ADMINISTRATOR = 1;
    /**
     *  This option is used to determine if the user has configuration privileges.
     */
    public static final int PRIVILEGES_CONFIGURATION = 2;

    protected static final boolean DUMP_XML_FROM_SERVER = false;

    // Always ignore users with Id 9
    private static final int UNASSIGNED_USER_ID = 9;
    private static final int KEY_MASK = 0;

    //-------------------------------------------
    // CONSTRUCTORS
    //-------------------------------------------
    /**
     *  This is the default constructor.
     */
    public VWSession()
    {
        // do nothing on purpose
    }

    /**
     *  This is the alternate constructor, which accepts a connection point.
     */
    public VWSession(String url) throws VWException
    {
        // No user name or password is sent. The identity comes from the command session the URL
        // opens.
        logon(url);
    }

    /**
     *  This is the alternate constructor, which accepts a user name, password and connection point.
     */
    public VWSession(String user, String password, String connectionPointName) throws VWException
    {
        // Goes through the three-argument logon, which sends an RPC flag of 0.
        logon(user, password, connectionPointName);
    }

    /**
     *  This is the alternate constructor, which accepts a domain, user name, password and connection point.
     */
    public VWSession(String domain, String user, String password, String connectionPointName) throws VWException
    {
        // Goes through the four-argument logonByDomain, which sends its own RPC flag.
        logonByDomain(domain, user, password, connectionPointName);
    }

    //-------------------------------------------
    // PUBLIC METHODS
    //-------------------------------------------

    /**
     *  This method logs on a user to a Connection Point.
     */
    public void logon(String user, String password, String connectionPointName) throws VWException
    {
        // Passes an RPC flag of 0, while the public four-argument logonByDomain passes 65537. The
        // two paths differ only in this flag.
        logonByDomain(null, user, password, connectionPointName, 0L);
    }

    /**
     * Logs on with a URL that the factory can open without credentials. The user name comes from
     * the resulting command session, and serviceName is set to the resolved URL itself instead of
     * a derived service destination.
     */
    public void logon(String url) throws VWException
    {
        final String m_method = "logon(viaUrl):" + url; //$NON-NLS-1$
        final VWTimerLog timer = new VWTimerLog(m_method);
        try
        {
            // The original cpname can be a name or a URL
            m_originalCPName = url;
            // m_originalCPName is already overwritten at this point. If a later step throws,
            // cmdSession still holds any earlier session while toString reports the new target.
            if (url == null)
                throw new VWException("vw.api.SConnectionPointNull",
                        "The connection point name is null. "); //$NON-NLS-1$ //$NON-NLS-2$
            // A bare connection point name is turned into a bootstrap URL. SOAP router and
            // bootstrap URLs come back unchanged.
            url = formulateURLForBootstrap(url);
            cmdSession = PECommandsFactory.getPECommandsFromURL(url);

            // Get the user name from the reference session.
            userName = cmdSession.getUserName();
            isolatedRegion = cmdSession.getIsolatedRegion();
            serviceName = url;

            // Trace the logon.
            if (logger.isFinest())
            {
                final StringBuffer sb = new StringBuffer();
                sb.append("logon(viaUrl) -- "); //$NON-NLS-1$
                sb.append(userName);
                sb.append(", m_originalCPName="); //$NON-NLS-1$
                sb.append(m_originalCPName);
                sb.append(", serviceName="); //$NON-NLS-1$
                sb.append(serviceName);
                sb.append(",region="); //$NON-NLS-1$
                sb.append(Integer.toString(isolatedRegion));
                sb.append(", url="); //$NON-NLS-1$
                sb.append(url);
                logger.finest(m_className, m_method, sb.toString());
            }
        }
        finally
        {
            // Stopped in finally so the timing is logged on failure as well.
            timer.stop();
        }
    }

    /**
     *  This method logs on a user to a Connection Point by a domain.
     */
    public void logonByDomain(String domain, String user, String password, String connectionPointName)
            throws VWException
    {
        // The public domain logon always sends this flag, while the three-argument logon reaches
        // the same code with 0.
        final long argFlag = 65537L;
        
        logonByDomain(domain, user, password, connectionPointName, argFlag);
    }
    
    /**
     * Used internally to specify RPC flags.
     */
    private void logonByDomain(String domain, String user, String password, String connectionPointName, long argFlag)
            throws VWException
    {
        // Get the connection point name to display in trace entries.
        m_originalCPName = connectionPointName;
        final String m_method = "logonByDomain:" + user + ":" + m_originalCPName; //$NON-NLS-1$ //$NON-NLS-2$
        final VWTimerLog timer = new VWTimerLog(m_method);
        try
        {
            // Set it early!
            userName = user;
            // pw holds the password as passed, including null. It is set before any check, so it
            // changes even when the logon fails.
            pw = password;

            // Trace
            if (logger.isFinest())
            {
                // It is (almost) always an error to call logon() with an empty password.
                // Log a stack trace; it should lead us to the bad API caller.
                if (password == null || password.length() == 0)
                {
                    // The exception is only logged, never thrown, and an empty password still goes
                    // to the server.
                    final Exception ex = new Exception(m_className + ".logon called with empty password!!"); //$NON-NLS-1$
                    logger.throwing(m_className, m_method, ex);
                }
            }

            // The CPName cannot be null.
            if (connectionPointName == null)
                throw new VWException("vw.api.SConnectionPointNull", //$NON-NLS-1$
                        "The connection point name is null. "); //$NON-NLS-1$

            // Transform the connection point name to a URL form that the bootstrap facilities 
            // can process.
            connectionPointName = formulateURLForBootstrap(connectionPointName);

            // domain may be null, and the three-argument logon passes null here.
            cmdSession = PECommandsFactory.getPECommands(domain, user, password, connectionPointName);

            // Get the user name from the reference session.
            userName = cmdSession.getUserName();
            isolatedRegion = cmdSession.getIsolatedRegion();
            // The service destination is derived from the bootstrap form, not from the original
            // name.
            serviceName = VWCommandSession.serviceDestination(connectionPointName);

            // Trace the logon.
            if (logger.isFinest())
            {
                final StringBuffer sb = new StringBuffer();
                sb.append("logon -- "); //$NON-NLS-1$
                sb.append(userName);
                sb.append(", m_originalCPName="); //$NON-NLS-1$
                sb.append(m_originalCPName);
                sb.append(", serviceName="); //$NON-NLS-1$
                sb.append(serviceName);
                sb.append(",region="); //$NON-NLS-1$
                sb.append(Integer.toString(isolatedRegion));
                sb.append(",full url="); //$NON-NLS-1$
                sb.append(connectionPointName);
                logger.finest(m_className, m_method, sb.toString());
            }
        }
        finally
        {
            timer.stop();
        }
    } // logonByDomain

    /**
     *  This method logs on a user with a Logon Token to a Connection Point.
     */
    public void logonWithToken(String theToken, String connectionPointName) throws VWException
    {
        final String m_method = "logonWithToken:" + connectionPointName; //$NON-NLS-1$

        // Only a null token is rejected, so an empty token still goes to the server.
        if (theToken == null)
            throw new VWException("vw.api.nullToken", //$NON-NLS-1$
                    "The token is null.  Unified Logon is no longer supported."); //$NON-NLS-1$

        // Get the connection point name to display in trace entries.
        m_originalCPName = connectionPointName;
        // Transform the connection point name to a URL form that the bootstrap facilities 
        // can process.
        connectionPointName = formulateURLForBootstrap(connectionPointName);

        // The token travels in the user-name position of getPECommands, with a null domain and
        // password.
        cmdSession = PECommandsFactory.getPECommands(null, theToken, null, connectionPointName);

        // Get the user name from the reference session.
        userName = cmdSession.getUserName();
        isolatedRegion = cmdSession.getIsolatedRegion();
        serviceName = VWCommandSession.serviceDestination(connectionPointName);

        // Trace the logon.
        if (logger.isFinest())
        {
            final StringBuffer sb = new StringBuffer();
            sb.append("logon -- "); //$NON-NLS-1$
            sb.append(userName);
            sb.append(", m_originalCPName="); //$NON-NLS-1$
            sb.append(m_originalCPName);
            sb.append(", serviceName="); //$NON-NLS-1$
            sb.append(serviceName);
            sb.append(",region="); //$NON-NLS-1$
            sb.append(Integer.toString(isolatedRegion));
            sb.append(", url="); //$NON-NLS-1$
            sb.append(connectionPointName);
            logger.finest(m_className, m_method, sb.toString());
        }
    } // logonWithToken

    /**
     *  This method fetches a roster object based on a roster name.
     */
    public VWRoster getRoster(String rosterName) throws VWException
    {
        if (rosterName == null)
            throw new VWException("vw.api.SRosterNameNull", //$NON-NLS-1$
                    "The roster name is null."); //$NON-NLS-1$
        checkSession();
        boolean found = false;
        int trycount = 0;
        // At most two passes. The first uses the cached roster list if there is one, and the
        // second always refetches, so a roster created after the cache was filled is still found.
        while (!found && trycount < 2)
        {
            if (rosterNameCache == null || (trycount == 1))
            {
                // get all rosters on server
                rosterNameCache = getRosterNames();
            }
            trycount++;
            // Authored names are tried before translated ones, so the caller may pass either form.
            for (int i = 0; i < rosterNameCache.length; i++)
            {
                if (rosterName.equals(rosterNameCache[i]))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                for (int i = 0; i < rosterNameCache.length; i++)
                {
                    if (rosterName.equals(translate(rosterNameCache[i])))
                    {
                        found = true;
                        break;
                    }
                }
            }
        }
        if (!found)
            throw new VWException("vw.api.SRosterNameInvalid", //$NON-NLS-1$
                    "The roster name {0} is not valid for this session.", //$NON-NLS-1$
                    rosterName);

        // The roster object gets the authored name. findConfig still receives the caller's name
        // and tries translated names itself when a client locale is set.
        final VWRoster rosterSession = new VWRoster(translateToAuthored(rosterName), this);
        rosterSession.setConfigInfo(findConfig(rosterName, false));
        return rosterSession;
    }

    /**
     *  This method fetches a queue object based on a queue name.
     */
    public VWQueue getQueue(String queueName) throws VWException
    {
        final String m_method = "getQueue:" + queueName; //$NON-NLS-1$
        if (queueName == null)
            throw new VWException("vw.api.SQueueNameNull", //$NON-NLS-1$
                    "The queue name is null."); //$NON-NLS-1$

        logger.entering(m_className, m_method);
        try
        {
            checkSession();
            int queueType = 0;
            int queueServer = 0;
            VWConfigInfo queueConfig = null;
            boolean found = false;
            int serverId = 0;
            int trycount = 0;
            boolean isConnectorQueue = false;
            // At most two passes. The first uses the cached queue list if there is one, and the
            // second always refetches. A queue created after the cache was filled is still found,
            // at the cost of one extra server call per miss.
            while (!found && trycount < 2)
            {
                if (queueNameCache == null || (trycount == 1))
                {
                    // get all queues on server
                    queueNameCache = cmdSession.getQueueNames(true, false);
                }
                trycount++;
                for (int i = 0; i < queueNameCache.length; i++)
                {
                    // The four tests, in order, are: the exact authored name; the translated name;
                    // a subscripted authored name that starts with queueName, so "Inbox" matches
                    // "Inbox(0)"; and a translated name that starts with queueName. The first
                    // cache entry that passes any test wins.
                    if (queueNameCache[i].equals(queueName)
                            || (translate(queueNameCache[i]).equals(queueName))
                            // This is to test for an exact & fully qualified queueName
                            || (queueNameCache[i].endsWith(rpar) && queueNameCache[i]
                                    .startsWith(queueName))
                            // This is to test if queueName is the prefix portion of a fully qualified queue name.
                            || (translate(queueNameCache[i]).startsWith(queueName)))
                    {
                        found = true;
                        // findConfig gets the name as the caller wrote it, with any subscript, so
                        // Q(2) is matched against configs by prefix.
                        queueConfig = findConfig(queueName, true);
                        if (queueConfig != null)
                        {
                            queueType = queueConfig.getQueueType();
                            // Process queues take no server subscript, so a name such as Q(1) that
                            // resolves to a process queue is rejected.
                            if (QUEUE_PROCESS == queueType && queueName.endsWith(rpar))
                            {
                                throw new VWException(
                                        "vw.api.SQueueInvalidServerSub", "The queue type does not support a server subsript."); //$NON-NLS-1$ //$NON-NLS-2$
                            }
                            // gather the queue server or set server to this pw server
                            queueServer = queueConfig.getServerId();

                            // determine if connector queue
                            isConnectorQueue = queueConfig.getIsConnectorQueue();
                        }
                        else
                        {
                            // try queue name with (0) server, in case replication has not been done.
                            // system name may not have the down level (0) due to replication.
                            queueConfig = findConfig(queueName + "(0)", true);
                            if (queueConfig == null)
                            {
                                // We do have the queue name in the list of allowed queues, but the
                                // VWConfigInfo fails so the user must be out of synch with DB (User Info)
                                throw new VWException(
                                        "User Information may need to be updated.  User server is {0}.  Queue name{1}.", Integer
                                                .valueOf(serverId).toString(), queueName //$NON-NLS-1$
                                );
                            }
                            else
                            {
                                queueServer = queueConfig.getServerId();
                                queueType = queueConfig.getQueueType();
                                isConnectorQueue = queueConfig.getIsConnectorQueue();
                            }
                        }
                        // For a subscripted name, the subscript must equal the configured server
                        // unless the config reports -1 (any server). VWQueue then receives -1 for
                        // a subscripted name and 0 for a plain one.
                        if (queueName.endsWith(rpar))
                        {
                            serverId = getQueueServerNum(queueName);
                            if ((queueServer != serverId) && (queueServer != -1))
                            {
                                throw new VWException(
                                        "vw.api.SQueueWrongServerSub", "Queue Not found on specified server {0} Queue {1}", //$NON-NLS-1$ //$NON-NLS-2$
                                        new Integer(serverId), queueName);
                            }
                            serverId = -1;
                        }
                        // Stops at the first matching cache entry, and found also ends the outer
                        // retry loop.
                        break;
                    }
                }
            }
            if (!found)
                throw new VWException("vw.api.SQueueNameInvalid", //$NON-NLS-1$
                        "The queue name {0} is not valid for this session.", //$NON-NLS-1$
                        queueName);
            // pass relative server id and
            // indicate if system to child objects
            final VWQueue queueSession = new VWQueue(
                    translateToAuthored(queueName), this, queueType, serverId, isConnectorQueue);
            queueSession.setConfigInfo(queueConfig);
            return queueSession;
        }
        finally
        {
            logger.exiting(m_className, m_method);
        }
    }

    /**
     *  This method verifies a valid logged on session.
     */
    protected void checkSession() throws VWException
    {
        if (cmdSession == null)
        {
            throw new VWException("vw.api.SNoLogon", "No logged-on session exists.");
        }
    }

    /**
     *  This method will return the user name associated with this session.
     */
    protected String getUserName()
    {
        return userName;
    }

    /**
     * Needs a live session when no config map is cached, because there is no checkSession call
     * here. The timestamp is as old as the last config fetch.
     */
    protected long getWsTimeStamp() throws VWException
    {
        if (configmap == null)
        {
            configmap = cmdSession.getConfigInfo();
        }
        return configmap.getWsTimeStamp();
    }

    /**
     * Returns true if the session is still logged on, false once logoff has been called.
     * No exceptions are thrown here.
     */
    public boolean isLoggedOn()
    {
        return (cmdSession != null);
    }

    /**
     * Never throws. Errors from checkSession or from the server are dropped, and cmdSession is
     * cleared either way, so logoff may be called repeatedly and from finalize.
     */
    public void logoff() throws VWException
    {
        final String m_method = "logoff"; //$NON-NLS-1$
        try
        {
            // Throws exception when cmdSession is already gone.
            checkSession();
            
            // If checkSession did not throw an exception, call the server to logoff.
            cmdSession.logoff();
        }
        catch (Exception ex)
        {
            // don't freak at logoff....though nothing gets called if checkSession fails
            ex=null;
        }

        cmdSession = null;
        if (logger.isFinest())
        {
            logger.finest(m_className, m_method, "completed."); //$NON-NLS-1$
        }
    }

    /**
     *  This method fetches the names of all the queues.
     */
    public String[] getQueueNames(boolean includeSystem) throws VWException
    {
        checkSession();
        // get all class objects from server
        return cmdSession.getQueueNames(includeSystem, false);
    }

    /**
     *  This method fetches queue names based on the type of queue.
     */
    public String[] fetchQueueNames(int fetchFlag) throws VWException
    {
        checkSession();
        String[] result = null;
        boolean ignoreSecurity = false;
        int serverId = 0;  // user's server
        int qserverId = 0;
        if ((fetchFlag & QUEUE_IGNORE_SECURITY) == QUEUE_IGNORE_SECURITY)
            ignoreSecurity = true;
        // returns default names
        final String[] queueNames = cmdSession.getQueueNames(true, ignoreSecurity);
        final Vector temp = new Vector(); // temporary place to collect
        int type = 0;
        for (int i = 0; i < queueNames.length; i++)
        {
            // findQueueType returns -1 for a name missing from the config. Since -1 has every bit
            // set, such a name takes the user-centric branch when QUEUE_USER_CENTRIC_FOR_USER_ONLY
            // is given, and otherwise matches any positive fetchFlag.
            type = findQueueType(queueNames[i]);
            // A queue typed QUEUE_PROCESS plus QUEUE_USER_CENTRIC (3) is counted as a system
            // queue, so it is kept by QUEUE_SYSTEM and not by the user-centric filter.
            if (type == (QUEUE_PROCESS + QUEUE_USER_CENTRIC))
            {
                type = QUEUE_SYSTEM;
            }
            // With QUEUE_USER_CENTRIC_FOR_USER_ONLY set, a user-centric queue is kept only when
            // its subscript equals serverId, which stays 0 here. A name without a subscript gives
            // -1 and is dropped. This branch runs even when fetchFlag lacks the QUEUE_USER_CENTRIC
            // bit.
            if ((type & QUEUE_USER_CENTRIC) == QUEUE_USER_CENTRIC
                    && (fetchFlag & QUEUE_USER_CENTRIC_FOR_USER_ONLY) == QUEUE_USER_CENTRIC_FOR_USER_ONLY)
            {
                // Then only return user centric this user owns
                qserverId = getQueueServerNum(queueNames[i]);
                if (qserverId == serverId)
                    temp.addElement(queueNames[i]);
            }
            else if ((type & fetchFlag) > 0)
            {
                // Any shared bit keeps the name. For example, fetchFlag 5 (QUEUE_PROCESS plus
                // QUEUE_SYSTEM) keeps process and system queues, and QUEUE_IGNORE_SECURITY adds no
                // type bit of its own.
                temp.addElement(queueNames[i]);
            }
        }
        result = new String[temp.size()];
        temp.copyInto(result);
        return translateStrArray(result);
    }

    /**
     *  This method fetches all of the roster names.
     */
    public String[] getRosterNames() throws VWException
    {
        checkSession();
        // Returns authored names, untranslated, unlike fetchRosterNames.
        return cmdSession.getRosterNames(false);
    }

    /**
     *  This method fetches roster names based on the security flag.
     */
    public String[] fetchRosterNames(boolean ignoreSecurity) throws VWException
    {
        checkSession();
        final String[] tmp = cmdSession.getRosterNames(ignoreSecurity);
        return translateStrArray(tmp);
    }

    /**
     * Fetches the work class names of the launchable classes only.
     * In this case, the ignoreSecurity flag is hardcoded to no (i.e. false).
     */
    public String[] fetchLaunchableWorkClassNames() throws VWException
    {
        // Passes false for ignoreSecurity, so only classes visible to this user are listed.
        checkSession();
        //  false means do consider security.
        final String[] serverClassList = cmdSession.getWorkClassNames(false, null);
        // First examine the list of classes returned by the server; remove any
        // that are superclasses.
        final Vector filteredClassListVec = new Vector();
        for (int i = 0; i < serverClassList.length; ++i)
        {
            // Drops the superclasses WorkObject and WorkObjectEx by exact name.
            if (!serverClassList[i].equals("WorkObject") && !serverClassList[i].equals("WorkObjectEx"))
            {
                filteredClassListVec.add(serverClassList[i]);
            }
        }

        final String[] resultClassArray = new String[filteredClassListVec.size()];
        filteredClassListVec.copyInto(resultClassArray);

        return translateStrArray(resultClassArray);
    }

    /**
     * Retrieves the work class names from the server level VWSession
     */
    public String[] fetchWorkClassNames(boolean ignoreSecurity) throws VWException
    {
        checkSession();
        final String[] serverClassList = fetchWorkClassNames(ignoreSecurity, null);

        // First examine the list of classes returned by the server; remove any
        // that are superclasses.
        final Vector filteredClassListVec = new Vector();
        for (int i = 0; i < serverClassList.length; ++i)
        {
            if (!serverClassList[i].equals("WorkObject") && !serverClassList[i].equals("WorkObjectEx"))
            {
                filteredClassListVec.add(serverClassList[i]);
            }
        }

        final String[] resultClassArray = new String[filteredClassListVec.size()];
        filteredClassListVec.copyInto(resultClassArray);

        // Unlike the two-argument overload, this result is translated and leaves out the two
        // superclasses.
        return translateStrArray(resultClassArray);
    }

    /**
     * Retrieves the work class names that inherit <br>
     * from the given work class.
     * @param inheritFromWorkClassName
     * @return - String array of inherited work class names.
     * @throws VWException
     */
    public String[] fetchWorkClassNames(boolean ignoreSecurity, String inheritFromWorkClassName) throws VWException
    {
        checkSession();

        // An empty parent name means no filter, the same as null.
        if (inheritFromWorkClassName != null && inheritFromWorkClassName.length() == 0)
        {
            inheritFromWorkClassName = null;
        }
        // Get the WC names.
        final String[] serverClassList = cmdSession.getWorkClassNames(ignoreSecurity, inheritFromWorkClassName);
        // Returned untranslated, as authored names.
        return serverClassList;
    }

    public String getCurrentVersion()
    {
        return "2.0";
    }

    //
    // The following methods perform conversions between (userId and userName) and (classId and className).
    //
    // Convert user name to work flow id.
    // To perform this operation, we must first get the name/id mapping.
    public int convertUserNameToId(String aUserName) throws VWException
    {
        checkSession();

        if (aUserName == null || aUserName.length() == 0)
        {
            throw new VWException("vw.api.SConvertUserNameNull",
                    "convertUserNameToId, User name was null or empty"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        int result = -1;
        // Reserved names are matched before the security list is built, so they cost no server
        // call.
        if (USTR_NONE.equals(aUserName))
        {
            return USER_NONE;
        }
        if (USTR_ANYONE.equals(aUserName))
        {
            return USER_ANYONE;
        }
        if (USTR_SERVICE.equals(aUserName))
        {
            return USER_SERVICE_PROCESS;
        }
        if (USTR_INTERNAL_USER.equals(aUserName))
        {
            return USER_USER_DEFAULTS;
        }

        // Get Security info if not cached.
        if (secList == null)
        {
            // Built once with list type 3 (users and groups) and the BUFFERSIZE cap, then reused
            // until updateAPIUserCache clears it. It is created from the session's user name as
            // captured at logon.
            secList = new VWSecurityList(this, BUFFERSIZE,
                    3, userName, cmdSession.getSecurityId(), null, null, 0, 0,
                    0, false);
        }
        Long ret;
        if (secList != null)
        {
            // A security type of 0 or less means the built-in security database. LDAP lookups
            // follow the server's case-sensitivity setting.
            if (cmdSession.getSecurityType() <= 0)
            {
                ret = secList.findId(aUserName, true);
            }
            else
            {
                ret = secList.findLDAPId(aUserName,
                        cmdSession.isSecurityCaseSensitive());
            }
            if (ret != null)
            {
                result = ret.intValue();
            }
        }

        // -1 covers both a null answer from the list and a missing list.
        if (result == -1)
        {
            // tampered with and user is now gone
            throw new VWException("vw.api.SConvertUserNameToIdNotFound",
                    "convertUserNameToId, User name {0} not found.", aUserName); //$NON-NLS-1$
        }

        return result;
    }

    //Convert user work flow id to a user name.
    public String convertIdToUserName(int aUserId) throws VWException
    {
        checkSession();
        String result = null;
        if (aUserId < 0)
        {
            throw new VWException("vw.api.SConvertIdToUserNameIdNull",
                    "convertIdToUserName: User Id is less than zero"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // Reserved ids map to fixed strings without a server call, and any other id goes to the
        // cached security list.
        switch (aUserId)
        {
        case USER_NONE:
            result = USTR_NONE;
            break;
        case USER_ANYONE:
            result = USTR_ANYONE;
            break;
        case USER_SERVICE_PROCESS:
            result = USTR_SERVICE;
            break;
        case USER_USER_DEFAULTS:
        case USER_SERVPROCTERM:
        case USER_DEVICE_DEFAULTS:
        case USER_SYSTEM_DEFAULTS:
        case USER_UNDEFINED:
        case USER_GROUP_DEFAULTS:
            result = USTR_INTERNAL_USER;
            break;
        default:
            if (secList == null)
            {
                secList = new VWSecurityList(this, BUFFERSIZE, 3, userName,
                        cmdSession.getSecurityId(), null, null, 0, 0, 0, false);
            }

            if (cmdSession.getSecurityType() <= 0)
            {
                result = secList.findName(new Long(aUserId));
            }
            else
            {
                result = secList.findLDAPName(new Long(aUserId));
            }
            if (result == null)
            {
                throw new VWException("vw.api.SConvertIdToUserNameIdNotFound",
                        "convertIdToUserName, User Id {0} not found.", new Integer(aUserId)); //$NON-NLS-1$
            }
        }
        return result;
    }

    public void updateAPIUserCache() throws VWException
    {
        checkSession();
        // Only the id and name list is dropped. The participant cache, config map and name caches
        // stay.
        secList = null;
    }

    /**--------------
     * Convert class name to class object.
     */
    public int convertClassNameToId(String aClassName, boolean aQueueClassType) throws VWException
    {
        checkSession();

        int result = -1;
        VWConfigInfo[] configinfo = null;
        int retryLoop = 0;
        if (aClassName == null)
        {
            throw new VWException("vw.api.SConvertClassNameNull",
                    "convertClassNameToId: Class name was null"); //$NON-NLS-1$ //$NON-NLS-2$
        }

        // When the config is fetched fresh here, retryLoop starts at 1 and the loop runs once.
        // With a config already cached it can run twice, refreshing after the first miss.
        if (configmap == null)
        {
            configmap = cmdSession.getConfigInfo();
            wcConfigs = cmdSession.getWorkClassIdConfig();
            retryLoop = 1;
        }

        while (retryLoop < 2)
        {
            if (configmap != null)
            {
                // A queue lookup searches only the queue configs. Otherwise rosters are searched
                // first and then work classes, so a roster and a work class with the same name
                // yield the roster's id.
                if (aQueueClassType)
                {
                    configinfo = configmap.getQueueConfigs();
                }
                else
                { // check roster class definitions
                    configinfo = configmap.getRosterConfigs();
                    result = findClassId(configinfo, translateToAuthored(aClassName));
                    if (result != -1)
                        break;
                    configinfo = wcConfigs; // check workclasses
                }
            }
            if (configinfo != null)
                result = findClassId(configinfo, translateToAuthored(aClassName));

            if (result != -1)
                break;
            retryLoop++;
            // The refresh also runs after the final miss, which leaves the newest config cached
            // for the next call.
            configmap = cmdSession.getConfigInfo();
            wcConfigs = cmdSession.getWorkClassIdConfig();
        }
        if (result == -1)
        {
            throw new VWException("vw.api.SClassNameNotFound",
                    "convertClassNameToId: Class Name {0} not found", aClassName); //$NON-NLS-1$
        }

        return result;
    }

    /**
     * Matches the exact name or the name with a "(0)" subscript, so "Inbox" finds a config named
     * "Inbox(0)". Returns -1 when nothing matches or strarr is null or empty.
     */
    protected int findClassId(VWConfigInfo[] strarr, String aClassName)
    {
        VWConfigInfo classInfo = null;
        int result = -1;
        String name = null;

        if (strarr != null && strarr.length > 0)
        {
            for (int i = 0; i < strarr.length; i++)
            {
                classInfo = strarr[i];
                if (classInfo != null)
                {
                    name = classInfo.getName();
                    if (name.equals(aClassName)
                            || name.equals(aClassName + "(0)"))
                    {
                        result = classInfo.getClassId();
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Convert class id to class name.
     */
    public String convertIdToClassName(int aClassId, boolean aQueueClassType) throws VWException
    {
        checkSession();

        String result = null;
        VWConfigInfo[] configinfo = null;
        int retryLoop = 0;

        if (configmap == null)
        {
            configmap = cmdSession.getConfigInfo();
            wcConfigs = cmdSession.getWorkClassIdConfig();
            retryLoop = 1;
        }

        while (retryLoop < 2)
        {
            if (configmap != null)
            {
                if (aQueueClassType)
                {
                    configinfo = configmap.getQueueConfigs();
                }
                else
                { // check roster class definitions
                    configinfo = configmap.getRosterConfigs();
                    result = findClassName(configinfo, aClassId);
                    if (result != null)
                        break;
                    configinfo = wcConfigs; // check workclasses
                }
            }
            if (configinfo != null)
                result = findClassName(configinfo, aClassId);
            if (result != null)
                break;
            // refresh
            configmap = cmdSession.getConfigInfo();
            wcConfigs = cmdSession.getWorkClassIdConfig();
            retryLoop++;
        }
        if (result == null)
        {
            throw new VWException("vw.api.SClassIdNotFound",
                    "convertIdToClassName: Class Id {0} not found", Integer
                            .valueOf(aClassId)); //$NON-NLS-1$
        }
        return translate(result);
    } // convertIdToClassName

    /**
     * Returns the name of the first config with this class id, or null. For a queue whose type is
     * not QUEUE_PROCESS, the server subscript is cut off, so "Inbox(0)" becomes "Inbox".
     */
    protected String findClassName(VWConfigInfo[] strarr, int aClassId)
    {
        String result = null;
        VWConfigInfo classInfo = null;
        int id = -1;

        if (strarr != null && strarr.length > 0)
        {
            for (int i = 0; i < strarr.length; i++)
            {
                classInfo = strarr[i];
                if (classInfo != null)
                {
                    id = classInfo.getClassId();
                    if (id == aClassId)
                    {
                        result = classInfo.getName();
                        if (!classInfo.getQueueFlag())
                        {
                            break;
                        }
                        else
                        {
                            if (QUEUE_PROCESS != classInfo.getQueueType())
                            { // queue support least common denominator
                                final String tmp = result;
                                // Requires a "(" in the name. substring(0, -1) would throw
                                // StringIndexOutOfBoundsException.
                                final int inx = tmp.indexOf("(");
                                result = tmp.substring(0, inx);
                                break;
                            }
                            else
                                break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the queue type, or -1 when no config matches even after one refresh.
     */
    protected int findQueueType(String aName) throws VWException
    {
        checkSession();
        VWConfigInfo[] configInfo = null;
        if (configmap == null)
        {
            configmap = cmdSession.getConfigInfo();
        }
        // refresh the queue info list
        if (configmap != null)
        {
            configInfo = configmap.getQueueConfigs();
        }

        int result = -1;
        String name = null;
        final String par = rpar;

        int loopCnt = 0;
        // The second pass refetches the config map, so a queue created since the last fetch is
        // seen.
        while ((result == -1) && loopCnt < 2)
        {
            // look for named configInfo
            if (loopCnt == 1)
            {
                configmap = cmdSession.getConfigInfo();
                if (configmap != null)
                    configInfo = configmap.getQueueConfigs();
            }
            if (configInfo != null && configInfo.length > 0)
            {
                for (int i = 0; i < configInfo.length; i++)
                {
                    if (configInfo[i] != null)
                    {
                        name = configInfo[i].getName();
                        // A subscripted name such as "Inbox(2)" matches a config named "Inbox" by
                        // prefix, and the first config whose name begins the subscripted name
                        // wins.
                        if (aName.equals(name) || // found the queue in the list
                                (aName.endsWith(par) && aName.startsWith(name)))
                        {
                            result = configInfo[i].getQueueType();
                            break;
                        }
                    }
                }
            }
            loopCnt++;
        }
        return result;
    }

    // findConfig - Find the config information on the specified roster/queue
    // name
    protected VWConfigInfo findConfig(String aName, boolean isQueue) throws VWException
    {
        // Returns null when no config matches after one refresh. Unlike findQueueType, it also
        // tries translated names when a client locale is set.
        checkSession();

        VWConfigInfo[] configInfo = null;
        if (configmap == null)
        {
            configmap = cmdSession.getConfigInfo();
        }
        // refresh the queue info list
        if (configmap != null)
        {
            if (isQueue)
            {
                configInfo = configmap.getQueueConfigs();
            }
            else
            {
                configInfo = configmap.getRosterConfigs();
            }
        }

        VWConfigInfo result = null;
        String name = null;
        final String par = rpar;

        int loopCnt = 0;
        while ((result == null) && loopCnt < 2)
        {
            // look for named configInfo
            if (loopCnt == 1)
            {
                configmap = cmdSession.getConfigInfo();
                if (configmap != null)
                {
                    if (isQueue)
                    {
                        configInfo = configmap.getQueueConfigs();
                    }
                    else
                    {
                        configInfo = configmap.getRosterConfigs();
                    }
                }
            }
            if (configInfo != null && configInfo.length > 0)
            {
                for (int i = 0; i < configInfo.length; i++)
                {
                    if ((configInfo[i] != null))
                    {
                        name = configInfo[i].getName();
                        // found the queue in the list
                        if ((aName.equals(name)) ||
                        // This is to test for an exact & fully qualified queueName
                                (aName.endsWith(par) && aName.startsWith(name)))
                        {
                            // This is to test if queueName is the prefix portion
                            // of a fully qualified queue name.
                            result = configInfo[i];
                            break;
                        }
                    }
                }
                // Translated names are tried only after every authored name has missed, and only
                // when a client locale is set.
                if (result == null && (getClientLocale()) != null)
                {
                    for (int i = 0; i < configInfo.length; i++)
                    {
                        if (configInfo[i] != null)
                        {
                            name = translate(configInfo[i].getName());
                            // found the queue name in the list
                            if (aName.equals(name)
                            // This is to test for an exact & fully qualified queueName
                                    || (aName.endsWith(par) && aName.startsWith(name)))
                            {
                                // This is to test if queueName is the prefix
                                // portion
                                // of a fully qualified queue name.
                                result = configInfo[i];
                                break;
                            }
                        }
                    }
                }
            }
            loopCnt++;
        }
        return result;
    }

    //---------------------------------------------------------------------
    // MAINTENANCE methods
    // recoverUser - Recover user object from the specified queues
    public boolean recoverUser(String userName, String[] queueNames) throws VWException
    {
        // The config map is fetched fresh into a local that shadows the field, so the cached
        // configmap is left alone. userName here is the user to recover, not the session's user.
        checkSession();
        boolean result = true;

        final VWConfigResult configmap = cmdSession.getConfigInfo();
        final VWConfigInfo[] configInfo = configmap.getQueueConfigs();
        String name = null;
        Vector vobj = new Vector();
        if (configInfo != null && configInfo.length > 0)
        {
            // With no queue list, every configured queue name is used.
            if (queueNames == null || queueNames.length < 0)
            {
                for (int i = 0; i < configInfo.length; i++)
                {
                    if (configInfo[i] != null)
                    {
                        name = configInfo[i].getName();
                        vobj.addElement(name);
                    }
                }
            }
            else
            {
                boolean found = false;
                // Each requested name must equal a config name exactly, authored and with any
                // subscript. The first unknown name throws before anything is recovered.
                for (int ii = 0; ii < queueNames.length; ii++)
                {
                    for (int i = 0; i < configInfo.length; i++)
                    {
                        found = false;
                        if (configInfo[i] != null)
                        {
                            name = configInfo[i].getName();
                            if (name.equals(queueNames[ii]))
                            {
                                found = true;
                                vobj.addElement(name);
                                break;
                            }
                        }
                    }
                    if (!found)
                    {
                        throw new VWException("vw.api.SRecoverUserQueueNotFound",
                                "Queue name bad or not found for recover user {0)", queueNames[ii]); //$NON-NLS-1$
                    }
                }
            }
            // get string array
            final String[] queues = (String[]) vobj.toArray(new String[0]);
            // With no queue configs or an empty list, nothing is sent and true is returned.
            if (queues != null && queues.length > 0)
            {
                // First, create a command session to the preferred server.
                // Note: 0 for server corresponds to the server we are connected to.
                final String dest = VWCommandSession
                        .serverDestination(serviceName, 0, isolatedRegion);
                final IPECommands serverCmdSession = cmdSession.getIPECommandsForDest(dest);
                result = serverCmdSession.recoverUser(userName, queues);
            }
        }
        return result;
    }

    public VWLog fetchEventLog(String eventLogName) throws VWException
    {
        VWLog logSession = null;

        if (eventLogName == null)
        {
            throw new VWException("vw.api.SEventLogNameNull",
                    "The log name is null."); //$NON-NLS-1$
        }
        checkSession();
        // These names are translated, so the first pass compares the caller's name against
        // translated names.
        final String[] logNames = fetchEventLogNames();
        boolean found = false;
        for (int i = 0; i < logNames.length; i++)
        {
            if (eventLogName.equals(logNames[i]))
            {
                found = true;
                break;
            }
        }
        // Falls back to translating the caller's name, which is only tried when a client locale is
        // set and translation changes the name.
        if (!found && (getClientLocale()) != null)
        {
            final String transName = translate(eventLogName);
            if (transName.equals(eventLogName) == false)
            {
                for (int i = 0; i < logNames.length; i++)
                {
                    if (transName.equals(logNames[i]))
                    {
                        found = true;
                        break;
                    }
                }
            }
        }
        if (!found)
            throw new VWException("vw.api.SLogNameInvalid", //$NON-NLS-1$
                    "The log name {0} is not valid for this session.", //$NON-NLS-1$
                    eventLogName);
        // VWLog gets the authored name whichever form the caller passed.
        logSession = new VWLog(translateToAuthored(eventLogName), this);

        return logSession;
    }

    public String[] fetchEventLogNames() throws VWException
    {
        checkSession();
        final String[] result = cmdSession.getLogNames();
        return translateStrArray(result);
    }

    public void setAuditState(String fileName, Integer[] options) throws Exception
    {
        auditFile = fileName;
        // options must be non-null and hold at least one element. Only options[0] == 1 turns
        // auditing on.
        if (options[0].intValue() == 1) auditOn = true;
        else
            auditOn = false;
    }

    //------------------------------------------------------------------------
    // MISCELLANEOUS
    //------------------------------------------------------------------------
    /**
     * Provide session as a string.
     */
    public String toString()
    {
        // The region is the value cached at logon or by getIsolatedRegion, and 0 before any logon.
        return (m_originalCPName + " " + isolatedRegion);
    }

    /**
     * Get the original CPE server name.
     */
    public String getRouterURL()
    {
        // Returns the caller's original name or URL, not the bootstrap URL used to connect.
        return m_originalCPName;
    }
    /**
     * This method will return the real CP name that this session string is connected to.
     */
    public String getConnectionPointName() throws VWException
    {
        checkSession();
        return cmdSession.getConnectionPointName();
    }

    public VWSystemAdministration fetchSystemAdministration() throws VWException
    {
        checkSession();
        return new VWSystemAdministration(this);
    }

    public VWSystemConfiguration fetchSystemConfiguration() throws VWException
    {
        checkSession();
        return new VWSystemConfiguration(this);
    }

    /************************************************************************************
     * VWMailAuthenticationConvertTwo
     *
     */
    final protected class VWMailAuthenticationConvertTwo extends VWConvertTwo
    {
        // For the VWSession - has access to a private field so we're
        // currently setting it to 0
        int KEY_MASK = 0;

        protected VWMailAuthenticationConvertTwo(int mask)
        {
            KEY_MASK = mask;
        }

        protected String getKey(int id)
        {
            return "MAIL_PASSWORD_KEY_PLACEHOLDER";
        }
        protected String getEString(String name, String password) throws Exception
        {
            return super.getEString(name, password);
        }

        protected VWAuthItem getDString(String token) throws Exception
        {
            return super.getDString(token);
        }
    } // End of the VWMailAuthenticationConvertTwo class

    public Session createMailSession() throws VWException
    {
        boolean bAuthenticationRequired;
        Session theMailSession;
        Properties props;
        String theSMTPHost;
        String theSMTPPort;
        String theLogonId;
        String theLogonPassword;

        checkSession();

        final String[] propKeys = 
            {
                "SMTPHost", //$NON-NLS-1$
                "SMTPPort", //$NON-NLS-1$
                "EMailLogonId", //$NON-NLS-1$
                "EMailLogonPassword" }; //$NON-NLS-1$

        // All four settings come from the server configuration in one call, and a missing key
        // reads as null.
        final Hashtable propValues = cmdSession.fetchServerConfiguration(propKeys);

        // Now that we've gotten hashtable of property values, let's extract the ones
        // we want.
        props = new Properties();
        theSMTPHost = (String) propValues.get("SMTPHost"); //$NON-NLS-1$
        theSMTPPort = (String) propValues.get("SMTPPort"); //$NON-NLS-1$
        theLogonId = (String) propValues.get("EMailLogonId"); //$NON-NLS-1$
        theLogonPassword = (String) propValues.get("EMailLogonPassword"); //$NON-NLS-1$

        // Only a non-empty stored password is decoded.
        if (theLogonPassword != null && theLogonPassword.length() > 0)
        {
            try
            {
                // The Logon Password (if there is one) is stored in an encrypted format,
                // so we must now decrypt it.
                final VWMailAuthenticationConvertTwo converter = new VWMailAuthenticationConvertTwo(KEY_MASK);
                final VWAuthItem item = converter.getDString(theLogonPassword);
                // If the decoder returns null, the stored string is kept as the password.
                if (item != null)
                {
                    theLogonPassword = item.getPassword();
                }
            }
            catch (final Exception ex)
            {
                // A decoding failure surfaces as a VWException carrying only the cause's message.
                throw new VWException("vw.api.createMailSessionDecription", //$NON-NLS-1$
                        "{0}", ex.getLocalizedMessage()); //$NON-NLS-1$
            }
        }

        props.put("mail.smtp.host", theSMTPHost); //$NON-NLS-1$
        if (theSMTPPort != null && theSMTPPort.length() > 0)
        {
            props.put("mail.smtp.port", theSMTPPort); //$NON-NLS-1$
        }

        // Authentication is only used when both a logon id and a password are available.
        bAuthenticationRequired = false;
        if (theLogonId != null && theLogonId.length() > 0 && theLogonPassword != null
                && theLogonPassword.length() > 0)
        {
            bAuthenticationRequired = true;
        }

        // Make the mail session's debug property match that
        // of the logger level.  This allows the user to simply 
        // set the logger level to 'FINEST' in order to get all of 
        // the JavaMail debug output.
        if (logger.isLoggable(Level.FINEST))
        {
            props.put("mail.debug", "true"); // $NON-NLS-1$
        }
        else
        {
            props.put("mail.debug", "false"); // $NON-NLS-1$
        }

        theMailSession = null;
        try
        {
            if (bAuthenticationRequired == true)
            {
                props.put("mail.smtp.auth", "true"); //$NON-NLS-1$
                final VWMailAuthenticator aMailAuthenticator = new VWMailAuthenticator(theLogonId,
                        theLogonPassword);

                // JavaMail's Session.getInstance builds a new, unshared session on each call, so
                // these properties do not reach other callers of the default session.
                theMailSession = Session.getInstance(props, aMailAuthenticator);
            }
            else
            {
                props.put("mail.smtp.auth", "false"); //$NON-NLS-1$
                theMailSession = Session.getInstance(props, null);
            }
        }
        catch (final Exception ex)
        {
            throw new VWException("vw.api.createMailSession", //$NON-NLS-1$
                    "{0}", ex.getLocalizedMessage()); //$NON-NLS-1$
        }

        return theMailSession;
    } // createMailSession

    public VWUserInfo fetchUserInfo(String theName) throws VWException
    {
        if (theName == null || theName.length() == 0)
        {
            throw new VWException("vw.api.SfetchUserInfoNameNullOrEmpty",
                    "fetchUserInfo parameter name is null or empty."); //$NON-NLS-1$
        }

        final String[] theNameList = { theName };
        final VWUserInfo[] resultList = fetchUserInfoList(theNameList);
        // Null when the server returns no entry.
        if (resultList != null && resultList.length > 0)
        {
            return resultList[0];
        }
        return null;
    }

    public String fetchFileFromServer(String theFileName, int theFileType)
            throws VWException
    {
        // The checks below run before checkSession, so a bad name fails the same way with or
        // without a session. Names containing ".." or ":" are refused, for example "../x.xml" or
        // "C:x.xml".
        final String m_method = 
            "fetchFileFromServer:" //$NON-NLS-1$
            + theFileName + ":" //$NON-NLS-1$
            + Integer.toString(theFileType);

        // Verify that theFileName parameter is not null or empty
        if (theFileName == null || theFileName.length() == 0)
            throw new VWException("vw.api.SfetchFileFromServerNameNullOrEmpty", //$NON-NLS-1$
                    "fetchFileFromServer, parameter theFileName is null or empty."); //$NON-NLS-1$

        // Verify that the file name does not contain dot dot directory navigation.
        if (theFileName.indexOf("..") != -1) //$NON-NLS-1$
            throw new VWException("vw.api.SfetchFileFromServerNameContainsDotDot", //$NON-NLS-1$
                    "The file name contains the character sequence " //$NON-NLS-1$
                            + "used to navigate to a parent directory, \"..\". " //$NON-NLS-1$
                            + "File names of files to be fetched from the server must " //$NON-NLS-1$
                            + "not contain \"..\""); //$NON-NLS-1$

        // Verify that the file name does not contain a colon.
        if (theFileName.indexOf(':') != -1) //$NON-NLS-1$
            throw new VWException("vw.api.SfetchFileFromServerNameContainsColon", //$NON-NLS-1$
                    "The file name contains a colon, ':', character.  " //$NON-NLS-1$
                            + "File names of files to be fetched from the server must " //$NON-NLS-1$
                            + "not contain a colon, ':'"); //$NON-NLS-1$

        // Verify that a correct file type specifier has been passed.
        if (theFileType != VWSession.SERVER_FILE_TRANSFORM
                && theFileType != VWSession.SERVER_FILE_SCHEMA)
            throw new VWException("vw.api.SfetchFileFromServerBadFileType", //$NON-NLS-1$
                    "The file type {0} is an invalid file type specifier.", //$NON-NLS-1$
                    String.valueOf(theFileType));

        // Make sure session is still valid
        checkSession();
        if (logger.isFinest())
        {
            logger.finest(m_className, m_method, "calling getFileFromServer"); //$NON-NLS-1$
        }
        String fileContents;
        // The whole file comes back as one String, and no size limit is applied here.
        fileContents = cmdSession.getFileFromServer(theFileName, theFileType);
        if (logger.isFinest())
        {
            logger.finest(m_className, m_method, "done"); //$NON-NLS-1$
        }

        return fileContents;
    } // fetchFileFromServer

    public VWUserInfo[] fetchUserInfoList(String[] theNameList) throws VWException
    {
        if (theNameList == null || theNameList.length < 1)
        {
            throw new VWException("vw.api.SfetchUserInfoNameNull",
                    "fetchUserInfos parameter name list is null."); //$NON-NLS-1$
        }

        checkSession();
        final VWEnvironmentData[] theEnviros = cmdSession.fetchUserInfo(theNameList);
        // The result length follows the server's answer. The name fallback below assumes that
        // answer lines up index for index with theNameList.
        final int sz = theEnviros.length;
        final VWUserInfo[] result = new VWUserInfo[sz];
        for (int i = 0; i < sz; i++)
        {
            result[i] = new VWUserInfo(this, theEnviros[i]);
        	// When the server had no name for an entry, the name that was asked for is set as the
        	// VW participant.
        	if(result[i].getName() == null)
        	{
        	    // No name found, so use VW participant to get name
        	    result[i].setVWParticipant(theNameList[i]);
        	}
        }
        return result;
    } // fetchUserInfos

    /**
     *  Looks up groups from the cache.  See {@link VWSecurityList} for more details.
     *  @param maxBufferSize The size of the buffer, or 0 sec default.
     *  @return  The list of groups, or <code>null</code> if none are found.
     *  @throws  VWException
     */ 
    public VWSecurityList fetchUserGroups(int maxBufferSize) throws VWException
    {
        VWSecurityList result = null;
        checkSession();
        // Returns null for any security type other than DS_TYPE_SEC (0) or DS_TYPE_LDAP (1). List
        // type 2 asks for groups only, and the last argument follows the security type.
        switch (cmdSession.getSecurityType())
        {
        case (DS_TYPE_SEC ):
            result = new VWSecurityList(this, maxBufferSize, 2,
                    null, null, 0, 0, 0L);
            break;
        case (DS_TYPE_LDAP ):
            result = new VWSecurityList(this, maxBufferSize, 2,
                    null, null, 0, 0, 1L);
            break;
        }
        return result;
    } // fetchUserGroups


    /**
     *  Looks up participants from the cache.  See {@link VWParticipantList} for more details.
     *  @param maxBufferSize The size of the buffer, or 0 sec default.
     *  @return  The list of groups/users, or <code>null</code> if none are found.
     *  @throws  VWException
     */ 
    public VWParticipantList fetchUserGroupsPx(int maxBufferSize) throws VWException
    {
        VWParticipantList result = null;
        checkSession();
        switch (cmdSession.getSecurityType())
        {
        case (DS_TYPE_SEC ):
            result = new VWParticipantList(this, maxBufferSize, 2,
                    null, null, 0, 0, 0L);
            break;
        case (DS_TYPE_LDAP ):
            result = new VWParticipantList(this, maxBufferSize, 2,
                    null, null, 0, 0, 1L);
            break;
        }
        return result;
    }


    /**
     *  Looks up user & group information from the cache.
     *  
     *  @param maxBufferSize Max number of records cache can hold
     *  @param bIncludeGroups Indicates whether groups should be included in the result-set.
     *  @return  The list of users, or <code>null</code> if none are found.
     *  @throws VWException
     *  @see VWSecurityList
     */
    public VWSecurityList fetchUsers(int maxBufferSize, boolean bIncludeGroups)
            throws VWException
    {
        VWSecurityList result = null;
        checkSession();
        int listType;

        // List type 1 is users only and 3 is users and groups, alongside 2 for groups in
        // fetchUserGroups.
        listType = 1;
        if ( bIncludeGroups == true)
        {
            listType = 3;
        }
        
        switch (cmdSession.getSecurityType())
        {
        case (DS_TYPE_SEC ):
            result = new VWSecurityList(this, maxBufferSize, listType,
                    null, null, 0, 0, 0L);
            break;
        case (DS_TYPE_LDAP ):
            result = new VWSecurityList(this, maxBufferSize, listType,
                    null, null, 0, 0, 1L);
            break;
        }
        return result;
    } // fetchUsers


    /**
     *  Looks up participants from the cache.  See {@link VWParticipantList} for
     * more details.
     * 
     *  @param maxBufferSize
     *              Max number of records cache can hold
     *  @param bIncludeGroups
     *              Indicates whether groups should be included in the result-set.
     *  @return
     *              The list of groups/users, or <code>null</code> if none are found.
     *  @throws VWException
     */
    public VWParticipantList fetchUsersPx(int maxBufferSize, boolean bIncludeGroups)
            throws VWException
    {
        VWParticipantList results = null;
        checkSession();
        int listType;

        listType = 1;
        if ( bIncludeGroups == true)
        {
            listType = 3;
        }
        switch (cmdSession.getSecurityType())
        {
        case (DS_TYPE_SEC ):
            results = new VWParticipantList(this, maxBufferSize, listType,
                    null, null, 0, 0, 0L);
            break;
        case (DS_TYPE_LDAP ):
            results = new VWParticipantList(this, maxBufferSize, listType,
                    null, null, 0, 0, 1L);
            break;
        }
        return results;
    } // fetchUsersPx


    /**
     *  Looks up user information from the directory.
     *  
     *  @param searchPattern
     *          The search pattern.
     *  @param searchType
     *          To specify:<br>
     *          SEARCH_TYPE_NONE, SEARCH_TYPE_CUSTOM, SEARCH_TYPE_PREFIX_MATCH, SEARCH_TYPE_SUFFIX_MATCH, SEARCH_TYPE_CONTAINS.
     *  @param sortType
     *          To sort:<br>
     *          SORT_TYPE_NONE, SORT_TYPE_ASCENDING, SORT_TYPE_DESCENDING.
     *  @param maxBufferSize
     *          The size of the buffer, or 0 sec default.
     *  @return
     *          The list of users.
     *  @throws VWException
     */
    public VWSecurityList findUsers(String searchPattern, int searchType, int sortType, int maxBufferSize)
            throws VWException
    {
        VWSecurityList result = null;
        checkSession();

        // Searching needs LDAP. A type of 0 or less throws before any list is built.
        if (cmdSession.getSecurityType() <= 0)
        {
            throw new VWException("vw.api.SfindUsers",
                    "findUsers is only supported for LDAP Security Databases."); //$NON-NLS-1$
        }
        else
        {
            result = new VWSecurityList(this, maxBufferSize, 1,
                    searchPattern, null, searchType, sortType, 1L);
        }

        return result;
    } // findUsers

    /**
     * Looks up group information from the directory.
     * 
     *  @param searchPattern
     *          The search pattern.
     *  @param searchType
     *          To specify:<br>
     *          SEARCH_TYPE_NONE, SEARCH_TYPE_CUSTOM, SEARCH_TYPE_PREFIX_MATCH, SEARCH_TYPE_SUFFIX_MATCH, SEARCH_TYPE_CONTAINS.
     *  @param sortType
     *          To sort:<br>
     *          SORT_TYPE_NONE, SORT_TYPE_ASCENDING, SORT_TYPE_DESCENDING.
     *  @param maxBufferSize
     *          The size of the buffer, or 0 sec default.
     *  @return
     *          The list of groups.
     */
    public VWSecurityList findGroups(String searchPattern, int searchType, int sortType, int maxBufferSize)
            throws VWException
    {
        VWSecurityList result = null;
        checkSession();

        if (cmdSession.getSecurityType() <= 0)
        {
            throw new VWException("vw.api.SfindGroups",
                    "findGroups is only supported for LDAP Security Databases."); //$NON-NLS-1$
        }
        else
        {
            result = new VWSecurityList(this, maxBufferSize, 2,
                    searchPattern, null, searchType, sortType, 1L);
        }

        return result;
    } // findGroups

    /**
     * Looks up user information from the directory.
     * 
     *  @param secDomainName
     *          The name of the security domain for LDAP databases or null if not needed.
     *  @param searchPattern
     *          The search pattern.
     *  @param searchType
     *          To specify:<br>
     *          SEARCH_TYPE_NONE, SEARCH_TYPE_CUSTOM, SEARCH_TYPE_PREFIX_MATCH, SEARCH_TYPE_SUFFIX_MATCH, SEARCH_TYPE_CONTAINS.
     *  @param sortType
     *          To sort:<br>
     *          SORT_TYPE_NONE, SORT_TYPE_ASCENDING, SORT_TYPE_DESCENDING.
     *  @param maxBufferSize
     *          The size of the buffer, or 0 sec default.
     *  @return
     *          The list of users.
     */
     public VWParticipantList findUsersByDomain(String secDomainName, String searchPattern, int searchType,
            int sortType, int maxBufferSize) throws VWException
    {
        VWParticipantList result = null;
        checkSession();
        if (cmdSession.getSecurityType() <= 0)
        {
            throw new VWException("vw.api.SfindUsers",
                    "findUsersbyDomain is only supported for LDAP Security Databases."); //$NON-NLS-1$
        }

        // secDomainName may be null and is passed through unchanged.
        result = new VWParticipantList(this, maxBufferSize, 1,
                searchPattern, secDomainName, searchType, sortType, 1L);
        return result;
    } // findUsersByDomain

    /**
     * Looks up group information from the directory.
     * 
     *  @param secDomainName
     *          The name of the security domain for LDAP databases or null if not needed.
     *  @param searchPattern
     *          The search pattern.
     *  @param searchType
     *          To specify:<br>
     *          SEARCH_TYPE_NONE, SEARCH_TYPE_CUSTOM, SEARCH_TYPE_PREFIX_MATCH, SEARCH_TYPE_SUFFIX_MATCH, SEARCH_TYPE_CONTAINS.
     *  @param sortType
     *          To sort:<br>
     *          SORT_TYPE_NONE, SORT_TYPE_ASCENDING, SORT_TYPE_DESCENDING.
     *  @param maxBufferSize
     *          The size of the buffer, or 0 sec default.
     *  @return
     *          The list of groups.
     */
    public VWParticipantList findGroupsByDomain(String secDomainName, String searchPattern,
            int searchType, int sortType, int maxBufferSize)
            throws VWException
    {
        VWParticipantList result = null;
        checkSession();

        if (cmdSession.getSecurityType() <= 0)
        {
            throw new VWException("vw.api.SfindUsers",
                    "findGroupsbyDomain is only supported for LDAP Security Databases."); //$NON-NLS-1$
        }
        else
        {
            result = new VWParticipantList(this, maxBufferSize, 2,
                    searchPattern, secDomainName, searchType, sortType, 1L);
        }

        return result;
    } // findGroupsByDomain

    public int getSecurityDatabaseType() throws VWException
    {
        int result = 0;
        checkSession();

        // Any type above 0 is reported as LDAP. fetchUsers, fetchUserGroups and their Px variants
        // handle only 0 and 1, and return null for any other type.
        if (cmdSession.getSecurityType() <= 0)
        {
            result = DS_TYPE_SEC;
        }
        else
        {
            result = DS_TYPE_LDAP;
        }
        return result;
    }

    protected String getNCHServerName() throws VWException
    {
        String result = null;
        checkSession();
        if (configmap == null)
        {
            configmap = cmdSession.getConfigInfo();
        }

        if (configmap != null)
        {
            result = configmap.getNCHServerName();
        }

        return result;
    }

    public String getPEServerName() throws VWException
    {
        // Resolved once and then cached. If the lookup failed with a non-VWException, the name
        // stays null and each call retries.
        if (NCHServerName == null)
            getNCHServerValues();
        return NCHServerName;
    }

    public int getDatabaseType() throws VWException
    {
        int result = 0;
        checkSession();

        if (configmap == null)
        {
            configmap = cmdSession.getConfigInfo();
        }

        if (configmap != null)
        {
            result = configmap.getDBType();
        }

        // Stored values 4 and 6 are both reported as DATABASE_SQL2000 and 5 as DATABASE_DB2, so
        // DATABASE_SQL2000ODBC is never returned. Oracle (1) and unknown values pass through
        // unchanged, and 0 means there was no config map.
        if (result == DATABASE_SQL2000_INT || result == DATABASE_SQL2000ODBC)
            result = DATABASE_SQL2000;
        if (result == DATABASE_DB2_INT)
            result = DATABASE_DB2;

        return result;
    }

    protected int getIsolatedRegionWebApp() throws VWException
    {
        int result = 0;
        checkSession();

        if (configmap == null)
        {
            configmap = cmdSession.getConfigInfo();
        }

        if (configmap != null)
        {
            result = configmap.getIsolatedRegionDefaultWebApp();
        }

        return result;
    }

    //-------------------------------------------
    // APPLICATION methods
    //-------------------------------------------

    /**
     * Fetch the user information of the current session.
     */
    public VWUserInfo fetchCurrentUserInfo() throws VWException
    {
        // Uses the server-reported name captured at logon, not the name the caller typed.
        return fetchUserInfo(userName);
    }

    /**
     * This API method transfers a work object to a configuration of a workflow identified by destVWWorkflowDef.
     */
    public VWTransferResult transfer(VWWorkflowDefinition theWorkflow, String theWFDocKey,
            boolean theLinked, boolean theMakeNewWorkSpace) throws VWException
    {
        VWTransferResult theResult = null;
        checkSession();
        // theWorkflow is changed in place. Its Date fields stay rewritten after the transfer
        // returns, whether or not the transfer succeeds.
        try
        {
            // We need to prepare the workflow by converting it to
            // canonical form.
            convertToCanonicalForm(theWorkflow);

            // The cmdSession is called with a null WorkSpaceID.
            theResult = cmdSession.transfer(null, theWorkflow, theWFDocKey, theLinked,
                    theMakeNewWorkSpace, webAppId);
        }
        catch (final VWException e)
        {
            throw e;
        }
        return theResult;
    }

    /**
     * This API method transfers a work object collection 
     */
    public VWTransferResult transferWFCollection(
            VWWorkflowCollectionDefinition theWorkflowColl, String theWFDocKey,
            boolean theLinked, boolean theMakeNewWorkSpace) throws VWException
    {
        VWTransferResult theResult = null;
        checkSession();
        try
        {
            theResult = cmdSession.transferWorkflowCollection(theWorkflowColl.asXMLString(),
                    theWFDocKey, theLinked, theMakeNewWorkSpace);
        }
        catch (final VWException e)
        {
            throw e;
        }
        return theResult;
    }

    /**
     * This API method checks to see if the process engine of the session is initialized.
     */
    public boolean isRegionInitialized() throws Exception
    {
        try
        {
            configmap = cmdSession.getConfigInfo();
            if (configmap == null)
                return false;
            else
                return true;
        }
        catch (final VWNoOnlineClassesException ex)
        {
            return false;
        }
    } // isRegionInitialized

    /**
     * Method to prepare a VWWorkflowDefinition for transfer by converting any DateTime fields in the object to
     * Canonical form.
     */
    protected void convertToCanonicalForm(VWWorkflowDefinition theWorkflow)
            throws VWException
    {
        // Rewrites each time field (type 16) that holds a Date into a server expression. For
        // example, a string value of "\"X\"" becomes stringtotime("X","mm/dd/yyyy hh:tt:ss"), and
        // the field keeps type 16.
        try
        {
            final VWFieldDefinition[] fieldList = theWorkflow.getFields();
            if (fieldList != null)
            {
                for (int i = 0; i < fieldList.length; i++)
                {
                    // 16 is the time field type
                    if (fieldList[i].getFieldType() == VWFieldType.FIELD_TYPE_TIME)
                    {
                        // Get the value in the theWorkflow and convert it
                        // first into a string.
                        final Object value = fieldList[i].getValue();
                        if (value instanceof Date)
                        {
                            // Double quotes, apostrophes and backquotes are delimiters, so only
                            // the first run between them is kept. A value with none of these
                            // characters is taken whole.
                            final String stringValue = fieldList[i].getStringValue().trim();
                            final String dTkString = "\"'`";
                            final StringTokenizer dTk = new StringTokenizer(stringValue, dTkString);

                            // The first token (there should only be one) should be the date/time.
                            final String dateString = dTk.nextToken();
                            final String canonicalForm = "stringtotime(\"" + dateString
                                    + "\",\"" + "mm/dd/yyyy hh:tt:ss"
                                    + "\")";

                            // Now replace the datetime value in theWorkflow.
                            fieldList[i].setValue(canonicalForm, 16,
                                    false);
                        }
                    }
                }
            }
        }
        catch (final VWException e)
        {
            throw e;
        }
    } // convertToCanonicalForm

    /**
     * This API method creates a workflow using a workflowIdentifier.
     */
    public VWStepElement createWorkflow(String workflowIdentifier) throws VWException
    {
        // A workflowIdentifier that starts with a bell character or "~~" is sent as a version
        // string. Anything else is sent as a work class name.
        VWField[] theFields = null;
        if (workflowIdentifier == null || workflowIdentifier.length() == 0)
            throw new VWException("vw.api.SWorkflowIdentifierNull", //$NON-NLS-1$
                    "The workflowIdentifier is null or empty."); //$NON-NLS-1$

        checkSession();
        final int servers = 1;    // can be > 1 for clusters

        if (servers > 1)
        { // basically this is for clusters require special processing
            // NOT implemented for NCH YET. 
            String workClassName = null;
            // if vwversion string then
            // need workclass name
            boolean isVersionString = false;
            if (isVersionString = isVWVersionString(workflowIdentifier))
            {
                if ((workClassName = workClassFromVersionString(workflowIdentifier)) == null)
                    throw new VWException("vw.api.SWorkflowIdentifierBad1", //$NON-NLS-1$
                            "The workflowIdentifier <{0}> is bad.", //$NON-NLS-1$
                            workflowIdentifier);
            }
            else
                workClassName = workflowIdentifier;

            // get roster name associated with workclass
            final String rosterName = findRosterFromWorkClass(translateToAuthored(workClassName));
            // direct api for proper server
            final String dest = VWCommandSession.rosterDestination(serviceName, cmdSession.getIsolatedRegion(), rosterName);
            IPECommands rCmdSession = null;
            rCmdSession = cmdSession.getIPECommandsForDest(dest);
            if (isVersionString)
                theFields = rCmdSession.getNewStepFromVWVersion(workflowIdentifier);
            else
                theFields = rCmdSession.getNewStepElement(workflowIdentifier, false);
        }
        else
        { 
            // normal, non cluster processing
            if (isVWVersionString(workflowIdentifier))
                theFields = cmdSession.getNewStepFromVWVersion(workflowIdentifier);
            else
                theFields = cmdSession.getNewStepElement(workflowIdentifier, false);
        }
        // Null when the server returns no fields.
        VWStepElement result = null;
        if (theFields != null)
            result = new VWStepElement(theFields, this);

        return result;
    } // createWorkflow

    protected VWStepElement createWorkflow4REST(String workClassName)
            throws VWException
    {
        VWField[] theFields = null;
        if (workClassName == null || workClassName.length() == 0)
            throw new VWException("vw.api.SWorkflowIdentifierNull", //$NON-NLS-1$
                    "The workflowIdentifier is null or empty."); //$NON-NLS-1$

        checkSession();
        // Passes true where createWorkflow passes false, and never treats the name as a version
        // string.
        theFields = cmdSession.getNewStepElement(workClassName, true);
        VWStepElement result = null;
        if (theFields != null)
            result = new VWStepElement(theFields, this);

        return result;
    } // createWorkflow4REST

    // findRosterFromWorkClass - Find corresponding roster name
    // that a workclass is based on.
    protected String findRosterFromWorkClass(String workClassName)
            throws VWException
    {
        // Maps a work class to its roster by view id. The work class's view id is matched against
        // roster class ids, and the first roster with that id wins.
        String result = null;
        int vid = 0;
        int retryit = 0;
        if (workClassName != null) // otherwise this application error will be
        { // caught later by throw VWException
            do
            {
                int aViewId = -1;
                if (configmap == null)
                {
                    configmap = cmdSession.getConfigInfo();
                }
                VWConfigInfo[] ciarr = configmap.getWorkClassConfigs();
                VWConfigInfo classInfo = null;
                String name = null;
                if (ciarr != null && ciarr.length > 0)
                {
                    for (int i = 0; i < ciarr.length; i++)
                    {
                        classInfo = ciarr[i];
                        if (classInfo != null)
                        {
                            name = classInfo.getName();
                            // startsWith also accepts a longer class name that begins with
                            // workClassName, and the first such config in server order wins.
                            if (name.equals(workClassName)
                                    || name.startsWith(workClassName))
                            {
                                // If no work class matches, vid keeps its previous value (0 on the
                                // first pass), and the roster search looks for that id.
                                vid = classInfo.getViewId();
                                break;
                            }
                        }
                    }
                    ciarr = null;
                    ciarr = configmap.getRosterConfigs();
                    for (int i = 0; i < ciarr.length; i++)
                    {
                        classInfo = ciarr[i];
                        if (classInfo != null)
                        {
                            aViewId = classInfo.getClassId();
                            if (aViewId == vid)
                            {
                                // Found
                                result = classInfo.getName();
                                break;
                            }
                        }
                    }
                }
                // After a miss, configmap is set to null so the second pass fetches a fresh map.
                // This covers a work class added since the last fetch.
                retryit++;

                // This is the case that a new workclass has been added but we
                // have a stale configInfo list. Go get another one.
                if (result == null)
                    configmap = null;
            }
            while (retryit < 2 && result == null);
        }
        if (result == null)
            throw new VWException("vw.api.SWorkflowIdentifierBad3", //$NON-NLS-1$
                    "Could not find roster associated with: <{0}> for viewid {1}", //$NON-NLS-1$
                    workClassName, String.valueOf(vid));

        return result;
    } // findRosterFromWorkClass

    /**
     * Check to see if the user is a member of the group specified.
     */
    public boolean isMemberOfGroup(String groupName) throws VWException
    {
        boolean isMemberOfGroup = false;
        checkSession();
        // Sends mask 0 with a null domain, while isMemberOfGroupByDomain sends 65537.
        final long rpcArgBitMask = 0;
        isMemberOfGroup = cmdSession.isMemberOfGroup(groupName, null, rpcArgBitMask);

        return isMemberOfGroup;
    }

    /**
     * Boolean array will be null if no names are found
     */
    public boolean[] fetchIsGroup(String[] names) throws VWException
    {
        if (names == null)
            throw new VWException("vw.api.SFetchIsGroupNamesNull",
                    "The array of names is null."); //$NON-NLS-1$

        boolean[] isGroup = null;
        checkSession();

        // A null or empty server result gives null, not an empty array.
        final Boolean[] results = cmdSession.fetchIsGroup(names);

        if (results != null && (results.length > 0))
        {
            isGroup = new boolean[results.length];
            for (int i = 0; i < results.length; i++)
            {
                isGroup[i] = (results[i]).booleanValue();
            }
        }
        return isGroup;
    }

    /**
     * Returns the session token of this session.
     */
    public String getToken() throws VWException
    {
        String result = null;
        checkSession();
        result = cmdSession.getToken();
        return result;
    }

    /**
     * Return all of the step processors for the specified product id
     */
    public VWStepProcessorInfo[] fetchStepProcessors(int processorFlag)
            throws VWException
    {
        // A flag below PRODUCT_PW returns null before any session check or server call.
        if (processorFlag < PRODUCT_PW)
            return null;

        checkSession();
        final VWStepProcessorInfo[] theProcessors = cmdSession.getStepProcessorList(processorFlag, webAppId);

        // Supply any attributes of the StepProcessor that have not been set by
        // the caller with this session.
        if (theProcessors != null)
        {
            for (int i = 0; i < theProcessors.length; i++)
            {
                if (theProcessors[i] != null)
                {
                    // Each processor gets this session's web app ids and the session itself. The
                    // region default may cost one config fetch if none is cached.
                    theProcessors[i].setDefaultWebAppId(getDefaultWebApplication());
                    theProcessors[i].setIsolatedRegionWebAppId(getIsolatedRegionWebApp());
                    theProcessors[i].setSession(this);
                }
            }
        }

        return theProcessors;
    }


    /**
     * Return the step processor info for the specified workflowIdentifier
     */
    public VWStepProcessorInfo fetchLaunchStepProcessor(String workflowIdentifier)
            throws VWException
    {
        if (workflowIdentifier == null || workflowIdentifier.length() == 0)
            throw new VWException("vw.api.VWSessionWorkflowIdentifierCannotBeNull", //$NON-NLS-1$
                    "workflowIdentifier parameter cannot be null or empty."); //$NON-NLS-1$

        checkSession();
        final VWStepProcessorInfo theProcessor = cmdSession.getLaunchStepProcessor(workflowIdentifier, webAppId);

        // Supply any attributes of the StepProcessor that have not been set by
        // the caller with this session.
        if (theProcessor != null)
        {
            theProcessor.setDefaultWebAppId(getDefaultWebApplication());
            theProcessor.setIsolatedRegionWebAppId(getIsolatedRegionWebApp());
            theProcessor.setSession(this);
        }

        return theProcessor;
    }

    /**
     * Return the step processor info for the specified processor identifier
     * The processorIdentifier will be either the processor name or the processor id
     * This is an error condition to not have a session
     */
    public VWStepProcessorInfo fetchStepProcessorInfo(String processorIdentifier)
            throws VWException
    {
        if (processorIdentifier == null || processorIdentifier.length() == 0)
            throw new VWException("vw.api.SProcessorIdentifierIdentIsNullOrEmpty", //$NON-NLS-1$
                    "Cannot fetchStepProcessorInfo using a null or empty processorIdentifier."); //$NON-NLS-1$

        VWStepProcessorInfo result = null;
        checkSession();
        int processorId = -1;

        // see if processorIdentifier is a number 
        try
        {
            // A numeric identifier is taken as an id and anything else as a name. For example,
            // "12" looks up id 12, so a processor whose name is all digits cannot be fetched by
            // name, and "-1" is looked up as a name.
            processorId = (new Integer(processorIdentifier)).intValue();
        }
        catch (final NumberFormatException nex)
        { // assume processor is name }
        }

        if (processorId != -1)
        {
            result = cmdSession.getStepProcessorById(processorId, webAppId);
        }
        else
        {
            // talk to topserver via command session for the information
            result = cmdSession.getStepProcessorByName(processorIdentifier, webAppId);
        }

        // Supply any attributes of the StepProcessor that have not been set by
        // the caller with this session.
        if (result != null)
        {
            result.setDefaultWebAppId(getDefaultWebApplication());
            result.setIsolatedRegionWebAppId(getIsolatedRegionWebApp());
            result.setSession(this);
        }

        return result;
    } // fetchStepProcessorInfo

    /**
     * This method checks with the server whether the VWVersion string of the workflowIdentifer is valid.
     */
    public boolean checkWorkflowIdentifier(String workflowIdentifier)
            throws VWException
    {
        boolean result = false;
        checkSession();
        // A plain work class name returns false without a server call, since only version strings
        // are checked.
        if (workflowIdentifier != null && (isVWVersionString(workflowIdentifier)))
            result = cmdSession.checkVWVersion(workflowIdentifier);

        return result;
    }

    /**
     * This method is used to find out which isolated is associated with a api transaction.    
     */
    public int getIsolatedRegion() throws VWException
    {
        checkSession();
        // Also refreshes the cached region used by toString and by the version-string checks.
        isolatedRegion = cmdSession.getIsolatedRegion();
        return isolatedRegion;
    }

    /**
     * This method calls the setDefaultWebApplication API with the 
     * Web Application id corresponding to the theProductId specified.
     */
    public void setProductId(int theProductId) throws VWException
    {
        // Translate the product id into an application id.
        switch (theProductId)
        {
        case PRODUCT_PW:
            // The pw product id maps to the Web Workflow application.
            webAppId = WEBAPP_WEB_WORKFLO;
            break;
        // PRODUCT_BPS maps to Workplace and the others to their like-named web apps. Product ids
        // are accepted one at a time, so a combined value such as 3 throws and webAppId is left
        // unchanged.
        case PRODUCT_BPS:
            webAppId = WEBAPP_WORKPLACE;
            break;
        case PRODUCT_OPEN_CLIENT:
            webAppId = WEBAPP_OPEN_CLIENT;
            break;
        case PRODUCT_CUSTOM:
            webAppId = WEBAPP_CUSTOM;
            break;
        default:
            throw new VWException("vw.api.SInvalidProductId", //$NON-NLS-1$
                    "The product id {0} is not valid.", //$NON-NLS-1$
                    new Integer(theProductId));
        }
    } // setProductId

    /**
     * This method is used to set the default Web Application session property. The user may specify
     * either an id of one of the default Web Applications: WEBAPP_WORPLACE, 
     * WEBAPP_WEB_WORKFLO, WEBAPP_OPEN_CLIENT, WEBAPP_COLLABORATION, WEBAPP_WCM or WEBAPP_CUSTOM
     * or else they may create an id themselves by specifying a number greater than WEBAPP_CUSTOM.
     */
    public void setDefaultWebApplication(int theWebApplicationId) throws VWException
    {
        // Accepts ids 1 to 8, 100 (WEBAPP_CUSTOM), and anything above 100. Zero (WEBAPP_NONE),
        // negatives and 9 to 99 throw as reserved, and webAppId keeps its previous value.
        switch (theWebApplicationId)
        {
        case WEBAPP_WORKPLACE:
        case WEBAPP_WEB_WORKFLO:
        case WEBAPP_OPEN_CLIENT:
        case WEBAPP_COLLABORATION:
        case WEBAPP_WCM:
        case WEBAPP_RECORDS_MANAGER:
        case WEBAPP_WORKPLACE_XT:
        case WEBAPP_ECM_WIDGETS:
        case WEBAPP_CUSTOM:
            webAppId = theWebApplicationId;
            break;
        default:
            if (theWebApplicationId > WEBAPP_CUSTOM)
            {
                webAppId = theWebApplicationId;
            }
            else
            {
                throw new VWException("vw.api.SInvalidWebApplicationId", //$NON-NLS-1$
                        "The Web Application id {0} is reserved", //$NON-NLS-1$
                        new Integer(theWebApplicationId));
            }
            break;
        }
    } // setDefaultWebApplication

    public int getDefaultWebApplication() throws VWException
    {
        return webAppId;
    }

    public VWProcess fetchProcess(int workSpaceId, int workClassId, String workflowNumber)
            throws VWException
    {
        if (workflowNumber == null)
            throw new VWException("vw.api.SWorkflowNumberIsNull", //$NON-NLS-1$
                    "Cannot fetchProcess using a null workflowNumber."); //$NON-NLS-1$

        checkSession();
        final VWProcess process = cmdSession.getProcess(workSpaceId, workClassId, workflowNumber);
        process.setServiceSession(this);
        return process;
    }

    /**
     * Method to create a number of live WorkObjects of a specified workflow definition at a time 
     */
    public VWCreateLiveWOResult[] createLiveWorkObject(
            String fieldNames[], Object fieldValues[],
            String workflowIdentifier, final int numberToCreate)
            throws VWException
    {
        final String m_method = "createLiveWorkObject:" + workflowIdentifier; //$NON-NLS-1$
        final VWTimerLog timer = new VWTimerLog(m_className + "." + m_method); //$NON-NLS-1$

        try
        {
            if (workflowIdentifier == null || workflowIdentifier.length() == 0)
            {
                throw new VWException("vw.api.SWorkflowIdentifierNullInCreateLiveWorkObject", //$NON-NLS-1$
                        "The workflowIdentifier is null or empty."); //$NON-NLS-1$
            }
            if (numberToCreate < 1)
            {
                throw new VWException("vw.api.InvalidNumberOfWorkObjectToCreate", //$NON-NLS-1$
                        "Number of Work object to create is negative or zero."); //$NON-NLS-1$
            }

            checkSession();

            // Intercept and assign session so we can access it from another package.
            final VWCreateLiveWOResult[] results = cmdSession.createLiveWorkObject(fieldNames,
                    fieldValues, workflowIdentifier, numberToCreate);
            if (results != null)
            {
                for (int i = 0; i < results.length; i++)
                {
                    results[i].setSession(this);
                }
            }
            return results;
        }
        finally
        {
            logger.exiting(m_className, m_method);
            timer.stop();
        }
    }

    public VWWorkflowSignature fetchWorkflowSignature(String workflowIdentifier)
            throws VWException
    {
        if (workflowIdentifier == null || workflowIdentifier.length() == 0)
            throw new VWException("vw.api.SWorkflowIdentIsNull", //$NON-NLS-1$
                    "Cannot fetchWorkflowSignature using a null or empty workflowIdentifier."); //$NON-NLS-1$

        checkSession();
        // The server gets the authored name, so a translated identifier also works.
        final VWWorkflowSignature wflSignature = cmdSession.getWorkflowSignature(translateToAuthored(workflowIdentifier));
        wflSignature.setServiceSession(this);
        return wflSignature;
    }

    /**
     * Fetch all of the workflow signatures of the workflow classes defined for the process service
     */
    public VWWorkflowSignature[] fetchMultipleWorkflowSignatures(int flags)
            throws VWException
    {
        // Check that flags has a value of ALL_WORKFLOW_SIGNATURES or RECEIVE_WORKFLOW_SIGNATURES
        // otherwise throw an exception.
        if (flags != ALL_WORKFLOW_SIGNATURES && flags != RECEIVE_WORKFLOW_SIGNATURES)
            throw new VWException(
                    "vw.api.fetchMultipleWorkflowSignaturesInvalidFlag", //$NON-NLS-1$
                    "Invalid flag {0} used in fetching multiple workflow signatures.", String //$NON-NLS-1$
                            .valueOf(flags));

        checkSession();
        final VWWorkflowSignature[] wflSignatures = cmdSession.getMultipleWorkflowSignatures(flags);

        // Assign this session to each VWWorkflowSignature before returning them.
        if (wflSignatures != null)
        {
            for (int i = 0; i < wflSignatures.length; i++)
            {
                wflSignatures[i].setServiceSession(this);
            }
        }

        return wflSignatures;
    }

    // fetchWorkflowDefinition
    public VWWorkflowDefinition fetchWorkflowDefinition(int workSpaceId, String workflowIdentifier)
            throws VWException
    {        
        return fetchWorkflowDefinition(workSpaceId, workflowIdentifier, false);
    }

    /**
     * This API method gets the workflow defintion from the server; the key difference
     * between this and the one prior is the passing of the convert flag.
     */
    public VWWorkflowDefinition fetchWorkflowDefinition(int workSpaceId, String workflowIdentifier,
            boolean convert) throws VWException
    {
        if (workflowIdentifier == null || workflowIdentifier.length() == 0)
            throw new VWException("vw.api.SWorkflowIdentifierNullInFetchWFDef", //$NON-NLS-1$
                    "The workflowIdentifier is null or empty in fetchWorkflowDefinition."); //$NON-NLS-1$

        // -1 is accepted as a workspace id, and anything lower throws.
        if (workSpaceId < -1) throw new VWException("vw.api.SInvalidWorkspaceId",
                "The workSpaceId is invalid: {0}", new Integer(workSpaceId));

        checkSession();
        BufferedReader bRdr = null;
        try
        {
            final String xmlString = cmdSession.getWorkClassXML(workSpaceId,
                    translateToAuthored(workflowIdentifier), true, convert);

            bRdr = new BufferedReader(new StringReader(xmlString));
            final VWWorkflowDefinition retVal = VWWorkflowDefinition.read(bRdr);
            if (retVal != null)
                retVal.setSession(this);
            return retVal;
        }
        finally
        {
            // The reader wraps a String, so closing it does no I/O. The empty catch only keeps
            // finally from hiding an earlier exception.
            if (bRdr != null)
            {
                try
                {
                    bRdr.close();
                }
                catch (final Exception E)
                { // intentionally ignored }
                }
            }
        }
    } // fetchWorkflowDefinition

    // getServerName
    public String getServerName() throws VWException
    {
        checkSession();
        return cmdSession.getServerName();
    }

    // getDefaultSecurityDomain
    public VWSecurityDomain getDefaultSecurityDomain() throws VWException
    {
        checkSession();
        return new VWSecurityDomain(
                cmdSession.getDefaultDomain(), cmdSession.isSecurityCaseSensitive());
    }

    // fetchAttributes
    public VWAttributeInfo fetchAttributes(int nFlag) throws VWException
    {
        checkSession();
        if (nFlag != ATTRIBUTES_SYSTEM && nFlag != ATTRIBUTES_REGION)
            throw new VWException("vw.api.SInvalidAttributeSpecificationFlag", //$NON-NLS-1$
                    "The attribute specifier flag {0} is not a valid value.", String //$NON-NLS-1$
                            .valueOf(nFlag));

        return cmdSession.getAttributes(nFlag);
    }

    public boolean checkSystemWideFlagSetting(int flagOptions) throws VWException
    {
        // Always refetches and replaces the cached config map. There is no checkSession call, so
        // this needs a live session.
        configmap = cmdSession.getConfigInfo();
        final int sysWideFlag = configmap.getSystemWideFlag();

        // True when any requested bit is set. For example, flagOptions 6 against a system flag of
        // 4 gives true.
        if ((sysWideFlag & flagOptions) > 0)
            return true;
        else
            return false;
    } // checkSystemWideFlagSetting

    /**
     * Method to fetch a set of VWRosterElements that are attached (either as public or private) to the 
     * work objects in any roster in the system.
     */
    public VWRosterElement[] fetchAttachmentIsReferencedBy(VWAttachment anAttachment)
            throws VWException
    {
        return fetchAttachmentIsReferencedBy(anAttachment, 0, null);
    }

    /**
     * Method to fetch a set of VWRosterElements that are attached (either as public or private) to the 
     * work objects in any roster in the system, up to the given limit.
     */
    public VWRosterElement[] fetchAttachmentIsReferencedBy(VWAttachment anAttachment, int theLimit)
            throws VWException
    {
        return fetchAttachmentIsReferencedBy(anAttachment, theLimit, null);
    }

    /**
     * Method to fetch a set of VWRosterElements that are attached (either as public or private) to the 
     * work objects in any roster in the system.  This function is used internally to help paginate
     * the set as well as provide the limit without flipping objects that weren't asked for.
     */
    protected VWRosterElement[] fetchAttachmentIsReferencedBy(VWAttachment anAttachment,
            int theLimit, VWRosterElement fromHere) throws VWException
    {
        VWRosterElement[] response = null;

        // Tracking state is read through fetchSystemConfiguration on every call. When it cannot be
        // read, tracking counts as enabled.
        if (!isAttachmentTrackingEnabled())
        {
            throw new VWException("vw.api.SAttachmentTrackingDisabled",//$NON-NLS-1$
                    "The 'attachment tracking' functionality is disabled."); //$NON-NLS-1$
        }

        if (theLimit < 0)
        {
            throw new VWException("vw.api.SBadReferencedLimit",//$NON-NLS-1$
                    "The 'limit' parameter to the fetchAttachmentIsReferencedBy method must be non-negative."); //$NON-NLS-1$
        }

        // A null attachment returns null, not an empty array.
        if (anAttachment != null)
        {
            // Paging starts from an empty work object number and class 0 unless fromHere names the
            // element to continue after.
            String wobNum = ""; //$NON-NLS-1$
            int workClassId = 0;
            if (fromHere != null)
            {
                wobNum = fromHere.getWorkObjectNumber();
                workClassId = fromHere.getWorkClassId();
            }
            final VWQueryResults fromServer = cmdSession.fetchAttachmentIsReferencedBy(anAttachment, theLimit, workClassId, wobNum);

            // A query object on a roster is needed to construct the VWRosterElements.  Start with the
            // first roster; the query is never executed.
            String bogusQueryRosterName = fetchRosterNames(true)[0];
            // This first roster only supplies a query object that VWRosterElement needs. The query
            // is never run, and it is replaced whenever an element names another roster.
            VWRoster bogusRoster = getRoster(bogusQueryRosterName);
            VWRosterQuery bogusQuery = bogusRoster.createQuery("F_WobNum", null, null, 0, "", null, 4); //$NON-NLS-1$//$NON-NLS-2$
            int len = 0;
            if (fromServer != null && fromServer.fieldValues != null)
            {
                len = fromServer.fieldValues.length;
            }

            response = new VWRosterElement[len];
            for (int i = 0; i < len; i++)
            {
                if (fromServer.fieldValues[i] != null)
                {
                    for (int j = 0; j < fromServer.fieldValues[i].length; j++)
                    {
                        // When an element's *F_RosterName differs from the current roster, a new
                        // roster and query are built. Consecutive elements from one roster
                        // therefore share a query.
                        if (fromServer.fieldValues[i][j].getName().equals("*F_RosterName")) //$NON-NLS-1$
                        {
                            String thisRosterName = (String) fromServer.fieldValues[i][j].getValue();
                            if (! thisRosterName.equals(bogusQueryRosterName))
                            {
                                // Use a query on the roster the element belongs to.
                                bogusQueryRosterName = thisRosterName;
                                bogusRoster = getRoster(thisRosterName);
                                bogusQuery = bogusRoster.createQuery("F_WobNum", null, null, 0, "", null, 4); //$NON-NLS-1$//$NON-NLS-2$
                            }
                        }
                    }
                    // A null row from the server leaves a null slot at the same index.
                    response[i] = new VWRosterElement(fromServer.fieldValues[i],
                            fromServer.workObjectIds[i], bogusQuery);
                }
            }
        }

        return response;
    }    
    
    /**
     * Creates a VWAttachmentTrackingQuery object which can be used to tract all of 
     * the places an attachment is referenced.
     */
    public VWAttachmentTrackingQuery createAttachmentTrackingQuery(VWAttachment anAttachment)
            throws VWException
    {
        if (!isAttachmentTrackingEnabled())
        {
            throw new VWException("vw.api.SAttachmentTrackingDisabled",//$NON-NLS-1$
                    "The 'attachment tracking' functionality is disabled."); //$NON-NLS-1$
        }

        return new VWAttachmentTrackingQuery(this, anAttachment);
    }

    public Boolean[] fetchAttachmentIsReferenced(VWAttachment[] theAttachments) throws VWException
    {
        if (!isAttachmentTrackingEnabled())
        {
            throw new VWException("vw.api.SAttachmentTrackingDisabled",//$NON-NLS-1$
                    "The 'attachment tracking' functionality is disabled."); //$NON-NLS-1$
        }

        Boolean[] response = null;
        if (theAttachments != null)
        {
            response = cmdSession.fetchAttachmentIsReferenced(theAttachments);
        }
        return response;
    } // fetchAttachmentIsReferenced

    /**
     * Looks up user information from the UserRecords table.
     * @param maxBufferSize
     *              The size of the buffer.
     * @param throwException
     *              Flag to throw exceptions if any were encountered, else log them.
     * @return
     *              The List of VWUserInfo.
     * @throws VWException
     */
    public VWUserInfo[] fetchUserRecords(int maxBufferSize, boolean throwException) 
        throws VWException
    {
        VWUserInfo[] results = null;
        Object[] sortedEnvData = null;

        checkSession();

        // Built on the first call only. Later calls reuse it and ignore their maxBufferSize and
        // throwException arguments.
        if (null == envDataList)
            envDataList = new VWEnvironmentDataList(this, maxBufferSize, throwException);
        if(null != envDataList)
        {
            // Results follow the order of the map's values().
            Map sortedUserRecords = envDataList.getAllUserInfoRecords();
            if (null != sortedUserRecords)
                sortedEnvData = sortedUserRecords.values().toArray();
        }

        // Convert the array of VWEnvironmentData objects into an array of VWUserInfo objects.
        results = new VWUserInfo[sortedEnvData.length];
        for (int i = 0; i < sortedEnvData.length; i++)
        {
            results[i] = new VWUserInfo(this, (VWEnvironmentData) sortedEnvData[i]);
        }

        return results;
    } // fetchUserRecords    

    /**------------------------------------------------------------
     * This private method just pull the server number out of the queue name.
     */
    protected int getQueueServerNum(String queueName) throws VWException
    {
        // Returns -1 when the name has no trailing ")". Otherwise it returns the integer between
        // the last "(" and the last ")", so "Inbox(12)" gives 12, while "Inbox()" or "Inbox(x)"
        // throws SQueueBadServerSub.
        int serverId = -1; // any server

        if (queueName.endsWith(rpar))
        {
            final int linx = queueName.lastIndexOf(lpar);
            final int rinx = queueName.lastIndexOf(rpar);
            final String serverNum = queueName.substring(linx + 1, rinx);
            try
            {
                final Integer serverx = Integer.valueOf(serverNum);
                serverId = serverx.intValue();
            }
            catch (final NumberFormatException ne)
            { // Number format Exception, Queue name server subscript not specified correctly (<num>)
                throw new VWException("vw.api.SQueueBadServerSub", //$NON-NLS-1$
                        "Number format Exception, Queue name server subscript not specified correctly (<num>) {0}", queueName); //$NON-NLS-1$
            }
        }
        return serverId;
    }

    /**
     * This private method just returns the queue type out by class Id.
     */
    protected int getQueueType(int queueId) throws VWException
    {
        // Returns 0 when no queue has this class id. There is no checkSession and no refresh on a
        // miss, unlike findQueueType.
        VWConfigInfo[] strarr = null;
        if (configmap == null)
        {
            configmap = cmdSession.getConfigInfo();
        }

        strarr = configmap.getQueueConfigs();

        int result = 0;
        VWConfigInfo classInfo = null;
        int id = -1;

        if (strarr != null && strarr.length > 0)
        {
            for (int i = 0; i < strarr.length; i++)
            {
                classInfo = strarr[i];
                if (classInfo != null)
                {
                    id = classInfo.getClassId();
                    if (id == queueId)
                    {
                        result = classInfo.getQueueType();
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Static and without side effects. Null is not a version string.
     */
    protected static boolean isVWVersionString(String versionString)
    {
        final char bell = (char) 0x07; // String originating from the server may start with a bell
        final String tildas = "~~"; // String originating from the API may start with ~~

        if (versionString != null)
        {
            // The bell must be the very first character, while "~~" is tested as a prefix.
            if (versionString.indexOf(bell) == 0 || versionString.startsWith(tildas))
                return true;
        }
        return false;
    }

    protected String workClassFromVersionString(String versionString) throws VWException
    {
        String theName = null;
        String token;
        try
        {
            // The version string is tab-separated. Token 2 (counting from 0) must equal this
            // session's isolated region, and token 4 is the roster class id. For example,
            // "a\tb\t3\tc\t17" needs region 3 and yields the name of class 17.
            final StringTokenizer strTk = new StringTokenizer(versionString, "\t", false);
            int i = 0;
            while (strTk.hasMoreTokens())
            {
                token = strTk.nextToken();
                if ((i == 2))
                {
                    // A region mismatch, or a token that is not a number, throws. The catch below
                    // rewraps it as vw.api.SVWVersionCheckExcption, keeping only its message.
                    final Integer regionid = new Integer(token);
                    if (isolatedRegion != regionid.intValue())
                    {
                        throw new VWException(
                                "vw.api.SVWVersionCheck1", //$NON-NLS-1$
                                "VWVersion is for region: {0} not connected to correct vwrouter for VWVersion: \"{1}\" ", regionid, versionString); //$NON-NLS-1$
                    }
                }
                else
                {
                    if ((i == 4))
                    {
                        final Integer rosterid = new Integer(token);
                        // Searches roster classes and then work classes, with one refresh, and
                        // returns the translated name.
                        theName = convertIdToClassName(rosterid, false);
                        break;
                    }
                }
                i++;
            }
        }
        catch (final Exception Ex)
        {
            if (Ex != null)
                throw new VWException(
                        "vw.api.SVWVersionCheckExcption", //$NON-NLS-1$
                        "VWVersion exception: {0} not connected to correct vwrouter for VWVersion: \"{1}\" ", Ex.getMessage(), versionString);
        }
        // Null when the string has fewer than five tokens.
        return theName;
    }

    /**
     * Method to update the stored configMap for the entire session
     */
    protected void updateConfigMap()
    {
        // On failure the previous map is kept.
        try
        {
            configmap = cmdSession.getConfigInfo();
        }
        catch (final Exception e)
        {
            //do nothing on purpose.
        }
    }

    /**
     * Drops ":domain:organization" from a name only when both parts match this server. For
     * example, with a server name of "pe:D:O", "joe:D:O" becomes "joe", while "joe:D:X", "joe:D"
     * and "joe" come back unchanged. A null server domain or organization matches any value.
     * Tokens after the organization are ignored, so "joe:D:O:x" also becomes "joe".
     */
    protected String stripOrgAndDomain(String name) throws VWException
    {
        StringTokenizer stmp = null;
        boolean bLocalServer = false;
        String tmpName;
        String tmpDomain;
        String tmpOrganization;

        if (NCHServerName == null)
        {
            getNCHServerValues();
        }

        stmp = new StringTokenizer(name, DELIM, false);

        if (stmp.hasMoreTokens())
        {
            tmpName = stmp.nextToken();
            if (stmp.hasMoreTokens())
            {
                tmpDomain = stmp.nextToken();
                if (tmpDomain.equals(NCHServerDomain)
                        || NCHServerDomain == null)
                {
                    if (stmp.hasMoreTokens())
                    {
                        tmpOrganization = stmp.nextToken();
                        if (tmpOrganization.equals(NCHServerOrganization)
                                || NCHServerOrganization == null)
                        {
                            bLocalServer = true;
                        }
                    }
                }
            }
            if (bLocalServer)
                return tmpName;
        }

        return name;
    }

    /**
     * Splits the server name on ":" and skips its first part. For example, "pe:D:O" gives domain D
     * and organization O. Parts that are missing leave the fields as they were.
     */
    protected void getNCHServerValues() throws VWException
    {
        StringTokenizer stmp = null;
        try
        {
            if (NCHServerName == null)
            {
                NCHServerName = getNCHServerName(); // throws exception
            }
            if (NCHServerName != null)
            {
                stmp = new StringTokenizer(NCHServerName, DELIM, false);

                if (stmp.hasMoreTokens())
                {
                    stmp.nextToken();
                    if (stmp.hasMoreTokens())
                    {
                        NCHServerDomain = stmp.nextToken();
                        if (stmp.hasMoreTokens())
                        {
                            NCHServerOrganization = stmp.nextToken();
                        }
                    }
                }
            }
        }
        catch (final Exception ex)
        {
            // On a non-VWException, fall back to the default FileNet domain and organization.
            if (ex instanceof VWException)
                throw ((VWException) ex);
            else
            {
                // Clearing the name makes getPEServerName and stripOrgAndDomain retry the lookup
                // on their next call, while the fixed domain and organization apply in the
                // meantime.
                NCHServerName = null;
                NCHServerDomain = "FileNetDomain";
                NCHServerOrganization = "FileNet";
            }
        }

        return;
    }

    /**
     * Method to fetch all of the milestone events from the Event Log given a roster name and either a
     * custom work object number (value of field F_Subject in the actual work object) or a custom
     * workflow number.
     */
    public VWMilestoneElement[] fetchMilestonesFromRoster(String rosterName, String queryValue,
            int queryFlag, int milestoneLevel) throws VWException
    {
        checkSession();

        if (rosterName == null)
            throw new VWException("vw.api.SfetchMilestonesForRosterElementNullRoster", //$NON-NLS-1$
                    "RosterName is null."); //$NON-NLS-1$
        if (queryValue == null)
            throw new VWException("vw.api.SfetchMilestonesForRosterElement", //$NON-NLS-1$
                    "QueryValue is null."); //$NON-NLS-1$

        final VWRoster theRoster = getRoster(rosterName);
        // Only the first match is read, so the roster buffer is set to one element.
        theRoster.setBufferSize(1);
        String indexName = null;
        final int queryOptions = 96;
        final Object[] minValues =
            { (Object) queryValue };
        final Object[] maxValues =
            { (Object) queryValue };

        // For a workflow number, the F_WorkFlowNumber index is used when one leads with that
        // field. Otherwise F_WorkFlowNumber must be an exposed field, and a filter query is built
        // instead.
        if (queryFlag == MILESTONE_QUERY_WORKFLOW_NUMBER)
        {
            final VWRosterDefinition rosterDef = theRoster.fetchRosterDefinition();
            if (rosterDef != null)
            {
                final VWIndexDefinition[] indexDefs = rosterDef.getIndexes();
                int count = 0;
                if (indexDefs != null)
                {
                    count = indexDefs.length;
                }
                for (int i = 0; i < count && indexName == null; i++)
                {
                    final String[] theFieldNames = indexDefs[i].getFieldNames();
                    // Only an index whose first field is F_WorkFlowNumber counts.
                    if (theFieldNames[0].compareTo("F_WorkFlowNumber") == 0)
                    {
                        indexName = "F_WorkFlowNumber";
                    }
                }
                if (indexName == null)
                {
                    final VWExposedFieldDefinition[] expFields = rosterDef.getFields();
                    int fCount = 0;
                    boolean isExpField = false;
                    if (expFields != null)
                        fCount = expFields.length;
                    for (int i = 0; i < fCount && isExpField == false; i++)
                    {
                        final String theFieldName = expFields[i].getName();
                        if (theFieldName.compareTo("F_WorkFlowNumber") == 0)
                            isExpField = true;
                    }
                    if (isExpField == false)
                        throw new VWException("vw.api.SfetchMilestonesForRosterElement", //$NON-NLS-1$ 
                                "F_WorkFlowNumber must be an exposed field to use this method on roster: {0}", //$NON-NLS-1$
                                rosterName);
                }
            }
        }
        else
        {
            // Work object numbers always use the F_WobNum index, with the same value as both
            // bounds.
            indexName = "F_WobNum";
        }

        VWRosterQuery rosterQuery = null;

        if (indexName != null)
        {
            rosterQuery = theRoster.createQuery(indexName, maxValues, minValues,
                    queryOptions, null, null, 1);
        }
        else
        {
            // A leading "0x" is dropped before the value becomes a VWWorkObjectNumber, so "0xABC"
            // and "ABC" query the same number.
            if (queryValue.startsWith("0x"))
            {
                final String tmpValue = queryValue.substring(2);
                queryValue = tmpValue;
            }
            final Object[] theValues =
                { (Object) new VWWorkObjectNumber(queryValue) };
            rosterQuery = theRoster.createQuery("", null, null, 0, "F_WorkFlowNumber = :x",
                    theValues, 1);
        }
        if (rosterQuery != null)
        {
            // Only the first element the query returns is used.
            final VWWorkObject wob = (VWWorkObject) rosterQuery.next();
            if (wob != null)
            {
                final VWProcess theProcess = wob.fetchProcess();

                if (theProcess != null)
                    return theProcess.fetchFilteredWorkflowMilestones(milestoneLevel, false, false);
                else
                {
                    if (queryFlag == MILESTONE_QUERY_WORKFLOW_NUMBER)
                        throw new VWException("vw.api.SfetchMilestonesForRosterElement1", //$NON-NLS-1$
                                "WorkFlow Number could not related process for: {0} in roster: {1}", //$NON-NLS-1$
                                queryValue, rosterName);
                    else
                        throw new VWException("vw.api.SfetchMilestonesForRosterElement2", //$NON-NLS-1$
                                "WorkObject could not find related process for: {0} in roster: {1}", //$NON-NLS-1$
                                queryValue, rosterName);
                }
            }
            else
            {
                if (queryFlag == MILESTONE_QUERY_WORKFLOW_NUMBER)
                    throw new VWException("vw.api.SfetchMilestonesForRosterElement3", //$NON-NLS-1$
                            "WorkFlow Number not found using: {0} in roster: {1}", //$NON-NLS-1$ 
                            queryValue, rosterName);
                else
                    throw new VWException("vw.api.SfetchMilestonesForRosterElement4", //$NON-NLS-1$
                            "WorkObject not found using: {0} in roster: {1}", //$NON-NLS-1$ 
                            queryValue, rosterName);
            }
        }
        // Reached only if createQuery returns null.
        return null;
    } // fetchMilestonesFromRoster

    /**
     * Converts a given security ID to its corresponding VWParticipant.
     * @param userId
     * @throws VWException
     */
    public VWParticipant convertIdToUserNamePx(long userId) throws VWException
    {
        long[] listUserIds = {userId};
        
        // Let's call the method that operates on a list of userIds.
        VWParticipant[] results = convertIdsToUserNamesPx(listUserIds);
        if(results != null && results.length > 0)
            return results[0];
        else
            return null;
    }  // convertIdToUserNamePx

    /**
     * Converts given list of security IDs to their corresponding VWParticipants.
     * @param userIds
     * @throws VWException
     */
    public VWParticipant[] convertIdsToUserNamesPx(long[] userIds) throws VWException
    {
        checkSession();

        if(userIds == null || userIds.length < 0)
            throw new VWException("vw.api.SConvertIdToUserNameIdNull", //$NON-NLS-1$
            "convertIdsToUserNamesPx: User Id list is null"); //$NON-NLS-1$ //$NON-NLS-2$
        
        // Answers come from the session's participant cache, and only uncached ids go to the
        // server.
        return getHashedParticipants(userIds);
    }  // convertIdsToUserNamesPx


    /**
     *  Looks up all the security domains
     *  @return  The list of security domains.
     *  @throws  VWException
     */ 
    public VWSecurityDomain[] fetchSecurityDomains()
            throws VWException
    {
        checkSession();

        return cmdSession.fetchSecurityDomains();
    }  // fetchSecurityDomains

    /**
     * Looks up participant information from the server.
     * @param theNameList
     * @throws VWException
     */
    public VWParticipant[] fetchParticipantsPx(String secDomainName, String[] theNameList) throws VWException
    {
        return fetchParticipantsPx(secDomainName, theNameList, false);
    } // fetchParticipantsPx

    /**
     * Looks up participant information from the server.
     * @param secDomainName The security domain name
     * @param theNameList
     * @param resolveUserId Whether the user id of each participant is resolved
     * @throws VWException
     */
    protected VWParticipant[] fetchParticipantsPx(String secDomainName, String[] theNameList, boolean resolveUserId)
            throws VWException
    {
        checkSession();

        if (theNameList == null || theNameList.length < 1)
        {
            throw new VWException("vw.api.SfetchParticipantsPx", //$NON-NLS-1$
                    "fetchParticipantsPx: parameter theNameList is null"); //$NON-NLS-1$
        }
        long rpcArgBitMask = 65537L;
        
        // With resolveUserId set, each participant also resolves its user id right away, which
        // needs a command session. The loop below supplies this session's command session where a
        // participant has none.
        if ( resolveUserId )
            rpcArgBitMask |= 0x20000L;
        
        final VWParticipant[] result = cmdSession.fetchParticipants(secDomainName, theNameList, rpcArgBitMask);

        if ( result != null  &&  resolveUserId )
        {
            for ( int i = 0; i < result.length ; i++ )
            {
                if ( result[i].getCommandSession( ) == null )
                    result[i].setCommandSession(cmdSession);
                // This will force the resolution of the user id in the cache.
                result[i].getUserId(true);
            }
        }
        
        return result;
    } // fetchParticipantsPx

    /**
     * Method to check whether a particular user name is a member of the LDAP group name 
     * specified by groupName in the specified domain.
     * 
     * @param domainName
     *               The domain in which to do the testing
     * @param groupName
     *               The group to check for membership of.
     * @return
     *               Whether or not the user who logged on to the server is a member of 
     *               the specified LDAP group in the specified LDAP domain.
     * @throws VWException
     */
    public boolean isMemberOfGroupByDomain(String domainName, String groupName)
            throws VWException
    {
        boolean isMemberOfGroup = false; // until its for sure
        checkSession();
        final long rpcArgBitMask = 65537L;
        
        isMemberOfGroup = cmdSession.isMemberOfGroup(groupName, domainName, rpcArgBitMask);

        return isMemberOfGroup;
    } // isMemberOfGroupByDomain
    
    public long getCurrentUserSecId() throws VWException
    {
        checkSession();
        return cmdSession.getSecurityId();
    } // getCurrentUserSecId
    
    @Override
    protected void finalize()
    {
        // Ends the server session when an instance dropped without logoff is collected. When or
        // whether finalization runs is up to the JVM.
        try
        {
            logoff();
        }
        catch (final Exception e)
        {
            //do nothing on purpose.
        }   
    }

    /**
     * Resolves security ids to participants through a session-wide cache. Cached ids are answered
     * locally, and only the misses go to the server, in one call. Each slot of the returned array
     * lines up with the same index in userIds. A slot stays null for id 9 and for any id the
     * server answers with null.
     */
    private VWParticipant[] getHashedParticipants(long[] userIds) throws VWException
    {
        VWParticipant[] participants = null;
        try
        {
            if(participantHashtable == null)
                participantHashtable = new java.util.Hashtable();

            int sz = 0;
            Vector unFindIds = new Vector(); 
            Vector unFindIdsIndex = new Vector(); 
            if(userIds != null)
            {
                sz = userIds.length;

                participants = new VWParticipant[sz];
                for(int i = 0; i < sz; i++)
                {
                    // Id 9 is UNASSIGNED_USER_ID. It always yields null and is never looked up or
                    // sent to the server.
                    if(userIds[i] != UNASSIGNED_USER_ID)
                    {
                        Long lKey = new Long(userIds[i]);

                        participants[i] = 
                            (VWParticipant)participantHashtable.get(lKey);
                        if(participants[i] == null)
                        {
                            unFindIds.add(new Long(userIds[i]));
                            unFindIdsIndex.add(new Integer(i));
                        }
                    }
                    else
                    {
                        participants[i] = null;
                    }
                } // for(int i = 0; i < userIds.length; i++)
            }

            // We now know which of the ids were not in our local hashtable so we need to get the VWParticpant 
            // information from the server.
            int unFoundItems = unFindIds.size();
            if(unFoundItems > 0)
            {
                Long[] arrayOfIds = new Long[unFoundItems];
                unFindIds.copyInto(arrayOfIds);

                Integer[] arrayOfIndexes = new Integer[unFoundItems];
                unFindIdsIndex.copyInto(arrayOfIndexes);

                // Only the uncached ids are sent, in their original order, and arrayOfIndexes maps
                // each answer back to its slot. For example, with ids {4, 9, 12} and 4 already
                // cached, the call sends {12}, and the answer fills slot 2.
                VWParticipant[] colPx = cmdSession.convertSecurityIdstoNames(arrayOfIds);
                
                // Check that the number of participants returned equals the number of items sent.
                if(colPx == null || colPx.length != unFoundItems)
                    throw new VWException("vw.api.VWsessionGetHashedParticipant", "failed to convert ids to names"); //$NON-NLS-1$ //$NON-NLS-2$

                // We now need to place the participants retrieved from the server back into the hashtable
                // so that another call to this API needing the same information will find it in the hash table.
                for(int k = 0; k < unFoundItems; k++)
                {
                    int idx = arrayOfIndexes[k];
                    participants[idx] = colPx[k];
                    if(participants[idx] != null)
                    {
                        // Names are stripped before they are cached, so later hits on the built-in
                        // security database return the short form too. LDAP names are cached as
                        // the server sent them.
                        if (cmdSession.getSecurityType() < 1) // SEC
                        {
                            // We need to trim domain and org only in case of SEC
                            // Attempt to strip organisation and domain from the participant's name. 
                            // name will be returned without org and domain as long as they match the local domain.
                            String participantName = stripOrgAndDomain(participants[idx].getParticipantName());
                            participants[idx].setParticipantName(participantName);
                            participants[idx].setDisplayName(participantName);
                        }

                        // Null answers are not cached, so those ids are asked for again on the
                        // next call.
                        participantHashtable.put(arrayOfIds[k], participants[idx]);
                    }
                }
            }
        }
        catch(Exception ex)
        {
            // Every failure, including a VWException from the server or from stripOrgAndDomain, is
            // rewrapped under this one key with only its message kept.
            throw new VWException("vw.api.VWsessionGetHashedParticipant", ex.getLocalizedMessage()); //$NON-NLS-1$
        }

        return participants;

    }// getHashedParticipants

    
    /**
     * This API to use internally used by VWUserInfo
     * @return If the application functionality is limited
     */
    public boolean fetchLimitApplicationFunctionalityFlag() throws VWException
    {
        checkSession();
        final Boolean limitAppsFlag = cmdSession.getLimitApplicationFunctionalityFlag();
        return limitAppsFlag.booleanValue();
    }
    
    /**
     * Gets the IPECommands object associated with this session (i.e. the cmdSession member variable)
     */
    protected IPECommands getCmdSession() throws VWException
    {
        checkSession();
        return cmdSession;
    }
    
    // Fields used to allow us to make available configurable bootstrap parameters

    private String m_bootstrapCEURI = null;

    /**
     * Set the CEURI that this session will use.  If this 
     * is set, then this value will always be used instead of the value supplied in 
     * the bootstrap configuration (and the system property 
     * "filenet.pe.bootstrap.ceuri", if set).
     * @param bootstrapCEURI
     */
    public void setBootstrapCEURI(String bootstrapCEURI)
    {
        // Once set, or once resolved by formulateURLForBootstrap, this value is reused for every
        // later logon on this session.
        m_bootstrapCEURI = bootstrapCEURI;
    }

    /**
     * Read by Configuration.GetCEURI only when neither a session value nor the system property
     * supplies a CE URI.
     */
    private InputStream m_bootstrapConfigStream = null;

    static
    {
        try
        {
            // Runs one parse at class load. The outcome is not used, and failures are ignored so
            // that loading this class never fails here.
            XMLHelper.parseDocumentViaDOM(null, null, null, false);
        }
        catch(Exception ex)
        {
            // intentionally ignored
        }
    }
    /**
     * Set the bootstrap configuration to use.  If this is set, then this value 
     * will always be used instead of the value that is normally found.
     * @param bootstrapConfigStream
     */
    public void setBootstrapConfiguration(InputStream bootstrapConfigStream)
    {
        m_bootstrapConfigStream = bootstrapConfigStream;
    }

    private  static final String getPrivilegedSystemProperty(String propName)
    {
        final String fpropName = propName;
        // Reads the property inside doPrivileged, so under a SecurityManager it is this code's
        // permissions that are checked, not the caller's.
        return (String) AccessController.doPrivileged(new PrivilegedAction()
        {
            public Object run()
            {
                return System.getProperty(fpropName);
            }
        });
    }

    /**
     * Get a bootstrap URL for the specified host name.
     */
    private String formulateURLForBootstrap(String url) throws VWException
    {
        final String m_method = "formulateURLForBootstrap:" + url; //$NON-NLS-1$
        String res = url;
        // Any value of filenet.pe.bypass.ceuri other than an absent property or exactly "false"
        // skips the CE URI lookup. For example, "true", "TRUE" and "yes" all bypass it.
        final String bypassCEURI = getPrivilegedSystemProperty("filenet.pe.bypass.ceuri");  //$NON-NLS-1$
        final boolean needCeURI = bypassCEURI == null || bypassCEURI.equals("false"); //$NON-NLS-1$
        // The kind of url is decided by which parser accepts it. A SOAP router URL is tried first,
        // then a bootstrap URL, and each comes back unchanged. Anything that neither parser
        // accepts is treated as a connection point name and wrapped into a bootstrap URL.
        try
        {
            // If the specified url is a SOAP router URL, then return it verbatim
            new VWSOAPRouterURL(url);
            return url;
        }
        catch (Exception e)
        {
            try
            {
                // If the specified url is a bootstrap URL, then return it verbatim
                new VWBootstrapURL(url);
                return url;
            }
            catch (Exception e1)
            {
                try
                {
                    if (needCeURI)
                    {
                        // The CE URI is taken from the first non-null of: the value set on this
                        // session, the system property, then the bootstrap configuration. The
                        // value found is kept in m_bootstrapCEURI, so later logons on this session
                        // skip the lookups.
                        if (m_bootstrapCEURI == null)
                            m_bootstrapCEURI = getPrivilegedSystemProperty("filenet.pe.bootstrap.ceuri"); //$NON-NLS-1$ 
                        if (m_bootstrapCEURI == null)
                            m_bootstrapCEURI = Configuration.GetCEURI(m_bootstrapConfigStream, null);
                        if (m_bootstrapCEURI == null)
                        {
                            throw new VWException("vw.api.sBootstrapCEURI.null", //$NON-NLS-1$
                                    "The bootstrap CE URI is null. "); //$NON-NLS-1$
                        }
                    }
                    // When the CE URI lookup is bypassed, m_bootstrapCEURI may still be null here
                    // and is passed on as it is.
                    res = VWBootstrapURL.GetBootstrapURI(m_bootstrapCEURI, url);
                }
                catch (VWException ex)
                {
                    // A VWException from the lookups passes through unchanged. Any other failure
                    // is logged and wrapped in vw.api.nobootstrap with the original as its cause.
                    throw ex;
                }
                catch (Exception e2)
                {
                    logger.throwing(m_className, m_method, e2);
                    final VWException vwe = new VWException("vw.api.nobootstrap", //$NON-NLS-1$
                            "Failed to retrieve bootstrap information."); //$NON-NLS-1$
                    vwe.setCause(e2);
                    throw vwe;
                }
                if (logger.isFinest())
                {
                    logger.finest(m_className, m_method, res);
                }
                return res;
            }
        }
    } // formulateURLForBootstrap

    /**
     * Fetch an array of Locales that the server supports
     */
    public Locale[] fetchAvailableLocales() throws VWException
    {
        checkSession();

        final String[] localeStrings = cmdSession.getAvailableLocales();
        Locale results[] = null;

        if (localeStrings != null && localeStrings.length > 0)
        {
            final int nItems = localeStrings.length;
            results = new Locale[nItems];
            for (int i = 0; i < nItems; i++)
            {
                results[i] = VWLocale.parseLocale(localeStrings[i]);
            }
        }
        return results;
    }
    
    /**
     * Convenience method to return the server's default locale.  It is essentially the same 
     * as issuing a call to cmdSession.getServerLocale() and parsing the result into a 
     * Locale object.
     */
    public Locale fetchServerLocale() throws VWException
    {
        checkSession();
        final String sloc = cmdSession.getServerLocale();
        
        // Strings shorter than two characters, such as "" or "e", give null.
        if(sloc == null || (sloc.length() < 2))
             return (Locale)null;
 
        return VWLocale.parseLocale(sloc);
    }
    
    /**
     * Set the client locale for this session.  Once this is called, any string-valued 
     * arguments and/or return values will be in the specified locale.
     */
    public void setClientLocale(Locale myLocale) throws VWException
    {
        checkSession();
        // Sets the locale both on the command session and on the UserContextInfo from
        // UserContextInfo.get(). A null locale is passed through and logged as Default.
        cmdSession.setClientLocale(myLocale);
        final UserContextInfo uc = UserContextInfo.get();
        uc.setLocale(myLocale);
        if (logger.isFinest())
        {
            logger.finest(m_className, "setClientLocale", //$NON-NLS-1$
                    (myLocale == null ? "Default" : myLocale.toString())); //$NON-NLS-1$
        }
    }

    /**
     * return the client's preferred locale
     * @see #setClientLocale
     */
    public Locale getClientLocale() throws VWException
    {
        checkSession();

        // findConfig and fetchEventLog try translated names only when this returns non-null.
        return cmdSession.getClientLocale();
    }

    protected String translate(String inStr) throws VWException
    {
        checkSession();
        return cmdSession.translate(inStr);
    }

    protected String[] translateStrArray(String[] inArray) throws VWException
    {
        checkSession();
        // A null or empty array is returned as the same object.
        if (inArray == null || inArray.length <= 0)
            return inArray;

        String[] translateArray = new String[inArray.length];
        try
        {
            for (int i = 0; i < inArray.length; i++)
            {
                translateArray[i] = cmdSession.translate(inArray[i]);
            }
        }
        catch (final Exception e)
        {
            // If any translation fails, the whole untranslated input is returned, never a mix of
            // translated and untranslated names.
            return inArray;
        }

        return translateArray;
    }

    protected String translateToAuthored(String inStr) throws VWException
    {
        checkSession();
        return cmdSession.translateToAuthored(inStr);
    }
    
    // This method will extract the status of the attachment tracking property and return it as a boolean.
    // If anything is at all amiss.  Default to true.
    private boolean isAttachmentTrackingEnabled()
    {
        try
        {
            final VWSystemConfiguration sysConfig = fetchSystemConfiguration();
            if (sysConfig == null)
                return true;
            return sysConfig.getTrackAttachmentReferences();
        }
        catch (final Exception ex)
        {
            return true;
        }
    }
    
    /**
     * This method returns the authenticated user's roles for a given application space.
     * @param appSpaceName
     * @throws VWException
     */
    public VWRole[] fetchMyRoles(String appSpaceName) 
            throws VWException
    {
        checkSession();
        // Sends the session's user name with the authored app space name. A null result gives
        // null.
        final VWRole[] res = cmdSession.fetchMyRoles(userName, translateToAuthored(appSpaceName));
        final int nRoles = res == null ? 0 : res.length;
        for (int i = 0; i < nRoles; i++)
        {
            res[i].setVWSession(this);
        }
        return res;
    } // fetchMyRoles
    
    /**
     * This method returns the authenticated user's role for a given role 
     * and a given application space.
     * @param roleName
     * @param appSpaceName
     * @throws VWException
     */
    public VWRole fetchMyRole(String roleName,
            String appSpaceName) 
    throws VWException
    {
        checkSession();
        final VWRole res = cmdSession.fetchMyRole(translateToAuthored(roleName),
        		                                  translateToAuthored(appSpaceName));
        if (res != null)
        	res.setVWSession(this);
        return res;
    } // fetchMyRole

    /**
     * This method returns the authenticated user's privileges that can be any possible combination
     * of (PRIVILEGES_ADMINISTRATOR, PRIVILEGES_CONFIGURATION)
     * @return the bitmask of the privileges
     * @throws VWException
     */
    public int fetchPrivileges() throws VWException
    {
    	checkSession();
    	// A bitmask of PRIVILEGES_* values. For example, 3 means both administrator and
    	// configuration.
    	return cmdSession.fetchPrivileges();
    } // fetchPrivileges
}
