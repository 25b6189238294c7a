package filenet.vw.idm.toolkit;

import filenet.vw.base.logging.Logger;

import java.awt.Desktop;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Helpers of the document-integration code: URL encoding and opening a document's page.
 */
public class IDMUtilities
{
    private static final Logger logger = Logger.getLogger("filenet.vw.idm");
    private static final String m_className = "IDMUtilities";

    /** Encodes the value for a URL query (UTF-8). */
    public static String URLEncoder(String value)
    {
        // null gives "" rather than "null". Spaces become '+': "a b&c" gives "a+b%26c".
        return (value == null) ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    /**
     * True when pages can be opened from here in a browser window (the program runs on a
     * desktop that has a browser).
     */
    public static boolean JavascriptEnabled()
    {
        // Both checks are needed, because Desktop.getDesktop throws when the desktop is not
        // supported.
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
    }

    /**
     * Opens the page in the desktop's browser. The title, scroll bars and size are those of the
     * window asked for; the browser decides its window.
     */
    public static void openWindow(String url, String title, String scrollbars, int nWidth, int nHeight)
    {
        try
        {
            // Failures are only logged: a URL that is not a valid URI, no browser, or an I/O
            // error. The caller is never told that the page did not open.
            if (JavascriptEnabled())
                Desktop.getDesktop().browse(new URI(url));
            else
                logger.warning(m_className, "openWindow", "No browser to open " + url);
        }
        catch (Exception ex)
        {
            logger.warning(m_className, "openWindow", url + ": " + ex.getLocalizedMessage());
        }
    }
}
