package filenet.vw.toolkit.utils;

/**
 * Called back by VWSplashWindow once the splash time is over, to start the program's work.
 */
public interface IVWSplashWindowListener
{
    public void startProcessing();
}
