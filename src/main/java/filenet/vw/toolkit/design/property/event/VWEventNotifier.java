package filenet.vw.toolkit.design.property.event;

import java.util.Vector;

/**
 * The listener list the designer's notifiers share: each listener is kept once and told in the
 * order it registered.
 */
abstract class VWEventNotifier
{
	private Vector m_listeners = new Vector();

	protected void addListener(Object listener)
	{
		// Null is ignored, and so is a listener already in the list (tested with equals).
		if (listener != null && !m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	protected void removeListener(Object listener)
	{
		// Removing a listener that is not registered does nothing.
		m_listeners.removeElement(listener);
	}

	protected void removeAllListeners()
	{
		m_listeners.removeAllElements();
	}

	/**
	 * A copy of the listeners, so that a listener may register or unregister while it handles
	 * the event.
	 */
	protected Object[] getListeners()
	{
		return m_listeners.toArray();
	}
}
