package filenet.sim.toolkit.designer.properties.resourcestab;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.toolkit.designer.properties.resources.VWSIMResource;

/**
 * The tab of a scenario's roles, the jobs (Name, the Resource that does it, its Shift).
 */
public class VWSIMRolesPropertiesTab extends VWSIMTablePropertiesTab
{
    public VWSIMRolesPropertiesTab()
    {
        // storeRows writes each row's cells in this heading order: name, resource, shift.
        super(VWScenarioDefinition.TABLE_ROLES, new String[] { VWSIMResource.s_name, VWSIMResource.s_resource, VWSIMResource.s_shift });
    }
}
