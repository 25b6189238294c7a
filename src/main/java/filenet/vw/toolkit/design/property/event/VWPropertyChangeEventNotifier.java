package filenet.vw.toolkit.design.property.event;

import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;

/**
 * Tells the designer's panels that a property of a definition was changed; the ID says which.
 */
public class VWPropertyChangeEventNotifier extends VWEventNotifier
{
	public void addPropertyChangeListener(IVWPropertyChangeListener listener)
	{
		addListener(listener);
	}

	public void removePropertyChangeListener(IVWPropertyChangeListener listener)
	{
		removeListener(listener);
	}

	public void notifyPropertyChange(Object source, int nID)
	{
		// A single event object is shared by all listeners; iterating over a copy lets a listener
		// register or unregister while it handles the event.
		VWPropertyChangeEvent event = new VWPropertyChangeEvent(source, nID);
		Object[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++)
			((IVWPropertyChangeListener) listeners[i]).propertyChange(event);
	}
}
