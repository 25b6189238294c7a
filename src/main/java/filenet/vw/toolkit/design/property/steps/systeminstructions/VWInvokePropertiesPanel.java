/*
 * Builds the property editor for a design-time step whose first instruction is a web service
 * invoke, as a tabbed pane of general, advanced, faults, an optional correlation set tab and
 * routing. initUIControls creates every sub-panel, and each other method checks those fields for
 * null, so until it runs they do nothing. On step selection, performStepSelection caches the
 * invoke instruction and reinitialize hands that same object to the general, advanced, faults and
 * correlation sets panels; the routing tab is never given it here. The IVWWebServiceParamPanel
 * methods let the operation and the correlation set tab be changed after construction.
 */
package filenet.vw.toolkit.design.property.steps.systeminstructions;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWInvokeInstruction;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.dialog.IVWWebServiceParamPanel;
import filenet.vw.toolkit.design.property.dialog.VWInvokeAdvancedPanel;
import filenet.vw.toolkit.design.property.dialog.VWInvokeCorrelationSetsPanel;
import filenet.vw.toolkit.design.property.dialog.VWInvokeFaultsPanel;
import filenet.vw.toolkit.design.property.dialog.VWInvokeGeneralPanel;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel;
import filenet.vw.toolkit.design.property.steps.VWStepRoutingTab;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.ws.api.WSOperation;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JTabbedPane;

public class VWInvokePropertiesPanel extends VWBaseStepPropertiesPanel implements IVWWebServiceParamPanel
{
	// instance data
	private static final int TAB_COUNT = 5;
	/**
	 * Tab positions follow the order of initUIControls, but the correlation set tab is left out
	 * there, so until it is inserted the routing tab sits at index 3 rather than TAB_ROUTING.
	 */
	private static final int TAB_GENERAL = 0;
	private static final int TAB_ADVANCED = 1;
	private static final int TAB_FAULTS = 2;
	private static final int TAB_CORRELATION_SET = 3;
	private static final int TAB_ROUTING = 4;
	private JTabbedPane m_tabbedPane = null;
	private VWInvokeGeneralPanel m_generalPanel = null;
	private VWInvokeAdvancedPanel m_advancedPanel = null;
	private VWInvokeFaultsPanel m_faultsPanel = null;
	private VWInvokeCorrelationSetsPanel m_correlationSetsPanel = null;
	private VWStepRoutingTab m_routingPanel = null;
	/**
	 * The invoke instruction now shown; null until a matching step is selected and again after a
	 * new map definition, and compared with equals to skip needless reloads.
	 */
	private VWInvokeInstruction m_invoke = null;

	public VWInvokePropertiesPanel()
	{
	}
	
	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.dialog.IVWWebServiceParamPanel#setOperation(filenet.ws.api.WSOperation)
	 */
	public void setOperation(WSOperation operation)
	{
		// Only the faults panel receives the operation; the correlation sets panel is
		// reinitialized without being handed it.
		if(m_faultsPanel != null)
			m_faultsPanel.setOperation(operation);
		if(m_correlationSetsPanel != null)
			m_correlationSetsPanel.reinitialize();
	}
	
	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.dialog.IVWWebServiceParamPanel#switchCSPanelBasicMode()
	 */
	public void switchCSPanelBasicMode()
	{
		// Removes the correlation set tab only when all five tabs are present, so a second call,
		// or a call on the starting four-tab layout, changes nothing.
		if(m_tabbedPane != null && m_tabbedPane.getTabCount() == TAB_COUNT)
	        m_tabbedPane.removeTabAt(TAB_CORRELATION_SET);
	}
	
	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.dialog.IVWWebServiceParamPanel#switchCSPanelAdvancedMode()
	 */
	public void switchCSPanelAdvancedMode()
	{
		// With four tabs the count is 4 < TAB_COUNT, so the correlation set tab goes in at index
		// 3, ahead of routing, which moves routing to index 4; a second call sees 5 tabs and does
		// nothing. Since initUIControls adds only four tabs, this is the only place the
		// correlation set tab becomes visible.
		if(m_tabbedPane != null && m_tabbedPane.getTabCount() < TAB_COUNT)
			m_tabbedPane.insertTab(VWResource.s_correlationSet, null, m_correlationSetsPanel, null, TAB_CORRELATION_SET);
	}
	
	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.dialog.IVWWebServiceParamPanel#reinitializeCorrelationParamList()
	 */
	public void reinitializeCorrelationParamList()
	{
		if(m_correlationSetsPanel != null)
			m_correlationSetsPanel.reinitialize();
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#displayHelpPage()
	 */
	public void displayHelpPage()
	{
		VWHelp.displayPage("designer/systeminstruction_invoke.htm");
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#initUIControls()
	 */
	protected void initUIControls()
	{
		// setup layout of content panel
		setLayout(new GridLayout());
		
        // create tab1's content
    	Frame parentFrame = m_authPropertyData.getMainContainer();
    	// Unlike the other sub-panels, the general panel is also given this panel itself along
    	// with the parent frame and property data.
    	m_generalPanel = new VWInvokeGeneralPanel(parentFrame, this, m_authPropertyData);
        
        // create tab2's content
    	m_advancedPanel = new VWInvokeAdvancedPanel(parentFrame, m_authPropertyData);
    	
        // create tab3's content
    	m_faultsPanel = new VWInvokeFaultsPanel(parentFrame, m_authPropertyData);
    	
        // create tab4's content
    	m_correlationSetsPanel = new VWInvokeCorrelationSetsPanel(m_authPropertyData);
    	
        // create tab5's content
		m_routingPanel = new VWStepRoutingTab(false, true, 11);
    	// The routing panel is the only one set up through init; the other sub-panels take the
    	// property data in their constructors.
    	m_routingPanel.init(m_authPropertyData);
		
		// create tabbed pane
		m_tabbedPane = new JTabbedPane();
		// Four tabs are added; the correlation sets panel is created above but not added, so the
		// pane starts with TAB_COUNT - 1 tabs.
		m_tabbedPane.add(VWResource.s_generalTabStr, m_generalPanel);
		m_tabbedPane.add(VWResource.s_advancedTabStr, m_advancedPanel);
		m_tabbedPane.add(VWResource.s_faults, m_faultsPanel);
		m_tabbedPane.add(VWResource.s_routingTabStr, m_routingPanel);
		add(m_tabbedPane);
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#performStopTableEditing()
	 */
	protected void performStopTableEditing()
	{
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#performStepSelection(filenet.vw.api.VWMapNode)
	 */
	protected void performStepSelection(VWMapNode mapNode)
	{
		// Any exception while reading the step is logged and swallowed, so the previously shown
		// instruction stays in place.
		try
		{
			// make sure it's a compound step
			if(mapNode == null || !(mapNode instanceof VWCompoundStepDefinition))
				return;
			
			// get the compound step from node
			VWCompoundStepDefinition stepDef = (VWCompoundStepDefinition)mapNode;
			
			// get the instructions in the step
			VWInstructionDefinition []instructions = stepDef.getInstructions();
			if(instructions == null)
				return;
			
			// get the number of instructions
			int count = instructions.length;
			// An empty instruction array is ignored just like a null one, leaving the current
			// display unchanged.
			if(count <= 0)
				return;
			
			// get the 1st instruction
			VWInstructionDefinition instructionDef = instructions[0];
			
			// only process an invoke instruction
			if(instructionDef == null || !(instructionDef instanceof VWInvokeInstruction))
				return;
			
			// has the instruction changed?
			if(!instructionDef.equals(m_invoke))
			{
				// save it for later reference
				m_invoke = (VWInvokeInstruction)instructionDef;

				// now we need to reinitialize with new values
				reinitialize();
			}
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#performNewMapDefinition()
	 */
	protected void performNewMapDefinition()
	{
		// Clearing the cache first makes reinitialize push null to the sub-panels and makes the
		// next step selection always count as a change, even for the same instruction as before.
		m_invoke = null;
		reinitialize();
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#performItemsAddedToMap()
	 */
	protected void performItemsAddedToMap()
	{
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#performItemsRemovedFromMap()
	 */
	protected void performItemsRemovedFromMap()
	{
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#performPropertyChange(int, java.util.Vector)
	 */
	protected void performPropertyChange(int propertyChangeId, Vector params)
	{
	}
	
	//private methods
	private void reinitialize()
	{
		// Each null check covers calls made before initUIControls; the routing panel is not
		// updated with the instruction.
		if(m_generalPanel != null)
			m_generalPanel.setInstructionDefinition(m_invoke);
		if(m_advancedPanel != null)
			m_advancedPanel.setInstructionDefinition(m_invoke);
		if(m_faultsPanel != null)
			m_faultsPanel.setInstructionDefinition(m_invoke);
		if(m_correlationSetsPanel != null)
			m_correlationSetsPanel.setInstructionDefinition(m_invoke);
	}
}
