package filenet.vw.toolkit.utils.mapui;

import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;

import java.util.Vector;

/**
 * Passes toolbar actions (for example 503, go to the map named in the parameter) to the
 * listeners registered for them.
 */
public class VWToolbarActionNotifier
{
	private Vector m_listeners = new Vector();

	public void addToolbarActionListener(IVWToolbarActionListener listener)
	{
		// A listener already registered is not added again, so it is called once per action.
		if (!m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	public void removeToolbarActionListener(IVWToolbarActionListener listener)
	{
		m_listeners.removeElement(listener);
	}

	public void notifyToolbarAction(Object source, int nID, Object param)
	{
		// All listeners receive the same event object.
		VWToolbarActionEvent event = new VWToolbarActionEvent(source, nID, param);
		// Iterates over a copy, so a listener may add or remove listeners while being notified.
		Vector listeners = new Vector(m_listeners);
		for (int i = 0; i < listeners.size(); i++)
			((IVWToolbarActionListener) listeners.elementAt(i)).toolbarActionPerformed(event);
	}
}
