package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWSession;
import filenet.vw.toolkit.utils.dialog.VWLogonDialog;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pe.PEStandin;

/**
 * A program's logon through VWSessionInfo against the process-engine stand-in started here: the
 * connection point comes from the command line (/routerNames), verifyLogon shows the logon dialog,
 * cancel gives no session (the programs then exit with status 1), a user outside the program's group
 * is refused, a wrong password shows the error
 * and leaves the dialog open for another try, the right one logs on; a region logon of the console
 * gets a session of its own. The dialog needs a display (run under xvfb-run).
 */
public class VWSessionInfoTest
{
    private static PEStandin s_standin;

    @BeforeClass
    public static void start() throws Exception
    {
        // There is no display assumption here; the test that needs a display checks for one
        // itself.
        s_standin = new PEStandin();
    }

    @AfterClass
    public static void stop()
    {
        s_standin.stop();
    }

    @Test
    public void logonDialogCancelsThenRetriesAfterAWrongPassword() throws Exception
    {
        // A headless run skips this test rather than failing it.
        Assume.assumeFalse("the logon dialog needs a display", GraphicsEnvironment.isHeadless());
        final VWSessionInfo info = new VWSessionInfo(null, null, new VWCommandLineArgs(new String[] { "/routerNames=CP1" }));
        // verifyLogon blocks until its dialog closes, so it runs on this thread while the test
        // thread drives the dialog. A single thread also means each logon starts only after the
        // previous one has returned.
        ExecutorService program = Executors.newSingleThreadExecutor();
        try
        {
            // The Future holds verifyLogon's Boolean result.
            Future cancelled = program.submit(() -> info.verifyLogon(VWResource.s_pwAdministratorGroup));
            click(waitForLogonDialog(), VWResource.s_cancel);
            // The timeout makes a dialog that never closes fail the test instead of hanging it.
            assertEquals(Boolean.FALSE, cancelled.get(20, TimeUnit.SECONDS));
            assertNull(info.getSession());

            // a user outside the program's group (alice, not in PWConfiguration) is refused at the dialog
            Future refused = program.submit(() -> info.verifyLogon(VWResource.s_pwConfigurationGroup));
            VWLogonDialog groupDialog = waitForLogonDialog();
            // The refusal message names the group the program requires.
            assertTrue(refusedLogon(groupDialog, "alice", "alice1").contains(VWResource.s_pwConfigurationGroup));
            click(groupDialog, VWResource.s_cancel);
            assertEquals(Boolean.FALSE, refused.get(20, TimeUnit.SECONDS));
            assertNull(info.getSession());

            Future loggedOn = program.submit(() -> info.verifyLogon(VWResource.s_pwAdministratorGroup));
            VWLogonDialog dialog = waitForLogonDialog();
            // A wrong password shows a non-empty error, and verifyLogon has not returned yet.
            assertTrue(refusedLogon(dialog, "PEAdmin", "wrong").length() > 0);
            assertFalse(loggedOn.isDone());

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
            // Set on the copy only, so the program's own settings keep their connection point.
            region.setProperty("routerNames", "CP1");
            Future regionLogon = program.submit(() -> region.verifyLogonWithoutSessionManagement(VWResource.s_pwConfigurationGroup));
            assertEquals(Boolean.TRUE, regionLogon.get(30, TimeUnit.SECONDS));
            // The region gets a new session, not the one it was copied from.
            assertNotSame(session, region.getSession());
            region.logoff();
            assertTrue(session.isLoggedOn());
        }
        finally
        {
            // shutdownNow interrupts a verifyLogon still waiting after a failed assertion, before
            // the program's session is logged off.
            program.shutdownNow();
            info.logoff();
        }
    }

    //==========================================================================
    // Driving the dialog as a user would
    //==========================================================================
    private static VWLogonDialog waitForLogonDialog() throws Exception
    {
        // Waits at most 200 × 100 ms = 20 s. isShowing passes over dialogs that are hidden but not
        // disposed.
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
                // Any showing JDialog counts if an option pane is found inside it.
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
        // invokeAndWait sets the text on the event thread and finishes before a following click is
        // queued, so the click sees the typed values.
        SwingUtilities.invokeAndWait(() -> {
            find(dialog, JTextField.class, null).setText(user);
            find(dialog, JPasswordField.class, null).setText(password);
        });
    }

    /** Logs on with the given user and password, answers the error shown and returns its text; the dialog stays open. */
    private static String refusedLogon(VWLogonDialog dialog, String user, String password) throws Exception
    {
        type(dialog, user, password);
        click(dialog, VWResource.s_logon);
        JOptionPane error = waitForErrorMessage();
        // Setting the value closes the option pane as pressing OK would, which lets the logon
        // dialog take input again.
        SwingUtilities.invokeAndWait(() -> error.setValue(Integer.valueOf(JOptionPane.OK_OPTION)));
        assertTrue(dialog.isShowing());
        return String.valueOf(error.getMessage());
    }

    /** Later, not and-wait: the button's handler opens modal message boxes. */
    private static void click(final Container dialog, final String text)
    {
        // If no button has this text, find returns null and the NullPointerException happens on
        // the event thread. The test then fails by timeout, not here.
        SwingUtilities.invokeLater(() -> find(dialog, AbstractButton.class, text).doClick());
    }

    private static <T> T find(Component c, Class<T> type, String text)
    {
        // JPasswordField extends JTextField, so it is excluded when a text field is asked for. A
        // text is compared only by casting to AbstractButton, so it is valid only for button
        // lookups.
        if (type.isInstance(c) && !(type == JTextField.class && c instanceof JPasswordField)
            && (text == null || text.equals(((AbstractButton) c).getText())))
            return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
            {
                // The search is depth first and returns the first match in component order.
                T found = find(child, type, text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
