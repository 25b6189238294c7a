package filenet.vw.toolkit.design.property.steps.systeminstructions;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.dialog.VWEndTimerParamPanel;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel;
import filenet.vw.toolkit.design.property.steps.VWStepRoutingTab;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * Properties panel for a compound step whose first instruction has action code 9, with a general
 * tab and a routing tab.
 */
public class VWEndTimerPropertiesPanel extends VWBaseStepPropertiesPanel
{
	// Instance Data
	private static final int TAB_COUNT = 2;
	private static final int TAB_GENERAL = 0;
	private static final int TAB_ROUTING = 1;
	private JTabbedPane m_tabbedPane = null;
	private VWEndTimerParamPanel m_endTimerParamPanel = null;
	private VWStepRoutingTab m_routingPanel = null;
	/**
	 * Last instruction shown; equals comparison keeps unchanged reselections from refilling the
	 * parameter panel.
	 */
	private VWInstructionDefinition m_endTimerInstruction = null;

	public VWEndTimerPropertiesPanel()
	{
	}
	
	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#displayHelpPage()
	 */
	public void displayHelpPage()
	{
		VWHelp.displayPage("designer/systeminstruction_endtimer.htm");
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#initUIControls()
	 */
	protected void initUIControls()
	{
		// setup layout of content panel
		setLayout(new GridLayout());
		
        // create tab1's content
    	m_authPropertyData.getMainContainer();
    	m_endTimerParamPanel = new VWEndTimerParamPanel();
    	m_endTimerParamPanel.init(m_authPropertyData);
        
        // create tab2's content
		m_routingPanel = new VWStepRoutingTab(false, true, 11);
		m_routingPanel.init(m_authPropertyData);
		
		// create tabbed pane
		m_tabbedPane = new JTabbedPane();
		m_tabbedPane.add(VWResource.s_generalTabStr, m_endTimerParamPanel);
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
		// Exceptions are logged and swallowed, leaving the previous instruction on screen.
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
			// An empty instruction list returns early, so the panel keeps showing the last
			// instruction.
			if(count <= 0)
				return;
			
			// get the 1st instruction
			VWInstructionDefinition instructionDef = instructions[0];
			
			// only process the end timer instruction (action 9)
			if(instructionDef == null || instructionDef.getAction() != 9)
				return;
			
			// has the instruction changed?
			if(!instructionDef.equals(m_endTimerInstruction))
			{
				// save it for later reference
				m_endTimerInstruction = instructionDef;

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
		// Resetting the cache means the next matching selection always reinitializes, even if it
		// equals the old one.
		m_endTimerInstruction = null;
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
		// Null check covers calls arriving before initUIControls has created the panel.
		if(m_endTimerParamPanel != null)
			m_endTimerParamPanel.setInstructionDefinition(m_endTimerInstruction);
	}
}
