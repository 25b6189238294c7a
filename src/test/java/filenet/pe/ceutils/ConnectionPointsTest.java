/*
 * Exercises ConnectionPoints against the CEDirectory of a new temporary store for each test. It
 * covers the main program's create, password update and listing, lookups by name and by CORBA URL,
 * the duplicate-name rule, and the identity token that IdTypeFlags.extract reads back. Tests call
 * the static ConnectionPoints methods directly with URI, user and password. The token test also
 * builds tokens by hand with Crypto and PeApiKac to check the version byte and the checksum.
 */
package filenet.pe.ceutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.filenet.apiimpl.util.Crypto;

import filenet.pe.peorb.client.IdTypeFlagsHolder;
import filenet.vw.api.VWException;
import filenet.vw.server.VWCORBANameURL;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ce.CEDirectory;

/**
 * Connection points of the content-engine stand-in through ConnectionPoints, and the identity
 * token of a region read back by IdTypeFlags.
 */
public class ConnectionPointsTest
{
    /**
     * Package-private so CEAPIChecksTest and CPMigrateToolTest pass the same web service URI.
     */
    static final String CE = "http://localhost:9080/wsi/FNCEWS40MTOM";

    private File m_store;

    @BeforeClass
    public static void jaas()
    {
        System.setProperty("java.security.auth.login.config", "stubs/jaas.conf.WSI");
    }

    @Before
    public void freshStore() throws Exception
    {
        // Only a unique name is reserved: the file is deleted at once, so each test starts from an
        // absent store at a new path.
        m_store = File.createTempFile("ce-store", ".xml");
        m_store.delete();
        System.setProperty("filenet.ce.standin.store", m_store.getPath());
        CEDirectory.reset();
    }

    @After
    public void dropStore()
    {
        m_store.delete();
        CEDirectory.reset();
    }

    /**
     * Runs ConnectionPoints.main and returns what it printed to System.out; the stream is restored
     * in finally, and a thrown exception propagates with the output discarded.
     */
    static String runMain(String... args)
    {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            ConnectionPoints.main(args);
        } finally {
            System.setOut(old);
        }
        return buf.toString();
    }

    @Test
    public void mainCreatesUpdatesAndLists()
    {
        // Creating CPX adds a second connection point next to CP1; the listing shows it as name,
        // host:port(region).
        String out = runMain("/ceServer", CE, "/username", "PEAdmin", "/pw", "peadmin1",
                "/create", "/name", "CPX", "/peServer", "localhost", "/pePort", "32790", "/regNum", "7", "/regPw", "r7");
        assertTrue(out, out.contains("Found 2 connection points"));
        assertTrue(out, out.contains("CPX, localhost:32790(7)"));
        assertTrue(out, out.contains("Got :[CP1, CPX]"));
        // /updatePw names the region by host, port and number; the region added for CPX is the
        // second entry, index 1, and only its password changes, from r7 to r7b.
        out = runMain("/ceServer", CE, "/username", "PEAdmin", "/pw", "peadmin1",
                "/updatePw", "/peServer", "localhost", "/pePort", "32790", "/regNum", "7", "/regPw", "r7b");
        assertTrue(out, out.contains("Found 2 connection points"));
        assertEquals("r7b", CEDirectory.get().regions.get(1).password);
    }

    @Test
    public void regionWithoutPasswordStillListed()
    {
        // Without /regPw the create still succeeds, and the new point is listed like any other.
        String out = runMain("/ceServer", CE, "/username", "PEAdmin", "/pw", "peadmin1",
                "/create", "/name", "CPY", "/peServer", "localhost", "/pePort", "32792", "/regNum", "8");
        assertTrue(out, out.contains("Found 2 connection points"));
        assertTrue(out, out.contains("CPY, localhost:32792(8)"));
    }

    @Test
    public void lookupByNameIsExactAndCaseSensitive() throws Exception
    {
        // A name lookup returns an array of matches, or null instead of an empty array when
        // nothing matches.
        ConnectionPoint[] res = ConnectionPoints.GetAConnectionPointFromACPName("CP1", CE, "alice", "alice1");
        assertEquals(1, res.length);
        assertEquals("localhost", res[0].DNSName);
        assertEquals(32776, res[0].BrokerPort);
        assertEquals(1, res[0].IsolatedRegionNumber);
        // cp1 differs from CP1 only in case and finds nothing.
        assertNull(ConnectionPoints.GetAConnectionPointFromACPName("cp1", CE, "alice", "alice1"));
    }

    @Test
    public void lookupByCorbaURLNeedsHostPortAndRegion() throws Exception
    {
        // Adds CP2 on the same host and port as CP1 but in region 2.
        ConnectionPoints.AddOrUpdateConnectionPoint(new ConnectionPoint("CP2", "localhost", 32776, 2, CE), "r2", CE, "PEAdmin", "peadmin1", true, false, false);
        // Host, port and region of the URL must all match: region 2 on 32776 finds CP2, while the
        // same region on 32777 gives null.
        ConnectionPoint[] res = ConnectionPoints.GetAConnectionPointFromACorbaURL(new VWCORBANameURL("corba://localhost:32776/2"), CE, "PEAdmin", "peadmin1");
        assertEquals(1, res.length);
        assertEquals("CP2", res[0].Name);
        assertNull(ConnectionPoints.GetAConnectionPointFromACorbaURL(new VWCORBANameURL("corba://localhost:32777/2"), CE, "PEAdmin", "peadmin1"));
        try {
            // Unlike the two lookups above, GetConnectionPointFromCPURI throws a VWException when
            // no point matches.
            ConnectionPoints.GetConnectionPointFromCPURI(CE, "corba://localhost:32776/9", "PEAdmin", "peadmin1");
            fail("no connection point for region 9");
        } catch (VWException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("is not found"));
        }
    }

    @Test
    public void duplicateNameNeedsForce() throws Exception
    {
        ConnectionPoint cp = new ConnectionPoint("CP1", "localhost", 32791, 8, CE);
        try {
            // With the last flag false, a clash with the existing name CP1 throws Duplicate
            // Connection Point Name.
            ConnectionPoints.AddOrUpdateConnectionPoint(cp, "r8", CE, "PEAdmin", "peadmin1", true, false, false);
            fail("CP1 exists");
        } catch (VWException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Duplicate Connection Point Name"));
        }
        // With the last flag true, the same call replaces CP1, whose port and region become 32791
        // and 8.
        ConnectionPoints.AddOrUpdateConnectionPoint(cp, "r8", CE, "PEAdmin", "peadmin1", true, false, true);
        ConnectionPoint[] res = ConnectionPoints.GetAConnectionPointFromACPName("CP1", CE, "PEAdmin", "peadmin1");
        assertEquals(32791, res[0].BrokerPort);
        assertEquals(8, res[0].IsolatedRegionNumber);
    }

    @Test
    public void identityTokenNamesTheCaller() throws Exception
    {
        // Each returned connection point carries an identity token made for the caller; extract
        // fills the holder with name, key and token byte arrays.
        ConnectionPoint[] res = ConnectionPoints.GetConnectionPoints(CE, "bob", "bob1");
        IdTypeFlagsHolder h = new IdTypeFlagsHolder();
        IdTypeFlags.extract(res[0].IdentityToken, h);
        assertEquals("bob", new String(h.name, StandardCharsets.UTF_8));
        assertEquals(20, h.key.length);
        assertTrue(h.token.length > 0);
    }

    @Test
    public void tokenWithOtherVersionOrChecksumIsRefused() throws Exception
    {
        byte[] good = ConnectionPoints.GetConnectionPoints(CE, "bob", "bob1")[0].IdentityToken;
        byte[] other = good.clone();
        // The first byte of a token is its version, so setting it to 2 must be refused with a
        // version mismatch.
        other[0] = 2;
        try {
            IdTypeFlags.extract(other, new IdTypeFlagsHolder());
            fail("version 2");
        } catch (VWException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Version number mismatch"));
        }
        // Builds a token by hand: the plain text is the decimal CRC32 of body, a comma and then
        // body, encrypted with PeApiKac's descriptor and an AES key from PeApiKac's vector, behind
        // a version byte of 1.
        String body = "00ff,bob,tok";
        CRC32 crc = new CRC32();
        crc.update(body.getBytes(StandardCharsets.UTF_8));
        byte[] enc = Crypto.encryptBytes(PeApiKac.getDesc(), new SecretKeySpec(PeApiKac.getVector(), "AES"),
                ((crc.getValue() + 1) + "," + body).getBytes(StandardCharsets.UTF_8));
        // One extra leading byte holds the version in front of the encrypted text.
        byte[] bad = new byte[enc.length + 1];
        bad[0] = 1;
        System.arraycopy(enc, 0, bad, 1, enc.length);
        try {
            IdTypeFlags.extract(bad, new IdTypeFlagsHolder());
            fail("checksum");
        } catch (VWException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Checksum mismatch"));
        }
        // Encrypts the same body again, this time with the correct CRC, which extract must accept.
        enc = Crypto.encryptBytes(PeApiKac.getDesc(), new SecretKeySpec(PeApiKac.getVector(), "AES"),
                (crc.getValue() + "," + body).getBytes(StandardCharsets.UTF_8));
        System.arraycopy(enc, 0, bad, 1, enc.length);
        IdTypeFlagsHolder h = new IdTypeFlagsHolder();
        IdTypeFlags.extract(bad, h);
        // The body's fields are read in order: the first, 00ff, becomes the key bytes 0x00 and
        // 0xff, and the third, tok, becomes the token.
        assertArrayEquals(new byte[] { 0, (byte) 0xff }, h.key);
        assertEquals("tok", new String(h.token, StandardCharsets.UTF_8));
    }
}
