package filenet.vw.toolkit.design.property.event;

import java.util.EventListener;

/**
 * Told of the designer's coordination events (a collection opened, a workflow added or removed,
 * preferences changed, ...), which keep its canvases, menus and property panels in step.
 */
public interface IVWCoordinationEventListener extends EventListener
{
	/**
	 * Called once per event, in registration order, with the same event object passed to every
	 * listener.
	 */
	public void handleCoordinationEvent(VWCoordinationEvent event);
}
