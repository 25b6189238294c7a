/*
 * Runs the configuration tool as an applet, with steps split across the applet life cycle. init
 * builds a splash window. start hands this object to that splash window as its listener.
 * startProcessing checks logon and configuration rights, then shows the splash and creates a
 * VWConfigCore from the session. destroy tears the core down before the base class. Every method
 * logs its exceptions instead of passing them on.
 */
package filenet.vw.apps.config;

import filenet.vw.apps.config.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.IVWSplashWindowListener;
import filenet.vw.toolkit.utils.VWBaseAppLauncherApplet;
import filenet.vw.toolkit.utils.VWSplashWindow;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

public class VWConfigApplet extends VWBaseAppLauncherApplet implements IVWSplashWindowListener
{
    //=================================================
    // private members
    //=================================================
    private VWSplashWindow m_splashWindow = null;
    /**
     * Stays null until startProcessing gets past both checks, so destroy must test it.
     */
    private VWConfigCore m_configCore = null;

    //=================================================
	// public methods
	//=================================================
    public VWConfigApplet()
    {
        super();
    }

    public void init()
    {
        try
        {
            super.init();
            
            // create the splash window
            m_splashWindow = new VWSplashWindow(null);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    public void start()
    {
        // If init failed while building the splash window, the exception was only logged, and
        // start then does nothing.
        if(m_splashWindow != null)
        {
            m_splashWindow.start(this, 1000);
        }
    }
    
    public void destroy()
    {
        try
        {
            // clean up                  
            if (m_configCore != null)
            {
                // The core is destroyed before the base applet so that it can still use what the
                // base class holds while it cleans up.
                m_configCore.destroy();
            }
            
            super.destroy();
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
        	// Verify Logon
        	if (!m_sessionInfo.verifyLogon(VWResource.s_pwConfigurationGroup)) 
        	{
        	    // Aborting here leaves m_configCore null, so no core is created for a session that
        	    // failed logon.
        	    abort();
        		return;
        	}
        	
    		if (!m_sessionInfo.isAllowedToRunConfigurationApp()) 
        	{
    			VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(), VWResource.s_insufficentRights, 1);
    			abort();
        		return;
        	}
    		
        	// show the splash window
            if (m_splashWindow != null)
            {
                m_splashWindow.setVisible(true);
            }

    		// init and launch config core
    		m_configCore = new VWConfigCore();
    		// The core gets the same session that passed both checks above.
    		m_configCore.init(m_sessionInfo);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }
}
