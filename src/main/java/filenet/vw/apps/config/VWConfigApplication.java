/*
 * Runs the configuration tool as a standalone desktop program. main sets error-level logging and
 * builds a session from the command-line arguments. It exits with status 1 if logon fails, then
 * initialises the application and help. init titles, decorates, sizes and shows the main frame,
 * then starts a splash window with this object as its listener. startProcessing creates the core
 * and, if the user lacks configuration rights, shows a message and posts a window-closing event.
 * destroy disposes of the core before the base class.
 */
package filenet.vw.apps.config;

import filenet.vw.apps.config.images.VWImageLoader;
import filenet.vw.apps.config.resources.VWResource;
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
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;

public class VWConfigApplication extends VWBaseLaunchableApplication implements IVWSplashWindowListener
{
    //=================================================
    // private members
    //=================================================
    private VWConfigCore m_configCore = null;

    //=================================================
	// public methods
	//=================================================
    public static void main(String[] argv)
    {
        try
        {
            // set up debug logging at error level first
            VWDebug.init(VWLogger.ERROR);

        	// process command line arguments
            VWCommandLineArgs args = new VWCommandLineArgs(argv);
            VWSessionInfo sessionInfo = new VWSessionInfo(null, null, args);
                        
        	// Verify Logon
        	if (!sessionInfo.verifyLogon(VWResource.s_pwConfigurationGroup)) {
        		// A nonzero exit status marks a failed logon; nothing else has been created yet.
        		System.exit(1);
        	}

            VWConfigApplication pApp = new VWConfigApplication();
            // kick off application
            pApp.init(sessionInfo);
            
            // init the help system
            VWHelp.init(pApp);
        }
        catch (Exception ex)
        {
            // init catches its own exceptions. Only failures from argument parsing, session
            // creation, logon, construction or help setup reach here, and they end the process
            // with status 1.
            VWDebug.logException(ex);
            System.exit(1);
        }
    }

    public void init(VWSessionInfo sessionInfo)
    {
        try
        {
            super.init(sessionInfo);
            
            // create the splash window
            VWSplashWindow splashWindow = new VWSplashWindow(this);
            
            // set up the main frame
            setTitle(VWIDMBaseFactory.instance().getVWString(4).toString());
            ImageIcon icon = VWImageLoader.createImageIcon("Config_3D_32.gif");
            // If the icon image cannot be loaded, the frame keeps its default icon.
            if (icon != null && icon.getImage() != null) {
            	setIconImage(icon.getImage());
            }
            
            // When the keyed overload returns false, the size comes from the resource string
            // instead. If that string does not parse, stringToDimension returns null and the frame
            // falls back to 800 by 600.
            if (!updatePosition("config_location", "config_size"))
            {
                Dimension dim = VWStringUtils.stringToDimension(VWResource.s_mainWindowDim);
                if (dim == null)
                {
                    dim = new Dimension(800, 600);
                }
                updatePosition(dim.width, dim.height);
            }
            
            // make visible
            setVisible(true);
            
            if (splashWindow != null)
            {
                // The splash starts only after the main frame is visible.
                splashWindow.start(this, 1000);
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    public void startProcessing()
    {
        try
        {
            // init and launch config core
    		m_configCore = new VWConfigCore();
    		// Unlike the applet, the core is created before the rights check. A denied user
    		// therefore still leaves a non-null core for destroy to dispose of.
    		m_configCore.init(m_sessionInfo);            
            
    		// if no user rights then shut it down
    		if (!m_sessionInfo.isAllowedToRunConfigurationApp()) {
    			VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(), VWResource.s_insufficentRights, 1);
            	// Posting WINDOW_CLOSING to the event queue sends the shutdown through the frame's
            	// normal close handling instead of exiting here.
            	Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            	return;
            }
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
            // clean up
            if (m_configCore != null)
            {
                m_configCore.destroy();
            }
            // Returns the base class's result; an exception during cleanup yields false instead.
            return super.destroy();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            return false;
        }
    }
}
