package filenet.vw.apps.taskman.message;

import java.util.EventListener;

/**
 * Listener for changes of the message panel's level.
 */
public interface VWConsoleListener extends EventListener
{
    /**
     * Called with the new level after the message panel's level changes.
     */
    public void consoleLevelChanged(VWConsoleEvent evt);
}
