/*
 * Client-side session that carries the workflow command interface (IPECommands) to a server over
 * CORBA. Most API methods turn their arguments into IDL structs, pass them by operation name to
 * executeRPC, and convert the reply back. executeRPC looks the operation up in a table built by
 * reflection, puts a header holder first in the argument list, and calls it inside a retry loop
 * that recovers from token and session timeouts and from retryable CORBA failures. Before each
 * try, checkTransientObjects rebuilds the JAAS context, connection point and ORB stub when they
 * are missing, preRPCWork stamps and signs the header, and postRPCWork reads back any config block
 * the server returned. User, group, domain and participant lookups skip the RPC and run as the
 * session's JAAS subject, and each keeps its own timing counters.
 */
package filenet.pe.peorb.client;

import com.filenet.api.util.UserContext;
import com.filenet.apiimpl.util.J2EEUtil;
import com.filenet.apiimpl.util.UTF8Helper;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.pe.ceutils.IdTypeFlags;
import filenet.pe.peorb.FileNet_PERPC.Attachment;
import filenet.pe.peorb.FileNet_PERPC.ClientConfigInfo;
import filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult;
import filenet.pe.peorb.FileNet_PERPC.CreateResult;
import filenet.pe.peorb.FileNet_PERPC.EnvironmentData;
import filenet.pe.peorb.FileNet_PERPC.FValue;
import filenet.pe.peorb.FileNet_PERPC.Field;
import filenet.pe.peorb.FileNet_PERPC.IndexDefinition;
import filenet.pe.peorb.FileNet_PERPC.LogDefinition;
import filenet.pe.peorb.FileNet_PERPC.PEConfig;
import filenet.pe.peorb.FileNet_PERPC.PERPC;
import filenet.pe.peorb.FileNet_PERPC.ParticipantStruct;
import filenet.pe.peorb.FileNet_PERPC.QueryResult;
import filenet.pe.peorb.FileNet_PERPC.QueueDefinition;
import filenet.pe.peorb.FileNet_PERPC.QueueStatistics;
import filenet.pe.peorb.FileNet_PERPC.RPCHeader;
import filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder;
import filenet.pe.peorb.FileNet_PERPC.RedirectType;
import filenet.pe.peorb.FileNet_PERPC.Role;
import filenet.pe.peorb.FileNet_PERPC.RosterDefinition;
import filenet.pe.peorb.FileNet_PERPC.RosterStatistics;
import filenet.pe.peorb.FileNet_PERPC.StackElement;
import filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo;
import filenet.pe.peorb.FileNet_PERPC.StringAndFValue;
import filenet.pe.peorb.FileNet_PERPC.StringAndLong;
import filenet.pe.peorb.FileNet_PERPC.StringAndString;
import filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo;
import filenet.pe.peorb.FileNet_PERPC.SystemWideConfig;
import filenet.pe.peorb.FileNet_PERPC.TableType;
import filenet.pe.peorb.FileNet_PERPC.TransferResult;
import filenet.pe.peorb.FileNet_PERPC.VWExceptionStruct;
import filenet.pe.peorb.FileNet_PERPC.WorkBasket;
import filenet.pe.peorb.FileNet_PERPC.WorkElement;
import filenet.pe.peorb.FileNet_PERPC.WorkElementUnion;
import filenet.pe.peorb.FileNet_PERPC.WorkObjectId;
import filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption;
import filenet.pe.peorb.FileNet_PERPC.WorkfloSignature;
import filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption;
import filenet.pe.peorb.FileNet_PERPC.longOrVWExeption;
import filenet.pe.peorb.registry.ORBRouterInfo;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWMilestoneDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWParticipantList;
import filenet.vw.api.VWProcess;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueStats;
import filenet.vw.api.VWReturnStackElement;
import filenet.vw.api.VWRole;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWRosterStats;
import filenet.vw.api.VWSecurityDomain;
import filenet.vw.api.VWServerException;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.RetryManager;
import filenet.vw.base.VWParticipantCache;
import filenet.vw.base.VWTokenHelper;
import filenet.vw.base.VWUUID;
import filenet.vw.base.VWVersion;
import filenet.vw.base.VWXLIFFHandler;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.SessionTracker;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.server.IPECommands;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWConfigResult;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWEnvironmentDataQueryResults;
import filenet.vw.server.VWField;
import filenet.vw.server.VWFieldUtility;
import filenet.vw.server.VWInjectInfo;
import filenet.vw.server.VWLogonCredentials;
import filenet.vw.server.VWLogonResult;
import filenet.vw.server.VWNoOnlineClassesException;
import filenet.vw.server.VWORBTimeoutException;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWSecurityQueryResults;
import filenet.vw.server.VWSystemConfigInfo;
import filenet.vw.server.VWSystemWideInfo;
import filenet.vw.server.VWWorkElementFields;
import filenet.vw.server.VWWorkObjectID;
import filenet.vw.server.VWWorkRecord;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.security.auth.Subject;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSIENT;

/**
 * Only credentials, URLs, router info and cached config survive serialization. The ORB handles,
 * header, JAAS context, caches and counters are transient, so checkTransientObjects and the lazy
 * null checks rebuild them before the next call.
 */
public class ORBSession implements IPECommands, Serializable {

    /**
     * Source name passed to every logger call. establishORBSession replaces it with a name that
     * adds the session id and connection point, so log lines can be tied to one session.
     */
    String 				m_className 			= "ORBSession";
    
    /**
     * Separate logger names let RPC timing, input and output parameters, server exceptions and
     * per-RPC call stacks be switched on independently. Most are checked at finest level before
     * any logging work is done.
     */
    protected static Logger 	rpcLogger 				= Logger.getLogger("filenet.pe.peorb.rpc.only");
    protected static Logger 	logger 					= Logger.getLogger("filenet.pe.peorb.client");
    protected static Logger 	tokenLogger 			= Logger.getLogger("filenet.pe.peorb.client.token");
    protected static Logger 	inParamLogger 			= Logger.getLogger("filenet.pe.rpc.parameter.in");
    protected static Logger 	outParamLogger 			= Logger.getLogger("filenet.pe.rpc.parameter.out");
    protected static Logger 	timingLogger 			= Logger.getLogger("filenet.vw.shortcircuit");	
    protected static Logger 	exceptionLogger 		= Logger.getLogger("filenet.pe.rpc.exception");
    protected static Logger 	callStackLogger 		= Logger.getLogger("filenet.pe.rpc.call.stack");

    /**
     * Logger name given to every VWTimerLog in this class. JAAS and connection point lookups are
     * timed only when this logger is at finest.
     */
    protected final static String timerLoggerName 		= "filenet.pe.rpc.timer";


    /**
     * Environment facts computed once by the static initializer and shared by all sessions.
     * G_CLIENT_INFO, made from the IDL version and host address, starts the client string in each
     * new RPC header and in every ping.
     */
    private static String 		G_CE_BUILD_VERSION 		= null;
    private static String 		G_HOST_ADDRESS 			= null;
    private static String 		G_CLIENT_INFO 			= null;
    private static String 		G_IDL_VERSION 			= null;
    private static String 		G_JVM_PROPERTIES 		= null;
    private static String 		G_JVM_VERSION 			= null;
    private static String 		G_JVM_LIBRARY_PATH 		= null;

	/**
	 * True whenever the usens system property is set, whatever its value. It is handed to each
	 * ORBServiceHelper this class creates.
	 */
	private static boolean G_USE_NAMESEVICE = false;
	/**
	 * Maps PERPCOperations method names to their reflected Method. executeRPC rejects any RPC name
	 * that is not found here.
	 */
	private static Hashtable PERPCMethodsTable;

    
    /**
     * Log texts. The first marks lookups served as the JAAS subject instead of over RPC. The
     * second marks entry points that only log and throw.
     */
    private static String shortCircuit 	= "Short Circuit PE API going directly to CEMP API";
    private static String noShortCircuit 	= "No Short Circuit... trying old way...";
    /**
     * Retry budget in milliseconds for executeRPC and ping, and the pause in milliseconds between
     * CORBA retries. Both are read from system properties in the static initializer.
     */
    protected static long RPC_TIMEOUT;
    protected static int  RPC_CORBA_SLEEP;

	/**
	 * Process-wide retry counters, each with its own lock object because several sessions can
	 * retry at once. They are increased only when exception logging is at finest.
	 */
	private static Object G_ORB_RETRY_COUNT_SYNC = new Object();
	private static long G_ORB_RETRY_COUNT	= 0;

	private static Object G_CONNECT_RETRY_COUNT_SYNC = new Object();
	private static long G_CONNECT_RETRY_COUNT		= 0;

    private final static long serialVersionUID = 464;
    
    /**
     * Transient, so a deserialized session sends its client config info again in its first new
     * header.
     */
    private transient boolean 	clientConfigInfoSent	= false;
    /**
     * Holds either the caller's credentials or, when isAToken accepts the user name, the ones
     * unpacked from that token. preRPCWork may replace the user name with the JAAS user or the
     * token user.
     */
    private String 			m_username		= null;
    private String			m_pw			= null;
	private String			m_realm			= null; // for logon...
	/**
	 * Set when a user name was given. In that case getJAASContext does not re-fetch an existing
	 * context to compare it.
	 */
	private boolean     	m_bNeedToLogonViaJAAS = false;
	/**
	 * Content engine URI derived from the bootstrap URL. It is passed to the JAAS context and to
	 * every lookup helper.
	 */
	private String 			m_cempUri		= null;
	private VWConfigResult 	m_configResult 	= null;  // cached version of what's returned by getConfigInfo()
    
	/**
	 * Built once from the connection point and kept across serialization. Its region goes into
	 * every new RPC header.
	 */
	private ORBRouterInfo	m_orbRouterInfo	= null;
	/**
	 * Bootstrap URL, kept so getJAASContext can reread the connection point whenever it is
	 * cleared.
	 */
	private String			m_origUrl		= null;
    /**
     * Connection point name, sent with workflow and collection transfers.
     */
    private String          m_cpName        = null;
	private transient ConnectionPoint m_connectionPoint=null;
	private transient JAASContext		m_myJAASContext	= null;	
	/**
	 * ORB wrapper and remote PERPC stub. destroyORB clears both, and checkTransientObjects
	 * rebuilds them when either is null.
	 */
	private transient ORBServiceHelper m_orbSvc;
    private transient PERPC         m_peSvc;
	/**
	 * CORBA holder for the header passed as the first argument of every RPC. Null means preRPCWork
	 * must build a fresh header on the next call.
	 */
	private transient RPCHeaderHolder m_rpcHeaderHolder;
    /**
     * Latest config block the server returned in a header. getServerName, getServerLocale and
     * isMemberOfGroup read it, and make a cheap RPC first when it is null.
     */
    private transient ConfigHdrResult m_rpcConfigHdrResult = null;


	/**
	 * Call counts and total milliseconds for each lookup run as the JAAS subject. They are updated
	 * under updateLock and reported by writeStats.
	 */
	private transient long 			fetchUserList_timer = 0L;
    private transient long 			fetchUserList_counter = 0L;
    private transient long 			fetchSecurityDomains_timer = 0L;
    private transient long 			fetchSecurityDomains_counter = 0L;
    private transient long 			isMemberOfGroup_timer = 0L;
    private transient long 			isMemberOfGroup_counter = 0L;
    private transient long 			fetchIsGroup_timer = 0L;
    private transient long 			fetchIsGroup_counter = 0L;
    private transient long 			fetchParticipants_timer = 0L;
    private transient long 			fetchParticipants_counter = 0L;
    private transient long 			fetchMemberOf_timer = 0L;
    private transient long 			fetchMemberOf_counter = 0L;
    /**
     * Guards the counters above. It is transient, so checkTransientObjects recreates it after
     * deserialization, when field initializers do not run.
     */
    transient       Object             updateLock = new Object();
    /**
     * Cleared by checkTransientObjects before each RPC, so getJAASContext revisits the context
     * once per call.
     */
    private transient boolean 		m_JAASContextChecked = false;
	private transient VWTimerLog	m_timer		= null;
	private transient String		m_id		= null;
	/**
	 * Saved continuation states for fetchUserList, indexed by the slot number handed back to the
	 * caller as the next startRecord. nextAvailOfulIndex is one past the highest slot that may be
	 * in use.
	 */
	private transient ORBFetchUserList[] ofulArray = new ORBFetchUserList[10];
	private transient int nextAvailOfulIndex = 0;
	private transient Locale		 clientLocale = null;
	/**
	 * XLIFF handler for the session's isolated region, created lazily once a client locale is set.
	 */
	private transient VWXLIFFHandler myXliff = null;
	/**
	 * Flags unpacked from the connection point's identity token. Its token bytes go into the
	 * header and into signature generation.
	 */
	private transient IdTypeFlagsHolder m_typeFlags = new IdTypeFlagsHolder();
   	/**
   	 * User name decoded from the identity token. preRPCWork uses it when the user name is empty
   	 * and compares it otherwise.
   	 */
   	private transient String 		m_tokenUserName = null;
   	/**
   	 * Subject from the caller's user context, captured at construction. getJAASContextOnly pushes
   	 * it onto a temporary context.
   	 */
   	private transient Subject m_ucSubject = null;

	/**
	 * Caches participants by domain and name for fetchParticipants.
	 */
	private transient VWParticipantCache TheParticipantCache = new VWParticipantCache();
    
	/**
	 * Class lookups cached on first use by the static helpers.
	 */
	static Class factoryClass;
	static Class perpcOperationsClass;
	
	static {
    	// Order matters in the static block. GetClientName reads G_IDL_VERSION, so GetIDLVersion
    	// must run before it, and LogClientInfo runs last to report all the values.
    	G_USE_NAMESEVICE = GetPrivilegedSystemProperty("filenet.vw.api.usens")!=null;
    	
   	   	GetJaceVersion();
   	   	GetIDLVersion();
   	   	GetClientName();
   	   	GetPERPCMethods();
   	   	GetJVMSystemProperties();

   	   	try {
               // A missing property makes parseLong(null) throw, so the catch applies the default
               // of 5 * 60 * 1000 = 300,000 ms. The sleep setting below falls back to 5,000 ms the
               // same way.
               String sVal = GetPrivilegedSystemProperty("filenet.vw.api.rpc.timeout");
               RPC_TIMEOUT = Long.parseLong(sVal);
            } catch (Throwable t) {
               RPC_TIMEOUT = 5 * 60 * 1000;
            }

           try {
               String sVal = GetPrivilegedSystemProperty("filenet.pe.corba.retry.sleep");
               RPC_CORBA_SLEEP = Integer.parseInt(sVal);
            } catch (Throwable t) {
               RPC_CORBA_SLEEP = 5000; 
            }

    	LogClientInfo();
	}

	/**
	 * Reads the content engine build properties from the classpath next to the Factory class. It
	 * runs inside a privileged block so a security manager does not stop the lookup, and any
	 * failure stores a placeholder version instead.
	 */
	private static void GetJaceVersion() {
		AccessController.doPrivileged( new PrivilegedAction() {
        	public Object run() {
		        InputStream inStream = null;

		        try {
	            	Class clz = (factoryClass==null)?(factoryClass = classForName("com.filenet.api.core.Factory")):factoryClass;
	            	// The leading slash makes the path resolve from the classpath root, not
	            	// relative to the Factory package.
	            	URL jarURL = clz.getResource("/com/filenet/apiimpl/util/FileNetBuild.properties");
	            	Object connectionObj = jarURL.openConnection();
	            	inStream =((URLConnection)connectionObj).getInputStream();
	            	Properties prop = new Properties();
	            	prop.load(inStream);
	            	G_CE_BUILD_VERSION = prop.getProperty("BuildVersion");
		        } catch (Throwable t) {
		            G_CE_BUILD_VERSION = "dap000.xxx";
		        } finally {
	    	        if (inStream != null) {
	        	        try { inStream.close(); } catch(Exception e) { }
	            	}
	        	}
        	return null;
         	}
       	});
    }

   /**
    * Reads a system property with this code's own privileges, so callers without property
    * permission still get the value. Returns null when the property is unset.
    */
   protected final static String GetPrivilegedSystemProperty(final String propName) {
		final String fpropName = propName;
		return (String)AccessController.doPrivileged( new PrivilegedAction() {
        	public Object run() {
            	return System.getProperty(fpropName);
         	}
       	});
    }

   /**
    * Extracts the number from the revision keyword text. The first loop stops at the first digit
    * and the second extends over digits and dots, so this literal yields 1.95.
    */
   private static void GetIDLVersion() {
   		int len = ("$Revision:   1.95  $"==null? 0: "$Revision:   1.95  $".length());
    	int i;
    	for (i = 0; i < len; i++)
    		if (Character.isDigit("$Revision:   1.95  $".charAt(i)))
    			break;
    	int j;
		for (j = i; j < len; j++) {
			if (!Character.isDigit("$Revision:   1.95  $".charAt(j)) && "$Revision:   1.95  $".charAt(j) != '.')
				break;
 			}
		G_IDL_VERSION = "$Revision:   1.95  $".substring(i, j);
    }

    /**
     * Sets G_HOST_ADDRESS to address:hostname and appends it to the IDL version for G_CLIENT_INFO.
     * If the local host cannot be resolved, G_HOST_ADDRESS stays null and the client info ends in
     * ::localhost.
     */
    private static void GetClientName() {
    		AccessController.doPrivileged( new PrivilegedAction() {
        	public Object run() {
			try {
		            InetAddress localHost = InetAddress.getLocalHost();
		            G_HOST_ADDRESS = localHost.getHostAddress() + ":" + localHost.getHostName();
		    		G_CLIENT_INFO = G_IDL_VERSION + ":" + G_HOST_ADDRESS;

			}catch(Exception  e) {
				G_CLIENT_INFO = G_IDL_VERSION + "::" + "localhost";
			}
        	return null;
         	}
       	});
    }
    
    /**
     * Indexes PERPCOperations methods by simple name. Hashtable.put keeps one method per name, so
     * for an overloaded name only the one getMethods listed last would remain.
     */
    private static void GetPERPCMethods() {
    	Class perpcOps = (perpcOperationsClass==null)? (perpcOperationsClass=classForName("filenet.pe.peorb.FileNet_PERPC.PERPCOperations")):perpcOperationsClass;
    	Method [] ms = perpcOps.getMethods();
    	int nMethods = ms==null? 0:ms.length;
    	PERPCMethodsTable = new Hashtable(nMethods);
    	for (int i=0; i<nMethods; i++) {
    		PERPCMethodsTable.put(ms[i].getName(), ms[i]);
    	}
     }


    /**
     * Collects every system property into one text block for finest logging. It also keeps the
     * runtime version and the first library path entry for the shorter log line.
     */
    private static void GetJVMSystemProperties() {
        final String sLibPath = "java.library.path";

    	Properties sysProps = (Properties)AccessController.doPrivileged( new PrivilegedAction() {
        	public Object run() { return System.getProperties(); }
    	});
    		
       	if ( sysProps == null ) return;

       	Enumeration e = sysProps.keys();
    	StringBuffer buf = new StringBuffer();
    	buf.append("System properties\n");
        
    	while ( e.hasMoreElements() )    	    
        {
           String key = (String)e.nextElement();
           buf.append(key).append("=").append(sysProps.get(key)).append("\n");
        }

       	G_JVM_PROPERTIES = buf.toString();
    	G_JVM_VERSION    = sysProps.getProperty("java.runtime.version");
    	
       	G_JVM_LIBRARY_PATH = sysProps.getProperty(sLibPath);
       	if ( G_JVM_LIBRARY_PATH != null )
       	{
       	   // keep only the first component of the library path
     	   String [] paths = G_JVM_LIBRARY_PATH.split(File.pathSeparator);
           // For example, /opt/a:/opt/b with a colon separator keeps /opt/a.
           G_JVM_LIBRARY_PATH = paths[0];
        }
   }    
    
    
    /**
     * Logs host, build and CE version once at class load. At finest, the full property dump
     * replaces the short JVM summary.
     */
    private static void LogClientInfo() {
    	StringBuffer buf = new StringBuffer();
        buf.append(G_HOST_ADDRESS).append(", ");
        buf.append("pui450.084 ").append(", IDL Version:").append(G_IDL_VERSION).append(", CEAPI:").append(G_CE_BUILD_VERSION);
        if (logger.isFinest())
        	buf.append(G_JVM_PROPERTIES);
        else
        	buf.append(" JVM Version:").append(G_JVM_VERSION).append(", path=").append(G_JVM_LIBRARY_PATH);
		logger.finer("PEAPI", "", buf.toString());
    }
	public static String _get_FILE_DATE() { return "$Date:   24 Sep 2008 01:38:40  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   pedev  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.222  $"; }

   /**
    * Creates the session's timer on first use. The location label, naming session id, user and
    * RPC, is built only when the timer log is enabled.
    */
   private void startTiming(String location) {
		if (m_timer == null) {
			m_timer = new VWTimerLog();
			m_timer.setTimerLogName(timerLoggerName);
		}
		if (m_timer.isLoggable())
			m_timer.setLocation("ORB\t" + m_id + ":" + m_username + "\t" + location);
		m_timer.start();
    }

	/**
	 * Needs a prior startTiming on this session, because m_timer is created there.
	 */
	private void stopTiming() {
		m_timer.stop();
	}

	/**
	 * Gives the instance one random id and registers it with SessionTracker once. logoff releases
	 * that reference.
	 */
	private synchronized void getMyUUID() {
		if (m_id == null) {
			m_id = VWUUID.randomUUID().toString();
			SessionTracker.AddRef();
		}
	}

    /**
     * Returns null after the first send and also when building the struct fails. The flag is set
     * only after construction succeeds, so a failed attempt is tried again with the next new
     * header.
     */
    private ClientConfigInfo getClientConfigInfo() {
    	// the client config info is only sent once per session
    	if (clientConfigInfoSent)
    		return null;
    	try {
    		ClientConfigInfo c = new ClientConfigInfo(G_HOST_ADDRESS, "pui450.084 ", G_CE_BUILD_VERSION);
    		clientConfigInfoSent = true;
    		return c;
    	} catch (Throwable t) {
    		return null;
    	}
    }

	/**
	 * Appends count, total seconds and average seconds for one lookup. The average is skipped at
	 * count zero to avoid dividing by zero. Example: 4 calls over 2,000 ms give a total of 2.0 and
	 * an average of 0.5.
	 */
	private String buildStat(StringBuffer buf, String name, long counter, long timer) {
		buf.append("\n").append(name).append("\n").append("  count   = ").append(counter);
		if (counter > 0) {
			buf.append("\n  tot sec = ").append(((double)timer)/1000.0).append("\n  avg sec = ").append(((double)timer)/((double)counter)/1000.0);
		}
		return buf.toString();
	}

	/**
	 * Writes all six lookup statistics, with a timestamp and the given reason, to the timing
	 * logger.
	 */
	private void writeStats(String reason) {
		StringBuffer buf = new StringBuffer();
		buf.append(Calendar.getInstance().getTime()).append("\n******* reason=").append(reason);
		buildStat(buf, "fetchUserList", fetchUserList_counter, fetchUserList_timer);
		buildStat(buf, "fetchSecurityDomains", fetchSecurityDomains_counter, fetchSecurityDomains_timer);
		buildStat(buf, "isMemberOfGroup", isMemberOfGroup_counter, isMemberOfGroup_timer);
		buildStat(buf, "fetchIsGroup", fetchIsGroup_counter, fetchIsGroup_timer);
		buildStat(buf, "fetchParticipants", fetchParticipants_counter, fetchParticipants_timer);
		buildStat(buf, "fetchMemberOf", fetchMemberOf_counter, fetchMemberOf_timer);

		timingLogger.finer(m_className, "Client PE-CE Times", buf.toString());
	}



   	/**
   	 * Runs before each RPC and each subject-run lookup. It rebuilds any state lost to
   	 * deserialization or destroyORB, then refreshes the JAAS context and connection point.
   	 */
   	private void checkTransientObjects(String rpc) throws VWException {		
    	String s = "checkTransientObjects:" + rpc;

    	m_JAASContextChecked = false;

    	// other checks........
    	if (m_orbSvc == null || m_peSvc==null) establishORBSession(true);
    	if (updateLock == null)
    		updateLock = new Object();
    	if ( TheParticipantCache == null )
    	   TheParticipantCache = new VWParticipantCache();

    	getJAASContext(rpc);	// this call gets the JAAS context and the connection point always
    }
    
    /**
     * Brings up the connection in a fixed order. The JAAS context and connection point come first
     * because the router info is built from the connection point, then the ORB helper, then the
     * PERPC stub, then an optional ping.
     */
    private void establishORBSession(boolean pingIt) throws VWException {
    	String m_method = "establishORBSession";

        try {    	
    		getJAASContext("establishORBSession");  // this sets connection point also
    		m_className = "ORBSession:" + m_id + "," + m_connectionPoint;
            // start from scratch by zapping our rpcHeaderHolder.
            m_rpcHeaderHolder = null;
            
            // Existing router info and ORB helper are kept, so a reconnect reuses them and only
            // missing pieces are created.
            if (m_orbRouterInfo == null)
    			m_orbRouterInfo = new ORBRouterInfo(m_connectionPoint.Name, m_connectionPoint.DNSName, m_connectionPoint.BrokerPort, m_connectionPoint.IsolatedRegionNumber);
    		if (m_orbSvc == null)
    			m_orbSvc = new ORBServiceHelper(m_orbRouterInfo, G_USE_NAMESEVICE);
            getPERPCService();

            if (pingIt) ping();
    		
        } catch (VWException vwEx) {
        	throw vwEx;
        } catch (Throwable e) {
        	logger.throwing(m_className, "establishORBSession", e);
        	throw new VWException(e);
    	}     
    }

    /**
     * Installs a fresh UserContext carrying the captured subject while the JAAS context is
     * resolved. The finally block restores the caller's context, so the thread is left as it was.
     */
    private JAASContext getJAASContextOnly(String rpc) throws VWException {

    	VWTimerLog timer = null;
    	if (Logger.getLogger(timerLoggerName).isFinest())
    		timer = new VWTimerLog("ORB\t" + m_id + ":" + m_username + "\tgetJAASContextOnly:" + rpc, timerLoggerName);
    	UserContext old = UserContext.get();
        try {
            if (m_ucSubject != null)
            {
                UserContext uc = new UserContext();
                UserContext.set(uc);
                uc.pushSubject(m_ucSubject);
            }
	    	return JAASContext.getJAASContext(m_bNeedToLogonViaJAAS, m_username, m_pw, m_cempUri, rpc);
	    } finally {
            UserContext.set(old);
	    	if (timer != null)
	    		timer.stop();
	    }
    }
    
    private void getJAASContext(String rpc) throws VWException {
    	// this call gets you both the JAAS context and the connection point.

	    if (m_JAASContextChecked == false || m_myJAASContext == null) {
			// A missing context is simply fetched. An existing one is re-fetched and compared only
			// when the session relies on the caller's subject. A changed identity forces the
			// connection point to be read again for that identity.
			if (m_myJAASContext == null) {
				m_myJAASContext = getJAASContextOnly(rpc);
			} else if (m_bNeedToLogonViaJAAS == false) {
				// just check to see if what's there is still good... we don't want to be
				// making this call all the time....
				JAASContext nowJAASContext = getJAASContextOnly(rpc);
				if (!nowJAASContext.equals(m_myJAASContext)) {
					m_myJAASContext = nowJAASContext;
					m_connectionPoint = null; // ...so we can force the connection point to be reread.
				}
			}
			m_JAASContextChecked = true;

    	}
    	// This runs even when the context is unchanged, so clearing m_connectionPoint anywhere,
    	// such as on a token timeout or identity change, is enough to reload it here.
    	if (m_connectionPoint == null)
    		getConnectionPoint(m_origUrl);
    }
    /**
     * Errors while tearing down are ignored. Both references are nulled so checkTransientObjects
     * rebuilds them on the next RPC.
     */
    private void destroyORB() {
    	try {
	    	if (m_orbSvc != null) {
	    		m_orbSvc.destroyORB();
	    	}
    	} catch (Throwable t) {
    		// nothing to do
    	}
    	 m_orbSvc = null;
    	 m_peSvc = null;
    }

    /**
     * Wraps any failure to get the stub in a broker-connection error that names the router info
     * and keeps the original as its cause.
     */
    private void getPERPCService() throws VWException {
    	try {
    		m_peSvc = m_orbSvc.getPERPC();
    	} catch ( Throwable t) {
    		VWException vwe = new VWException("orb.session.FailedToConnectToVWORBBroker", "Failed to connect to vworbbroker on {0}.  Check server connection.",
			m_orbRouterInfo.toString());
    		vwe.setCause(t);
    		throw vwe;
    	}
    }
    
    /**
     * Resolves the connection point from the bootstrap URL, then unpacks its identity token into
     * m_typeFlags and the token user name that preRPCWork uses.
     */
    private void getConnectionPoint(String url) throws VWException {    	
    	String m_method = "getConnectionPoint:" + url;

		VWTimerLog timer = null;
		if (Logger.getLogger(timerLoggerName).isFinest())
			timer = new VWTimerLog("ORB\t" + m_id + ":" + m_username + "\tgetConnectionPoint", timerLoggerName);

    	try {
			Object paramUserName = m_username;
    		// When a JAAS context exists, it is passed instead of the user name so the lookup runs
    		// under that identity.
    		if (m_myJAASContext != null)
				paramUserName = m_myJAASContext;
    		m_connectionPoint = ConnectionPoints.GetConnectionPointFromBootstrapURI(url, paramUserName, m_pw);
    		if (m_connectionPoint == null) {
                if (exceptionLogger.isFinest())
                    exceptionLogger.severe(m_className, m_method, "Failed to retrieve connection point for " + url);
				VWException vwex = new VWException("orb.session.nullConnectionPoint", "Null Connection Point!");
				logger.throwing(m_className, m_method, vwex);
    			throw vwex;
    		}
            m_cpName = m_connectionPoint.Name;

    		try 
    		{
    			// A missing token is only logged here. preRPCWork then sends an empty token.
    			if (m_connectionPoint.IdentityToken == null) {
                    if (exceptionLogger.isFinest())
                        exceptionLogger.severe(m_className, m_method, "Connection Point has no identity Token?.");
    		    }
    			if (m_typeFlags == null) m_typeFlags = new IdTypeFlagsHolder();
                IdTypeFlags.extract(m_connectionPoint.IdentityToken,m_typeFlags);
                // If the name fails to decode, m_tokenUserName keeps its previous value.
                if (m_typeFlags.name != null) {
                    try {
                        m_tokenUserName = UTF8Helper.decodeString(m_typeFlags.name);
                    } catch (Exception e) {
                    }
                }
	    		// Lets the JAAS context check the token's short name. A VWException from this
	    		// block propagates unchanged, and other exceptions are wrapped.
	    		if (m_myJAASContext != null && m_typeFlags != null && m_tokenUserName != null) {
	                m_myJAASContext.checkShortName(m_tokenUserName);
	    		}
    		}
    		catch(Exception vwex)
    		{
    			logger.throwing(m_className, m_method, vwex);
    			if(vwex instanceof VWException)
    			{
    				throw (VWException)vwex;
    			}
    			else
    			{
    				throw new VWException(vwex);
    			}
    		}
    		    			
    	} catch( MalformedURLException e) {
    		// The error message names the stored bootstrap URL.
    		throw new VWException("orb.session.invalidUrl", "{0} is invalid. ", m_origUrl);
    	} finally {
    		if (timer != null)
	    		timer.stop();
    	}
    }
    
    /**
     * Describes the current header for security diagnostics. It dereferences m_rpcHeaderHolder, so
     * that must be non-null, and signedOK only reports whether a signature is present.
     */
    private String traceRPCHeader() {
    	StringBuffer buf = new StringBuffer();
    	RPCHeader hdr = m_rpcHeaderHolder.value;
    	buf.append("\ntokenUserName=").append(m_tokenUserName);
    	if (hdr == null) 
    		buf.append("\nNULL RPCHeader");
    	else {
    		buf.append("\nRPCHeader:");
    		buf.append("username=").append(hdr.userName).append(", rpcTimeStamp=").append(hdr.rpcTimeStamp);
    		buf.append(", adj=").append(hdr.adj).append(", lgTimeStamp=").append(hdr.lgTimeStamp);
    		buf.append(", wsTimeStamp=").append(hdr.wsTimeStamp).append(", regionId").append(hdr.regionId);
    		buf.append(", signedOK?").append(hdr.syncVersion==null?"NO":"YES");
    	}
    	return buf.toString();
    }

	/**
	 * Builds a session that runs as the caller's current user context subject. No credentials are
	 * stored, so the JAAS context decides the user. The session connects and pings before the
	 * constructor returns.
	 */
	public ORBSession(String url) throws VWException {
		super();
		getMyUUID();

    		m_origUrl = url;
        	// An empty or blank URL is rejected before anything is contacted.
        	if (StringEmpty(url))
                throw new VWException("orb.session.missingConnectionPoint", "Missing connection point information.");
        	m_cempUri = ConnectionPoints.GetCEURI(url);
            m_ucSubject = JAASContext.getCurrentUserContextSubject();
        	establishORBSession(true);
    	
    }


	/**
	 * Leaves the session unconnected. checkTransientObjects sets up the ORB and connection point
	 * on the first RPC.
	 */
	public ORBSession() {
		super();
		getMyUUID();
        m_ucSubject = JAASContext.getCurrentUserContextSubject();
	}

    /**
     * Treats the user name argument as a possible packed token. If VWTokenHelper accepts it, the
     * token's name and password replace the stored credentials and true is returned. Any exception
     * means a plain user name and leaves the fields untouched.
     */
    private boolean isAToken(String token)
    {
        String m_method = "isAToken";

        if (tokenLogger.isFinest())
            tokenLogger.finest(m_className, "isAToken", "checking credentials for a token");
            
        boolean res = false;
        try
        {
            VWTokenHelper tk = VWTokenHelper.GetToken(token);
            m_username = tk.getName();
            m_pw = tk.getPw();                
            if (tokenLogger.isFinest())
                tokenLogger.finest(m_className, "isAToken", m_username);
            res = true;
        }
        catch(Exception e)
        {
            // not a token.. ignore...
        }
        return res;
    }
	
	/**
	 * Builds a session from explicit credentials or a token. A null realm becomes empty, and when
	 * no user name results, the caller's current subject is used as in the one-argument
	 * constructor.
	 */
	public ORBSession(String url, String username, String pw, String realm) throws VWException {
		super();
		getMyUUID();
		if (StringEmpty(url))
			throw new VWException("orb.session.missingConnectionPoint", "Missing connection point information.");
        m_cempUri = ConnectionPoints.GetCEURI(url);
        
        // For a token, isAToken has already filled m_username and m_pw, so only a plain name is
        // copied here.
        if (isAToken(username) == false)
        {
            m_username = username;
            m_pw       = pw;
        }
        
	    m_origUrl = url;
	    m_realm = realm;
        if (m_realm==null) m_realm = "";
	    	 		     
	    // get jaas subject if username/password are null
	    m_bNeedToLogonViaJAAS = m_username != null;
	    	    
        if ( !m_bNeedToLogonViaJAAS ) m_ucSubject = JAASContext.getCurrentUserContextSubject();
        
		establishORBSession(true);
		
    }

    private static boolean StringEmpty(String s) {
    	return (s == null || s.trim().length() == 0);
    }

    /**
     * Prepares the RPC header (user, realm, token, timestamp in seconds, signature) for the given RPC.
     */
    private void preRPCWork(String rpc) throws VWException {
        // Syncs the user with the JAAS context, attaches the identity token, creates or updates
        // the header, and signs it last, because the signature is computed from the finished
        // header and the token flags.
        String m_method = "preRPCWork:" + rpc;
    	
    	boolean reset = false;
    	
	    // The JAAS user replaces the stored one when the stored name is null or differs ignoring
	    // case. reset then makes an existing header take on the new identity.
	    String JAASusername = m_myJAASContext.getUserName();
		m_realm = m_myJAASContext.getDomain();
    	if (m_username == null)
		{
			reset = true;
			m_username = JAASusername;
		}
		else if (!StringEmpty(JAASusername) && !JAASusername.toUpperCase().equals(m_username.toUpperCase()))
		{
			reset = true;
			m_username = JAASusername;
		}
		if (m_realm==null) m_realm = "";
	    	    	
    	if (StringEmpty(m_username)) throw new VWException("orb.session.missingUserName", "Missing user name.");
 

	    // Whole seconds since the epoch, as an int. For example, 5,000,123 ms becomes 5,000.
	    int rpcTimeStamp =  (int)(new Date().getTime()/1000);
	    	    
	    byte [] peToken = null;
	    String userName = m_username;
	    
	    // With a token, its bytes are sent, and an empty user name is replaced by the token's
	    // user. A name that differs from the token user is only logged. Without a token, an empty
	    // byte array is sent.
	    if ( m_typeFlags != null && m_typeFlags.token != null )
	    {
	        peToken = m_typeFlags.token; 
	        if ( userName == null || (userName.length() == 0 && m_tokenUserName != null ))
	        {
	           try
	           {
	               userName = m_tokenUserName;
	               m_username = userName;
	           }
	           catch(Exception e)
	           {
	            // if the name is bogus, we want to let the server decide what's wrong with it.....
	           
	           }
	        }
	        else if ( !userName.equalsIgnoreCase(m_tokenUserName) && exceptionLogger.isFinest() )
	                exceptionLogger.severe(m_className, m_method, "token=" + m_tokenUserName + ", username=" + userName + " mismatched");
	    }
	    else
	    {
	       if ( exceptionLogger.isFinest() )
	                exceptionLogger.severe(m_className, m_method, "Sending empty TOKEN!");
	       peToken = new byte[0];
	    }
	    
		// A new header carries the client string (client info plus session id), user, realm,
		// router region, timestamp and token, with its remaining numeric fields at zero. The
		// config slot holds client info in the first header of the session and a false flag
		// afterwards.
		if (m_rpcHeaderHolder == null) {
			PEConfig c = new PEConfig();
			// on the first call, send the client config info if it is available
			ClientConfigInfo u = getClientConfigInfo();	
			if (u != null)
				c.u(u);
			else
				c.n(false);
				
   			String client = ORBSession.G_CLIENT_INFO + ":" + m_id;
			
	    	m_rpcHeaderHolder = new RPCHeaderHolder(new RPCHeader(client, userName, 0, 
    			m_realm, 0, 0, m_orbRouterInfo.region, c, rpcTimeStamp, null, peToken, 0));

    	} else {
    		// Later calls reset the config slot to the false flag, replacing whatever the server
    		// wrote there last time. On reset, realm, user, userId, lgTimeStamp, timestamp and
    		// token are rewritten so the new identity starts fresh.
    		m_rpcHeaderHolder.value.cVal.n(false);
    		if (reset) {
	    		if (logger.isFinest())
	    			logger.finest(m_className, m_method, "Resetting value to " + m_username + ", " + m_realm);
	    		RPCHeader hdr = m_rpcHeaderHolder.value;
	    		hdr.realm = m_realm;
	    		hdr.userName = userName;
	    		hdr.userId = 0;
	    		hdr.lgTimeStamp = 0;
	    		hdr.rpcTimeStamp = rpcTimeStamp;
	    		hdr.syncVersion = null;
	    		hdr.typeFlags = peToken;
	    	}

	    	m_rpcHeaderHolder.value.rpcTimeStamp = rpcTimeStamp;
		}

		// If no signature can be produced, an empty byte array is sent instead of null.
		m_rpcHeaderHolder.value.syncVersion = SyncVersion.generate(rpc, m_rpcHeaderHolder.value, m_typeFlags);
		if (m_rpcHeaderHolder.value.syncVersion == null) {
			m_rpcHeaderHolder.value.syncVersion = new byte [0];
            if (exceptionLogger.isFinest())
                exceptionLogger.severe(m_className, m_method, "Sending Empty Signature!");
		}
    }
    
    /**
     * Reads the config slot the server returned in the header. Discriminator 0 carries a flag
     * that, when true, drops the cached config. Discriminator 1 carries a config block that is
     * merged into m_configResult. Exceptions are only logged, so header handling never fails an
     * RPC that already succeeded.
     */
    private void postRPCWork(String rpc) {
        String m_method = "postRPCWork:" + rpc;
		try {
    		switch (m_rpcHeaderHolder.value.cVal.discriminator()) {
    		case 0:
    			boolean reset = m_rpcHeaderHolder.value.cVal.n();
    			// the config info only gets wiped out if you're supposed to clear the cache...
    			if (reset)
    				m_configResult = null;
                break;
    		case 1:
    			m_rpcConfigHdrResult = m_rpcHeaderHolder.value.cVal.c();
	    		if (m_configResult==null)
	    			m_configResult = new VWConfigResult();
	    		m_configResult = ORBUtility.updateConfigResultFromConfigHdrResult(m_configResult , m_rpcConfigHdrResult);
	    		// The server's stamp is in seconds, and times 1000 gives milliseconds: 1,700
	    		// becomes 1,700,000.
	    		m_configResult.setWsTimeStamp(m_rpcHeaderHolder.value.wsTimeStamp * 1000L);
	    		// stop asking for config info on the following calls
    			m_rpcHeaderHolder.value.cVal.n(false);
                break;
            default:
                break;
    		}
    	} catch (Exception e) {
    		logger.throwing(m_className, m_method, e);
    	}
    }
    
    /**
     * Runs one named PERPC operation through reflection, with retries. params holds the IDL
     * arguments without the header, and the header holder is placed first on every attempt, so {a,
     * b} is invoked as {header, a, b}. It is synchronized because the header and JAAS state are
     * shared by all calls on the session.
     */
    private synchronized Object executeRPC(String rpcName, Object[] params) throws VWException  {
    	Object res = null;
    	String m_method = "executeRPC:" + rpcName;
    	boolean firstTime = true;
    	
        startTiming(rpcName);

    	try {

    		// let's see if user wants a callStack for this method
    		if ( callStackLogger.isFinest() )
    		{
    		    // A logger parameter keyed by the RPC name turns the stack dump on. The value 0,
    		    // or no value, leaves it off.
    		    String sEnable = callStackLogger.getParameterValue(rpcName);
    		    boolean enable = false;
    		    if ( sEnable != null )
    		       enable = sEnable.equals("0") ? false: true;
    		    if ( enable )
    		    {
    		  	    Exception e = new Exception("CALL STACK for " + rpcName);
    		  	    callStackLogger.throwing(m_className, m_method, e);
    		    }
    		}
    		
    		Method m = (Method)PERPCMethodsTable.get(rpcName);
    		// An unknown name fails at once, without contacting the server.
    		if (m == null) throw new VWException("orb.session.invalidRPC", "Invalid RPC={0}.", rpcName);

    		int nParams = params==null? 0:params.length;
    		Object[] newParams = new Object[nParams+1];
    		for (int i=0; i<nParams; i++) {
    			newParams[i+1] = params[i];
    		}
    		
    		if (inParamLogger.isFinest())
				inParamLogger.logObject(m_className, m_method, "INPUT", newParams);

			// The retry budget is RPC_TIMEOUT milliseconds. Each pass re-checks transient state
			// and rebuilds the header, because the failure handling below may have cleared either
			// one.
			RetryManager retry = new RetryManager(RPC_TIMEOUT);
    	
    		do {
	        	try {
		    		checkTransientObjects(rpcName);
					preRPCWork(rpcName);	
					newParams[0] = m_rpcHeaderHolder;
		        	long startTime = 0L;
					
					// When the ORB is shared, calls through it are serialized on the ORB object,
					// and the lock covers only the invoke and its timing log.
					if (ORBServiceHelper.GUARD_SHARED_ORB) {
						
						synchronized(m_orbSvc.m_orb) {
							if ( rpcLogger.isFinest() ) {
				    		    startTime = System.currentTimeMillis();
				    		    rpcLogger.finest(m_className, m_method, "[Serialize] Calling " + rpcName);
				    		}
							res = m.invoke(m_peSvc, newParams);
				    		if ( rpcLogger.isFinest() ) {
				    		    long endTime = System.currentTimeMillis();
				    		    rpcLogger.finest(m_className, m_method, "[Serialize] Done Calling " 
				                    + rpcName + " took " 
				                +   (endTime-startTime) + "ms" );
				    		}
						}
					} else {
						if ( rpcLogger.isFinest() ) {
			    		    startTime = System.currentTimeMillis();
			    		    rpcLogger.finest(m_className, m_method, "Calling " + rpcName);
			    		}
						res = m.invoke(m_peSvc, newParams);
			    		if ( rpcLogger.isFinest() ) {
			    		    long endTime = System.currentTimeMillis();
			    		    rpcLogger.finest(m_className, m_method, "Done Calling " 
			                    + rpcName + " took " 
			                +   (endTime-startTime) + "ms" );
			    		}
					}

		        	if (outParamLogger.isFinest())
						outParamLogger.logObject(m_className, m_method, "OUTPUT", res);

					// Header post-processing runs only after a successful invoke, before the retry
					// manager is stopped.
					postRPCWork(rpcName);
					retry.stop();
	            } catch (VWException vwex) {
	    			// VWExceptions raised while preparing the call, such as a missing user name,
	    			// are not retried.
	    			throw vwex;		// VWException belongs in the throws list
		        } catch (Throwable e) {
		        	// Reflection wraps the server's exception, so the real cause is extracted
		        	// first. A server exception is recorded as the cause to throw if retries run
		        	// out.
		        	Throwable cause = VWException.getRealCause(e);
					if (cause instanceof filenet.pe.peorb.FileNet_PERPC.VWException) {
						filenet.pe.peorb.FileNet_PERPC.VWException serverEx = (filenet.pe.peorb.FileNet_PERPC.VWException)cause;
						int errTuple = serverEx.errorTuple;
						retry.setCauseObj(ORBUtility.mapServerException(serverEx));
						if (exceptionLogger.isFinest())
							exceptionLogger.severe(m_className, m_method, "Received PERPC Server Exception:" + errTuple + ", txt=" + serverEx.errorTxt);
						switch (errTuple) {
							// On the first token timeout in this call, the header, JAAS context,
							// connection point and token are dropped so the next pass fetches a
							// new token, and expiredIn(10000L) limits the remaining retries. A
							// second token timeout in the same call is thrown.
							case ErrorTuples.TOKEN_TIMEOUT: {
								if (logger.isFinest())
									logger.finest(m_className, m_method, "TOKEN Timeout");
								if (firstTime) {
									// drop the cached session state so the next attempt starts over
									m_rpcHeaderHolder = null; 
									m_myJAASContext = null;
									m_connectionPoint = null;
									m_typeFlags.token = null;
									retry.expiredIn(10000L);
									firstTime = false;					
								} else {
									throw ORBUtility.mapServerException(serverEx);
								}
							}
								break;
							// This tuple means the operation has no result, so null is returned at
							// once. The finally block still stops the timer.
							case ErrorTuples.NULL_VALUE_RETURNED:
								if (logger.isFinest())
									logger.finest(m_className, m_method, "NULL return expected..");
								return null;
							// Security failures are not retried. adj is zeroed in the kept header
							// before the mapped exception is thrown.
							case ErrorTuples.SECURITY:
								if (logger.isFinest())
									logger.finest(m_className, m_method, "SECURITY??:" + traceRPCHeader());
								m_rpcHeaderHolder.value.adj = 0;
								throw ORBUtility.mapServerException(serverEx);
							// The server refused the operation for now, so the loop waits one
							// second and tries again.
							case ErrorTuples.OPERATION_NOT_ALLOWED:
								if (logger.isFinest()) {
									logger.finest(m_className, m_method, "Operation Not Allowed at this time.  Try again");
								}
								    //after waiting for some time try again.
								retry.sleep(1000);
								break;
							// Dropping the header makes the next pass build a new one. Because
							// client config info is sent only once per session, the new header
							// carries just the false flag.
							case ErrorTuples.SESSION_TIMEOUT: {
								if (logger.isFinest()) {
									logger.finest(m_className, m_method, "Timeout. Try to recover the session.");
								}									    
								m_rpcHeaderHolder = null;							
								break;		
							}
							default:
								throw ORBUtility.mapServerException(serverEx);
						}
					} else { // ...this else is for 	if (cause instanceof filenet.pe.peorb.FileNet_PERPC.VWException)...
						if (exceptionLogger.isFinest())
							exceptionLogger.throwing(m_className, m_method, cause);
						
						// COMPLETED_MAYBE means the server may already have run the call, so a
						// timeout exception is thrown instead of repeating it. transfer relies on
						// this type to report work still in progress.
						if (	   cause instanceof NO_RESPONSE 
								|| cause instanceof TRANSIENT
								|| cause instanceof COMM_FAILURE
								) 
						{
							SystemException exx = (SystemException)cause;
							CompletionStatus c = exx.completed;
							if (c != null && c.equals(CompletionStatus.COMPLETED_MAYBE)) {
								VWException vwexx = new VWORBTimeoutException();
								vwexx.setCause(cause);
								throw vwexx;
							}
						}
						// Other CORBA errors are retried only when the helper marks them
						// retryable. The retry waits RPC_CORBA_SLEEP and then pings, and ping has
						// its own retry loop.
						if (cause instanceof SystemException) {
							CORBAExceptionHelper helper = CORBAExceptionHelper.DescribeCORBAException((SystemException)cause);
							VWException vwex = new VWException("orb.session.CORBAException", "{0}.  Check PE server.  Too busy.", helper.toString());
			        		vwex.setCause(cause);
				    		retry.setCauseObj(vwex);
							if (!helper.getRetryable())
								throw vwex;
							if (exceptionLogger.isFinest()) {
								synchronized(G_ORB_RETRY_COUNT_SYNC) {
									G_ORB_RETRY_COUNT++;
									exceptionLogger.finest(m_className, m_method, "CORBA System Exception retry = " + G_ORB_RETRY_COUNT);
								}
							}
							retry.sleep(RPC_CORBA_SLEEP);
							ping();
						} else if (cause instanceof ConnectException) {
							VWException vwex = new VWException(cause);
				    		retry.setCauseObj(vwex);
                            ping();
				    		if (exceptionLogger.isFinest()) {
								synchronized(G_CONNECT_RETRY_COUNT_SYNC) {
									G_CONNECT_RETRY_COUNT++;
									exceptionLogger.finest(m_className, m_method, "Connection Exception retry = " + G_CONNECT_RETRY_COUNT);
								}
							}
							retry.sleep(RPC_CORBA_SLEEP);
						} else {
							throw new VWException(cause);
						}
					} // ...end else (exception but not VWException)
		        } // ...end catch (Throwable)
    		} while (retry.again());
			// Leaving the loop without success means retries ran out, so the last recorded cause
			// is thrown.
			if (!retry.getStatus() && retry.getCauseObj() != null)
				throw (VWException)retry.getCauseObj();
 
            // At finest, a null result from an operation with a return type is logged as
            // unexpected but still returned.
            if ( exceptionLogger.isFinest() && res == null )
                if ( m.getReturnType() != Void.TYPE )
                   exceptionLogger.severe(m_className, m_method, "Unexpected NULL return value!!!");
    		
    		return res;
        } finally {
        	stopTiming();
        }
    }

    /**
     * Writes stats only at finer, not finest. It then tears down the ORB, forgets the JAAS context
     * and releases the SessionTracker reference taken in getMyUUID. A later RPC would rebuild the
     * ORB through checkTransientObjects.
     */
    public void logoff() throws VWException {
		String m_method = "logoff";

    	if (timingLogger.isLoggable(Level.FINER) && !timingLogger.isLoggable(Level.FINEST))
			writeStats("logoff");
		destroyORB();
		if (logger.isFinest())
			logger.finest(m_className, "logoff", "zapped myJAASContext");
			
		m_myJAASContext = null;
		SessionTracker.Release();
    }

    /**
     * Sends a liveness RPC tagged with the user and client string, with no header or JAAS work. On
     * a retryable CORBA error it sleeps and drops the stub so the next pass gets a new one. Any
     * other error is wrapped and thrown at once.
     */
    public synchronized void ping() throws VWException{
    	RetryManager retry = new RetryManager(RPC_TIMEOUT);
    	
    	do {
    		try {
    			if (m_peSvc==null)
    				getPERPCService();
	    		m_peSvc.orb_rpc_ping(m_username + "," + G_CLIENT_INFO);
				retry.stop();
	    	} catch (Exception ex) {
	    		if (exceptionLogger.isFinest())
					exceptionLogger.throwing(m_className, "ping", ex);
		        if (ex instanceof SystemException) {
		        	CORBAExceptionHelper helper = CORBAExceptionHelper.DescribeCORBAException((SystemException)ex);
		        	VWException vwex = new VWException("orb.session.CORBAException", "{0}.  Check PE server.  Too busy.", helper.toString());
		        	vwex.setCause(ex);
		        	retry.setCauseObj(vwex);
					if (!helper.getRetryable()) {
						throw vwex;
					}
					retry.sleep(RPC_CORBA_SLEEP);
					m_peSvc = null; //force a new PEService on the next attempt
				} else {
		        	throw new VWException(ex);
				}
			}
		} while (retry.again());
    	// A cause recorded by an earlier failed attempt is thrown only when no attempt succeeded.
    	if (!retry.getStatus() && retry.getCauseObj() != null) throw (VWException)retry.getCauseObj();
    }

    /**
     * Returns -1 when no router info exists yet.
     */
    public int getIsolatedRegion() {
		if (m_orbRouterInfo != null)
			return m_orbRouterInfo.region;
		else
			return -1;
    }

    /**
     * Takes the user name from the JAAS context on first request when none was given.
     */
    public String getUserName() throws VWException {
    	String m_method = "getUserName";
		if (m_username == null || m_username.equals("")) {
			getJAASContext("getUserName");
			m_username = m_myJAASContext.getUserName();
		}

		if (logger.isFinest())
			logger.finest(m_className, "getUserName", m_username);
		return m_username;
   }

    /**
     * Returns ERROR instead of throwing, both on failure and when no connection point is set.
     */
    public String getServiceDestination() {
        try
        {
	    	checkTransientObjects("getServiceDestination");
		
	    	if (m_connectionPoint==null)
	    		return "ERROR";
	    	else
	    		return m_connectionPoint.toString();
        }
        catch(Exception e)
        {
            return "ERROR";
        }
    }

    /**
     * Fixed answers for this session type: security type 1, and names compared without case.
     */
    public int getSecurityType() {
    	return 1;
    }

    public boolean isSecurityCaseSensitive() {
    	return false;
    }

    /**
     * The user id comes back in the header, which is an inout holder. A cheap RPC is made first
     * when no header exists, and VWNoOnlineClassesException follows if there is still none.
     */
    public long getSecurityId() throws VWException {
    	if (m_rpcHeaderHolder==null || m_rpcHeaderHolder.value == null) {
    		executeRPC("orb_rpc_getCurrentVersion", null);	// want to set the ID
    	}
    	if (m_rpcHeaderHolder == null)throw new VWNoOnlineClassesException();

    	return m_rpcHeaderHolder.value.userId;
    }

    public IPECommands getIPECommandsForDest(String dest) throws VWException {
		// Every destination is served by this same session.
		return this;
    }

    /**
     * Packs the credentials, CE URI and connection point name into a token string.
     * checkTransientObjects runs first so the connection point is set.
     */
    public String getToken() throws VWException {

		checkTransientObjects("getToken");	// this gets the connection point always

		return VWTokenHelper.GetToken(m_username, m_pw, m_cempUri, m_connectionPoint.Name);
    }

	public String getServerName() throws VWException {
		// The server name comes from the config block returned in a header, so a cheap RPC is made
		// when none has arrived yet.
		if (m_rpcConfigHdrResult==null) {
			executeRPC("orb_rpc_getCurrentVersion", null);	// want to get config.
		}
		if (m_rpcConfigHdrResult==null) throw new VWNoOnlineClassesException();
			return m_rpcConfigHdrResult.NCHServerName;
	}

	public String getDefaultDomain() throws VWException {
		return "";
	}
    
    //ADMIN API
	public VWCreateLiveWOResult[] createLiveWorkObject(String[] fieldNames, Object[] fieldValues, String workflowIdentifier, int numberToCreate) throws VWException {
	
    	// Builds IDL fields from the arguments, runs the create RPC, and turns each CreateResult
    	// into a VWCreateLiveWOResult.
    	String m_method = "createLiveWorkObject:" + workflowIdentifier;
    	inParamLogger.logObject(m_className, m_method, "FIELD NAMES", fieldNames);
    	inParamLogger.logObject(m_className, m_method, "FIELD VALUES", fieldValues);

        Field [] fields = null;
		int i=0;
    	    
    	// When numberToCreate equals 92626 and the identifier has ~ at index 0 and ~~ at indexes 2
    	// and 3, both arrays are sent as field values and one object is created. Names become Fa0,
    	// Fa1 and so on, and values continue the same counter, so two names and three values give
    	// Fa0, Fa1, Fb2, Fb3, Fb4. An identifier starting with ~ but shorter than four characters
    	// makes substring throw.
    	if (92626 == numberToCreate 
    		&& workflowIdentifier.startsWith("~") 
    		&& workflowIdentifier.substring(2, 4).equals("~~")) 
    	{	// start new live workflow with previous fields
    		numberToCreate = 1;
    		int nFields = fieldNames.length + fieldValues.length;
    		fields = new Field [nFields];
    		
    		for (i=0; i<fieldNames.length; i++) {
    			int fieldType = VWFieldType.getVWFieldType(fieldNames[i]);
    			FValue val = ORBUtility.ObjectToFValue(fieldType, fieldNames[i]);
    			fields[i] = new Field("Fa"+String.valueOf(i), val, fieldType, false, false, 3, true, new boolean [0], "");
    		}
    		for (int j=0; j<fieldValues.length; j++) {
    			int fieldType = VWFieldType.getVWFieldType(fieldValues[j]);
    			FValue val = ORBUtility.ObjectToFValue(fieldType, fieldValues[j]);
    			fields[i] = new Field("Fb"+String.valueOf(i), val, fieldType, false, false, 3, true, new boolean [0], "");
    			i++;
    		}
    	} else {
	    	// Normal path: names and values must pair up and names must be non-null. Each value's
	    	// type is detected, the value is converted for its field and flagged as array or not.
	    	// If either array is null, no fields are sent.
	    	if (fieldNames != null && fieldValues != null) {
	        	if (fieldNames.length != fieldValues.length)
	        		throw new VWException("vw.api.SNumberofFieldNamesNotEqualNumberofFieldValues", "Number of field name must equal the number of field values.");
				fields = new Field [fieldNames.length];
				for (i=0; i<fieldNames.length; i++) {
	        		if (fieldNames[i] == null) 
	        			throw new VWException("vw.api.SFieldNameIsNull", "Field name is null: element={0}", new Integer(i));
					FValue val;
					boolean isArray = false;
					if (fieldValues[i] != null)
						isArray = fieldValues[i].getClass().isArray();
	    			int fieldType = VWFieldType.getVWFieldType(fieldValues[i]);
	    			Object fieldValue = VWFieldUtility.convertFieldValue(fieldValues[i], fieldType, fieldNames[i], isArray);
	    			val = ORBUtility.ObjectToFValue(fieldType, fieldValue);
	    			fields[i] = new Field(fieldNames[i], val, fieldType, false, isArray, 3, true, new boolean [0], "");
	      		}
	    	}
    	}
    	
		    	
    	CreateResult [] res = null;
    	VWCreateLiveWOResult [] vwRes = null;
    	// The RPC needs an array, so no fields means an empty one.
    	if (fields == null)
    		fields = new Field [0];
    	
    	try {
    		res = (CreateResult [])executeRPC("orb_rpc_createLiveWorkObject", new Object[] {
	    			workflowIdentifier, fields, new Integer(numberToCreate)});
    		if (res == null)
    			return null;
		} catch (Exception e) {
        	if (logger.isFinest())
        		logger.throwing(m_className, m_method, e);
        	throw new VWException(e);
		}
		
		int resSize = res.length;
		vwRes = new VWCreateLiveWOResult[resSize];
		
		// An error on the first result fails the whole call, and an error containing the shown
		// code becomes a duplicate-object server exception. Errors on later results are kept as
		// entries with no roster name or object number.
		for(i = 0; i < resSize; i++){
			if(res[i].error != null && res[i].error.length() >= 1) {
				if(i == 0 && res[i].error != null && res[i].error.contains("d5420003")) {
					throw new VWServerException("vw.api.createLiveWorkObject.DuplicatWOB", "{0}", new Long(ErrorTuples.WOB_ALREADY_EXISTS), res[i].error);
				}
				if (i == 0)
					throw new VWException("vw.api.createLiveWorkObject", "{0}", res[i].error);
				vwRes[i] = VWClassFactory.createVWCreateLiveWOResult(null, null, res[i].error, 0L, 234L);
			}
			else {
				vwRes[i] = VWClassFactory.createVWCreateLiveWOResult(res[i].rosterName, res[i].wobNum, null, 0L, 234L);
			}
		}		
        return vwRes;
	}

	/**
	 * The wrappers from here on box their arguments in RPC order and cast the reply to the
	 * operation's return type, so a null reply comes back as null.
	 */
	public Boolean checkVWVersion(String VWVersion) throws VWException {    	
		return (Boolean)executeRPC("orb_rpc_checkVWVersion", new Object []
		                          {VWVersion});
	}

	public Boolean deleteInjectSession(String rosterName, String sessionName) throws VWException {    	
		return (Boolean)executeRPC("orb_rpc_deleteInjectSession", new Object[] 
		             {rosterName, sessionName});
	}

	public void deleteUserInfo(String userName) throws VWException {
		executeRPC("orb_rpc_deleteUserInfo", new Object[] {userName});
	}

	public String getCurrentVersion() throws VWException {
		return (String)executeRPC("orb_rpc_getCurrentVersion", null);
	}

	public String getFileFromServer(String fileName, int fileType) throws VWException {
		return (String)executeRPC("orb_rpc_getFileFromServer", new Object[] 
		                        {fileName, new Integer(fileType)});
	}

	public Boolean getLimitApplicationFunctionalityFlag() throws VWException {
		return (Boolean)executeRPC("orb_rpc_getLimitApplicationFunctionalityFlag", null);
	}

	public Integer getQueueDepth(int viewId, boolean bBboundUserQueueDepth) throws VWException {
		return (Integer)executeRPC("orb_rpc_getQueueDepth", new Object [] 
		                           {new Integer(viewId), new Boolean(bBboundUserQueueDepth)});
	}

	public Integer getRosterCount(int viewId) throws VWException {
		return (Integer)executeRPC("orb_rpc_getRosterCount", new Object []
		                            {new Integer(viewId)});
	}

	public String getWorkClassXML(int workSpaceId, String workflowIdentifier, boolean bAuthorForm, boolean bConvert) throws VWException {
		return (String)executeRPC("orb_rpc_getWorkClassXML", new Object []
		                          {new Integer(workSpaceId), workflowIdentifier, 
									new Boolean(bAuthorForm), new Boolean(bConvert)});
	}

	public void initializeAllRegions() throws VWException {
		executeRPC("orb_rpc_initializeAllRegions", null);
	}

	public void initializeRegion(boolean bEmptyIt, int webApp) throws VWException {
		executeRPC("orb_rpc_initializeRegion", new Object [] 
		           {new Boolean(bEmptyIt), new Integer(webApp)});
	}

	public void logMessage(int viewId, int loggingOption, String msg) throws VWException {
		executeRPC("orb_rpc_logMessage", new Object [] 
            {new Integer(viewId),
	        new Integer(loggingOption),
	        msg});
	}

	public void removeDatabase() throws VWException {
		executeRPC("orb_rpc_removeDatabase", null);
	}

	/**
	 * Returns the config cached from headers, making a call first when nothing is cached. Missing
	 * or empty queue or roster configs are reported as VWNoOnlineClassesException.
	 */
	public VWConfigResult getConfigInfo() throws VWException
	{
		if ( m_configResult == null )
			getLimitApplicationFunctionalityFlag();	// any cheap call brings the config info back in the header
		VWConfigInfo [] configinfoQ = null;
		VWConfigInfo [] configinfoR = null;
		if (m_configResult != null) {
			configinfoQ = m_configResult.getQueueConfigs();
			configinfoR = m_configResult.getRosterConfigs();
		}
		if ( m_configResult == null 
			|| configinfoQ == null || configinfoQ.length == 0 
			|| configinfoR == null || configinfoR.length == 0 ) {
			throw new VWNoOnlineClassesException();
		}
    	return m_configResult;
	}

    
    /**
     * Not carried over this RPC set. Entry points like this one log at finest and always throw.
     */
    public VWLogonResult logon(VWLogonCredentials credentials) throws VWException {
        String m_method = "logon with VWLogonCredentials";
    	if (logger.isFinest())
    		logger.finest(m_className, m_method, noShortCircuit + " (Should we even be here?)");
        throw new VWException("orb.session.notImplemented", "{0} NOT IMPLEMENTED", 
                m_method);
    }
    public Hashtable getUserNames() throws VWException {
        String m_method = "getUserNames";
    	if (logger.isFinest())
    		logger.finest(m_className, m_method, noShortCircuit + "(Deprecated - Shouldn't be using?)");
        throw new VWException("orb.session.notImplementedEverInORB_RPCs", 
                "ORBSession.{0}() NOT IMPLEMENTED, DEPRECATED, will not be implemented in the ORB rpc set", 
                m_method);
    }
    /**
     * Checks arguments locally before calling. A null user name, no queue names, or any null queue
     * name is rejected, with the given names in the message.
     */
    public Boolean recoverUser(String userName, String [] queueNames) throws VWException {
        String queueNamesAsString = Logger.asString(queueNames);
        String m_method = "recoverUser:" + userName + ":" + queueNamesAsString;
        if ( userName == null )
        {
        	if (exceptionLogger.isFinest())
            	exceptionLogger.severe(m_className, m_method, "NULL userName!!!");
            throw new VWException("orb.session.recoverUser.invalidUserName", "API recoverUser provides invalid null userName!");
        }
        int nQueues = queueNames == null? 0: queueNames.length;
        boolean OK = nQueues > 0;
        for (int i=0; i<nQueues && OK; i++) {
        	if (queueNames[i] == null) OK = false;
        }
        if (!OK)
        {
        	if (exceptionLogger.isFinest())
            	exceptionLogger.severe(m_className, m_method, "NULL queueNames..");
            throw new VWException("orb.session.recoverUser.invalidQueueNames", "API recoverUser provides invalid null queue names.  Given queue names={0}" , queueNamesAsString);
        }

    	return (Boolean)executeRPC("orb_rpc_recoverUser", new Object[] {userName, queueNames});
    }

    public String [] getQueueNames(boolean includeSystemQueues, boolean ignoreSecurity) throws VWException {
    	return (String [])executeRPC("orb_rpc_getQueueNames", 
		        new Object[] {new Boolean(includeSystemQueues), new Boolean(ignoreSecurity)});
    }
    public String [] getRosterNames(boolean ignoreSecurity) throws VWException {
    	return (String [])executeRPC("orb_rpc_getRosterNames",
		        new Object[] {new Boolean(ignoreSecurity)});
    }
    
    /**
     * A null base class becomes empty. Only the name part of each returned pair is kept, in server
     * order, or null when the server returns nothing.
     */
    public String [] getWorkClassNames(boolean ignoreSecurity, String baseWorkClassName) throws VWException {
    	if (baseWorkClassName==null) baseWorkClassName="";
    	StringAndLong [] sandlArr = (StringAndLong [])executeRPC("orb_rpc_getWorkClassNames",
		        new Object[] {new Boolean(ignoreSecurity), baseWorkClassName});
    	String [] res = null;
    	if (sandlArr != null) {
    		int nItems = sandlArr.length;
	    	res = new String [nItems];
	    	for (int i=0; i<nItems; i++)
	    		res[i] = sandlArr[i].s;
    	}
    	return res;
    }
    
    /**
     * Asks for all work class names, ignoring security. Each name and its paired number become a
     * VWConfigInfo with the other settings zero or false and no address.
     */
    public VWConfigInfo[] getWorkClassIdConfig() throws VWException {
		String baseWorkClassName = "";
    	StringAndLong [] sandlArr = (StringAndLong [])executeRPC("orb_rpc_getWorkClassNames",
		        new Object[] {new Boolean(true), baseWorkClassName});
    	VWConfigInfo [] res = null;
    	if (sandlArr != null) {
    		InetAddress netaddr = null;
    		int nItems = sandlArr.length;
    		res = new VWConfigInfo[nItems];
    		for (int i=0; i<nItems; i++)
    			res[i] = new VWConfigInfo(sandlArr[i].s, 0, sandlArr[i].l, 0, netaddr, false, 0, false);
    	}
    	return res;
    }
    
    /**
     * Builds a name-to-value table from the returned pairs. An empty VWAttributeInfo is returned
     * when the server sends nothing.
     */
    public VWAttributeInfo getAttributes(int nFlag) throws VWException {

    	VWAttributeInfo resAttr = new VWAttributeInfo();
    	StringAndFValue [] res = (StringAndFValue [])executeRPC("orb_rpc_getAttributes",
    			new Object[] {new Integer(nFlag)});
		if (res != null) {
			int nItems = res.length;
			Hashtable attrHashT = new Hashtable();
			for (int i=0; i<nItems; i++) {
				attrHashT.put(res[i].s, ORBUtility.FieldValuetoVWObject(res[i].v, 0));
			}
			resAttr = VWClassFactory.createVWAttributeInfo(attrHashT, 234L);
		}
		return resAttr;
    }
    
    /**
     * A null workflow number becomes empty. Milestone structs are converted one by one before the
     * VWProcess is built.
     */
    public VWProcess getProcess(int workSpaceId, int workClassId, String workflowNumber ) throws VWException {
    	filenet.pe.peorb.FileNet_PERPC.Process res = null;
    	VWProcess vwProc = null;
    	if (workflowNumber == null)
    		workflowNumber = "";
    	res = (filenet.pe.peorb.FileNet_PERPC.Process)executeRPC("orb_rpc_getProcess",
		        new Object[] {new Integer(workSpaceId), new Integer(workClassId), workflowNumber});
    	if (res != null) {
    		VWMilestoneDefinition [] theMileStoneDefinitions = null;
    		if (res.MileStoneDefs != null) {
    			int numMS = res.MileStoneDefs.length;
    			theMileStoneDefinitions = new VWMilestoneDefinition[numMS];
    			for (int i = 0; i < numMS; ++i) { 
    				theMileStoneDefinitions[i] = ORBUtility.MilestoneToVWMilestone(res.MileStoneDefs[i]);
    			}
    		}
    		vwProc = VWClassFactory.createVWProcess(
    				res.RosterName, 
    				res.EventLogName, 
    				res.WorkClassName, 
    				res.WorkflowNumber, 
    				theMileStoneDefinitions, 
    				res.WorkSpaceId, 
    				res.WorkClassId, 
    				234L);
    	}
    	return vwProc;
    }
    
    public String [] getLogNames() throws VWException {
    	return (String [])executeRPC("orb_rpc_getLogNames", null);
    }
    
    public String [] getQueueOperations(String queueName) throws VWException {
    	return (String [])executeRPC("orb_rpc_getQueueOperations", new Object[] {queueName});
    }
    
    public VWField [] getNewWorkObjectFields(String rosterName) throws VWException {
        String m_method = "getNewWorkObjectFields";
    	if (logger.isFinest())
    		logger.finest(m_className, m_method, noShortCircuit + "(Deprecated - Shouldn't be using?)");
        throw new VWException("orb.session.notImplementedEverInORB_RPCs", 
                "ORBSession.{0}() NOT IMPLEMENTED, DEPRECATED, will not be implemented in the ORB rpc set", 
                m_method);
    }
   
    /**
     * Null strings become empty and the value arrays are packed into FValues. The start record
     * becomes a WorkElement to continue from, and the name is mapped from the client locale back
     * to its authored form before being sent. The reply is converted according to queryType.
     */
    public VWQueryResults fetch(int viewId, 	
    							int queryType, 
								int resultType,	
								int maxNumToReturn, 
								String indexName,
    							Object [] minValues, 
								Object [] maxValues, 
								int queryFlags, 
								String preFilterSQL, 
								Object [] substitutionValues,
    							VWWorkRecord startRecord, 
								double rpUniqueId,
								boolean userBoundQuery, 
								String name, 
								int workBasketId, 
								String sortColumn, 
								String [] filterNames
								) throws VWException {
    	VWQueryResults results = null;
		
	    if (indexName == null)
    		indexName = "";
    	if (preFilterSQL == null)
    		preFilterSQL = "";
    	if (name == null)
    		name = "";
		FValue fvMinValues = ORBUtility.ObjectArrayToFValue(minValues);
		FValue fvMaxValues = ORBUtility.ObjectArrayToFValue(maxValues);
		FValue fvSubValues = ORBUtility.ObjectArrayToFValue(substitutionValues);
		
		WorkElement we = ORBUtility.VWWorkRecordToWorkElement(startRecord);
		QueryResult res = (QueryResult)executeRPC("orb_rpc_fetchQuery", 
				new Object [] 
		        {new Integer(viewId),
				new Integer(queryType),
				new Integer(resultType), 
				new Integer(maxNumToReturn), 
				indexName, 
				fvMinValues, 
				fvMaxValues, 
				new Integer(queryFlags),
				preFilterSQL,
				fvSubValues,
				we,
				new Double(rpUniqueId), 
				new Boolean(userBoundQuery), 
				translateToAuthored(name),
				new Integer(workBasketId), 
				((sortColumn==null)? "":sortColumn), 
				(filterNames==null? new String[0]: filterNames)});
    	results = ORBUtility.getVWQueryResults(res, queryType);
    	return results;
    }

    /**
     * Same preparation as fetch but returns only the count. The name is sent as given, without
     * locale mapping.
     */
    public Integer fetchCount(int viewId, int queryType, int resultType, String indexName, Object [] minValues, 
			Object [] maxValues, int queryFlags, String preFilterSQL, Object [] substitutionValues,
			boolean userBoundQuery, String name) throws VWException {

		if (indexName == null)
			indexName = "";
		if (preFilterSQL == null)
			preFilterSQL = "";
    	if (name == null)
    		name = "";
		FValue fvMinValues = ORBUtility.ObjectArrayToFValue(minValues);
		FValue fvMaxValues = ORBUtility.ObjectArrayToFValue(maxValues);
		FValue fvSubValues = ORBUtility.ObjectArrayToFValue(substitutionValues);

    	return (Integer)executeRPC("orb_rpc_fetchCount", new Object [] 
    	                            { new Integer(viewId), new Integer(queryType), new Integer(resultType), indexName, fvMinValues, 
    	        					fvMaxValues, new Integer(queryFlags), preFilterSQL, fvSubValues, new Boolean(userBoundQuery), name});
    }
    
    /**
     * Runs a user search as the session's JAAS subject instead of over RPC. A numeric startRecord
     * picks a saved search state from ofulArray to continue; any other value starts a new search.
     * An unfinished search is parked in a slot whose number is returned as lastRecord for the next
     * call.
     */
    public synchronized VWSecurityQueryResults fetchUserList(
    			int maxNumToReturn,
    			int queryType,
    			String startRecord,
    			String searchPattern,
    			String domain,
    			int searchType,
    			int sortType,
    			long argFlag) throws VWException {

    	String m_method = "fetchUserList";
		startTiming(m_method);

		ORBFetchUserList oful = null;
		int myOfulIndex = 0;
		boolean firstTime = true;
		// The array is transient, so it is null after deserialization.
		if (ofulArray == null)
			ofulArray = new ORBFetchUserList[10];

		if (logger.isFinest())
			logger.finest(m_className, m_method, shortCircuit);
		try {
		    	checkTransientObjects(m_method);
				
				// a numeric startRecord is the slot of a saved continuation state
				try {
					// Any failure here lands in the catch below and starts a new search: a
					// non-numeric startRecord, an out-of-range index, or an empty slot.
					myOfulIndex = Integer.parseInt(startRecord);
					oful = ofulArray[myOfulIndex];
					// The slot is emptied as soon as its state is taken, so each saved state can
					// be continued only once.
					ofulArray[myOfulIndex] = null;
					firstTime = false;
					if (logger.isFinest())
						logger.finest(m_className, m_method, "Continuation call: startRecord was " + startRecord + ", oful=" + oful);
					if (oful == null)
						throw new VWException("orb.session.fetchUserListStateLost", "fetchUserList state for continuation call has been lost");
				} catch (Exception e) {
					oful = new ORBFetchUserList(m_cempUri, maxNumToReturn, queryType, startRecord, searchPattern, domain, searchType, sortType, argFlag);
					firstTime = true;
					if (logger.isFinest())
						logger.finest(m_className, m_method, "New Call: startRecord was " + startRecord + ", oful=" + oful + ", query pattern=" + searchPattern);
				}
				if (logger.isFinest())
					logger.finest(m_className, m_method, "Searching for " + searchPattern + ", doing as " + m_myJAASContext.getUserName());
	
				long thisCall = System.currentTimeMillis();
				// doAs runs the search under the session subject, and its time is added to the
				// fetchUserList counters.
				VWSecurityQueryResults myQueryResults = (VWSecurityQueryResults)J2EEUtil.getInstance().doAs(m_myJAASContext.getSubject(), oful);
				thisCall = System.currentTimeMillis() - thisCall;
				synchronized (updateLock) {
					++fetchUserList_counter;
					 fetchUserList_timer += thisCall;
				}
				// A finished search stores nothing, and its results are returned as they are.
				if (myQueryResults.queryIsOver) {
					if (logger.isFinest())
						logger.finest(m_className, m_method, "done with " + m_method + ", so no state needs to be saved...");
					if (firstTime) {
						if (logger.isFinest())
							logger.finest(m_className, m_method, " and no cleanup is needed because no state was prevously saved...");
					} else {
						if (logger.isFinest())
							logger.finest(m_className, m_method, " and we're cleaning up oful[" + myOfulIndex + "], oful=" + oful);
						ofulArray[myOfulIndex] = null;
					}
					oful = null;
					startRecord = null;

				} else {
					int reuseThisHole = -1;
					// Before the state is parked, the slots are swept from the top down. An empty
					// top slot lowers nextAvailOfulIndex, and entries untouched for more than 4
					// hours (14,400,000 ms) are dropped. The lowest remaining hole found is
					// remembered for reuse.
					synchronized (ofulArray) {
				    	Calendar now = Calendar.getInstance();
						for (int i=(nextAvailOfulIndex-1); i>=0; i--) {
							if (logger.isFinest())
								logger.finest(m_className, m_method, "checking oful[" + i + "] (" + oful + ") for garbage collection");
							ORBFetchUserList o = ofulArray[i];
				    		if (o == null) {
				    			if (i == (nextAvailOfulIndex-1)) {
				    				nextAvailOfulIndex--;
									if (logger.isFinest())
										logger.finest(m_className, m_method, "backing off nextAvailOfulIndex to " + nextAvailOfulIndex);
				    			} else {
				    				reuseThisHole = i;
				    			}
				    		} else {
					    		Calendar c = o.getLastTouched();
					    		long howLong = now.getTimeInMillis() - c.getTimeInMillis();
					    		if (logger.isFinest())
					    			logger.finest(m_className, m_method, "oful[" + i + "] (" + oful + ") is this old: " + howLong);
					    		if (howLong > (4*60*60*1000)) {	// older than 4 hours
									ofulArray[i] = null;
									if (logger.isFinest())
										logger.finest(m_className, m_method, "tossing oful[" + i + "] (" + oful + ") as garbage");
				    				if (i == (nextAvailOfulIndex-1)) {
				    					nextAvailOfulIndex--;
										if (logger.isFinest())
											logger.finest(m_className, m_method, "backing off nextAvailOfulIndex to " + nextAvailOfulIndex);
				    				} else {
				    					reuseThisHole = i;
				    				}
					    		}
				    		}
						}
						oful.setLastTouched();
						// A hole is reused if one was found. Otherwise the state goes at
						// nextAvailOfulIndex, which then moves up.
						if (reuseThisHole >= 0) {
							myOfulIndex = reuseThisHole;
						} else {
							myOfulIndex = nextAvailOfulIndex;
							nextAvailOfulIndex++;
						}
						startRecord = String.valueOf(myOfulIndex);
						myQueryResults.lastRecord = startRecord;

						// Grows the table by 10 when the chosen slot is past the end. With 10
						// slots full, the next state lands in slot 10 of a 20-slot table.
						if (myOfulIndex >= ofulArray.length) {
							ORBFetchUserList [] temp = new ORBFetchUserList[ofulArray.length + 10];
							for (int i=0; i<ofulArray.length; i++)
								temp[i] = ofulArray[i];
							ofulArray = temp;
						}
				    	ofulArray[myOfulIndex] = oful;

						if (logger.isFinest())
							logger.finest(m_className, m_method, "fetchUserList state saved in oful[" + startRecord + "] oful=(" + oful + ")");
					}
				}
				logger.exiting(m_className, m_method);
		    	return myQueryResults;
		} catch (Exception e) {
			// Every failure, a VWException included, is rewrapped.
			throw new VWException(e);
		} finally {
			stopTiming();
		}
    }

    public Boolean getLoggingState(int viewId, int loggingOption) throws VWException {
        String m_method = "getLoggingState";
    	if (logger.isFinest())
    		logger.finest(m_className, m_method, noShortCircuit + "(Deprecated - Shouldn't be using?)");
        throw new VWException("orb.session.notImplementedEverInORB_RPCs", 
                "ORBSession.{0}() NOT IMPLEMENTED, DEPRECATED, will not be implemented in the ORB rpc set", 
                m_method);
    }
    
    /**
     * Returns one entry per work object, in order: a Long status, or an exception object for a
     * per-object error. An unknown discriminator aborts the whole call, and empty input returns an
     * empty array without an RPC.
     */
    public Object [] getLockStatus(int viewId, int queryType, VWWorkObjectID[] workObjectIds,
    							boolean throwException, boolean userBoundQuery) throws VWException {
    	if (workObjectIds == null || workObjectIds.length == 0)
    		return new Object [0];
    	WorkObjectId [] wobIds = ORBUtility.getWorkObjectIdsFromVWWorkObjectIds(workObjectIds);
    	longOrVWExeption [] res = (longOrVWExeption[])executeRPC("orb_rpc_getLockStatus", new Object [] 
		                {wobIds, new Integer(viewId), new Integer(queryType), new Boolean(userBoundQuery)});
    	Object [] results = null;
    	if (res!=null) {
	    	int resSize = res.length;
	    	results = new Object[resSize];
	    	for(int i = 0; i < resSize; i++) {
	    		switch (res[i].discriminator().value()) {
	    			case 0:
			    		results[i] = new Long(res[i].value());
			    		break;
			    	case 1:
			    		VWExceptionStruct ORBVWEx = res[i].err();
			    		if(ORBVWEx != null){
			    			results[i] = new VWServerException("server.getLockStatus.exception1", String.valueOf(ORBVWEx.errorTuple) + " : " + ORBVWEx.errorTxt, new Long(ORBVWEx.errorTuple));
			    		}
			    		else{
			    			results[i] = new VWException("server.getLockStatus.exception2", "Null Exception");
			    		}				    			
	    				break;
		    		default:
                        throw new VWException("orb.session.getLockStatus.UnexpectedDescriminator", "Unexpected Descriminator value, {0}, in longOrVWExeption object", 
                                String.valueOf(res[i].discriminator().value()));
				}
			}
    	}
    	return results;
    }

    /**
     * Saves and unlocks a batch through the shared unlock-save-and-redirect RPC with
     * UNLOCKSAVE_TYPE, with queue, domain and participant left empty. The per-object results come
     * back as ids or exceptions.
     */
    public Object [] unlockSave(
    		int viewId, 
    		int queryType, 
    		VWWorkObjectID [] workObjectIds, 
        	int saveType, 
        	VWField [][] fieldValues, 
        	boolean bindAll, 
        	String userToBind, 
        	String exception, 
        	String exceptionDescription, 
        	boolean isExceptionMap, 
        	boolean unlockAll,
    		boolean dispatchAll, 
        	boolean throwException, 
        	boolean userBoundQuery) throws VWException
        {
    	if (workObjectIds == null)
            throw new VWException("orb.session.unlockSaveNoWork", "No Work Objects to process");
    	
    	// no sense in sending JAVA NULL data around...
    	if (exception == null) exception = "";
    	if (exceptionDescription == null) exceptionDescription = "";
    	if (userToBind == null) userToBind = "";
    	    		
        WorkElement[] wElements = ORBUtility.WorkElementsFromFieldandIds(fieldValues, workObjectIds);
        
        WorkObjectIdOrVWExeption [] objres = (WorkObjectIdOrVWExeption [])executeRPC("orb_rpc_unlockSaveAndRedirect", new Object [] 
		                {   new Integer(viewId), new Integer(queryType), new Integer(saveType), 
        					wElements, exception, "", exceptionDescription, 
        					new Boolean(isExceptionMap), new Boolean(unlockAll), 
        					new Boolean(dispatchAll), new Boolean(userBoundQuery), "", "", RedirectType.UNLOCKSAVE_TYPE});
		if (objres == null)
			return null;
		return ORBUtility.convertWorkObjectIdOrVWExeption(objres);
    }
    
    public Boolean inject(String rosterName, VWField[][] fieldValues, String[] rosterNames, String sessionName, String transactionName) throws VWException {
        String m_method = "inject";
    	if (logger.isFinest())
    		logger.finest(m_className, m_method, noShortCircuit + "(Deprecated - Shouldn't be using?)");
        throw new VWException("orb.session.notImplementedEverInORB_RPCs", 
                "ORBSession.{0}() NOT IMPLEMENTED, DEPRECATED, will not be implemented in the ORB rpc set", 
                m_method);
    }
    
    public VWInjectInfo getInjectSessionInfo(String rosterName, String sessionName, boolean nextName) throws VWException{
        String m_method = "getInjectSessionInfo";
    	if (logger.isFinest())
    		logger.finest(m_className, m_method, noShortCircuit + "(Deprecated - Shouldn't be using?)");
        throw new VWException("orb.session.notImplementedEverInORB_RPCs", 
                "ORBSession.{0}() NOT IMPLEMENTED, DEPRECATED, will not be implemented in the ORB rpc set", 
                m_method);
    }
    
    /**
     * A null work class is rejected. The name is tested as a VW version string, and the outcome is
     * sent as a flag with the name.
     */
    public VWField[] getNewStepElement(String workClassName, boolean returnWobNum) throws VWException {
    	VWField [] results = null;
    	
    	if (workClassName == null)
    		throw new VWException("orb.session.getNewStepElementWorkClassNULL", "WorkClass is null");
    	Field [] res = null;
    	boolean isVWVersion = false;
    	
    	try {
    		new VWVersion(workClassName);	// use the VW version object to test if idName is VW version, throws exception if not
    		isVWVersion = true;
    	} catch (Throwable t) {}
    		
		res = (Field [])executeRPC("orb_rpc_getNewStepElement", new Object [] {workClassName, new Boolean(isVWVersion), new Boolean(returnWobNum)});
		
    	results = ORBUtility.FieldArraytoVWFieldArray(res);
    	return results;
	}
    
    /**
     * Returns {name, Integer} built from the returned pair, or null when the server sends nothing.
     */
    public Object [] saveNewStepElement(VWField [] fieldValues, String workClassName, int workspaceId) throws VWException {
    	Object [] results = null;
    	StringAndLong res= null;	    	
    	if (workClassName == null)
    		throw new VWException("orb.session.SaveNewStepElementWorkClassNULL", "WorkClass name is null");

		// filter out the magic *F_ fields and fields of type 0
		int nFields = fieldValues==null? 0:fieldValues.length;
		Vector v = new Vector();
		for (int i=0; i<nFields; i++) {
			if (!fieldValues[i].getName().startsWith("*F_") && fieldValues[i].getType() != 0)
				v.add(fieldValues[i]);
		}
		fieldValues = (VWField [])v.toArray(new VWField[0]);
    	Field [] fields = ORBUtility.VWFieldArraytoFieldArray(fieldValues);
		
    	res = (StringAndLong) executeRPC("orb_rpc_saveNewStepElement", 
    			new Object [] {fields, workClassName, new Integer(workspaceId)});
    	if (res != null) {
			results = new Object [2];
			results[0] = res.s;
			results[1] = new Integer(res.l);
    	}
    	return results;
    }
    
  /**
   * Same RPC as getNewStepElement, with the version flag forced on and no work object number
   * requested.
   */
  public VWField[] getNewStepFromVWVersion(String vwversion) throws VWException {
		VWField [] results = null;
    	if(vwversion == null)
    		throw new VWException("orb.session.getNewStepFromVWVersionNullVersion", "VW Version string is null");

    	Field [] res = null;

		res = (Field [])executeRPC("orb_rpc_getNewStepElement", new Object [] {vwversion, new Boolean(true), new Boolean(false)});
		
		results = ORBUtility.FieldArraytoVWFieldArray(res);
		return results;
	}

    /**
     * Reads fields for several work objects. queryType 1 selects the roster table, 3 the log
     * table, and anything else the queue table. Each entry is a VWWorkElementFields, null when the
     * element has no id or queue id -999, or an exception object for that position.
     */
    public Object [] getWorkElementFields(
			int viewId, 
			int queryType, 
			VWWorkObjectID[] workObjectIds, 
			int resultType,
            boolean lock, 
			boolean overrideLock, 
			boolean userBoundQuery, 
			int queryFlags, 
			int thecommand) throws VWException
	{
		if (workObjectIds == null || workObjectIds.length == 0) {
			return new Object [0];
		}
		WorkObjectId [] wobIds = ORBUtility.getWorkObjectIdsFromVWWorkObjectIds(workObjectIds);
	    WorkElementUnion [] res = (WorkElementUnion [])executeRPC("orb_rpc_getWorkElementFields", new Object [] 
		                {new Integer(viewId), 
    					queryType==1?TableType.ROSTER_TYPE:(queryType==3?TableType.LOGTYPE:TableType.QUEUE_TYPE), 
    					wobIds, new Integer(resultType), "", new Boolean(lock), new Boolean(overrideLock),
						new Boolean(userBoundQuery), new Integer(queryFlags), new Integer(thecommand)});
		Object [] results = null;
		if (res!=null) {
			int arrSize = res.length;
			results = new Object[arrSize];
			for(int i = 0; i < arrSize; i++){
	    		switch (res[i].discriminator().value()) {
				case 0:
					if (res[i].we().wobId == null || res[i].we().wobId.queueId == -999) {
						results[i] = null;
					} else {
						VWField [] fields = ORBUtility.FieldArraytoVWFieldArray(res[i].we().fields);
						VWWorkObjectID wobId = ORBUtility.getWorkObjectId(res[i].we().wobId);
						results[i] = new VWWorkElementFields(fields, wobId);
					}
				    break;
				case 1:
				    results[i] = new VWServerException("server.getWorkElementFields.exception", new Integer(res[i].err().errorTuple) + ":" + res[i].err().errorTxt, new Long(res[i].err().errorTuple));
					break;
				default:
                    throw new VWException("orb.session.getWorkElementFields.UnexpectedDescriminator", "Unexpected Descriminator value, {0}, in WorkElementUnion object", 
                            String.valueOf(res[i].discriminator()));
				}
		    }
		}
		return results;
	}
    
		/**
		 * Maps each index name to its field names. The table is empty when the server returns
		 * nothing.
		 */
		public Hashtable getIndexFields(String queueName)  throws VWException
		{
			Hashtable res = new Hashtable();
			IndexDefinition [] resIDArr = (IndexDefinition [])executeRPC("orb_rpc_getIndexFields",
	    		        new Object[] {queueName});
			if (resIDArr != null) {
				int nItems = resIDArr.length;
				for (int i=0; i<nItems; i++) {
					res.put(resIDArr[i].indexName, resIDArr[i].fieldNames);
				}
			}
			
			return res;
		}


	public String [] getExposedFields(String queueName)  throws VWException {    	
		return (String [])executeRPC("orb_rpc_getExposedFields",
	    		        new Object[] {queueName});
	}


    /**
     * Uses the same delete RPC as deleteWorkObject, but with its first flag true and the lock
     * override fixed at false. Each position holds null on success or an exception for that
     * object.
     */
    public Object [] terminateWorkObject(
    			int viewId, 
    			int queryType, 
    			VWWorkObjectID [] workObjectIds, 
				boolean throwException, 
				boolean userBoundQuery) throws VWException 
	{
    	if (workObjectIds == null)
			throw new VWException("orb.session.terminateWorkObjectNoWork", "No Work Objects to process");
	
	    WorkObjectId[] woIds = ORBUtility.getWorkObjectIdsFromVWWorkObjectIds(workObjectIds);

    	
		boolOrVWExeption [] objres = (boolOrVWExeption[])executeRPC("orb_rpc_deleteWorkObject", new Object [] 
		    {woIds, new Integer(viewId), new Integer(queryType), new Boolean("true"), new Boolean("false"), new Boolean(throwException), new Boolean(userBoundQuery)});
        Object [] results = null;
        if (objres != null) {
			int resSize = objres.length;
			results = new Object[resSize];
			for(int i=0; i < resSize; i++) {
			    switch (objres[i].discriminator().value()) {
			    	case 1:
			    		VWExceptionStruct ORBVWEx = objres[i].err();
			    		if(ORBVWEx != null){
			    			results[i] = new VWServerException("server.terminateWob.exception1", String.valueOf(ORBVWEx.errorTuple) + " : " + ORBVWEx.errorTxt, new Long(ORBVWEx.errorTuple));
			    		}
			    		else{
			    			results[i] = new VWException("server.terminateWob.exception2", "Null Exception");
			    		}				    		
			    		break;
			    	case 0:
			    		results[i] = null;
			    		break;
	                default:
                        throw new VWException("orb.session.terminateWorkObject.UnexpectedDescriminator", "Unexpected Descriminator value, {0}, in boolOrVWExeption object", 
                                String.valueOf(objres[i].discriminator().value()));
			    }
			}
		}		
		return results;
	}
	
    /**
     * Same RPC as terminateWorkObject, but with the first flag false and the caller's
     * overrideLock. The force argument is not sent.
     */
    public Object[] deleteWorkObject(int viewId,
			int queryType,
			VWWorkObjectID [] workObjectIds,
			boolean overrideLock,
			boolean force,
			boolean throwException,
			boolean userBoundQuery) throws VWException
	{		
		if (workObjectIds == null)
			   throw new VWException("orb.session.deleteWorkObjectNoWork", "No Work Objects to process");
		
		WorkObjectId[] woIds = ORBUtility.getWorkObjectIdsFromVWWorkObjectIds(workObjectIds);
		
		boolOrVWExeption [] objres = (boolOrVWExeption[])executeRPC("orb_rpc_deleteWorkObject", new Object [] 
		    {woIds, new Integer(viewId), new Integer(queryType), new Boolean("false"), new Boolean(overrideLock), new Boolean(throwException), new Boolean(userBoundQuery)});
		
        Object [] results = null;
		
		if (objres != null) {
			int resSize = objres.length;
			results = new Object[resSize];
			for(int i = 0; i < resSize; i++) {
			    switch (objres[i].discriminator().value()) {
			    	case 1:
			    		VWExceptionStruct ORBVWEx = objres[i].err();
			    		if(ORBVWEx != null){
			    			results[i] = new VWServerException("server.deleteWorkObject.exception1", String.valueOf(ORBVWEx.errorTuple) + " : " + ORBVWEx.errorTxt, new Long(ORBVWEx.errorTuple));
			    		}
			    		else{
			    			results[i] = new VWException("server.deleteWorkObject.exception2", "Null Exception");
			    		}				    			
	    				break;
		    	case 0:
			    		results[i] = null;
		    		break;
	                default:
                        throw new VWException("orb.session.deleteWorkObject.UnexpectedDescriminator", "Unexpected Descriminator value, {0}, in boolOrVWExeption object", 
                                String.valueOf(objres[i].discriminator().value()));
			    	}
			}
		}
		return results;
	}

    /**
     * A null sysInfo sends a default-built struct. Attributes are converted with their detected
     * field types, in the table's enumeration order.
     */
    public void setSystemWideConfig(VWSystemWideInfo sysInfo) throws VWException {
    	SystemWideConfig sysConfParam = new SystemWideConfig();        	
    	if (sysInfo != null ){
    		sysConfParam.sessionTimeOut = sysInfo.getSessionTimeOut();
    		sysConfParam.statisticsConsolidationInterval = sysInfo.getStatisticsConsolidationInterval();
    		sysConfParam.systemWideFlags = sysInfo.getSystemWideFlags();
    		int numAttrs = sysInfo.getAttributes() != null ? sysInfo.getAttributes().size(): 0;
    		if (numAttrs>0){
    			sysConfParam.attributes = new StringAndFValue[numAttrs];    
    			Enumeration keys = sysInfo.getAttributes().keys();
    			int i = 0;
    			while(keys.hasMoreElements()){
    			    String key = (String)keys.nextElement();					
    			    Object value = sysInfo.getAttributes().get(key);
    			    sysConfParam.attributes[i] = new StringAndFValue();
    			    sysConfParam.attributes[i].s=key;
    			    sysConfParam.attributes[i].v=ORBUtility.ObjectToFValue(VWFieldType.getVWFieldType(value), value);
    				i++;
    			}
    		}
    	}
        executeRPC("orb_rpc_setSystemWideConfig", new Object[] {sysConfParam});
    }

    /**
     * Times and flags are copied as they are. Attributes are set only when at least one came back,
     * and res.attributes must be non-null.
     */
    public VWSystemWideInfo getSystemWideConfig() throws VWException {
	SystemWideConfig res = (SystemWideConfig)executeRPC("orb_rpc_getSystemWideConfig", null);
    	VWSystemWideInfo outRes = null;
    	if ( res != null ) {
			outRes = new VWSystemWideInfo();
			outRes.setSessionTimeOut(res.sessionTimeOut);
			outRes.setStatisticsConsolidationInterval(res.statisticsConsolidationInterval);
			outRes.setSystemWideFlags(res.systemWideFlags);

			int numAttrs = res.attributes.length;
			if (numAttrs>0){
	    		Hashtable attrHashT = new Hashtable();
	    		for(int i = 0; i < numAttrs; i++){
				attrHashT.put(res.attributes[i].s, ORBUtility.FieldValuetoVWObject(res.attributes[i].v, 0));
	    		}
				outRes.setAttributes(attrHashT);
			}
    	}
    	return outRes;
    }

    /**
     * A null reply gives an empty table, and a later duplicate key overwrites an earlier one.
     */
    public Hashtable fetchServerConfiguration(String keyList[]) throws VWException {
    	StringAndString resSSArr[] = (StringAndString[])executeRPC("orb_rpc_fetchServerConfiguration",
    			new Object[] {keyList});
    	int nItems = resSSArr==null? 0:resSSArr.length;
		Hashtable res = new Hashtable(nItems);
		for (int i=0; i<nItems; i++) {
			res.put(resSSArr[i].k, resSSArr[i].v);
		}
    	
		return res;
	}

    /**
     * Lists security domains through a lookup run as the JAAS subject, timed into the
     * fetchSecurityDomains counters.
     */
    public synchronized VWSecurityDomain[] fetchSecurityDomains() throws VWException {
    	String m_method = "fetchSecurityDomains";
    	if ( logger.isFinest() )
            logger.finest(m_className, m_method, shortCircuit);
        
    	startTiming(m_method);
    	try {
    		checkTransientObjects(m_method);
	        ORBFetchSecurityDomains ofsd = new ORBFetchSecurityDomains(m_cempUri);

			if (logger.isFinest())
				logger.finest(m_className, m_method, "doing as " + m_myJAASContext.getUserName());

			long thisCall = System.currentTimeMillis();
			VWSecurityDomain[] securityDomains = (VWSecurityDomain[])J2EEUtil.getInstance().doAs(m_myJAASContext.getSubject(), ofsd);
			thisCall = System.currentTimeMillis() - thisCall;
			synchronized (updateLock) {
				++fetchSecurityDomains_counter;
				 fetchSecurityDomains_timer += thisCall;
			}

			logger.exiting(m_className, m_method);
			return  securityDomains;
		} catch (Exception e) {
			throw new VWException(e);
		} finally {
			stopTiming();
		}
    }
    
    public void saveUserInfo(VWEnvironmentData theUserInfo) throws VWException {
    	// A null record is ignored without contacting the server.
    	if (theUserInfo == null)
    		return;
    	EnvironmentData env = ORBUtility.VWEnvironmentDataToEnvironmentData(theUserInfo);
		executeRPC("orb_rpc_saveUserInfo", new Object[] {env});
	}
    
    /**
     * A null list is rejected. Each returned record is converted, in order.
     */
    public VWEnvironmentData[] fetchUserInfo(String[] theUserNameList) throws VWException {
    	VWEnvironmentData[] envArray = null;
    	EnvironmentData[] res = null;

    	if ( theUserNameList == null )
			throw new VWException("orb.session.fetchUserInfo.nullParam", "API fetchUserInfo has null parameter");

    	res = (EnvironmentData[])executeRPC("orb_rpc_fetchUserInfo", new Object[] {theUserNameList});
		if (res != null) {
			int nItems = res.length;
    		envArray = new VWEnvironmentData[nItems];
    		for (int i=0; i<nItems; i++)
    			envArray[i] = ORBUtility.EnvironmentDataToVWEnvironmentData(res[i]);
    	}
    	return envArray;
	}
	
    public VWSystemConfigInfo getSystemConfigInfo(int productId) throws VWException {
    	SystemConfigInfo res = null;
    	VWSystemConfigInfo sysConfigInfo = null;
    	
    	res = (SystemConfigInfo)executeRPC("orb_rpc_getSystemConfigInfo",
		        new Object[] {new Integer(productId)});
    	if ( res == null ) 
    		return null;
    	
    	sysConfigInfo = ORBUtility.SystemConfigInfoToVWSystemConfigInfo(res);
		return sysConfigInfo;
	}

    /**
     * Each Long is narrowed with intValue, so ids outside the int range wrap around. A null array
     * is passed on as null.
     */
    public VWParticipant[] convertSecurityIdstoNames(Long[] ids) throws VWException {
	    VWParticipant[] res = null;
	    ParticipantStruct[] partArr = null;
	    int [] idArray = null;
	    
	    if (ids != null) {
	    	int nItems = ids.length;
	    	idArray = new int [nItems];
	    	for (int i=0; i<nItems; i++)
	    		idArray[i] = (ids[i]).intValue();
	    }
	    partArr = (ParticipantStruct[])executeRPC("orb_rpc_convertSecurityIdstoNames",
			new Object[] {idArray});
	    if (partArr != null) {
	    	int nItems = partArr.length;
	        res = new VWParticipant[nItems];
	        for (int i = 0; i < nItems; i++)
			    res[i] = ORBUtility.ParticipantToVWParticipant(partArr[i]);
	    }
		return res;
    }
    
    /**
     * Each returned int id is widened to a Long, in order.
     */
    public Long[] convertSecurityNamestoIds(String[] names, boolean assignId) throws VWException{
	    Long[] res = null;
	    int [] resIntArr = (int [])executeRPC("orb_rpc_convertSecurityNamestoIds",
		        new Object[] {names, new Boolean(assignId)});
	    if (resIntArr != null) {
	    	int nItems = resIntArr.length;
	    	res = new Long [nItems];
	    	for (int i=0; i<nItems; i++)
	    		res[i] = new Long(resIntArr[i]);
	    }
		return res;
    }
    
    /**
     * Sends either a workflow definition as padded UTF-8 XML or, when none is given, the system
     * configuration. The reply union holds errors when its discriminator is 0 or a new version
     * when it is 1.
     */
    public VWTransferResult transfer(VWSystemConfigInfo systemConfig, 
                                     VWWorkflowDefinition wflDefinition, 
                                     String theWFDocKey, 
                                     boolean theLinked, 
                                     boolean theMakeNewWorkSpace,
                                     int productId) throws VWException
    {
        try
        {
        TransferResult res = null;
        
        if(wflDefinition != null)
        {
        	// A missing document key is sent as two quote characters.
        	if(theWFDocKey == null)
        		theWFDocKey = "\"\"";
            try
            {
                // send the XML as UTF-8 bytes ending in five zero bytes
                String paddedXml = wflDefinition.AsXMLString() + "     ";
                // Each space takes one byte in UTF-8, so zeroing the last five bytes overwrites
                // exactly the padding. XML of 4 bytes becomes 9 bytes, with bytes 4 through 8 set
                // to 0.
                byte[] xmlBytes = paddedXml.getBytes("UTF-8");
                xmlBytes[xmlBytes.length-1] = 0;
                xmlBytes[xmlBytes.length-2] = 0;
                xmlBytes[xmlBytes.length-3] = 0;
                xmlBytes[xmlBytes.length-4] = 0;
                xmlBytes[xmlBytes.length-5] = 0;
                res = (TransferResult)executeRPC("orb_rpc_transferWorkflow",
                    new Object[] { 
                xmlBytes, theWFDocKey, new Boolean(theLinked), 
                        new Boolean(theMakeNewWorkSpace), m_cpName});
            }
            catch (Exception e) 
            {
                VWException ex = new VWException("orb.session.UnexpectedTransferException", "Exception executing transfer WF RPC : {0}", 
                        e.getMessage());
                ex.setCause(e);
                throw ex;
            }
        }
        else
        {
        	SystemConfigInfo OrbConfig = ORBUtility.makeORBConfigFromJavaConfig(systemConfig);
    		res = (TransferResult)executeRPC("orb_rpc_transferConfig",
		        new Object[] {OrbConfig, 
    				               new Boolean(theMakeNewWorkSpace)});
        }
		if ( res == null )
            return null;
		
        VWTransferResult outRes = VWClassFactory.createVWTransferResult(234L);
        if (res.discriminator() == 0) {
            VWClassFactory.VWTransferResult_setErrors(outRes, res.errors(), 234L);
        }
        else if (res.discriminator() == 1) {
            VWClassFactory.VWTransferResult_setVersion(outRes, res.version(), 234L);
        }
        else {
            throw new VWException("orb.session.UnexpectedTransferResultWF", "Unexpected TransferResult, descriminator is {0}", 
                    String.valueOf(res.discriminator()));
        }
        return outRes;
        }
        catch (VWORBTimeoutException vwexx) 
        {
            VWException newVWEx = new VWException("orb.session.TransferInProgress", 
                    "The system is processing the request.  However, it is taking longer than expected.   " +
                            "Please check back later for the result.");
            newVWEx.setCause(vwexx.getCause());
            throw newVWEx;
        }
    }
    
    /**
     * Same padding and result mapping as transfer, for a collection string. A null string returns
     * null without an RPC.
     */
    public VWTransferResult transferWorkflowCollection(String wfCollectionStr, String theWFDocKey, boolean theLinked, boolean theMakeNewWorkSpace) throws VWException
    {
        TransferResult res = null;
        
        if(wfCollectionStr != null)
        {
            if(theWFDocKey == null)
                theWFDocKey = "\"\"";
            try
            {
                // send the XML as UTF-8 bytes ending in five zero bytes
                String paddedXml = wfCollectionStr + "     ";
                byte[] xmlBytes = paddedXml.getBytes("UTF-8");
                xmlBytes[xmlBytes.length-1] = 0;
                xmlBytes[xmlBytes.length-2] = 0;
                xmlBytes[xmlBytes.length-3] = 0;
                xmlBytes[xmlBytes.length-4] = 0;
                xmlBytes[xmlBytes.length-5] = 0;
                res = (TransferResult)executeRPC("orb_rpc_transferWorkflowCollection",
                new Object[] { 
                                   xmlBytes, theWFDocKey, new Boolean(theLinked), 
                                   new Boolean(theMakeNewWorkSpace), m_cpName});
            }
            catch (Exception e) 
            {
                VWException ex = new VWException("orb.session.UnexpectedTransferExceptionWFColl", "Exception executing transfer WF Collection RPC : {0}", e.getMessage());
                ex.setCause(e);
                throw ex;
            }
        }
        if ( res == null ) 
            return null;

        VWTransferResult outRes = VWClassFactory.createVWTransferResult(234L);
        if (res.discriminator() == 0) {
            VWClassFactory.VWTransferResult_setErrors(outRes, res.errors(), 234L);
        }
        else if (res.discriminator() == 1) {
            VWClassFactory.VWTransferResult_setVersion(outRes, res.version(), 234L);
        }
        else {
            throw new VWException("orb.session.UnexpectedTransferResultWFColl", "Unexpected TransferResult, descriminator is {0}", 
                    String.valueOf(res.discriminator()));
        }
        return outRes;
    }
    
	public VWRosterDefinition getRosterDefinition(String rosterName) throws VWException {
    
    	if (rosterName == null)
    		rosterName = "";
    	RosterDefinition res = (RosterDefinition)executeRPC("orb_rpc_getRosterDefinition",
		        new Object[] {rosterName});
		if ( res == null )
            return null;
        return ORBUtility.makeVWRosterDefinition(res);
	}
    
	public VWQueueDefinition getQueueDefinition(String queueName) throws VWException {
    	if (queueName == null)
    		queueName = "";
    	QueueDefinition res = (QueueDefinition)executeRPC("orb_rpc_getQueueDefinition",
		        new Object[] {queueName});
		if ( res == null )
            return null;
		// The returned struct's name is replaced with the requested name before conversion.
		res.name = queueName;
        return ORBUtility.makeVWQueueDefinition(res);
    }
    
	public VWLogDefinition getLogDefinition(String logName) throws VWException {
    	if (logName == null)
    		logName = "";
    	LogDefinition res = (LogDefinition)executeRPC("orb_rpc_getLogDefinition",
		        new Object[] {logName});
		if ( res == null )
            return null;
        return ORBUtility.makeVWLogDefinition(res);
    }
    
    //WORKFLOW API
    public void doReject(int viewId,
    		int queryType,
    		VWWorkObjectID workObjectId,
    		int saveType) throws VWException {
       // Always throws, because rejection is not offered over this RPC set.
       String m_method = "doReject";
       throw new VWException("orb.session.notImplemented", "{0} NOT IMPLEMENTED", m_method);
    }
    
    public void doReassign(int viewId,
    		int queryType,
    		VWWorkObjectID workObjectId,
    		int saveType,
    		String domainName,
    		String participantName,
    		boolean delegateFlag,
			String queueName, 
    		VWField[] fieldValues,
    		String exception,
    		String exceptionDescription, 
			boolean isExceptionMap,
    		boolean throwException,
    		boolean userBoundQuery,
			long argFlag) throws VWException
    {
		// Reassigns one work object, or delegates it when delegateFlag is set, through the
		// unlock-save-and-redirect RPC. Nulls become empty strings, and unlockAll and dispatchAll
		// are sent as false. If the first result is an exception, it is thrown.
		if (workObjectId == null)
			throw new VWException("orb.session.doReassignNoWork", "No Work Objects to process");
    	
    	// no sense in sending JAVA NULL data around...
    	if (exception == null) exception = "";
    	if (exceptionDescription == null) exceptionDescription = "";
    	if (domainName == null) domainName = "";
    	if (participantName == null) participantName = "";
    	if (queueName == null) queueName = "";
    	
		RedirectType DirectType = null;
		if (delegateFlag)
			DirectType = RedirectType.DELEGATE_TYPE;
		else
			DirectType = RedirectType.REASSIGN_TYPE;
		
		WorkElement[] wElements = new WorkElement[1];
	    wElements[0] = ORBUtility.WorkElementFromFieldandIds(fieldValues, workObjectId);
		
		WorkObjectIdOrVWExeption [] objres = (WorkObjectIdOrVWExeption [])executeRPC("orb_rpc_unlockSaveAndRedirect", new Object [] 
		                {   new Integer(viewId), new Integer(queryType), new Integer(saveType), 
		                    wElements, exception, queueName, exceptionDescription, 
		                    new Boolean(isExceptionMap), new Boolean(false), 
		                    new Boolean(false), new Boolean(userBoundQuery), domainName, participantName, 
		                    DirectType});
		if (objres!=null) {
			Object [] res = ORBUtility.convertWorkObjectIdOrVWExeption(objres);
			if (res!=null) 
				if (res[0] instanceof VWException)
					throw (VWException)res[0];
		}
    }
    
    
    public void doReturn(int viewId,
    		int queryType,
    		VWWorkObjectID workObjectId,
    		int saveType,
    		VWField [] fieldValues,
    		String exception,
    		String exceptionDescription,
			boolean isExceptionMap,
    		boolean throwException, 
    		boolean userBoundQuery) throws VWException
    {
    	// Sends one work object through the same RPC with RETURN_TYPE and no queue, domain or
    	// participant. Only the first result's exception is thrown.
    	if (workObjectId == null)
			throw new VWException("orb.session.doReturn", "No Work Objects to process");
		
		// no sense in sending JAVA NULL data around...
    	if (exception == null) exception = "";
    	if (exceptionDescription == null) exceptionDescription = "";
    	
		WorkElement[] wElements = new WorkElement[1];
		wElements[0] = ORBUtility.WorkElementFromFieldandIds(fieldValues, workObjectId);
		
		WorkObjectIdOrVWExeption [] objres = (WorkObjectIdOrVWExeption [])executeRPC("orb_rpc_unlockSaveAndRedirect", new Object [] 
		                {   new Integer(viewId), new Integer(queryType), new Integer(saveType), 
		                    wElements, exception, "", exceptionDescription, 
		                    new Boolean(isExceptionMap), new Boolean(false), 
		                    new Boolean(false), new Boolean(userBoundQuery), "", "",  RedirectType.RETURN_TYPE});
		if (objres!=null) {
			Object [] res = ORBUtility.convertWorkObjectIdOrVWExeption(objres);
			if (res!=null) 
				if (res[0] instanceof VWException)
					throw (VWException)res[0];
		}
    }
    
    
	/**
	 * Null dates default to now. Both are sent as whole seconds, and every time in the reply is
	 * multiplied by 1000 back to milliseconds, so 86,400,500 ms goes out as 86,400.
	 */
	public VWQueueStats getQueueStatistics(int viewId, Date startTime, Date endTime, int timeUnits) throws VWException {
	    QueueStatistics res = null;
	    VWQueueStats qStats = null;
	    if (startTime == null)
	    	startTime = new Date();
	    if (endTime == null)
	    	endTime = new Date();
	    res = (QueueStatistics)executeRPC("orb_rpc_getQueueStatistics",
	    		new Object[] {new Integer(viewId), new Integer((int)(startTime.getTime()/1000)), new Integer((int)(endTime.getTime()/1000)), new Integer(timeUnits)});
	    
	    if ( res != null ) {
	    	qStats = VWClassFactory.createVWQueueStats(res.className,
	    		res.evaluationTime * 1000L, 
	    		res.startTime * 1000L, 			res.endTime * 1000L, 
	    		res.userStartTime * 1000L, 		res.userEndTime * 1000L, 
	    		res.userTimeUnit, 				res.numOfSamples, 
	    		res.numOfUnitsInPeriod, 		res.initialQueueCount, 
	    		res.remainingQueuedCount, 		res.wOLockedCount, 
	    		res.avgWOProcessingTime, 		res.avgThroughput, 
	    		res.avgQueueDelay, 				res.wODequeuedCount, 
	    		res.wOQueuedCount, 				res.abortedCount, 
	    		res.serviceTime, 				res.abortedTime, 
	    		res.wOProcessedCount, 			res.queuedRate, 
	    		res.dequeuedRate, 				res.sumDurationWOInQueue, 
	    		res.queueGrowthRate, 			res.avgQueueDepth, 
	    		res.avgProcessedWOs, 			res.avgWOLocked, 
	    		res.sumQueueDepth, 				res.sumNumberWOProcessed, 
	    		res.sumWOLocked, 				res.currentQueueDepth, 
	    		res.currentWOLocked,			234L);
	    } 
	    return qStats;
	}

	/**
	 * Same time handling as getQueueStatistics: seconds out, milliseconds back.
	 */
	public VWRosterStats getRosterStatistics(int viewId, Date startTime, Date endTime, int timeUnits) throws VWException {
	    RosterStatistics res = null;
	    VWRosterStats rStats = null;
	    if (startTime == null)
	    	startTime = new Date();
	    if (endTime == null)
	    	endTime = new Date();
	    res = (RosterStatistics)executeRPC("orb_rpc_getRosterStatistics",
	    		new Object[] {new Integer(viewId), new Integer((int)(startTime.getTime()/1000)), new Integer((int)(endTime.getTime()/1000)), new Integer(timeUnits)});
	    
	    if ( res != null ) {
	    	rStats = VWClassFactory.createVWRosterStats(res.className,
	    		res.evaluationTime * 1000L, 
	    		res.startTime * 1000L, 			res.endTime * 1000L, 
	    		res.userStartTime * 1000L, 		res.userEndTime * 1000L, 
	    		res.userTimeUnit, 				res.numOfSamples, 
	    		res.numOfUnitsInPeriod, 		res.initialWOsCount, 
	    		res.initialParentsCount, 		res.initialChildrenCount, 
	    		res.remainingTotalWOsCount, 	res.remainingParentsCount, 
	    		res.remainingChildrenCount, 	res.createdTotalWOsCount, 
	    		res.createdParentsCount, 		res.createdChildrenCount, 
	    		res.terminatedTotalWOsCount, 	res.terminatedParentsCount, 
	    		res.terminatedChildrenCount, 	res.creationTotalRate, 
	    		res.creationParentRate, 		res.creationChildrenRate, 
	    		res.terminationTotalRate, 		res.terminationParentRate, 
	    		res.terminationChildrenRate, 	res.growTotalRate, 
	    		res.growParentRate, 			res.growChildrenRate, 
	    		res.sumWOLifeSpan, 				res.sumParentLifeSpan, 
	    		res.sumChildrenLifeSpan, 		res.avgNumActiveWOs, 
	    		res.avgNumActiveParents, 		res.avgNumActiveChildren, 
	    		res.avgLifeSpanWOs, 			res.avgLifeSpanParents, 
	    		res.avgLifeSpanChildren, 		res.sumActiveWOs, 
	    		res.sumActiveParents, 			res.sumActiveChildren, 
	    		res.currentWOsCount, 			res.currentParentsCount, 
	    		res.currentChildrenCount,		234L);
	    } 
	    return rStats;
	}

	/**
	 * Checks whether the session user belongs to a group, through a lookup run as the subject. The
	 * two system group names are replaced by the mapped names from the server config, and config
	 * is fetched first when none is cached.
	 */
	public synchronized Boolean isMemberOfGroup(String groupName, 
						  String domainName,
						  long rpcArgFlag) throws VWException {
		String m_method = "isMemberOfGroup";

		startTiming(m_method);
		if (logger.isFinest())
			logger.finest(m_className, m_method, shortCircuit + "\nis " + m_username + " a member of " + groupName + "?");

	    checkTransientObjects(m_method);

		// the system groups are mapped to the configured group names
		String groupToSearchFor = groupName;
		// getConfigInfo can throw VWNoOnlineClassesException here when the server reports no queue
		// or roster configs.
		if (groupName.equals("SysConfigG")) {if (m_rpcConfigHdrResult == null) { if (logger.isFinest()) logger.finest(m_className, m_method, "checking SysConfigG mapping: don't have config info yet... make a cheap call to get new config info"); this.getConfigInfo(); } if (m_rpcConfigHdrResult != null) groupToSearchFor = m_rpcConfigHdrResult.mappedSysConfigG; if (logger.isFinest()) logger.finest(m_className, m_method, "substituting " + groupToSearchFor + " for SysConfigG");}
		if (groupName.equals("SysAdminG")) {if (m_rpcConfigHdrResult == null) { if (logger.isFinest()) logger.finest(m_className, m_method, "checking SysAdminG mapping: don't have config info yet... make a cheap call to get new config info"); this.getConfigInfo(); } if (m_rpcConfigHdrResult != null) groupToSearchFor = m_rpcConfigHdrResult.mappedSysAdminG; if (logger.isFinest()) logger.finest(m_className, m_method, "substituting " + groupToSearchFor + " for SysAdminG");}
		
		try {
			// Unlike the other lookups, this one is run directly, with the subject set on it,
			// instead of through doAs.
			ORBIsMemberOfGroup oimog = new ORBIsMemberOfGroup(m_cempUri, groupToSearchFor, domainName, m_username, rpcArgFlag);
			oimog.setSubject( m_myJAASContext.getSubject() );
			if (logger.isFinest())
				logger.finest(m_className, m_method, "doing as " + m_myJAASContext.getUserName());

			long thisCall = System.currentTimeMillis();
			Boolean isMember = (Boolean)oimog.runEx();
			thisCall = System.currentTimeMillis() - thisCall;
			synchronized (updateLock) {
				++isMemberOfGroup_counter;
				 isMemberOfGroup_timer += thisCall;
			}
			

			if (logger.isFinest())
				logger.finest(m_className, m_method, m_username + " is " + (isMember.booleanValue() ? "" : "NOT") + " a member of " + groupToSearchFor);

			logger.exiting(m_className, m_method);
			return isMember;
		} catch (Exception e) {
			throw new VWException(e);
		} finally {
			stopTiming();
		}
    }
    
    /**
     * Returns a group flag for each name, from a lookup run as the JAAS subject.
     */
    public synchronized Boolean [] fetchIsGroup(String [] names) throws VWException {
    	String m_method = "fetchIsGroup";

    	startTiming(m_method);
    	
    	if (logger.isFinest())
    		logger.finest(m_className, m_method, shortCircuit);
    	try {
    	    checkTransientObjects(m_method);
    	    ORBFetchIsGroup ofig = new ORBFetchIsGroup(m_cempUri, names);
			if (logger.isFinest())
				logger.finest(m_className, m_method, "doing as " + m_myJAASContext.getUserName());

			long thisCall = System.currentTimeMillis();
			Boolean [] myResults = (Boolean[])J2EEUtil.getInstance().doAs(m_myJAASContext.getSubject(), ofig);
			thisCall = System.currentTimeMillis() - thisCall;
			synchronized (updateLock) {
				++fetchIsGroup_counter;
				 fetchIsGroup_timer += thisCall;
			}
			logger.exiting(m_className, m_method);
    	    return myResults;
		} catch (Exception e) {
			throw new VWException(e);
		} finally {
			stopTiming();
		}
	}

	/**
	 * Returns the groups the named user belongs to. The role and work basket methods below send
	 * this list with their RPCs.
	 */
	public synchronized String [] fetchMemberOf(String name) throws VWException {
    	String m_method = "fetchMemberOf:" + name;
		startTiming(m_method);
    	
    	if (logger.isFinest())
    		logger.finest(m_className, m_method, shortCircuit);
	    try {
    	    checkTransientObjects(m_method);
			ORBFetchMemberOf ofmo = new ORBFetchMemberOf(m_cempUri, name);
			if (logger.isFinest())
				logger.finest(m_className, m_method, "doing as " + m_myJAASContext.getUserName());

			long thisCall = System.currentTimeMillis();
			String [] myResults = (String[])J2EEUtil.getInstance().doAs(m_myJAASContext.getSubject(), ofmo);
			thisCall = System.currentTimeMillis() - thisCall;
			synchronized (updateLock) {
				++fetchMemberOf_counter;
				 fetchMemberOf_timer += thisCall;
			}
			logger.exiting(m_className, m_method);
	    	return myResults;
		} catch (Exception e) {
			throw new VWException(e);
		} finally {
			stopTiming();
		}
	}

	/**
	 * Null attachment ids or library names become empty strings before sending. The boolean
	 * replies are boxed in order, and empty input returns an empty array without an RPC.
	 */
	public Boolean [] fetchAttachmentIsReferenced(VWAttachment [] theAttachments) throws VWException {
		int numAtts = 0;
		if (theAttachments == null || theAttachments.length == 0)
			return new Boolean [0];
    	numAtts = theAttachments.length;

		Attachment [] orb_in_Attachments = new Attachment [numAtts];
    	for (int i=0; i<numAtts; i++) {
    		String id = theAttachments[i].getId();
    		String libraryName = theAttachments[i].getLibraryName();
    		if (id == null) id = "";
    		if (libraryName == null) libraryName = "";
    		orb_in_Attachments[i] = new Attachment(id, theAttachments[i].getType(), libraryName, theAttachments[i].getLibraryType());
    	}
    	boolean [] res = (boolean [])executeRPC("orb_rpc_fetchAttachmentIsReferenced", new Object [] 
		                                     { orb_in_Attachments});
    	if (res == null)
    		return null;

    	numAtts = res.length;
    	Boolean [] results = new Boolean [numAtts];
    	for (int i=0; i<numAtts; i++) {
    		results[i] = new Boolean(res[i]);
    	}
    	return results;
    }

    /**
     * A null attachment returns null. The results are converted with query type 1.
     */
    public VWQueryResults fetchAttachmentIsReferencedBy(VWAttachment theAttachment, int theLimit, int workClassId, String wobNum) throws VWException {
		VWQueryResults results = null;
    	if (theAttachment == null)
    		return null;
		String id = theAttachment.getId();
		String libraryName = theAttachment.getLibraryName();
		if (id == null) id = "";
		if (libraryName == null) libraryName = "";
    	Attachment orb_in_Attachment = new Attachment(id, theAttachment.getType(), libraryName, theAttachment.getLibraryType());
		QueryResult res = (QueryResult)executeRPC("orb_rpc_fetchAttachmentIsReferencedBy", new Object [] 
			            {orb_in_Attachment, new Integer(theLimit), new Integer(workClassId), wobNum});
    	results = ORBUtility.getVWQueryResults(res, 1);	
    	return results;
    }

	/**
	 * Fetches the session user's groups first, then asks for the role participants with the
	 * runtime-caller flag false.
	 */
	public VWParticipantList fetchRoleParticipants(String roleName, String appSpaceName) throws VWException {
		if (appSpaceName == null)
			appSpaceName = "";
		String [] groupMembership = fetchMemberOf(m_username);
		// fetch role participants
		ParticipantStruct [] rArr = (ParticipantStruct [])executeRPC("orb_rpc_fetchRoleParticipants", 
			new Object[] {appSpaceName, roleName, groupMembership, Boolean.FALSE});

		VWParticipant[] res = ORBUtility.ParticipantArrayToVWParticipantArray(rArr);
		return VWClassFactory.createVWParticipantList(res);
	}

	/**
	 * Same as fetchRoleParticipants, but passes the caller's runtime flag.
	 */
	public VWParticipantList fetchRoleParticipantsEx(String roleName, String appSpaceName, boolean isRunTimeCaller) throws VWException {
		if (appSpaceName == null)
			appSpaceName = "";
		String [] groupMembership = fetchMemberOf(m_username);
		// fetch role participants
		ParticipantStruct [] rArr = (ParticipantStruct [])executeRPC("orb_rpc_fetchRoleParticipants", 
			new Object[] {appSpaceName, roleName, groupMembership, new Boolean(isRunTimeCaller)});

		VWParticipant[] res = ORBUtility.ParticipantArrayToVWParticipantArray(rArr);
		return VWClassFactory.createVWParticipantList(res);
	}
	
	public VWRole fetchMyRole(String roleName, String appSpaceName) throws VWException {
		// A null role returns null without any lookup.
		if (roleName == null)
			return null;
		if (appSpaceName == null)
			appSpaceName = "";
		String [] groupMembership = fetchMemberOf(m_username);
		Role r = (Role)executeRPC("orb_rpc_fetchMyRole", 
			new Object[] {roleName, appSpaceName, groupMembership});
		return ORBUtility.RoleToVWRole(r);
	}

	/**
	 * Uses the groups of the given short name, not those of the session user.
	 */
	public VWRole[] fetchMyRoles(String shortName, String appSpaceName) throws VWException {
		if (shortName == null)
			return null;
		if (appSpaceName == null)
			appSpaceName = "";
		String [] groupMembership = fetchMemberOf(shortName);
		Role [] rArr = (Role [])executeRPC("orb_rpc_fetchMyRoles", 
			new Object[] {appSpaceName, groupMembership});
		return ORBUtility.RoleArrayToVWRoleArray(rArr);
	}

	public InternalVWWorkBasket fetchMyWorkBasket(String roleName, String appSpaceName, int queueClassId, String workBasketName) throws VWException {
		// Any null name returns null without any lookup.
		if (roleName == null || appSpaceName == null || workBasketName == null)
			return null;
		String [] groupMembership = fetchMemberOf(m_username);
		WorkBasket wb = (WorkBasket)executeRPC("orb_rpc_fetchMyWorkBasket", 
			new Object[] {appSpaceName, roleName, new Integer(queueClassId), workBasketName, groupMembership});
		return ORBUtility.makeInternalVWWorkBasket(wb);
	}

	public InternalVWWorkBasket[] fetchMyWorkBaskets(String roleName, String appSpaceName) throws VWException {
		if (roleName == null || appSpaceName == null)
			return null;
		String [] groupMembership = fetchMemberOf(m_username);
		WorkBasket [] wbs = (WorkBasket [])executeRPC("orb_rpc_fetchMyWorkBaskets", 
			new Object[] {appSpaceName, roleName, groupMembership});
		return ORBUtility.makeInternalVWWorkBasketArray(wbs);
	}

	public InternalVWWorkBasket[] fetchWorkBasketsForQueue(int queueClassId, String[] workBasketNames) throws VWException {
		if (workBasketNames == null)
			workBasketNames = new String[0];
		WorkBasket [] wbs = (WorkBasket [])executeRPC("orb_rpc_fetchWorkBasketsFromQueue", 
			new Object[] {new Integer(queueClassId), workBasketNames});
		return ORBUtility.makeInternalVWWorkBasketArray(wbs);
	}

	/**
	 * A missing reply counts as no privileges, 0.
	 */
	public int fetchPrivileges() throws VWException {
		Integer flags = (Integer)executeRPC("orb_rpc_fetchPrivileges", null);
		if (flags != null)
			return flags.intValue();
		else
			return 0;
	}

    public void removeLinkFlag(String theDocument) throws VWException {
        executeRPC("orb_rpc_removeLinkFlag", new Object [] {theDocument});
    }

	public VWStepProcessorInfo[] getStepProcessorList(int processorType, int productId) throws VWException {
    	String m_method = "getStepProcessorList";
		StepProcessorInfo[] res = null;
		VWStepProcessorInfo[] stepInfoList = null;
		res = (StepProcessorInfo[])executeRPC("orb_rpc_getStepProcessorList",
			new Object[] {new Integer(processorType), new Integer(productId)});
		if (res == null){
			return null;
		}
		int stLength = res.length;
        stepInfoList = new VWStepProcessorInfo[stLength];
        for (int i = 0; i < stLength; i++) {
        	stepInfoList[i] = ORBUtility.StepProcessortoVWStepProcessor(res[i]);
        }
		return stepInfoList;
	}
	
	public VWStepProcessorInfo getLaunchStepProcessor(String workflowIdentifier, int productId) throws VWException {
    	String m_method = "getLaunchStepProcessor";

    	if (workflowIdentifier == null)
			return null;
    	StepProcessorInfo res = null;
    	res = (StepProcessorInfo)executeRPC("orb_rpc_getLaunchStepProcessor",
    				new Object[] {workflowIdentifier, new Integer(productId)});
    	if (res == null){
    		return null;
    	}
    	return ORBUtility.StepProcessortoVWStepProcessor(res);
    }

	public VWStepProcessorInfo getStepProcessorByName(String processName, int productId) throws VWException {
    	if (processName == null)
			return null;
    	String m_method = "getStepProcessorByName";

    	StepProcessorInfo res =	(StepProcessorInfo)executeRPC("orb_rpc_getStepProcessorByName",
    		new Object[] {processName, new Integer(productId)});
    	if (res == null){
    		return null;
    	}
    		
    	return ORBUtility.StepProcessortoVWStepProcessor(res);
    }
    
    public VWStepProcessorInfo getStepProcessorById(int processorId, int productId) throws VWException
    {
    	String m_method = "getStepProcessorById";
    	StepProcessorInfo res =	(StepProcessorInfo)executeRPC("orb_rpc_getStepProcessorById",
    		new Object[] {new Integer(processorId), new Integer(productId)});
    	if (res == null)
    	      return null;
    	return ORBUtility.StepProcessortoVWStepProcessor(res);
    }
    	    
	public VWWorkflowSignature getWorkflowSignature(String workflowIdentifier) throws VWException
         {
           if(workflowIdentifier == null)
           {
             return null;
            }
    
                    
        WorkfloSignature wfSig = (WorkfloSignature)executeRPC("orb_rpc_getWorkflowSignature",
    	new Object[] {workflowIdentifier});
            
        return ORBUtility.WorkflowSignaturetoVWWorkflowSignature(wfSig);
    }

	public VWWorkflowSignature[] getMultipleWorkflowSignatures(int flags) throws VWException {
        WorkfloSignature [] wfSigs = (WorkfloSignature [])executeRPC("orb_rpc_getMultipleWorkflowSignatures",
    			new Object[] {new Integer(flags)});
        return ORBUtility.WorkflowSignatureArraytoVWWorkflowSignatureArray(wfSigs);
	}


	/**
	 * A null id returns an empty array. queryType 1 selects the roster table and anything else the
	 * queue table. Error numbers are shown in hex, so 255 becomes 0xff.
	 */
	public VWReturnStackElement[] getReturnStackElements(
			int viewId, 
			int queryType, 
			VWWorkObjectID workObjectId, 
			boolean userBoundQuery) throws VWException {
		if (workObjectId == null)
			return new VWReturnStackElement[0];
	    StackElement [] res = null;
	    VWReturnStackElement[] result = null;
	    
	    res = (StackElement [])executeRPC("orb_rpc_RosterOrQueueGetReturnStackElements", new Object [] 
		                 {queryType==1?TableType.ROSTER_TYPE:TableType.QUEUE_TYPE,
						 new Integer(viewId),
						 new WorkObjectId(workObjectId.getUniqueID(), workObjectId.getWorkObjectNumber(), workObjectId.getQueueId()),
						 new Boolean(userBoundQuery)});
	    if (res == null)
	    	return null;
	    int retLength = res.length;
	    result = new VWReturnStackElement[retLength];
	    for(int i = 0; i < retLength; i++) {
	    	result[i] = VWClassFactory.createVWReturnStackElement(res[i].MapName, res[i].MapId, res[i].StepName, res[i].StepId, "0x" + Integer.toHexString(res[i].errorNum), res[i].errorMsg, 234L);
	    }
	    return result;
	}

	/**
	 * The server fills the BooleanHolder to say whether the scan is finished. The start record's
	 * user name is the resume point, and it is empty for the first page.
	 */
	public VWEnvironmentDataQueryResults fetchUserEnvironmentRecords(int maxBufferSize, VWEnvironmentData startRecord, boolean ThrowException) throws VWException {
		VWEnvironmentData[] envArray = null;
		VWEnvironmentDataQueryResults envRes = null;
		BooleanHolder theQueryIsOver = new BooleanHolder(false);
    	EnvironmentData[] res = (EnvironmentData[])executeRPC("orb_rpc_fetchUserEnvironmentRecords",
    			new Object[] {new Integer(maxBufferSize),
    				(startRecord==null? "":startRecord.getUserName()),
    				theQueryIsOver, new Boolean(ThrowException)});
		if (res != null) {
			int nItems = res.length;
    		envArray = new VWEnvironmentData[nItems];
    		for (int i=0; i<nItems; i++)
    			envArray[i] = ORBUtility.EnvironmentDataToVWEnvironmentData(res[i]);
    	}
    	envRes = new VWEnvironmentDataQueryResults(envArray, theQueryIsOver.value);
    	return envRes;
	}
    
	/**
	 * Fills results from the participant cache first and looks up only the missing names. The
	 * fetched participants go into the empty positions in order and are cached: for a, b, c with b
	 * cached, a and c are fetched and land in positions 0 and 2. A different returned count is
	 * logged and leaves those positions null, and an empty list returns null.
	 */
	public synchronized VWParticipant[] fetchParticipants(String domainName, String[] theUserNameList ,long rpcArgFlag) throws VWException {
    	String m_method = "fetchParticipants";

    	startTiming(m_method);
    	if (logger.isFinest())
    		logger.finest(m_className, m_method, shortCircuit);
   	    try {
    		try {
	    		checkTransientObjects(m_method);
				int nItems = theUserNameList==null? 0 : theUserNameList.length;				
				if ( nItems == 0 ) return null;
				
				// names found in the cache are filled in; the rest are fetched
				VWParticipant [] results = new VWParticipant[nItems];
				Vector listToFetch = new Vector(nItems);
				TheParticipantCache.checkNames(domainName, theUserNameList, results, listToFetch);
				
				if ( listToFetch.size() > 0 )
				{
				    String [] realList = (String[])listToFetch.toArray(new String[0]);
					ORBFetchParticipants ofp = new ORBFetchParticipants(m_cempUri, domainName, realList ,rpcArgFlag);
					if (logger.isFinest())
						logger.finest(m_className, m_method, "doing as " + m_myJAASContext.getUserName());
					long thisCall = System.currentTimeMillis();
					VWParticipant[] myResults = (VWParticipant [])J2EEUtil.getInstance().doAs(m_myJAASContext.getSubject(), ofp);
					thisCall = System.currentTimeMillis() - thisCall;
					synchronized (updateLock) {
						++fetchParticipants_counter;
						 fetchParticipants_timer += thisCall;
					}
					int nNewItems = myResults==null? 0:myResults.length;
					if (nNewItems != realList.length) {
						logger.severe(m_className, m_method, "Mistmatched participant List");
					} else {
						int j=0;
						for (int i=0; i<nItems; i++) {
							if (results[i] == null) {
								VWParticipant newParticipant = myResults[j];
								results[i] = newParticipant;
								TheParticipantCache.put(domainName, realList[j], newParticipant);
								j++;
							}
						}
					}
				}
	    		return results;
			} catch (Throwable e) {
				logger.throwing(m_className, m_method, e);
				throw new VWException(e);
			}
		} finally {
			stopTiming();
		}
    }

    public String getConnectionPointName() throws VWException {
    	// checkTransientObjects runs first so the connection point is loaded.
    	checkTransientObjects("getConnectionPointName");	// this gets the connection point
    	return m_connectionPoint.Name;
    }

	/**
	 * Returns the input unchanged when there is no client locale or no translation. The handler is
	 * created lazily for the isolated region.
	 */
	public String translate(String inStr) throws VWException {

		if (clientLocale != null) {
			if (myXliff == null) {
				int myReg = getIsolatedRegion();
				myXliff = new VWXLIFFHandler(myReg);
			}
			String outStr = myXliff.getLocalizedString(clientLocale, inStr);
			if (outStr != null)
				return outStr;
		}
		return inStr;
	}

	/**
	 * Reverse of translate: maps a localized string back to its authored form.
	 */
	public String translateToAuthored(String inStr) throws VWException {

		if (clientLocale != null) {
			if (myXliff == null) {
				int myReg = getIsolatedRegion();
				myXliff = new VWXLIFFHandler(myReg);
			}
			String outStr = myXliff.getAuthoredString(clientLocale, inStr);
			if (outStr != null)
				return outStr;
		}
		return inStr;
	}

	/**
	 * A null locale also discards the handler. Otherwise a handler is created if it is missing.
	 */
	public void setClientLocale(Locale myLocale) throws VWException {
		clientLocale = myLocale;
		int myReg;
		if (clientLocale == null) {
			myXliff = null;
		} else {	
			if (myXliff == null) {
				myReg = getIsolatedRegion();
				myXliff = new VWXLIFFHandler(myReg);
			}
		}
	}

	public Locale getClientLocale() throws VWException {
		return clientLocale;
	}
	
public String [] getAvailableLocales() throws VWException {
	// An empty argument array and null are treated alike by executeRPC.
	return (String [])executeRPC("orb_rpc_getAvailableLocales", new Object [] {});
}

public String getServerLocale() throws VWException {
	// Server language comes from the header config block, so a cheap RPC is made when none has
	// arrived yet.
	if (m_rpcConfigHdrResult==null) {
		executeRPC("orb_rpc_getCurrentVersion", null);	// want to get config.
	}
	if (m_rpcConfigHdrResult==null) throw new VWNoOnlineClassesException();
		return m_rpcConfigHdrResult.serverLanguage;
}

/**
 * Loads the named class, turning a missing class into a NoClassDefFoundError.
 */
static Class classForName(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException e) {
		// Rethrows as an unchecked error carrying the original cause, so static initializers can
		// call this without a try block.
		throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
	}

}
    
}
