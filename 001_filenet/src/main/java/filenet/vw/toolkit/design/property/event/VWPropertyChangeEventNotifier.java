package filenet.vw.toolkit.design.property.event;

import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;

import java.util.Vector;

/**
 * Tells the designer's panels that a property of a definition was changed; the ID says which.
 */
public class VWPropertyChangeEventNotifier
{
	private Vector m_listeners = new Vector();

	public void addPropertyChangeListener(IVWPropertyChangeListener listener)
	{
		if (listener != null && !m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	public void removePropertyChangeListener(IVWPropertyChangeListener listener)
	{
		m_listeners.removeElement(listener);
	}

	public void notifyPropertyChange(Object source, int nID)
	{
		VWPropertyChangeEvent event = new VWPropertyChangeEvent(source, nID);
		Vector listeners = new Vector(m_listeners);
		for (int i = 0; i < listeners.size(); i++)
			((IVWPropertyChangeListener) listeners.elementAt(i)).propertyChange(event);
	}
}
