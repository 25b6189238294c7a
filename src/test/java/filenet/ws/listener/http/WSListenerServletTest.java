/*
 * Starts the engine through PEStandin, transfers workflow definitions through a VWSession, runs
 * the web application on a free port and talks to its listener servlet over plain HTTP through the
 * http helper. The first test reads the generated WSDL to learn the SOAP action. It then launches
 * the workflow, checks schema validation and correlation on a second receive step, and sends a
 * broken envelope. The second test first removes the listener's stored address from its properties
 * file, then expects a synchronous launch to return the reply step's message. Each test stops the
 * web server before the engine in its finally block.
 */
package filenet.ws.listener.http;

import static org.junit.Assert.*;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.api.VWReplyInstruction;
import filenet.vw.api.VWRosterQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkObject;
import filenet.vw.api.VWWorkflowDefinition;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import standin.pe.PEStandin;
import standin.web.WebAppServer;

/**
 * Job "listener": a workflow whose launch leads to a receive step of its own port type,
 * transferred to the engine stand-in, is offered by the listener servlet of the web
 * application with the WSDL made for it; a SOAP request with the operation's SOAP action
 * launches it, a request to a later receive reaches the work object waiting there with the same
 * correlation values, and a malformed request or one its schema refuses gets a SOAP fault. A request to a workflow whose
 * receive step also replies waits for the reply and gets the reply's message back.
 */
public class WSListenerServletTest
{
	/**
	 * With a body it sends a POST carrying the action in double quotes as the SOAPAction header;
	 * with a null body it sends a plain GET, as used for ?wsdl. For status 400 and above it reads
	 * the error stream, so a fault answer comes back as text and is not thrown by getInputStream.
	 */
	private static String http(String url, String soapAction, String body) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setReadTimeout(60000); // a synchronous request waits for its reply at most this long here
		if (body != null)
		{
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			c.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream os = c.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.close();
		}
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		// Copies byte by byte; a null error stream just yields an empty string.
		for (int ch; in != null && (ch = in.read()) >= 0; )
			b.write(ch);
		return b.toString("UTF-8");
	}

	@Test
	public void soapRequestLaunchesTheWorkflow() throws Exception
	{
		PEStandin pe = new PEStandin();
		WebAppServer web = null;
		try
		{
			VWSession s = pe.logon("PEAdmin", "peadmin1");
			VWWorkflowDefinition def = new VWWorkflowDefinition();
			def.setName("OrderFlow");
			// The subject is an expression, hence the quotes inside the string.
			def.setSubject("\"Order\"");
			// Qualified element form means customer must also be in the target namespace, which
			// the sample requests rely on.
			def.createSchema("orders").setSchema("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:test:orders:types'"
					+ " elementFormDefault='qualified'><xsd:element name='order'><xsd:complexType><xsd:sequence>"
					+ "<xsd:element name='customer' type='xsd:string'/></xsd:sequence></xsd:complexType></xsd:element>"
					+ "<xsd:element name='confirm' type='xsd:string'/></xsd:schema>");
			def.createPartnerLink("client").setMyPortType("OrderPortType");
			VWCompoundStepDefinition take = def.getMainMap().createCompoundStep("Take order");
			VWReceiveInstruction receive = (VWReceiveInstruction) take.createReceiveInstruction("client", "placeOrder");
			receive.setMessageFromSchemaName("orders");
			receive.setMessageFromElementName("order");
			// The launch takes the correlation value customer from /order/customer; the second
			// receive takes it from /confirm, so a confirm whose text equals the order's customer
			// finds that work object.
			receive.setCorrelationSetName("byCustomer");
			receive.setCorrelationSetProperties(new String[][] {{"customer", "/order/customer"}});
			VWCompoundStepDefinition wait = def.getMainMap().createCompoundStep("Wait confirm");
			VWReceiveInstruction confirm = (VWReceiveInstruction) wait.createReceiveInstruction("client", "confirmOrder");
			confirm.setMessageFromSchemaName("orders");
			confirm.setMessageFromElementName("confirm");
			confirm.setCorrelationSetName("byCustomer");
			confirm.setCorrelationSetProperties(new String[][] {{"customer", "/confirm"}});
			// Launch leads to Take order and then to Wait confirm, which is where the launched
			// work object is expected to wait.
			def.getLaunchStep().createRoute(take.getStepId());
			take.createRoute(wait.getStepId());
			VWTransferResult tr = s.transfer(def, "OrderFlow", false, true);
			// The error list is the assertion message, so a failed transfer shows why.
			assertTrue(Arrays.toString(tr.getErrors()), tr.success());

			// Port 0 lets the system pick a free port, and getPort reports the one chosen.
			web = new WebAppServer(0, "/web", null);
			String base = "http://127.0.0.1:" + web.getPort() + "/web/P8BPMWSBroker";
			String wsdl = http(base + "/wc/OrderFlow?wsdl", null, null);
			// The WSDL has one soapAction per operation; the pattern picks the placeOrder one,
			// which is reused as the launch action.
			Matcher m = Pattern.compile("soapAction=\"([^\"]+placeOrder[^\"]+)\"").matcher(wsdl);
			assertTrue(wsdl, m.find());
			String action = m.group(1);
			// The in message refers to the schema's order element through the s0 prefix.
			assertTrue(wsdl, wsdl.contains("element=\"s0:order\""));

			String answer = http(base + "/wc/OrderFlow", action, "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
					+ "<order xmlns='urn:test:orders:types'><customer>c</customer></order></s:Body></s:Envelope>");
			assertFalse(answer, answer.contains("Fault"));
			// The roster should hold the launched work object, already past Take order.
			VWRosterQuery q = s.getRoster("DefaultRoster").createQuery(null, null, null, 0, null, null, 1);
			assertTrue(q.hasNext());
			VWWorkObject w = (VWWorkObject) q.next();
			assertEquals("Wait confirm", w.getStepName());

			// the workflow validates incoming messages against its schemas (the default): no launch
			String invalid = http(base + "/wc/OrderFlow", action, "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
					+ "<order xmlns='urn:test:orders:types'><client>c</client></order></s:Body></s:Envelope>");
			// Uses client where the schema wants customer; the fault names both the refused
			// invocation and the schema's cvc-complex-type error.
			assertTrue(invalid, invalid.contains("InvalidInvocation") && invalid.contains("cvc-complex-type"));

			// Swaps the operation between its ! marks to address the second receive, so this
			// depends on that layout of the action.
			String confirmAction = action.replace("!placeOrder!", "!confirmOrder!");
			// The value d matches no waiting work object's customer (c), so the request is
			// answered with a fault naming the receive.
			String other = http(base + "/wc/OrderFlow", confirmAction, "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
					+ "<confirm xmlns='urn:test:orders:types'>d</confirm></s:Body></s:Envelope>");
			assertTrue(other, other.contains("No work object of OrderFlow waits at the receive confirmOrder"));
			// The value c matches the launched order, so this confirm reaches it.
			String confirmed = http(base + "/wc/OrderFlow", confirmAction, "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
					+ "<confirm xmlns='urn:test:orders:types'>c</confirm></s:Body></s:Envelope>");
			assertFalse(confirmed, confirmed.contains("Fault"));
			q = s.getRoster("DefaultRoster").createQuery(null, null, null, 0, null, null, 1);
			w = (VWWorkObject) q.next();
			// Exactly one work object remains, so neither the invalid order nor the unmatched
			// confirm created one.
			assertFalse(q.hasNext());
			// The received confirm element is expected in the field Fb10; the step name serves as
			// the assertion message.
			assertTrue(w.getStepName(), String.valueOf(w.getFieldValue("Fb10")).contains(">c</confirm>"));

			// The body and envelope are never closed, so the request is not well formed XML and
			// must get a SOAP fault.
			String fault = http(base + "/wc/OrderFlow", action, "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body><order>");
			assertTrue(fault, fault.contains("<soapenv:Fault>"));
			s.logoff();
		}
		finally
		{
			// web stays null if the server failed to start, and the engine is stopped in either
			// case.
			if (web != null)
				web.stop();
			pe.stop();
		}
	}

	@Test
	public void synchronousRequestGetsTheReply() throws Exception
	{
		PEStandin pe = new PEStandin();
		WebAppServer web = null;
		try
		{
			// the listener keeps the address it first answered at in its properties; this server has a new port
			java.nio.file.Path props = java.nio.file.Paths.get("target/classes/WEB-INF/P8BPMWSBroker.properties");
			// Copied into an ArrayList so removeIf has a list it can change.
			java.util.List<String> lines = new java.util.ArrayList<String>(java.nio.file.Files.readAllLines(props));
			// Drops both keys by prefix so the listener works out its address again from this
			// server's port.
			lines.removeIf(l -> l.startsWith("listener.base.url") || l.startsWith("listener.local.host"));
			// A relative path, so it resolves only when the test runs from the project root.
			java.nio.file.Files.write(props, lines);
			VWSession s = pe.logon("PEAdmin", "peadmin1");
			VWWorkflowDefinition def = new VWWorkflowDefinition();
			def.setName("QuoteFlow");
			def.createSchema("orders").setSchema("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:test:orders:types'"
					+ " elementFormDefault='qualified'><xsd:element name='order'><xsd:complexType><xsd:sequence>"
					+ "<xsd:element name='customer' type='xsd:string'/></xsd:sequence></xsd:complexType></xsd:element>"
					+ "<xsd:element name='orderId' type='xsd:string'/></xsd:schema>");
			def.createPartnerLink("client").setMyPortType("OrderPortType");
			VWCompoundStepDefinition take = def.getMainMap().createCompoundStep("Take order");
			VWReceiveInstruction receive = (VWReceiveInstruction) take.createReceiveInstruction("client", "placeOrder");
			receive.setMessageFromSchemaName("orders");
			receive.setMessageFromElementName("order");
			// A reply for the same operation on the same step as the receive is what makes the
			// request wait for an answer.
			VWReplyInstruction reply = (VWReplyInstruction) take.createReplyInstruction("client", "placeOrder");
			reply.setMessageFromSchemaName("orders");
			reply.setMessageFromElementName("orderId");
			// a non-ASCII letter goes out as a character reference: the answer is longer than the engine's message
			reply.setMessageExpr("\"<orderId xmlns='urn:test:orders:types'>\u00c4-17</orderId>\"");
			def.getLaunchStep().createRoute(take.getStepId());
			VWTransferResult tr = s.transfer(def, "QuoteFlow", false, true);
			assertTrue(Arrays.toString(tr.getErrors()), tr.success());

			web = new WebAppServer(0, "/web", null);
			String base = "http://127.0.0.1:" + web.getPort() + "/web/P8BPMWSBroker";
			String wsdl = http(base + "/wc/QuoteFlow?wsdl", null, null);
			// QuoteFlow has a single operation, so the first soapAction is the one to use.
			Matcher m = Pattern.compile("soapAction=\"([^\"]+)\"").matcher(wsdl);
			assertTrue(wsdl, m.find());
			String answer = http(base + "/wc/QuoteFlow", m.group(1), "<s:Envelope xmlns:s='http://schemas.xmlsoap.org/soap/envelope/'><s:Body>"
					+ "<order xmlns='urn:test:orders:types'><customer>c</customer></order></s:Body></s:Envelope>");
			// Checks only the text after the letter, which goes out as a character reference, and
			// the closing envelope tag, which shows the longer answer was not cut short.
			assertTrue(answer, answer.contains("-17</orderId>") && answer.endsWith("</s:Envelope>"));
			s.logoff();
		}
		finally
		{
			if (web != null)
				web.stop();
			pe.stop();
		}
	}
}
