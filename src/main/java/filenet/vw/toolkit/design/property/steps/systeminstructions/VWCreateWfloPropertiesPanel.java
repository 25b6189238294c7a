package filenet.vw.toolkit.design.property.steps.systeminstructions;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.dialog.VWCreateWorkflowParamPanel;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel;
import filenet.vw.toolkit.design.property.steps.VWStepRoutingTab;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * Property panel for a step whose first instruction has action code 6. It has a General tab with
 * parameters and a Routing tab.
 */
public class VWCreateWfloPropertiesPanel extends VWBaseStepPropertiesPanel
{
	// tabbed pane
	private JTabbedPane m_tabbedPane;

	// the General panel
	private VWCreateWorkflowParamPanel m_createWorkflowParamPanel;
	
	// the Routing panel
	private VWStepRoutingTab m_routingPanel;
	
	// the create instruction definition
    private VWInstructionDefinition m_createInstruction;
    
	// constructor
	public VWCreateWfloPropertiesPanel()
	{
		super();
		
		m_tabbedPane = null;
		m_createWorkflowParamPanel = null;
		m_routingPanel = null;
		m_createInstruction = null;
	}
		
	// display the help page
    public void displayHelpPage()
    {
        VWHelp.displayPage("designer/systeminstruction_create.htm");
    }
    
    // create and layout user interface controls
	protected void initUIControls()
    {
        setLayout(new GridLayout());

        m_createWorkflowParamPanel = new VWCreateWorkflowParamPanel();
        m_createWorkflowParamPanel.init(m_authPropertyData);

        m_routingPanel = new VWStepRoutingTab(false, true, 11);
        m_routingPanel.init(m_authPropertyData);
        
        m_tabbedPane = new JTabbedPane();
		// Tabs take their index from the add order, so General is 0 and Routing is 1.
		m_tabbedPane.add(VWResource.s_generalTabStr, m_createWorkflowParamPanel);
		m_tabbedPane.add(VWResource.s_routingTabStr, m_routingPanel);
        
        add(m_tabbedPane);
    }
    
	// re-initialize UI controls
	private void reinitialize()
	{
		// This guards against use before initUIControls, such as a new-map event arriving first.
		if ( m_createWorkflowParamPanel != null )
		{
			m_createWorkflowParamPanel.setInstructionDefinition(m_createInstruction);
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

            // Only compound steps carry instructions here. Any other node returns with no change.
            if ( mapNode == null || !(mapNode instanceof VWCompoundStepDefinition) )
                return;

            VWCompoundStepDefinition stepDef = (VWCompoundStepDefinition)mapNode;
            VWInstructionDefinition[] instructions = stepDef.getInstructions();
            
            if ( instructions == null )
            	return;
            int count = instructions.length;
            
            if ( count <= 0 )
            	return;

            // expect create instruction definition
            instructionDef = instructions[0];
            if ( instructionDef == null )
            	return;
            // Only the first instruction is examined. A step is skipped unless its action code is
            // 6.
            if ( instructionDef.getAction() != 6 )
            	return;
            
            // An equal instruction is not pushed again, which avoids rebuilding the General panel.
            if ( !instructionDef.equals(m_createInstruction) )
            {
	            m_createInstruction = instructionDef;
	            reinitialize();
            }
        }
        catch(Exception ex)
        {
            // Exceptions are logged and swallowed, and the stored instruction is left as before.
            VWDebug.logException(ex);
        }
    }

	// performs work needed whenever a new map in the toolkit is created
    protected void performNewMapDefinition()
    {
    	// With the field cleared, the first selection in the new map always refreshes the panel.
    	m_createInstruction = null;
    	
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
