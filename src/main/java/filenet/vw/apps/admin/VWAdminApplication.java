/*
 * Starts the administrator as its own program. main builds the session from the command line and
 * exits with status 1 unless the logon is accepted for the administrator group, then builds this
 * frame and calls init on it. init titles, sizes and shows the frame, and hands it to a splash
 * window as its listener. startProcessing later creates and initializes the single VWAdminCore
 * against the stored session. destroy lets that core veto shutdown before the base class tears the
 * frame down.
 */
package filenet.vw.apps.admin;

import filenet.vw.apps.admin.images.VWImageLoader;
import filenet.vw.apps.admin.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWLogger;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.IVWSplashWindowListener;
import filenet.vw.toolkit.utils.VWBaseLaunchableApplication;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWSplashWindow;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.VWUIConstants;

import java.awt.Dimension;

import javax.swing.ImageIcon;

/**
 * Standalone launcher for the administrator: logs on as a member of the administrator group,
 * shows the main frame with a splash window, then starts the administrator core in it.
 */
public class VWAdminApplication extends VWBaseLaunchableApplication implements IVWSplashWindowListener
{
    //=================================================
    // private members
    //=================================================
    private VWAdminCore m_adminCore = null;
    private VWSplashWindow m_splashWindow = null;

    //=================================================
    // public methods
    //=================================================
    public static void main(String[] argv)
    {
        try
        {
            VWDebug.init(VWLogger.ERROR);

            VWCommandLineArgs args = new VWCommandLineArgs(argv);
            VWSessionInfo sessionInfo = new VWSessionInfo(null, null, args);
            // the logon dialog's Help needs the help location
            VWHelp.init(sessionInfo);

            // A refused or cancelled logon ends the process here with status 1, before any frame
            // exists.
            if (!sessionInfo.verifyLogon(VWResource.s_pwAdministratorGroup))
                System.exit(1);

            VWAdminApplication pApp = new VWAdminApplication();
            pApp.init(sessionInfo);

            // Help is initialized again, now with the application, once init has returned; init
            // only logs its own exceptions, so this line runs even when init failed.
            VWHelp.init(pApp);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            System.exit(1);
        }
    }

    public void init(VWSessionInfo sessionInfo)
    {
        try
        {
            super.init(sessionInfo);

            m_splashWindow = new VWSplashWindow(this);

            setFormattedWindowTitle(VWIDMBaseFactory.instance().getVWString(3).toString());
            ImageIcon icon = VWImageLoader.createImageIcon("admin_ico.gif");
            if (icon != null && icon.getImage() != null)
                setIconImage(icon.getImage());

            // When the saved location and size give a false result, the size comes from the
            // resource string; if that string gives no dimension, 800 by 600 is used.
            if (!updatePosition(VWUIConstants.USERINFO_ADMIN_LOCATION, VWUIConstants.USERINFO_ADMIN_SIZE))
            {
                Dimension dim = VWStringUtils.stringToDimension(VWResource.s_mainWindowDim);
                if (dim == null)
                    dim = new Dimension(800, 600);
                updatePosition(dim.width, dim.height);
            }

            setVisible(true);

            if (m_splashWindow != null)
                m_splashWindow.start(this, 1000);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    public void startProcessing()
    {
        // m_adminCore is assigned before its init runs, so after a failed init it stays non-null
        // and later calls return here without retrying.
        if (m_adminCore != null)
            return;
        try
        {
            m_adminCore = new VWAdminCore();
            m_adminCore.init(m_sessionInfo);
            m_splashWindow = null;
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    protected boolean destroy()
    {
        try
        {
            // the core may refuse to exit (unsaved work items the user keeps)
            if (m_adminCore != null && !m_adminCore.exitApp())
                return false;
            // The core is dropped only after it has agreed to exit; any exception makes destroy
            // answer false without reaching the base class.
            m_adminCore = null;
            return super.destroy();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            return false;
        }
    }
}
