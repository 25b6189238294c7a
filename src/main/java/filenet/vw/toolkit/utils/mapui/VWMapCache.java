package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Vector;

/**
 * The maps a workflow shows: its own maps, followed by the maps it only inherits from its base
 * workflow definition (if any). Its own maps are editable; inherited ones are read only.
 */
public class VWMapCache
{
	private VWWorkflowDefinition m_workflowDefinition = null;
	private VWWorkflowDefinition m_baseWorkflowDefinition = null;

	public VWMapCache(VWWorkflowDefinition workflowDefinition, VWWorkflowDefinition baseWorkflowDefinition)
	{
		m_workflowDefinition = workflowDefinition;
		m_baseWorkflowDefinition = baseWorkflowDefinition;
	}

	/**
	 * The map of that name: the workflow's own map, else the base workflow's; null when neither has it.
	 */
	public VWMapDefinition getMapDefinition(String mapName)
	{
		// The workflow's own map wins over a base map of the same name, which is how an own map
		// hides an inherited one.
		VWMapDefinition mapDef = findMap(m_workflowDefinition, mapName);
		if (mapDef == null)
			mapDef = findMap(m_baseWorkflowDefinition, mapName);
		return mapDef;
	}

	/**
	 * True when the workflow defines the map itself, or (with bCheckBase) inherits it.
	 */
	public boolean isMapExist(String mapName, boolean bCheckBase)
	{
		if (findMap(m_workflowDefinition, mapName) != null)
			return true;
		// With bCheckBase false, inherited maps count as absent; isEditable relies on this.
		return bCheckBase && findMap(m_baseWorkflowDefinition, mapName) != null;
	}

	/** A map can be edited only when the workflow defines it itself. */
	public boolean isEditable(String mapName)
	{
		return isMapExist(mapName, false);
	}

	/** The names of all maps shown, own maps first; null when there are none. */
	public String[] getMapNames()
	{
		Vector maps = toVector();
		// An empty list gives null rather than an empty array, so callers must check for null.
		if (maps.size() == 0)
			return null;
		String[] names = new String[maps.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = ((VWMap) maps.elementAt(i)).getName();
		return names;
	}

	/** The definitions of the maps shown, own maps first; null when there are none. */
	public VWMapDefinition[] getMapDefinitions()
	{
		Vector maps = toVector();
		if (maps.size() == 0)
			return null;
		VWMapDefinition[] mapDefs = new VWMapDefinition[maps.size()];
		for (int i = 0; i < mapDefs.length; i++)
			mapDefs[i] = ((VWMap) maps.elementAt(i)).getMapDefinition();
		return mapDefs;
	}

	/** True when the base workflow defines a map of that name. */
	public boolean isBaseMapExist(String mapName)
	{
		return findMap(m_baseWorkflowDefinition, mapName) != null;
	}

	/** The maps shown, as <code>VWMap</code> objects, own maps first. */
	public Vector toVector()
	{
		Vector maps = new Vector();
		addMaps(maps, m_workflowDefinition);
		// Own maps are added first, so addMaps skips any base map whose name is already listed,
		// and inherited duplicates never appear.
		addMaps(maps, m_baseWorkflowDefinition);
		return maps;
	}

	private void addMaps(Vector maps, VWWorkflowDefinition workflowDefinition)
	{
		if (workflowDefinition == null)
			return;
		VWMapDefinition[] mapDefs = null;
		try
		{
			// If getMaps fails, the error is logged and that workflow adds no maps; the other
			// workflow's maps are still listed.
			mapDefs = workflowDefinition.getMaps();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		if (mapDefs == null)
			return;
		for (int i = 0; i < mapDefs.length; i++)
		{
			boolean bFound = false;
			// Names are matched with VWStringUtils.compare against every map already listed, so
			// each later map costs one pass over the list.
			for (int j = 0; j < maps.size() && !bFound; j++)
				bFound = VWStringUtils.compare(((VWMap) maps.elementAt(j)).getName(), mapDefs[i].getName()) == 0;
			if (!bFound)
				maps.addElement(new VWMap(mapDefs[i]));
		}
	}

	private static VWMapDefinition findMap(VWWorkflowDefinition workflowDefinition, String mapName)
	{
		// A null name or a missing workflow gives null without calling getMap.
		if (workflowDefinition == null || mapName == null)
			return null;
		try
		{
			return workflowDefinition.getMap(mapName);
		}
		catch (Exception ex)
		{
			// getMap throws when the workflow has no map of that name
			return null;
		}
	}
}
