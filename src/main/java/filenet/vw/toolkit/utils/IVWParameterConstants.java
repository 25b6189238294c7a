package filenet.vw.toolkit.utils;

/**
 * Key names for parameters passed to the applets and web applications; the string values, not the
 * constant names, are what travel, so changing a value breaks every peer that uses it.
 */
public interface IVWParameterConstants
{
	/**
	 * the base URL for the Webtop instance.
	 */
	public static final String BASE_URL = "baseURL";

	/**
	 * the name of the Web application.
	 */
	public static final String WEBAPP = "webApp";
	
	//
	// collection of parameters used for launching the worksheet/workflow viewer.
	//

	/**
	 * the host name.
	 */
	public static final String HOST_NAME = "hostName";

	/**
	 * the idm port.
	 */
	public static final String IDM_PORT = "idmPort";

	/**
	 * the router host name.
	 */
	public static final String ROUTER_HOST_NAME = "routerHostName";

	/**
	 * the router names.
	 */
	public static final String ROUTER_NAMES = "routerNames";

	/**
	 * the router ports.
	 */
	public static final String ROUTER_PORTS = "routerPorts";

	/**
	 * the router service names.
	 */
	public static final String ROUTER_SERVICE_NAMES = "routerServiceNames";

	/**
	 * the isolated regions associated with the routers.
	 */
	public static final String ROUTER_ISOLATED_REGIONS = "routerIsolatedRegions";
	
	/**
	 * the applet the application runs in.
	 */
	public static final String APPLET = "applet";

	/**
	 * the page to display on startup.
	 */
	public static final String DISPLAY_PAGE = "displayPage";

	/**
	 * the viewer or worksheet to use for displaying work items.
	 */
	public static final String VIEWER = "viewer";

	/**
	 * the codebase for the application.
	 */
	public static final String CODEBASE = "codebase";

	/**
	 * the name(s) of the jar archive(s) to use for the application.
	 */
	public static final String JAR_ARCHIVE = "jarArchive";

	/**
	 * the name of the browser locale.
	 */
	public static final String BROWSER_LOCALE = "browserLocale";

	/**
	 * the name of the library that contains the document of the message or tracker
	 * to retrieve from the Content Engine.
	 */
	public static final String LIBRARY = "library";

	/**
	 * the type of the document of the message or tracker to retrieve from the Content Engine.
	 */
	public static final String DOC_TYPE = "docType";

	/**
	 * the document ID of the message or tracker to retrieve from the Content Engine.
	 */
	public static final String DOCID = "docId";

	/**
	 * link type parameter.
	 */
	public static final String LINK_TYPE = "linkType";
	
	//	
	// collection of parameters used for instantiating the Request Control applet.
	//
	
	/**
	 * the participants used for the work item.
	 */
	public static final String PARTICIPANTS = "participants";

	/**
	 * the step palettes used for the work item.
	 */
	public static final String STEP_PALETTES = "step_palettes";

	/**
	 * the document ID of the workflow definition.
	 */
	public static final String WORKFLOW_DEFINITION_DOCID = "workflowDefinitionDocID";

	/**
	 * the subject of the work item.
	 */
	public static final String SUBJECT = "subject";

	/**
	 * the document ID for the main attachment.
	 */
	public static final String MAIN_ATTACHMENT_DOCID = "mainAttachmentDocID";

	/**
	 * the prefix for a property name.
	 */
	public static final String PROPERTY_MAP = "propertyMap";
	
	/**
	 * the name of the queue to retrieve the work item from.
	 */
	public static final String QUEUE_NAME = "queueName";
	
	/**
	 * the WOB number of the work item.
	 */
	public static final String WOB_NUMBER = "wobNumber";
	
	//
	// collection of parameters for the Content Engine URI.
	//

	/**
	 * the Content Engine URI.
	 */
	public static final String CE_URI = "ceURI";
	
	/**
	 * the default preferences object.
	 */
	public static final String DEFAULT_PREFS_OBJECT = "defaultPrefsObjects";
	
	/**
	 * the URL for the document server.
	 */
	public static final String DOCUMENT_SERVER_URL = "documentServerURL";
	
	/** 
	 * a list of object store names (separated by the ; character) to filter in the
	 * foldering browsing (that is, to show in the object chooser dialog).
	 */
	public static final String FILTERED_OBJECTSTORE_LIST = "filteredObjectStoreList";
	
	/**
	 * a boolean indicating whether to keep the session alive or not.
	 */
	public static final String KEEP_ALIVE = "keepAlive";

	/**
	 * the name of the factory class used to connect to the KeepAlive server.
	 */
	public static final String KEEP_ALIVE_CLASS_NAME = "keepAliveClassName";

	/**
	 * the URL used to connect to the KeepAlive server.
	 */
	public static final String KEEP_ALIVE_URL = "keepAliveURL";

	/**
	 * the URL used to listen to the BPM server URL.
	 */
	public static final String P8BPM_LISTENER_URL = "p8bpm.listener.url";
	
	/**
	 * request information parameter.
	 */
	public static final String REQUEST_INFORMATION = "requestInformation";

	/**
	 * This is the fixed name for the session object that is in the hash map.
	 */
	public static final String SESSION = "Session";
	
	/**
	 * session identification parameter for a session.
	 */
	public static final String SESSION_ID = "sessionId";
	
	/**
	 * the URL for the session tunnel.
	 */
	public static final String SESSION_TUNNEL_URL = "sessionTunnelURL";

	/**
	 * the site preferences saved in the back end.
	 */
	public static final String SITE_PREFERENCES = "sitePreferences";
	
	/**
	 * the system roles that the current user is imbued with.
	 */
	public static final String SYSTEM_ROLES = "systemRoles";

	/**
	 * the token file.
	 */
	public static final String TOKEN = "token";
	
	/**
	 * the user preferences saved in the back end.
	 */
	public static final String USER_PREFERENCES = "userPreferences";

	/**
	 * the version of the Web Server.
	 */
	public static final String VERSION = "version";
	
	/**
	 * the URL used to connect to the router.
	 */
	public static final String VWROUTER_SOAP_SERVLET_URL = "vwSoapServlet";
	
	
	// ------------------------------------------------------------------------
	// the following parameters can be sent to the Web server application in
	// the form: "webServerApplicationName/parameter".
	// ------------------------------------------------------------------------

	/**
	 * the name of the default router.
	 */
	public static final String WEB_SERVER_DEFAULT_ROUTER = "defaultRouter";
	
	/**
	 * the URL for the download servlet.
	 */
	public static final String WEB_SERVER_DOWNLOAD_URL = "webServerDownloadURL";
	
	/**
	 * the comma separated list of routers.
	 */
	public static final String WEB_SERVER_ROUTERS = "webRouters";

	/**
	 * the URL for the upload servlet.
	 */
	public static final String WEB_SERVER_UPLOAD_URL = "webServerUploadURL";

	/**
	 * the URL for the tunnel servlet.
	 */
	public static final String WEB_SERVER_URL = "webServerURL";

	/**
	 * the AEProxy base URL.
	 */
	public static final String AE_PROXY_BASEURL = "AEProxyBaseURL";

	/**
	 * the name of the local temporary directory for session information.
	 */
	public static final String SESS_DIR = "sessDir";

	/**
	 * the url for the session tunnel.
	 */
	public static final String SESS_PAGES = "sessPages";
	
	/**
	 * the class name for the factory.
	 */
	public static final String FACTORY_CLASS_NAME = "factoryClassName";

	/**
	 * The properties class name for the factory.
	 */
	public static final String FACTORY_PROPERTIES_CLASS_NAME = "factoryPropertiesClassName";

	/**
	 * The help path for the HTML web application.
	 */
	public static final String HELP_PATH = "helpPath";

	/**
	 * case history IDM component attributes.
	 */
	public static final String CAN_SAVE_TO_DMS = "canSaveToDMS";
	/**
	 * Key name for the single instance parameter.
	 */
	public static final String SINGLE_INSTANCE = "singleInstance";
	
	/**
	 * the maximum number of results of filtered folders.
	 */
	public static final String FILTER_FOLDER_MAX_RESULTS = "filterFolderMaxResults";
		
	//
	// the following parameters are for the dialog dispatcher singleton API
	//

	/**
	 * login parameters. This is used as the key name for a Vector object that contains
	 * the parameter objects (i.e., VWMsgDialogDisplayInfo, VWLoginDisplayInfo) for
	 * submitting data to the web server.
	 */
	public static final String NAME = "name";
	/**
	 * Key for the password entry among the login parameters.
	 */
	public static final String PW = "pw";
	/**
	 * Key for the domain entry among the login parameters.
	 */
	public static final String DOMAIN = "domain";

	/**
	 * The locale name for the response this is used as the key name for the country code.
	 */
	public static final String VALUE_NAME_COUNTRY = "country";
	
	/**
	 * The locale name for the response this is used as the key name for the language code.
	 */
	public static final String VALUE_NAME_LANGUAGE = "language";
	
	/**
	 * the collection of application names for the WebServer.
	 */
	public static final String WEBAPP_COLLABORATION = "COLLABORATION";
	/**
	 * Application names are upper-case identifiers and are compared as given.
	 */
	public static final String WEBAPP_OPEN_CLIENT = "OPEN_CLIENT";
	public static final String WEBAPP_RECORDS_MANAGER = "RECORDS_MANAGER";
	public static final String WEBAPP_WCM = "WCM";
	public static final String WEBAPP_WEB_WORKFLO = "WEB_WORKFLO";
	public static final String WEBAPP_WORKPLACE = "WORKPLACE";
	
	/**
	 * the collection of document class names.
	 */
	public static final String DOCCLASS_SIMULATION = "Simulation";
	/**
	 * Document class names, spelled as they are used on the Content Engine side.
	 */
	public static final String DOCCLASS_SCENARIODEFINITION = "ScenarioDefinition";
	public static final String DOCCLASS_STEPPALETTE = "StepPalette";
	public static final String DOCCLASS_WORKFLOWDEFINITION = "WorkflowDefinition";
	/**
	 * The XPDL class name keeps its underscore, unlike the other document class names.
	 */
	public static final String DOCCLASS_XPDLWORKFLOWDEFINITION = "XPDL_WorkflowDefinition";
		
	/** ScenarioXML ISD parameter. */
	public static final String SCENARIO_XML = "ScenarioXML";
	
	/** document canonical id. */
	public static final String DOCUMENT_CANONICALID = "DocumentCanonicalId";
	
	/** scenario designer invoke type parameter. */
	public static final String SIMDESIGNER_INVOKE_TYPE = "ScenarioDesignerInvokeType";
	
	/** scenario designer invoke types. */
	public static final String SIMDESIGNER_INVOKE_BASIC = "0";
	/**
	 * Invoke types are numeric strings, not ints; compare them with equals.
	 */
	public static final String SIMDESIGNER_INVOKE_IDM = "1";
	public static final String SIMDESIGNER_INVOKE_XML = "2";
	
	/**
	 * the various document properties.
	 */
	public static final String DOCPROP_ANIMATION_ENABLED = "AnimationEnabled";
	public static final String DOCPROP_DOCUMENT_TITLE = "DocumentTitle";
	public static final String DOCPROP_PUBLISHING_ENABLED = "PublishingEnabled";
	public static final String DOCPROP_SIMULATION_DESC = "SimulationDescription";
	public static final String DOCPROP_SIMULATION_LIFE_SPAN = "SimulationLifeSpanInHours";
	public static final String DOCPROP_DATE_LAST_MODIFIED = "DateLastModified";
	public static final String DOCPROP_LAST_MODIFIER = "LastModifier";
	/**
	 * The document ID property name is "ID", not "DocumentId".
	 */
	public static final String DOCPROP_DOCUMENT_ID = "ID";
	public static final String DOCPROP_SIMULATION_STATUS = "SimulationStatus";
	public static final String DOCPROP_SCENARIO_DESCRIPTION = "ScenarioDescription";
	public static final String DOCPROP_SIMULATION_GUID = "SimulationGUID";
	public static final String DOCPROP_SCENARIO_DEFINITION_DOC_ID = "ScenarioDefinitionDocId";
	public static final String DOCPROP_DATE_CREATED = "DateCreated";
	public static final String DOCPROP_CREATOR = "Creator";
	/**
	 * Document property names must match the property names spelled the same way on the Content
	 * Engine side.
	 */
	public static final String DOCPROP_NAME = "Name";
}
