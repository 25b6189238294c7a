/*
 * Builds the tabs of a submap step's property panel: a general tab and a routing tab, plus a rules
 * tab only when the property data reports rules enabled. It then hands all three tab flags to the
 * base class init. Each help method opens that tab's submap step help page.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWHelp;

/**
 * The property tabs of a submap step (and its start variant): General and Routing, and Rules when rules are on.
 */
public class VWSubmapStepPropertyTabs extends VWStepPropertyTabs
{
	public void init(VWAuthPropertyData authPropertyData)
	{
		try
		{
			m_generalTab = new VWCompoundStepGeneralTab(9);
			m_routingTab = new VWStepRoutingTab(false, true, 9);
			if (authPropertyData.getAreRulesEnabled())
				m_rulesTab = new VWStepRuleTab(9);
			super.init(authPropertyData, GENERAL | ROUTING | RULES);
		}
		catch (Exception ex)
		{
			// Any failure while building the tabs is logged and init returns normally, so the tab
			// fields built so far stay set.
			VWDebug.logException(ex);
		}
	}

	protected void displayGeneralHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_submapstep_general.htm");
	}

	protected void displayRoutingHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_submapstep_routing.htm");
	}

	protected void displayRuleHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_submapstep_rules.htm");
	}
}
