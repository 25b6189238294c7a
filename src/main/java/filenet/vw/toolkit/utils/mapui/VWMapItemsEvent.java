package filenet.vw.toolkit.utils.mapui;

import java.util.EventObject;

/**
 * Tells that definitions (steps, routes, text annotations, associations) were added to or
 * removed from the map shown by the source.
 */
public class VWMapItemsEvent extends EventObject
{
	private static final long serialVersionUID = 1L;

	private Object[] m_items = null;

	public VWMapItemsEvent(Object source, Object[] items)
	{
		super(source);
		// The array is stored as given, not copied, and may be null.
		m_items = items;
	}

	/** The definitions added or removed. */
	public Object[] getItems()
	{
		return m_items;
	}
}
