package filenet.vw.idm.panagon.api;

/**
 * Shared names and default values, implicitly public static final because they are interface
 * fields. They cover document class names with file extensions, service defaults, client version
 * codes with their session page locations, markup and cookie separators, registry configuration
 * names with defaults, and query operators and keys. VWIDM reads VWNTUtilName and the registry
 * port entries.
 */
public interface VWIDMConstants
{
    // Well-known names
    final static String ScenarioDefinitionClassName = "Scenario Definition";
    final static String ScenarioDefinitionExtension = ".esd";

    final static String SimulationClassName = "Simulation";
    final static String SimulationExtension = ".sim";
	
    final static String StepPaletteDefinitionClassName = "General";
    final static String StepPaletteDefinitionExtension = ".xml";

    final static String WorkflowDefinitionClassName = "Workflow Definition";
    final static String WorkflowDefinitionExtension = ".pep";
    
    // Defaults
    final static String VWNTUtilName = "VWNTUtil";
    /**
     * These match VWIDM's own gIDMSvcName and the initial value of gPort.
     */
    final static String IDMServiceName = "IDMNeighborhood";
    final static int IDMServicePort = 32771;
    final static String VWVersionPropertyName = "idmVWVersion";
    
    // VW Versions
    final static int PANAGON = 1;
    final static int OPENCLIENT = 2;
    
    final static String PANAGON_SessDir = "/Redist/WF_Extras/";
    final static String OPENCLIENT_SessDir = "/eprocess/login/";
    final static String PANAGON_SessPages = "SessVar.asp,SessVarAll.asp";
    final static String OPENCLIENT_SessPages = "FnTokenVar.aspx,FnTokenLogon.aspx";

	// Some magic strings
	final static String RedistLoc = "/redist/";
    final static String ApplicationLoc = "/application/";
		
    /**
     * The singular markers wrap one token, the plural markers wrap a list of tokens, and the count
     * markers wrap a count.
     */
    final static String BegTokenMarker = "<token>";
    final static String EndTokenMarker = "</token>";
    
    final static String BegTokensMarker = "<tokens>";
    final static String EndTokensMarker = "</tokens>";

    final static String BegCountMarker = "<count>";
    final static String EndCountMarker = "</count>";
    
    // Cookie separators
    final static String tokenCookieSeparator = "__p__";
    final static String pwCookieSeparator = "__m___";

	final static String WorkflowROClassName = "FNREL_WORKFLOW";

    // For config in registry - Reg main key, debug, etc.
    final static String VWIDMSvcRegKey = "System\\CurrentControlSet\\Services\\VWServices\\Parameters\\Static\\IDM";
    final static String VWIDMSvc_Port = "port";
    /**
     * 0x8003 is 32771, matching IDMServicePort; the router port default below uses the same value.
     */
    final static int VWIDMSvc_PortDefVal = 0x8003;
    final static String VWIDMSvc_Debug = "debug";
    /**
     * Debug defaults to 0, with a fixed fallback path for the debug file.
     */
    final static int VWIDMSvc_DebugDefVal = 0;
    final static String VWIDMSvc_DebugFile = "debugfile";
    final static String VWIDMSvc_DebugFileDefVal = "c:\\VWIDMSvc.txt";
    // Config for connecting to vwrouter
    final static String VWIDMSvc_RouterPort = "routerPort";
    final static int VWIDMSvc_RouterPortDefVal = 0x8003;
    final static String VWIDMSvc_RouterName = "routerName";
    final static String VWIDMSvc_RouterNameDefVal = "vwrouter";
    final static String VWIDMSvc_RouterHost = "routerHost";
    final static String VWIDMSvc_RouterHostDefVal = "localhost";

    // Query predicate related
    final static String OP_EQUAL = "=";
    final static String OP_NOTEQUAL = "<>";
    final static String OP_GREATER = ">";
    final static String OP_GREATEREQUAL = ">=";
    final static String OP_LESS = "<";
    final static String OP_LESSEQUAL = "<=";
    /**
     * Unlike the symbolic operators, the pattern operators are spelled as lowercase words.
     */
    final static String OP_LIKE = "like";
    final static String OP_NOTLIKE = "notlike";
    
    /**
     * Query keys are plain strings and must match exactly; note the capital L in Lookin.
     */
    final static String QUERYKEY_ID = "id";
    final static String QUERYKEY_CLASS = "class";
    final static String QUERYKEY_TITLE = "title";
    final static String QUERYKEY_CONTAINS = "contains";
    // Date range query
    final static String QUERYKEY_BEGINDATE = "beginDate";
    final static String QUERYKEY_ENDDATE = "endDate";
    // Include SubFolders option for filter.
    final static String QUERYKEY_INCLUDE_SUBFOLDERS = "includeSubFolders"; 
    final static String QUERYKEY_MAXRETURNED = "maxReturned"; 
    
    final static String QUERYKEY_LOOKIN = "Lookin";
    final static String QUERYKEY_OWNER = "owner";
    final static String QUERYKEY_ALLVERSIONS = "allVersions";
}
