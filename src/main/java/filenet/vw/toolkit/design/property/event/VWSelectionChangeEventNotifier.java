package filenet.vw.toolkit.design.property.event;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Tells the designer's panels which step, route, association or text annotation was selected
 * (ItemEvent.SELECTED) or deselected (ItemEvent.DESELECTED), so that the map and the property
 * panels show the same selection.
 */
public class VWSelectionChangeEventNotifier extends VWEventNotifier implements ItemSelectable
{
	private Object m_selectedItem = null;

	public void addItemListener(ItemListener listener)
	{
		addListener(listener);
	}

	public void removeItemListener(ItemListener listener)
	{
		removeListener(listener);
	}

	public Object[] getSelectedObjects()
	{
		// Holds at most one item; null when nothing is selected.
		return (m_selectedItem == null) ? null : new Object[] { m_selectedItem };
	}

	public void notifySelectionChange(int nStateChange, Object item)
	{
		// Only one selection is tracked. Deselecting an item other than the current one, compared
		// by identity, keeps the current selection.
		if (nStateChange == ItemEvent.SELECTED)
			m_selectedItem = item;
		else if (item == m_selectedItem)
			m_selectedItem = null;

		// Listeners are told on every call, even when the deselected item was not the tracked
		// selection.
		ItemEvent event = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, item, nStateChange);
		Object[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++)
			((ItemListener) listeners[i]).itemStateChanged(event);
	}
}
