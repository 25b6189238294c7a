package filenet.vw.toolkit.design.property.steps.systeminstructions;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.dialog.VWDBExecuteParamPanel;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel;
import filenet.vw.toolkit.design.property.steps.VWStepRoutingTab;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * Property panel for a step whose first instruction has action code 37. It has a General tab with
 * parameters and a Routing tab.
 */
public class VWDBExecutePropertiesPanel extends VWBaseStepPropertiesPanel
{
	// tab count
    private final static int TAB_COUNT = 2;
    
    // indexes of tabs
	private final static int TAB_GENERAL = 0;
	private final static int TAB_ROUTING = 1;

	// tabbed pane
	private JTabbedPane m_tabbedPane;

	// the General panel
	private VWDBExecuteParamPanel m_dbExecuteParamPanel;
	
	// the Routing panel
	private VWStepRoutingTab m_routingPanel;
	
	// the database execute instruction definition
    private VWInstructionDefinition m_dbExecuteInstruction;
    
	// constructor
	public VWDBExecutePropertiesPanel()
	{
		super();
		
		m_tabbedPane = null;
		m_dbExecuteParamPanel = null;
		m_routingPanel = null;
		m_dbExecuteInstruction = null;
	}
		
	// display the help page
    public void displayHelpPage()
    {
        VWHelp.displayPage("designer/systeminstruction_dbexecute.htm");
    }
    
    // create and layout user interface controls
	protected void initUIControls()
    {
        setLayout(new GridLayout());

        m_authPropertyData.getMainContainer();

        m_dbExecuteParamPanel = new VWDBExecuteParamPanel();
        m_dbExecuteParamPanel.init(m_authPropertyData);

        m_routingPanel = new VWStepRoutingTab(false, true, 11);
        m_routingPanel.init(m_authPropertyData);
        
        m_tabbedPane = new JTabbedPane();
		// The add order determines the tab indexes: General is 0 and Routing is 1.
		m_tabbedPane.add(VWResource.s_generalTabStr, m_dbExecuteParamPanel);
		m_tabbedPane.add(VWResource.s_routingTabStr, m_routingPanel);
        
        add(m_tabbedPane);
    }
	
	// re-initialize UI controls
	private void reinitialize()
	{
		// The parameter panel is null before initUIControls, so an early reset only clears the
		// stored instruction.
		if ( m_dbExecuteParamPanel != null )
		{
			m_dbExecuteParamPanel.setInstructionDefinition(m_dbExecuteInstruction);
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

            // A null or non-compound node leaves the panel showing its previous instruction.
            if ( mapNode == null || !(mapNode instanceof VWCompoundStepDefinition) )
                return;

            VWCompoundStepDefinition stepDef = (VWCompoundStepDefinition)mapNode;
            VWInstructionDefinition[] instructions = stepDef.getInstructions();
            
            if ( instructions == null )
            	return;
            int count = instructions.length;
            
            if ( count <= 0 )
            	return;

            // expect database execute instruction definition
            instructionDef = instructions[0];
            if ( instructionDef == null )
            	return;
            // Only the first instruction is checked, and only action code 37 is accepted. Anything
            // else leaves the panel unchanged.
            if ( instructionDef.getAction() != 37 )
            	return;
            
            // The panel is refreshed only when the selection holds an instruction not equal to the
            // stored one.
            if ( !instructionDef.equals(m_dbExecuteInstruction) )
            {
	            m_dbExecuteInstruction = instructionDef;
	            reinitialize();
            }
        }
        catch(Exception ex)
        {
            // Any failure is logged rather than thrown, and the previous state is kept.
            VWDebug.logException(ex);
        }
    }

	// performs work needed whenever a new map in the toolkit is created
    protected void performNewMapDefinition()
    {
    	// Clearing the stored instruction ensures the first selection in the new map compares
    	// unequal and reloads.
    	m_dbExecuteInstruction = null;
    	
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
