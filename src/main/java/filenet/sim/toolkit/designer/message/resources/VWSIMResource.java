package filenet.sim.toolkit.designer.message.resources;

import filenet.vw.base.VWString;

/**
 * A class that contains the string constants used by the scenario validation messages.
 */
public class VWSIMResource
{
    /**
     * Each text is fixed once, when the class first loads. A locale chosen later does not change
     * it.
     */
    public static final String s_validMessage = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.validMessage", "No validation errors were found in the scenario.").toString();
    public static final String s_validationResultsTitle = new VWString("sim.toolkit.designer.message.resources.VWSIMResource.validationResultsTitle", "Scenario Validation Results").toString();
}
