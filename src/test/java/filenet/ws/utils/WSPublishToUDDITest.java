/*
 * Starts an engine through PEStandin and a UDDI registry server on a free port, transfers
 * workflows and publishes them through WSPublishToUDDI into a registry built from an inline
 * VWUDDIRegistryList entry. The business is published first; its key is stored in the registry
 * object and the entity is wrapped in a WSBusinessEntity, which publishService fills and
 * refreshBusinessServices reloads. The first test publishes one workflow twice and browses it back
 * through VWUDDIRegistryItem, expecting one service, one binding and a new tModel key. The second
 * publishes two workflows and expects two services with one binding each. Both stop the UDDI
 * server before the engine.
 */
package filenet.ws.utils;

import static org.junit.Assert.*;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWTransferResult;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWUDDIRegistry;
import filenet.vw.base.VWUDDIRegistryList;
import filenet.vw.toolkit.utils.ws.base.VWUDDIRegistryItem;
import filenet.ws.api.uddi.WSBusinessEntity;
import filenet.ws.api.uddi.WSUDDIRegistry;

import java.util.Arrays;
import java.util.Vector;

import org.apache.juddi.datatype.Name;
import org.apache.juddi.datatype.binding.BindingTemplate;
import org.apache.juddi.datatype.binding.TModelInstanceInfo;
import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.datatype.service.BusinessService;
import org.junit.Test;

import standin.pe.PEStandin;
import standin.uddi.UDDIServer;

/**
 * Job "UDDI": the region's business is published to a UDDI registry of the region's list, a
 * transferred workflow with its own port type is published in it as a service (WSDL tModel and
 * one binding per port type), published again (the old tModel replaced, the service kept) and
 * browsed back through the toolkit's registry item.
 */
public class WSPublishToUDDITest
{
    @Test
    public void workflowServiceIsPublishedAndBrowsedBack() throws Exception
    {
        PEStandin pe = new PEStandin();
        UDDIServer uddi = new UDDIServer(0);
        try
        {
            VWSession s = pe.logon("PEAdmin", "peadmin1");
            VWWorkflowDefinition def = new VWWorkflowDefinition();
            def.setName("UddiFlow");
            def.setSubject("\"Uddi\"");
            def.createSchema("orders").setSchema("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:test:orders:types'"
                + " elementFormDefault='qualified'><xsd:element name='order'><xsd:complexType><xsd:sequence>"
                + "<xsd:element name='customer' type='xsd:string'/></xsd:sequence></xsd:complexType></xsd:element></xsd:schema>");
            // Two partner links have their own port types, but only client has a receive step; the
            // test later expects a single binding.
            def.createPartnerLink("client").setMyPortType("Order");
            def.createPartnerLink("unused").setMyPortType("Other");
            VWCompoundStepDefinition take = def.getMainMap().createCompoundStep("Take order");
            VWReceiveInstruction receive = (VWReceiveInstruction) take.createReceiveInstruction("client", "placeOrder");
            receive.setMessageFromSchemaName("orders");
            receive.setMessageFromElementName("order");
            def.getLaunchStep().createRoute(take.getStepId());
            VWTransferResult tr = s.transfer(def, "UddiFlow", false, true);
            assertTrue(Arrays.toString(tr.getErrors()), tr.success());

            // The list is parsed from inline XML with publishing on and both the inquiry and
            // publish URLs set to the local UDDI server; [0] takes its only entry.
            VWUDDIRegistry registry = new VWUDDIRegistryList(null, "<UDDIRegistries><UDDIRegistry name='R1' businessname='Region one'"
                + " businessdescription='Our region' publish='1' inquiryurl='" + uddi.getURL() + "' publishurl='" + uddi.getURL() + "'/></UDDIRegistries>", null)
                .getUDDIRegistries()[0];
            WSUDDIRegistry wsRegistry = new WSUDDIRegistry(registry);
            // Publishing calls need an authenticated registry.
            wsRegistry.authenticate("admin", "secret");

            WSPublishToUDDI publisher = new WSPublishToUDDI(s);
            // The returned entity carries the key the registry assigned, which must not be empty.
            BusinessEntity business = publisher.publishBusiness(registry, wsRegistry, null);
            assertTrue(business.getBusinessKey().length() > 0);
            // Keeping the key in the registry object lets the later publishing and browsing find
            // this same business.
            registry.setBusinessKey(business.getBusinessKey());
            WSBusinessEntity target = new WSBusinessEntity(wsRegistry, business);

            publisher.publishService(registry, wsRegistry, target, s.fetchWorkflowSignature("UddiFlow"));
            // The refresh fills the entity's service list, so onlyService can read the first
            // tModel key.
            target.refreshBusinessServices();
            String firstTModel = tModelOf(onlyService(business));
            // Publishing the same workflow again must keep one service but give it a new tModel
            // key, as checked below.
            publisher.publishService(registry, wsRegistry, target, s.fetchWorkflowSignature("UddiFlow"));

            VWUDDIRegistryItem item = new VWUDDIRegistryItem(registry);
            // Connects through the registry's inquiry URL.
            item.connect();
            assertTrue(item.isConnected());
            BusinessEntity browsed = item.getBusinessItem().getBusinessEntity();
            assertEquals("Region one", ((Name) browsed.getNameVector().elementAt(0)).getValue());
            BusinessService service = onlyService(browsed);
            // The service is named after the workflow with Service appended.
            assertEquals("UddiFlowService", ((Name) service.getNameVector().elementAt(0)).getValue());
            Vector templates = service.getBindingTemplates().getBindingTemplateVector();
            assertEquals(1, templates.size());
            BindingTemplate template = (BindingTemplate) templates.elementAt(0);
            // The binding's access point must point at the workflow's own address.
            assertTrue(template.getAccessPoint().getURL(), template.getAccessPoint().getURL().contains("UddiFlow"));
            assertNotEquals(firstTModel, tModelOf(service));
            s.logoff();
        }
        finally
        {
            uddi.stop();
            pe.stop();
        }
    }

    @Test
    public void oneInstancePublishesEachWorkflowWithItsOwnPortTypes() throws Exception
    {
        PEStandin pe = new PEStandin();
        UDDIServer uddi = new UDDIServer(0);
        try
        {
            VWSession s = pe.logon("PEAdmin", "peadmin1");
            transferReceiving(s, "OrderFlow", "client");
            transferReceiving(s, "InvoiceFlow", "payer");
            VWUDDIRegistry registry = new VWUDDIRegistryList(null, "<UDDIRegistries><UDDIRegistry name='R1' businessname='Region one'"
                + " publish='1' inquiryurl='" + uddi.getURL() + "' publishurl='" + uddi.getURL() + "'/></UDDIRegistries>", null)
                .getUDDIRegistries()[0];
            WSUDDIRegistry wsRegistry = new WSUDDIRegistry(registry);
            wsRegistry.authenticate("admin", "secret");
            WSPublishToUDDI publisher = new WSPublishToUDDI(s);
            BusinessEntity business = publisher.publishBusiness(registry, wsRegistry, null);
            WSBusinessEntity target = new WSBusinessEntity(wsRegistry, business);

            publisher.publishService(registry, wsRegistry, target, s.fetchWorkflowSignature("OrderFlow"));
            publisher.publishService(registry, wsRegistry, target, s.fetchWorkflowSignature("InvoiceFlow"));
            target.refreshBusinessServices();
            // Reads from business, not target, so this relies on refreshBusinessServices updating
            // the entity target was built with.
            Vector services = business.getBusinessServices().getBusinessServiceVector();
            for (int i = 0; i < services.size(); i++)
            {
                BusinessService service = (BusinessService) services.elementAt(i);
                String name = ((Name) service.getNameVector().elementAt(0)).getValue();
                // The service name is the assertion message, so a failure says which workflow got
                // extra or missing bindings.
                assertEquals(name, 1, service.getBindingTemplates().getBindingTemplateVector().size());
            }
            // Checked after the loop so that an empty list, which would pass the loop, still
            // fails.
            assertEquals(2, services.size());
            s.logoff();
        }
        finally
        {
            uddi.stop();
            pe.stop();
        }
    }

    /**
     * The port type takes the workflow's name, so each workflow has a port type of its own.
     */
    private static void transferReceiving(VWSession s, String name, String partnerLink) throws Exception
    {
        VWWorkflowDefinition def = new VWWorkflowDefinition();
        def.setName(name);
        def.createPartnerLink(partnerLink).setMyPortType(name);
        VWCompoundStepDefinition take = def.getMainMap().createCompoundStep("Take");
        take.createReceiveInstruction(partnerLink, "take");
        def.getLaunchStep().createRoute(take.getStepId());
        VWTransferResult tr = s.transfer(def, name, false, true);
        assertTrue(Arrays.toString(tr.getErrors()), tr.success());
    }

    /**
     * Fails unless the entity has exactly one service, then returns it.
     */
    private static BusinessService onlyService(BusinessEntity entity)
    {
        Vector services = entity.getBusinessServices().getBusinessServiceVector();
        assertEquals(1, services.size());
        return (BusinessService) services.elementAt(0);
    }

    /**
     * Takes the tModel key of the first instance in the first binding template; the republish
     * check compares these keys.
     */
    private static String tModelOf(BusinessService service)
    {
        BindingTemplate template = (BindingTemplate) service.getBindingTemplates().getBindingTemplateVector().elementAt(0);
        return ((TModelInstanceInfo) template.getTModelInstanceDetails().getTModelInstanceInfoVector().elementAt(0)).getTModelKey();
    }
}
