package filenet.vw.toolkit.utils;

import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Frame;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

/**
 * The help system of the toolkit's programs. init is called once a program has started (or with the
 * program's session settings before its logon, so that the logon dialog has help); it takes
 * the help root from the program's "helpPath" setting (a URL or a folder), or else from the
 * folder of the applet's page or the "baseURL" setting of an application, under "help/". displayPage opens a page in the
 * desktop's browser, or in the toolkit's own help window where there is no browser.
 */
public class VWHelp
{
    //==========================================================================
    // Members
    //==========================================================================
    private static final Logger logger = Logger.getLogger("filenet.vw.toolkit.utils");
    private static final String m_className = "VWHelp";
    private static final String HELP_FOLDER = "help/";

    /** Root of the help pages, ending with '/'; null until init finds one. */
    private static String m_helpRoot = null;
    /** The program's window, owner of the help window. */
    private static Frame m_ownerFrame = null;
    /** The help window, made on first use. */
    private static JFrame m_helpFrame = null;
    private static JEditorPane m_helpPane = null;

    //==========================================================================
    // Public methods
    //==========================================================================
    /**
     * Initialises the help system for the program (a VWBaseLaunchableApplication or an applet).
     */
    public static void init(Object program)
    {
        String base = null;
        String helpPath = null;
        if (program instanceof Applet)
        {
            // The folder of the applet's page is used when there is no help path.
            base = getBaseURL((Applet) program);
            helpPath = ((Applet) program).getParameter(IVWParameterConstants.HELP_PATH);
            // Null when the applet is not inside a frame. The help window is then placed at the
            // screen centre.
            m_ownerFrame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, (Applet) program);
        }
        else if (program instanceof VWBaseLaunchableApplication || program instanceof VWSessionInfo)
        {
            // A VWSessionInfo is passed before logon, so that the logon dialog has help.
            VWSessionInfo sessionInfo = program instanceof VWSessionInfo ? (VWSessionInfo) program
                : ((VWBaseLaunchableApplication) program).getSessionInfo();
            if (sessionInfo != null)
            {
                helpPath = sessionInfo.getProperty(IVWParameterConstants.HELP_PATH);
                base = sessionInfo.getProperty(IVWParameterConstants.BASE_URL);
            }
            if (program instanceof Frame)
                m_ownerFrame = (Frame) program;
        }
        else if (program instanceof Frame)
        {
            m_ownerFrame = (Frame) program;
        }
        // The help path wins over the base. With neither, m_helpRoot keeps the value from an
        // earlier init.
        if (helpPath != null && helpPath.length() > 0)
            m_helpRoot = toURLString(helpPath);
        else if (base != null && base.length() > 0)
            m_helpRoot = (base.endsWith("/") ? base : base + "/") + HELP_FOLDER;
        logger.fine(m_className, "init", "help root: " + m_helpRoot);
    }

    /**
     * Returns the folder of the page that holds the applet (ending with '/'), or null.
     */
    public static String getBaseURL(Applet applet)
    {
        if (applet == null)
            return null;
        try
        {
            URL documentBase = applet.getDocumentBase();
            if (documentBase == null)
                return null;
            String s = documentBase.toString();
            int nQuery = s.indexOf('?');
            if (nQuery >= 0)
                s = s.substring(0, nQuery);
            return s.substring(0, s.lastIndexOf('/') + 1);
        }
        catch (Exception ex)
        {
            // not started from a page
            return null;
        }
    }

    /**
     * Shows the help page (a path below the help root, such as "config/vwconfigrootnode.htm").
     */
    public static void displayPage(String page)
    {
        try
        {
            if (page == null)
                return;
            // Backslashed paths become URL paths.
            page = page.replace('\\', '/');
            if (m_helpRoot == null)
            {
                showInHelpWindow(null, page);
                return;
            }
            // Resolves relative to the root. The root must end with '/', or its last segment would
            // be replaced.
            URL url = new URL(new URL(m_helpRoot), page);
            // The desktop browser is preferred; otherwise the page opens in the help window.
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
            {
                Desktop.getDesktop().browse(url.toURI());
                return;
            }
            showInHelpWindow(url, page);
        }
        catch (Exception ex)
        {
            logger.warning(m_className, "displayPage", page + ": " + ex.getLocalizedMessage());
            // Any failure (a bad URL or a failed browse) shows a message in the help window
            // instead.
            showInHelpWindow(null, page);
        }
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    /** A help path is a URL or a folder of this machine; the result ends with '/'. */
    private static String toURLString(String helpPath)
    {
        String s = helpPath;
        // A plain folder becomes a file URL. A relative folder is taken from the working
        // directory.
        if (s.indexOf("://") < 0 && !s.startsWith("file:"))
            s = new java.io.File(s).getAbsoluteFile().toURI().toString();
        return s.endsWith("/") ? s : s + "/";
    }

    private static void showInHelpWindow(URL url, String page)
    {
        // The window is made once and reused. The owner frame only sets where it first appears.
        if (m_helpFrame == null)
        {
            m_helpFrame = new JFrame(VWResource.s_helpWindowTitle);
            m_helpPane = new JEditorPane();
            m_helpPane.setEditable(false);
            // Links are followed inside the help window itself.
            m_helpPane.addHyperlinkListener(e -> {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
                    showInHelpWindow(e.getURL(), e.getURL().toString());
            });
            m_helpFrame.getContentPane().add(new JScrollPane(m_helpPane), BorderLayout.CENTER);
            m_helpFrame.setSize(640, 480);
            m_helpFrame.setLocationRelativeTo(m_ownerFrame);
        }
        try
        {
            // A null URL takes the message path below.
            if (url == null)
                throw new java.io.FileNotFoundException(page);
            m_helpPane.setPage(url);
        }
        catch (Exception ex)
        {
            // The content type is set before setText, so the text is shown as HTML.
            m_helpPane.setContentType("text/html");
            // Without a help root, the message says that no help location is set.
            String reason = (m_helpRoot == null) ? VWResource.s_noHelpLocation : ex.getLocalizedMessage();
            m_helpPane.setText("<html><body><p>" + VWStringUtils.toXMLString(VWResource.s_helpPageNotShown.toString(page, reason), false)
                               + "</p></body></html>");
        }
        m_helpFrame.setVisible(true);
        m_helpFrame.toFront();
    }
}
