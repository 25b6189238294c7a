package standin.pe;

import filenet.vw.api.VWSession;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.ce.CEDirectory;

/**
 * Test helper: the process-engine stand-in on a free port, with the directory stand-in reading a
 * copy of stubs/ce-directory.xml whose region points at that port and an empty store, and the
 * logon configuration and bootstrap URI set; stop() ends the server and puts those settings back.
 */
public class PEStandin
{
    /**
     * Every property named here is saved by the constructor and put back by stop(), which clears
     * those that had no value before.
     */
    private static final String[] PROPERTIES = { "java.awt.headless", "filenet.ce.standin.directory",
        "filenet.ce.standin.store", "java.security.auth.login.config", "filenet.pe.bootstrap.ceuri" };
    private final String[] m_saved = new String[PROPERTIES.length];
    private PEServer m_server;

    public PEStandin() throws Exception
    {
        // The old values are read before any setProperty below, so stop() restores the state from
        // before this instance.
        for (int i = 0; i < PROPERTIES.length; i++)
            m_saved[i] = System.getProperty(PROPERTIES[i]);
        int port = PEServer.freePort();
        m_server = PEServer.start(port, 0, 1);
        // The text must match the broker port in stubs/ce-directory.xml exactly; otherwise the
        // copy keeps the file's port and does not point at this server.
        String dir = new String(Files.readAllBytes(new File("stubs/ce-directory.xml").toPath()), StandardCharsets.UTF_8)
            .replace("brokerPort=\"32776\"", "brokerPort=\"" + port + "\"");
        File f = File.createTempFile("ce-directory", ".xml");
        f.deleteOnExit();
        Files.write(f.toPath(), dir.getBytes(StandardCharsets.UTF_8));
        File store = File.createTempFile("ce-store", ".xml");
        // createTempFile makes an empty file; deleting it keeps only a unique path, so the store
        // starts with no file there.
        store.delete();
        store.deleteOnExit();
        System.setProperty("filenet.ce.standin.directory", f.getPath());
        System.setProperty("filenet.ce.standin.store", store.getPath());
        System.setProperty("java.security.auth.login.config", "stubs/jaas.conf.WSI");
        System.setProperty("filenet.pe.bootstrap.ceuri", "http://localhost/wsi/FNCEWS40MTOM/");
        CEDirectory.reset();
    }

    public int getPort()
    {
        return m_server.getPort();
    }

    /** A new engine, empty, on the same port. */
    public void restart() throws Exception
    {
        // The same port is reused because the directory copy written in the constructor names it.
        m_server.stop();
        m_server = PEServer.start(m_server.getPort(), 0, 1);
    }

    /** A new session of that user at connection point CP1. */
    public VWSession logon(String user, String password) throws Exception
    {
        VWSession s = new VWSession();
        s.logon(user, password, "CP1");
        return s;
    }

    public void stop()
    {
        m_server.stop();
        for (int i = 0; i < PROPERTIES.length; i++)
        {
            if (m_saved[i] == null)
                System.clearProperty(PROPERTIES[i]);
            else
                System.setProperty(PROPERTIES[i], m_saved[i]);
        }
        CEDirectory.reset();
    }
}
