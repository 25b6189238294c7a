package filenet.sim.toolkit.designer.properties.resourcestab;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.toolkit.designer.properties.resources.VWSIMResource;

/**
 * The tab of a scenario's shifts (Name, Start and End, times of day HH:mm).
 */
public class VWSIMShiftsPropertiesTab extends VWSIMTablePropertiesTab
{
    public VWSIMShiftsPropertiesTab()
    {
        // storeRows writes each row's cells in this heading order: name, start, end.
        super(VWScenarioDefinition.TABLE_SHIFTS, new String[] { VWSIMResource.s_name, VWSIMResource.s_start, VWSIMResource.s_end });
    }
}
