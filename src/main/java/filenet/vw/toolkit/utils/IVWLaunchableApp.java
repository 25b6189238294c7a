package filenet.vw.toolkit.utils;

/**
 * A program that VWOpenItem can start by class name inside a running program.
 */
public interface IVWLaunchableApp
{
    /**
     * Starts the program with the session information of the one that launches it.
     */
    public void init(VWSessionInfo sessionInfo);
}
