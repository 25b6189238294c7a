/*
 * Runs CPMigrateTool.main against a new temporary store path and output folder for each test, then
 * reads back the P8PECP.properties it writes, one connection point per line as name, port, host
 * and region. Before sets the store and registry file properties and resets CEDirectory; After
 * deletes the files and resets again, so no test sees connection points made by another. The tests
 * cover a full run, a run that reads the PE server name from standard input, and an in-development
 * run.
 */
package filenet.pe.ceutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ce.CEDirectory;

/**
 * CPMigrateTool moves the routers of a source file, a task manager file and the registry into
 * connection points of the content-engine stand-in and writes them to its output file.
 */
public class CPMigrateToolTest
{
    private File m_store;
    private File m_outDir;

    @BeforeClass
    public static void jaas()
    {
        System.setProperty("java.security.auth.login.config", "stubs/jaas.conf.WSI");
    }

    @Before
    public void fresh() throws Exception
    {
        // createTempFile only reserves a unique name; the file is deleted at once, so the store
        // path starts out absent.
        m_store = File.createTempFile("ce-store", ".xml");
        m_store.delete();
        System.setProperty("filenet.ce.standin.store", m_store.getPath());
        System.setProperty("filenet.vw.ntutil.registry", "stubs/registry.reg");
        CEDirectory.reset();
        m_outDir = Files.createTempDirectory("cpmigrate").toFile();
    }

    @After
    public void drop()
    {
        // The output file goes first, since File.delete fails on a folder that is not empty.
        m_store.delete();
        new File(m_outDir, "P8PECP.properties").delete();
        m_outDir.delete();
        CEDirectory.reset();
    }

    @Test
    public void migratesEverySource() throws Exception
    {
        CPMigrateTool.main(new String[] { "/username", "PEAdmin", "/pw", "peadmin1", "/peServer", "localhost",
                "/ceURI", ConnectionPointsTest.CE, "/outDir=" + m_outDir.getPath(), "/source", "stubs/cpmigrate/routers.txt",
                "/vwtaskman.xml", "stubs/cpmigrate/vwtaskman.xml", "/full" });
        List<String> lines = Files.readAllLines(new File(m_outDir, "P8PECP.properties").toPath());
        // Sorted so the comparison does not depend on the order in which the tool writes the
        // lines.
        lines.sort(null);
        // CP1 comes from the existing directory and the rest from the sources; for example,
        // SourceRouter5,32776,localhost,5 reads as name SourceRouter5, port 32776, host localhost,
        // region 5.
        assertEquals(Arrays.asList("CP1,32776,localhost,1", "HRRouter,32776,localhost,3", "SalesRouter,32776,localhost,2",
                "SourceRouter,32776,localhost,4", "SourceRouter5,32776,localhost,5", "TaskmanRouter,32776,localhost,6"), lines);
        // the region password comes from the line, else the region number
        assertEquals("secret5", region(5).password);
        // Region 5 takes secret5 from its line, while region 4 has no password on its line and
        // falls back to the text 4.
        assertEquals("4", region(4).password);
    }

    /**
     * The timeout fails the test instead of hanging if the tool keeps waiting for a newline on
     * standard input.
     */
    @Test(timeout = 60000)
    public void promptedAnswerWithoutNewlineIsRead() throws Exception
    {
        InputStream oldIn = System.in;
        // No /peServer argument is passed here, so the server name is read from this input, which
        // is the bytes of localhost with no line terminator.
        System.setIn(new ByteArrayInputStream("localhost".getBytes()));
        try {
            CPMigrateTool.main(new String[] { "/username", "PEAdmin", "/pw", "peadmin1", "/ceURI", ConnectionPointsTest.CE,
                    "/outDir=" + m_outDir.getPath(), "/source", "stubs/cpmigrate/routers.txt", "/vwtaskman.xml", "stubs/cpmigrate/vwtaskman.xml" });
        } finally {
            System.setIn(oldIn);
        }
        assertTrue(Files.readAllLines(new File(m_outDir, "P8PECP.properties").toPath()).contains("SourceRouter,32776,localhost,4"));
    }

    /**
     * Returns the region with number n from the current directory, or fails the test with an
     * AssertionError when there is none.
     */
    private static CEDirectory.RegionRec region(int n)
    {
        for (CEDirectory.RegionRec r : CEDirectory.get().regions)
            if (r.number == n)
                return r;
        throw new AssertionError("no region " + n);
    }

    @Test
    public void inDevelopmentLeavesTheContentEngineAlone() throws Exception
    {
        CPMigrateTool.main(new String[] { "/username", "PEAdmin", "/pw", "peadmin1", "/peServer", "localhost",
                "/ceURI", ConnectionPointsTest.CE, "/outDir=" + m_outDir.getPath(), "/source", "stubs/cpmigrate/routers.txt",
                "/vwtaskman.xml", "stubs/cpmigrate/vwtaskman.xml", "/inDevelopment", "/regKey", "HKLM\\System\\CurrentControlSet\\Services\\VWServices\\Parameters\\Routers" });
        // Five lines are written, yet the directory keeps its single connection point and no store
        // file is created.
        assertEquals(5, Files.readAllLines(new File(m_outDir, "P8PECP.properties").toPath()).size());
        assertEquals(1, CEDirectory.get().connectionPoints.size());
        assertTrue(!m_store.exists());
    }
}
