package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.toolkit.design.property.resources.VWResource;

/**
 * General panel of the assign instruction: field and expression pairs.
 */
public class VWAssignmentParamPanel extends VWInstructionParamPanel
{
	/**
	 * No fixed parameters, so every parameter belongs to a field and expression pair.
	 */
	protected String[] getFixedLabels()
	{
		return new String[] {  };
	}

	/**
	 * Two parameters per row, so the list reads field, expression, field, expression.
	 */
	protected int getRepeatWidth()
	{
		return 2;
	}

	protected String[] getRepeatTitles()
	{
		return new String[] { VWResource.s_fieldName, VWResource.s_expression };
	}
}
