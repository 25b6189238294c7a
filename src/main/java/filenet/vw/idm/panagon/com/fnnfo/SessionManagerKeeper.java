package filenet.vw.idm.panagon.com.fnnfo;

import filenet.vw.idm.panagon.api.VWIDMDebug;

/**
 * 
 * This is a thread that does nothing but hold a reference to the SessionManager, thus keeping
 * it alive in its own thread until it is stopped.
 * 
 */
public class SessionManagerKeeper extends Thread
{

	/**
	 * Set from another thread through destroy; it is not volatile, so run may not see the change
	 * at once.
	 */
	private	boolean	stopMe = false;
	
	public void run()
	{
		VWIDMDebug.println(1,"SessionManagerKeeper thread starting..");
		// COM is initialised on this thread before the session manager is obtained, and
		// uninitialised only after it is released, so it lives inside this thread's COM scope.
		VWIDMCOM_DLL.VWCoInitialize("SessionManagerKeeper.run");
		Neighborhood.getSessionManager();
		VWIDMDebug.println(1,"SessionManagerKeeper thread started, waiting to be stopped.");
		while( stopMe == false )
		{
			try
			{
				// Polls every 500 ms, so stopping can take up to half a second.
				sleep(500);
			}
			catch(Exception ex)
			{
	        	// An interrupt also ends the wait and still runs the release steps below.
	        	break;
			}
		}
		VWIDMDebug.println(1,"SessionManagerKeeper thread stopping..");
		Neighborhood.releaseSessionManager();
		VWIDMCOM_DLL.VWCoUninitialize("SessionManagerKeeper.stop");
		VWIDMDebug.println(1,"SessionManagerKeeper thread stopped.");
	}
	
	/**
	 * Overrides Thread.destroy to ask for a stop without blocking; run does the release itself.
	 */
	public void destroy()
	{
		stopMe = true;
	}
}
