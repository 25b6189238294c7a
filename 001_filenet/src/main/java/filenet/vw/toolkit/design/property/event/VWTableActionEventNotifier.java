package filenet.vw.toolkit.design.property.event;

import filenet.vw.toolkit.utils.event.IVWTableActionListener;
import filenet.vw.toolkit.utils.event.VWTableActionEvent;

import java.util.Vector;

/**
 * Passes table actions (copy, delete, ... chosen in the designer's menus) to the property
 * panels whose tables carry them out.
 */
public class VWTableActionEventNotifier
{
	private Vector m_listeners = new Vector();

	public void addTableActionListener(IVWTableActionListener listener)
	{
		if (listener != null && !m_listeners.contains(listener))
			m_listeners.addElement(listener);
	}

	public void notifyTableAction(int nID)
	{
		VWTableActionEvent event = new VWTableActionEvent(this, nID);
		Vector listeners = new Vector(m_listeners);
		for (int i = 0; i < listeners.size(); i++)
			((IVWTableActionListener) listeners.elementAt(i)).tableActionPerformed(event);
	}
}
