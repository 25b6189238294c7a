/*
 * Runs the CEAPITest and CEAPIOnlyTest main programs with all console output captured, and checks
 * the lines they print for a good login, the connection point listing and a refused password.
 */
package filenet.pe.ceutils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.ce.CEDirectory;

/**
 * The content API checks CEAPITest and CEAPIOnlyTest log on to the content-engine stand-in on this
 * machine and list its connection points.
 */
public class CEAPIChecksTest
{
    @BeforeClass
    public static void jaas()
    {
        System.setProperty("java.security.auth.login.config", "stubs/jaas.conf.WSI");
        System.setProperty("filenet.ce.standin.store", "target/no-such-ce-store.xml");
        CEDirectory.reset();
    }

    /**
     * Sends both System.out and System.err into one buffer while r runs and restores both in
     * finally, so a throwing run still gives the console back; the captured text is returned with
     * some lines blanked.
     */
    private static String capture(Runnable r)
    {
        PrintStream oldOut = System.out, oldErr = System.err;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream p = new PrintStream(buf, true);
        System.setOut(p);
        System.setErr(p);
        try {
            r.run();
        } finally {
            System.setOut(oldOut);
            System.setErr(oldErr);
        }
        // an earlier test's ORB, shut down on another thread, may report there meanwhile
        return buf.toString().replaceAll("(?m)^Exception in thread \"Thread-\\d+\".*GMBAL.*$", "");
    }

    @Test
    public void ceapiTestListsAndFetchesTokens()
    {
        String out = capture(() -> CEAPITest.main(new String[] { "/ceURI", ConnectionPointsTest.CE, "/name", "PEAdmin", "/pw", "peadmin1", "/n", "2", "/verbose", "/pe" }));
        assertTrue(out, out.contains("principal=DirectoryPrincipal[PEAdmin]"));
        assertTrue(out, out.contains("Connection Point = CP1, Isolated Region=localhost:32776, 1"));
        assertTrue(out, out.contains("Average="));
        // With the GMBAL lines removed, no remaining line may mention Exception.
        assertFalse(out, out.contains("Exception"));
    }

    @Test
    public void ceapiOnlyTestRefusesABadPassword()
    {
        String out = capture(() -> CEAPIOnlyTest.main(new String[] { ConnectionPointsTest.CE, "PEAdmin", "peadmin1" }));
        assertTrue(out, out.contains("Found 1 connection points"));
        assertTrue(out, out.contains("Getting IdentityToken for the connection point..."));
        assertFalse(out, out.contains("Exception"));
        // With a wrong password, the error code is printed and no listing follows, so no Found
        // line may appear.
        out = capture(() -> CEAPIOnlyTest.main(new String[] { ConnectionPointsTest.CE, "PEAdmin", "wrong" }));
        assertTrue(out, out.contains("E_NOT_AUTHENTICATED"));
        assertFalse(out, out.contains("Found"));
    }
}
