/*
 * Parses attachment strings with IDMWSAttachment.getAttachment into typed attachments and checks
 * the messages of the VWExceptions thrown for malformed input.
 */
package filenet.vw.idm.panagon.idmws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import filenet.vw.api.VWException;

/** Attachment strings "type:libtype:library:id" as the pickers' attachments carry them. */
public class IDMWSAttachmentTest
{
	@Test
	public void aVersionedDocumentKeepsItsVersionInTheId() throws Exception
	{
		// The id is everything after the library, version part included.
		IDMWSAttachment a = (IDMWSAttachment) IDMWSAttachment.getAttachment("3:2:DocLib:{D0000001}:2");
		assertTrue(a instanceof IDMWSDocument);
		assertEquals("{D0000001}:2", a.m_id);
		assertEquals("DocLib", a.m_lib);
		assertTrue(IDMWSAttachment.getAttachment("4:2:DocLib:{S0000001}") instanceof IDMWSStoredSearch);
	}

	/**
	 * Returns the refusal message. fail's AssertionError is not a VWException, so an accepted
	 * string still fails the test.
	 */
	private static String refused(String s)
	{
		try
		{
			IDMWSAttachment.getAttachment(s);
			fail(s);
			return null;
		}
		catch (VWException e)
		{
			return e.getMessage();
		}
	}

	@Test
	public void malformedStringsAreRefused()
	{
		// An unknown second number and a non-numeric first both read as an invalid type.
		assertTrue(refused("3:5:DocLib:1").endsWith("Invalid type."));
		assertTrue(refused("3:2:DocLib").endsWith("Missing id."));
		assertTrue(refused("x:2:DocLib:1").endsWith("Invalid type."));
		assertTrue(refused("9:2:DocLib:1").contains("Not Supported"));
	}
}
