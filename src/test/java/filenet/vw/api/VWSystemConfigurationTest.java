/*
 * Exercises VWSystemConfiguration without a server. The round-trip test builds a queue, a roster
 * and an event log, each with one user field. It writes the configuration as an XML block, parses
 * it with XMLHelper, imports it into an empty configuration with IMPORT_REPLACE, and compares the
 * sorted name:type field lists of each definition. The second test expects VWException for a
 * repeated queue name, for a field named like one the queue already has, and for an index over a
 * field the queue does not expose.
 */
package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import filenet.vw.base.XMLHelper;

/**
 * The client-side rules of the system configuration: adding a queue, roster, event log and
 * exposed fields, and the XML round trip of the configuration.
 */
public class VWSystemConfigurationTest
{
    /**
     * Turns a table definition's fields into "name:type" strings and sorts them. The comparison
     * then does not depend on the order the import returns fields in, and it covers every field
     * the definition holds besides the one added.
     */
    private static String[] fieldNames(VWTableDefinition theTable) throws Exception
    {
        VWExposedFieldDefinition[] f = theTable.getFields();
        String[] names = new String[f.length];
        for (int i = 0; i < f.length; i++)
            names[i] = f[i].getName() + ":" + f[i].getFieldType();
        java.util.Arrays.sort(names);
        return names;
    }

    /** Job: add a queue, roster, event log and fields, export, import into a new configuration. */
    @Test
    public void addDefinitionsAndRoundTripXML() throws Exception
    {
        VWSystemConfiguration cfg = new VWSystemConfiguration();
        VWQueueDefinition q = cfg.createQueueDefinition("Claims", 1);
        q.createFieldDefinition("Amount", VWFieldType.FIELD_TYPE_FLOAT, 0);
        VWRosterDefinition r = cfg.createRosterDefinition("ClaimRoster");
        r.createFieldDefinition("Claimant", VWFieldType.FIELD_TYPE_STRING, 40);
        VWLogDefinition l = cfg.createLogDefinition("ClaimLog");
        l.createFieldDefinition("Claimant", VWFieldType.FIELD_TYPE_STRING, 40);

        // makeXMLBlock takes an array of IVWtoXML writers; here the whole configuration is the
        // single element.
        String xml = VWXMLConfiguration.makeXMLBlock(new IVWtoXML[] { cfg });
        // Parses the XML text through XMLHelper, with a VWResolver for entities and a
        // VWXMLErrorHandler for errors.
        Document doc = XMLHelper.parseDocumentViaDOM(new InputSource(new StringReader(xml)), new VWResolver(),
                new VWXMLErrorHandler(), false);
        VWSystemConfiguration back = new VWSystemConfiguration();
        // Only the SystemConfiguration elements of the parsed document are imported. The
        // StringBuffer collects any messages the import writes, and this test does not read it.
        VWXMLConfiguration.importSystemConfiguration(back, doc.getElementsByTagName("SystemConfiguration"), null,
                VWXMLConfiguration.IMPORT_REPLACE, new StringBuffer());

        assertNotNull(back.getQueueDefinition("Claims"));
        assertEquals(java.util.Arrays.asList(fieldNames(q)), java.util.Arrays.asList(fieldNames(back.getQueueDefinition("Claims"))));
        assertEquals(java.util.Arrays.asList(fieldNames(r)), java.util.Arrays.asList(fieldNames(back.getRosterDefinition("ClaimRoster"))));
        assertEquals(java.util.Arrays.asList(fieldNames(l)), java.util.Arrays.asList(fieldNames(back.getLogDefinition("ClaimLog"))));
    }

    /** Names must be unique; an index may only use exposed fields. */
    @Test
    public void duplicateNamesAndUnexposedIndexFieldsRefused() throws Exception
    {
        VWSystemConfiguration cfg = new VWSystemConfiguration();
        VWQueueDefinition q = cfg.createQueueDefinition("Claims", 1);
        try
        {
            // Same name and type as the queue above, so the second create must be refused.
            cfg.createQueueDefinition("Claims", 1);
            fail("second queue Claims created");
        }
        catch (VWException e)
        {
        }
        try
        {
            // F_Subject is already among the new queue's fields, so adding it again throws.
            q.createFieldDefinition("F_Subject", VWFieldType.FIELD_TYPE_STRING, 80);
            fail("second field F_Subject created");
        }
        catch (VWException e)
        {
        }
        try
        {
            // Amount was never added to this queue, so an index over it must fail.
            q.createIndexDefinition("ByAmount", new String[] { "Amount" }, false);
            fail("index over an unexposed field created");
        }
        catch (VWException e)
        {
        }
    }
}
