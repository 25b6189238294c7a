package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWStepProcessorInfoDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWHelp;

/**
 * The property tabs of the General Start Step.
 */
public class VWGeneralStartStepPropertyTabs extends VWStepPropertyTabs implements IVWGeneralStepPropertyTabs
{
	/**
	 * Create tabs and initialize the panel.
	 * @param authPropertyData
	 */
	@Override
	public void init(VWAuthPropertyData authPropertyData)
	{		
		try
		{
			// Every tab of this start step is built with step type 6, so the parameters tab reacts
			// only to selections of that type or of steps VWStepUtils.isSameStep treats as the
			// same.
			m_generalTab = new VWGeneralStepGeneralTab(6);
			m_parametersTab = new VWGeneralStepParametersTab(6);
			m_assignmentsTab = new VWStepAssignmentsTab(true, 6);
			
			m_routingTab = new VWStepRoutingTab(true, true, 6);
			
			// The rules and simulation tabs stay null when their feature is off, yet RULES and
			// SIMULATION are still passed below.
			if (authPropertyData.getAreRulesEnabled() == true)
				m_rulesTab = new VWStepRuleTab(6);
			
			if (authPropertyData.getSessionInfo().getDisplaySimulationDesignerFunctionality() == true)
				m_simulationTab = new VWSimulationTab(6);
			
			// Tab fields must be assigned before super.init, which receives the flag set. Unlike
			// the General Step, there is no deadline tab and no DEADLINE flag.
			super.init(authPropertyData, GENERAL | PARAMETERS | ASSIGNMENTS | ROUTING | RULES | SIMULATION);
		}				
		catch (Exception ex)
		{
			// Any failure leaves the panel partly built; it is logged rather than thrown, so
			// callers get no signal.
			VWDebug.logException(ex);
		}
	}
	
	/**
	 * Set the step processor definitions for the General tab.
	 * @param availableStepProcessors
	 * @param defaultStepProcessor
	 */
	@Override
	public void setStepProcessors(VWStepProcessorInfoDefinition[] availableStepProcessors, VWStepProcessorInfoDefinition defaultStepProcessor)
	{
		((VWGeneralStepGeneralTab)m_generalTab).setStepProcessors(availableStepProcessors, defaultStepProcessor);
	}
	
	/**
	 * Display the help topic for the General tab.
	 */
	protected void displayGeneralHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_generalstep_general.htm");
	}
	
	/**
	 * Display the help topic for the Parameters tab.
	 */
	protected void displayParameterHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_generalstep_parameter.htm");
	}
	
	/**
	 * Display the help topic for the Assignment tab.
	 */
	protected void displayAssignmentHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_generalstep_assignment.htm");
	}
	
	/**
	 * Display the help topic for the Routing tab.
	 */
	protected void displayRoutingHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_generalstep_routing.htm");
	}
	
	/**
	 * Display the help topic for the Rules tab.
	 */
	protected void displayRuleHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_generalstep_rules.htm");
	}
	/**
	 * Display the help topic for the Simulation tab.
	 */
	protected void displaySimulationHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_generalstep_simulation.htm");
	}
}
