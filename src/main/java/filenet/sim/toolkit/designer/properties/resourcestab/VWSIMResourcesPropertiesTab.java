package filenet.sim.toolkit.designer.properties.resourcestab;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.toolkit.designer.properties.resources.VWSIMResource;

/**
 * The tab of a scenario's resources (Name, Count, Cost per hour).
 */
public class VWSIMResourcesPropertiesTab extends VWSIMTablePropertiesTab
{
    public VWSIMResourcesPropertiesTab()
    {
        // storeRows writes each row's cells in this heading order: name, count, cost per hour.
        super(VWScenarioDefinition.TABLE_RESOURCES, new String[] { VWSIMResource.s_name, VWSIMResource.s_count, VWSIMResource.s_costPerHour });
    }
}
