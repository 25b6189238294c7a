package filenet.vw.integrator.base;

import filenet.vw.api.VWStepElement;

/* ************************************************************************************************
 * Interface for an adaptor thread.
 * **********************************************************************************************
 */
public interface IVWAdaptorThread
{
    /**
     * Allows the thread to terminate itself in a controlled method.
     */
    public void stop();
    
    // get method for average number of calls per minute.
    public long getAverageCallsPerMinute() throws Exception;

    // get method for average number of server call times.
    public long getAverageCallTimeMillis() throws Exception;

    // clear all the statistics.
    public void resetCallTimeStatistics() throws Exception;

    /**
     * Reports whether the thread's work loop is active, as opposed to stopped.
     */
    public boolean isRunning();

    /**
     * Hands one step element to this thread to be processed.
     */
    public void startWork( VWStepElement stepElement );

    /**
     * Shows whether the thread is free to take another step element through startWork.
     */
    public boolean isIdle();
}
