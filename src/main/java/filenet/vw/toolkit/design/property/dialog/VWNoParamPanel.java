package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.toolkit.design.property.resources.VWResource;

/**
 * General panel of an instruction without parameters (begin and end checkpoint, end all timers).
 */
public class VWNoParamPanel extends VWInstructionParamPanel
{
	/**
	 * An empty array, because these instructions take no parameters.
	 */
	protected String[] getFixedLabels()
	{
		return new String[] {  };
	}

	protected int getRepeatWidth()
	{
		return 0;
	}
}
