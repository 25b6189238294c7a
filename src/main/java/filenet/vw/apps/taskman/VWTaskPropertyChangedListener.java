package filenet.vw.apps.taskman;

import java.util.EventListener;

/**
 * Listener for edits, applies and resets of the task manager property panels.
 */
public interface VWTaskPropertyChangedListener extends EventListener
{
    /**
     * Called for each edited property and after each apply or reset of a panel.
     */
    public void taskPropertyChanged(VWTaskPropertyChangedEvent evt);
}
