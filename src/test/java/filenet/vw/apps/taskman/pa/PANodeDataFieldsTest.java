/*
 * Drives a PANode built over a temporary install directory through its data-field calls:
 * exposeDataField, disposeDataField, exportDataFields for one region, importDataFields into a
 * region, and getExposedDataFields. setUp gives each test a new directory and node. Fields are
 * found by unique name through fieldOrNull, which scans the exposed list.
 */
package filenet.vw.apps.taskman.pa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.pa.sql.ExposedField;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * The data-field jobs of the process analyzer node against the analyzer stand-in: fields exposed
 * through the node are exported to a file and imported back into another region; an import whose
 * names are taken is refused whole.
 */
public class PANodeDataFieldsTest
{
    private PANode m_node;
    private File m_dir;

    @Before
    public void setUp() throws Exception
    {
        // Set before the node is built so any AWT use inside it runs headless.
        System.setProperty("java.awt.headless", "true");
        m_dir = Files.createTempDirectory("panode").toFile();
        File props = new File(m_dir, "taskman.properties");
        Files.write(props.toPath(), ("TaskManager.ProcessAnalyzer=true\nTaskManager.ProcessAnalyzer.Install="
            + m_dir.getPath().replace("\\", "/") + "\n").getBytes());
        Files.write(new File(m_dir, "analyzer.properties").toPath(), "analyzer.rmiPortNumber=1\n".getBytes());
        // Only the first test to run sets the system property; each node still gets its own file
        // through the constructor argument.
        if (System.getProperty("TaskManager.Properties") == null)
            System.setProperty("TaskManager.Properties", props.getPath());
        m_node = new PANode(props.getPath());
    }

    @Test
    public void exportedFieldsImportIntoAnotherRegion() throws Exception
    {
        // As the assertions read them, the arguments are the unique name, field name, type
        // ordinal, region, a name, the measure flag, cube value bits, cube option bits and the
        // ranges. Amount1 and AgeBand go into region 1, Other into region 2.
        m_node.exposeDataField("Amount1", "Amount", 8, 1, "svc", true, 1 | 2, 1 | 16, null);
        m_node.exposeDataField("AgeBand", "Age", 1, 1, "svc", false, 4 | 8, 0, new Object[] { Integer.valueOf(10), Integer.valueOf(20) });
        m_node.exposeDataField("Other", "Claimant", 2, 2, "svc", false, 16, 0, null);
        File file = new File(m_dir, "udf.xml");
        // Exports only region 1, so Other stays out of the file.
        m_node.exportDataFields(file.getPath(), 1);
        String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("Amount1") && xml.contains("AgeBand") && !xml.contains("Other"));

        // The region 1 fields are removed first so their names are free for the import.
        m_node.disposeDataField("Amount1");
        m_node.disposeDataField("AgeBand");
        // Imported into region 3, the fields come back with the new region: cube value 1|2 = 3,
        // options 1|16 = 17, and the AgeBand ranges 10 and 20 as strings.
        m_node.importDataFields(file.getPath(), 3);

        ExposedField amount = field("Amount1");
        assertEquals(3, amount.getIsolatedRegion());
        assertEquals("Amount", amount.get_FieldName());
        assertEquals(8, amount.getType().getOrdinal());
        assertTrue(amount.isMeasure());
        assertEquals(3, amount.getCubesValue());
        assertEquals(17, amount.getCubeOptions());
        ExposedField age = field("AgeBand");
        assertEquals(3, age.getIsolatedRegion());
        assertEquals(Arrays.asList("10", "20"), age.getRanges());
        assertEquals(12, age.getCubesValue());
        // Other was not in the file, so it stays in region 2.
        assertEquals(2, field("Other").getIsolatedRegion());
    }

    @Test
    public void importWithTakenNameAddsNothing() throws Exception
    {
        // The file exported next holds only Amount1. Amount1 stays exposed, so its name is taken
        // when the file is imported back.
        m_node.exposeDataField("Amount1", "Amount", 8, 1, "svc", true, 1, 1, null);
        File file = new File(m_dir, "udf.xml");
        m_node.exportDataFields(file.getPath(), 1);
        m_node.exposeDataField("Second", "Claimant", 2, 1, "svc", false, 16, 0, null);
        try
        {
            // A second expose under the same unique name is refused even with a different field
            // name.
            m_node.exposeDataField("Second", "Other", 2, 1, "svc", false, 16, 0, null);
            fail("a second field named Second was exposed");
        }
        catch (Exception expected)
        {
        }
        // Removing Second leaves only Amount1, the name the import then collides with.
        m_node.disposeDataField("Second");
        try
        {
            m_node.importDataFields(file.getPath(), 1);
            fail("import of a taken name succeeded");
        }
        catch (Exception expected)
        {
        }
        // The failed import leaves the list as it was: Amount1 only, and no Second.
        assertEquals(1, m_node.getExposedDataFields().length);
        assertNull(fieldOrNull("Second"));
    }

    /**
     * Like fieldOrNull, but fails the test when the name is not exposed.
     */
    private ExposedField field(String name) throws Exception
    {
        ExposedField f = fieldOrNull(name);
        if (f == null)
            fail("no field " + name);
        return f;
    }

    /**
     * Linear scan by unique name with exact, case-sensitive equals; returns null when the name is
     * absent.
     */
    private ExposedField fieldOrNull(String name) throws Exception
    {
        ExposedField[] fields = m_node.getExposedDataFields();
        for (int i = 0; i < fields.length; i++)
            if (fields[i].getUniqueName().equals(name))
                return fields[i];
        return null;
    }
}
