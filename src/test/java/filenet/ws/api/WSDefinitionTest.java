/*
 * Loads orders.wsdl from the test's classpath once per class into a shared WSDefinition, and only
 * reads from it afterwards, so the tests can run in any order. Ports are looked up by port type,
 * and binding operations by name on a port. Operations, with their messages, parts and parameter
 * trees, are looked up through the definition, and schema validation uses the schemas the
 * definition collected.
 */
package filenet.ws.api;

import static org.junit.Assert.*;

import filenet.ws.utils.WSSchemaValidator;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Job "WSDL": a WSDL with a document/literal binding (schema element parts, MIME parts,
 * a fault) and an rpc/encoded binding (typed parts) loads into the model.
 */
public class WSDefinitionTest
{
	private static WSDefinition s_def;

	@BeforeClass
	public static void load() throws Exception
	{
		// The WSDL is passed as the URL string from getResource, and the first argument as null.
		s_def = WSDefinition.getWSDefinition(null, WSDefinitionTest.class.getResource("orders.wsdl").toString());
	}

	@Test
	public void documentLiteralOperationReadsRight() throws Exception
	{
		WSPort port = s_def.getDefaultPort("OrderPortType");
		assertEquals("http://localhost:41700/orders", port.getEndpoint());
		WSBindingOperation bop = port.getBindingOperation("placeOrder", null, null);
		assertTrue(bop.isSoapBinding());
		assertEquals("document", bop.getSoapStyle());
		assertEquals("urn:test:orders/placeOrder", bop.getSoapAction());
		// The document/literal input declares two MIME parts in its binding.
		assertEquals(2, bop.getBindingInput().getMimeParts().length);

		WSOperation op = s_def.getOperation("OrderPortType", "placeOrder", null, null);
		assertNotNull(op.getFaults());
		WSPart[] in = op.getInMessage().getParts();
		assertEquals(1, in.length);
		assertEquals("order", in[0].getElement().getName());
		// The single element part expands into a parameter tree: order's children are customer, an
		// Item with two children, and a base64Binary value.
		WSParamParent order = (WSParamParent) op.getInMessage().getParamList()[0];
		WSParam[] children = order.getChildren();
		assertEquals("customer", children[0].getName());
		assertEquals("Item", children[1].getTypeName());
		assertEquals(2, ((WSParamParent) children[1]).getChildren().length);
		assertEquals("base64Binary", children[2].getTypeName());
		// The template may write sku with or without a namespace prefix, so either form is
		// accepted.
		assertTrue(op.getInMessage().getXMLMessageTemplate(null).contains("<sku>string</sku>")
				|| op.getInMessage().getXMLMessageTemplate(null).contains(":sku>string<"));
	}

	@Test
	public void rpcEncodedOperationReadsRight() throws Exception
	{
		WSBindingOperation bop = s_def.getDefaultPort("PricePortType").getBindingOperation("getPrice");
		assertTrue(bop.isSoapRPC());
		WSOperation op = s_def.getOperation("PricePortType", "getPrice");
		WSParam[] params = op.getInMessage().getParamList();
		assertEquals("sku", params[0].getName());
		assertEquals("string", params[0].getTypeName());
		assertTrue(params[1] instanceof WSParamLeaf);
		assertEquals("int", params[1].getTypeName());
		assertNull(op.getFaults());
		// the call wraps the parameters in the operation element; the binding adds the types
		String typed = bop.addedBindingInfoToInParam("<sku>a</sku><qty>2</qty>");
		assertTrue(typed, typed.startsWith("<sku xsi:type=\"pt:string\" xmlns:pt=\"http://www.w3.org/2001/XMLSchema\""));
		assertTrue(typed, typed.contains("<qty xsi:type=\"pt:int\"") && !typed.contains("getPrice"));
		// Applying it to text that is already typed returns that text unchanged, so a second call
		// adds nothing.
		assertEquals(typed, bop.addedBindingInfoToInParam(typed));
	}

	@Test
	public void anOperationOfAnotherNameIsNotFound() throws Exception
	{
		// Operations are found per port type. placeOrder belongs to OrderPortType, so looking it
		// up under PricePortType gives null.
		assertNull(s_def.getOperation("PricePortType", "placeOrder", null, null));
	}

	@Test
	public void schemaValidationTellsGoodFromBadMessages() throws Exception
	{
		String good = "<order xmlns='urn:test:orders:types'><customer>c</customer><item><sku>s</sku><qty>1</qty></item></order>";
		// This message lacks customer and has a non-integer qty, so validation against placeOrder
		// fails.
		String bad = "<order xmlns='urn:test:orders:types'><item><sku>s</sku><qty>x</qty></item></order>";
		assertTrue(WSSchemaValidator.validate(s_def.getSchemasTNS(), "placeOrder", s_def.getSchemas(), good).getValid());
		assertFalse(WSSchemaValidator.validate(s_def.getSchemasTNS(), "placeOrder", s_def.getSchemas(), bad).getValid());
	}
}
