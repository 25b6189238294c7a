/*
 * Checks the service registry client against a WSRRServer started on a free port for each test and
 * stopped in a finally block. The first test transfers a web service workflow whose receive step
 * takes a schema element. It then publishes it, expects exactly one WSDL document back and looks
 * it up by name and namespace, by region and by pattern. The second test skips the client class:
 * it stores an XSD type through the SDO port and reads it back by the URI the create call returns.
 */
package filenet.ws.api.wsrr;

import static org.junit.Assert.*;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;

import filenet.ws.api.wsrr.commonj.sdo.DataGraphType;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.BaseObject;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.XSDType;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.WSRRCoreSDOPortType;
import filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo.WSRRCoreSDOServiceLocator;

import java.net.URL;
import java.util.Arrays;

import org.junit.Test;

import standin.pe.PEStandin;
import standin.wsrr.WSRRServer;

/**
 * Job "service registry": a transferred workflow with its own port type is published to the registry (its WSDL
 * with the region's properties) and found again by name and namespace, by the region query and by a name
 * pattern; a document that isn't there is refused.
 */
public class WSWSRRRegistryTest
{
    @Test
    public void publishedWorkflowWSDLIsFoundAgain() throws Exception
    {
        PEStandin pe = new PEStandin();
        WSRRServer wsrr = new WSRRServer(0);
        try
        {
            VWSession s = pe.logon("PEAdmin", "peadmin1");
            VWWorkflowDefinition def = new VWWorkflowDefinition();
            def.setName("RegFlow");
            def.setSubject("\"Reg\"");
            // A schema with its own target namespace, whose "order" element becomes the message of
            // the receive step below.
            def.createSchema("orders").setSchema("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:test:orders:types'"
                + " elementFormDefault='qualified'><xsd:element name='order'><xsd:complexType><xsd:sequence>"
                + "<xsd:element name='customer' type='xsd:string'/></xsd:sequence></xsd:complexType></xsd:element></xsd:schema>");
            def.createPartnerLink("client").setMyPortType("OrderPortType");
            VWCompoundStepDefinition take = def.getMainMap().createCompoundStep("Take order");
            VWReceiveInstruction receive = (VWReceiveInstruction) take.createReceiveInstruction("client", "placeOrder");
            receive.setMessageFromSchemaName("orders");
            receive.setMessageFromElementName("order");
            def.getLaunchStep().createRoute(take.getStepId());
            VWTransferResult tr = s.transfer(def, "RegFlow", false, true);
            // On failure the message lists the transfer errors.
            assertTrue(Arrays.toString(tr.getErrors()), tr.success());

            // Connects to the registry by host and port.
            WSWSRRRegistry registry = WSWSRRRegistry.newWSRRRegistry(s, "localhost", wsrr.getPort());
            assertTrue(registry.isConnected());
            assertEquals(1, registry.publish("RegFlow"));

            WSWSRRWsdlDocument[] all = registry.getAllWSDLDocuments();
            assertEquals(1, all.length);
            // The namespace is taken from the published document, not written by hand, and used
            // for the lookups that follow.
            String ns = all[0].getNamespace();
            assertNotNull(ns);
            WSWSRRWsdlDocument[] found = registry.retrieveWSDLDocumentByNameAndNamespace("RegFlow", ns);
            assertEquals(1, found.length);
            // An unknown name yields null rather than an empty array.
            assertNull(registry.retrieveWSDLDocumentByNameAndNamespace("Other", ns));
            assertEquals(1, registry.retrieveRegionWSDLDocuments().length);
            // The same pattern finds the one document when the flag is false and yields null when
            // it is true.
            assertEquals(1, registry.retrieveWSDLDocuments("reg*", false).length);
            assertNull(registry.retrieveWSDLDocuments("reg*", true));
            try
            {
                // An unknown bsrURI has to throw VWException; a normal return fails the test.
                registry.retrieveWSDLDocumentByBsrURI("none");
                fail("no such document");
            }
            catch (VWException expected)
            {
            }
            s.logoff();
        }
        finally
        {
            // Both servers are stopped in finally so a failed assertion leaves nothing running.
            wsrr.stop();
            pe.stop();
        }
    }

    @Test
    public void schemaTypeIsRetrievedAgain() throws Exception
    {
        WSRRServer wsrr = new WSRRServer(0);
        try
        {
            // The SDO port is reached at a fixed service path on the server's port.
            WSRRCoreSDOPortType port = new WSRRCoreSDOServiceLocator().getWSRRCoreSDOPort(
                new URL("http://127.0.0.1:" + wsrr.getPort() + "/WSRRCoreSDO/services/WSRRCoreSDOPort"));
            XSDType type = new XSDType();
            // The "new" bsrURI matches the value passed to createDataGraph below, which uses it
            // when building the graph.
            type.setBsrURI("new");
            type.setName("OrderType");
            type.setNamespace("urn:test:orders:types");
            // create returns the URI under which the type was stored; retrieve fetches it by that
            // URI.
            String uri = port.create(WSWSRRUtilities.createDataGraph(new BaseObject[] { type }, "new"));
            DataGraphType dg = port.retrieve(uri);
            BaseObject root = WSWSRRUtilities.getRootObject(dg);
            assertTrue(String.valueOf(root), root instanceof XSDType);
            assertEquals("OrderType", root.getName());
            assertEquals("urn:test:orders:types", root.getNamespace());
        }
        finally
        {
            wsrr.stop();
        }
    }
}
