package filenet.vw.soap.server;

import filenet.vw.base.logging.Logger;

import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpSession;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.SOAPException;
import org.apache.soap.rpc.Call;
import org.apache.soap.rpc.Parameter;
import org.apache.soap.rpc.RPCConstants;
import org.apache.soap.rpc.Response;
import org.apache.soap.rpc.SOAPContext;
import org.apache.soap.server.DeploymentDescriptor;
import org.apache.soap.server.RPCRouter;
import org.apache.soap.util.Provider;

/**
 * The SOAP provider that VWRouterServlet deploys by default: it keeps the VWSOAPService of the
 * descriptor's scope (a new one a request, one an HTTP session or one for the application),
 * hands it the servlet's context for the caller's session and calls the requested method on it.
 * An error of the service goes back as the SOAP fault it raised.
 */
public class VWSOAPServiceProvider implements Provider, IVWSOAPSessionManager
{
    private static final Logger logger = Logger.getLogger("filenet.vw.soap.server");
    private static final String m_className = "VWSOAPServiceProvider";
    private static final String SERVICE_KEY = "filenet.vw.soap.server.VWSOAPService";

    /**
     * State of one request: setSession, locate and invoke fill and read these in turn. One
     * provider instance must therefore serve one call at a time.
     */
    private VWSOAPSessionInfo m_session = null;
    private Call m_call = null;
    private VWSOAPService m_service = null;

    public void setSession(VWSOAPSessionInfo session)
    {
        m_session = session;
    }

    public void locate(DeploymentDescriptor dd, Envelope env, Call call, String methodName,
                       String targetObjectURI, SOAPContext reqContext) throws SOAPException
    {
        // Methods the descriptor does not list are refused before any service object is made.
        if (!RPCRouter.validCall(dd, call))
            throw new SOAPException(Constants.FAULT_CODE_SERVER, "Method '" + methodName + "' is not supported.");
        // The cast ties this provider to VWRouterServlet; any other servlet gives a
        // ClassCastException.
        VWRouterServlet servlet = (VWRouterServlet) reqContext.getProperty(Constants.BAG_HTTPSERVLET);
        m_call = call;
        // Get the service first, so the context is handed to the same object invoke will call.
        m_service = (VWSOAPService) serviceOfScope(dd, reqContext, SERVICE_KEY, VWSOAPService::new);
        // m_session is whatever setSession stored last, or null if it was never called.
        servlet.setVWSOAPContext(m_service, m_session);
    }

    /**
     * The service of the descriptor's scope: the one kept in the HTTP session or in the servlet's
     * context under the key (made by create the first time), or a new one for the request.
     */
    public static Object serviceOfScope(DeploymentDescriptor dd, SOAPContext reqContext, String key, Callable<?> create)
            throws SOAPException
    {
        Object service;
        try
        {
            switch (dd.getScope())
            {
                case DeploymentDescriptor.SCOPE_SESSION:
                    HttpSession session = (HttpSession) reqContext.getProperty(Constants.BAG_HTTPSESSION);
                    // Locking the session keeps two requests of one session from both finding no
                    // service and creating two.
                    synchronized (session)
                    {
                        service = session.getAttribute(key);
                        if (service == null)
                        {
                            service = create.call();
                            session.setAttribute(key, service);
                        }
                    }
                    return service;
                case DeploymentDescriptor.SCOPE_APPLICATION:
                    ServletContext context = ((HttpServlet) reqContext.getProperty(Constants.BAG_HTTPSERVLET)).getServletContext();
                    // The same check and create under the context's lock gives one service for the
                    // whole application.
                    synchronized (context)
                    {
                        service = context.getAttribute(key);
                        if (service == null)
                        {
                            service = create.call();
                            context.setAttribute(key, service);
                        }
                    }
                    return service;
                default:
                    // Request scope, and any other scope value: a new service each time, kept
                    // nowhere.
                    return create.call();
            }
        }
        catch (SOAPException | RuntimeException e)
        {
            // SOAP and runtime errors pass through unchanged; only checked errors from create are
            // wrapped.
            throw e;
        }
        catch (Exception e)
        {
            throw new SOAPException(Constants.FAULT_CODE_SERVER, e.toString(), e);
        }
    }

    public void invoke(SOAPContext reqContext, SOAPContext resContext) throws SOAPException
    {
        invoke(m_service, m_call, resContext);
    }

    /**
     * Calls the call's method on the service and sets the response (its return value) as the
     * response context's root part; the simulation service's provider calls it too.
     */
    public static void invoke(Object service, Call call, SOAPContext resContext) throws SOAPException
    {
        // Used only as the method name in the log.
        String m_method = "invoke:" + call.getMethodName();
        Vector params = call.getParams();
        // A call with no parameters may have null params; the method is then looked up with no
        // arguments.
        int nParams = params == null ? 0 : params.size();
        Class[] types = new Class[nParams];
        Object[] args = new Object[nParams];
        for (int i = 0; i < nParams; i++)
        {
            Parameter p = (Parameter) params.elementAt(i);
            // getMethod matches declared types exactly. A parameter typed ArrayList does not find
            // a method declared with List.
            types[i] = p.getType();
            args[i] = p.getValue();
        }
        Method m;
        Object result;
        try
        {
            m = service.getClass().getMethod(call.getMethodName(), types);
            result = m.invoke(service, args);
        }
        catch (InvocationTargetException e)
        {
            // Unwrap so the client sees the service's own error; a SOAPException it threw goes
            // back as it is.
            Throwable t = e.getTargetException();
            logger.throwing(m_className, m_method, t);
            if (t instanceof SOAPException)
                throw (SOAPException) t;
            throw new SOAPException(Constants.FAULT_CODE_SERVER, t.toString(), t);
        }
        catch (Exception e)
        {
            // Lookup and access errors, such as no public method of that name and types, become
            // server faults.
            throw new SOAPException(Constants.FAULT_CODE_SERVER, e.toString(), e);
        }
        try
        {
            // A void method gets no return element.
            Parameter ret = m.getReturnType() == void.class ? null
                    : new Parameter(RPCConstants.ELEM_RETURN, m.getReturnType(), result, null);
            Response resp = new Response(call.getTargetObjectURI(), call.getMethodName(), ret, null, null,
                    call.getEncodingStyleURI(), resContext);
            StringWriter sw = new StringWriter();
            // Marshalled with the call's mapping registry, so the return type needs a serializer
            // there.
            resp.buildEnvelope().marshall(sw, call.getSOAPMappingRegistry(), resContext);
            resContext.setRootPart(sw.toString(), "text/xml;charset=utf-8");
        }
        catch (Exception e)
        {
            // Errors while building the envelope, such as a type with no serializer, become server
            // faults.
            throw new SOAPException(Constants.FAULT_CODE_SERVER, e.toString(), e);
        }
    }
}
