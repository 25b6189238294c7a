package filenet.vw.toolkit.design.property.steps;

import filenet.vw.toolkit.design.property.VWAuthPropertyData;

/**
 * One tab of a step's property tabs: set up with the authoring data when the tab is added, and
 * told to drop its references when the tabs go away.
 */
public interface IVWPropertyTab
{
	public void init(VWAuthPropertyData authPropertyData);

	public void releaseReferences();
}
