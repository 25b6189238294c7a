package filenet.vw.toolkit.design.property.steps.systeminstructions;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.dialog.VWBeginTimerParamPanel;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel;
import filenet.vw.toolkit.design.property.steps.VWStepRoutingTab;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * Property panel for a step whose first instruction has action code 1. It has a General tab with
 * parameters and a Routing tab.
 */
public class VWBeginTimerPropertiesPanel extends VWBaseStepPropertiesPanel
{
	// tab count
    private final static int TAB_COUNT = 2;
    
    // indexes of tabs
	private final static int TAB_GENERAL = 0;
	private final static int TAB_ROUTING = 1;

	// tabbed pane
	private JTabbedPane m_tabbedPane;

	// the General panel
	private VWBeginTimerParamPanel m_beginTimerParamPanel;
	
	// the Routing panel
	private VWStepRoutingTab m_routingPanel;
	
	// the begin timer instruction definition
    private VWInstructionDefinition m_beginTimerInstruction;
    
	// constructor
	public VWBeginTimerPropertiesPanel()
	{
		super();
		
		m_tabbedPane = null;
		m_beginTimerParamPanel = null;
		m_routingPanel = null;
		m_beginTimerInstruction = null;
	}
		
	// display the help page
    public void displayHelpPage()
    {
        VWHelp.displayPage("designer/systeminstruction_begintimer.htm");
    }
    
    // create and layout user interface controls
	protected void initUIControls()
    {
        setLayout(new GridLayout());

        m_authPropertyData.getMainContainer();

        m_beginTimerParamPanel = new VWBeginTimerParamPanel();
        m_beginTimerParamPanel.init(m_authPropertyData);

        m_routingPanel = new VWStepRoutingTab(false, true, 11);
        m_routingPanel.init(m_authPropertyData);
        
        m_tabbedPane = new JTabbedPane();
		// The add order sets the tab indexes, General 0 and Routing 1, which the TAB_ constants
		// mirror.
		m_tabbedPane.add(VWResource.s_generalTabStr, m_beginTimerParamPanel);
		m_tabbedPane.add(VWResource.s_routingTabStr, m_routingPanel);
        
        add(m_tabbedPane);
    }
	
	// re-initialize UI controls
	private void reinitialize()
	{
		// This can run before initUIControls, when the parameter panel is still null. In that case
		// only the field is reset.
		if ( m_beginTimerParamPanel != null )
		{
			m_beginTimerParamPanel.setInstructionDefinition(m_beginTimerInstruction);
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

            // Non-compound or null nodes are ignored, and the previous instruction stays
            // displayed.
            if ( mapNode == null || !(mapNode instanceof VWCompoundStepDefinition) )
                return;

            VWCompoundStepDefinition stepDef = (VWCompoundStepDefinition)mapNode;
            VWInstructionDefinition[] instructions = stepDef.getInstructions();
            
            if ( instructions == null )
            	return;
            int count = instructions.length;
            
            if ( count <= 0 )
            	return;

            // expect begin timer instruction definition
            instructionDef = instructions[0];
            if ( instructionDef == null )
            	return;
            // Only the first instruction is checked. A step that does not start with action code 1
            // is left alone.
            if ( instructionDef.getAction() != 1 )
            	return;
            
            // Reloading happens only on a different instruction, so repeated selection of the same
            // step does no work.
            if ( !instructionDef.equals(m_beginTimerInstruction) )
            {
	            m_beginTimerInstruction = instructionDef;
	            reinitialize();
            }
        }
        catch(Exception ex)
        {
            // Errors are logged and not rethrown, and the panel keeps its previous state.
            VWDebug.logException(ex);
        }
    }

	// performs work needed whenever a new map in the toolkit is created
    protected void performNewMapDefinition()
    {
    	// This resets the stored instruction so that a step in the new map is always treated as
    	// new.
    	m_beginTimerInstruction = null;
    	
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
