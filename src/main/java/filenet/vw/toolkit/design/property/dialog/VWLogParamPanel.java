package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.toolkit.design.property.resources.VWResource;

/**
 * General panel of the log instruction: event type and message text.
 */
public class VWLogParamPanel extends VWInstructionParamPanel
{
	/**
	 * One label per expression: the event type first, then the event message.
	 */
	protected String[] getFixedLabels()
	{
		return new String[] { VWResource.s_eventTypeExpression, VWResource.s_eventMessageExpression };
	}

	/**
	 * Returns 0, as VWNoParamPanel does.
	 */
	protected int getRepeatWidth()
	{
		return 0;
	}
}
