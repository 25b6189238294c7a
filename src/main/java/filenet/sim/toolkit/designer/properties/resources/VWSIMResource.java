/*
 * Holds the display texts of the scenario property panels as constants. Each is made from a
 * VWString with a resource key and a default text, and turned into a String once, when the class
 * is initialized. The panels read these fields for labels, check box texts, column headings and
 * button texts, so changing one value changes every panel that uses it. Each key is this class's
 * package and class name followed by the field name without its "s_" prefix.
 */
package filenet.sim.toolkit.designer.properties.resources;

import filenet.vw.base.VWString;

/**
 * A class that contains the string constants used by the scenario property panels.
 */
public class VWSIMResource
{
    /**
     * Titles of the property tabs.
     */
    public static final String s_generalTab = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.generalTab", "General").toString();
    public static final String s_workflowsTab = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.workflowsTab", "Workflows").toString();
    public static final String s_resourcesPropertiesTab = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.resourcesPropertiesTab", "Resources").toString();
    public static final String s_shiftsPropertiesTab = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.shiftsPropertiesTab", "Shifts").toString();
    public static final String s_jobsPropertiesTab = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.jobsPropertiesTab", "Jobs").toString();
    /**
     * Label of a duration value and of its time units.
     */
    public static final String s_duration = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.duration", "Duration").toString();
    public static final String s_seconds = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.seconds", "Seconds").toString();
    public static final String s_minutes = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.minutes", "Minutes").toString();
    public static final String s_hours = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.hours", "Hours").toString();
    /**
     * Labels for route weights and their total.
     */
    public static final String s_routeWeight = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.routeWeight", "Route Weight").toString();
    public static final String s_totalWeight = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.totalWeight", "Total weight:").toString();
    /**
     * Labels of the general tab's name, description, start time and end time rows. s_name is also
     * the first column heading of the resources, shifts and roles tables.
     */
    public static final String s_name = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.name", "Name").toString();
    public static final String s_description = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.description", "Description").toString();
    public static final String s_startTime = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.startTime", "Start time").toString();
    public static final String s_endTime = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.endTime", "End time").toString();
    /**
     * Texts of the general tab's two check boxes, for animation and for collecting analysis data.
     */
    public static final String s_animationEnabled = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.animationEnabled", "Animate the simulation").toString();
    public static final String s_collectAnalysisData = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.collectAnalysisData", "Collect analysis data").toString();
    /**
     * Column headings of the workflows table, in its column order: the include check box, the
     * workflow name, and arrivals per hour.
     */
    public static final String s_include = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.include", "Include").toString();
    public static final String s_workflow = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.workflow", "Workflow").toString();
    public static final String s_arrivalsPerHour = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.arrivalsPerHour", "Arrivals per hour").toString();
    /**
     * Headings after Name in the resources table.
     */
    public static final String s_count = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.count", "Count").toString();
    public static final String s_costPerHour = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.costPerHour", "Cost per hour").toString();
    /**
     * Headings after Name in the shifts table.
     */
    public static final String s_start = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.start", "Start").toString();
    public static final String s_end = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.end", "End").toString();
    /**
     * Headings after Name in the roles table.
     */
    public static final String s_resource = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.resource", "Resource").toString();
    public static final String s_shift = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.shift", "Shift").toString();
    /**
     * Texts of the Add and Remove buttons under each table tab.
     */
    public static final String s_add = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.add", "Add").toString();
    public static final String s_remove = new VWString("sim.toolkit.designer.properties.resources.VWSIMResource.remove", "Remove").toString();
}
