package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWStepProcessorInfoDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWHelp;

/**
 * The property tabs of the General Step.
 */
public class VWGeneralStepPropertyTabs extends VWStepPropertyTabs implements IVWGeneralStepPropertyTabs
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
			// General Step
			m_generalTab = new VWGeneralStepGeneralTab(5);
			
			// Deadline
			m_deadlineTab = new VWStepDeadlineTab();
			
			m_parametersTab = new VWGeneralStepParametersTab(5);
			m_assignmentsTab = new VWStepAssignmentsTab(true, 5);
			
			m_routingTab = new VWStepRoutingTab(true, true, 5);
			
			// The rules and simulation tabs stay null when their feature is off, yet RULES and
			// SIMULATION are still passed below.
			if (authPropertyData.getAreRulesEnabled() == true)
				m_rulesTab = new VWStepRuleTab(5);
			
			if (authPropertyData.getSessionInfo().getDisplaySimulationDesignerFunctionality() == true)
				m_simulationTab = new VWSimulationTab(5);
			
			// Tab fields must be assigned before super.init, which receives the flag set including
			// DEADLINE.
			super.init(authPropertyData, GENERAL | DEADLINE | PARAMETERS | ASSIGNMENTS | ROUTING | RULES | SIMULATION);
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
	 * Display the help topic for the Deadline tab.
	 */
	protected void displayDeadlineHelpPage()
	{
		VWHelp.displayPage("designer/stepproppanel_generalstep_deadline.htm");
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
