package filenet.ws.listener.axis;

import static org.junit.Assert.*;

import filenet.ws.utils.WSConstants;

import java.io.InputStream;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.FileProvider;
import org.apache.axis.server.AxisServer;
import org.junit.Test;

/**
 * Job "listener" (fault path): the listener's workflow processor service, deployed as
 * the web application deploys it (WEB-INF/server-config.wsdd), answers a request whose
 * SOAP action is not a workflow's with a SOAP fault, before the workflow is touched.
 */
public class ListenerFaultTest
{
	@Test
	public void foreignSoapActionGetsAFault() throws Exception
	{
		// The deployment descriptor is read from the class path, where the web application packs
		// it.
		InputStream wsdd = getClass().getClassLoader().getResourceAsStream("WEB-INF/server-config.wsdd");
		AxisServer server = new AxisServer(new FileProvider(wsdd));
		MessageContext mc = new MessageContext(server);
		mc.setRequestMessage(new Message("<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
				+ "<order xmlns='urn:test:orders:types'><customer>c</customer></order></s:Body></s:Envelope>"));
		// A plain URI, not a workflow's SOAP action, so the processor has to refuse it.
		mc.setSOAPActionURI("urn:test:orders/placeOrder");
		mc.setTargetService("P8BPMWSProcessor");
		try
		{
			// The fault reaches the caller as an AxisFault thrown from invoke.
			server.invoke(mc);
			fail("no fault");
		}
		catch (org.apache.axis.AxisFault fault)
		{
			// the listener sends its fault text URL-encoded, under its invalid-invocation code
			assertTrue(fault.getFaultString(), WSConstants.UTF8Decode(fault.getFaultString()).contains("Invalid SOAP Action URI"));
			assertEquals("InvalidInvocation", fault.getFaultCode().getLocalPart());
		}
	}
}
