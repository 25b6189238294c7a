package filenet.vw.toolkit.design.property.event;

import filenet.vw.toolkit.utils.event.IVWTableActionListener;
import filenet.vw.toolkit.utils.event.VWTableActionEvent;

/**
 * Passes table actions (copy, delete, ... chosen in the designer's menus) to the property
 * panels whose tables carry them out.
 */
public class VWTableActionEventNotifier extends VWEventNotifier
{
	public void addTableActionListener(IVWTableActionListener listener)
	{
		addListener(listener);
	}

	public void removeTableActionListener(IVWTableActionListener listener)
	{
		removeListener(listener);
	}

	/**
	 * Every listener gets the same event object, in the order getListeners returns them. A
	 * listener that is not an IVWTableActionListener stops the loop with a ClassCastException.
	 */
	public void notifyTableAction(int nID)
	{
		VWTableActionEvent event = new VWTableActionEvent(this, nID);
		Object[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++)
			((IVWTableActionListener) listeners[i]).tableActionPerformed(event);
	}
}
