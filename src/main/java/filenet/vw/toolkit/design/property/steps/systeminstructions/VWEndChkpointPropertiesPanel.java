package filenet.vw.toolkit.design.property.steps.systeminstructions;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.dialog.VWNoParamPanel;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel;
import filenet.vw.toolkit.design.property.steps.VWStepRoutingTab;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * Properties panel for a compound step whose first instruction has action code 28, with a general
 * tab and a routing tab.
 */
public class VWEndChkpointPropertiesPanel extends VWBaseStepPropertiesPanel
{
	//instance data
	private static final int TAB_COUNT = 2;
	private static final int TAB_GENERAL = 0;
	private static final int TAB_ROUTING = 1;
	private JTabbedPane m_tabbedPane = null;
	private VWNoParamPanel m_generalPanel = null;
	private VWStepRoutingTab m_routingPanel = null;
	/**
	 * Last instruction shown; compared by equals so the general tab is refilled only when the
	 * selection changes.
	 */
	private VWInstructionDefinition m_endChkpointnstruction = null;

	public VWEndChkpointPropertiesPanel()
	{
	}
	
	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#displayHelpPage()
	 */
	public void displayHelpPage()
	{
		VWHelp.displayPage("designer/systeminstruction_endcheckpoint.htm");
	}

	protected void initUIControls()
	{
		// setup layout of content panel
		setLayout(new GridLayout());
		
        // end checkpoint's general panel
    	m_authPropertyData.getMainContainer();
    	m_generalPanel = new VWNoParamPanel();
    	m_generalPanel.init(m_authPropertyData);
        
		// create the routing panel
		m_routingPanel = new VWStepRoutingTab(false, true, 11);
		// The routing tab is initialised here but never handed the instruction; only the general
		// tab is refreshed in reinitialize.
		m_routingPanel.init(m_authPropertyData);
		
		// create tabbed pane
		m_tabbedPane = new JTabbedPane();
		m_tabbedPane.add(VWResource.s_generalTabStr, m_generalPanel);
		m_tabbedPane.add(VWResource.s_routingTabStr, m_routingPanel);
		add(m_tabbedPane);
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#performStopTableEditing()
	 */
	protected void performStopTableEditing()
	{
		return;
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#performStepSelection(filenet.vw.api.VWMapNode)
	 */
	protected void performStepSelection(VWMapNode mapNode)
	{
		// Any exception while reading the step is logged and dropped, so a bad node leaves the
		// previous instruction displayed.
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
			// A step with no instructions is ignored rather than clearing the panel.
			if(count <= 0)
				return;
			
			// get the 1st instruction
			VWInstructionDefinition instructionDef = instructions[0];
			
			// only process the end checkpoint instruction (action 28)
			if(instructionDef == null || instructionDef.getAction() != 28)
				return;
			
			// has the instruction changed?
			if(!instructionDef.equals(m_endChkpointnstruction))
			{
				// save it for later reference
				m_endChkpointnstruction = instructionDef;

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
		// Clearing the cached instruction first makes the next selection of any matching step
		// count as a change, even one equal to the old one.
		m_endChkpointnstruction = null;
		reinitialize();
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#performItemsAddedToMap()
	 */
	protected void performItemsAddedToMap()
	{
		return;
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#performItemsRemovedFromMap()
	 */
	protected void performItemsRemovedFromMap()
	{
		return;
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#performPropertyChange(int, java.util.Vector)
	 */
	protected void performPropertyChange(int propertyChangeId, Vector params)
	{
		return;
	}
	
	//private methods
	private void reinitialize()
	{
		// Guards calls made before initUIControls has built the panel; a null instruction is
		// passed through to clear it.
		if(m_generalPanel != null)
			m_generalPanel.setInstructionDefinition(m_endChkpointnstruction);
	}
}
