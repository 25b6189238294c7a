/*
 * Holds the logger names used across this code as string constants in one place, so callers name a
 * log channel by a shared field instead of retyping its text. Each value is a dot-separated path,
 * and related names extend a common prefix: VW_SOAP "filenet.vw.soap" is the parent of
 * VW_SOAP_SERVER "filenet.vw.soap.server". In a dotted hierarchy such as log4j's, a level set on a
 * prefix reaches the names beneath it. Every field is a compile-time constant, so code using one
 * takes in its text when compiled and must be rebuilt after a value changes.
 */
package filenet.vw.base.logging;

/**
 * Interface fields are implicitly public, static and final, so the modifiers on each line add
 * nothing; a class can implement this interface to use the names unqualified.
 */
public interface IPELoggingSubsystems {
	// VWLogger logger name
	public final static String VW_API = "filenet.vw.api";
	public final static String VW_BASE = "filenet.vw.base";
	public final static String VW_SERVER = "filenet.vw.server";
	/**
	 * The value keeps its mixed case and sits directly under "filenet.vw"; a string lookup must
	 * match that case exactly.
	 */
	public final static String VW_LOGINMODULE = "filenet.vw.LoginModule";
	public final static String VW_IDM = "filenet.vw.idm";
	public final static String VW_PPM = "filenet.vw.ppm";
	public final static String VW_ROUTER = "filenet.vw.router";
	public final static String VW_SOAP = "filenet.vw.soap";
	public final static String VW_SOAP_TRANSPORT = "filenet.vw.soap.transport";
	public final static String VW_SOAP_SERVER = "filenet.vw.soap.server";
	public final static String VW_SYSUTILS = "filenet.vw.sysutils";
	public final static String VW_SYSUTILS_IMAGESERVICES = "filenet.vw.sysutils.imageservices";
	public final static String VW_TIMER = "filenet.vw.timer";

	public final static String VW_APPS_COORDINATOR = "filenet.vw.apps.coordinator";
	public final static String VW_APPS_DESIGNER = "filenet.vw.apps.designer";
	public final static String VW_APPS_TASKMAN = "filenet.vw.apps.taskman";
	/**
	 * This value ends in ".integrator" and the next in ".wfservices", so the field suffix and the
	 * last path segment differ; search by value when tracing output back to a field.
	 */
	public final static String VW_APPS_TASKMAN_CM = "filenet.vw.apps.taskman.integrator";
	public final static String VW_APPS_TASKMAN_WF = "filenet.vw.apps.taskman.wfservices";

	public final static String VW_TOOLKIT_UTILS = "filenet.vw.toolkit.utils";
	public final static String VW_TOOLKIT_UTILS_WS = "filenet.vw.toolkit.utils.ws";
	public final static String VW_TOOLKIT_UTILS_UICONTROLS = "filenet.vw.toolkit.utils.uicontrols";

	/**
	 * CI_WS extends CI, and the three names after it each extend CI_WS, e.g. CI_WS_CALL is
	 * "filenet.vw.ComponentIntegrator.WebServices.Call".
	 */
	public final static String CI = "filenet.vw.ComponentIntegrator";
	public final static String CI_WS = "filenet.vw.ComponentIntegrator.WebServices";
	public final static String CI_WS_CALL = "filenet.vw.ComponentIntegrator.WebServices.Call";
	public final static String CI_WS_SSL = "filenet.vw.ComponentIntegrator.WebServices.SSL";
	public final static String CI_WS_EVENT_LISTENER = "filenet.vw.ComponentIntegrator.WebServices.eventlistener";

	public final static String WS_API = "filenet.ws.api";
	public final static String WS_API_UDDI = "filenet.ws.api.uddi";
	public final static String WS_API_WSRR = "filenet.ws.api.wsrr";
	public final static String WS_UTILS = "filenet.ws.utils";
	public final static String WS_UTILS_SCHEMA = "filenet.ws.utils.schema";
	public final static String WS_UTILS_ATT = "filenet.ws.utils.att";
	public final static String WS_UTILS_SOAPACTION = "filenet.ws.utils.soapaction";
	/**
	 * Although grouped with the WS names, this value lies under "filenet.vw.ws", so a setting on
	 * "filenet.ws" does not reach it.
	 */
	public final static String VW_WS_SERVER = "filenet.vw.ws.server";
	public final static String WS_LISTENER_AXIS = "filenet.ws.listener.axis";
	/**
	 * "detail" and "rm" are children of WS_LISTENER_AXIS, so a level set on
	 * "filenet.ws.listener.axis" covers them unless they are set separately.
	 */
	public final static String WS_LISTENER_AXIS_DETAIL = "filenet.ws.listener.axis.detail";
	public final static String WS_LISTENER_AXIS_RM = "filenet.ws.listener.axis.rm";
	public final static String WS_LISTENER_HTTP = "filenet.ws.listener.http";
	public final static String WS_LISTENER_HTTP_REQ = "filenet.ws.listener.http.request";
	public final static String WS_LISTENER_UDDI = "filenet.ws.listener.uddi";
	public final static String WS_LISTENER_PSSIM = "filenet.ws.listener.pssim";
	public final static String WS_LISTENER_UTILS = "filenet.ws.listener.utils";
	public final static String WS_LISTENER_WSDL = "filenet.ws.listener.wsdl";
	public final static String WS_LISTENER_UTILS_PROPS = "filenet.ws.listener.utils.properties";

	public final static String PE_CEORB_SERVER = "filenet.pe.ceorb.server";
	public final static String PE_CEUTILS = "filenet.pe.ceutils";
	public final static String PE_CEUTILS_TOKEN = "filenet.pe.ceutils.token";
	/**
	 * "filenet.pe.ce.wfeventhandler" is not under PE_CEUTILS "filenet.pe.ceutils"; "ce" and
	 * "ceutils" are different path segments.
	 */
	public final static String PE_CEWF = "filenet.pe.ce.wfeventhandler";
	public final static String PE_SOAP = "filenet.pe.soap";
	public final static String PE_SOAP_RPC = "filenet.pe.soap.rpc";
	public final static String PE_PEORB_CLIENT = "filenet.pe.peorb.client";
	public final static String PE_PEORB_CLIENT_TOKEN = "filenet.pe.peorb.client.token";
	public final static String PE_PEORB_ORB = "filenet.pe.peorb.orb";
	public final static String PE_PEORB_RPC_ONLY = "filenet.pe.peorb.rpc.only";
	public final static String PE_PEORB_SYSTEM_PROP = "filenet.pe.peorb.system";
	public final static String PE_PEORB_ORB_TIMER = "filenet.pe.peorb.orb.timer";
	public final static String PE_RPC_IN_PARAM = "filenet.pe.rpc.parameter.in";
	public final static String PE_RPC_OUT_PARAM = "filenet.pe.rpc.parameter.out";
	public final static String PE_RPC_TIMER = "filenet.pe.rpc.timer";
	public final static String PE_RPC_EXCEPTION = "filenet.pe.rpc.exception";
	public final static String PE_RPC_RESOURCES_TRACING = "filenet.pe.rpc.resources.tracing";
	/**
	 * The value lies under "filenet.vw", not under "filenet.pe" like the PE_ names around it.
	 */
	public final static String PE_SHORTCIRCUIT = "filenet.vw.shortcircuit";
	public final static String PE_RPC_CALL_STACK = "filenet.pe.rpc.call.stack";
	public final static String PE_SERVER = "filenet.pe.server";
	public final static String PE_TEST_APPSERVER = "filenet.pe.test.appserver";

	// SSO Authentication logging
	public final static String PE_SSO = "filenet.pe.sso";

	// HTTP logging
	public final static String PE_HTTP = "filenet.pe.HTTP";
	/**
	 * Plain "HTTP" has no dots, so it is a top-level name outside the "filenet" tree and unrelated
	 * to PE_HTTP "filenet.pe.HTTP".
	 */
	public final static String HTTP = "HTTP";

	// Rules logging
	public final static String RULES_DAEMON = "filenet.rules.daemon";

	// SIM logging
	public final static String SIM_API = "filenet.sim.api";
	public final static String SIM_APPSERVER = "filenet.sim.appserver";
	public final static String SIM_ANIMATIONDP = "filenet.sim.animationdp";
	public final static String SIM_ANIMATIONDP_RETRIEVAL = "filenet.sim.animationdp.retrieval";
	public final static String SIM_APPS_CONSOLE = "filenet.sim.apps.console";
	public final static String SIM_TOOLKIT_CONSOLE = "filenet.sim.toolkit.console";

	// Simulation Service logging
	public final static String SIMSRV_SIMULATOR = "simulator";
	/**
	 * Built by concatenation from SIMSRV_SIMULATOR, so changing that root renames all five
	 * children; the root "simulator" lies outside the "filenet" tree. Concatenating constants is
	 * still a constant expression, so these remain compile-time constants.
	 */
	public final static String SIMSRV_SIMULATOR_CORE = SIMSRV_SIMULATOR + ".core";
	public final static String SIMSRV_SIMULATOR_CORE_WO = SIMSRV_SIMULATOR + ".core.wo";
	public final static String SIMSRV_SIMULATOR_ANIMATION = SIMSRV_SIMULATOR + ".animation";
	public final static String SIMSRV_SIMULATOR_LOADER = SIMSRV_SIMULATOR + ".loader";
	public final static String SIMSRV_SIMULATOR_PUBLISHER = SIMSRV_SIMULATOR + ".publisher";

	// PA Service logging
	public final static String PA = "filenet.pa";
	/**
	 * Every PA name derives from PA, some in two steps: PA_ADMIN_UPGRADE_3200_2_3300 resolves to
	 * "filenet.pa.admin.upgrade.v3200to3300".
	 */
	public final static String PA_REMOTE = PA + ".remote";
	public final static String PA_ADMIN_UPGRADE = PA + ".admin.upgrade";
	public final static String PA_ADMIN_UPGRADE_3200_2_3300 = PA_ADMIN_UPGRADE + ".v3200to3300";
	public final static String PA_APPS_ROLLUP = PA + ".apps.rollup";
	public final static String PA_SUPPORT = PA + ".support";
	public final static String PA_DATACOLLECTOR = PA + ".datacollector";
	public final static String PA_MAIN = PA + ".main";
	public final static String PA_OLAP = PA + ".olap";
	public final static String PA_PUBLISHER = PA + ".publisher";
	/**
	 * Built on PA_PUBLISHER, giving "filenet.pa.publisher.fact"; the UDF name follows the same
	 * pattern.
	 */
	public final static String PA_PUBLISHER_FACT = PA_PUBLISHER + ".fact";
	public final static String PA_PUBLISHER_UDF = PA_PUBLISHER + ".udf";
	public final static String PA_ROLLUP_DB = PA + ".rollup.db";
	public final static String PA_ROLLUP_ETL = PA + ".rollup.etl";
	public final static String PA_SQL = PA + ".sql";
	public final static String PA_UTIL = PA + ".util";

	// REST logging
	public final static String REST_SERVLET = "filenet.pe.rest.servlet";
	/**
	 * The REST names repeat the "filenet.pe.rest" prefix as literals rather than building on a
	 * root field, so moving them means editing each line.
	 */
	public final static String REST_REQUEST = "filenet.pe.rest.request";
	public final static String REST_RESPONSE = "filenet.pe.rest.response";
	public final static String REST_HANDLER = "filenet.pe.rest.handler";
	public final static String REST_UTILS = "filenet.pe.rest.utils";
	/**
	 * "auditTrail" keeps its mixed case, so configuration naming this logger must spell it the
	 * same way.
	 */
	public final static String REST_AUDIT_TRAIL = "filenet.pe.rest.auditTrail";

}
