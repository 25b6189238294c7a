package filenet.vw.toolkit.design.property.event;

import filenet.vw.api.VWAssociationDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWTextAnnotationDefinition;

import java.util.Vector;

/**
 * Passes changes of the workflow being edited to the map-changed listeners. For items added to or
 * removed from a map (events 101 and 102) it keeps the items of the last change, sorted by kind,
 * for the listeners to fetch while they handle the event.
 */
public class VWMapChangeEventNotifier extends VWEventNotifier
{
	private VWMapNode[] m_changedSteps = null;
	private VWRouteDefinition[] m_changedRoutes = null;
	private VWAssociationDefinition[] m_changedAssociations = null;
	private VWTextAnnotationDefinition[] m_changedTextAnnotations = null;

	public void addMapChangedListener(IVWMapChangedListener listener)
	{
		addListener(listener);
	}

	public void removeMapChangedListener(IVWMapChangedListener listener)
	{
		removeListener(listener);
	}

	public void notifyMapChange(int nID)
	{
		// The notifier itself is the source, and the event has no parameters.
		notifyMapChange(this, nID, null);
	}

	public void notifyMapChange(Object source, int nID, Vector eventParams)
	{
		// eventParams may be null, as notifyMapChange(int) passes.
		VWMapChangedEvent event = new VWMapChangedEvent(source, nID, eventParams);
		Object[] listeners = getListeners();
		for (int i = 0; i < listeners.length; i++)
			((IVWMapChangedListener) listeners[i]).mapChanged(event);
	}

	/** Steps, routes, associations or text annotations were added to a map (event 101). */
	public void notifyItemsAdded(Object[] items)
	{
		// The items are stored before listeners are told, so that they can read them during
		// mapChanged; they stay until the next add or remove.
		setChangedItems(items);
		notifyMapChange(101);
	}

	/** Steps, routes, associations or text annotations were removed from a map (event 102). */
	public void notifyItemsRemoved(Object[] items)
	{
		setChangedItems(items);
		notifyMapChange(102);
	}

	public VWMapNode[] getChangedSteps()
	{
		return m_changedSteps;
	}

	public VWRouteDefinition[] getChangedRoutes()
	{
		return m_changedRoutes;
	}

	public VWAssociationDefinition[] getChangedAssociations()
	{
		return m_changedAssociations;
	}

	public VWTextAnnotationDefinition[] getChangedTextAnnotations()
	{
		return m_changedTextAnnotations;
	}

	private void setChangedItems(Object[] items)
	{
		Vector steps = new Vector(), routes = new Vector(), associations = new Vector(), annotations = new Vector();
		// A null array gives four empty arrays; items of any other type are dropped, and a
		// VWMapNode is tested first.
		for (int i = 0; items != null && i < items.length; i++)
		{
			if (items[i] instanceof VWMapNode)
				steps.addElement(items[i]);
			else if (items[i] instanceof VWRouteDefinition)
				routes.addElement(items[i]);
			else if (items[i] instanceof VWAssociationDefinition)
				associations.addElement(items[i]);
			else if (items[i] instanceof VWTextAnnotationDefinition)
				annotations.addElement(items[i]);
		}
		// The arrays are never null after the first add or remove; before that the getters return
		// null.
		m_changedSteps = (VWMapNode[]) steps.toArray(new VWMapNode[steps.size()]);
		m_changedRoutes = (VWRouteDefinition[]) routes.toArray(new VWRouteDefinition[routes.size()]);
		m_changedAssociations = (VWAssociationDefinition[]) associations.toArray(new VWAssociationDefinition[associations.size()]);
		m_changedTextAnnotations = (VWTextAnnotationDefinition[]) annotations.toArray(new VWTextAnnotationDefinition[annotations.size()]);
	}
}
