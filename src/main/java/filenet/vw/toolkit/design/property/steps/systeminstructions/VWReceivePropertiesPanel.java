/*
 * Builds the property editor for a design-time step whose first instruction is a web service
 * receive, as general, advanced, correlation set and routing tabs. initUIControls creates every
 * sub-panel, and until it runs the other methods find null fields and do nothing.
 * performStepSelection caches the receive instruction and reinitialize passes it to the general,
 * advanced and correlation sets panels, but not to routing. The IVWWebServiceParamPanel methods
 * here switch the correlation sets panel's own mode instead of adding or removing its tab, and the
 * operation given to setOperation is not used.
 */
package filenet.vw.toolkit.design.property.steps.systeminstructions;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.dialog.IVWWebServiceParamPanel;
import filenet.vw.toolkit.design.property.dialog.VWReceiveAdvancedPanel;
import filenet.vw.toolkit.design.property.dialog.VWReceiveCorrelationSetsPanel;
import filenet.vw.toolkit.design.property.dialog.VWReceiveGeneralPanel;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel;
import filenet.vw.toolkit.design.property.steps.VWStepRoutingTab;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.ws.api.WSOperation;

import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JTabbedPane;

public class VWReceivePropertiesPanel extends VWBaseStepPropertiesPanel implements IVWWebServiceParamPanel
{
	//instance data
	private JTabbedPane m_tabbedPane = null;
	private VWReceiveGeneralPanel m_generalPanel = null;
	private VWReceiveAdvancedPanel m_advancedPanel = null;
	private VWReceiveCorrelationSetsPanel m_correlationSetsPanel = null;
	private VWStepRoutingTab m_routingPanel = null;
	/**
	 * The receive instruction now shown; null until a receive step is selected and again after a
	 * new map definition, and compared with equals so reselecting it does not reload the panels.
	 */
	private VWReceiveInstruction m_receive = null;

	public VWReceivePropertiesPanel()
	{
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.dialog.IVWWebServiceParamPanel#setOperation(filenet.ws.api.WSOperation)
	 */
	public void setOperation(WSOperation operation)
	{
		// nothing is done with the operation here
		return;
	}
	
	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.dialog.IVWWebServiceParamPanel#switchCSPanelBasicMode()
	 */
	public void switchCSPanelBasicMode()
	{
		// The correlation set tab stays in place in both modes; only the panel inside it is told
		// to switch.
		if(m_correlationSetsPanel != null)
	        m_correlationSetsPanel.switchToBasicMode();
	}
	
	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.dialog.IVWWebServiceParamPanel#switchCSPanelAdvancedMode()
	 */
	public void switchCSPanelAdvancedMode()
	{
		if(m_correlationSetsPanel != null)
			m_correlationSetsPanel.switchToAdvancedMode();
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
		VWHelp.displayPage("designer/systeminstruction_receive.htm");
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#initUIControls()
	 */
	protected void initUIControls()
	{
		// setup layout of content panel
		setLayout(new GridLayout());
		
        // receive's general panel
    	Frame parentFrame = m_authPropertyData.getMainContainer();
        // The general panel is given this panel itself as well as the parent frame and property
        // data, while the others get only frame and data.
        m_generalPanel = new VWReceiveGeneralPanel(parentFrame, this, m_authPropertyData);
        
        // receive's advanced panel
        m_advancedPanel = new VWReceiveAdvancedPanel(parentFrame, m_authPropertyData);
        
        // receive's correlation sets panel
        m_correlationSetsPanel = new VWReceiveCorrelationSetsPanel(m_authPropertyData);
        
    	// receive's routing panel
        m_routingPanel = new VWStepRoutingTab(false, true, 11);
        // The routing panel is the only sub-panel set up through init rather than its constructor.
        m_routingPanel.init(m_authPropertyData);
        
    	// tabbed pane
    	m_tabbedPane = new JTabbedPane();
        m_tabbedPane.add(VWResource.s_generalTabStr, m_generalPanel);
        m_tabbedPane.add(VWResource.s_advancedTabStr, m_advancedPanel);
        // addTab and add with a title both append a titled tab, so the correlation set tab lands
        // at index 2 between advanced and routing and is present from the start.
        m_tabbedPane.addTab(VWResource.s_correlationSet, m_correlationSetsPanel);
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
		// Exceptions from the step or its instructions are logged rather than rethrown, and the
		// cached instruction is left as it was.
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
			// An empty instruction array is treated the same as a null one, and the step is
			// ignored.
			if(count <= 0)
				return;
			
			// get the 1st instruction
			VWInstructionDefinition instructionDef = instructions[0];
			
			// only process a receive instruction
			if(instructionDef == null || !(instructionDef instanceof VWReceiveInstruction))
				return;
			
			// has the instruction changed?
			if(!instructionDef.equals(m_receive))
			{
				// save it for later reference
				m_receive = (VWReceiveInstruction)instructionDef;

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
		// Resetting the cache makes reinitialize clear the sub-panels with null and makes the next
		// selection of any receive step reload them.
		m_receive = null;
		reinitialize();
	}

	/* (non-Javadoc)
	 * @see filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel#performItemsAddedToMap()
	 */
	protected void performItemsAddedToMap()
	{
		// Adding or removing map items leaves this panel unchanged; the shown instruction is only
		// replaced through step selection or a new map definition.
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
		// The null checks cover calls made before initUIControls has created the sub-panels.
		if(m_generalPanel != null)
			m_generalPanel.setInstructionDefinition(m_receive);
		if(m_advancedPanel != null)
			m_advancedPanel.setInstructionDefinition(m_receive);
		if(m_correlationSetsPanel != null)
			m_correlationSetsPanel.setInstructionDefinition(m_receive);
	}
}
