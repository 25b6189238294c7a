package filenet.vw.toolkit.design.property.event;

/**
 * Passes the designer's coordination events to the listeners registered for them, in the order
 * they registered.
 */
public class VWCoordinationEventNotifier extends VWEventNotifier
{
	public void addCoordinationEventListener(IVWCoordinationEventListener listener)
	{
		addListener(listener);
	}

	public void removeCoordinationEventListener(IVWCoordinationEventListener listener)
	{
		removeListener(listener);
	}

	public void sendCoordinationEvent(Object source, int nID, Object eventParam)
	{
		sendCoordinationEvent(new VWCoordinationEvent(source, nID, eventParam));
	}

	public void sendCoordinationEvent(VWCoordinationEvent event)
	{
		// Iterates over a copy, so a listener may register or unregister during dispatch; one
		// removed mid-dispatch still gets this event.
		Object[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++)
			((IVWCoordinationEventListener) listeners[i]).handleCoordinationEvent(event);
	}

	/**
	 * Drops all listeners.
	 */
	public void releaseReferences()
	{
		// After this no listener is told of events until one registers again.
		removeAllListeners();
	}
}
