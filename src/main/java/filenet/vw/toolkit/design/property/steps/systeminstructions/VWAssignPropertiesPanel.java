package filenet.vw.toolkit.design.property.steps.systeminstructions;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.dialog.VWAssignmentParamPanel;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel;
import filenet.vw.toolkit.design.property.steps.VWStepRoutingTab;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * Property panel for a step whose first instruction has action code 0. It shows a General tab and
 * a Routing tab, and the General tab is refreshed from that instruction.
 */
public class VWAssignPropertiesPanel extends VWBaseStepPropertiesPanel
{
	// tab count
    private final static int TAB_COUNT = 2;
    
    // indexes of tabs
	private final static int TAB_GENERAL = 0;
	private final static int TAB_ROUTING = 1;

	// tabbed pane
	private JTabbedPane m_tabbedPane;

	// the General panel
	private VWAssignmentParamPanel m_assignmentParamPanel;
	
	// the Routing panel
	private VWStepRoutingTab m_routingPanel;
	
	// the assignment instruction definition
    private VWInstructionDefinition m_assignInstruction;
    
	// constructor
	public VWAssignPropertiesPanel()
	{
		super();
		
		m_tabbedPane = null;
		m_assignmentParamPanel = null;
		m_routingPanel = null;
		m_assignInstruction = null;
	}
		
	// display the help page
    public void displayHelpPage()
    {
        VWHelp.displayPage("designer/systeminstruction_assign.htm");
    }
    
    // create and layout user interface controls
	protected void initUIControls()
    {
        setLayout(new GridLayout());

        m_authPropertyData.getMainContainer();

        m_assignmentParamPanel = new VWAssignmentParamPanel();
        m_assignmentParamPanel.init(m_authPropertyData);

        m_routingPanel = new VWStepRoutingTab(false, true, 11);
        m_routingPanel.init(m_authPropertyData);
        
        m_tabbedPane = new JTabbedPane();
		// The order of these add calls fixes the tab indexes: General is 0 and Routing is 1,
		// matching TAB_GENERAL and TAB_ROUTING.
		m_tabbedPane.add(VWResource.s_generalTabStr, m_assignmentParamPanel);
		m_tabbedPane.add(VWResource.s_routingTabStr, m_routingPanel);
        
        add(m_tabbedPane);
    }
	
	// re-initialize UI controls
	private void reinitialize()
	{
		// The panel is null until initUIControls runs, so a new-map event that arrives first only
		// clears the stored instruction.
		if ( m_assignmentParamPanel != null )
		{
			m_assignmentParamPanel.setInstructionDefinition(m_assignInstruction);
		}
	}
	
    //
    // abstract methods from parent implemented here
    //
    
	// stop table editing
    protected void performStopTableEditing()
    {
    }
    
	// take the selected step's first instruction and refresh the General panel with it
    protected void performStepSelection(VWMapNode mapNode)
    {
        try
        {
            VWInstructionDefinition instructionDef;

            // Anything other than a compound step is ignored, and the panel keeps showing whatever
            // it showed before.
            if ( mapNode == null || !(mapNode instanceof VWCompoundStepDefinition) )
                return;

            VWCompoundStepDefinition stepDef = (VWCompoundStepDefinition)mapNode;
            VWInstructionDefinition[] instructions = stepDef.getInstructions();
            
            if ( instructions == null )
            	return;
            int count = instructions.length;
            
            if ( count <= 0 )
            	return;

            // expect instruction definition for Assign action
            instructionDef = instructions[0];
            if ( instructionDef == null )
            	return;
            // Only the first instruction is examined. If its action code is not 0, the step is not
            // one this panel edits and nothing changes.
            if ( instructionDef.getAction() != 0 )
            	return;
            
            // Reselecting an equal instruction skips the reload, so the General panel is not
            // rebuilt on every selection.
            if ( !instructionDef.equals(m_assignInstruction) )
            {
	            m_assignInstruction = instructionDef;
	            reinitialize();
            }
        }
        catch(Exception ex)
        {
            // Failures are logged and swallowed. The stored instruction then stays as it was
            // before the failing call.
            VWDebug.logException(ex);
        }
    }

	// performs work needed whenever a new map in the toolkit is created
    protected void performNewMapDefinition()
    {
    	// Dropping the stored instruction means the next selection never compares equal to a step
    	// from the old map.
    	m_assignInstruction = null;
    	
    	reinitialize();
    }

	// performs work desired when items are added to the current map
	protected void performItemsAddedToMap()
    {
	}
	
	// performs work desired when items are removed from the current map
	protected void performItemsRemovedFromMap()
    {
    }
	
	// performs work based on a property changed by the user
    protected void performPropertyChange( int propertyChangeId, Vector affectedSteps )
    {
    }
}
