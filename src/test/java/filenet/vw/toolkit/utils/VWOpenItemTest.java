package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import filenet.vw.api.VWSession;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ce.CEDirectory;
import standin.pe.PEServer;

/**
 * A program opens another by class name (VWOpenItem.openProcessAdministrator, as the designer's
 * menu does), against the process-engine stand-in started here: the administrator is created,
 * initialised with the session of the program that opened it, and lays itself out in its own
 * window, leaving that program's window alone. Needs a display (run under xvfb-run).
 */
public class VWOpenItemTest
{
    private static final String[] PROPERTIES = { "filenet.ce.standin.directory", "filenet.ce.standin.store",
        "java.security.auth.login.config", "filenet.pe.bootstrap.ceuri" };
    private static final String[] s_saved = new String[PROPERTIES.length];
    private static PEServer s_server;

    @BeforeClass
    public static void start() throws Exception
    {
        Assume.assumeFalse("the opened program is a window", GraphicsEnvironment.isHeadless());
        for (int i = 0; i < PROPERTIES.length; i++)
            s_saved[i] = System.getProperty(PROPERTIES[i]);
        int port = PEServer.freePort();
        s_server = PEServer.start(port, 0, 1);
        String dir = new String(Files.readAllBytes(new File("stubs/ce-directory.xml").toPath()), StandardCharsets.UTF_8)
            .replace("brokerPort=\"32776\"", "brokerPort=\"" + port + "\"");
        File f = File.createTempFile("ce-directory", ".xml");
        f.deleteOnExit();
        Files.write(f.toPath(), dir.getBytes(StandardCharsets.UTF_8));
        File store = File.createTempFile("ce-store", ".xml");
        store.delete();
        store.deleteOnExit();
        System.setProperty("filenet.ce.standin.directory", f.getPath());
        System.setProperty("filenet.ce.standin.store", store.getPath());
        System.setProperty("java.security.auth.login.config", "stubs/jaas.conf.WSI");
        System.setProperty("filenet.pe.bootstrap.ceuri", "http://localhost/wsi/FNCEWS40MTOM/");
        CEDirectory.reset();
    }

    @AfterClass
    public static void stop()
    {
        if (s_server == null)
            return;
        s_server.stop();
        for (int i = 0; i < PROPERTIES.length; i++)
        {
            if (s_saved[i] == null)
                System.clearProperty(PROPERTIES[i]);
            else
                System.setProperty(PROPERTIES[i], s_saved[i]);
        }
        CEDirectory.reset();
    }

    @Test
    public void opensTheAdministratorInItsOwnWindow() throws Exception
    {
        VWSession session = new VWSession();
        session.logon("PEAdmin", "peadmin1", "CP1");
        JFrame opener = new JFrame();
        VWBaseLaunchableApplication admin = null;
        try
        {
            opener.setSize(300, 200);
            new VWOpenItem(session, opener, null).openProcessAdministrator();
            for (int i = 0; i < 150 && (admin == null || admin.getJMenuBar() == null); i++)
            {
                Thread.sleep(100);
                for (Window w : Window.getWindows())
                    if (w.getClass().getName().equals("filenet.vw.apps.admin.VWAdminApplication") && w.isDisplayable())
                        admin = (VWBaseLaunchableApplication) w;
            }
            assertNotNull("no administrator window", admin);
            assertNotNull("the administrator lays out its menus", admin.getJMenuBar());
            assertSame(admin, admin.getSessionInfo().getParentContainer());
            assertSame(session, admin.getSessionInfo().getSession());
            assertNull(opener.getJMenuBar());
            assertEquals(0, opener.getContentPane().getComponentCount());
        }
        finally
        {
            if (admin != null)
                admin.dispose();
            opener.dispose();
            session.logoff();
        }
    }
}
