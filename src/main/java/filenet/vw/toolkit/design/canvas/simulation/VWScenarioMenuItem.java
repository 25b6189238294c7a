package filenet.vw.toolkit.design.canvas.simulation;

import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;

import javax.swing.JMenuItem;

/**
 * A scenario of the Scenarios menu: shows the scenario's name and keeps its property data.
 */
class VWScenarioMenuItem extends JMenuItem
{
	private VWSIMPropertyData m_propertyData = null;

	public VWScenarioMenuItem(VWSIMPropertyData propertyData)
	{
		// Needs non-null data with a scenario definition; the text is the name as it is now.
		super(propertyData.getScenarioDefinition().getName());
		m_propertyData = propertyData;
	}

	public VWSIMPropertyData getPropertyData()
	{
		return m_propertyData;
	}
}
