/*
 * Launches the tracker desktop window. main sets up error-level logging, builds a session from the
 * command-line arguments, and either initializes the window and help system after a successful
 * logon or exits with status 1. init sizes and shows the window, then starts a splash window with
 * this object as its listener. startProcessing creates the tracker core at most once, closing a
 * child window refreshes the core, and destroy shuts the core down before the base-class teardown.
 */
package filenet.vw.apps.tracker;

import filenet.vw.apps.tracker.images.VWImageLoader;
import filenet.vw.apps.tracker.resources.VWResource;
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

import java.awt.Dimension;

import javax.swing.ImageIcon;

/**
 *
 * Tracker application.
 */
public class VWTrackerApplication extends VWBaseLaunchableApplication implements IVWSplashWindowListener
{
	private VWTrackerCore	m_trackerCore = null;
	private VWSplashWindow	m_splashWindow = null;
	

	/**
	 * main
	 */
	public static void main( String[] argv )
	{
		try
		{	
			VWDebug.init( VWLogger.ERROR );

			VWCommandLineArgs args = new VWCommandLineArgs( argv );
			VWSessionInfo sessionInfo = new VWSessionInfo( null, null, args );
			
			if( sessionInfo.verifyLogon( null ) == true )
			{
				VWTrackerApplication pApp = new VWTrackerApplication();
				pApp.init( sessionInfo );

				// Initialize the help system.
				VWHelp.init(pApp);
			}
			else
				System.exit(1);
		}
		catch (Exception ex)
		{
         VWDebug.logException(ex);
		}
	}
	
	/**
	 * init
	 */
	public void init( VWSessionInfo sessionInfo ) 
	{
		try 
		{
			super.init( sessionInfo );
			
			// For a custom icon.
			ImageIcon icon = VWImageLoader.createImageIcon("tracker.gif");
			if( icon != null && icon.getImage() != null )
				setIconImage( icon.getImage() );

            setFormattedWindowTitle( VWIDMBaseFactory.instance().getVWString(6).toString() );

            m_splashWindow = new VWSplashWindow(this);

			// Get the main window size and location.
			if( ! updatePosition( "tracker_location", "tracker_size" ) )
			{
				// No saved location and size were restored, so the size comes from the resource
				// string, with 800 by 600 as the fallback when that string cannot be parsed.
				Dimension dim = VWStringUtils.stringToDimension( VWResource.s_mainWindowDim );
				if( dim == null )
					dim = new Dimension( 800, 600 );
				updatePosition( dim.width, dim.height );
			}
			
			show();

            if (m_splashWindow != null)
               m_splashWindow.start(this, 250);
      }
		catch (Exception e) { VWDebug.logException(e); } 
	}

	/**
	 * startProcessing - Start all of our GUI panes processing.
	 */
	public void startProcessing()
	{
		if (m_trackerCore != null)
			return;

		try
		{
			// The field is assigned before init runs, so if init throws, the core still counts as
			// created and later calls return at once.
			m_trackerCore = new VWTrackerCore();
			
			// The core gets the splash window only while it initializes; afterwards both
			// references are dropped.
			m_trackerCore.setSplashWindow(m_splashWindow);
			m_trackerCore.init(m_sessionInfo);
			m_trackerCore.setSplashWindow(null);

			m_splashWindow = null;
		}
		catch( Exception e )
		{
         VWDebug.logException(e);
		}
	}

   /**
    * A child window was closed.
    */
   protected void childWindowClosed()
	{
		if (m_trackerCore != null)
			m_trackerCore.refresh();
	}
	
	/**
	 * destroy.
	 */
   protected boolean destroy()
   {
	   try 
	   {
		   if (m_trackerCore != null)
			   m_trackerCore.doExit();
		   
		   // Returns the base-class result. The false below is reached only when an exception was
		   // logged, and the finally block clears the core in either case.
		   return( super.destroy() );
	   }
	   catch (Exception ex)
	   {
         VWDebug.logException(ex);
	   }
	   finally 
	   {
		   m_trackerCore = null;
		   System.runFinalization();
           System.gc();
	   }
	   return( false );
   }
}
