/*
 * Builds P8BPMSoapActionURI values with setters, renders them with toStringEx and parses them back
 * with the string constructor. The work class, port type, operation, library id, version, reply
 * work object and region, and RM work object must survive, and the text must come out the same.
 * Another test runs WSDL versions 0, 10, 20 and 30 through the same round trip, and a third
 * expects VWException for an action without the P8BPM prefix.
 */
package filenet.ws.utils;

import static org.junit.Assert.*;

import filenet.vw.api.VWException;

import org.junit.Test;

/**
 * Job "tools": the SOAP action URI of a workflow operation round-trips, with its reply and
 * RM extension items, across the WSDL version namespaces.
 */
public class P8BPMSoapActionURITest
{
	@Test
	public void roundTripsWithExtensions() throws Exception
	{
		P8BPMSoapActionURI uri = new P8BPMSoapActionURI();
		uri.setVWVersion("~~1\tabc\t3\t5\t7\t0");
		uri.setWorkClassName("Order Flow");
		uri.setPortType("OrderPortType");
		uri.setOperation("placeOrder");
		uri.setWsLibraryId("lib/1");
		uri.setReply("A1B2", 7);
		uri.setRM("C3D4");
		String s = uri.toStringEx();
		assertTrue(s, s.startsWith(WSConstants.getDefaultWSConstants().P8BPM_NS_PREFIX));

		P8BPMSoapActionURI back = new P8BPMSoapActionURI(s);
		assertEquals("Order Flow", back.getWorkClassName());
		assertEquals("OrderPortType", back.getPortType());
		assertEquals("placeOrder", back.getOperation());
		assertEquals("lib/1", back.getWsLibraryId());
		// The version string is compared only in its toString form.
		assertEquals(uri.getVWVersion().toString(), back.getVWVersion().toString());
		assertTrue(back.isReply());
		assertEquals("A1B2", back.getReplyWobNum());
		assertEquals(7, back.getReplyRegionNumber());
		assertEquals("C3D4", back.getRMWobNum());
		// Rendering the parsed value again must give the same text, so parsing loses nothing.
		assertEquals(s, back.toStringEx());
	}

	@Test
	public void eachWSDLVersionIsToldByItsPrefix() throws Exception
	{
		int[] versions = { 0, 10, 20, 30 };
		for (int i = 0; i < versions.length; i++)
		{
			P8BPMSoapActionURI uri = new P8BPMSoapActionURI();
			uri.setVWVersion("~~1\tabc\t3\t5\t7\t0");
			uri.setPortType("p");
			uri.setOperation("o");
			uri.setWSDLVersion(versions[i]);
			// Each version must be read back from the rendered text alone.
			assertEquals(versions[i], new P8BPMSoapActionURI(uri.toStringEx()).getWSDLVersion());
		}
	}

	@Test(expected = VWException.class)
	public void foreignSoapActionIsRefused() throws Exception
	{
		// This action lacks the P8BPM namespace prefix.
		new P8BPMSoapActionURI("urn:test:orders/placeOrder");
	}
}
