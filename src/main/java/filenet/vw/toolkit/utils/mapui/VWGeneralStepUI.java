package filenet.vw.toolkit.utils.mapui;

import filenet.vw.api.VWStepDefinition;

/**
 * A general (participant or queue) step, drawn as a plain box.
 */
public class VWGeneralStepUI extends VWBaseStepUI
{
	private static final long serialVersionUID = 1L;

	public VWGeneralStepUI(VWStepDefinition stepDef, VWMapNodeUIToolkit toolkit)
	{
		this(stepDef, false, toolkit);
	}

	/**
	 * There is no paintStepBox override, so the base class draws this step's box.
	 */
	public VWGeneralStepUI(VWStepDefinition stepDef, boolean bStartStep, VWMapNodeUIToolkit toolkit)
	{
		super(stepDef, bStartStep, toolkit);
	}

}
