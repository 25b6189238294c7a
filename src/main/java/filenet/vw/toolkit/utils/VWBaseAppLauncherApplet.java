package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;

import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JApplet;

/**
 * Base class of the programs' applets. It makes the session information from the applet's
 * parameters, starts the help system (VWHelp.init), keeps the programs that VWOpenItem starts
 * from it, and closes the window of the page when the program ends.
 */
public class VWBaseAppLauncherApplet extends JApplet implements IVWAppLauncher
{
    //==========================================================================
    // Members
    //==========================================================================
    /** The session information of the program. */
    protected VWSessionInfo m_sessionInfo = null;

    /** The programs started from this applet. */
    private Vector m_applications = new Vector();

    //==========================================================================
    // Public methods
    //==========================================================================
    public VWBaseAppLauncherApplet()
    {
        // The applet lifecycle starts in init, not here, so nothing is set up in the constructor.
        super();
    }

    public void init()
    {
        // The session information is made from the applet's parameters. VWHelp.init reads its help
        // settings from the applet's parameters and page, not from this object.
        m_sessionInfo = new VWSessionInfo(this, this);
        VWHelp.init(this);
    }

    public void destroy()
    {
        // Child windows are disposed before the session is logged off. Registered programs that
        // are not windows are only forgotten.
        for (int i = 0; i < m_applications.size(); i++)
        {
            Object application = m_applications.elementAt(i);
            if (application instanceof Window)
                ((Window) application).dispose();
        }
        m_applications.removeAllElements();
        // Null when init never ran.
        if (m_sessionInfo != null)
            m_sessionInfo.logoff();
    }

    /**
     * Ends the program: the applet stops and the browser window that shows it is asked to close.
     */
    public void closeWindow()
    {
        try
        {
            // Follows the applet lifecycle: stop comes before destroy.
            stop();
            destroy();
            // Asks the browser to close the page's window through a javascript URL. Any failure is
            // only logged, so closeWindow never throws.
            getAppletContext().showDocument(new java.net.URL("javascript:window.close()"));
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    public boolean hasChildClass(String className)
    {
        return findChild(className) != null;
    }

    public boolean bringChildAppToFront(String className)
    {
        Object application = findChild(className);
        // Returns false for a non-window child or one that is no longer displayable.
        if (!(application instanceof Window) || !((Window) application).isDisplayable())
            return false;
        // An iconified frame is restored first; toFront alone would leave it minimized.
        if (application instanceof Frame)
            ((Frame) application).setState(Frame.NORMAL);
        ((Window) application).toFront();
        return true;
    }

    public void registerApplication(IVWLaunchableApp application)
    {
        // Duplicates are not checked.
        m_applications.addElement(application);
    }

    //==========================================================================
    // Protected methods
    //==========================================================================
    /**
     * Gives up the start of the program (failed logon, missing rights).
     */
    protected void abort()
    {
        closeWindow();
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    private Object findChild(String className)
    {
        // Walks backwards so that removeElementAt does not skip the next entry. When several
        // children share a class, the last one registered is found.
        for (int i = m_applications.size() - 1; i >= 0; i--)
        {
            Object application = m_applications.elementAt(i);
            if (application instanceof Window && !((Window) application).isDisplayable())
            {
                m_applications.removeElementAt(i);
                continue;
            }
            // Matches the exact class name, so a subclass does not match.
            if (application.getClass().getName().equals(className))
                return application;
        }
        return null;
    }
}
