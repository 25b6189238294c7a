package filenet.vw.toolkit.utils.mapui;

import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.resources.VWResource;

/**
 * Turns map names into the names shown to the user: the main map is marked as such, and a map
 * the workflow only inherits (read only) is marked read only.
 */
public class VWMapNameUtil
{
	private VWMapCache m_mapCache = null;

	public VWMapNameUtil(VWMapCache mapCache)
	{
		m_mapCache = mapCache;
	}

	public String getPrettyName(String mapName)
	{
		if (mapName == null)
			return null;
		// The main map is checked first, so it gets the main-map label even when the workflow only
		// inherits it, and is never marked read only.
		if (VWStringUtils.compare(mapName, "Workflow") == 0)//$NON-NLS-1$
			return VWResource.s_mainMapLabel.toString(mapName);
		// Without a cache, nothing is marked read only.
		if (m_mapCache != null && !m_mapCache.isEditable(mapName))
			return VWResource.s_readOnlyLabel.toString(mapName);
		return mapName;
	}

	public String[] getPrettyMapNames(String[] mapNames)
	{
		if (mapNames == null)
			return null;
		String[] prettyNames = new String[mapNames.length];
		// Null entries stay null in the result, at the same index.
		for (int i = 0; i < mapNames.length; i++)
			prettyNames[i] = getPrettyName(mapNames[i]);
		return prettyNames;
	}
}
