package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.toolkit.design.property.resources.VWResource;

/**
 * General panel of the delay instruction: the time to wait, an expression.
 */
public class VWDelayParamPanel extends VWInstructionParamPanel
{
	/**
	 * One fixed parameter and no repeated rows, so the table has a single row.
	 */
	protected String[] getFixedLabels()
	{
		return new String[] { VWResource.s_delayExpression };
	}

	protected int getRepeatWidth()
	{
		return 0;
	}
}
