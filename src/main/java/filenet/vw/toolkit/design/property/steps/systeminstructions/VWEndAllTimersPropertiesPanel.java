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
 * Property panel for a step whose first instruction has action code 8. It has a parameterless
 * General tab and a Routing tab.
 */
public class VWEndAllTimersPropertiesPanel extends VWBaseStepPropertiesPanel
{
	// tab count
    private final static int TAB_COUNT = 2;
    
    // indexes of tabs
	private final static int TAB_GENERAL = 0;
	private final static int TAB_ROUTING = 1;

	// tabbed pane
	private JTabbedPane m_tabbedPane;

	// the General panel
	private VWNoParamPanel m_generalPanel;
	
	// the Routing panel
	private VWStepRoutingTab m_routingPanel;
	
	// the end all timers instruction definition
    private VWInstructionDefinition m_endAllTimersInstruction;
    
	// constructor
	public VWEndAllTimersPropertiesPanel()
	{
		super();
		
		m_tabbedPane = null;
		m_generalPanel = null;
		m_routingPanel = null;
		m_endAllTimersInstruction = null;
	}
		
	// display the help page
    public void displayHelpPage()
    {
        VWHelp.displayPage("designer/systeminstruction_endalltimers.htm");
    }
    
    // create and layout user interface controls
	protected void initUIControls()
    {
        setLayout(new GridLayout());

        m_authPropertyData.getMainContainer();

        m_generalPanel = new VWNoParamPanel();
        m_generalPanel.init(m_authPropertyData);

        m_routingPanel = new VWStepRoutingTab(false, true, 11);
        m_routingPanel.init(m_authPropertyData);
        
        m_tabbedPane = new JTabbedPane();
		// The add order fixes the tab indexes: General is 0 and Routing is 1.
		m_tabbedPane.add(VWResource.s_generalTabStr, m_generalPanel);
		m_tabbedPane.add(VWResource.s_routingTabStr, m_routingPanel);
        
        add(m_tabbedPane);
    }
	
	// re-initialize UI controls
	private void reinitialize()
	{
		// This protects calls made before initUIControls, when the General panel does not exist
		// yet.
		if ( m_generalPanel != null )
		{
			m_generalPanel.setInstructionDefinition(m_endAllTimersInstruction);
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

            // Any node that is not a compound step returns early and leaves the display as it was.
            if ( mapNode == null || !(mapNode instanceof VWCompoundStepDefinition) )
                return;

            VWCompoundStepDefinition stepDef = (VWCompoundStepDefinition)mapNode;
            VWInstructionDefinition[] instructions = stepDef.getInstructions();
            
            if ( instructions == null )
            	return;
            int count = instructions.length;
            
            if ( count <= 0 )
            	return;

            // expect end all timers instruction definition
            instructionDef = instructions[0];
            if ( instructionDef == null )
            	return;
            // Only the first instruction is checked. A step is ignored unless its action code is
            // 8.
            if ( instructionDef.getAction() != 8 )
            	return;
            
            // Reloading is done only for an instruction not equal to the one already stored.
            if ( !instructionDef.equals(m_endAllTimersInstruction) )
            {
	            m_endAllTimersInstruction = instructionDef;
	            reinitialize();
            }
        }
        catch(Exception ex)
        {
            // Errors are logged, not propagated, and the stored instruction keeps its prior value.
            VWDebug.logException(ex);
        }
    }

	// performs work needed whenever a new map in the toolkit is created
    protected void performNewMapDefinition()
    {
    	// After a new map, the cleared field makes the first selection always count as a change.
    	m_endAllTimersInstruction = null;
    	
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
