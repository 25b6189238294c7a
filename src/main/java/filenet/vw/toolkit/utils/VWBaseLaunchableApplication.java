package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Main window of a toolkit program that runs on its own (and of programs that VWOpenItem starts
 * inside another one). It keeps the session information, remembers its position and size between
 * runs, and on closing destroys the program: a program started on its own exits, one started by
 * another program only closes.
 */
public class VWBaseLaunchableApplication extends JFrame implements IVWLaunchableApp
{
    //==========================================================================
    // Members
    //==========================================================================
    /** The session information of the program. */
    protected VWSessionInfo m_sessionInfo = null;

    private String m_locationKey = null;
    private String m_sizeKey = null;
    private String m_baseTitle = null;
    private boolean m_bStandalone = true;

    //==========================================================================
    // Public methods
    //==========================================================================
    public VWBaseLaunchableApplication()
    {
        super();
        // Closing is left to windowClosing, so that destroy can refuse it by returning false.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // The window is disposed only when destroy agrees. Only a program started on its
                // own ends the JVM, so a host program keeps running when its child closes.
                if (destroy())
                {
                    dispose();
                    if (isStandalone())
                        System.exit(0);
                }
            }
        });
    }

    /**
     * Starts the program: the main window becomes the parent of the session's dialogs. A program
     * started by another one (VWOpenItem) gets a copy of that one's session information, so that
     * it lays itself out in its own window.
     */
    public void init(VWSessionInfo sessionInfo)
    {
        // With no parent container, no other program started this one.
        m_bStandalone = (sessionInfo.getParentContainer() == null);
        // A child works on a copy, so that setParentContainer below does not change the host's
        // session information.
        m_sessionInfo = m_bStandalone ? sessionInfo : new VWSessionInfo(sessionInfo);
        m_sessionInfo.setParentContainer(this);
    }

    public VWSessionInfo getSessionInfo()
    {
        return m_sessionInfo;
    }

    /**
     * Sets the title to the product name, followed by the user and connection point of the
     * session when there is one.
     */
    public void setFormattedWindowTitle(String title)
    {
        m_baseTitle = title;
        String s = title;
        try
        {
            // If reading the connection point throws, the title stays without it. For example,
            // "Console" and "CP1" give "Console - CP1".
            if (m_sessionInfo != null && m_sessionInfo.getSession() != null)
                s = title + " - " + m_sessionInfo.getSession().getConnectionPointName();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        setTitle(s);
    }

    //==========================================================================
    // Protected methods
    //==========================================================================
    /**
     * Places the window where it was when the program last closed; false when nothing was saved.
     */
    protected boolean updatePosition(String locationKey, String sizeKey)
    {
        // The keys are kept even when nothing is saved yet, so that destroy saves under them.
        m_locationKey = locationKey;
        m_sizeKey = sizeKey;
        Preferences prefs = getPreferences();
        String location = prefs.get(locationKey, null);
        String size = prefs.get(sizeKey, null);
        // Nothing is saved on the first run, so false is returned and the caller picks the size.
        if (location == null || size == null)
            return false;
        // Both strings have the "a,b" form that destroy writes. The location is read into a
        // Dimension, with width holding x and height holding y.
        Dimension dim = VWStringUtils.stringToDimension(size);
        Dimension pos = VWStringUtils.stringToDimension(location);
        // A zero or negative saved size is ignored, so the window is not restored with no area.
        if (dim.width <= 0 || dim.height <= 0)
            return false;
        setSize(dim);
        setLocation(pos.width, pos.height);
        return true;
    }

    /**
     * Gives the window the size and centres it on the screen.
     */
    protected void updatePosition(int nWidth, int nHeight)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        // Clamped to the screen. With an 800x600 window on a 1024x768 screen, the window is placed
        // at (112,84); with 1200x900, it fills the screen at (0,0).
        nWidth = Math.min(nWidth, screen.width);
        nHeight = Math.min(nHeight, screen.height);
        setSize(nWidth, nHeight);
        setLocation((screen.width - nWidth) / 2, (screen.height - nHeight) / 2);
    }

    /**
     * Called when a window that this program opened has closed.
     */
    protected void childWindowClosed()
    {
    }

    /**
     * Saves the window position and logs the session off. Returns false to keep the program
     * running.
     */
    protected boolean destroy()
    {
        try
        {
            // Only set when updatePosition(String, String) was called.
            if (m_locationKey != null && m_sizeKey != null)
            {
                Point p = getLocation();
                Preferences prefs = getPreferences();
                // Stored as "x,y", such as "100,50", which updatePosition reads back.
                prefs.put(m_locationKey, p.x + "," + p.y);
                prefs.put(m_sizeKey, getWidth() + "," + getHeight());
            }
            // A program started by another leaves logging off to that one.
            if (m_sessionInfo != null && isStandalone())
                m_sessionInfo.logoff();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        // Subclasses return false to keep the program running.
        return true;
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    /** True when the program runs on its own (no other program started it). */
    private boolean isStandalone()
    {
        return m_bStandalone;
    }

    private Preferences getPreferences()
    {
        // This is the same package node that VWBaseCore uses for "lookAndFeel".
        return Preferences.userNodeForPackage(VWBaseLaunchableApplication.class);
    }
}
