/*
 * Collects the fixed string keys, servlet paths, defaults, flag values and prebuilt exceptions of
 * the listener, plus one lookup, isListenerProperty, which tests a name against a master list of
 * 35 property keys. All values are set when the class initializes, in textual order, so each count
 * or string derived from another field depends on that field being declared above it. Most members
 * are final; the WSRM client port default and its string form are mutable statics, and the string
 * is computed only once.
 */
package filenet.ws.listener.utils;

import filenet.vw.api.VWException;

/** 
 * The constants for the PE WS Listener Component
 * 
 */
public class Constants {
	/**
	 * Paths are plain strings; SERVLET_DEFAULT_PATH is a single asterisk, which
	 * SERVLET_PARAM_WS_MAPPINGS_DEFAULT pairs with AXIS_SERVICES_PATH further down.
	 */
	public static final String SERVLET_DEFAULT_PATH = "*";	
	public static final String AXIS_SERVICES_PATH = "/axis/services/P8BPMWSProcessor";
	public static final String SERVLET_UDDI_INQUIRE_PATH = "/uddi/inquire";
	public static final String AXIS_SERVICES_UDDI_INQUIRE_PATH = "/axis/services/Inquire";
	public static final String WSLISTENER_SERVLET_NAME = "P8BPMWSBroker";
	/**
	 * Each namespace string goes through intern(), so it is the canonical pooled instance and
	 * matches other interned strings by reference as well as by equals.
	 */
	public static final String NS_XMLSCHEMA = "http://www.w3.org/2001/XMLSchema".intern();
	public static final String NS_WSDL = "http://schemas.xmlsoap.org/wsdl/".intern();
	public static final String NS_WSDL20 = "http://www.w3.org/2003/06/wsdl".intern();
	public static final String _XSD_ = "/_xsd_/".intern();
	/**
	 * These three keys use the prefix P8BPM., while the group that follows uses MC.P8BPM., so no
	 * key in one group equals a key in the other.
	 */
	public static final String LISTENER_ATTRIB_PROPERTIES = "P8BPM.wsListenerProperties";
	public static final String LISTENER_ATTRIB_CURRENT_CPNAME = "P8BPM.wsCurrentCPName";
	public static final String LISTENER_CURRENT_PATH = "P8BPM.wsListenerCurrentPath";
	/**
	 * Each MC_P8BPM key has its own text; giving a new key text already in use would make the two
	 * names indistinguishable wherever they are used.
	 */
	public static final String MC_P8BPM_SOAP_ACTION_URI = "MC.P8BPM.SOAPACTIONURI";
	public static final String MC_P8BPM_LISTENER_PROPERTIES = "MC.P8BPM.LISTENERPROPERTIES";
	public static final String MC_P8BPM_CONNECTIONPOINT = "MC.P8BPM.CONNECTIONPOINT";
	public static final String MC_P8BPM_CURRENT_WSDL = "MC.P8BPM.CURRENTWSDL";
	public static final String MC_P8BPM_VWSESSION = "MC.P8BPM.VWSESSION";
	public static final String MC_P8BPM_BINDINGOP = "MC.P8BPM.BINDINGOP";
	public static final String MC_P8BPM_NOTIFY_WSSYNC = "MC.P8BPM.NOTIFY.WSSYNC";
	public static final String MC_P8BPM_USERNAME = "MC.P8BPM.USERNAME";
	public static final String MC_P8BPM_PASSWORD = "MC.P8BPM.PASSWORD";
	public static final String MC_P8BPM_REPLY_HEADER = "MC.P8BPM.REPLYHEADER";
	public static final String MC_P8BPM_ISSYNC = "MC.P8BPM.ISSYNC";
	public static final String MC_P8BPM_INMSG = "MC.P8BPM.INMSG";
	public static final String MC_P8BPM_FAULT = "MC.P8BPM.FAULT";
	public static final String MC_P8BPM_POST_REQUIRED = "MC.P8BPM.POST.REQUIRED";
	public static final String MC_P8BPM_OPINFO_HELPER = "MC.P8BPM.OPINFO.HELPER";
	public static final String MC_P8BPM_WSLOGGER = "MC.P8BPM.WSLOGGER";
	public static final String MC_P8BPM_WSLOGGER_INSTANCEID = "MC.P8BPM.WSLOGGER.INSTANCEID";
	public static final String MC_P8BPM_CURRENTPATH = "MC.P8BPM.CURRENTPATH";
	public static final String MC_P8BPM_RM_FORWARDED = "MC.P8BPM.RM.FORWARDED";
	public static final String MC_P8BPM_RM_HEADER = "MC.P8BPM.RM.HEADER";
	public static final String MC_P8BPM_RM_MESSAGE_TYPE = "MC.P8BPM.RM.MESSAGE.TYPE";
	public static final String MC_P8BPM_RM_CALLBACK_DATA = "MC.P8BPM.RM.CALLBACK.DATA";
	public static final String MC_P8BPM_RM_HAS_RESPONSE = "MC.P8BPM.RM.HAS.RESPONSE";
	/**
	 * Servlet parameter defaults are strings, not numbers, so they must be parsed like any
	 * configured text; the session timeout default is the text 20 and the WSDL cache size default
	 * the text 50.
	 */
	public static final String SERVLET_PARAM_SESSION_TIMEOUT_NAME = "VWSessionTimeout";
	public static final String SERVLET_PARAM_SESSION_TIMEOUT_DEFAULT = "20";
	public static final String SERVLET_PARAM_WSDL_CACHE_SIZE_NAME = "WSDLCacheSize";
	public static final String SERVLET_PARAM_WSDL_CACHE_SIZE_DEFAULT = "50"; // max. WSDL cache size
	public static final String SERVLET_PARAM_WS_MAPPINGS_NAME = "WSMappings";
	/**
	 * Joined at compile time, giving the text *,/axis/services/P8BPMWSProcessor: the default path
	 * and the Axis service path separated by a comma.
	 */
	public static final String SERVLET_PARAM_WS_MAPPINGS_DEFAULT = "*," + AXIS_SERVICES_PATH;
	/**
	 * Of the 40 property keys from here through LISTENER_PROPERTY_PO_TRACKING, five are absent
	 * from the master list and so make isListenerProperty return false: last.updated, router.path,
	 * cm.JSSE.factory.class, listener.connectionpoint and filenet.pe.po.tracking.
	 */
	public static final String LISTENER_PROPERTY_BASE_URL = "listener.base.url";
	public static final String LISTENER_PROPERTY_LOCAL_HOST = "listener.local.host";
	public static final String LISTENER_PROPERTY_ROUTER = "cm.router";
	public static final String LISTENER_PROPERTY_NAME = "cm.name";
	/**
	 * isListenerProperty compares against the text cm.uid, not the constant's name, so changing
	 * this text changes which name it accepts.
	 */
	public static final String LISTENER_PROPERTY_PW = "cm.uid";
	public static final String LISTENER_PROPERTY_WS_REQUEST_POLLING_INTERVAL = "cm.ws.request.polling.interval";
	public static final String LISTENER_PROPERTY_WS_REQUEST_MAX_POLLING_INTERVAL = "cm.ws.request.max.polling.interval";
	public static final String LISTENER_PROPERTY_LASTUPDATED = "last.updated";
	public static final String LISTENER_PROPERTY_ROUTER_PATH = "router.path";
	public static final String LISTENER_PROPERTY_ATT_HANDLER = "att.handler";
	public static final String LISTENER_PROPERTY_SYNCHRONOUS_TIMEOUT = "synchronous.timeout";
	public static final String LISTENER_PROPERTY_KEYSTORE_FILE = "cm.keystore";
	public static final String LISTENER_PROPERTY_KEYSTORE_PW = "cm.keystore.uid";
	public static final String LISTENER_PROPERTY_TRUSTSTORE_FILE = "cm.truststore";
	public static final String LISTENER_PROPERTY_TRUSTSTORE_PW = "cm.truststore.uid";
	public static final String LISTENER_PROPERTY_CERTIFICATES_AUTO_ACCEPT = "cm.certificates.autoaccept";
	public static final String LISTENER_PROPERTY_JSSE_FACTORY_CLASS = "cm.JSSE.factory.class";
	public static final String LISTENER_PROPERTY_CM_CEURI = "cm.CEURI";
	public static final String LISTENER_PROPERTY_WS_LISTENER_VALIDATE_MESSAGES = "filenet.ws.listener.validate.messages";
	public static final String LISTENER_PROPERTY_WS_LISTENER_CACHE_TIMEOUT = "filenet.ws.listener.cache.timeout";
	public static final String LISTENER_PROPERTY_WS_LISTENER_TRACING = "filenet.ws.listener.tracing";
	public static final String LISTENER_PROPERTY_WS_LISTENER_TRACEFILE = "filenet.ws.listener.tracefile";
	public static final String LISTENER_PROPERTY_WS_LISTENER_TRACEFILESIZE = "filenet.ws.listener.tracefilesize";
	public static final String LISTENER_PROPERTY_WS_REQUEST_VALIDATE_MESSAGES = "filenet.ws.request.validate.messages";
	public static final String LISTENER_PROPERTY_WS_REQUEST_CACHE_TIMEOUT = "filenet.ws.request.cache.timeout";
	public static final String LISTENER_PROPERTY_WS_REQUEST_TRACING = "filenet.ws.request.tracing";
	public static final String LISTENER_PROPERTY_WS_REQUEST_TRACEFILE = "filenet.ws.request.tracefile";
	public static final String LISTENER_PROPERTY_WS_REQUEST_TRACEFILESIZE = "filenet.ws.request.tracefilesize";
	public static final String LISTENER_PROPERTY_WS_REQUEST_CONCURRENT_THREADS = "filenet.ws.request.concurrent.threads";
	public static final String LISTENER_PROPERTY_RM_HEADERS = "rm.headers";
	public static final String LISTENER_PROPERTY_RM_MESSAGE = "rm.message";
	public static final String LISTENER_PROPERTY_BOOTSTRAP_CEURI = "filenet.pe.bootstrap.ceuri";
	public static final String LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT = "filenet.wsrm.client.listener.port";
	public static final String LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT_NEXT = "filenet.wsrm.client.listener.port.next";
	public static final String LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_HOST = "filenet.wsrm.client.listener.host";

	public static final String LISTENER_PROPERTY_WSRM_INACTIVITY_TIMEOUT = "filenet.wsrm.inactivity.timeout";
	public static final String LISTENER_PROPERTY_WSRM_BASE_RETRANSMISSION_INTERVAL = "filenet.wsrm.base.retransmission.interval";
	public static final String LISTENER_PROPERTY_WSRM_ACKNOWLEDGEMENT_INTERVAL = "filenet.wsrm.acknowledgement.interval";
	public static final String LISTENER_PROPERTY_MYCONNECTIONPOINT = "listener.connectionpoint";
	public static final String LISTENER_PROPERTY_PO_TRACKING = "filenet.pe.po.tracking";
	
	/**
	 * The 35 keys that isListenerProperty accepts; their order does not affect the result, because
	 * the search continues until a match or the end. This array must stay declared above
	 * NUM_LISTENER_PROPERTIES, which reads its length.
	 */
	private static final String[] LISTENER_PROPERTY_MASTER_LIST = {
			LISTENER_PROPERTY_BASE_URL,
			LISTENER_PROPERTY_LOCAL_HOST,
			LISTENER_PROPERTY_ROUTER,
			LISTENER_PROPERTY_NAME, 
			LISTENER_PROPERTY_PW,
			LISTENER_PROPERTY_WS_REQUEST_POLLING_INTERVAL,
			LISTENER_PROPERTY_WS_REQUEST_MAX_POLLING_INTERVAL,
			LISTENER_PROPERTY_ATT_HANDLER,
			LISTENER_PROPERTY_SYNCHRONOUS_TIMEOUT,
			LISTENER_PROPERTY_KEYSTORE_FILE,
		    LISTENER_PROPERTY_KEYSTORE_PW,
		    LISTENER_PROPERTY_TRUSTSTORE_FILE,
		    LISTENER_PROPERTY_TRUSTSTORE_PW,
		    LISTENER_PROPERTY_CERTIFICATES_AUTO_ACCEPT, 
			LISTENER_PROPERTY_CM_CEURI,
			LISTENER_PROPERTY_WS_LISTENER_VALIDATE_MESSAGES,
			LISTENER_PROPERTY_WS_LISTENER_CACHE_TIMEOUT,
			LISTENER_PROPERTY_WS_LISTENER_TRACING,
			LISTENER_PROPERTY_WS_LISTENER_TRACEFILE,
			LISTENER_PROPERTY_WS_LISTENER_TRACEFILESIZE,
			LISTENER_PROPERTY_WS_REQUEST_VALIDATE_MESSAGES,
			LISTENER_PROPERTY_WS_REQUEST_CACHE_TIMEOUT,
			LISTENER_PROPERTY_WS_REQUEST_TRACING,
			LISTENER_PROPERTY_WS_REQUEST_TRACEFILE,
			LISTENER_PROPERTY_WS_REQUEST_TRACEFILESIZE,
			LISTENER_PROPERTY_WS_REQUEST_CONCURRENT_THREADS,
			LISTENER_PROPERTY_RM_HEADERS,
			LISTENER_PROPERTY_RM_MESSAGE,
			LISTENER_PROPERTY_BOOTSTRAP_CEURI,
			LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT,
			LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_HOST,
			LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT_NEXT,
			LISTENER_PROPERTY_WSRM_INACTIVITY_TIMEOUT,
			LISTENER_PROPERTY_WSRM_BASE_RETRANSMISSION_INTERVAL,
			LISTENER_PROPERTY_WSRM_ACKNOWLEDGEMENT_INTERVAL
	};
	
	/**
	 * Evaluated once during class initialization. The qualified name would still compile if the
	 * array were moved below this line, but it would then read null and fail with a
	 * NullPointerException, so this line must stay after the array.
	 */
	private static final int NUM_LISTENER_PROPERTIES = Constants.LISTENER_PROPERTY_MASTER_LIST.length;
	
	/**
	 * Search for a property in the Listener Properties master list.
	 */
	public static boolean isListenerProperty(String aPropertyName) {
		// Answers false at once; without this check equals(null) would also give false, but only
		// after scanning all 35 entries.
		if(aPropertyName == null)
			return false;
		// Linear, case-sensitive scan with String.equals: cm.router gives true, while CM.ROUTER
		// and router.path give false.
		for(int i=0;i<NUM_LISTENER_PROPERTIES;i++)
			if(LISTENER_PROPERTY_MASTER_LIST[i].equals(aPropertyName))
				return true;
		
		return false;
	}
	
	// Defaults
	public static final int LISTENER_PROPERTY_SYNCHRONOUS_TIMEOUT_DEFAULT = 300000;
	public static final long LISTENER_PROPERTY_WS_REQUEST_WSDL_RETRIEVAL_TIMEOUT_DEFAULT = 600000;
	public static final long LISTENER_PROPERTY_WS_REQUEST_MAX_RETRY_INTERVAL_DEFAULT = 60000;
	public static final long LISTENER_PROPERTY_WS_REQUEST_BASE_RETRY_INTERVAL_DEFAULT = 3000;

	// General
	public static final String LISTENER_PROPERTY_FILE_NAME = "P8BPMWSBroker.properties";
	/**
	 * Name of a system property, separate from the file name above, under which the location of
	 * the properties file is looked up.
	 */
	public static final String LISTENER_LOCATION_SYSTEM_PROPERTY = "filenet.ws.listener.properties.location";

	// WSRM Settings
	public static final String LISTENER_WSRM_SANDESHA_PROPERTIES = "sandesha.properties";
	public static final String LISTENER_WSRM_WSRMPOLICY_XML = "WSRMPolicy.xml";
	/**
	 * Holds both WSRM file names; LISTENER_WSRM_NUM_FILES is its length, 2, read once when the
	 * class initializes, so it must stay below this array for the same reason as
	 * NUM_LISTENER_PROPERTIES.
	 */
	public static final String[] LISTENER_WSRM_FILES = { LISTENER_WSRM_SANDESHA_PROPERTIES, LISTENER_WSRM_WSRMPOLICY_XML };
	public static final int LISTENER_WSRM_NUM_FILES = Constants.LISTENER_WSRM_FILES.length;

	//Paths
	public static final String PATH_WC = "/wc/";
	public static final String PATH_LIST = "/list";
	public static final String PATH_LISTCP = "/listcp";
	public static final String PATH_LISTWC = "/listwc";
	public static final String PATH_ADMIN = "/admin";
	public static final String PATH_UDDI_V2 = "/uddiv2/";
	public static final String PATH_UDDI_V2_DISCOVERY = "/uddiv2/discovery";
	public static final String PATH_UDDI_V2_INQUIRE = "/uddiv2/inquire";
	public static final String PATH_RMService = "/RMService";
	public static final String PATH_WSCP = "/wscp";
	
	// shortcuts
	public static final String UDDIV2WSDL_FILE_LOCATION = "filenet/ws/listener/utils/inquire_v2.wsdl";
	public static final String UDDIV2_INQUIRE = "inquire";
	public static final String UDDIV2_INQUIRE_SERVICE_NAME = "InquireService";
	public static final String UDDIV2_INQUIRE_PORT_NAME = "Inquire";
	
	// RM Prefixes and Strings
	public static final String RM_WOBNUM_PREFIX = "wobNum:";
	public static final String RM_PREFIX = "rm:";
	public static final String RM_ONE_WAY = "oneWay";
    public static final String RM_REQUEST_RESPONSE = "request.response";
    public static final String RM_REQUEST = "request";
    public static final String RM_REPLY = "reply";
    
    // RM Message Flags
    public static final int RM_NON_RM_FLAG = 0;
    public static final int RM_ONE_WAY_FLAG = 1;
    public static final int RM_REQUEST_RESPONSE_SYNC_FLAG = 2;
    public static final int RM_REQUEST_ASYNC_FLAG = 3;
    public static final int RM_REPLY_FLAG = 4;
    public static final int RM_PE_FLAG = 8;
    
    // RM Message Types
    public static final int RM_NON_RM_MESSAGE = 0;
    public static final int RM_SEQUENCE_MESSAGE = 1;
    public static final int RM_SERVICE_MESSAGE = 2;
    
	public static final String P8BPMWSBROKER_TRACE_FILENAME= "P8BPMWSBroker.txt";
	
	// Message Exceptions
	public static final VWException EXCEPTION_NO_SECURITY_HEADER = new VWException("filenet.ws.listener.validator.noSecurityHeader", "Missing Security Header.");
	public static final VWException EXCEPTION_INVALID_CREDENTIALS = new VWException("filenet.ws.listener.validator.invalidCredentials", "Username or password is invalid.");


	/**
	 * Mutable, unlike the constants above; the string form below is computed from it once at class
	 * initialization, so a later assignment here leaves that string at 32767.
	 */
	public static int LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT_DEFAULT = 32767;
	
	public static String LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT_DEFAULT_STR = Integer.toString(LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT_DEFAULT);
}
