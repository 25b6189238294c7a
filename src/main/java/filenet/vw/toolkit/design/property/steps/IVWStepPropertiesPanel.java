package filenet.vw.toolkit.design.property.steps;

import filenet.vw.toolkit.design.property.VWAuthPropertyData;

/**
 * A step's properties page as the step property panel loads it by class name: it is set up once
 * with the authoring data, shows the help page of what it shows, and drops its references when
 * the panel goes away.
 */
public interface IVWStepPropertiesPanel
{
	public void init(VWAuthPropertyData authPropertyData);

	public void displayHelpPage();

	public void releaseReferences();
}
