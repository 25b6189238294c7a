package filenet.vw.toolkit.admin;

import java.util.EventListener;

/**
 * Listener for changes of the configuration status (pending changes, commits, discards) of the
 * nodes of the configuration tree.
 */
public interface IVWConfigStatusListener extends EventListener
{
	/**
	 * Called when the status of a configuration node changed.
	 *
	 * @param event describes the node and the kind of change
	 */
	public void configStatusChanged(VWConfigStatusEvent event);
}
