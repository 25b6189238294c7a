package filenet.ws.listener.uddi;

import static org.junit.Assert.*;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWUDDIRegistryList;
import filenet.ws.listener.uddi.inquiry_v2.uddi_org.WSUddiManager;

import org.junit.Test;

import standin.pe.PEStandin;

/**
 * Job "UDDI" (the listener's own answers): with the region's business entity enabled in
 * the region configuration, the discovery of the region's business key answers the
 * entity with the listener's discovery URL and, as its service, the transferred workflow
 * whose partner link has its own port type (not one without); another key gets no answer.
 */
public class WSUddiManagerTest
{
	@Test
	public void discoveryListsTheWorkflowService() throws Exception
	{
		PEStandin pe = new PEStandin();
		try
		{
			VWSession s = pe.logon("PEAdmin", "peadmin1");
			VWSystemConfiguration cfg = s.fetchSystemConfiguration();
			// The region entity is enabled and given key B1 in the region configuration, which
			// discovery reads once it is committed.
			cfg.getAttributeInfo().setFieldValue(VWUDDIRegistryList.FIELD_NAME,
					"<UDDIRegistries enableregionbusinessentity=\"1\"><RegionBusinessEntity businesskey=\"B1\" name=\"Region one\"/></UDDIRegistries>");
			// A null result from commit is taken as success.
			assertNull(cfg.commit());
			transfer(s, "UddiFlow", "Order");
			// PlainFlow's partner link has a null port type, so discovery must not list it.
			transfer(s, "PlainFlow", null);

			String xml = WSUddiManager.uddiDiscovery(s, "http://localhost:41700/WSBroker", "businessKey=B1");
			assertNotNull(xml);
			assertTrue(xml, xml.contains("businessKey=\"B1\""));
			assertTrue(xml, xml.contains("<name>Region one</name>"));
			// The discovery URL is built from the base URL passed in, followed by the wscpCP1 path
			// and the same query.
			assertTrue(xml, xml.contains(">http://localhost:41700/WSBroker/wscpCP1/uddiv2/discovery?businessKey=B1<"));
			assertTrue(xml, xml.contains("/wscpCP1/wc/UddiFlow"));
			assertFalse(xml, xml.contains("PlainFlow"));
			try
			{
				WSUddiManager.uddiDiscovery(s, "http://localhost:41700/WSBroker", "businessKey=B2");
				fail("an unknown business key must be refused");
			}
			catch (Exception expected)
			{
			}
			s.logoff();
		}
		finally
		{
			pe.stop();
		}
	}

	/**
	 * Transfers a minimal workflow with one receive step reached from launch; myPortType may be
	 * null.
	 */
	private static void transfer(VWSession s, String name, String myPortType) throws Exception
	{
		VWWorkflowDefinition def = new VWWorkflowDefinition();
		def.setName(name);
		def.createPartnerLink("client").setMyPortType(myPortType);
		VWCompoundStepDefinition take = def.getMainMap().createCompoundStep("Take order");
		take.createReceiveInstruction("client", "placeOrder");
		def.getLaunchStep().createRoute(take.getStepId());
		assertTrue(s.transfer(def, name, false, true).success());
	}
}
