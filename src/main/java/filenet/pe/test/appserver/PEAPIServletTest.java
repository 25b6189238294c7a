/*
 * Exposes a test HTTP servlet that drives the VW workflow API from GET and POST requests, picking
 * an action from the decoded path info. doGet resolves a CE URI (from the request, then
 * WcmApiConfig.properties, then the system property copied in init), logs on one VWSession when
 * user, pw and cp are all present, routes to a handler, and logs off in its finally block.
 * Handlers list connection points, queues, rosters and work classes, return WSDL, workflow XML or
 * DTDs, transfer a built-in test workflow, launch work objects, and query or dispatch roster and
 * queue items, each writing a plain text, HTML or XML body. Dispatch workers open their own
 * sessions, so they can run on separate threads. Any Throwable that reaches doGet becomes a
 * plain-text report with the request details and usage.
 */
package filenet.pe.test.appserver;

import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWDataField;
import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueElement;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWRoster;
import filenet.vw.api.VWRosterElement;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWUserInfo;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.PathUtils;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.Configuration;
import filenet.ws.listener.utils.WSDLManager;
import filenet.ws.listener.utils.WSListenerProperties;
import filenet.ws.utils.WSConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.SimpleTimeZone;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PEAPIServletTest extends HttpServlet
{

	private static final long serialVersionUID = 256L;

	/**
	 * Shared by every instance and thread; most methods wrap their work in entering/exiting pairs
	 * and log failures through it.
	 */
	protected static Logger logger=Logger.getLogger ("filenet.pe.test.appserver");

	/**
	 * Passed as the source class name on each logger call, while each method supplies its own
	 * method label.
	 */
	private static final String m_className="PEAPIServletTest";

	/**
	 * System property names that init copies from init parameters of the same name;
	 * PROPNAME_BOOTSTRAP_CEURI is also read back into g_CEURI as the last-resort CE URI.
	 */
	private static final String PROPNAME_JAAS_CONFIG = "java.security.auth.login.config";
	private static final String PROPNAME_BOOTSTRAP_CEURI = "filenet.pe.bootstrap.ceuri";
	private static final String PROPNAME_WASP_LOCATION = "wasp.location";

	/**
	 * An init parameter with exactly this value counts as unset in SetSystemProperty, so a
	 * deployment descriptor can keep the entry without setting the property.
	 */
	private static final String PROPVALUE_NOTAVAIL = "N/A";

	// the PE specific system properties init sets, the only ones /admin/setproperty sets
	private static final List SETPROPERTY_NAMES = Arrays.asList (new String[] {PROPNAME_BOOTSTRAP_CEURI, PROPNAME_WASP_LOCATION, PROPNAME_JAAS_CONFIG,
			"filenet.pe.peorb.pool.guard", "filenet.pe.peorb.pool.min", "filenet.pe.peorb.pool.max"});

	// name of the test workflow to import
	private static final String PEAPITEST_WF_NAME = "PEAPITestWF";

	// subpath info params
	//
	// subpaths
	private static final String PATH_ROSTER = "/roster/";
	/**
	 * Path prefixes are matched with startsWith against the UTF-8 decoded path info; for roster,
	 * queue, wc and launch the prefix is stripped and the rest is the function or work class name,
	 * e.g. /queue/query leaves query.
	 */
	private static final String PATH_QUEUE = "/queue/";
	private static final String PATH_WC = "/wc/";
	private static final String PATH_LAUNCH="/launch/";
	/**
	 * Path that triggers the one-time import of TEST_WORKFLOW_STRING; its suffix is the test
	 * workflow's name, so changing PEAPITEST_WF_NAME changes this URL too.
	 */
	private static final String PATH_TRANSFER_PEAPITESTWF="/transfer/"+PEAPITEST_WF_NAME;
	/**
	 * Handled before any credentials are read, so the class finder page works without a VWSession,
	 * though doGet still resolves a CE URI first.
	 */
	private static final String PATH_ADMIN_CLASSLOADER = "/admin/classloader";
	/**
	 * Honoured only when doGet already holds a logged-on VWSession; otherwise the request info
	 * page is shown.
	 */
	private static final String PATH_ADMIN_SETPROPERTY= "/admin/setproperty";

	// request query parameters 
	private static final String PARAM_USER="user";
	/**
	 * doGet logs on only when user, pw and cp are all given, and the dispatch workers reuse the
	 * same three values to log on by themselves.
	 */
	private static final String PARAM_PW="pw";
	private static final String PARAM_CP="cp";
	/**
	 * Overrides every other CE URI source for this request; see getCEURI for the fallback order.
	 */
	private static final String PARAM_CEURI="ceuri";
	// launch specific values
	private static final String PARAM_NITEMS="nitems";
	// roster/queue common parameters
	private static final String PARAM_NAME="name";
	/**
	 * Presence alone switches dispatch to one thread per work object; the value is not compared,
	 * so concurrent=false turns it on as well.
	 */
	private static final String PARAM_CONCURRENT="concurrent";

	/**
	 * Mapped by getFetchType: stepelement gives 5, workobject gives 1, anything else keeps the
	 * caller's default.
	 */
	private static final String PARAM_FETCHTYPE="fetchtype";
	/**
	 * Like concurrent, any value turns optimize on; dispatch workers then skip the separate doSave
	 * and call doDispatch directly after setting fields.
	 */
	private static final String PARAM_OPTIMIZE="optimize";
	/**
	 * A work object number; the query handlers use it as both minimum and maximum on the F_WobNum
	 * index to match just that item, and dispatch then handles that single item on the request
	 * thread.
	 */
	private static final String PARAM_WOBNUM="wobnum";
	/**
	 * Used when the name parameter is absent: rosters default to DefaultRoster and queues to
	 * Inbox(0).
	 */
	private static final String PARAM_DEFAULT_ROSTER="DefaultRoster";
	private static final String PARAM_DEFAULT_QUEUE="Inbox(0)";
	/**
	 * Index used for every exact work object number lookup, in both query handlers and in both
	 * dispatch workers' getWorkObject.
	 */
	private static final String PARAM_DEFAULT_INDEXNAME="F_WobNum";

	// sets or removes a system property inside a doPrivileged block
	private final static void setPrivilegedSystemProperty (final String propName, final String propValue)
	{
		final String fpropName=propName;
		final String fValue=propValue;
		// Running the change under doPrivileged lets it succeed when a security manager grants
		// this code, but not its callers, permission to write system properties.
		AccessController.doPrivileged(
				new PrivilegedAction()
				{
					public Object run()
					{
						// A null value removes the property instead, since System.setProperty
						// rejects null values.
						if (fValue != null) System.setProperty (fpropName, fValue); // ignore return value, either NULL, or old value
						else System.getProperties().remove (fpropName);
						return null;
					}
				});
	}

	/**
	 * Sets a property only when name and value are non-null, the property is not yet set and the
	 * value is not N/A; for example an init parameter filenet.pe.peorb.pool.max=20 is ignored when
	 * the JVM was started with -Dfilenet.pe.peorb.pool.max=10, so JVM settings win over the
	 * descriptor.
	 */
	private static void SetSystemProperty (String propName, String propValue) 
	{
		if ( (propValue != null) && (propName != null) &&
				(System.getProperty (propName)==null) && (! propValue.equals (PROPVALUE_NOTAVAIL)) )
		{
			if (logger.isFinest())
				logger.finest (m_className+".SetSystemProperty: "+propName+"="+propValue);
			setPrivilegedSystemProperty (propName, propValue);
		}
	}
	/**
	 * Sets the PE specific system properties from the servlet init
	 * parameters, unless they are already set. */
	public void init ()
	{
		String m_method="init";
		try 
		{
			logger.entering (m_className, "init");

			// Each property goes through SetSystemProperty, so values already present in the JVM
			// are kept and missing or N/A parameters are skipped.
			ServletConfig config = getServletConfig();
			SetSystemProperty (PROPNAME_BOOTSTRAP_CEURI, config.getInitParameter(PROPNAME_BOOTSTRAP_CEURI));
			SetSystemProperty (PROPNAME_WASP_LOCATION, config.getInitParameter(PROPNAME_WASP_LOCATION));
			SetSystemProperty (PROPNAME_JAAS_CONFIG, config.getInitParameter(PROPNAME_JAAS_CONFIG));

			SetSystemProperty ( "filenet.pe.peorb.pool.guard", config.getInitParameter ("filenet.pe.peorb.pool.guard"));
			SetSystemProperty ( "filenet.pe.peorb.pool.min", config.getInitParameter ("filenet.pe.peorb.pool.min"));
			SetSystemProperty ( "filenet.pe.peorb.pool.max", config.getInitParameter ("filenet.pe.peorb.pool.max"));

			// Read after the copying above, so g_CEURI holds either a pre-existing JVM value or
			// the init parameter; it stays null when neither exists, and getCEURI then depends on
			// the request or the properties file.
			g_CEURI = System.getProperty (PROPNAME_BOOTSTRAP_CEURI);

		}
		catch (Exception e)
		{
			// Failures are only logged; init returns normally, so the servlet still serves
			// requests with whatever properties were set before the failure.
			logger.throwing (m_className, m_method, e);
			logger.severe (m_className, m_method, e.getMessage());
		}
		finally
		{
			logger.exiting (m_className, "init");
		}
	}

	/**
	 * Called by the server (via the <code>service</code> method) to
	 * allow a servlet to handle a POST request. This servlet just
	 * responds to a POST with a GET message*/
	public void doPost (HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		// POST parameters reach doGet through the same getParameter calls, so both methods share
		// one handler and one set of paths.
		doGet (request, response);
	}

	/**
	 * Line break used in the help text and in the test workflow XML.
	 */
	private static String LF="\r\n";
	/**
	 * Usage text appended to the end of every request info page and exception report by
	 * getRequestInfoForTracing; it is built once when the class loads.
	 */
	private static String GENERIC_HELP_STRING="\tPathinfo:"+LF+
	"\t\t/classloader == checking out a class where it's loaded etc."+LF+
	"\t\t"+PATH_ROSTER+"dispatch == dispatch work objects from roster -- the work item should have data fields: peapiString, peapiDate, peapiInteger"+LF+
	"\t\t"+PATH_ROSTER+"query == query for roster elements -- display the XML versions"+LF+
	"\t\t"+PATH_QUEUE+"dispatch == dispatch work objects from queue -- the work item should have data fields: peapiString, peapiDate, peapiInteger"+LF+
	"\t\t"+PATH_QUEUE+"query == query the queue elements -- display the XML versions"+LF+
	"\t\t"+PATH_WC+"<workclassName>?wf    -- display the runtime XML for the workclass"+LF+
	"\t\t"+PATH_LAUNCH+"<workclassName> -- launch the workclass -- again the work class should have data fields: peapiString, peapiDate, peapiInteger"+LF+
	"\t\t"+PATH_TRANSFER_PEAPITESTWF+" -- transfer the test workflow if not present"+LF+
	"\t\t/setproperty?systempropertyName=systemPropertyValue -- allow to set the PE specific system properties"+LF+
	LF+
	"\tQuery string:"+LF+
	"\t\tRequired for all paths:  "+PARAM_USER+"=xx&"+PARAM_PW+"=xx&"+PARAM_CP+"=xxx"+LF+
	"\t\t\tAlso optional "+PARAM_CEURI+", e.g. "+PARAM_CEURI+"=http://ceserver.example:9080/wsi/FNCEWS40DIME"+LF+
	"\t\tDepending on the path, following are optional parameters, default values specified below"+LF+
	"\t\tfor launch:  "+PARAM_NITEMS+"=#"+LF+
	"\t\t\t"+PARAM_NITEMS+"=#, # of items to create/launch, default is 3"+LF+
	"\t\tfor roster or queue/dispatch: "+
	PARAM_NITEMS+"=#&"+PARAM_NAME+"=xxx&"+PARAM_CONCURRENT+"=true&"+
	PARAM_OPTIMIZE+"=true&"+
	PARAM_WOBNUM+"=xxx"+
	LF+
	"\t\t\t"+PARAM_NITEMS+" = # of items to dispatch, default is 5 or whatever is left in the roster."+LF+
	"\t\t\t"+PARAM_NAME+" = roster name or queue name, default is "+PARAM_DEFAULT_ROSTER+" or "+PARAM_DEFAULT_QUEUE+
	LF+
	"\t\t\t"+PARAM_CONCURRENT+" = true --> spawn nitems thread to dispatch the work object at the same time"+LF+
	"\t\t   "+PARAM_OPTIMIZE+" = true --> to exercise the more efficient way of dispatching.."+LF+
	"\t\t   "+PARAM_WOBNUM+"=xxx, dispatch the given work object -- when this is present, nitems is set to 1, no threading"+LF+
	"\t\tfor roster or queue/query:  "+PARAM_NITEMS+"=#&"+PARAM_NAME+"=xxx&"+PARAM_FETCHTYPE+"=xxx&"+PARAM_WOBNUM+"=xxx"+LF+
	"\t\t\t"+PARAM_NITEMS+" = # of items to display, default is 50."+LF+
	"\t\t\t"+PARAM_NAME+" = roster or queue name, default is DefaultRoster or Inbox(0)"+LF+
	"\t\t   "+PARAM_FETCHTYPE+"=workbobject, to retrieve as VWWorkObject, instead of VWRosterElement or VWQueueElement"+LF+
	"\t\t             in the case of queue/query, can specify "+PARAM_FETCHTYPE+"=stepelement as well"+LF+
	"\t\t   "+PARAM_WOBNUM+"=xxx, querying for the workobject with the wobnum specified."+LF+
	LF+
	"For example: "+LF+
	"\t\thttp://localhost:8080/PEAPITest/peapitest/listqueues?cp=examplecp_600&user=testuser&pw=PASSWORD"+LF+
	"\t\thttp://localhost:8080/PEAPITest/peapitest/listcp?user=otheruser"+
	"&pw=PASSWORD&ceuri=http://ceserver2.example:8080/wsi/FNCEWS40DIME"+LF+
	"\t\thttp://localhost:8080/PEAPITest/peapitest"+PATH_WC+PEAPITEST_WF_NAME+"?wf"+
	"&" + PARAM_CP + "=examplecp_600&" + PARAM_USER + "=testuser&" + PARAM_PW + "=PASSWORD"+LF+
	"\t\thttp://localhost:8080/PEAPITest/peapitest"+PATH_LAUNCH+PEAPITEST_WF_NAME+"?"+PARAM_NITEMS+"=10&" + PARAM_CP + "=examplecp_600&" + PARAM_USER + "=testuser&" + PARAM_PW + "=PASSWORD"+LF+
	"\t\thttp://localhost:8080/PEAPITest/peapitest"+PATH_ROSTER+"query?"+
	PARAM_CP+"=examplecp_600&" + PARAM_USER + "=testuser&" + PARAM_PW + "=PASSWORD"+LF+
	"\t\thttp://localhost:8080/PEAPITest/peapitest"+PATH_ROSTER+"query?"+
	PARAM_CP+"=examplecp_600&" + PARAM_USER + "=testuser&" + 
	PARAM_PW + "=PASSWORD&"+PARAM_FETCHTYPE+"=stepelement"+LF+
	"\t\thttp://localhost:8080/PEAPITest/peapitest"+PATH_ROSTER+"query?"+
	PARAM_CP+"=examplecp_600&" + PARAM_USER + "=testuser&" + PARAM_PW + "=PASSWORD&"+PARAM_FETCHTYPE+"=workobject"+LF+
	
	"\t\thttp://localhost:8080/PEAPITest/peapitest"+PATH_QUEUE+"query?"+PARAM_CP+"=examplecp_600&" + PARAM_USER + "=testuser&" + PARAM_PW + "=PASSWORD&"+PARAM_FETCHTYPE+"=stepelement"+LF+
	"\t\thttp://localhost:8080/PEAPITest/peapitest"+PATH_QUEUE+"query?"+PARAM_CP+"=examplecp_600&" + PARAM_USER + "=testuser&" + PARAM_PW + "=PASSWORD&"+PARAM_FETCHTYPE+"=workobject"+LF+
	"\t\thttp://localhost:8080/PEAPITest/peapitest"+PATH_QUEUE+"query?"+PARAM_CP+"=examplecp_600&" + PARAM_USER + "=testuser&" + PARAM_PW + "=PASSWORD"+LF+
	"\t\thttp://localhost:8080/PEAPITest/peapitest"+PATH_QUEUE+"dispatch?"+PARAM_CP+"=othercp_600&" + PARAM_USER + "=testuser&" + PARAM_PW + "=PASSWORD&"+PARAM_WOBNUM+"=9E8CCA220A9511DDBDE5001B789FC06B&"+PARAM_FETCHTYPE+"=workobject"+LF;

	/**
	 * Last-resort CE URI copied from the system property in init; static, so every instance and
	 * request shares it, and it is written only in init.
	 */
	protected static String g_CEURI;

	/**
	 * Query parameter and form field name used by the class finder page.
	 */
	private static final String CLASS_NAME="classname";

	// indexes into G_LIST_PATHS
	private static final int LIST_CP=0;
	/**
	 * Positions in G_LIST_PATHS; listFunctions switches on the same positions as literal case
	 * numbers, so reordering the array changes which handler each path reaches.
	 */
	private static final int LIST_QUEUES=1;
	private static final int LIST_ROSTERS=2;
	private static final int LIST_WC=3;
	private static final int LIST_WC2=4;

	/**
	 * Returns the parsed parameter, or the default when it is absent or not an integer; for
	 * example nitems=abc and nitems=7.5 both give the default. Zero and negative values pass
	 * through unchanged.
	 */
	private int getIntParameter (HttpServletRequest request, String paramName, int defaultValue)
	{
		int res=defaultValue;
		String s=request.getParameter (paramName);
		if (s != null)
		{
			try {res=Integer.parseInt (s);}
			catch (Throwable t) {}
		}
		return res;
	}
	/**
	 * Only an absent parameter falls back to the default; any given value, even a blank one, is
	 * returned unchanged.
	 */
	private String getStringParameter (HttpServletRequest request, String paramName, String defaultValue)
	{
		String s=request.getParameter (paramName);
		if (s == null)
			return defaultValue;
		return s;
	}
	/**
	 * Resolves the CE URI in a fixed order: the ceuri request parameter, then
	 * Configuration.GetCEURI over /WEB-INF/WcmApiConfig.properties, then g_CEURI; when all yield
	 * null it throws, which doGet turns into the exception report before any path is handled.
	 */
	private String getCEURI (HttpServletRequest request) throws Exception
	{
		String s=null;
		String m_method="getCEURI";
		s=request.getParameter (PARAM_CEURI);
		if (s == null)
		{
			ServletContext context = getServletContext ();
			InputStream configStream = null;
			// look for the config file in the servlet context
			try
			{
				logger.entering (m_className, m_method);
				// A missing file is only logged; the null stream is still passed to
				// Configuration.GetCEURI, and any exception from it is logged and ignored so the
				// g_CEURI fallback can apply.
				configStream = context.getResourceAsStream ("/WEB-INF/WcmApiConfig.properties");
				if (configStream == null)
					logger.severe (m_className, m_method, "Cannot find WcmApiConfig.properties..");
				s=Configuration.GetCEURI (configStream, null);
			}
			catch (Exception e)
			{
				logger.throwing (m_className, m_method, e);
				// do nothing
			}
			finally
			{
				// The stream is closed whether or not reading succeeded; close errors are
				// swallowed.
				if (configStream != null)
				{
					try 
					{
						configStream.close();
					}
					catch (Exception e) {}
				}
				logger.exiting (m_className, m_method);
			}
		}
		// last resort
		if (s == null)
			s=g_CEURI;
		if (s == null)
			throw new Exception ("No CEURI was defined..");
		return s;
	}

	/**
	 * Writes the full throwable description, then the request trace and usage, as text/plain; any
	 * failure while writing is swallowed, so the client may receive a partial or empty body.
	 * Closing the writer at the end finishes the response.
	 */
	private void reportTroubleInGet (Throwable exception, HttpServletRequest request, 
			HttpServletResponse response)
	{
		PrintWriter writer=null;
		try
		{
			String s = VWException.DescribeThrowableCompletely (exception);
			writer=response.getWriter();
			response.setContentType ("text/plain");
			writer.println ("Exception - "+s);
			writer.println ("---------------------------------");
			writer.println (getRequestInfoForTracing(request, null));
		}catch (Exception e) {}
		finally
		{
			if (writer != null)
				writer.close ();
		}
	}
	/**
	 * Builds a diagnostic text block: build version, request line data, every header with its
	 * values, every parameter, every request attribute, this servlet's properties and the usage
	 * help. Appends to buf when one is given, otherwise to a new buffer, and returns the whole
	 * buffer's text.
	 */
	private String getRequestInfoForTracing (HttpServletRequest request, StringBuffer buf)
	{
		if (buf == null)
			buf = new StringBuffer ();
		String newsep="\r\n";
		// Produced by reflecting over the build stamp class's public fields; null when that class
		// cannot be loaded or created, and the page then shows null.
		String version=getVersion ("filenet.vw.toolkit.utils.VWBuildStamp");
		// show version at the beginning
		buf.append (newsep).append (newsep).append ("=== version: ").append (newsep).append (version);
		buf.append (newsep).append ("Method: ").append (request.getMethod ());
		buf.append (newsep).append ("Request URI: ").append (request.getRequestURI ());
		buf.append (newsep).append ("Protocol: ").append (request.getProtocol ());
		if (request.getPathInfo () != null)
		{
			// Shown decoded the same way doGet decodes it, so the printed path matches the path
			// that was routed.
			buf.append (newsep).append ("PathInfo: ").append (WSConstants.UTF8Decode (request.getPathInfo ()));
		}
		buf.append (newsep).append ("ContextPath: ").append (request.getContextPath ());
		buf.append (newsep).append ("PathTranslated: ").append (request.getPathTranslated ());
		buf.append (newsep).append ("ServletPath: ").append (request.getServletPath ());
		buf.append (newsep).append ("QueryString: ").append (request.getQueryString ());
		buf.append (newsep).append ("Remote Address: ").append (request.getRemoteAddr ());
		buf.append (newsep).append (newsep).append ("=== Headers Information: ");
		Enumeration headerNamesEnum=request.getHeaderNames ();
		if (headerNamesEnum != null)
		{
			while (headerNamesEnum.hasMoreElements ())
			{
				String headerName = (String)headerNamesEnum.nextElement ();
				buf.append (newsep).append (headerName).append ("=");
				Enumeration headerValuesEnum=request.getHeaders (headerName);
				if (headerValuesEnum != null)
				{
					// Values are joined with commas and no trailing comma, e.g. two Accept values
					// a and b give Accept=a,b.
					boolean moreToCome=false;
					do {
						buf.append (headerValuesEnum.nextElement ());
						moreToCome=headerValuesEnum.hasMoreElements ();
						if (moreToCome)
							buf.append (",");
					} while (moreToCome);
				}
			}
		}
		buf.append (newsep).append (newsep).append ("=== Parameter Information: ");
		Enumeration paramNamesEnum = request.getParameterNames ();
		if (paramNamesEnum != null)
		{
			while (paramNamesEnum.hasMoreElements ())
			{
				String paramName = (String)paramNamesEnum.nextElement ();
				buf.append (newsep).append (paramName).append ("=").append (Logger.asString (request.getParameterValues (paramName)));
			}
		}
		buf.append (newsep).append (newsep).append ("=== Request Attribute Information: ");
		Enumeration attributeNames = request.getAttributeNames ();
		if (attributeNames != null)
		{
			while (attributeNames.hasMoreElements ())
			{
				String attribName = (String)attributeNames.nextElement ();
				buf.append (newsep).append (attribName).append ("=").append (Logger.asString (request.getAttribute (attribName)));
			}
		}
		// add property info for PEAPITest servlet
		try {buf.append (newsep).append (Logger.traceProperties ("=== PEAPIServletTest "));}catch (Throwable t) {}
		// add usage info
		final int nLists=G_LIST_PATHS.length;
		// Usage starts with the list paths, each paired with the help text at the same index, so
		// G_LIST_PATHS and G_LIST_PATHS_HELP must keep the same length and order.
		buf.append (newsep).append (newsep).append ("================ USAGE of the servlet URLs should be UTF-8 encoded");
		for (int i=0;i<nLists;i++)
		{
			buf.append (newsep).append (G_LIST_PATHS[i]).append (G_LIST_PATHS_HELP[i]);
		}
		buf.append (newsep);
		// add generic help string

		buf.append (newsep).append (GENERIC_HELP_STRING);

		return buf.toString ();
	}
	/**
	 * Writes the trace as text/plain without closing the writer; doGet uses it for an empty path
	 * info and whenever a path needs a session that was not created.
	 */
	private void printRequestInfo (HttpServletRequest request, HttpServletResponse response, StringBuffer buf) throws IOException
	{
		response.setContentType("text/plain");
		PrintWriter out = response.getWriter ();
		out.println ("---------------------------------");
		out.println (getRequestInfoForTracing (request, buf));

	}

	/**
	 * Copies each request parameter whose name is in SETPROPERTY_NAMES into a system property and
	 * echoes what was set as attributes of one SetPropertyCall element; other parameters,
	 * including user, pw and cp, are skipped and not echoed. Unlike SetSystemProperty it
	 * overwrites existing values and gives N/A no special meaning.
	 */
	private void processSetProperty (HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		StringBuffer buf = new StringBuffer ();
		buf.append ("<SetPropertyCall ");
		// add queryString to XML
		Enumeration names = request.getParameterNames (); 
		while (names.hasMoreElements ())
		{
			String propName=(String)names.nextElement ();
			if (! SETPROPERTY_NAMES.contains (propName))
				continue;
			String propValue=request.getParameter (propName);
			// The name came from getParameterNames, so getParameter returns that parameter's first
			// value, and the property is set before any output is written.
			setPrivilegedSystemProperty (propName, propValue);
			buf.append (" ").append (propName).append ("=\"").append (XMLHelper.toXMLString (propValue)).append ("\"");
		}
		buf.append ("/>");
		response.setContentType ("text/xml");
		PrintWriter out = response.getWriter ();
		out.println (buf.toString ());
		out.close ();
	}
	/**
	 * Renders a class finder HTML page: a form that submits classname back to the same URI and,
	 * after a lookup, a result table with the code source location and class loader or with the
	 * error text. Any Throwable from loading, including class not found, becomes the error row
	 * instead of propagating.
	 */
	private void processClassLoaderRequest (HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {

		String error = null;
		String classLocation = null;
		String className = request.getParameter (CLASS_NAME);
		String classLoaderInfo=null;

		// The name is trimmed in place, so the form and result show the trimmed value; a blank
		// name skips the lookup and only the form is shown.
		if (className != null &&
				(className = className.trim ()).length () != 0) {

			try {
				// Class.forName loads and initializes the class through this servlet's class
				// loader, so the result reports where this web application would load it from.
				ProtectionDomain pd=Class.forName (className).getProtectionDomain();
				if (pd != null)
				{
					CodeSource cs=pd.getCodeSource();
					if (cs != null)
					{
						classLocation = cs.toString ();
					}
					else
					{
						error = "No CodeSource found!";
					}
					classLoaderInfo=Class.forName (className).getClassLoader().toString ();
				}
				else
				{
					error = "No ProtectionDomain found!";
				}
			} catch (Throwable t) {

				error = t.toString ();
				log ("error="+t, t);
			}
		}

		response.setContentType ("text/html");
		PrintWriter out = response.getWriter ();

		out.println ("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">");
		out.println ("<html>");
		out.println ("<head>");
		out.println ("<title>Servlet Container Class Finder</title>");
		out.println ("</head>");
		out.println ("<body bgcolor=\"#d1d7b3\">");
		out.println ("<h2><font color=\"#0000a0\">Servlet Container Class Finder</font></h2>");
		out.println ("<p><font color=\"#000000\">Enter the fully-qualified name of a Java class");
		out.println ("(e.g. org.apache.oro.text.regex.Perl5Compiler) in the field below. The");
		out.println ("servlet will attempt to load the class and, if successful, query the");
		out.println ("classes' <em>java.security.CodeSource</em> for the location of the class");
		out.println ("using the following methods: <pre>");
		out.println ("Class.forName(className).getProtectionDomain().getCodeSource()");
		out.println ("</pre> </font></p>");

		out.println ("<form method=\"get\" action=\"" + request.getRequestURI () + "\">");
		out.println ("<p>Class Name: <input type=\"text\" name=\"" + CLASS_NAME + "\"");
		// The echoed name goes through XMLHelper.toXMLString before entering the attribute, as the
		// error text does below; the location and loader strings are written as returned.
		out.println ("	value=\"" + (className != null ? XMLHelper.toXMLString (className) : "") + "\" size=\"40\" /> <input type=\"submit\"");
		out.println ("	value=\"Submit\" /></p>");
		out.println ("</form>");

		// The table appears only after a lookup: classLocation is set on success and error on each
		// failure path.
		if (classLocation != null || error != null) {

			out.println ("<table border=\"1\" bgcolor=\"#8080c0\">");
			out.println ("	<caption align=\"top\"><font color=\"#000000\">Search Results</font></caption>");
			out.println ("	<tbody>");
			out.println ("		<tr>");
			out.println ("			<td align=\"right\"><font color=\"#000000\">Class Name:</font></td>");
			out.println ("			<td><font color=\"#000000\">" + XMLHelper.toXMLString (className) + "</font></td>");
			out.println ("		</tr>");
			out.println ("		<tr>");
			if (error != null) {
				out.println ("			<td align=\"right\"><font color=\"#a00000\">Error:</font></td>");
				out.println ("			<td><font color=\"#a00000\">" + XMLHelper.toXMLString (error) + "</font></td>");
			} else {
				out.println ("			<td align=\"right\"><font color=\"#000000\">Class Location:</font></td>");
				out.println ("			<td><font color=\"#000000\">" + classLocation + "</font></td>");
				out.println ("		</tr>");	
				out.println ("		<tr>");
				out.println ("			<td align=\"right\"><font color=\"#000000\">Class Loader:</font></td>");
				out.println ("			<td><font color=\"#000000\">" + classLoaderInfo + "</font></td>");
			}
			out.println ("		</tr>");
			out.println ("	</tbody>");
			out.println ("</table>");
		}

		out.println ("</body>");
		out.println ("</html>");
		out.flush ();
		out.close ();
	}
	public static String _get_FILE_DATE()
	{
		return "$Date:   21 Apr 2008 14:17:50  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return"$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION()
	{
		return"$Revision:   1.7  $";
	}
	/**
	 * Instantiates the named class and lists its public fields as name=value lines under the class
	 * name, leaving out buildDateMask; any failure, such as the class being absent or lacking a
	 * public no-argument constructor, returns null instead of throwing.
	 */
	private static String getVersion (String className)
	{
		if (className != null)
		{
			try 
			{
				Class cls=Class.forName (className);
				Object obj=cls.newInstance();
				Field [] fields = cls.getFields ();
				StringBuffer buf=new StringBuffer (512);
				buf.append (className).append ("\n");
				int nFields=  (fields == null ? 0 : fields.length);
				while (--nFields > 0)
				{
					String fieldName = fields [nFields].getName ();
					if (fieldName.equals ("buildDateMask")) continue; // no need to include the datemask
					buf.append (fields[nFields].getName()).append("=").append(fields[nFields].get(obj)).append ("\n");
				}
				return buf.toString ();
			}
			catch (Throwable e) 
			{
				return null;
			}
		}
		else
			return null;		
	}

	// ------------
	private void getWorkClassWSDLorWF (HttpServletRequest request, HttpServletResponse response, String workClassPath, boolean wantWF, VWSession curVWSession) throws Throwable
	{
		// The method label marks which output was requested, WSDL or WF, so log entries tell the
		// two modes apart.
		String m_method="getWorkClass(WSDL)orWF";
		if (wantWF)
			m_method="getWorkClassWSDLor(WF)";
		logger.entering (m_className, m_method);
		if (logger.isFinest())
			logger.finest (m_className, m_method, workClassPath);

		try
		{
			// skip leading spaces and slashes
			int start = 0;
			// Leading blanks and slashes are dropped first, e.g. '/ /Claims/2' becomes 'Claims/2';
			// a path made only of those characters is rejected as malformed.
			int len = workClassPath.length ();
			while (start < len &&
					(workClassPath.charAt (start) == ' ' || workClassPath.charAt (start) == '/'))
			{
				start++;
			}
			if (start == len)
				throw new MalformedURLException ();
			if (start > 0)
				workClassPath = workClassPath.substring (start);

			int workspaceId = -1;
			// A trailing segment after the last slash is the work space id: 'Claims/2' gives work
			// class Claims and id 2, 'Claims/' gives Claims with id -1, and 'Claims/x' fails with
			// an invalid work space id error. A path with no slash keeps id -1.
			int lastSlash = workClassPath.lastIndexOf ("/");
			if (lastSlash > 0)
			{
				String s = workClassPath.substring (lastSlash + 1);
				workClassPath = workClassPath.substring (0, lastSlash);
				if (s.length() > 0)
				{
					try
					{
						workspaceId = Integer.parseInt (s);
					}
					catch (Exception e)
					{
						throw new VWException
						("filenet.ws.listener.http.PEAPIServletTest.invalidWorkSpaceId", 
						"Invalid work space id specified {0}.", s);
					} 
				}
			}

			// Use the response Writer to produce text output
			response.setContentType ("text/xml; charset=UTF-8");
			// WSDLManager builds either the WSDL or the workflow XML, chosen by wantWF, using
			// listener properties loaded from the WEB-INF real path for the given cp and the
			// caller's session; the content type is set before getWriter so its UTF-8 charset
			// applies to the writer.
			response.getWriter().println (WSDLManager.genWorkClassWSDLorWF (workClassPath, workspaceId, WSListenerProperties.instance (new PathUtils (getServletContext ().getRealPath ("/WEB-INF")), request.getParameter (PARAM_CP)), wantWF, request.getParameter (PARAM_CP), curVWSession));
		}
		finally
		{
			logger.exiting (m_className, m_method);
		}
	}

	// get the DTD input stream and return the DTD in the output stream
	private void genDTD (HttpServletResponse response, String dtdName) throws Throwable
	{
		// Resolves the DTD as a class loader resource under filenet/vw/api/, e.g. wfdef4.dtd maps
		// to filenet/vw/api/wfdef4.dtd, and copies it to the binary output stream.
		String dtdString="filenet/vw/api/"+dtdName;
		String m_method="genDTD:"+dtdString;
		logger.entering (m_className, m_method);
		InputStream inStream = null;
		OutputStream outStream=null;
		try {
			inStream = this.getClass().getClassLoader().getResourceAsStream(dtdString);
			// The copy length is what available() reports before reading; when that is 0 nothing
			// is written and no content type is set.
			int i=0, size = inStream.available();
			if (size > 0) 
			{
				response.setContentType ("text/plain");
				outStream = response.getOutputStream ();
				// read bytes from input stream, write them to the output stream
				// will not work for arbitrary file sizes
				for (i=0; i < size; i++)
				{
					outStream.write (inStream.read ());
				}
				if (logger.isFinest())
					logger.finest (m_className, m_method, "Finished writing "+Integer.toString(size)+" bytes");
			}
		}
		finally
		{
			// Both streams are closed even when copying fails, which finishes the response; close
			// errors are ignored.
			if (inStream != null)
				try {inStream.close();}
			catch (Exception e) {}
			if (outStream != null)
				try {outStream.close();}
			catch (Exception e) {}
			logger.exiting (m_className, m_method);
		}
	}
	/**
	 * Exact path infos recognised by listFunctions; /listwc and /list run the same handler, and
	 * any other path starting with /list ends up there too because listFunctions defaults to that
	 * handler.
	 */
	private final static String G_LIST_PATHS[]  = {
		"/listcp",
		"/listqueues",
		"/listrosters",
		"/listwc",
		"/list"
	};
	/**
	 * Help text paired by index with G_LIST_PATHS in the usage output.
	 */
	private final static String G_LIST_PATHS_HELP[] = {
		" == List Connection Points defined for Component Manager",
		" == List Queues",
		" == List Rosters",
		" == List Work classes transferred for the connection points",
		" == List Work classes -- same as listwc"
	};

	/**
	 * Finds pathInfo exactly in G_LIST_PATHS and dispatches on its index; with no match the index
	 * stays 3, so /listfoo lists work classes. Only /listcp works without a session, since it
	 * authenticates with the request's user and pw against the CE URI; every other index throws
	 * when curVWSession is null.
	 */
	private void listFunctions (String pathInfo, HttpServletRequest request, 
			HttpServletResponse response, VWSession curVWSession, String ceuri, String cpName) throws Throwable
	{
		int function=3;
		// find the index and then do a switch based on the pathInfo
		final int nLists=G_LIST_PATHS.length;
		for (int i=0;i<nLists;i++)
		{
			if (pathInfo.equals (G_LIST_PATHS[i]))
			{
				function=i;
				break;
			}
		}
		if (function != 0 && curVWSession == null)
			throw new Exception ("No VWSession!! Potentially missing credential information!");
		switch (function)
		{
		case 0:
			// Connection points are read with the request's own user and pw, not through the
			// VWSession.
			genCPInfo (response, ceuri, request.getParameter (PARAM_USER), request.getParameter (PARAM_PW));
			break;
		case 1:
			genQueuesInfo (response, curVWSession);
			break;
		case 2:
			genRostersInfo (response, cpName, curVWSession);
			break;
		case 3:
		case 4:
			genWorkClassesInfo (response, curVWSession);
			break;
		}
	}
	/**
	 * Fetches the connection points for the CE URI and credentials and prints their count, then
	 * each one's string form on its own line, walking the array from last to first. Failures are
	 * logged and rethrown so doGet reports them; the writer is closed in every case.
	 */
	private void genCPInfo (HttpServletResponse response, String ceuri, String name, String pw) throws Throwable
	{
		String m_method="genCPInfo";
		ConnectionPoint[] cps = null;
		PrintWriter out = null;
		try
		{
			cps=ConnectionPoints.GetConnectionPoints (ceuri, name, pw);
			response.setContentType ("text/html");
			out = response.getWriter ();
			out.println ("<html>");
			out.println ("<head>");
			out.println ("<title>Connection Point information</title>");
			out.println ("</head>");
			int nCps = cps == null ? 0 : cps.length;
			out.println ("<body>");
			out.println ("<p>Number of defined connection points = "+Integer.toString (nCps)+"</p>");
			while (nCps > 0)
			{
				nCps--;
				out.println ("<br>"+cps [nCps]);
			}
			out.println ("</body></html>");
		}
		catch (Throwable t)
		{
			logger.severe (m_className, m_method, t.getMessage ());
			throw t;
		}
		finally
		{
			if (out != null)
			{
				try {out.close ();}
				catch (Exception e) {}
			}
		}
	}

	// ----- list/query APIs below
	private static void GetGenericInfo (VWSession curVWSession, String startTag, StringBuffer buf) throws VWException
	{
		// Starts an element with cp (router URL), system and region attributes and leaves the tag
		// open; callers add their own attributes and then close it with '>' plus children and an
		// end tag, or with '/>' after an Exception attribute.
		buf.append (startTag).append (" cp=\"").append (XMLHelper.toXMLString (curVWSession.getRouterURL())).append ("\" ");
		buf.append ("system=\"").append (XMLHelper.toXMLString (curVWSession.getServerName())).append ("\" ");
		buf.append ("region=\"").append (curVWSession.getIsolatedRegion ()).append ("\" ");
	}
	/**
	 * Lists the work class names as a ListWorkClassesCall element with one WorkClass child per
	 * name. When the fetch fails, the open start tag gets an Exception attribute and is
	 * self-closed, so the output is still one element.
	 */
	private void genWorkClassesInfo (HttpServletResponse response, VWSession curVWSession) throws Throwable
	{
		String m_method="genWorkClassesInfo";
		final String CALL_START_TAG="<ListWorkClassesCall";
		final String CALL_END_TAG="\n</ListWorkClassesCall>";
		StringBuffer buf=new StringBuffer ();
		GetGenericInfo (curVWSession, CALL_START_TAG, buf);
		try {
			TimingInfo timer = new TimingInfo (null);
			// The timer starts just before the fetch and elapsed() stops it, so the reported time
			// covers only the server call.
			String theList[] = curVWSession.fetchWorkClassNames (false);
			String sTiming = timer.elapsed ();
			int nItems = theList == null ? 0 : theList.length;
			buf.append ("nitems=\"").append (nItems).append ("\" ").append (sTiming).append (">");
			for (int i=0;i<nItems;i++)
			{
				buf.append ("\n").append ("<WorkClass name=\"").append (XMLHelper.toXMLString (theList [i])).append ("\"/>");
			}
			buf.append (CALL_END_TAG);
		}
		catch (Throwable t)
		{
			String s = VWException.DescribeThrowableCompletely (t);
			buf.append (" Exception=\"").append (XMLHelper.toXMLString (s)).append ( "\"/>");
		}
		response.setContentType ("text/xml");
		PrintWriter out = response.getWriter ();
		out.println (buf.toString ());
		out.close ();
	}

	/**
	 * Same layout as genWorkClassesInfo for queue names, adding the logged-on user's name and the
	 * fetch flag passed to fetchQueueNames; the user lookup runs before the timer starts, so it is
	 * not counted.
	 */
	private void genQueuesInfo (HttpServletResponse response, VWSession curVWSession) throws Throwable
	{
		String m_method="genQueuesInfo";
		final String CALL_START_TAG="<ListWorkQueuesCall";
		final String CALL_END_TAG="\n</ListWorkQueuesCall>";
		StringBuffer buf=new StringBuffer ();
		GetGenericInfo (curVWSession, CALL_START_TAG, buf);
		// The flag value is echoed in the output so results can be matched to the flag that
		// produced them.
		final int fetchFlag=37;
		buf.append ("fetchFlag=\"").append (fetchFlag).append ("\" ");
		try {
			final VWUserInfo user=curVWSession.fetchCurrentUserInfo ();
			TimingInfo timer = new TimingInfo (null);
			String theList[] = curVWSession.fetchQueueNames (fetchFlag);
			String sTiming = timer.elapsed ();
			int nItems = theList == null ? 0 : theList.length;
			buf.append (" user = \"").append (user.getName ()).append ("\" nitems=\"").append (nItems).append ("\" ").append (sTiming).append (">");
			for (int i=0;i<nItems;i++)
			{
				buf.append ("\n").append ("<WorkQueue name=\"").append (XMLHelper.toXMLString (theList [i])).append ("\"/>");
			}
			buf.append (CALL_END_TAG);
		}
		catch (Throwable t)
		{
			String s = VWException.DescribeThrowableCompletely (t);
			logger.severe (m_className, m_method, s);
			buf.append (" Exception=\"").append (XMLHelper.toXMLString (s)).append ( "\"/>");
		}
		response.setContentType ("text/xml");
		PrintWriter out = response.getWriter ();
		out.println (buf.toString ());
		out.close ();
	}

	/**
	 * Mirrors genQueuesInfo for roster names in a ListRostersCall element, with failures logged as
	 * severe and written as an Exception attribute on the self-closed start tag.
	 */
	private void genRostersInfo (HttpServletResponse response, String cpName, VWSession curVWSession) throws Throwable
	{
		String m_method="genRostersInfo";
		final String CALL_START_TAG="<ListRostersCall";
		final String CALL_END_TAG="\n</ListRostersCall>";
		StringBuffer buf=new StringBuffer ();
		GetGenericInfo (curVWSession, CALL_START_TAG, buf);
		try {
			final VWUserInfo user=curVWSession.fetchCurrentUserInfo ();
			TimingInfo timer = new TimingInfo (null);
			String theList[] = curVWSession.fetchRosterNames (false);
			String sTiming = timer.elapsed ();
			int nItems = theList == null ? 0 : theList.length;
			buf.append (" user = \"").append (user.getName ()).append ("\" nitems=\"").append (nItems).append ("\" ").append (sTiming).append (">");
			for (int i=0;i<nItems;i++)
			{
				buf.append ("\n").append ("<Roster name=\"").append (XMLHelper.toXMLString (theList [i])).append ("\"/>");
			}
			buf.append (CALL_END_TAG);
		}
		catch (Throwable t)
		{
			String s = VWException.DescribeThrowableCompletely (t);
			logger.severe (m_className, m_method, s);
			buf.append (" Exception=\"").append (XMLHelper.toXMLString (s)).append ( "\"/>");
		}
		response.setContentType ("text/xml");
		PrintWriter out = response.getWriter ();
		out.println (buf.toString ());
		out.close ();
	}

	// the workflow definition to be imported

	private final static String TEST_WORKFLOW_STRING=
		"<?xml version='1.0' encoding='UTF-8'?>"+LF+
		"<!DOCTYPE WorkFlowDefinition SYSTEM \"wfdef4.dtd\">"+LF+
		"<WorkFlowDefinition ApiVersion=\"4.0\""+LF+
		"Origin=\"JavaAPI\""+LF+
		"	Subject=\"&quot;"+PEAPITEST_WF_NAME+"&quot;\""+LF+
		"	Description=\"Go to originator inbox...\""+LF+
		"	Name=\""+PEAPITEST_WF_NAME+"\""+LF+
		"	AuthorTool=\"Process Designer\""+LF+
		"	versionAgnostic=\"false\""+LF+
		"	validateUsingSchema=\"true\""+LF+
		"	validateFlag=\"true\""+LF+
		"	transferFlag=\"true\">"+LF+
		"	<Field"+LF+
		"		Name=\"peapiString\""+LF+
		"		ValueExpr=\"&quot;&quot;\""+LF+
		"		Type=\"string\""+LF+
		"		IsArray=\"false\""+LF+
		"		MergeType=\"override\"/>"+LF+
		"	<Field"+LF+
		"		Name=\"peapiDate\""+LF+
		"		ValueExpr=\"systemtime()\""+LF+
		"		Type=\"time\""+LF+
		"		IsArray=\"false\""+LF+
		"		MergeType=\"override\"/>"+LF+
		"	<Field"+LF+
		"		Name=\"peapiInteger\""+LF+
		"		ValueExpr=\"0\""+LF+
		"		Type=\"int\""+LF+
		"		IsArray=\"false\""+LF+
		"		MergeType=\"override\"/>"+LF+
		"	<Map"+LF+
		"		Name=\"Workflow\""+LF+
		"		MaxStepId=\"5\" >"+LF+
		"		<Step"+LF+
		"			StepId=\"0\""+LF+
		"			Name=\"LaunchStep\""+LF+
		"			XCoordinate=\"50\""+LF+
		"			YCoordinate=\"50\""+LF+
		"			RequestedInterface=\"Approval Launch HTML (FileNet)\""+LF+
		"			JoinType=\"none\""+LF+
		"			SplitType=\"or\""+LF+
		"			CanReassign=\"true\""+LF+
		"			CanViewStatus=\"true\""+LF+
		"			CanViewHistory=\"false\""+LF+
		"			IgnoreInvalidUsers=\"false\">"+LF+
		"<Parameter"+LF+
		"	Name=\"peapiString\""+LF+
		"	ValueExpr=\"peapiString\""+LF+
		"	Type=\"string\""+LF+
		"	IsArray=\"false\""+LF+
		"	Mode=\"inout\"/>"+LF+
		"<Parameter"+LF+
		"	Name=\"peapiInteger\""+LF+
		"	ValueExpr=\"peapiInteger\""+LF+
		"	Type=\"int\""+LF+
		"	IsArray=\"false\""+LF+
		"	Mode=\"inout\"/>"+LF+
		"<Parameter"+LF+
		"	Name=\"peapiDate\""+LF+
		"	ValueExpr=\"peapiDate\""+LF+
		"	Type=\"time\""+LF+
		"	IsArray=\"false\""+LF+
		"	Mode=\"inout\"/>"+LF+
		"			<Route"+LF+
		"				SourceStepId=\"0\""+LF+
		"				DestinationStepId=\"3\""+LF+
		"				RouteId=\"0\"/>"+LF+
		"			<ModelAttributes>"+LF+
		"				<ModelAttribute"+LF+
		"					Name=\"UI_StepType\""+LF+
		"					Type=\"int\""+LF+
		"					IsArray=\"false\">"+LF+
		"						<Value Val=\"1\"/>"+LF+
		"				</ModelAttribute>"+LF+
		"			</ModelAttributes>"+LF+
		"		</Step>"+LF+
		"		<Step"+LF+
		"			StepId=\"3\""+LF+
		"			Name=\"Step1\""+LF+
		"			XCoordinate=\"196\""+LF+
		"			YCoordinate=\"50\""+LF+
		"			RequestedInterface=\"Approval HTML (FileNet)\""+LF+
		"			QueueName=\"Inbox\""+LF+
		"			JoinType=\"or\""+LF+
		"			SplitType=\"or\""+LF+
		"			CanReassign=\"true\""+LF+
		"			CanViewStatus=\"true\""+LF+
		"			CanViewHistory=\"false\""+LF+
		"			IgnoreInvalidUsers=\"false\">"+LF+
		"			<Participant Val=\"F_Originator\" />"+LF+
		"<Parameter"+LF+
		"	Name=\"peapiString\""+LF+
		"	ValueExpr=\"peapiString\""+LF+
		"	Type=\"string\""+LF+
		"	IsArray=\"false\""+LF+
		"	Mode=\"inout\"/>"+LF+
		"<Parameter"+LF+
		"	Name=\"peapiInteger\""+LF+
		"	ValueExpr=\"peapiInteger\""+LF+
		"	Type=\"int\""+LF+
		"	IsArray=\"false\""+LF+
		"	Mode=\"inout\"/>"+LF+
		"<Parameter"+LF+
		"	Name=\"peapiDate\""+LF+
		"	ValueExpr=\"peapiDate\""+LF+
		"	Type=\"time\""+LF+
		"	IsArray=\"false\""+LF+
		"	Mode=\"inout\"/>"+LF+
		"			<Route"+LF+
		"				SourceStepId=\"3\""+LF+
		"				DestinationStepId=\"5\""+LF+
		"				RouteId=\"1\"/>"+LF+
		"			<ModelAttributes>"+LF+
		"				<ModelAttribute"+LF+
		"					Name=\"UI_StepType\""+LF+
		"					Type=\"int\""+LF+
		"					IsArray=\"false\">"+LF+
		"						<Value Val=\"2\"/>"+LF+
		"				</ModelAttribute>"+LF+
		"			</ModelAttributes>"+LF+
		"		</Step>"+LF+
		"		<Step"+LF+
		"			StepId=\"5\""+LF+
		"			Name=\"Step2\""+LF+
		"			XCoordinate=\"361\""+LF+
		"			YCoordinate=\"49\""+LF+
		"			RequestedInterface=\"Approval HTML (FileNet)\""+LF+
		"			QueueName=\"Inbox\""+LF+
		"			JoinType=\"or\""+LF+
		"			SplitType=\"or\""+LF+
		"			CanReassign=\"true\""+LF+
		"			CanViewStatus=\"true\""+LF+
		"			CanViewHistory=\"false\""+LF+
		"			IgnoreInvalidUsers=\"false\">"+LF+
		"			<Participant Val=\"F_Originator\" />"+LF+
		"<Parameter"+LF+
		"	Name=\"peapiString\""+LF+
		"	ValueExpr=\"peapiString\""+LF+
		"	Type=\"string\""+LF+
		"	IsArray=\"false\""+LF+
		"	Mode=\"inout\"/>"+LF+
		"<Parameter"+LF+
		"	Name=\"peapiInteger\""+LF+
		"	ValueExpr=\"peapiInteger\""+LF+
		"	Type=\"int\""+LF+
		"	IsArray=\"false\""+LF+
		"	Mode=\"inout\"/>"+LF+
		"<Parameter"+LF+
		"	Name=\"peapiDate\""+LF+
		"	ValueExpr=\"peapiDate\""+LF+
		"	Type=\"time\""+LF+
		"	IsArray=\"false\""+LF+
		"	Mode=\"inout\"/>"+LF+
		"			<ModelAttributes>"+LF+
		"				<ModelAttribute"+LF+
		"					Name=\"UI_StepType\""+LF+
		"					Type=\"int\""+LF+
		"					IsArray=\"false\">"+LF+
		"						<Value Val=\"2\"/>"+LF+
		"				</ModelAttribute>"+LF+
		"			</ModelAttributes>"+LF+
		"		</Step>"+LF+
		"	</Map>"+LF+
		"</WorkFlowDefinition>";
	/**
	 * Transfers the built-in TEST_WORKFLOW_STRING definition, a three-field workflow whose launch
	 * step leads to two Inbox steps for F_Originator, unless a work class named PEAPITestWF
	 * already exists; then it only writes noop="true". All results go into one self-closed
	 * TransferTestWorkflowDefinitionCall element.
	 */
	private void transferTestWorkflowDefinition (HttpServletRequest request, 
			HttpServletResponse response, VWSession curVWSession) throws Exception
	{
		final String CALL_START_TAG="<TransferTestWorkflowDefinitionCall";
		StringBuffer buf=new StringBuffer ();
		GetGenericInfo (curVWSession, CALL_START_TAG, buf);
		try {
			String curWCs[] = curVWSession.fetchWorkClassNames (true);
			int i=0, nWC=curWCs == null ? 0 : curWCs.length;
			boolean noop=false;
			// The loop stops at the first match; an existing class with that name prevents a new
			// transfer whatever its content.
			for (;i<nWC && !noop;i++)
			{
				if (PEAPITEST_WF_NAME.equals (curWCs[i]))
				{
					buf.append (" noop=\"true\"/>");
					noop=true;
				}
			}
			if (! noop)
			{
				TimingInfo timer = new TimingInfo (null);
				// The definition is parsed from the in-memory XML and transferred in one call;
				// only that span is timed.
				VWWorkflowDefinition theWorkflow = VWWorkflowDefinition.read (new ByteArrayInputStream (TEST_WORKFLOW_STRING.getBytes()));
				VWTransferResult tferErrors = curVWSession.transfer (theWorkflow, "\"XX\"", true, true);
				String sTiming = timer.elapsed ();
				if (! tferErrors.success ())
				{
					String errStrs[]=tferErrors.getErrors ();
					int nErrors = errStrs == null ? 0 : errStrs.length;
					buf.append (" TransferErrors=\"");
					// Error strings are trimmed, blank ones dropped and the rest joined with
					// spaces into one attribute; e.g. errors 'A ', '  ' and ' B' give
					// TransferErrors="A B ".
					for (i=0;i<nErrors;i++)
					{
						String s=errStrs [i].trim ();
						if (s.length ()!=0)
						{
							buf.append (s).append (" ");
						}
					}
					buf.append ("\" ");
				}
				else
				{
					String newVWVersion = tferErrors.getVersion ();
					buf.append (" VWVersion=\""); buf.append (XMLHelper.toXMLString (newVWVersion)).append ("\" ");
				}
				buf.append (sTiming).append ("/>");
			}
		}
		catch (Throwable t)
		{
			String s = VWException.DescribeThrowableCompletely (t);
			buf.append (" Exception=\"").append (XMLHelper.toXMLString (s)).append ( "\"/>");
		}
		response.setContentType ("text/xml");
		PrintWriter out = response.getWriter ();
		out.println (buf.toString ());
		out.close ();
	}
	// ------ data fields of the transferred workflow
	private final static String WFFIELD_PEAPI_FIELDS[]= new String []
	                                                                 {
			"peapiString",
			"peapiDate",
			"peapiInteger"
	                                                                 };

	/**
	 * Size of every field value array in the launch and dispatch code; values are indexed in
	 * WFFIELD_PEAPI_FIELDS order: 0 string, 1 date, 2 integer.
	 */
	private static int WFFIELD_PEAPI_FIELDS_NUM=WFFIELD_PEAPI_FIELDS.length;
	/**
	 * Selects roster or queue handling in doFunctions.
	 */
	private static final int USE_ROSTER=0;
	private static final int USE_QUEUE=1;

	/** Launch a workflow specified in the URI<br>
	 *  @query parameter nitems to specify # of items to launch*/
	private void launchFunction (String workclassName, HttpServletRequest request,
			HttpServletResponse response, VWSession curVWSession, String cpName) throws Throwable
	{
		// Creates nItems live work objects of the named class in one createLiveWorkObject call,
		// all starting with the same field values, and reports each result with its roster and
		// work object number or with its error tuple.
		StringBuffer buf=new StringBuffer ();
		// Defaults to 5 items when nitems is absent or not a number.
		int nItems=getIntParameter (request, PARAM_NITEMS, 5);
		Object fieldValues [] = new Object [WFFIELD_PEAPI_FIELDS_NUM];
		// The date is made first so the string field can embed the same moment; the integer field
		// is 100 for launches, while dispatch writes 1000 plus the worker id.
		fieldValues [1] = new Date ();
		fieldValues [0] = new StringBuffer ().append ("PEAPIServetTest ").append (fieldValues [1].toString ()).toString();
		fieldValues [2] = new java.lang.Integer (100);

		buf.append ("<LaunchWorkClassCall").append (" wc=\"").append (workclassName).append ("\" cp=\"").append(cpName).append ("\"");
		buf.append (" nitems=\"").append (nItems).append ("\" ");

		// Timing covers only the create call; when that call fails, the elapsed time and Exception
		// attribute go on the start tag, which is then self-closed with no children.
		TimingInfo timer=new TimingInfo (null);
		try
		{
			VWCreateLiveWOResult[] result = curVWSession.createLiveWorkObject (WFFIELD_PEAPI_FIELDS, fieldValues, workclassName, nItems);
			buf.append (" ").append (timer.elapsed ()).append (">");
			int nResults=result == null ? 0 : result.length;
			for (int i=0;i<nResults;i++)
			{
				buf.append ("\n<VWCreateLiveWOResult ");
				// Results are written in the order returned; a failed item does not stop the later
				// ones from being listed.
				if (result [i].success ())
				{
					buf.append (" Status=\"ok\"");
					buf.append (" RosterName=\"").append (result[i].getRosterName()).append ("\"");
					buf.append (" WOBNumber=\"").append (result[i].getWorkObjectNumber()).append ("\"/>");
				}
				else
				{
					buf.append (" Status=\"failed\"");
					buf.append (" Error=\"").append (result[i].getErrorTuple()).append ("\"/>");
				}
			}
			buf.append ("\n</LaunchWorkClassCall>");
		}
		catch (Throwable t)
		{
			String s = VWException.DescribeThrowableCompletely (t);
			buf.append (" ").append (timer.elapsed ()).append (" Exception=\"").append (XMLHelper.toXMLString (s)).append ( "\"/>");
		}
		response.setContentType ("text/xml");
		PrintWriter out = response.getWriter ();
		out.println (buf.toString ());
		out.close ();
	}

	// constants
	private static final String [] FUNCTIONS = {"query", "dispatch"};
	/**
	 * Indexes into FUNCTIONS as returned by getFunction; -1 means the path tail matched neither
	 * name.
	 */
	private static final int FUNCTION_QUERY=0;
	private static final int FUNCTION_DISPATCH=1;
	private static final int FUNCTION_INVALID=-1;
	private static final String BASE_INDENT="";
	private static final String BUMP_INDENT="\t";
	private static final String WORKFLOW_INDENT=BASE_INDENT;
	private static final String FIELD_INDENT=BUMP_INDENT;
	/**
	 * ISO 8601 basic form in UTC: eight date digits, a T, six time digits and a Z.
	 */
	private static final String UTC_ISO_DateMask = "yyyyMMdd'T'HHmmss'Z'";
	// 5 = step element, 1 = work object
	private static int getFetchType (HttpServletRequest request, int defaultType)
	{
		// Only the exact lowercase words match; any other value, or none, keeps the caller's
		// default, which is 4 for rosters and 3 for queues.
		String s = request.getParameter (PARAM_FETCHTYPE);
		if (s != null)
		{
			if (s.equals ("stepelement"))
				return 5;
			if (s.equals ("workobject"))
				return 1;
		}
		return defaultType;
	}
	private static int getFunction (String function)
	{
		// Exact, case-sensitive match of the remaining path against FUNCTIONS; for /queue/dispatch
		// the tail dispatch gives 1, while a trailing slash or extra segment gives
		// FUNCTION_INVALID.
		if (function != null)
		{
			for (int i=0;i<FUNCTIONS.length;i++)
			{
				if (function.equals (FUNCTIONS [i]))
				{
					return i;
				}
			}
		}
		return FUNCTION_INVALID;
	}
	/** process the calls based on useType and function */
	private void doFunctions (
			int useType, 
			String pathInfo, HttpServletRequest request,
			HttpServletResponse response, VWSession curVWSession,
			String user,
			String pw, String cpName,
			String ceuri) throws Throwable
	{
		// An unknown tail throws, which doGet reports as the exception page; the dispatch calls
		// also get the raw credentials and CE URI so that each worker logs on with its own
		// VWSession rather than sharing the request's one.
		int function=getFunction (pathInfo);
		switch (function)
		{
		case FUNCTION_INVALID:
			throw new Exception ("Invalid request: "+pathInfo);
		case FUNCTION_QUERY:
			if (useType == USE_ROSTER) rosterQuery (request, response, curVWSession, cpName);
			else if (useType == USE_QUEUE) queueQuery (request, response, curVWSession, cpName);
			break;
		case FUNCTION_DISPATCH:
			if (useType == USE_ROSTER) rosterDispatch (request, response, curVWSession,
					// these are needed for multithreaded operations
					user, pw, cpName, ceuri
			);
			else if (useType == USE_QUEUE) queueDispatch (request, response, curVWSession,
					user, pw, cpName, ceuri);
			break;
		}
	}
	// helper class
	class TimingInfo
	{
		/**
		 * Wall-clock stopwatch used by most handlers; the constructor starts it and elapsed()
		 * stops it on the first call, so later calls repeat the same figure, e.g. a start at 1000
		 * ms and a first elapsed() at 1123 ms give timingInfo="123ms" every time after.
		 */
		private long startTime, endTime;
		private boolean stopped=false;
		/**
		 * Attribute name in the elapsed() text; every caller in this class passes null, so the
		 * output always uses timingInfo.
		 */
		private String desc="timingInfo";
		protected TimingInfo (String desc) 
		{
			// A null or blank description keeps the default name.
			if (desc != null && desc.trim().length () != 0)
				this.desc=desc;
			start ();
		}
		protected void start ()
		{
			startTime = System.currentTimeMillis ();
			stopped=false;
		}
		protected void stop ()
		{
			endTime = System.currentTimeMillis ();
			stopped=true;
		}
		/**
		 * Returns name="Nms", ready to append inside an XML start tag, which is why callers add it
		 * before closing the tag.
		 */
		protected String elapsed ()
		{
			if ( ! stopped)
				stop ();
			long elapsed = endTime-startTime;
			return desc+"=\""+elapsed+"ms\"";
		}
	}
	// static variables
	private static final SimpleDateFormat sdf = new SimpleDateFormat (UTC_ISO_DateMask);        

	/**
	 * Zero-offset zone applied to sdf before each format call, so output is UTC whatever the JVM
	 * default zone is. sdf is one static formatter shared by all requests and dispatch threads.
	 */
	private static SimpleTimeZone pdt = new SimpleTimeZone (0, "UTC");

	/**
	 * Sentinel millisecond value meaning no date: convertDateToUTCString returns an empty string
	 * for it, as it does for null.
	 */
	private static final Long NO_DATE = new Long ("-2000000000000");

	/**
	 * Formats a date with UTC_ISO_DateMask in UTC; a null date or one equal to NO_DATE gives an
	 * empty string, so VWWorkObjectToXML then writes a quoted but empty attribute for it.
	 */
	private static String convertDateToUTCString (Date theDate )
	{
		if (theDate != null)
		{
			long dateInMilliseconds = theDate.getTime ();
			if (dateInMilliseconds != NO_DATE.longValue ())
			{
				sdf.setTimeZone (pdt);
				return sdf.format (theDate);
			}
		}
		return "";
	}

	/**
	 * Writes one WorkObject element: optional launcher, date and step attributes, then name,
	 * number, workflow, class, tag, roster, participant, operation, exception, tracker and overdue
	 * attributes, each on its own tab-indented line, then a Fields element whose children come
	 * from each data field's toXML. Text values go through XMLHelper.toXMLString.
	 */
	private static void VWWorkObjectToXML (VWWorkObject wob, StringBuffer theBuffer) 
	throws Exception
	{
		String ATTRIB_INDENT="\t\t";
		if (theBuffer == null)
		{
			throw new VWException("vw.api.VWQueueElementNullBuffer",
			"buffer parameter cannot be null.");
		}

		theBuffer.append (BASE_INDENT).append ("<WorkObject");

		// The launcher's display name is preferred; the participant name is used only when the
		// display name is null, and the attribute is omitted when there is no originator.
		VWParticipant originator = wob.getOriginatorPx ();
		if (originator != null)
		{
			if (originator.getDisplayName () != null)
				theBuffer.append (ATTRIB_INDENT).append ("LaunchedBy=\"").append (XMLHelper.toXMLString (originator.getDisplayName ())).append ("\"\n");
			else
				theBuffer.append (ATTRIB_INDENT).append ("LaunchedBy=\"").append (XMLHelper.toXMLString (originator.getParticipantName ())).append ("\"\n");
		}

		// Each date attribute is omitted when the work object returns null for it.
		Date date = wob.getLaunchDate ();
		if (date != null)
			theBuffer.append (ATTRIB_INDENT).append ("LaunchedOn=\"").append (XMLHelper.toXMLString (convertDateToUTCString (date))).append ("\"\n");

		date = wob.getDateReceived ();
		if (date != null)
			theBuffer.append (ATTRIB_INDENT).append ("ReceivedOn=\"").append (XMLHelper.toXMLString (convertDateToUTCString (date))).append ("\"\n");

		date = wob.getDeadline ();
		if (date != null)
			theBuffer.append (ATTRIB_INDENT).append ("Deadline=\"").append (XMLHelper.toXMLString (convertDateToUTCString (date))).append ("\"\n");

		date = wob.getReminder ();
		if (date != null)
			theBuffer.append (ATTRIB_INDENT).append ("Reminder=\"").append (XMLHelper.toXMLString (convertDateToUTCString (date))).append ("\"\n");

		String stepName = wob.getStepName ();
		if (stepName != null) {
			theBuffer.append (ATTRIB_INDENT).append ("StepName=\"").append (XMLHelper.toXMLString (stepName)).append ("\"\n");
		}

		theBuffer.append (ATTRIB_INDENT).append ("WOBName=\"").append (XMLHelper.toXMLString (wob.getWorkObjectName ())).append ("\"\n");

		theBuffer.append (ATTRIB_INDENT).append ("WOBNumber=\"").append (XMLHelper.toXMLString (wob.getWorkObjectNumber ())).append ("\"\n");

		theBuffer.append (ATTRIB_INDENT).append ("WorkflowName=\"").append (XMLHelper.toXMLString (wob.getWorkflowName ())).append ("\"\n");

		theBuffer.append (ATTRIB_INDENT).append ("WorkflowNumber=\"").append (XMLHelper.toXMLString (wob.getWorkflowNumber ())).append ("\"\n");

		theBuffer.append (ATTRIB_INDENT).append ("WorkClassName=\"").append (XMLHelper.toXMLString (wob.getWorkClassName ())).append ("\"\n");

		theBuffer.append (ATTRIB_INDENT).append ("Tag=\"").append (XMLHelper.toXMLString (wob.getTag ())).append ("\"\n");

		theBuffer.append (ATTRIB_INDENT).append ("RosterName=\"").append (XMLHelper.toXMLString (wob.getRosterName ())).append ("\"\n");

		theBuffer.append (ATTRIB_INDENT).append ("ParticipantName=\"").append (XMLHelper.toXMLString (wob.getParticipantName ())).append ("\"\n");

		theBuffer.append (ATTRIB_INDENT).append ("OperationName=\"").append (XMLHelper.toXMLString (wob.getOperationName ())).append ("\"\n");

		theBuffer.append (ATTRIB_INDENT).append ("ExceptionDescription=\"").append (XMLHelper.toXMLString (wob.getExceptionDescription ())).append ("\"\n");

		theBuffer.append (ATTRIB_INDENT).append ("IsTracker=\"").append (wob.getIsTracker()?"true":"false").append ("\"\n");

		int overD = wob.getOverdue ();

		theBuffer.append (ATTRIB_INDENT).append ("Overdue=");

		// Overdue codes 0, 1 and 2 map to names; any other value is written as InvalidOverdueValue
		// rather than failing.
		switch (overD) {
		case 0:
			theBuffer.append ("\"NotOverdue\"\n");
			break;
		case 1:
			theBuffer.append ("\"ReminderPast\"\n");
			break;
		case 2:
			theBuffer.append ("\"DeadlinePast\"\n");
			break;
		default:
			theBuffer.append ("\"InvalidOverdueValue\"\n");
			break;
		}


		theBuffer.append (">\n");

		theBuffer.append (BASE_INDENT).append ("<Fields");


		// A null result gives a self-closed Fields element; otherwise each returned field writes
		// its own XML into the same buffer.
		VWDataField[] df = wob.getDataFields (0xff, 3);


		if (df != null) {
			theBuffer.append (">\n");
			int i;
			int arrayCount = df.length;
			for (i = 0; i < arrayCount; i++) {
				df[i].toXML (theBuffer);
			}
			theBuffer.append (BASE_INDENT).append ("</Fields>\n");

		} else {
			theBuffer.append ("/>\n");
		}

		theBuffer.append ("</WorkObject>\n");
	}

	//-------------------------------------------------
	// do roster operations here
	// fetch types: 1 = work object, 4 = roster element, 5 = step element
	private void rosterQuery (HttpServletRequest request, HttpServletResponse response, VWSession curVWSession, String cpName) throws Throwable
	{
		// first Query the roster
		TimingInfo timer = new TimingInfo (null);
		// Queries a roster and writes up to nItems elements, default 50, as RosterElements or
		// WorkObjects. The buffer size is set to nItems so the query buffers as many elements as
		// will be shown.
		String name=getStringParameter (request, PARAM_NAME, PARAM_DEFAULT_ROSTER);
		int nItems=getIntParameter (request, PARAM_NITEMS, 50);
		VWRoster roster = curVWSession.getRoster (name);
		roster.setBufferSize (nItems);

		String indexName=null;
		int queryFlags=3;
		int fetchType=getFetchType (request, 4);
		// stepelement is mapped to roster elements here, so a roster query only uses fetch type 4
		// or 1 and the tag switches below always match.
		if (fetchType == 5)
			fetchType=4;

		String wobNum=request.getParameter (PARAM_WOBNUM);
		Object minValues[]=null, maxValues[]=null;
		// A wobnum turns the query into an exact lookup: the same value is both minimum and
		// maximum on the F_WobNum index, and 96 is added to the flags.
		if (wobNum != null)
		{
			minValues = maxValues = new Object[] {wobNum};
			queryFlags += 96;
			indexName=PARAM_DEFAULT_INDEXNAME;
		}

		VWRosterQuery query = roster.createQuery (
				indexName,
				minValues,
				maxValues,
				queryFlags,
				null, // no roster fields specified
				null,
				fetchType);

		// Only min(count, nItems) elements are read; e.g. 120 matches with the default 50 show 50
		// and write nCount="50", while 3 matches show 3.
		int count = query.fetchCount ();
		int nDisplayed=Math.min (count, nItems);

		StringBuffer buf = new StringBuffer ();
		buf.append ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		switch (fetchType)
		{
		case 1:
			buf.append ("<WorkObjects");
			break; 
		case 4:
			buf.append ("<RosterElements");
			break; 
		default:
			break;
		}
		buf.append (" name=\"").append (name).append ("\" system=\"").append (XMLHelper.toXMLString (curVWSession.getServerName())).append ("\" ");
		buf.append ("region=\"").append (curVWSession.getIsolatedRegion ()).append ("\" ");
		buf.append ("nCount=\"").append (nDisplayed).append ("\" ");
		// now fetch the number of items, display them in XML
		StringBuffer buf2=new StringBuffer ();
		int i;
		// Children are collected in buf2 so the elapsed time can still be appended inside the open
		// start tag; the timing therefore covers setup, counting and reading every displayed
		// element.
		for (i=0;i<nDisplayed;i++)
		{
			switch (fetchType)
			{
			case 4:
			{
				VWRosterElement wob = (VWRosterElement)query.next ();
				wob.toXML (buf2);
			}
			break;
			case 1:
			{
				VWWorkObject wob = (VWWorkObject)query.next ();
				VWWorkObjectToXML (wob, buf2);
			}
			break;
			}
		}
		buf.append (timer.elapsed ()).append (">").append (buf2);
		switch (fetchType)
		{
		case 1:
			buf.append ("</WorkObjects>");
			break;
		case 4:
			buf.append ("</RosterElements>");
			break;
		default:
			break;
		}
		response.setContentType ("text/xml");
		PrintWriter out = response.getWriter ();
		out.println (buf.toString ());
		out.close ();
	}
	//-------------------------------------------------
	// do queue operations here
	// fetch types: 1 = work object, 3 = queue element, 5 = step element
	private void queueQuery (HttpServletRequest request, HttpServletResponse response, VWSession curVWSession, String cpName) throws Throwable
	{
		// first Query the queue
		TimingInfo timer = new TimingInfo (null);
		// Queue counterpart of rosterQuery: default Inbox(0) and 50 items, with queue elements,
		// step elements or work objects chosen by fetchtype.
		String name=getStringParameter (request, PARAM_NAME, PARAM_DEFAULT_QUEUE);
		int nItems=getIntParameter (request, PARAM_NITEMS, 50);
		VWQueue queue = curVWSession.getQueue (name);
		queue.setBufferSize (nItems);

		String indexName=null;
		// The base query flag here is 1, not the 3 used for rosters; a wobnum adds 96 and switches
		// to the F_WobNum index as in rosterQuery.
		int queryFlags=1;
		int fetchType=getFetchType (request, 3);

		String wobNum=request.getParameter (PARAM_WOBNUM);
		Object minValues[]=null, maxValues[]=null;
		if (wobNum != null)
		{
			minValues = maxValues = new Object[] {wobNum};
			queryFlags += 96;
			indexName=PARAM_DEFAULT_INDEXNAME;
		}

		VWQueueQuery query = queue.createQuery (
				// runtime query args
				indexName,
				minValues,
				maxValues,
				queryFlags,
				// queryfilter 
				null,
				// no queue fields specified
				null,
				fetchType);

		int count = query.fetchCount ();
		int nDisplayed=Math.min (count, nItems);

		StringBuffer buf = new StringBuffer ();
		buf.append ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		// getFetchType yields only 3, 5 or 1 here, so the opening and closing switches always
		// write matching tag names.
		switch (fetchType)
		{
		case 3:
			buf.append ("<QueueElements");
			break; 
		case 5:
			buf.append ("<StepElements");
			break; 
		case 1:
			buf.append ("<WorkObjects");
			break;
		}
		buf.append (" name=\"").append (name).append ("\" system=\"").append (XMLHelper.toXMLString (curVWSession.getServerName())).append ("\" ");
		buf.append ("region=\"").append (curVWSession.getIsolatedRegion ()).append ("\" ");
		buf.append ("nCount=\"").append (nDisplayed).append ("\" ");
		// now fetch the number of items, display them in XML
		StringBuffer buf2=new StringBuffer ();
		int i;
		for (i=0;i<nDisplayed;i++)
		{
			switch (fetchType)
			{
			case 3:
			{
				VWQueueElement wob = (VWQueueElement)query.next ();
				wob.toXML (buf2);
			}
			break;
			case 5:
			{
				VWStepElement wob = (VWStepElement)query.next ();
				wob.toXML (buf2);
			}
			break;
			case 1:
			{
				VWWorkObject wob = (VWWorkObject)query.next ();
				VWWorkObjectToXML (wob, buf2);
			}
			break;
			}
		}
		buf.append (timer.elapsed ()).append (">").append (buf2);
		switch (fetchType)
		{
		case 3:
			buf.append ("</QueueElements>");
			break; 
		case 5:
			buf.append ("</StepElements>");
			break; 
		case 1:
			buf.append ("</WorkObjects>");
			break;
		}
		response.setContentType ("text/xml");
		PrintWriter out = response.getWriter ();
		out.println (buf.toString ());
		out.close ();
	}

	// ----- multithreaded roster dispatching class
	class WFRosterDispatchService implements Runnable
	{
		/**
		 * Each worker carries its own credentials and target so run() can log on independently;
		 * one instance handles exactly one work object number.
		 */
		private String user, pw, cpName, ceuri, wobnum, name;
		private int id;
		/**
		 * Result XML built by run() and returned by toString(); null until run() finishes, which
		 * is why callers join threads before appending workers.
		 */
		private String m_desc=null;
		private boolean optimize=false;
		/**
		 * Written into the result XML; run() locks and dispatches the same way whatever its value.
		 */
		private boolean alreadyLocked=false;
		protected WFRosterDispatchService (String user, String pw, String cpName, 
				String ceuri, String wobnum, String name, int id, 
				boolean optimize, boolean alreadyLocked) 
		{
			this.user=user;
			this.pw=pw;
			this.cpName=cpName;
			this.ceuri=ceuri;
			this.wobnum=wobnum;
			this.name=name;
			this.id=id;
			this.optimize=optimize;
			this.alreadyLocked=alreadyLocked;
		}
		private VWWorkObject getWorkObject (VWSession vwses, StringBuffer buf) throws VWException
		{
			// Looks the work object up by its trimmed number on the F_WobNum index with flags 99,
			// the 3 used for listing plus the 96 added for an exact lookup, and fetch type 1;
			// takes the first match and records getWorkObject true or false.
			Object minValue[] = new Object [] {wobnum.trim()};
			Object maxValue[] = new Object [] {wobnum.trim()};
			VWWorkObject vwobj=null;
			VWRoster roster = vwses.getRoster (name);
			int queryFlags = 99;
			VWRosterQuery query = roster.createQuery (PARAM_DEFAULT_INDEXNAME, minValue, maxValue, 
					queryFlags, null, null, 1);
			if (query.hasNext ())
			{
				vwobj = (VWWorkObject)query.next ();
				buf.append (" getWorkObject=\"true\"");
			}
			else
			{
				buf.append (" getWorkObject=\"false\"");
			}
			return vwobj;
		}
		private void setDataFields (VWWorkObject vwobj, StringBuffer buf)
		{
			// Sets the three test fields on the locked work object: a text naming the worker id
			// and time, the current date, and 1000 plus the id, e.g. worker 2 writes peapiInteger
			// 1002. Each field is set independently and failures are swallowed, so only fields
			// that were set appear in the output.
			if (vwobj == null)
				return;
			Object fieldValues [] = new Object [WFFIELD_PEAPI_FIELDS_NUM];
			fieldValues [1] = new Date ();
			fieldValues [0] = new StringBuffer ().append ("PEAPIServetTest dispatched by roster/dispatch#").append (id).append (", ").append (fieldValues [1].toString ()).toString();
			fieldValues [2] = new java.lang.Integer (1000+id);

			for (int i=0;i<WFFIELD_PEAPI_FIELDS_NUM;i++)
			{
				try
				{
					String fName=WFFIELD_PEAPI_FIELDS [i];
					Object fValue = fieldValues [i];
					vwobj.setFieldValue (fName, fValue, false);
					buf.append (" ").append (fName).append ("=\"").append (XMLHelper.toXMLString (fValue.toString ())).append ("\"");
				}
				catch (Throwable t) {}
			}
		}
		public void run ()
		{
			// Logs on with its own session, finds the work object, locks it, sets fields, saves
			// unless optimize, and dispatches; each completed step adds an attribute, so the
			// output shows how far it got.
			String threadId=Thread.currentThread().getName();
			TimingInfo timer = new TimingInfo (null);
			StringBuffer buf = new StringBuffer ();
			VWSession vwses = null;
			VWWorkObject vwobj = null;
			boolean locked = false;
			try
			{
				buf.append ("<WFRosterDispatchService id=\"")
				.append (id)
				.append ("\" tId=\"")
				.append (threadId)
				.append ("\" wobnum=\"")
				.append (wobnum)
				.append ("\" optimize=\"")
				.append (optimize)
				.append ("\" alreadyLocked=\"")
				.append (alreadyLocked)
				.append ("\" ");
				vwses = new VWSession ();
				vwses.setBootstrapCEURI (ceuri);
				vwses.logon (user, pw, cpName);
				vwobj = getWorkObject (vwses, buf);
				if (vwobj != null)
				{
					// The locked flag is raised right after doLock and cleared right after
					// doDispatch, so the catch block aborts only work the worker still holds.
					vwobj.doLock (true);
					locked = true;
					buf.append (" doLock=\"ok\"");
					setDataFields (vwobj, buf);
					// Without optimize the field changes are saved first and then dispatched; with
					// optimize doDispatch is the only call after setting the fields.
					if (! optimize)
					{
						vwobj.doSave (false);
						buf.append (" doSave=\"ok\"");
					}
					vwobj.doDispatch ();
					locked = false;
					buf.append (" doDispatch=\"ok\"");
				}
			}
			catch (Throwable t)
			{
				buf.append (" runException=\"").append (XMLHelper.toXMLString (VWException.DescribeThrowableCompletely (t))).append ("\"");
				// a save or dispatch that failed leaves the work object locked: unlock it unsaved
				if (locked)
					try {vwobj.doAbort ();} catch (Throwable t2) {}
			}
			finally
			{
				// The worker's session is logged off even after a failure; logoff errors are
				// ignored.
				if (vwses != null)
					try {vwses.logoff ();} catch (Exception e) {}
			}
			buf.append (" ").append (timer.elapsed ()).append (" />");
			// Set last, after the timing attribute, so toString returns the complete self-closed
			// element.
			m_desc=buf.toString ();
		}
		public String toString ()
		{
			return m_desc;
		}
	}
	//--
	private void rosterDispatch (HttpServletRequest request, HttpServletResponse response, 
			VWSession curVWSession,
			String user,
			String pw,
			String cpName,
			String ceuri) throws Throwable
	{
		StringBuffer buf = new StringBuffer ();
		// Dispatches roster work objects and writes a RosterDispatchCall element with roster,
		// user, server, region, cp, CE URI and optimize attributes, then one child element per
		// worker.
		String name=getStringParameter (request, PARAM_NAME, PARAM_DEFAULT_ROSTER);
		boolean optimize=(request.getParameter (PARAM_OPTIMIZE) != null);
		String wobNum=request.getParameter (PARAM_WOBNUM);
		buf.append ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		buf.append ("<RosterDispatchCall").append (" name=\"").append (name).append ("\"");
		buf.append (" user=\"").append (user).append ("\"");
		buf.append (" server=\"").append (curVWSession.getServerName()).append ("\"");
		buf.append (" region=\"").append (curVWSession.getIsolatedRegion ()).append ("\"");
		buf.append (" cp=\"").append (cpName).append ("\"");
		buf.append (" ceuri=\"").append (ceuri).append ("\"");
		buf.append (" ").append (PARAM_OPTIMIZE).append ("=\"").append (optimize).append ("\"");

		// With a wobnum exactly one worker runs on this thread with id 1 and alreadyLocked false;
		// count, nitems and concurrent are ignored.
		if (wobNum != null)
		{
			buf.append (" ").append (PARAM_WOBNUM).append ("=\"").append (wobNum).append ("\"");
			TimingInfo timer=new TimingInfo (null);
			WFRosterDispatchService worker = new WFRosterDispatchService (user, pw, cpName, ceuri,
					wobNum, name, 1, optimize, false);
			worker.run ();
			buf.append (" ").append (timer.elapsed ()).append (">");
			buf.append ("\n").append (worker);

		}
		else
		{
			TimingInfo timer = new TimingInfo (null);
			VWRoster roster = curVWSession.getRoster (name);
			int nCount = roster.fetchCount ();
			// do nothing if nCount == 0
			buf.append (" count=\"").append (nCount).append ("\"");
			// An empty roster closes the start tag with no workers and no timing attribute.
			if (nCount == 0)
			{
				buf.append (">");
			}
			else
			{
				// Never more than the roster count: nitems=10 against 3 items gives 3, and the
				// default 5 against 8 items gives 5.
				int nItems=Math.min (getIntParameter (request, PARAM_NITEMS, 5), nCount);
				boolean concurrent = (request.getParameter (PARAM_CONCURRENT) != null);
				buf.append (" nitems=\"").append (nItems).append ("\"").append (" concurrent=\"").append (concurrent).append ("\"");
				// Go ahead, query just the number of elements specified
				roster.setBufferSize (nItems);
				// Fill it up
				String wobList[] = new String [nItems];
				boolean lockedFlags[] = new boolean [nItems];
				int queryFlags = 3;
				// Make it type VWWorkObject to really retrieve the runtime data
				int fetchType=1;
				VWRosterQuery query = roster.createQuery (null, null, null, queryFlags, null, null, fetchType);
				int nRealItems=0;
				// Only work object numbers and lock states are kept; each worker fetches its
				// object again in its own session. Fewer than nItems may be found, so nRealItems
				// sizes the worker arrays.
				while (query.hasNext ()&& nRealItems < nItems)
				{
					VWWorkObject vwobj = (VWWorkObject)query.next ();
					wobList [nRealItems] = vwobj.getWorkObjectNumber();
					lockedFlags [nRealItems] = (vwobj.getLockedUser () != null);
					nRealItems++;
				}
				WFRosterDispatchService[] workers = new WFRosterDispatchService [nRealItems];
				Thread workerThreads[] = null;
				// When concurrent, threads are created in the loop below but started only after
				// all exist; otherwise each worker runs on the request thread inside that loop,
				// one after another.
				if (concurrent)
				{
					workerThreads = new Thread [nRealItems];
				}
				// Create nRealItems of workers
				for (int j=0;j<nRealItems;j++)
				{
					workers [j] = new WFRosterDispatchService (user, pw, cpName, ceuri,
							wobList [j], name, j, optimize, lockedFlags [j]);
					if (concurrent)
					{
						workerThreads [j] = new Thread (workers [j]);
						workerThreads [j].setName ("WFROSTERDISPATCH" + "[" + j +"]");
					}
					else
					{
						workers [j].run ();
					}
				}
				// All threads are started before any join, so the dispatches overlap; joining each
				// one ensures every worker's result is set before it is appended.
				if (concurrent)
				{
					for (int j=0;j<nRealItems;j++)
					{
						workerThreads [j].start ();
					}
					for (int j=0;j<nRealItems;j++)
					{
						workerThreads [j].join ();
					}
				}
				// The timing covers counting, querying and every worker, concurrent or not.
				buf.append (" ").append (timer.elapsed ()).append (">");
				for (int j=0;j<nRealItems;j++)
				{
					buf.append ("\n").append (workers [j]);
				}
			}
		}
		buf.append ("\n</RosterDispatchCall>");
		response.setContentType ("text/xml");
		PrintWriter out = response.getWriter ();
		out.println (buf.toString ());
		out.close ();
	}
	// -----------------------------------------------------------
	class WFQueueDispatchService implements Runnable
	{
		/**
		 * Same state and life cycle as WFRosterDispatchService, but the work object is looked up
		 * in a queue.
		 */
		private String user, pw, cpName, ceuri, wobnum, name;
		private int id;
		private String m_desc=null;
		private boolean optimize=false;
		private boolean alreadyLocked=false;

		protected WFQueueDispatchService (String user, String pw, String cpName, 
				String ceuri, String wobnum, String name, int id,
				boolean optimize, boolean alreadyLocked) 
		{
			this.user=user;
			this.pw=pw;
			this.cpName=cpName;
			this.ceuri=ceuri;
			this.wobnum=wobnum;
			this.name=name;
			this.id=id;
			this.optimize=optimize;
			this.alreadyLocked=alreadyLocked;
		}
		private VWWorkObject getWorkObject (VWSession vwses, StringBuffer buf) throws VWException
		{
			// Same exact-number lookup as the roster worker, run against the queue given by name.
			Object minValue[] = new Object [] {wobnum.trim()};
			Object maxValue[] = new Object [] {wobnum.trim()};
			VWWorkObject vwobj=null;
			VWQueue queue = vwses.getQueue (name);
			int queryFlags = 99;
			VWQueueQuery query = queue.createQuery (PARAM_DEFAULT_INDEXNAME, minValue, maxValue, 
					queryFlags, null, null, 1);
			if (query.hasNext ())
			{
				vwobj = (VWWorkObject)query.next ();
				buf.append (" getWorkObject=\"true\"");
			}
			else
			{
				buf.append (" getWorkObject=\"false\"");
			}
			return vwobj;
		}
		private void setDataFields (VWWorkObject vwobj, StringBuffer buf)
		{
			if (vwobj == null)
				return;
			Object fieldValues [] = new Object [WFFIELD_PEAPI_FIELDS_NUM];
			fieldValues [1] = new Date ();
			// Unlike the roster worker, the text also carries the thread name, written directly
			// before the date with no separator.
			fieldValues [0] = new StringBuffer ().append ("PEAPIServetTest dispatched by queue/dispatch#").append (id).append (", ").append (Thread.currentThread().getName ()).append (fieldValues [1].toString ()).toString();
			fieldValues [2] = new java.lang.Integer (1000+id);

			for (int i=0;i<WFFIELD_PEAPI_FIELDS_NUM;i++)
			{
				try
				{
					String fName=WFFIELD_PEAPI_FIELDS [i];
					Object fValue = fieldValues [i];
					vwobj.setFieldValue (fName, fValue, false);
					buf.append (" ").append (fName).append ("=\"").append (XMLHelper.toXMLString (fValue.toString ())).append ("\"");
				}
				catch (Throwable t) {}
			}
		}
		public void run ()
		{
			// Same lock, set, save-unless-optimize and dispatch sequence as the roster worker,
			// with the same abort when a failure happens while locked.
			String threadId=Thread.currentThread().getName();
			TimingInfo timer = new TimingInfo (null);
			StringBuffer buf = new StringBuffer ();
			VWSession vwses = null;
			VWWorkObject vwobj = null;
			boolean locked = false;
			try
			{
				buf.append ("<WFQueueDispatchService id=\"")
				.append (id)
				.append ("\" tId=\"")
				.append (threadId)
				.append ("\" wobnum=\"")
				.append (wobnum)
				.append ("\" optimize=\"")
				.append (optimize)
				.append ("\" alreadyLocked=\"")
				.append (alreadyLocked)
				.append ("\" ");

				vwses = new VWSession ();
				vwses.setBootstrapCEURI (ceuri);
				vwses.logon (user, pw, cpName);
				vwobj = getWorkObject (vwses, buf);
				if (vwobj != null)
				{
					vwobj.doLock (true);
					locked = true;
					buf.append (" doLock=\"ok\"");
					setDataFields (vwobj, buf);
					if (! optimize)
					{
						vwobj.doSave (false);
						buf.append (" doSave=\"ok\"");
					}
					vwobj.doDispatch ();
					locked = false;
					buf.append (" doDispatch=\"ok\"");
				}
			}
			catch (Throwable t)
			{
				buf.append (" runException=\"").append (XMLHelper.toXMLString (VWException.DescribeThrowableCompletely (t))).append ("\"");
				// a save or dispatch that failed leaves the work object locked: unlock it unsaved
				if (locked)
					try {vwobj.doAbort ();} catch (Throwable t2) {}
			}
			finally
			{
				// The per-worker session is logged off in every case.
				if (vwses != null)
					try {vwses.logoff ();} catch (Exception e) {}
			}
			buf.append (" ").append (timer.elapsed ()).append (" />");
			m_desc=buf.toString ();
		}
		public String toString ()
		{
			return m_desc;
		}
	}
	//--
	private void queueDispatch (HttpServletRequest request, HttpServletResponse response, 
			VWSession curVWSession, 
			String user,
			String pw,
			String cpName,
			String ceuri) throws Throwable
	{
		StringBuffer buf = new StringBuffer ();
		// Queue counterpart of rosterDispatch, using Inbox(0) by default and
		// WFQueueDispatchService workers, named WFQUEUEDISPATCH[j] when concurrent.
		String name=getStringParameter (request, PARAM_NAME, PARAM_DEFAULT_QUEUE);
		boolean optimize=(request.getParameter (PARAM_OPTIMIZE) != null);
		String wobNum=request.getParameter (PARAM_WOBNUM);
		buf.append ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		buf.append ("<QueueDispatchCall").append (" name=\"").append (name).append ("\"");
		buf.append (" user=\"").append (user).append ("\"");
		buf.append (" server=\"").append (curVWSession.getServerName()).append ("\"");
		buf.append (" region=\"").append (curVWSession.getIsolatedRegion ()).append ("\"");
		buf.append (" cp=\"").append (cpName).append ("\"");
		buf.append (" ceuri=\"").append (ceuri).append ("\"");
		buf.append (" ").append (PARAM_OPTIMIZE).append ("=\"").append (optimize).append ("\"");

		if (wobNum != null)
		{
			buf.append (" ").append (PARAM_WOBNUM).append ("=\"").append (wobNum).append ("\"");
			TimingInfo timer=new TimingInfo (null);
			WFQueueDispatchService worker = new WFQueueDispatchService (user, pw, cpName, ceuri,
					wobNum, name, 1, optimize, false);
			worker.run ();
			buf.append (" ").append (timer.elapsed ()).append (">");
			buf.append ("\n").append (worker);

		}
		else
		{
			TimingInfo timer = new TimingInfo (null);
			VWQueue queue = curVWSession.getQueue (name);
			int nCount = queue.fetchCount ();
			// do nothing if nCount == 0
			buf.append (" count=\"").append (nCount).append ("\"");
			if (nCount == 0)
			{
				buf.append (">");
			}
			else
			{
				// Capped by the queue count the same way as in rosterDispatch; the buffer size set
				// below matches it.
				int nItems=Math.min (getIntParameter (request, PARAM_NITEMS, 5), nCount);
				boolean concurrent = (request.getParameter (PARAM_CONCURRENT) != null);
				buf.append (" nitems=\"").append (nItems).append ("\"").append (" concurrent=\"").append (concurrent).append ("\"");
				// Go ahead, query just the number of elements specified
				// Set the buffer size to the number of elements to fetch
				// -- to avoid over fetching
				queue.setBufferSize (nItems);
				// Fill it up
				String wobList[] = new String [nItems];
				boolean lockedFlags[] = new boolean [nItems];
				int queryFlags = 3;
				// Make it type VWWorkObject to really retrieve the runtime data
				int fetchType=1;
				VWQueueQuery query = queue.createQuery (null, null, null, queryFlags, 
						null, null, fetchType);
				int nRealItems=0;
				// Collects up to nItems numbers and lock states; workers re-fetch each object in
				// their own session.
				while (query.hasNext ()&& nRealItems < nItems)
				{
					VWWorkObject vwobj = (VWWorkObject)query.next ();
					wobList [nRealItems] = vwobj.getWorkObjectNumber();
					lockedFlags [nRealItems] = (vwobj.getLockedUser() != null);
					nRealItems++;
				}
				WFQueueDispatchService[] workers = new WFQueueDispatchService [nRealItems];
				Thread workerThreads[] = null;
				if (concurrent)
				{
					workerThreads = new Thread [nRealItems];
				}
				// Create nRealItems of workers
				for (int j=0;j<nRealItems;j++)
				{
					workers [j] = new WFQueueDispatchService (user, pw, cpName, ceuri,
							wobList [j], name, j, optimize, lockedFlags [j]);
					if (concurrent)
					{
						workerThreads [j] = new Thread (workers [j]);
						workerThreads [j].setName ("WFQUEUEDISPATCH" + "[" + j +"]");
					}
					else
					{
						workers [j].run ();
					}
				}
				if (concurrent)
				{
					// Start all, then join all, so every result exists before it is appended.
					for (int j=0;j<nRealItems;j++)
					{
						workerThreads [j].start ();
					}
					for (int j=0;j<nRealItems;j++)
					{
						workerThreads [j].join ();
					}
				}
				buf.append (" ").append (timer.elapsed ()).append (">");
				for (int j=0;j<nRealItems;j++)
				{
					buf.append ("\n").append (workers [j]);
				}
			}
		}
		buf.append ("\n</QueueDispatchCall>");
		response.setContentType ("text/xml");
		PrintWriter out = response.getWriter ();
		out.println (buf.toString ());
		out.close ();
	}

	/**
	 * Called by the server (via the <code>service</code> method) to
	 * allow a servlet to handle a GET request. The request is handled
	 * based on its path info; without a path info or without a session,
	 * the request information and usage are displayed*/
	public void doGet (HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException
	{
		// Routes on the decoded path info in this order: class finder, empty path, /wc/, /list,
		// then the session-only paths setproperty, transfer, launch, roster and queue. Any
		// Throwable becomes the exception report, and the session opened here is logged off in
		// finally on every path.
		String m_method="doGet";
		logger.entering (m_className, "doGet");
		String ceuri = null;
		VWSession curVWSession = null;
		try
		{
			String queryString = request.getQueryString ();
			// Resolved before anything else, so every request, the class finder included, ends in
			// the exception report when no CE URI can be found.
			ceuri = getCEURI (request);

			String s = request.getPathInfo ();
			String pathInfo = "";
			if (s != null) pathInfo = WSConstants.UTF8Decode (s);
			// Checked before the logon, so the class finder needs no credentials.
			if (pathInfo.startsWith (PATH_ADMIN_CLASSLOADER)) {
				processClassLoaderRequest (request, response);
				return;
			}

			// get the VWSessionObject
			String user=request.getParameter (PARAM_USER);
			String pw=request.getParameter (PARAM_PW);
			String cpName=request.getParameter (PARAM_CP);
			// A session is opened only when user, pw and cp are all present; a logon failure jumps
			// to the exception report.
			if (user != null && pw != null && cpName != null && ceuri != null)
			{
				curVWSession = new VWSession ();
				curVWSession.setBootstrapCEURI (ceuri);
				curVWSession.logon (user, pw, cpName);
			}
			boolean hasVWSession = (curVWSession != null);

			if (pathInfo != null)
				pathInfo = pathInfo.trim ();

			// No path info, or only blanks, shows the request trace and usage instead of running
			// an action.
			if ( (pathInfo == null) || (pathInfo.length ()==0))
			{
				// just print out the request information
				printRequestInfo (request, response, null);
				return;
			}
			// handle each request here
			if (pathInfo.startsWith (PATH_WC))
			{
				// The /wc/ prefix is removed, leaving the work class path or a DTD name.
				pathInfo=pathInfo.substring (PATH_WC.length ());
				if (pathInfo.length() == 0)
					throw new MalformedURLException (pathInfo);
				// handle a subtle case where the user wants to pull a DTD from the jar
				// /wc/<dtdname>
				int dtdIndex=pathInfo.lastIndexOf (".dtd");
				// A .dtd name is served without a session: /wc/sub/wfdef4.dtd leaves
				// sub/wfdef4.dtd, the last slash before .dtd is at index 3, and genDTD gets
				// wfdef4.dtd; with no slash the whole remainder is used.
				if (dtdIndex > 0) 
				{
					int slashIndex = pathInfo.lastIndexOf ('/', dtdIndex);
					String dtdName=pathInfo.substring (slashIndex+1);
					// just return a DTD
					genDTD (response, dtdName);
					return;
				}
				// The workflow XML is chosen when the raw query string starts with wf, so wf must
				// come first, e.g. ?wf&cp=...; otherwise the WSDL is produced.
				boolean wantWF=(queryString != null && queryString.startsWith ("wf"));
				if (! hasVWSession)
				{
					printRequestInfo (request, response, null);
					return;
				}
				getWorkClassWSDLorWF (request, response, pathInfo, wantWF, curVWSession);
			}
			// Every /list path is handed to listFunctions, which decides by itself whether a
			// session is required.
			if (pathInfo.startsWith ("/list"))
			{
				listFunctions (pathInfo, request, response, curVWSession, ceuri, cpName);
				return;
			}

			// All remaining actions need the session opened above; without one the request trace
			// is shown.
			if (! hasVWSession)
			{
				printRequestInfo (request, response, null);
				return;
			}
			// for all these paths, there should be a VWSession object
			if (pathInfo.startsWith (PATH_ADMIN_SETPROPERTY)){
				processSetProperty (request, response);
			}
			// Tested with startsWith, so extra text after the test workflow name still triggers
			// the transfer.
			if (pathInfo.startsWith (PATH_TRANSFER_PEAPITESTWF))
			{
				transferTestWorkflowDefinition (request, response, curVWSession);
			}
			// launch /launch/<workclassname>"?"+PARAM_NITEMS#
			if (pathInfo.startsWith (PATH_LAUNCH))
			{
				// Everything after /launch/ is taken as the work class name, unchanged apart from
				// the earlier trim.
				pathInfo=pathInfo.substring (PATH_LAUNCH.length ());
				launchFunction (pathInfo, request, response, curVWSession, cpName);
			}
			boolean rosterFunction = pathInfo.startsWith (PATH_ROSTER);
			boolean queueFunction = pathInfo.startsWith (PATH_QUEUE);
			if (rosterFunction || queueFunction)
			{
				// Strips /roster/ or /queue/ so doFunctions sees only query or dispatch.
				pathInfo=pathInfo.substring ( (rosterFunction ? PATH_ROSTER : PATH_QUEUE).length ());
				doFunctions (
						// all these are needed to do queue dispatch operations
						rosterFunction ? USE_ROSTER : USE_QUEUE,
								pathInfo, request, response, curVWSession,
								user, pw, cpName, ceuri
				);
			}
			return;
		}
		catch (Throwable e)
		{
			// Handler failures and missing parameters all end here; the report goes to the same
			// response, after whatever the handler may already have written.
			reportTroubleInGet (e, request, response);
		}
		finally
		{
			// Logs off the request's session even after a failure or an early return; logoff
			// errors are ignored.
			if (curVWSession != null)
				try {curVWSession.logoff ();} catch (Exception e) {}
			logger.exiting (m_className, "doGet");
		}
	}
}
