package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.toolkit.design.property.resources.VWResource;

/**
 * General panel of the end timer instruction: the timer to end.
 */
public class VWEndTimerParamPanel extends VWInstructionParamPanel
{
	/**
	 * Only the timer name. With a repeat width of 0 there are no Add or Remove buttons.
	 */
	protected String[] getFixedLabels()
	{
		return new String[] { VWResource.s_timerNameExpression };
	}

	protected int getRepeatWidth()
	{
		return 0;
	}
}
