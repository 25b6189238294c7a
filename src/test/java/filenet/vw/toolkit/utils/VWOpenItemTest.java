package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import filenet.vw.api.VWSession;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JFrame;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.pe.PEStandin;

/**
 * A program opens another by class name (VWOpenItem.openProcessAdministrator, as the designer's
 * menu does), against the process-engine stand-in started here: the administrator is created,
 * initialised with the session of the program that opened it, and lays itself out in its own
 * window, leaving that program's window alone. Needs a display (run under xvfb-run).
 */
public class VWOpenItemTest
{
    private static PEStandin s_standin;

    @BeforeClass
    public static void start() throws Exception
    {
        // A headless machine skips the class rather than failing it, and then s_standin stays
        // null.
        Assume.assumeFalse("the opened program is a window", GraphicsEnvironment.isHeadless());
        s_standin = new PEStandin();
    }

    @AfterClass
    public static void stop()
    {
        // This is null when the assumption above skipped start.
        if (s_standin != null)
            s_standin.stop();
    }

    @Test
    public void opensTheAdministratorInItsOwnWindow() throws Exception
    {
        VWSession session = s_standin.logon("PEAdmin", "peadmin1");
        JFrame opener = new JFrame();
        VWBaseLaunchableApplication admin = null;
        try
        {
            opener.setSize(300, 200);
            new VWOpenItem(session, opener, null).openProcessAdministrator();
            // Polls for at most 150 × 100 ms = 15 s. The window can appear after
            // openProcessAdministrator returns, and it counts only once its menu bar is laid out.
            for (int i = 0; i < 150 && (admin == null || admin.getJMenuBar() == null); i++)
            {
                Thread.sleep(100);
                // Windows are matched by class name, and only while still displayable, so a
                // disposed window from earlier is passed over.
                for (Window w : Window.getWindows())
                    if (w.getClass().getName().equals("filenet.vw.apps.admin.VWAdminApplication") && w.isDisplayable())
                        admin = (VWBaseLaunchableApplication) w;
            }
            assertNotNull("no administrator window", admin);
            assertNotNull("the administrator lays out its menus", admin.getJMenuBar());
            // The administrator's own window is the parent container of its session info, not the
            // opener.
            assertSame(admin, admin.getSessionInfo().getParentContainer());
            assertSame(session, admin.getSessionInfo().getSession());
            // The opener keeps no menu and no content: the program laid itself out elsewhere.
            assertNull(opener.getJMenuBar());
            assertEquals(0, opener.getContentPane().getComponentCount());
        }
        finally
        {
            // The finally block disposes both windows and logs off even when an assertion fails.
            if (admin != null)
                admin.dispose();
            opener.dispose();
            session.logoff();
        }
    }
}
