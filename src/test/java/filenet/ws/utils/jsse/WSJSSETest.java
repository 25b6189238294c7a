/*
 * Checks how the web services SSL code treats a server certificate that its trust store does not
 * vouch for. Before each test all system properties are saved; afterwards they are restored, and
 * each test first points the trust store, temp folder and home folder into a JUnit temporary
 * folder. A helper makes a self-signed key pair with the JDK's keytool and serves one TLS
 * handshake on loopback. Two tests expect the socket factory or the server validation to refuse it
 * when auto-trust is unset. The third checks that auto-trust does not place the trust store in the
 * shared temp folder.
 */
package filenet.ws.utils.jsse;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import filenet.ws.utils.WSValidateServerCertificate;

/**
 * Job "SSL for web services": the socket factory's trust store and whether it, or the validation
 * of the https servers, trusts a server certificate that none of its certificates vouches for.
 */
public class WSJSSETest
{
    /**
     * JUnit creates the folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder m_tmp = new TemporaryFolder();

    private Properties m_savedProperties;

    @Before
    public void saveProperties()
    {
        // A clone is kept because setProperty and clearProperty change the live Properties object;
        // restoring the clone undoes both.
        m_savedProperties = (Properties) System.getProperties().clone();
    }

    @After
    public void restoreProperties()
    {
        System.setProperties(m_savedProperties);
    }

    /**
     * Points the trust store (a copy of the JDK's), the temp folder and the home folder into the
     * test's folder.
     */
    private static void useTestFolders(TemporaryFolder tmp) throws Exception
    {
        // The JDK's cacerts is copied so nothing the code under test does can change the JDK's own
        // file.
        File trustStore = new File(tmp.getRoot(), "truststore");
        Files.copy(Paths.get(System.getProperty("java.home"), "lib", "security", "cacerts"), trustStore.toPath(),
            StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        // The temp folder is moved too, so the auto-trust test can plant a file in a folder only
        // this test uses.
        System.setProperty("java.io.tmpdir", tmp.newFolder("shared").getPath());
        System.setProperty("user.home", tmp.newFolder("home").getPath());
    }

    /** A loopback TLS server with a new self-signed certificate; it answers one handshake. */
    private static SSLServerSocket selfSignedServer(File dir) throws Exception
    {
        File keyStoreFile = new File(dir, "server.p12");
        // Runs keytool from the running JDK to make a PKCS12 key pair whose CN is localhost,
        // matching the host the clients connect to, valid for 2 days.
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
            "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-alias", "server", "-dname", "CN=localhost",
            "-validity", "2", "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(),
            "-storepass", "changeit", "-keypass", "changeit").redirectErrorStream(true).start();
        // Reading all output lets keytool finish instead of blocking on a full pipe before
        // waitFor.
        p.getInputStream().readAllBytes();
        assertEquals("keytool", 0, p.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile))
        {
            keyStore.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, "changeit".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // With no trust managers or random source given, the context uses the default ones.
        context.init(kmf.getKeyManagers(), null, null);
        // Bound only to loopback, on a free port, with a backlog of 1.
        final SSLServerSocket server = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 1,
            InetAddress.getLoopbackAddress());
        Thread t = new Thread()
        {
            public void run()
            {
                // Takes one connection; the handshake fails when the client refuses the
                // certificate, and that failure is dropped.
                try (SSLSocket s = (SSLSocket) server.accept())
                {
                    s.startHandshake();
                }
                catch (Exception e)
                {
                    // the client refused the certificate
                }
            }
        };
        // Daemon, so a thread still blocked in accept does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
        return server;
    }

    @Test
    public void selfSignedServerIsRejectedWhenAutoTrustIsNotSet() throws Exception
    {
        useTestFolders(m_tmp);
        System.clearProperty("filenet.ws.ssl.autotrust");
        // Resources close in reverse order: the client socket first, then the server socket.
        try (SSLServerSocket server = selfSignedServer(m_tmp.getRoot());
             SSLSocket s = (SSLSocket) new FnJSSESocketFactory(null).getSSLSocketFactory().createSocket("localhost",
                 server.getLocalPort()))
        {
            // Only SSLHandshakeException passes; any other exception fails the test.
            s.startHandshake();
            fail("the self-signed certificate was trusted");
        }
        catch (SSLHandshakeException expected)
        {
        }
    }

    @Test
    public void autoAcceptDoesNotTakeTheTrustStoreFromTheSharedTempFolder() throws Exception
    {
        useTestFolders(m_tmp);
        File shared = new File(System.getProperty("java.io.tmpdir"));
        // createNewFile returns true only if the file was not there, so the planted cacerts is
        // new.
        assertTrue(new File(shared, "cacerts").createNewFile());
        System.setProperty("filenet.ws.ssl.autotrust", "true");
        FnJSSESocketFactory context = new FnJSSESocketFactory(null);
        WSJSSE.setupJSSEProperties(context);
        // The message shows the chosen path if the trust store ended up in the shared folder.
        assertFalse(context.getTruststore(), new File(context.getTruststore()).getParentFile().equals(shared));
        // The system trust store property set during setup is checked the same way.
        assertFalse(System.getProperty("javax.net.ssl.trustStore"),
            new File(System.getProperty("javax.net.ssl.trustStore")).getParentFile().equals(shared));
    }

    @Test
    public void selfSignedServerIsNotValidatedWhenAutoTrustIsNotSet() throws Exception
    {
        useTestFolders(m_tmp);
        System.clearProperty("filenet.ws.ssl.autotrust");
        try (SSLServerSocket server = selfSignedServer(m_tmp.getRoot()))
        {
            WSValidateServerCertificate validator = new WSValidateServerCertificate();
            // One result per URL, in the order given; res[0] belongs to the only server.
            boolean[] res = validator.validateServers(new String[] {"https://localhost:" + server.getLocalPort() + "/"});
            assertFalse("the self-signed certificate was trusted", res[0]);
            // The exception array lines up with the URLs, so index 0 holds the reason the first
            // server failed.
            assertTrue(String.valueOf(validator.getValidateServerExceptions()[0]),
                validator.getValidateServerExceptions()[0] instanceof SSLHandshakeException);
        }
    }
}
