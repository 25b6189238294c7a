package filenet.vw.toolkit.design.property.event;

import java.util.EventListener;

/**
 * Told when the workflow being edited changes: items added to or removed from a map (101, 102),
 * maps added, removed or renamed (516, 517, 519), the whole workflow reloaded (554) or renamed (555).
 */
public interface IVWMapChangedListener extends EventListener
{
	/**
	 * For events 101 and 102 the event carries no parameters; the changed items come from the
	 * notifier's getters.
	 */
	public void mapChanged(VWMapChangedEvent event);
}
