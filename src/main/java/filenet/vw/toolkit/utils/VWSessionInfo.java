package filenet.vw.toolkit.utils;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.dialog.VWLogonDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Holds what a toolkit program knows about its run: the parent window or applet, the settings it
 * was started with (command line or applet parameters), and the process-engine session. Its
 * verifyLogon shows the logon dialog and logs on through VWSession.
 */
public class VWSessionInfo implements IVWParameterConstants
{
    //==========================================================================
    // Members
    //==========================================================================
    private static final Logger logger = Logger.getLogger("filenet.vw.toolkit.utils");
    /**
     * Class name that is passed to the logger calls.
     */
    private static final String m_className = "VWSessionInfo";

    /** Web application ids (VWSession.getDefaultWebApplication) of the P8 web applications. */
    private static final int WEBAPP_ID_WORKPLACE = 1;
    /**
     * Compared with VWSession.getDefaultWebApplication in isP8WebApp.
     */
    private static final int WEBAPP_ID_WORKPLACE_XT = 5;
    private static final int WEBAPP_ID_ECM_WIDGETS = 6;

    private Container m_parentContainer = null;
    private JApplet m_parentApplet = null;
    private VWSession m_vwSession = null;
    private Properties m_properties = new Properties();
    private Dimension m_requestedSize = null;
    private String m_queueName = null;
    private String m_wobNumber = null;
    private String m_launchDocId = null;
    private String m_launchAttachmentId = null;
    private String m_launchSubject = null;
    private int m_trackerMode = 0;
    private int m_defaultWebApplication = 0;
    private ClassLoader m_externalClassLoader = null;

    //==========================================================================
    // Constructors
    //==========================================================================
    /**
     * Session information of a program started from the command line (parent may be null).
     */
    public VWSessionInfo(Container parentContainer, JApplet parentApplet, VWCommandLineArgs args)
    {
        m_parentContainer = parentContainer;
        m_parentApplet = parentApplet;
        // With null arguments there are no settings, and the factory is not set up.
        if (args != null)
        {
            Enumeration names = args.parameterNames();
            while (names.hasMoreElements())
            {
                String name = (String) names.nextElement();
                String value = args.getParameter(name);
                // Null values are skipped because Properties rejects a null value with a
                // NullPointerException.
                if (value != null)
                    m_properties.setProperty(name, value);
            }
            // the document-integration factory reads its own settings (user, connection) from
            // the same arguments
            initFactory(args);
        }
    }

    /**
     * Session information of an applet; the applet's parameters are read on demand.
     */
    public VWSessionInfo(Container parentContainer, JApplet parentApplet)
    {
        m_parentContainer = parentContainer;
        m_parentApplet = parentApplet;
        // With a null applet, initFactory does nothing.
        initFactory(parentApplet);
    }

    /**
     * Session information around a session that is already logged on.
     */
    public VWSessionInfo(Container parentContainer, JApplet parentApplet, VWSession vwSession)
    {
        m_parentContainer = parentContainer;
        m_parentApplet = parentApplet;
        m_vwSession = vwSession;
    }

    /**
     * A copy that shares the session, parents and settings of the other.
     */
    public VWSessionInfo(VWSessionInfo other)
    {
        // Session, parents, loader and requested size are shared by reference. The settings are
        // copied into this object's own table, so a later setProperty on either does not reach the
        // other. Queue, work object and launch fields are not copied, but setRuntimeInfo and
        // setLaunchInfo also stored them as settings.
        m_parentContainer = other.m_parentContainer;
        m_parentApplet = other.m_parentApplet;
        m_vwSession = other.m_vwSession;
        m_properties.putAll(other.m_properties);
        m_externalClassLoader = other.m_externalClassLoader;
        m_defaultWebApplication = other.m_defaultWebApplication;
        m_requestedSize = other.m_requestedSize;
        m_trackerMode = other.m_trackerMode;
    }

    //==========================================================================
    // Logon
    //==========================================================================
    /**
     * Logs on, with the logon dialog when no saved session or token serves, and checks that the
     * user is in the security group (when one is given). Returns false when the user cancels.
     */
    public boolean verifyLogon(String securityGroupName)
    {
        return verifyLogon(securityGroupName, true);
    }

    /**
     * As verifyLogon, but logs on anew (to the connection point set in this session information,
     * as the console does for a region) and neither reuses nor saves the session token of the
     * document system.
     */
    public boolean verifyLogonWithoutSessionManagement(String securityGroupName)
    {
        return verifyLogon(securityGroupName, false);
    }

    private boolean verifyLogon(String securityGroupName, boolean bSessionManagement)
    {
        try
        {
            // With session management, a session that is still logged on is reused without the
            // dialog. Without it, logon always happens anew.
            if (bSessionManagement && m_vwSession != null && m_vwSession.isLoggedOn())
                return true;

            VWLogonDialog dialog = new VWLogonDialog(getParentFrame(), this);
            // A null group name passes no groups, so no membership is checked.
            String[] groups = (securityGroupName == null) ? null : new String[] { securityGroupName };

            // A token is tried first. The dialog is used only when the token is missing, empty or
            // fails.
            String token = bSessionManagement ? getProperty(TOKEN) : null;
            boolean bLoggedOn = (token != null && token.length() > 0 && dialog.logonWithToken(token))
                                || dialog.isLogonOK(groups, bSessionManagement);
            // A failed logon leaves any earlier session in place, but the result is still false.
            if (bLoggedOn)
                m_vwSession = dialog.getVWSession();
            dialog.dispose();
            logger.fine(m_className, "verifyLogon", "logged on: " + (m_vwSession != null));
            // True only when the logon succeeded and a session was obtained.
            return bLoggedOn && m_vwSession != null;
        }
        catch (Exception ex)
        {
            // Any exception during logon counts as a failed logon.
            VWDebug.logException(ex);
            return false;
        }
    }

    /**
     * Logs the session off and forgets it.
     */
    public void logoff()
    {
        try
        {
            if (m_vwSession != null)
                m_vwSession.logoff();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
        // The session is forgotten even when logoff throws.
        m_vwSession = null;
    }

    /**
     * Reads the default web application of the session just logged on.
     */
    public void updateDefaultWebApplication(VWSession vwSession)
    {
        try
        {
            // A null session or a failed read keeps the earlier value.
            if (vwSession != null)
                m_defaultWebApplication = vwSession.getDefaultWebApplication();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    //==========================================================================
    // Session, parents and settings
    //==========================================================================
    public VWSession getSession()
    {
        return m_vwSession;
    }

    public Container getParentContainer()
    {
        return m_parentContainer;
    }

    /**
     * Makes the program's main window the parent (for a session made before the window); the
     * window takes the requested size, if any.
     */
    void setParentContainer(Container parentContainer)
    {
        m_parentContainer = parentContainer;
        // The size is applied only to a Frame, and only when both width and height are positive.
        if (m_parentContainer instanceof Frame && m_requestedSize != null && m_requestedSize.width > 0
            && m_requestedSize.height > 0)
            m_parentContainer.setSize(m_requestedSize);
    }

    public JApplet getParentApplet()
    {
        return m_parentApplet;
    }

    /**
     * The frame that owns the program's dialogs: the parent itself, or the frame around it.
     */
    public Frame getParentFrame()
    {
        // Order: the parent itself when it is a frame, then the frame around the parent, then the
        // frame around the applet. Null when none is found.
        if (m_parentContainer instanceof Frame)
            return (Frame) m_parentContainer;
        if (m_parentContainer != null)
        {
            Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, m_parentContainer);
            if (frame != null)
                return frame;
        }
        if (m_parentApplet != null)
            return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, m_parentApplet);
        return null;
    }

    public JRootPane getParentRootPane()
    {
        // Order: a JFrame parent's root pane, then the applet's, then the root pane that encloses
        // the parent.
        if (m_parentContainer instanceof JFrame)
            return ((JFrame) m_parentContainer).getRootPane();
        if (m_parentApplet != null)
            return m_parentApplet.getRootPane();
        return (m_parentContainer == null) ? null : SwingUtilities.getRootPane(m_parentContainer);
    }

    public Container getParentContentPane()
    {
        JRootPane rootPane = getParentRootPane();
        // Without a root pane, the parent container itself is returned, which may be null.
        return (rootPane == null) ? m_parentContainer : rootPane.getContentPane();
    }

    /**
     * A setting given on the command line or as an applet parameter, or null.
     */
    public String getProperty(String name)
    {
        String value = m_properties.getProperty(name);
        // A stored setting takes precedence over an applet parameter of the same name.
        if (value == null && m_parentApplet != null)
        {
            try
            {
                value = m_parentApplet.getParameter(name);
            }
            catch (Exception ex)
            {
                // not running in a page
            }
        }
        return value;
    }

    public void setProperty(String name, String value)
    {
        // A null value removes the setting, so a later getProperty falls back to the applet
        // parameter.
        if (value == null)
            m_properties.remove(name);
        else
            m_properties.setProperty(name, value);
    }

    /** The connection points (router names) offered at logon, from "routerNames". */
    public String[] getRouterNames()
    {
        return getListProperty(ROUTER_NAMES);
    }

    public String[] getRouterPorts()
    {
        return getListProperty(ROUTER_PORTS);
    }

    public String[] getRouterServiceNames()
    {
        return getListProperty(ROUTER_SERVICE_NAMES);
    }

    public String[] getRouterIsolatedRegions()
    {
        return getListProperty(ROUTER_ISOLATED_REGIONS);
    }

    public String[] getSystemRoles()
    {
        return getListProperty(SYSTEM_ROLES);
    }

    public String[] getPublishedStepPaletteNames()
    {
        return getListProperty(STEP_PALETTES);
    }

    /** The first published step palette, which the designer shows in the diagram. */
    public String getDiagramStepPaletteName()
    {
        String[] names = getPublishedStepPaletteNames();
        // Null when no palettes are given.
        return (names == null || names.length == 0) ? null : names[0];
    }

    /** The locale of the browser page ("browserLocale", as language_COUNTRY), or the default. */
    public Locale getBrowserLocale()
    {
        String s = getProperty(BROWSER_LOCALE);
        if (s == null || s.length() == 0)
            return Locale.getDefault();
        // "en-US" becomes en_US and gives Locale("en", "US"); "fr" gives Locale("fr"). Parts after
        // the second are ignored.
        String[] parts = s.replace('-', '_').split("_");
        return (parts.length > 1) ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
    }

    /** True when the program may store definitions in the document system ("canSaveToDMS"). */
    public boolean getCanSaveToDMS()
    {
        // Anything other than "true" in any case, including a missing setting, gives false.
        return "true".equalsIgnoreCase(getProperty(CAN_SAVE_TO_DMS));
    }

    public ClassLoader getExternalClassLoader()
    {
        // Falls back to the class loader of this class.
        return (m_externalClassLoader != null) ? m_externalClassLoader : getClass().getClassLoader();
    }

    //==========================================================================
    // Web application
    //==========================================================================
    /** True when the program runs inside the Workplace web application ("webApp"). */
    public boolean isWorkPlaceWebApp()
    {
        String webApp = getProperty(WEBAPP);
        // Compared ignoring case; a missing setting gives false.
        return WEBAPP_WORKPLACE.equalsIgnoreCase(webApp);
    }

    /** True when the web application id is one of the P8 web applications. */
    public boolean isP8WebApp(int nWebAppId)
    {
        return nWebAppId == WEBAPP_ID_WORKPLACE || nWebAppId == WEBAPP_ID_WORKPLACE_XT || nWebAppId == WEBAPP_ID_ECM_WIDGETS;
    }

    public boolean getDisplayP8BPMFunctionality()
    {
        // A default of 0, which is also the value until updateDefaultWebApplication sets one,
        // shows P8 functionality.
        return m_defaultWebApplication == 0 || isP8WebApp(m_defaultWebApplication);
    }

    public boolean getDisplayFullBPMFunctionality()
    {
        // This and the following gates are all true when there is no session.
        return !isLimitedFunctionality();
    }

    public boolean getDisplayPDExFunctionality()
    {
        return !isLimitedFunctionality();
    }

    public boolean getDisplayAdministrationFunctionality()
    {
        return !isLimitedFunctionality();
    }

    public boolean getDisplayConfigurationFunctionality()
    {
        return !isLimitedFunctionality();
    }

    public boolean getDisplaySimulationDesignerFunctionality()
    {
        return !isLimitedFunctionality();
    }

    public boolean getDisplaySimulationConsoleFunctionality()
    {
        return !isLimitedFunctionality();
    }

    /**
     * The configuration console may run for a user whose session is not limited to the
     * application functions (VWSession.fetchLimitApplicationFunctionalityFlag).
     */
    public boolean isAllowedToRunConfigurationApp()
    {
        // Unlike the other gates, this one also requires a session.
        return m_vwSession != null && !isLimitedFunctionality();
    }

    private boolean isLimitedFunctionality()
    {
        try
        {
            // No session, or a failed fetch, counts as not limited.
            return m_vwSession != null && m_vwSession.fetchLimitApplicationFunctionalityFlag();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            return false;
        }
    }

    //==========================================================================
    // Launch information of step processors and the tracker
    //==========================================================================
    /**
     * The size of the program about to be started (VWOpenItem); its window takes it in
     * setParentContainer, not the window of the program that starts it.
     */
    public void setRequestedSize(int nWidth, int nHeight)
    {
        // Not checked here; setParentContainer ignores a size that is not positive.
        m_requestedSize = new Dimension(nWidth, nHeight);
    }

    public void setRuntimeInfo(String queueName, String wobNumber)
    {
        m_queueName = queueName;
        m_wobNumber = wobNumber;
        // Also stored as settings so that getProperty and copies see them. A null value removes
        // the setting.
        setProperty(QUEUE_NAME, queueName);
        setProperty(WOB_NUMBER, wobNumber);
    }

    public void setLaunchInfo(String docId, String attachmentId, String subject)
    {
        m_launchDocId = docId;
        m_launchAttachmentId = attachmentId;
        m_launchSubject = subject;
        // Null values remove the matching settings, as in setRuntimeInfo.
        setProperty(WORKFLOW_DEFINITION_DOCID, docId);
        setProperty(MAIN_ATTACHMENT_DOCID, attachmentId);
        setProperty(SUBJECT, subject);
    }

    public void setTrackerMode(int nTrackerMode)
    {
        m_trackerMode = nTrackerMode;
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    private static void initFactory(Object source)
    {
        try
        {
            // Only command-line arguments or an applet set up the factory. Any other source is
            // ignored, and failures are only logged.
            if (source instanceof VWCommandLineArgs)
                VWIDMBaseFactory.instance((VWCommandLineArgs) source);
            else if (source instanceof JApplet)
                VWIDMBaseFactory.instance((JApplet) source);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    private String[] getListProperty(String name)
    {
        String value = getProperty(name);
        // A missing or blank setting gives null, not an empty array.
        if (value == null || value.trim().length() == 0)
            return null;
        // Commas and semicolons both separate items, runs of separators yield nothing, and each
        // item is trimmed. "a, b;;c" gives [a, b, c], but " , " gives two empty strings.
        StringTokenizer tokenizer = new StringTokenizer(value, ",;");
        String[] list = new String[tokenizer.countTokens()];
        for (int i = 0; i < list.length; i++)
            list[i] = tokenizer.nextToken().trim();
        return list;
    }
}
