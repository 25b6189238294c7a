package filenet.ws.utils.schema;

import static org.junit.Assert.*;

import filenet.vw.api.VWSession;

import org.junit.Test;

import standin.pe.PEStandin;

/**
 * Job "tools": a schema kept among the process engine's files, with the schema it
 * includes, is fetched through the session and gives its elements and their templates.
 */
public class PESchemaHelperTest
{
	@Test
	public void serverSchemaWithIncludeGivesTemplates() throws Exception
	{
		// The folder of engine files is set before PEStandin is created, and the property is
		// cleared in finally.
		System.setProperty("standin.pe.files", "stubs/pe-files");
		PEStandin pe = new PEStandin();
		try
		{
			VWSession session = pe.logon("PEAdmin", "peadmin1");
			WSSchemaUtilsEx ws = PESchemaHelper.GetSchemaFromServer(session, "orders/order.xsd", null);
			assertEquals("valid", ws.validate());
			assertArrayEquals(new String[] { "order", "orderId" }, ws.getSchemaElements());
			String t = ws.getXMLTemplate("orders", "order");
			// The item element comes from the included schema, so this template shows that the
			// include was resolved.
			assertTrue(t, t.contains("<item><sku>string</sku><qty>int</qty></item>"));
			session.logoff();
		}
		finally
		{
			pe.stop();
			// The schema cache is cleared so that a later test does not get this schema from it.
			PESchemaHelper.ClearCache();
			System.clearProperty("standin.pe.files");
		}
	}
}
