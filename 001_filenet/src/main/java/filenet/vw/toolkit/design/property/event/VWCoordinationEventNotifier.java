package filenet.vw.toolkit.design.property.event;

import java.util.Vector;

/**
 * Passes the designer's coordination events to the listeners registered for them, in the order
 * they registered.
 */
public class VWCoordinationEventNotifier
{
	private Vector m_listeners = new Vector();

	public void addCoordinationEventListener(IVWCoordinationEventListener listener)
	{
		if (listener != null && !m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	public void removeCoordinationEventListener(IVWCoordinationEventListener listener)
	{
		m_listeners.removeElement(listener);
	}

	public void sendCoordinationEvent(Object source, int nID, Object eventParam)
	{
		sendCoordinationEvent(new VWCoordinationEvent(source, nID, eventParam));
	}

	/**
	 * Sends the event to a copy of the listener list, so that a listener may register or
	 * unregister while it handles the event.
	 */
	public void sendCoordinationEvent(VWCoordinationEvent event)
	{
		Vector listeners = new Vector(m_listeners);
		for (int i = 0; i < listeners.size(); i++)
			((IVWCoordinationEventListener) listeners.elementAt(i)).handleCoordinationEvent(event);
	}

	/**
	 * Drops all listeners.
	 */
	public void releaseReferences()
	{
		m_listeners.removeAllElements();
	}
}
