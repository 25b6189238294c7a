package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWStepProcessorInfoDefinition;

/**
 * Step properties of a step that a step processor works (launch, general and start steps): the
 * step property panel hands them the processors of the step's kind and the default one.
 */
public interface IVWGeneralStepPropertyTabs extends IVWStepPropertiesPanel
{
	public void setStepProcessors(VWStepProcessorInfoDefinition[] availableStepProcessors, VWStepProcessorInfoDefinition defaultStepProcessor);
}
