package filenet.sim.appserver;

import filenet.vw.soap.server.VWSOAPServiceProvider;

import org.apache.soap.Constants;
import org.apache.soap.Envelope;
import org.apache.soap.SOAPException;
import org.apache.soap.rpc.Call;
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
		// Rejects a method the deployment descriptor does not allow, before any service is looked
		// up or created.
		if (!RPCRouter.validCall(dd, call))
			throw new SOAPException(Constants.FAULT_CODE_SERVER, "Method '" + methodName + "' is not supported.");
		// The cast fails if the servlet in the request context is not a VWSIMServlet.
		VWSIMServlet servlet = (VWSIMServlet) reqContext.getProperty(Constants.BAG_HTTPSERVLET);
		// Copied to a local so the factory below captures the URL set before this call.
		String url = m_url;
		// The call and service are kept in fields for invoke, so locate and invoke for one request
		// must not interleave with another's on this instance.
		m_call = call;
		m_service = (VWSIMSOAPService) VWSOAPServiceProvider.serviceOfScope(dd, reqContext, SERVICE_KEY, () -> new VWSIMSOAPService(url));
		servlet.setSOAPContext(m_service, m_session);
	}

	public void invoke(SOAPContext reqContext, SOAPContext resContext) throws SOAPException
	{
		VWSOAPServiceProvider.invoke(m_service, m_call, resContext);
	}
}
