/*
 * Starts the process designer as its own program. main builds the session from the command line
 * and exits with status 1 unless verifyLogon, given no group, succeeds, then builds this frame and
 * initializes it. init titles, sizes and shows the frame, and starts a splash window with the
 * frame as its listener. startProcessing creates the one VWDesignerCore in design mode against the
 * stored session. destroy asks that core first and stops when it answers false.
 */
package filenet.vw.apps.designer;

import filenet.vw.apps.designer.images.VWImageLoader;
import filenet.vw.apps.designer.resources.VWResource;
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
 * Standalone launcher for the process designer: logs on, shows the main frame with a splash
 * window, then starts the designer core in it in design mode.
 */
public class VWDesignerApplication extends VWBaseLaunchableApplication implements IVWSplashWindowListener
{
    //=================================================
    // private members
    //=================================================
    private VWDesignerCore m_designerCore = null;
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

            // Unlike the administrator launcher, no group is passed here, and help is set up only
            // once, with the application, after the frame is built.
            if (!sessionInfo.verifyLogon(null))
                System.exit(1);

            VWDesignerApplication pApp = new VWDesignerApplication();
            pApp.init(sessionInfo);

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

            setFormattedWindowTitle(VWIDMBaseFactory.instance().getVWString(5).toString());
            ImageIcon icon = VWImageLoader.createImageIcon("designer.gif");
            if (icon != null && icon.getImage() != null)
                setIconImage(icon.getImage());

            // When no saved designer location and size can be applied, the size comes from the
            // resource string, or 800 by 600 if that gives no dimension; the frame is shown only
            // after sizing.
            if (!updatePosition(VWUIConstants.USERINFO_DESIGNER_LOCATION, VWUIConstants.USERINFO_DESIGNER_SIZE))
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
        // The field is set before init, so a core whose init threw still stops any later call from
        // building another.
        if (m_designerCore != null)
            return;
        try
        {
            m_designerCore = new VWDesignerCore();
            m_designerCore.init(m_sessionInfo, VWDesignerCoreData.MODE_DESIGN);
            // The splash window reference is cleared only when the core's init returned normally.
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
            // the core asks to save changed workflows and may be cancelled
            if (m_designerCore != null && !m_designerCore.destroy())
                return false;
            // Reached only when there is no core or the core agreed to close; an exception
            // anywhere returns false, so super.destroy is skipped.
            m_designerCore = null;
            return super.destroy();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            return false;
        }
    }
}
