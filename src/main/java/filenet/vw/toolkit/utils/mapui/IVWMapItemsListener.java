package filenet.vw.toolkit.utils.mapui;

import java.util.EventListener;

/**
 * Told when definitions are added to or removed from a workflow map pane.
 */
public interface IVWMapItemsListener extends EventListener
{
	public void itemsAdded(VWMapItemsEvent event);

	/**
	 * The counterpart of itemsAdded, for definitions taken off the pane.
	 */
	public void itemsRemoved(VWMapItemsEvent event);
}
