package filenet.sim.toolkit.designer.message.resources;

import filenet.vw.base.VWString;

/**
 * A class that contains the string constants used by the scenario validation messages.
 * {0} and {1} of the templates are filled where the message is made.
 */
public class VWSIMResource
{
    public static final String s_validMessage = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.validMessage", "No validation errors were found in the scenario.").toString();
    public static final String s_validationResultsTitle = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.validationResultsTitle", "Scenario Validation Results").toString();
    public static final String s_noName = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.noName", "The scenario has no name.").toString();
    public static final String s_noTimeSpan = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.noTimeSpan", "The scenario's start and end times are missing.").toString();
    public static final String s_endBeforeStart = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.endBeforeStart", "The scenario's end time is not after its start time.").toString();
    public static final String s_noWorkflows = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.noWorkflows", "The scenario launches no workflow.").toString();
    public static final VWString s_workflowNotFound = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.workflowNotFound", "The workflow {0} is not in the workflow collection.");
    public static final VWString s_noArrivals = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.noArrivals", "No work items arrive for the workflow {0}.");
    public static final VWString s_noItemName = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.noItemName", "An item of the {0} table has no name.");
    public static final VWString s_duplicateItemName = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.duplicateItemName", "The name {0} is used twice in the {1} table.");
    public static final VWString s_notAPositiveNumber = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.notAPositiveNumber", "{0}: {1} is not a positive number.");
    public static final VWString s_notATimeOfDay = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.notATimeOfDay", "{0}: {1} is not a time of day (HH:mm).");
    public static final VWString s_unknownResource = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.unknownResource", "The job {0} names the resource {1}, which is not defined.");
    public static final VWString s_unknownShift = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.unknownShift", "The job {0} names the shift {1}, which is not defined.");
}
