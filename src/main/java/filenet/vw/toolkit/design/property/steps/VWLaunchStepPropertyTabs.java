/*
 * Assembles the launch step's property tabs. init builds each tab for step type 0 and hands them,
 * with all five tab flags, to the base class, and each help method opens the launch step's page
 * for one tab.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWStepProcessorInfoDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWHelp;

/**
 * The property tabs of the launch step: General (its step processor and instructions),
 * Parameters, Assignments (after completion only), Routing and, when rules are on, Rules.
 */
public class VWLaunchStepPropertyTabs extends VWStepPropertyTabs implements IVWGeneralStepPropertyTabs
{
	/**
	 * The routing tab hides the join type and shows the split type. The rules tab is built only
	 * when the authoring data has rules enabled. Any failure is logged and leaves the tabs partly
	 * set up.
	 */
	public void init(VWAuthPropertyData authPropertyData)
	{
		try
		{
			m_generalTab = new VWGeneralStepGeneralTab(0);
			m_parametersTab = new VWLaunchStepParametersTab();
			m_assignmentsTab = new VWStepAssignmentsTab(false, 0);
			m_routingTab = new VWStepRoutingTab(false, true, 0);
			if (authPropertyData.getAreRulesEnabled())
				m_rulesTab = new VWStepRuleTab(0);
			super.init(authPropertyData, GENERAL | PARAMETERS | ASSIGNMENTS | ROUTING | RULES);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Relies on init having built the general tab as a VWGeneralStepGeneralTab, so this cast holds
	 * only after init.
	 */
	public void setStepProcessors(VWStepProcessorInfoDefinition[] availableStepProcessors, VWStepProcessorInfoDefinition defaultStepProcessor)
	{
		((VWGeneralStepGeneralTab) m_generalTab).setStepProcessors(availableStepProcessors, defaultStepProcessor);
	}

	/**
	 * Each help method opens a fixed page under designer/ that is named for the launch step and
	 * its tab.
	 */
	protected void displayGeneralHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_launchstep_general.htm");
	}

	protected void displayParameterHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_launchstep_parameter.htm");
	}

	protected void displayAssignmentHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_launchstep_assignment.htm");
	}

	protected void displayRoutingHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_launchstep_routing.htm");
	}

	protected void displayRuleHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_launchstep_rules.htm");
	}
}
