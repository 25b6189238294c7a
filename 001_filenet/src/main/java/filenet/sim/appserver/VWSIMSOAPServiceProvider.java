package filenet.sim.appserver;

import filenet.vw.base.logging.Logger;

import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.servlet.ServletContext;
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
 * The SOAP provider that VWSIMServlet deploys by default: it keeps the VWSIMSOAPService of the
 * descriptor's scope (a new one a request, one an HTTP session or one for the application) for the
 * simulation engine's URL the servlet hands on, gives it the caller's session information and
 * calls the requested method on it. An error of the service goes back as the SOAP fault it raised.
 */
public class VWSIMSOAPServiceProvider implements Provider, IVWSIMSOAPSessionManager, IVWSIMSimServerUrlManager
{
	private static final Logger logger = Logger.getLogger("filenet.sim.appserver");
	private static final String m_className = "VWSIMSOAPServiceProvider";
	private static final String SERVICE_KEY = "filenet.sim.appserver.VWSIMSOAPService";

	private VWSIMSOAPSessionInfo m_session = null;
	private String m_url = null;
	private Call m_call = null;
	private VWSIMSOAPService m_service = null;

	public void setSession(VWSIMSOAPSessionInfo session)
	{
		m_session = session;
	}

	public void setUrl(String url)
	{
		m_url = url;
	}

	public void locate(DeploymentDescriptor dd, Envelope env, Call call, String methodName,
			String targetObjectURI, SOAPContext reqContext) throws SOAPException
	{
		if (!RPCRouter.validCall(dd, call))
			throw new SOAPException(Constants.FAULT_CODE_SERVER, "Method '" + methodName + "' is not supported.");
		VWSIMServlet servlet = (VWSIMServlet) reqContext.getProperty(Constants.BAG_HTTPSERVLET);
		HttpSession session = (HttpSession) reqContext.getProperty(Constants.BAG_HTTPSESSION);
		String url = m_url;
		m_call = call;
		switch (dd.getScope())
		{
			case DeploymentDescriptor.SCOPE_SESSION:
				synchronized (session)
				{
					m_service = (VWSIMSOAPService) session.getAttribute(SERVICE_KEY);
					if (m_service == null)
					{
						m_service = new VWSIMSOAPService(url);
						session.setAttribute(SERVICE_KEY, m_service);
					}
				}
				break;
			case DeploymentDescriptor.SCOPE_APPLICATION:
				ServletContext context = servlet.getServletContext();
				synchronized (context)
				{
					m_service = (VWSIMSOAPService) context.getAttribute(SERVICE_KEY);
					if (m_service == null)
					{
						m_service = new VWSIMSOAPService(url);
						context.setAttribute(SERVICE_KEY, m_service);
					}
				}
				break;
			default:
				m_service = new VWSIMSOAPService(url);
		}
		servlet.setSOAPContext(m_service, m_session);
	}

	public void invoke(SOAPContext reqContext, SOAPContext resContext) throws SOAPException
	{
		String m_method = "invoke:" + m_call.getMethodName();
		Vector params = m_call.getParams();
		int nParams = params == null ? 0 : params.size();
		Class[] types = new Class[nParams];
		Object[] args = new Object[nParams];
		for (int i = 0; i < nParams; i++)
		{
			Parameter p = (Parameter) params.elementAt(i);
			types[i] = p.getType();
			args[i] = p.getValue();
		}
		Method m;
		Object result;
		try
		{
			m = m_service.getClass().getMethod(m_call.getMethodName(), types);
			result = m.invoke(m_service, args);
		}
		catch (InvocationTargetException e)
		{
			Throwable t = e.getTargetException();
			logger.throwing(m_className, m_method, t);
			if (t instanceof SOAPException)
				throw (SOAPException) t;
			throw new SOAPException(Constants.FAULT_CODE_SERVER, t.toString(), t);
		}
		catch (Exception e)
		{
			throw new SOAPException(Constants.FAULT_CODE_SERVER, e.toString(), e);
		}
		try
		{
			Parameter ret = m.getReturnType() == void.class ? null
					: new Parameter(RPCConstants.ELEM_RETURN, m.getReturnType(), result, null);
			Response resp = new Response(m_call.getTargetObjectURI(), m_call.getMethodName(), ret, null, null,
					m_call.getEncodingStyleURI(), resContext);
			StringWriter sw = new StringWriter();
			resp.buildEnvelope().marshall(sw, m_call.getSOAPMappingRegistry(), resContext);
			resContext.setRootPart(sw.toString(), "text/xml;charset=utf-8");
		}
		catch (Exception e)
		{
			throw new SOAPException(Constants.FAULT_CODE_SERVER, e.toString(), e);
		}
	}
}
