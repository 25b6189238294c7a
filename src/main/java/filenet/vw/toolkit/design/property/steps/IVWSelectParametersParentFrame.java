package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWParameterDefinition;

/**
 * The tab holding a parameter list (the step's parameters, or its operation's): told which
 * parameter is selected so that it shows that parameter's mode and description.
 */
public interface IVWSelectParametersParentFrame
{
	/** Shows the properties of the selected parameter; null when none is selected. */
	public void updateParameterProperties(VWParameterDefinition paramDef);
}
