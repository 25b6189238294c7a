package filenet.vw.toolkit.design.property.steps.systeminstructions;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.dialog.VWLogParamPanel;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel;
import filenet.vw.toolkit.design.property.steps.VWStepRoutingTab;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JTabbedPane;

public class VWLogEventPropertiesPanel extends VWBaseStepPropertiesPanel
{
	//instance data
	private static final int TAB_COUNT = 2;
	private static final int TAB_GENERAL = 0;
	private static final int TAB_ROUTING = 1;
	private JTabbedPane m_tabbedPane = null;
	private VWLogParamPanel m_logParamPanel = null;
	private VWStepRoutingTab m_routingPanel = null;
	private VWInstructionDefinition m_logEventInstruction = null;

	public VWLogEventPropertiesPanel()
	{
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#displayHelpPage()
	 */
	public void displayHelpPage()
	{
		VWHelp.displayPage("designer/systeminstruction_log.htm");
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#initUIControls()
	 */
	protected void initUIControls()
	{
		// setup layout of content panel
		setLayout(new GridLayout());
		
        // Log Event's general panel
    	m_authPropertyData.getMainContainer();
    	m_logParamPanel = new VWLogParamPanel();
    	m_logParamPanel.init(m_authPropertyData);
        
		// create the routing panel
		m_routingPanel = new VWStepRoutingTab(false, true, 11);
		m_routingPanel.init(m_authPropertyData);
		
		// create tabbed pane
		m_tabbedPane = new JTabbedPane();
		m_tabbedPane.add(VWResource.s_generalTabStr, m_logParamPanel);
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
			if(count <= 0)
				return;
			
			// get the 1st instruction
			VWInstructionDefinition instructionDef = instructions[0];
			
			// only process the log event instruction (action 38)
			if(instructionDef == null || instructionDef.getAction() != 38)
				return;
			
			// has the instruction changed?
			if(!instructionDef.equals(m_logEventInstruction))
			{
				// save it for later reference
				m_logEventInstruction = instructionDef;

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
		m_logEventInstruction = null;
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
		if(m_logParamPanel != null)
			m_logParamPanel.setInstructionDefinition(m_logEventInstruction);
	}
}
