/*
 * Builds a workflow definition in memory, gives it a runtime id by reflection so it looks
 * transferred, and passes it to WSWorkflowWSDLGenerator with an endpoint URL. The generated
 * WSDefinition is then read back: the port's endpoint, the operation's in and out elements from
 * the receive and reply steps, and the binding's SOAP action parsed as P8BPMSoapActionURI. The
 * operation info from WSOperationInfoHelper and a schema validation of a sample order are checked
 * as well.
 */
package filenet.ws.utils;

import static org.junit.Assert.*;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.api.VWReplyInstruction;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.api.VWWorkflowRuntimeId;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSOperation;

import java.lang.reflect.Method;
import java.util.Date;

import org.junit.Test;

/**
 * Job "listener" (WSDL part): a workflow with a receive and a reply step for its partner
 * link's own port type gets a WSDL whose operation takes and answers the steps' schema
 * elements, is called with the workflow's SOAP action and carries its operation info.
 */
public class WSWorkflowWSDLGeneratorTest
{
	/** a workflow as the engine hands it back after its transfer: with a runtime id */
	private static VWWorkflowDefinition transferredWorkflow() throws Exception
	{
		VWWorkflowDefinition def = new VWWorkflowDefinition();
		// setRuntimeId is not public, so it is reached by reflection and made accessible first.
		Method set = VWWorkflowDefinition.class.getDeclaredMethod("setRuntimeId", VWWorkflowRuntimeId.class);
		set.setAccessible(true);
		// The third number is the workspace id, which the SOAP action must carry as 3.
		set.invoke(def, new VWWorkflowRuntimeId("PEService", 1, 3, 5, new Date(1073458026000L)));
		return def;
	}

	@Test
	public void workflowWSDLReadsBack() throws Exception
	{
		VWWorkflowDefinition def = transferredWorkflow();
		def.setName("OrderFlow");
		def.createSchema("orders").setSchema("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'"
				+ " targetNamespace='urn:test:orders:types' elementFormDefault='qualified'>"
				+ "<xsd:element name='order'><xsd:complexType><xsd:sequence><xsd:element name='customer' type='xsd:string'/>"
				+ "</xsd:sequence></xsd:complexType></xsd:element><xsd:element name='orderId' type='xsd:string'/></xsd:schema>");
		def.createPartnerLink("client").setMyPortType("OrderPortType");
		VWMapDefinition map = def.getMainMap();
		VWCompoundStepDefinition rs = map.createCompoundStep("Take order");
		VWReceiveInstruction receive = (VWReceiveInstruction) rs.createReceiveInstruction("client", "placeOrder");
		receive.setMessageFromSchemaName("orders");
		receive.setMessageFromElementName("order");
		// Authentication and the correlation set name are read back from the operation info below.
		receive.setAuthentication(true);
		receive.setCorrelationSetName("byCustomer");
		// The reply sits on its own step but names the same operation, and it supplies the
		// operation's out message.
		VWReplyInstruction reply = (VWReplyInstruction) map.createCompoundStep("Answer").createReplyInstruction("client", "placeOrder");
		reply.setMessageFromSchemaName("orders");
		reply.setMessageFromElementName("orderId");

		WSDefinition wsdl = new WSWorkflowWSDLGenerator(null, def, "http://localhost:41700/WSBroker/wc/OrderFlow").getWSDefinition();

		// The endpoint given to the generator must appear unchanged on the port.
		assertEquals("http://localhost:41700/WSBroker/wc/OrderFlow", wsdl.getDefaultPort("OrderPortType").getEndpoint());
		WSOperation op = wsdl.getOperation("OrderPortType", "placeOrder");
		assertEquals("order", op.getInMessage().getParts()[0].getElement().getName());
		assertEquals("orderId", op.getOutMessage().getParts()[0].getElement().getName());
		WSBindingOperation bop = wsdl.getDefaultPort("OrderPortType").getBindingOperation("placeOrder");
		// Parsing throws VWException unless the action has the P8BPM prefix, so this also checks
		// the action's form.
		P8BPMSoapActionURI action = new P8BPMSoapActionURI(bop.getSoapAction());
		assertEquals("OrderFlow", action.getWorkClassName());
		assertEquals("OrderPortType", action.getPortType());
		assertEquals(3, action.getVWVersion().getWorkSpaceId());
		WSOperationInfoHelper info = WSOperationInfoHelper.getWSOperationInfoHelper(op);
		assertTrue(info.getAuthentication());
		// The correlation set name is the first listener parameter for creating a live work
		// object.
		assertEquals("byCustomer", info.getWSListenerParamsForCreateLiveWorkObject()[0]);
		// Validates a sample order against the WSDL's schemas by their target namespace and the
		// operation name.
		assertTrue(WSSchemaValidator.validate(wsdl.getSchemasTNS(), "placeOrder", wsdl.getSchemas(),
				"<order xmlns='urn:test:orders:types'><customer>c</customer></order>").getValid());
	}
}
