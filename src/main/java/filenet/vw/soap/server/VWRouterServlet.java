/*
 * Exposes a workflow SOAP RPC service over HTTP: init builds a deployment descriptor from servlet
 * init parameters and deploys it into the Apache SOAP ServiceManager kept in the servlet context.
 * doPost then resolves the caller's session, records its connection point in the broker properties
 * file, unmarshals the envelope, picks a provider from the deployed descriptor and invokes it,
 * turning any failure into a SOAP fault with HTTP 500. doGet serves a diagnostic HTML page of
 * request, context, session, cookie and build information. A failure during init is kept in a
 * field and reported as a Server fault on every later POST, so init must run before requests are
 * served.
 */
package filenet.vw.soap.server;

import filenet.vw.base.logging.Logger;
import filenet.vw.base.logging.VWTimerLog;
import filenet.vw.server.VWBootstrapURL;
import filenet.vw.server.VWRMIRouterURL;
import filenet.vw.soap.util.VWSOAPUtils;
import filenet.ws.listener.utils.WSListenerProperties;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.providers.RPCJavaProvider;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.server.DeploymentDescriptor;
import org.apache.soap.server.RPCRouter;
import org.apache.soap.server.ServerUtils;
import org.apache.soap.server.http.ServerHTTPUtils;
import org.apache.soap.transport.EnvelopeEditor;
import org.apache.soap.transport.TransportMessage;
import org.apache.soap.util.Provider;
import org.apache.soap.util.xml.XMLParserUtils;

public class VWRouterServlet extends HttpServlet
{
	private static final long serialVersionUID = 464L;

	/**
	 * Init parameter naming the SOAP configuration file. If it is not given or the
	 * file does not exist, no configuration file is used.
	 */
	private static final String PARAMNAME_SOAPCONFIGFILE = "SOAPConfigFile";
	/**
	 * A null default means no configuration file is used unless the init parameter names one that
	 * exists.
	 */
	private static final String PARAMVALUE_SOAPCONFIGFILE_DEFAULT = null;

	/**
	 * if service provider is not specified, filenet.vw.soap.server.VWSOAPServiceProvider
	 * is used as default.
	 */
    private static final String PARAMNAME_PROVIDERNAME = "VWServiceProvider";
    private static final String PARAMVALUE_PROVIDER_DEFAULT = "filenet.vw.soap.server.VWSOAPServiceProvider";

	/**
	 * if service class name is not specified, filenet.vw.soap.server.VWSOAPService is
	 * used as default.
	 */
    private static final String PARAMNAME_CLASSNAME = "VWServiceClass";
    private static final String PARAMVALUE_CLASS_DEFAULT = "filenet.vw.soap.server.VWSOAPService";

	/**
	 * if service scope is not specified or not recognized, Request scope is used, other
	 * possible values are Application, Session
	 */
    private static final String PARAMNAME_SCOPE = "VWServiceScope";
    private static final String PARAMVALUE_SCOPE_APPLICATION = "Application";
    private static final String PARAMVALUE_SCOPE_SESSION = "Session";

	/**
	 * if service methods are not specified, all public methods declared in the service
	 * class are deployed.
	 */
    private static final String PARAMNAME_METHODS = "VWServiceMethods";


    /**
     * Passed both to envelope reading and to outgoing message editing in doPost; it is null unless
     * set elsewhere.
     */
    private EnvelopeEditor editor = null;

    /**
     * Static, so each servlet instance in the same class loader shares it; getVWSOAPServiceDD sets
     * it to the resolved service class.
     */
    private static Class VWServiceClass = null;
    /**
     * The same table instance is handed to every IVWSOAPContext by setVWSOAPContext, so all
     * callers see one shared map.
     */
    private Hashtable m_CPsInfo = new Hashtable();
    /**
     * Refreshed by getCEURI on init and on every GET and POST; if it is still null,
     * setVWSOAPContext fills it from the session.
     */
    private String m_CEURI = null;    
    private String m_soapConfigFileName = null;
    /**
     * Set only when init fails; doPost checks it first and answers every call with a Server fault
     * that wraps it.
     */
    private Exception m_initException = null;
    
    private static Logger logger = Logger.getLogger("filenet.vw.soap.server");
    private static String m_className = "VWRouterServlet";
    /**
     * Static and set by init only when the properties file exists under the configured router
     * path; it names the file that doPost writes the connection point into.
     */
    private static String P8BPMWSBROKER_PROPERTIES_FILENAME = null;

	/**
	 * parse the string list, which is separated by commas and/or blanks
	 */
	private String[] parseStringList(String source)
	{
		// A null list stays null, which getVWSOAPServiceDD treats as no methods declared.
		if (source == null)
			return null;
		
		String m_method = "parseStringList:" + source;
        logger.entering(m_className, m_method);
        // Commas and blanks are both delimiters and runs of them collapse, so "getA, getB,,getC"
        // yields three names; an input of only delimiters yields an empty array, not null.
        StringTokenizer st = new StringTokenizer(source,", ");
        int nTokens = st.countTokens();
        String[] res = new String [nTokens];
        
        for (int i=0; st.hasMoreTokens(); i++)
        {
        	res[i] = st.nextToken();
        }
        return res;
	}

	/**
	 * creates a deployment descriptor using VWSOAPService's public methods.
	 * The user can overwrite either by specifying VWServiceMethods or VWServiceProvider.
	 * 
	 * @return	deployment descriptor for VW SOAP Service
	 * @throws Exception
	 */
	private DeploymentDescriptor getVWSOAPServiceDD()
			throws Exception
	{
		ServletConfig config = getServletConfig();
		
        // Each init parameter falls back to its default when absent; a present but empty value is
        // used as given.
        String providerName = config.getInitParameter(PARAMNAME_PROVIDERNAME);
        if (providerName == null)
        	providerName = PARAMVALUE_PROVIDER_DEFAULT;

        String serviceClassName = config.getInitParameter(PARAMNAME_CLASSNAME);
        if (serviceClassName == null)
        	serviceClassName = PARAMVALUE_CLASS_DEFAULT;

        // 0 = request, 1 = session, 2 = application scope
        int serviceScope = DeploymentDescriptor.SCOPE_REQUEST;
        // Scope matching ignores case, and any value other than Application or Session keeps
        // request scope.
        String serviceScopeStr = config.getInitParameter(PARAMNAME_SCOPE);
        if (serviceScopeStr != null)
        {
        	if (serviceScopeStr.equalsIgnoreCase(PARAMVALUE_SCOPE_APPLICATION))
        		serviceScope = DeploymentDescriptor.SCOPE_APPLICATION;
        	else if (serviceScopeStr.equalsIgnoreCase(PARAMVALUE_SCOPE_SESSION))
        		serviceScope = DeploymentDescriptor.SCOPE_SESSION;
        }
        
        // Loading the class here makes a wrong VWServiceClass value fail init with
        // ClassNotFoundException before anything is deployed.
        VWServiceClass = Class.forName(serviceClassName);

        String serviceMethods = config.getInitParameter(PARAMNAME_METHODS);
        String[] svcs = null;
        if (serviceMethods != null)
        	svcs = parseStringList(serviceMethods);
        else
        {
        	Method[] methods = VWServiceClass.getMethods();
        	if (methods != null)
        	{
        		int nMethods = methods.length;
        		Vector v = new Vector(nMethods);
        		// Walks the methods from last to first, so names land in reverse order of
        		// getMethods; overloads add the same name more than once.
        		for (int i=nMethods; i-->0;)
        		{
        			Method m = methods[i];
        			// Keeps only methods the service class declares itself, dropping those
        			// inherited from Object and any superclass.
        			if (m.getDeclaringClass().equals(VWServiceClass))
        				v.add(m.getName());
        		}
        		if (v.isEmpty())
        			throw (new Exception("No public methods can be found in " + serviceClassName));
        		svcs = (String[])v.toArray(new String[0]);
        	}
        }
 
        if (svcs == null)
            throw (new Exception("No methods are declared for the " + serviceClassName));

        DeploymentDescriptor vwsvcDD = new DeploymentDescriptor();
        vwsvcDD.setID("urn:filenet-vw-soap-router");
        vwsvcDD.setMethods(svcs);
        vwsvcDD.setScope(serviceScope);
        // 3 = user-defined provider
        vwsvcDD.setProviderType((byte) 3);
        vwsvcDD.setProviderClass(providerName);
        vwsvcDD.setServiceClass(providerName);
        vwsvcDD.setIsStatic(false);
        
        logger.exiting(m_className, "getVWSOAPServiceDD", vwsvcDD);
        return vwsvcDD;
	}
	
	/**
	 * Reads the engine URI from the web application's WcmApiConfig.properties; any exception is
	 * only logged and leaves m_CEURI as it was.
	 */
	private void getCEURI(ServletContext context)
	{
		String m_method = "getCEURI";
		
		try
		{
			InputStream configStream = context.getResourceAsStream("/WEB-INF/WcmApiConfig.properties");
			m_CEURI = filenet.vw.server.Configuration.GetCEURI(configStream, null);
		}
		catch (Exception e)
		{
			logger.throwing(m_className, "getCEURI", e);
		}
	}

	/**
	 * initialize this servlet: read the configuration information and deploy the
	 * VW SOAP service.
	 */
	public void init()
	{
		String m_method = "init";
		
		try
		{
			ServletConfig config = getServletConfig();
			ServletContext context = config.getServletContext();
	        logger.entering(m_className, m_method);

	        InputStream inStream = null;
	        try
	        {
	        	// A missing resource makes Properties.load fail, which ends init through the outer
	        	// catch and records the exception for doPost.
	        	inStream = context.getResourceAsStream("/WEB-INF/P8BPMWSBroker.properties");
	        	Properties p = new Properties();
	        	p.load(inStream);
	        	if (logger.isFinest())
		        	logger.finest(m_className, m_method, p.toString());
	        	String realPath = p.getProperty("router.path");
	        	// The static file name is set only if P8BPMWSBroker.properties exists in the
	        	// directory given by router.path; the path is made canonical.
	        	File f = new File(realPath, "P8BPMWSBroker.properties");
	        	if (f.exists())
	        		P8BPMWSBROKER_PROPERTIES_FILENAME = f.getCanonicalPath();
	        }
	        finally
	        {
	        	if (inStream != null)
	        	{
	        		try
	        		{
	        			inStream.close();
	        		}
	        		catch (Exception ex)
	        		{}
	        	}
	        }
        	
        	if (logger.isFinest())
        		logger.finest(m_className, m_method, P8BPMWSBROKER_PROPERTIES_FILENAME);
        	
			getCEURI(context);
			
			// Locking the shared context serialises creating the ServiceManager and deploying into
			// it, so servlets sharing one context do not deploy at the same time.
			synchronized (context)
			{
				m_soapConfigFileName = config.getInitParameter(PARAMNAME_SOAPCONFIGFILE);
				if (m_soapConfigFileName == null)
		            m_soapConfigFileName = PARAMVALUE_SOAPCONFIGFILE_DEFAULT;

				if (m_soapConfigFileName != null)
				{
		            // The name is resolved against the servlet context; a file that does not exist
		            // is logged and dropped, so the ServiceManager then gets a null file name.
		            File f = ServerHTTPUtils.getFileFromNameAndContext (m_soapConfigFileName, context);
		            m_soapConfigFileName = f.getAbsolutePath();
					if (!f.exists())
					{
						if (logger.isFinest())
							logger.finest(m_className, m_method, "Ignore non-existent file:" + m_soapConfigFileName);
						m_soapConfigFileName = null;
					}
					else
					{
						if (logger.isFinest())
							logger.finest(m_className, m_method, "Using file:" + m_soapConfigFileName);
					}
				}
				else
				{
					if (logger.isFinest())
						logger.finest(m_className, m_method, "SOAPConfigFile is null.");
				}
				new org.apache.soap.server.ServiceManager(context, m_soapConfigFileName);
				// The manager is fetched by the same context and file name that doPost later uses,
				// so both work with the same deployed service.
				org.apache.soap.server.ServiceManager serviceManager = ServerHTTPUtils.getServiceManagerFromContext (context, m_soapConfigFileName);

	            serviceManager.deploy(getVWSOAPServiceDD());
				if (logger.isFinest())
					logger.finest(m_className, m_method, "Service deployed successfully.");
				logger.info(m_className, m_method, "READY to GO");
			}
		}
		catch (Exception e)
		{
			// Init does not rethrow, so the servlet stays loaded; the stored exception makes each
			// POST return a fault instead.
			e.printStackTrace();
			logger.throwing(m_className, m_method, e);
			m_initException = e;
		}
	}

	/**
	 * set IVWSOAPContext's contextual information
	 * 
	 * @param obj	IVWSOAPContext object
	 * @param ses	VWSOAPSessionInfo encapsulating session information
	 */
	public void setVWSOAPContext(IVWSOAPContext obj, VWSOAPSessionInfo ses)
	{
		// The session info always goes under the PeregrineSession key; the engine URI is added
		// only when it is known.
		obj.setContext("PeregrineSession", ses);
		if (m_CEURI == null)
		{
			// When no URI came from configuration, the first session's URI is cached in the field
			// and reused for later callers.
			m_CEURI = ses.getCEURI();
		}
		if (m_CEURI != null)
			obj.setContext("CEURI", m_CEURI);
		obj.setContext("ConnecionPointsInfo", m_CPsInfo);
	}
	
	/**
	 * get the class name and the values of its public fields
	 * 
	 * @param className	the class to report on
	 * @return	class name and field values as HTML, or null on failure.
	 */
	private String getVersion(String className)
	{
		if (className != null)
		{
			try
			{
				// The class needs a public no-argument constructor, since its public field values
				// are read from a new instance.
				Class cls = Class.forName(className);
				Object obj = cls.newInstance();
				
				Field[] fields = cls.getFields();
				StringBuffer buf = new StringBuffer(512);
				buf.append(className).append("<br>");
				// Fields are listed from last to first, one per line separated by br tags; any
				// Throwable, including a missing class, gives null, and doGet then prints no
				// version lines.
				for (int i=(fields==null?0:fields.length); --i>=0;)
				{
					buf.append(fields[i].getName()).append("=").append(fields[i].get(obj)).append("<br>");
				}
				return buf.toString();
			}
			catch (Throwable e)
			{
				return null;
			}
		}
		
		return null;
	}
	
	private String getObjectInfo(Object o)
	{
		StringBuffer buf = new StringBuffer();
		// Reports the class name, its class loader and toString, so duplicate copies of one class
		// loaded by different loaders can be told apart.
		buf.append(o.getClass().getName()).append(", classLoader=").append(o.getClass().getClassLoader()).append(", toString=").append(o);
		return buf.toString();
	}

	/**
	 * escape HTML special characters of request-supplied text before writing it to a page
	 */
	private static String escapeHtml(String s)
	{
		// Replaces the five HTML special characters, so "a<b & 'c'" becomes "a&lt;b &amp;
		// &#39;c&#39;"; null is returned as null.
		if (s == null)
			return null;
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}
	
    /**
     * Diagnostic page: each section is printed in order and the build information at the end is
     * printed even when an earlier step throws.
     */
    public void doGet(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException
    {
        PrintWriter out = res.getWriter();
		ServletConfig config = getServletConfig();
		ServletContext context = config.getServletContext();

		res.setContentType("text/html");
		
		out.println("<html><head><title>SOAP RPC Router</title></head>");
		out.println("<body><h1>SOAP RPC Router</h1>");

		try
		{
			getCEURI(context);
			
			String sessionId = req.getRequestedSessionId();
    		out.println("FILENET P8 BPM RESPONDED OK");
			out.println("<p>HttpSerletRequest.getRequestedSessionId returns " + escapeHtml(sessionId) + "</p>");
			out.println("<p>HttpServletRequest.getPathInfo returns " + escapeHtml(req.getPathInfo()) + "</p>");
			out.println("<p>HttpServletRequest.getContextPath returns " + escapeHtml(req.getContextPath()) + "</p>");

			Enumeration e1 = context.getAttributeNames();
			out.println("<p><h2>CONTEXT ATTRIBUTES</h2></p><p>");
			while (e1.hasMoreElements())
			{
				String s = (String)e1.nextElement();
				Object o = context.getAttribute(s);
				out.println("<br>" + s + "=" + getObjectInfo(o));
			}
			
			// getSession creates a session when the request has none, so a GET can start a
			// session.
			HttpSession ses = req.getSession();
			e1 = ses.getAttributeNames();
			out.println("<p><h2>SESSION ATTRIBUTES</h2></p><p>");
			while (e1.hasMoreElements())
			{
				String s = (String)e1.nextElement();
				Object o = ses.getAttribute(s);
				out.println("<li>" + s + "=" + getObjectInfo(o));
			}
			
			Cookie[] reqCookies = req.getCookies();
			int nCookies = (reqCookies==null)?0:reqCookies.length;
			out.println("</p><h2>Number of Cookies=" + Integer.toString(nCookies) + "</h2></p>");
			for (int k=0; k<nCookies; k++)
			{
				out.println("<li>" + escapeHtml(reqCookies[k].getName()) + "=" + escapeHtml(reqCookies[k].getValue()) + "</br>");
			}
			
			try
			{
				// Session lookup failures are caught separately, so the page still reports them
				// with a stack trace and goes on to the version section.
				VWSOAPSessionInfo ses2 = VWSOAPSessionInfo.getSessionInfoFromWorkplace(context, req);
				out.println("<p>User=" + ses2.getUser() + "</p>");
				out.println("<p>CP=" + ses2.getFullConnectionPoint() + "</p>");
				out.println("<p>CEURI=" + ses2.getCEURI() + "</p>");
			}
			catch (Throwable e)
			{
				out.println("<p>There is no logged-on session available, the exception is:</p>");
				e.printStackTrace(out);
			}
		}
		catch (Exception e)
		{
			out.println("<p>Got exception: " + e.getMessage() + "</p>");
		}

		String version = getVersion("filenet.vw.toolkit.utils.VWBuildStamp");
		out.println("<p>PUI Version Info:");
		if (version != null)
			out.println(version);
		out.println("</p>PUI IDL Version: $Revision:   1.95  $</p>");
        out.println("</p></body></html>");
    }
	
	private String lastCp = null;
	/**
	 * Reduces a bootstrap connection-point URL first to its CP URI and then to the router name;
	 * each step falls back to the last value it derived, so input the VWBootstrapURL constructor
	 * rejects, or that has no CP URI, comes back unchanged.
	 */
	private String getRealCP(String bsCp)
	{
		try
		{
	        VWBootstrapURL bsURL = new VWBootstrapURL(bsCp);
	        URI cpURI = bsURL.getCPURI();
	        if (cpURI != null)
	        {
	        	bsCp = cpURI.toString();
	        	try
	        	{
		        	VWRMIRouterURL r = new VWRMIRouterURL(bsCp);
		        	bsCp = r.getRouter();
	        	}
	        	catch (Throwable t)
	        	{}
	        }
		}
		catch (Throwable t)
		{}
        
        return bsCp;
	}
	
	/**
	 * Synchronised because lastCp and the properties file are shared by concurrent POSTs.
	 */
	private synchronized void setMyConnectionPointToWSListenerPropertiesFile(String path, String[] cps)
	{
		String m_method = "setMyConnectionPointToWSListenerPropertiesFile:" + path;
		if (logger.isFinest())
			logger.finest(m_className, m_method, Logger.asString(cps));
		int nCps = (cps==null)?0:cps.length;
		
		// Only the first connection point is used; an absent, null or blank first entry leaves the
		// file untouched.
		if (nCps == 0 || cps[0] == null || cps[0].trim().length() == 0)
			return;
		
		String cp = getRealCP(cps[0].trim());

		// Skips writing when the derived value matches the one last recorded, so repeated calls
		// from the same connection point cost one string compare.
		if (lastCp != null && lastCp.equals(cp))
			return;
		if (logger.isFinest())
			logger.finest(m_className, m_method, cp);
		
		// lastCp is recorded before the write, so a write that throws is not tried again for the
		// same value.
		lastCp = cp;
		try
		{
			WSListenerProperties p = WSListenerProperties.instanceFromFileName(P8BPMWSBROKER_PROPERTIES_FILENAME, null);
			p.setProperty("listener.connectionpoint", lastCp);
			if (logger.isFinest())
				logger.finest(m_className, m_method, "listener.connectionpoint=" + lastCp);
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
		}
	}
	
    public void doPost(HttpServletRequest req, HttpServletResponse res)
        throws ServletException, IOException
    {
	// Times the whole request; the finally block stops it on every exit path, including early
	// returns and thrown ServletExceptions.
	VWTimerLog timer = new VWTimerLog("VWRouterServlet.doPost");
	
	try
	{
		ServletConfig config = getServletConfig();
		ServletContext context = config.getServletContext();
		
		getCEURI(context);
		
    	HttpSession session = req.getSession();
		org.apache.soap.server.ServiceManager serviceManager = ServerHTTPUtils.getServiceManagerFromContext (context, m_soapConfigFileName);
		
		Call call = null;
		Response resp = null;
		String targetID = null;
		String fullTargetID = null;
		int status = HttpServletResponse.SC_OK;
		DeploymentDescriptor dd = null;
		SOAPContext reqCtx = new SOAPContext ();
		SOAPContext resCtx = new SOAPContext ();
		Envelope callEnv = null;
		
		String m_method = "doPost";
		VWSOAPSessionInfo ses = null;
		
		logRequestDetail(req);
				
		try // to process a POST
		{
			// A failed init turns every call into a Server fault that carries the original
			// exception.
			if (m_initException != null)
				throw new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER,
						"VW SOAP service initialization failed: " + m_initException, m_initException);
			try
			{
				// Workplace session lookup is tried first; any other exception falls back to a
				// token-based lookup, which may return null and then skips recording the
				// connection point.
				ses = VWSOAPSessionInfo.getSessionInfoFromWorkplace(context, req);
			}
			catch (VWNoConnectionPointInSitePref vwe)
			{
				vwe.toString();
				// This case is not retried with a token; the exception is serialised to base64 and
				// sent as the fault string, so the client can rebuild it.
				String s = VWSOAPUtils.base64ObjectSerializer(vwe);
				SOAPException se = new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER,
				s, vwe);
				throw (se);
			}
			catch (Exception e)
			{
				ses = VWSOAPSessionInfo.getSOAPSessionInfoFromToken(context, req);
			}
			if (ses != null)
				setMyConnectionPointToWSListenerPropertiesFile(context.getRealPath("/WEB-INF"), ses.getConnectionPoints());
						
			try
			{
				try
				{
					DocumentBuilder xdb = XMLParserUtils.getXMLDocBuilder ();
					// IllegalArgumentException and MessagingException raised while reading the
					// envelope get HTTP 400 and no SOAP fault; a null envelope returns without
					// writing a response here.
					callEnv = ServerUtils.readEnvelopeFromInputStream (xdb,
							req.getInputStream(), req.getContentLength(),
							req.getContentType(), editor, reqCtx);
				}
				catch (IllegalArgumentException e)
				{
					res.sendError (HttpServletResponse.SC_BAD_REQUEST,
					"Error unmarshalling envelope: " + e.getMessage());
					return;
				}
				catch (MessagingException me)
				{
					res.sendError (HttpServletResponse.SC_BAD_REQUEST,
					"Error unmarshalling envelope: " + me);
					return;
				}
				if (callEnv == null)
					return;
				// An IllegalArgumentException from call extraction, unlike one from parsing,
				// becomes a fault: VersionMismatch when the message matches the version error
				// text, otherwise Client.
				call = RPCRouter.extractCallFromEnvelope(serviceManager, callEnv, reqCtx);
				targetID = call.getTargetObjectURI();
				fullTargetID = call.getFullTargetObjectURI();
			}
			catch (IllegalArgumentException e)
			{
				String msg = e.getMessage();
				String faultCode = (msg != null && msg.equals(Constants.ERR_MSG_VERSION_MISMATCH))
						? Constants.FAULT_CODE_VERSION_MISMATCH : Constants.FAULT_CODE_CLIENT;
				throw new SOAPException(faultCode, msg, e);
			}
			// The target URI of the call selects which deployed descriptor is used, so only
			// deployed IDs reach a provider.
			dd = serviceManager.query(targetID);
			
			Provider provider = null;
			// 0 = Java provider, 3 = user-defined provider
			if (dd.getProviderType() == DeploymentDescriptor.PROVIDER_JAVA)
			{
				provider = new RPCJavaProvider();
			}
			else
			{
				// User-defined providers are loaded by class name and need a public no-argument
				// constructor; any type other than Java or user-defined falls back to the Java RPC
				// provider.
				if (dd.getProviderType() == DeploymentDescriptor.PROVIDER_USER_DEFINED)
				{
					Class c = Class.forName(dd.getProviderClass());
					provider = (Provider)c.newInstance();
				}
				else
				{
					// unsupported provider type
					provider = new RPCJavaProvider();
				}
			}

			// The servlet, session, request and response are put in the request context so the
			// provider can reach HTTP state.
			reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLET, this);
			reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSESSION, session);
			reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLETREQUEST, req);
			reqCtx.setProperty(org.apache.soap.Constants.BAG_HTTPSERVLETRESPONSE, res);
			// Only providers that implement IVWSOAPSessionManager get the resolved session, which
			// may be null after a failed token lookup.
			if (provider instanceof IVWSOAPSessionManager)
			{
				((IVWSOAPSessionManager)provider).setSession(ses);
			}
			provider.locate(dd, callEnv, call, call.getMethodName(), fullTargetID, reqCtx);
			provider.invoke(reqCtx, resCtx);
		}
		catch (Throwable t)
		{
			SOAPException e = null;
			if (t instanceof SOAPException)
				e = (SOAPException)t;
			else
			{
				// Non-SOAP throwables are wrapped with a Server fault code and an empty message,
				// keeping the original as the cause.
				e = new SOAPException(org.apache.soap.Constants.FAULT_CODE_SERVER + ".Exception:",
								"", t);
			}

			Fault fault = new Fault(e);
			fault.setFaultActorURI(req.getRequestURI());

			// Fault listeners are notified only when the descriptor was resolved, since they come
			// from it.
			if (dd != null)
				dd.buildFaultRouter(reqCtx).notifyListeners(fault, e);

			status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;

				String respEncStyle = null;

				// try to get it from the call object
				if (call != null)
					respEncStyle = call.getEncodingStyleURI ();

				// couldn't get it so use the default schema
				if (respEncStyle == null)
					respEncStyle = org.apache.soap.Constants.NS_URI_SOAP_ENC;

				// A new response context replaces whatever the provider may have written, so the
				// client gets only the fault envelope.
				resCtx = new SOAPContext ();
				resp = new Response (null, null, fault, null, null,
						respEncStyle, resCtx);

				// need to marshall it by hand.
				org.apache.soap.encoding.SOAPMappingRegistry smr = (call != null) ? call.getSOAPMappingRegistry() : new org.apache.soap.encoding.SOAPMappingRegistry();
				// The fault envelope is marshalled by hand, using the call's mapping registry when
				// a call was parsed, and stored as the UTF-8 XML root part.
				Envelope env = resp.buildEnvelope();
				java.io.StringWriter sw = new java.io.StringWriter();
				env.marshall(sw, smr, resp.getSOAPContext());
				resp.getSOAPContext().setRootPart(sw.toString(), "text/xml;charset=utf-8");
			}

		// The response is built from resCtx, which holds either the provider's result or the fault
		// envelope; status is 200 unless a fault set 500.
		TransportMessage sres = new TransportMessage (null, resCtx, null);
		sres.editOutgoing (editor);
		sres.save ();

		res.setStatus (status);
		res.setContentType (sres.getContentType ());

		Enumeration headers = sres.getHeaderNames ();
		String name = null;

		while (headers.hasMoreElements ())
		{
			name = (String) headers.nextElement ();
			res.setHeader (name, sres.getHeader (name));
		} 

		// Headers, content type and length all come from the saved transport message, so save must
		// run before they are read.
		res.setContentLength (sres.getContentLength ());
		OutputStream outStream = res.getOutputStream ();
		sres.writeTo(outStream);
	}
	catch (Exception e)
	{
		// Errors while writing the response are rethrown as ServletException with the cause's
		// text.
		e.printStackTrace();
		if (logger.isFinest())
			logger.throwing(m_className, "doPost, generating ServletException", e);
		throw (new ServletException("Error building response envelope: " + e));
	}
    finally
    {
    	timer.stop();
    }
    }
    
	/**
	 * These three methods return fixed source-control keyword strings and do no other work.
	 */
	static public String _get_FILE_DATE()
	{
		return "$Date:   24 Aug 2007 00:52:12  $";
	}
	
	static public String _get_FILE_AUTHOR()
	{
		return "$Author:   jdoe  $";
	}
	
	static public String _get_FILE_REVISION()
	{
		return "$Revision:   1.49  $";
	}
	
    /**
     * Does nothing unless the HTTP logger is at finest level, so the request is walked only when
     * tracing is on.
     */
    static public void logRequestDetail(HttpServletRequest request)
	{
		String m_method = "logRequestDetail";
		
		Logger HTTPlogger = Logger.getLogger("HTTP");
		if (!HTTPlogger.isFinest())
			return;
		
		Cookie[] reqCookies = request.getCookies();
		int nCookies = (reqCookies==null)?0:reqCookies.length;
		StringBuffer buf = new StringBuffer();
		buf.append("Number of Cookies=").append(nCookies).append("\n");
		for (int k=0; k<nCookies; k++)
		{
			// cookie values may carry session tokens, so they are not logged
			buf.append(reqCookies[k].getName()).append("=").append("****").append("\n");
		}
		
		Enumeration headerNames = request.getHeaderNames();
		buf.append("HEADERS ----\n");
		while (headerNames.hasMoreElements())
		{
			String headerName = (String)headerNames.nextElement();
			// Cookie and Authorization header values are masked with asterisks; other headers log
			// only their first value via getHeader.
			if ("Cookie".equalsIgnoreCase(headerName) || "Authorization".equalsIgnoreCase(headerName))
				buf.append(headerName).append("=").append("****").append("\n");
			else
				buf.append(headerName).append("=").append(request.getHeader(headerName)).append("\n");
		}
				
		HTTPlogger.finest(m_className, "logRequestDetail", buf.toString ());
	}
}
