package filenet.vw.base;

/**
 * Names of JVM system properties.
 */
public class JVMSystemConstants
{
	static public String _get_FILE_DATE()         { return "$Date:   24 Jan 2008 22:21:38  $"; }
	static public String _get_FILE_AUTHOR()       { return "$Author:   jroe  $"; }
	static public String _get_FILE_REVISION()     { return "$Revision:   1.12  $"; }

	/** Property for the bootstrap CE URI */
	public static final String BOOTSTRAP_CEURI = "filenet.pe.bootstrap.ceuri";  
	
	public static final String BYPASSS_CEURI = "filenet.pe.bypass.ceuri";

	/** The timeout value RPC connection */ 
	public static final String RPC_TIMEOUT_PROPERTY = "filenet.vw.api.rpc.timeout";

	/** The corba retry interval value RPC connection */ 
	public static final String RPC_CORBA_RETRY_SLEEP_PROPERTY = "filenet.pe.corba.retry.sleep";

	/** This is an override property for the useNameService. */
	public static final String RPC_USE_NAMESERVICE_PROPERTY = "filenet.vw.api.usens";	
	
	/** Disable the use of old RPC session token. */
	public static final String RPC_USE_NEW_TOKEN = "filenet.pe.new.token";

   /** Connection point */
   public static final String CM_CONNECTIONPOINT = "filenet.pe.cm.connectionPoint";	

   /** Whether to use Oracle JMS */
   public static final String CM_JMS_ORACLE = "filenet.pe.cm.OJMS";

   /** Maximum polling interval for each workflow */
   public static final String CM_ADAPTOR_MAX_POLLING_INTERVAL = "filenet.pe.cm.max.polling.interval";

   /** Polling increment for each workflow */
   public static final String CM_ADAPTOR_POLLING_INCREMENT = "filenet.pe.cm.polling.increment";

   /** Event Log level */
   public static final String EVENTLOG_LEVEL = "filenet.pe.eventlog.level";
   /**
    * Accepted values for EVENTLOG_LEVEL.
    */
   public static final String EVENTLOG_LEVEL_VALUES[] = { "INFO", "WARNING", "SEVERE" };
   
   // Set single dispatcher thread for the adaptor.
   public static final String CM_ADAPTOR_SINGLE_DISPATCHER = "filenet.pe.cm.adaptor.single.dispatcher.";
   // Set buffer size for adaptor. Number of records.
   public static final String CM_ADAPTOR_BUFFER_SIZE = "filenet.pe.cm.buffer.size";
   
   // Adaptor property indicating the amount of time the adaptor will wait when an exception occurs.
   public static final String CM_35_ADAPTOR_EXCEPTION_POLLING_INTERVAL= "filenet.PE.exception.polling.interval.ms";
   // Adaptor property indicating the amount of time the adaptor will wait when an exception occurs.
   public static final String CM_ADAPTOR_EXCEPTION_POLLING_INTERVAL= "filenet.pe.cm.exception.polling.interval";
   
   // Adaptor property indicating whether use streams to transfer content between adaptor and CE.
   public static final String CM_WS_ATT_USE_STREAM= "filenet.ws.att.useStream";
   
   // Adaptor property indicating the number of threads adaptor will use in parallel to transfer
   // attachments between adaptor and CE
   public static final String CM_WS_NUM_THREAD= "filenet.ws.num.threads";

   // WSDL URL timeout
   public static final String WS_WSDL_TIMEOUT = "filenet.ws.wsdl.timeout";

   // Turn on AutoTrustHandler 
   public static final String WS_SSL_AUTOTRUST = "filenet.ws.ssl.autotrust";
   
   // Turn off PE WebService (nows)
   public static final String WS_DISABLED_PROPERTY = "filenet.PE.NOWS";

   // Config file location
   public static final String WCMAPICONFIG_PROPERTIES = "filenet.wcmapiconfig";
   
   // Enables advanced Task Manager CM features
   public static final String AE_TASKMAN_CM_ADVANCED = "filenet.ae.taskman.cm.advanced";
   
   // WSDL4J fix disabled
   public static final String AE_TASKMAN_CM_NO_FIXING_WSDL4J = "filenet.ae.taskman.cm.no.wsdl4j.fix";
   
   // System properties used by TM.
   public static final String JAVA_CLASSPATH = "java.class.path";
   /**
    * Standard Java property names, kept here with the workflow ones so lookups use a single set of
    * constants.
    */
   public static final String JAVA_RMI_SERVER_CODEBASE = "java.rmi.server.codebase";
   public static final String JAVA_NAMING_FACTORY_INITIAL = "java.naming.factory.initial";
   public static final String JAVA_NAMING_PROVIDER_URL = "java.naming.provider.url";
   public static final String JAVA_SECURITY_AUTH_LOGIN_CONFIG = "java.security.auth.login.config";
   public static final String FILENET_JAVA_NAMING_PROVIDER_URL = "filenet.naming.provider.url";

   /**
    * Property names for the ORB singleton and pool limits.
    */
   public static final String ORB_SINGLETON = "filenet.pe.peorb.singleton";
   public static final String ORB_POOL_GUARD = "filenet.pe.peorb.pool.guard";   
   public static final String ORB_POOL_MIN = "filenet.pe.peorb.pool.min";
   public static final String ORB_POOL_MAX = "filenet.pe.peorb.pool.max";
}
