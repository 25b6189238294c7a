package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.toolkit.design.property.resources.VWResource;

/**
 * General panel of the create workflow instruction: the workflow (work class) to launch and its field assignments.
 */
public class VWCreateWorkflowParamPanel extends VWInstructionParamPanel
{
	/**
	 * The workflow name is parameter 0, so the field and expression pairs start at index 1.
	 */
	protected String[] getFixedLabels()
	{
		return new String[] { VWResource.s_workflowName };
	}

	protected int getRepeatWidth()
	{
		return 2;
	}

	protected String[] getRepeatTitles()
	{
		return new String[] { VWResource.s_fieldName, VWResource.s_expression };
	}
}
