package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.toolkit.design.property.resources.VWResource;

/**
 * General panel of the begin timer instruction: timer name, expiration time, submap to run when it expires and the preemptive expiration expression (left out when empty).
 */
public class VWBeginTimerParamPanel extends VWInstructionParamPanel
{
	/**
	 * The four fixed parameters, in the instruction's order. When the last one is absent the table
	 * shows it empty, and it is added the first time it is edited.
	 */
	protected String[] getFixedLabels()
	{
		return new String[] { VWResource.s_timerNameExpression, VWResource.s_expirationTime, VWResource.s_selectMapForSubmap, VWResource.s_preemptiveExpiration };
	}

	protected int getRepeatWidth()
	{
		return 0;
	}
}
