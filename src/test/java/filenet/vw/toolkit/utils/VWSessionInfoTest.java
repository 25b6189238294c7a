package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSession;
import filenet.vw.toolkit.utils.dialog.VWLogonDialog;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ce.CEDirectory;
import standin.pe.PEServer;

/**
 * A program's logon through VWSessionInfo against the process-engine stand-in started here: the
 * connection point comes from the command line (/routerNames), verifyLogon shows the logon dialog,
 * cancel gives no session (the programs then exit with status 1), a wrong password shows the error
 * and leaves the dialog open for another try, the right one logs on; a region logon of the console
 * gets a session of its own. The dialog needs a display (run under xvfb-run); headless, only the
 * held-session path that VWOpenItem uses runs.
 */
public class VWSessionInfoTest
{
    private static final String[] PROPERTIES = { "filenet.ce.standin.directory", "filenet.ce.standin.store",
        "java.security.auth.login.config", "filenet.pe.bootstrap.ceuri" };
    private static final String[] s_saved = new String[PROPERTIES.length];
    private static PEServer s_server;

    @BeforeClass
    public static void start() throws Exception
    {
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
    public void logonDialogCancelsThenRetriesAfterAWrongPassword() throws Exception
    {
        Assume.assumeFalse("the logon dialog needs a display", GraphicsEnvironment.isHeadless());
        final VWSessionInfo info = new VWSessionInfo(null, null, new VWCommandLineArgs(new String[] { "/routerNames=CP1" }));
        ExecutorService program = Executors.newSingleThreadExecutor();
        try
        {
            Future cancelled = program.submit(() -> info.verifyLogon(VWResource.s_pwAdministratorGroup));
            click(waitForLogonDialog(), VWResource.s_cancel);
            assertEquals(Boolean.FALSE, cancelled.get(20, TimeUnit.SECONDS));
            assertNull(info.getSession());

            Future loggedOn = program.submit(() -> info.verifyLogon(VWResource.s_pwAdministratorGroup));
            VWLogonDialog dialog = waitForLogonDialog();
            type(dialog, "PEAdmin", "wrong");
            click(dialog, VWResource.s_logon);
            JOptionPane error = waitForErrorMessage();
            assertTrue(String.valueOf(error.getMessage()).length() > 0);
            SwingUtilities.invokeAndWait(() -> error.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
            assertFalse(loggedOn.isDone());
            assertTrue(dialog.isShowing());

            type(dialog, "PEAdmin", "peadmin1");
            click(dialog, VWResource.s_logon);
            assertEquals(Boolean.TRUE, loggedOn.get(30, TimeUnit.SECONDS));
            VWSession session = info.getSession();
            assertTrue(session.isLoggedOn());
            assertEquals("PEAdmin", session.fetchCurrentUserInfo().getName());
            assertEquals("CP1", session.getConnectionPointName());

            // the console's region logon: a copy with the region's connection point logs on anew
            // (silently, with the credentials kept at the logon above), so that logging the
            // region off leaves the program's session on
            VWSessionInfo region = new VWSessionInfo(info);
            region.setProperty("routerNames", "CP1");
            Future regionLogon = program.submit(() -> region.verifyLogonWithoutSessionManagement(VWResource.s_pwConfigurationGroup));
            assertEquals(Boolean.TRUE, regionLogon.get(30, TimeUnit.SECONDS));
            assertNotSame(session, region.getSession());
            region.logoff();
            assertTrue(session.isLoggedOn());
        }
        finally
        {
            program.shutdownNow();
            info.logoff();
        }
    }

    /** VWOpenItem copies the session information of a program that is logged on: no dialog. */
    @Test
    public void heldSessionPassesWithoutTheDialog() throws Exception
    {
        VWSession s = new VWSession();
        s.logon("alice", "alice1", "CP1");
        VWSessionInfo copy = new VWSessionInfo(new VWSessionInfo(new JPanel(), null, s));
        try
        {
            assertTrue(copy.verifyLogon(null));
            assertSame(s, copy.getSession());
        }
        finally
        {
            copy.logoff();
        }
        assertNull(copy.getSession());
        assertFalse(s.isLoggedOn());
    }

    //==========================================================================
    // Driving the dialog as a user would
    //==========================================================================
    private static VWLogonDialog waitForLogonDialog() throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
                if (w instanceof VWLogonDialog && w.isShowing())
                    return (VWLogonDialog) w;
            Thread.sleep(100);
        }
        throw new AssertionError("no logon dialog shown");
    }

    private static JOptionPane waitForErrorMessage() throws Exception
    {
        for (int i = 0; i < 200; i++)
        {
            for (Window w : Window.getWindows())
            {
                JOptionPane pane = (w instanceof JDialog && w.isShowing()) ? find(w, JOptionPane.class, null) : null;
                if (pane != null)
                    return pane;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no error message shown");
    }

    private static void type(final VWLogonDialog dialog, final String user, final String password) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JTextField.class, null).setText(user);
            find(dialog, JPasswordField.class, null).setText(password);
        });
    }

    /** Later, not and-wait: the button's handler opens modal message boxes. */
    private static void click(final Container dialog, final String text)
    {
        SwingUtilities.invokeLater(() -> find(dialog, AbstractButton.class, text).doClick());
    }

    private static <T> T find(Component c, Class<T> type, String text)
    {
        if (type.isInstance(c) && !(type == JTextField.class && c instanceof JPasswordField)
            && (text == null || text.equals(((AbstractButton) c).getText())))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                T found = find(child, type, text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
