package filenet.vw.toolkit.utils;

/**
 * A container (applet) that starts programs and keeps track of the ones it started.
 */
public interface IVWAppLauncher
{
    /** True when a program of this class is running. */
    public boolean hasChildClass(String className);

    /** Brings the running program of this class to the front; false when that fails. */
    public boolean bringChildAppToFront(String className);

    /** Records a program that was started. */
    public void registerApplication(IVWLaunchableApp application);
}
