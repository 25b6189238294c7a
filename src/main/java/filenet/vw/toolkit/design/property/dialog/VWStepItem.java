package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWMapNode;

/**
 * A step named in a property change: the step's name and its map node. Lists show it by the
 * step's name.
 */
public class VWStepItem
{
	private String m_stepName = null;
	private VWMapNode m_mapNode = null;

	public VWStepItem(String stepName, VWMapNode mapNode)
	{
		m_stepName = stepName;
		m_mapNode = mapNode;
	}

	public VWMapNode getMapNode()
	{
		return m_mapNode;
	}

	/**
	 * Lists show the item by this text; it is null if the item was built with a null name.
	 */
	public String toString()
	{
		return m_stepName;
	}
}
