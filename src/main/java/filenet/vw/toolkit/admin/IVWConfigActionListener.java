package filenet.vw.toolkit.admin;

import java.util.EventListener;

/**
 * Listener for the configuration actions (focus changes, refreshes) the panes of the
 * configuration console send to each other.
 */
public interface IVWConfigActionListener extends EventListener
{
	/**
	 * Called by listened objects to fire the actions specified by the event.
	 *
	 * @param event the node and the kind of action
	 */
	public void configActionPerformed(VWConfigActionEvent event);
}
