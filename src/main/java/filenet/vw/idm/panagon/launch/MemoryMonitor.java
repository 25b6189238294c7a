package filenet.vw.idm.panagon.launch;

/**
 * Background thread that traces free and total JVM memory every 10 seconds until stopWork is
 * called.
 */
class MemoryMonitor extends Thread {
	private boolean stopMe = false;
	private String	myPIDStr = null;
	
	/**
	 * Run method will monitor total memory used by the JVM.  It will output both the
	 * free memory and the total memory available to the JVM.
	 */
	public void run () {
		// stopMe is not volatile, so this loop may not see the change made by stopWork in another
		// thread.
		while (stopMe == false)
		{
			try {
				Runtime r = Runtime.getRuntime();
			
				/**
				 * Get the free memory
				 */
				long freeMemory = r.freeMemory();
	
				/**
				 * Get the total amount of memory for the JVM
				 */
				long totalMemory = r.totalMemory();
				
				LaunchThread.gTrace( myPIDStr, "Free=" + Long.toString(freeMemory) + ", Total=" + Long.toString(totalMemory) );
				
				Thread.sleep (10000);
			}
			catch (Exception e) {
			}
		}
	}
	
	public void stopWork ()
	{
		// Takes effect at the next loop check, up to 10 seconds later.
		stopMe = true;
	}
	
	public MemoryMonitor ( ) {
		myPIDStr = LaunchThread.getPIDStr( );
	}
}
