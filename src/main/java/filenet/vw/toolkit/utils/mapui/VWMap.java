package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWMapDefinition;

/**
 * One map of a workflow definition as the map panes and the map list show it: its name and the
 * definition it stands for.
 */
public class VWMap
{
	private String m_name = null;
	private VWMapDefinition m_mapDefinition = null;

	public VWMap(VWMapDefinition mapDefinition)
	{
		m_mapDefinition = mapDefinition;
		// With a null definition the name stays null, so both getName and toString return null.
		if (mapDefinition != null)
			m_name = mapDefinition.getName();
	}

	/** The map name (kept from when the map was cached, so a renamed map is found again by its cache). */
	public String getName()
	{
		return m_name;
	}

	public VWMapDefinition getMapDefinition()
	{
		return m_mapDefinition;
	}

	public String toString()
	{
		return m_name;
	}
}
