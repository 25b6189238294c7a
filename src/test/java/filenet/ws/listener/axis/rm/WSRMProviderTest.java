/*
 * Builds an Axis server in memory with one message-style service, Orders, behind WSRMProvider, and
 * drives it with hand-built SOAP envelopes through send and inSequence. The deploy method runs
 * once before the tests and leaves the server in s_server, which every send shares. The service
 * appends each body value to the shared s_delivered list, so the tests can see what the provider
 * passed on and in what order. A sequence is created first, then its messages are sent out of
 * order and one is repeated.
 */
package filenet.ws.listener.axis.rm;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.axis.handlers.soap.SOAPService;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.server.AxisServer;
import org.apache.sandesha.ws.rm.RMHeaders;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job "reliable messaging": requests with WS-RM headers reach the service through the
 * listener's RM provider once each and in sequence order, and each answer carries the
 * sequence acknowledgement.
 */
public class WSRMProviderTest
{
	/** the order values the service got */
	static final List s_delivered = new ArrayList();

	/** the service behind the RM provider */
	public static class Orders
	{
		/**
		 * With the message style Axis hands over the raw request and response envelopes; the text
		 * of the first body element is the order value, and the answer echoes it in an m:done
		 * element.
		 */
		public void order(SOAPEnvelope req, SOAPEnvelope res) throws Exception
		{
			String value = req.getFirstBody().getValue();
			// Locks the shared list, since ArrayList does not synchronize its own adds.
			synchronized (s_delivered)
			{
				s_delivered.add(value);
			}
			// The test later looks for ">A</m:done>" in the answer to message 1, which is this
			// echo.
			res.getBody().addChildElement("done", "m", "urn:test").addTextNode(value);
		}
	}

	/**
	 * Set once by deploy and used by every send, so no test can run before deploy.
	 */
	private static AxisServer s_server;

	@BeforeClass
	public static void deploy() throws Exception
	{
		// SimpleProvider keeps the deployment in memory, with no deployment descriptor.
		SimpleProvider config = new SimpleProvider();
		SOAPService service = new SOAPService(new WSRMProvider());
		// MESSAGE style is what lets order take the two envelopes directly.
		service.setStyle(org.apache.axis.constants.Style.MESSAGE);
		// These options name the class the provider instantiates and the single method it may
		// call.
		service.setOption("className", Orders.class.getName());
		service.setOption("allowedMethods", "order");
		config.deployService("Orders", service);
		s_server = new AxisServer(config);
	}

	private static String send(String headers, String body) throws Exception
	{
		// A fresh context per call, so nothing from an earlier request carries over.
		MessageContext mc = new MessageContext(s_server);
		// Wraps the given headers and body in a SOAP 1.1 envelope that declares the wsrm prefix as
		// RMHeaders.NS_RM and the m prefix used by the service.
		mc.setRequestMessage(new Message("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'"
				+ " xmlns:wsrm='" + RMHeaders.NS_RM + "' xmlns:m='urn:test'><soapenv:Header>" + headers
				+ "</soapenv:Header><soapenv:Body>" + body + "</soapenv:Body></soapenv:Envelope>"));
		mc.setTargetService("Orders");
		s_server.invoke(mc);
		// Gives an empty string when no response message was set, so callers can use contains
		// without a null check.
		return mc.getResponseMessage() == null ? "" : mc.getResponseMessage().getSOAPPartAsString();
	}

	private static String inSequence(String id, int n, String value) throws Exception
	{
		return send("<wsrm:Sequence><wsrm:Identifier>" + id + "</wsrm:Identifier><wsrm:MessageNumber>" + n
				+ "</wsrm:MessageNumber></wsrm:Sequence>", "<m:order>" + value + "</m:order>");
	}

	@Test
	public void deliversOnceAndInOrder() throws Exception
	{
		// CreateSequence with an empty AcksTo; the answer carries the new sequence identifier.
		String created = send("", "<wsrm:CreateSequence><wsrm:AcksTo/></wsrm:CreateSequence>");
		// With (?s) the dot spans line breaks, and the greedy leading .* picks the last Identifier
		// element; if nothing matches, the whole answer comes back unchanged and the startsWith
		// check fails.
		String id = created.replaceAll("(?s).*<wsrm:Identifier[^>]*>([^<]+)<.*", "$1");
		assertTrue(created, id.startsWith("urn:uuid:"));

		// Message 2 arrives before message 1: it is acknowledged but must not reach the service
		// yet.
		String second = inSequence(id, 2, "B");
		assertTrue(second, second.contains("SequenceAcknowledgement"));
		assertTrue(s_delivered.isEmpty());

		// Once message 1 arrives, both are delivered and the acknowledgement covers the range 1 to
		// 2.
		String first = inSequence(id, 1, "A");
		assertTrue(first, first.contains(">A</m:done>"));
		assertTrue(first, first.contains("Lower=\"1\"") && first.contains("Upper=\"2\""));
		// Resending message 1 must not deliver it again, so the list stays [A, B].
		inSequence(id, 1, "A");
		assertEquals("[A, B]", s_delivered.toString());
	}

	@Test
	public void unknownSequenceGetsAFault() throws Exception
	{
		// This identifier was never created by a CreateSequence.
		String res = inSequence("urn:uuid:none", 1, "X");
		assertTrue(res, res.contains("UnknownSequence"));
	}
}
