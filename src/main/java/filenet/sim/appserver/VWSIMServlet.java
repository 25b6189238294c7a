package filenet.sim.appserver;

import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.mail.MessagingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.xml.parsers.DocumentBuilder;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.Fault;
import org.apache.soap.SOAPException;
import org.apache.soap.encoding.SOAPMappingRegistry;
import org.apache.soap.providers.RPCJavaProvider;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.server.DeploymentDescriptor;
import org.apache.soap.server.RPCRouter;
import org.apache.soap.server.ServerUtils;
import org.apache.soap.server.ServiceManager;
import org.apache.soap.server.http.ServerHTTPUtils;
import org.apache.soap.transport.EnvelopeEditor;
import org.apache.soap.transport.TransportMessage;
import org.apache.soap.util.Provider;
import org.apache.soap.util.xml.XMLParserUtils;

/**
 * Servlet to perform soap calls.
 *
 * <pre>
 * Actions
 *   doGet	(VWSIMDocHelper) for applet download.
 *   doPost	servlet methods.
 *
 * DD parameters
 *	String PARAMNAME_SOAPCONFIGFILE = "SOAPConfigFile": Name of soap configuration file
 * PROVIDER parameters:
 *	String PARAMNAME_PROVIDERNAME = "VWSIMServiceProvider": Class name of Provider
 *	String PARAMNAME_CLASS_NAME = "VWSIMServiceClass": Class name of service
 *  String PARAMNAME_SCOPE = "VWSIMServiceScope": Name of servlet param for service
 *  String PARAMNAME_METHODS = "VWSIMServiceMethods": Methods that can be called
 * </pre>
 *
 */

public class VWSIMServlet extends HttpServlet
{
/** servlet Parameter: The name of SOAPConfigFile. */
	private static final String PARAMNAME_SOAPCONFIGFILE =	"SOAPConfigFile";

/** Default: null. */
	private static final String PARAMVALUE_SOAPCONFIGFILE_DEFAULT = null;

/** servlet Parameter: The name of the Service Provider. */
	private static final String PARAMNAME_PROVIDERNAME =		"VWSIMServiceProvider";

/** Default: VWSIMSOAPServiceProvider. */
	private static final String PARAMVALUE_PROVIDER_DEFAULT =	"filenet.sim.appserver.VWSIMSOAPServiceProvider";

/** servlet Parameter: The name of the class for the service. */
	private static final String PARAMNAME_CLASS_NAME =		"VWSIMServiceClass";

/** Default: VWSIMServiceClass. */
	private static final String PARAMVALUE_CLASS_DEFAULT =	"filenet.sim.appserver.VWSIMSOAPService";

/** servlet Parameter: The name of the class for the scope. */
	private static final String PARAMNAME_SCOPE =			"VWSIMServiceScope";

/** servlet value for VWSIMSOAPServiceProvider - Application scope. */
	private static final String PARAMVALUE_SCOPE_APPLICATION = "Application";

/** servlet value for VWSIMSOAPServiceProvider - Session scope. */
	private static final String PARAMVALUE_SCOPE_SESSION = "Session";

/** servlet parameter: The name of the service methods. */
	private static final String PARAMNAME_METHODS =			"VWSIMServiceMethods";

/** servlet parameter: PARAMNAME_SIM_ENGINE_URL. */
	private static final String PARAMNAME_SIM_ENGINE_URL =		"VWSIMEngUrl";

/** servlet Parameter value:  PARAMVALUE_SIM_ENGINE_URL. */
	private static final String PARAMVALUE_SIM_ENGINE_URL =		"rmi://localhost:32771/WorkflowSimulator";

/**
 * global member to the editor.
 * Never set, so it stays null.
 */
	private EnvelopeEditor editor = null;

/**
 * global member for the VC service class.
 */
	private static Class VWSIMServiceClass = null;
/**
 * Workflow Simulator Engine URL
 */
	private static String simEngineUrl;


/**
 * Set once for SOAP deployment descriptor init.
 */
	private String m_soapConfigFileName;

/** debugging method logger. */
	private static Logger logger = null;

/** debugging classname. */
    private static String m_className = "VWSIMServlet";

/**
 * Constant: The mime identifier used to indicate XML content in
 * HTTP transactions.
 */
	private static final String CONTENT_TYPE = "text/xml";

	private static final String SYSTEM="SYSTEM";
	private static final String REGION="REGION";
	private static final String SIMNAME="SIMNAME";
	private static final String SIMGUID="SIMGUID";

	private String m_XMLin;
	private String m_MethodName="";
	private String m_Params="";
	private String m_Line="";

/** initialize of logger. */
    static { logger = Logger.getLogger("filenet.sim.appserver"); }


/**
 * Deploy the DeploymentDescriptor based on the web.xml.
 * This gets run once at startup.
 * <pre>
 *   0) member: m_soapConfigFileName: from web.xml parameter PARAMNAME_SOAPCONFIGFILE
 *
 * </pre>
 */
	public void init() throws ServletException
	{
		String m_method = "init";
	    try
	    {
			// Get the context through the servlet config.
			ServletConfig config = this.getServletConfig();
			ServletContext context = config.getServletContext();

            // syncronized with the context to make sure that this is init one at the same time for the entire server
			synchronized(context)
			{
	            // 0) member: m_soapConfigFileName
				m_soapConfigFileName = config.getInitParameter(PARAMNAME_SOAPCONFIGFILE);
				// If Non-existence, set value to null.
				if (m_soapConfigFileName == null)
					m_soapConfigFileName = PARAMVALUE_SOAPCONFIGFILE_DEFAULT;

				// Make sure the file exists
				if (m_soapConfigFileName != null)
				{
					// A relative name is resolved against the context. When the file does not
					// exist the name falls back to null, and the service manager is then obtained
					// without a configuration file.
					File f = ServerHTTPUtils.getFileFromNameAndContext(m_soapConfigFileName,context);
					m_soapConfigFileName = f.getAbsolutePath();

					if (!f.exists())
					{
						if (logger.isFinest()) logger.finest(m_className,m_method,"Ignore non-existent file:"+m_soapConfigFileName);
						m_soapConfigFileName = null;
					}
					else
					{
						if (logger.isFinest()) logger.finest(m_className,m_method,"Using file:"+m_soapConfigFileName);
					}
				}
				else
				{
					if (logger.isFinest()) logger.finest(m_className,m_method,"SOAPConfigFile is null.");
				}

	            // doPost asks for the service manager with the same context and the same file
	            // name.
	            ServiceManager serviceManager = ServerHTTPUtils.getServiceManagerFromContext(context,m_soapConfigFileName);

				serviceManager.deploy(getVWSIMSOAPServiceDD());

	            logger.info(m_className,m_method,"deployment is successful");
			}
	    }
	    catch (Exception e)
	    {
	        // A failed deployment does not fail init; the servlet is still put in service.
	        e.printStackTrace();
	        logger.throwing(m_className,m_method,e);
	        logger.severe(m_className,m_method,"May have not been deployed, better restart the web service.");
	    }
	}

/**
 * Set the VWSIMSOAPSessionInfo object into the service object's context
 * under the name "WcmSession".
 */

	public void setSOAPContext(VWSIMSOAPService obj,VWSIMSOAPSessionInfo ses)
	{
		// Any reader of the context must use the same key "WcmSession".
		obj.setContext("WcmSession",ses);
	}

/**
 * @param request request
 * @param response response
 */
    public void doGet(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
    	// serialize this: one helper runs at a time.
    	synchronized(this)
    	{
    	    VWSIMDocHelper helper = new VWSIMDocHelper(request,response);
    	    helper.process();
    	}

    }

/**
 * <pre>
 * Processing on input.
 * 1) Get the logged on user's session information (user, password, token).
 *
 * 2) Parse the envelope and extract the call.
 *
 * 3) Query the DeploymentDescriptor and create the provider.
 *
 * 5) Set up the request context.
 *
 * 6) Locate and invoke the provider.
 *
 * 7) Return the response back to the caller.
 * </pre>
 * @param request request
 * @param response response
 */

    public void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
		String m_method="doPost";

		// 0) Do the ServiceManager deployment initialization.
		ServletConfig config = this.getServletConfig();
		ServletContext context = config.getServletContext();

		// This creates an HTTP session if the caller has none.
		HttpSession	session = request.getSession();

        ServiceManager serviceManager =
            ServerHTTPUtils.getServiceManagerFromContext(context,m_soapConfigFileName);

        Call call = null;
        Response resp= null;
        String targetID = null;
        String fullTargetID = null;
        int status = 200;
        DeploymentDescriptor dd = null;
        // Both contexts are created before the try so the fault path can still use them.
        SOAPContext reqCtx = new SOAPContext();
        SOAPContext resCtx = new SOAPContext();
        Envelope callEnv = null;

        reqCtx.setClassLoader(ServerHTTPUtils.getServletClassLoaderFromContext(context));

		//1) Use the VWSIMSOAPSessionInfo to get the session information out.
	    VWSIMSOAPSessionInfo ses = new VWSIMSOAPSessionInfo();

		try
		{
		// Any failure in this block, including missing credentials, is turned into a SOAP fault
		// sent with status 500 rather than a servlet error. Credentials are checked before the
		// body is read, so a caller without them gets a fault without the envelope being parsed.
		try
		{
			// Gets the credentials from the data store, which was set during login.
			ses.verifyCredentials(context,request);

			/**
			 * 2) parse the envelope from the input stream, instead of the basic
			 * envelope callEnv = ServerUtils.readEnvelopeFromServletRequest(req,editor);
			 * SOAP Toolkit code, excluding the namespace catch.
			 */
			try
			{
				//
				// This code can only work correctly if parsing is namespace aware
				//
				try
				{
					DocumentBuilder xdb = XMLParserUtils.getXMLDocBuilder();
					callEnv = ServerUtils.readEnvelopeFromInputStream(xdb,
															request.getInputStream(),
															request.getContentLength(),
															request.getContentType(),
															editor,
															reqCtx);
				}
				catch (IllegalArgumentException e)
				{
					response.sendError(HttpServletResponse.SC_BAD_REQUEST,
								  "Error unmarshalling envelope: " + e.getMessage());
					callEnv = null;
				}
				catch (MessagingException me)
				{
					response.sendError(HttpServletResponse.SC_BAD_REQUEST,
								  "Error unmarshalling envelope: " + me);
					callEnv = null;
				}

				// sendError has already written the reply, so the normal response is skipped.
				if (callEnv == null)
				{
					return;
				}
				call = RPCRouter.extractCallFromEnvelope(serviceManager,callEnv, reqCtx);

	        	targetID = call.getTargetObjectURI();
	        	fullTargetID = call.getFullTargetObjectURI();
			}
			catch (IllegalArgumentException e)
			{
				String msg = e.getMessage();
				// A version-mismatch message gets the version mismatch fault code; any other bad
				// envelope becomes a client fault.
				String faultCode = ((msg != null) &&
									 (msg.equals(Constants.ERR_MSG_VERSION_MISMATCH)))?
										Constants.FAULT_CODE_VERSION_MISMATCH:
										Constants.FAULT_CODE_CLIENT;

				throw new SOAPException(faultCode,msg,e);
			}

			// dd is set before the provider is made so the fault path can notify its listeners.
			dd = serviceManager.query(targetID);

			// 3) Query DeploymentDescription
			//
			Provider provider = null;
			// sets the provider Type be (0: java, 3: user defined).
			if (dd.getProviderType() == 0)
			{
			    provider = new RPCJavaProvider();
			}
			else if (dd.getProviderType() == 3)
			{
				// The descriptor deployed in init uses type 3, so for that service the provider
				// class named there is loaded and a new instance is made for each request.
				Class c = Class.forName(dd.getProviderClass());
				provider = (Provider) c.newInstance();
			}
			else
			{
			    provider = new RPCJavaProvider();
			}

	        // 5) Set up the request and response contexts (normally by taking the
	        // servlet environtment and creating a SOAPContext and by removing the
	        // special ones and leaving the http ones.. In this case, put it all
	        // in)
	        reqCtx.setProperty(Constants.BAG_HTTPSERVLET, this);
	        reqCtx.setProperty(Constants.BAG_HTTPSESSION, session);
	        reqCtx.setProperty(Constants.BAG_HTTPSERVLETREQUEST, request);
	        reqCtx.setProperty(Constants.BAG_HTTPSERVLETRESPONSE, response);

	        // 6) Call provider.locate and provider.invoke to actually call the
	        // method.
	        // Initialize the targetObject.

			// Pass the VWSIMSOAPSessionInfo to the provider.
			(( IVWSIMSOAPSessionManager ) provider).setSession(ses);

			// set the simEngineUrl to provider
			(( IVWSIMSimServerUrlManager ) provider).setUrl(simEngineUrl);
			// The provider must implement both IVWSIMSOAPSessionManager and
			// IVWSIMSimServerUrlManager; otherwise the casts above fail and the caller gets a
			// server fault. The session and URL are both set before locate runs.
			provider.locate(dd, callEnv, call, call.getMethodName(),
                                fullTargetID, reqCtx);

	        // This comes after locate, which prepares the target for this call.
	        provider.invoke(reqCtx, resCtx);

	        if (logger.isFinest()) logger.finest(m_className,m_method,"provider.invoke finished");

		}
        catch (Throwable t)
        {
            SOAPException e = null;

            if (t instanceof SOAPException)
            {
                e = (SOAPException)t;
            }
            else
            {
            	// A failure that is not a SOAPException gets the server fault code with
            	// ".Exception:" appended and an empty message; the cause is kept in the exception.
            	e = new SOAPException(Constants.FAULT_CODE_SERVER+".Exception:","",t);
            }

            Fault fault = new Fault(e);

            fault.setFaultActorURI(request.getRequestURI());

            // dd is null when the failure came before the deployment query, so no fault listeners
            // are told.
            if (dd !=null )
                dd.buildFaultRouter(reqCtx).notifyListeners(fault, e);

            status = HttpServletResponse.SC_INTERNAL_SERVER_ERROR;

            String respEncStyle = null;

            if(call != null)
            {
                respEncStyle = call.getEncodingStyleURI();
            }

            // Without a parsed call, the standard SOAP encoding is used.
            if(respEncStyle == null)
            {
                respEncStyle = Constants.NS_URI_SOAP_ENC;
            }

            // A fresh response context drops anything the provider may have put there, so only the
            // fault is sent.
            resCtx = new SOAPContext ();

            resp = new Response(null, null, fault, null, null, respEncStyle, resCtx);

            // Build envelope from response long enough to get the
            // content type property pointed to the StringBuffer.
            // We don't need to keep the envelope so we don't try to
            // remember it (it will build its own again when needed
            // by transport).
            // This doesn't leave the SOAPContext in the response.
            SOAPMappingRegistry smr = ((call != null)?
                                                call.getSOAPMappingRegistry():
                                                new SOAPMappingRegistry());

            // The marshalled fault becomes the root part of resCtx, which the transport message
            // below sends.
            Envelope env = resp.buildEnvelope();
            StringWriter sw = new StringWriter();
            env.marshall(sw, smr, resp.getSOAPContext());
            resp.getSOAPContext().setRootPart(sw.toString(), CONTENT_TYPE+";charset=utf-8");
        }

		// 7) Return response back to the caller
    	    TransportMessage sres = new TransportMessage(null, resCtx, null);

			sres.editOutgoing(editor);
			// save() has to run before the content type, headers and length are read from sres.
			sres.save();
			// The status is 200 on success and 500 when a fault was built.
			response.setStatus(status);
			response.setContentType(sres.getContentType());

			Enumeration headers = sres.getHeaderNames();

			while (headers.hasMoreElements())
			{
		    	String name = (String) headers.nextElement();
		    	response.setHeader(name, sres.getHeader(name));
			}

			// The length is set before any body bytes are written.
			response.setContentLength(sres.getContentLength());

			OutputStream outStream = response.getOutputStream();

			sres.writeTo(outStream);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Only failures while building or writing the response reach here.
			throw new ServletException("Error building response envelope: " + e);
		}
    }


/**
 * Returns the text between <strSub> and </strSub> in strIn, "" for <strSub/>;
 * retries with the lower case tag name.
 */
	String getValue(String strIn,String strSub) throws Exception
	{
		String sBegin = "<"+strSub+">";
		String sEnd = "</"+strSub+">";
		int iStart = strIn.indexOf(sBegin);
		int iEnd = strIn.indexOf(sEnd);

		// When either tag is missing, the empty form "<strSub/>" is tried, then the lower-case
		// name. The recursion stops because a lower-case name equals its own lower case.
		if ( (iEnd == -1) || (iStart == -1) )
		{
			sBegin = "<"+strSub+"/>";
			iStart = strIn.indexOf(sBegin);
			if (iStart != -1)
			{
				// there is valid, but the content is "" string here.
				return "";
			}

			if (strSub.compareTo(strSub.toLowerCase(Locale.ENGLISH))!=0)
			{
				return getValue(strIn,strSub.toLowerCase(Locale.ENGLISH));
			}
		}
		// Example: strIn "<a>xy</a>" and strSub "a" give iStart 0 + 3 = 3 and iEnd 5, so the
		// result is "xy".
		iStart = iStart + sBegin.length();
		return strIn.substring(iStart,iEnd);
	}



/**
 * Create the VWSIMSOAPService DeploymentDescriptor based on the web.xml.
 * Also sets the static members VWSIMServiceClass and simEngineUrl.
 *
 * <pre>
 * Input: Parameters from ServletConfig...
 * 	VWSIMServiceClass: the name of the service class get initpara.
 * 	VWSIMServiceScope (Application, Session)
 * 	VWSIMServiceMethods
 * 	VWSIMServiceProvider::VWSIMSOAPServiceProvider
 * 	VWSIMEngUrl
 * </pre>
 */

	private DeploymentDescriptor getVWSIMSOAPServiceDD() throws Exception
	{
		int serviceScope;
		ServletConfig config = this.getServletConfig();

		String providerName = config.getInitParameter(PARAMNAME_PROVIDERNAME);
		if (providerName == null)
			providerName = PARAMVALUE_PROVIDER_DEFAULT;

		String serviceClassName = config.getInitParameter(PARAMNAME_CLASS_NAME);
		if (serviceClassName == null)
			serviceClassName = PARAMVALUE_CLASS_DEFAULT;

		// Default is request scope.
		serviceScope	= DeploymentDescriptor.SCOPE_REQUEST;
		// The scope value is matched without case; an unknown value keeps request scope.
		String serviceScopeStr = config.getInitParameter(PARAMNAME_SCOPE);
		if (serviceScopeStr != null)
		{
			if (serviceScopeStr.equalsIgnoreCase(PARAMVALUE_SCOPE_APPLICATION))
				serviceScope = DeploymentDescriptor.SCOPE_APPLICATION;
			else if (serviceScopeStr.equalsIgnoreCase(PARAMVALUE_SCOPE_SESSION))
				serviceScope = DeploymentDescriptor.SCOPE_SESSION;
		}

		//1)Set class variable
		VWSIMServiceClass = Class.forName(serviceClassName);

		//2)Set methods
		// a list separated by commas or spaces
		String serviceMethods = config.getInitParameter(PARAMNAME_METHODS);

		String[] svcs = null;
		if (serviceMethods != null)
		{
			// Example: "run, stop  reset" gives {"run", "stop", "reset"}. An empty value gives an
			// empty list, not the exception below.
			svcs = parseStringList(serviceMethods);
		}
		else
		{
			// use reflection to get the public methods
			// declared by the service class
			Method[] methods = VWSIMServiceClass.getMethods();

			if (methods != null)
			{
	            int nMethods = methods.length;
				Vector v = new Vector(nMethods);

				// The loop walks from the end. Only methods declared by the service class itself
				// are kept, not inherited ones, and overloads add the same name more than once.
				for (int i = nMethods; i-- > 0;)
				{
				    Method m = methods[i];

				    if (m.getDeclaringClass().equals(VWSIMServiceClass))
				    {
				    	v.add(m.getName());
				    }
				}
                if (v.isEmpty() == true)
                {
                    throw new Exception("No public methods can be found in "+serviceClassName);
                }
                svcs = (String[])v.toArray(new String[0]);
			}
		}

		if (svcs == null)
		{
			throw new Exception("No methods are declared for the "+ serviceClassName );
		}

		// This field is static and set on each deployment; doPost hands it to every provider.
		simEngineUrl = config.getInitParameter(PARAMNAME_SIM_ENGINE_URL);
		if (simEngineUrl == null)
			simEngineUrl = PARAMVALUE_SIM_ENGINE_URL;

		//3)Create DeploymentDescriptor
		DeploymentDescriptor dd = new DeploymentDescriptor ();

		dd.setID("urn:filenet-sim-appserver");
		dd.setMethods(svcs);
		dd.setScope(serviceScope);

		// Use the user defined provider type (3) with the provider class
		// as both provider and service class.
		dd.setProviderType((byte) 3);
		// Type 3 sends doPost down the branch that loads the provider class by name.
		dd.setProviderClass(providerName);
		dd.setServiceClass(providerName);
	    // implies that it is dynamic.
	    dd.setIsStatic(false);

		logger.exiting(m_className,"getVWSIMSOAPServiceDD",dd);
		return dd;
	}

	private String [] parseStringList(String source)
	{
		// Null gives null; a string made only of separators gives an empty array.
		if (source == null)
		    return null;

		String m_method = "parseStringList:"+source;

		StringTokenizer st = new StringTokenizer(source, ", ");
		int nTokens = st.countTokens();
		String [] res = new String[nTokens];
		int i = 0;
		while (st.hasMoreTokens())
	    {
			res[i++] = st.nextToken();
		}
		return res;
	}

	private int [] parseIntList(String source)
	{
		if (source == null)
		    return null;

		String m_method = "parseIntList:"+source;

		StringTokenizer st = new StringTokenizer(source, ", ");
		int nTokens = st.countTokens();
		int [] res = new int[nTokens];
		int i = 0;
		while (st.hasMoreTokens())
	    {
			try
			{
				res[i++] = Integer.parseInt(st.nextToken());
			}
			catch (NumberFormatException e)
			{
				res = null;
				return null;
			}
		}
		return res;
	}

/** Class member: _get_FILE_DATE. */
    public static String _get_FILE_DATE()
    { return "$Date:   29 Jun 2007 01:47:02  $"; }

/** Class member: _get_FILE_AUTHOR. */
    public static String _get_FILE_AUTHOR()
    { return "$Author:   devuser  $"; }

/** Class member: _get_FILE_REVISION. */
    public static String _get_FILE_REVISION()
    { return "$Revision:   1.17  $"; }
}
