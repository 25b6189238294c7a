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
 * Property panel for a step whose first instruction has action code 27. It has a parameterless
 * General tab and a Routing tab.
 */
public class VWBeginChkpointPropertiesPanel extends VWBaseStepPropertiesPanel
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
	
	// the checkpoint instruction definition
    private VWInstructionDefinition m_beginChkpointInstruction;
    
	// constructor
	public VWBeginChkpointPropertiesPanel()
	{
		super();
		
		m_tabbedPane = null;
		m_generalPanel = null;
		m_routingPanel = null;
		m_beginChkpointInstruction = null;
	}
		
	// display the help page
    public void displayHelpPage()
    {
        VWHelp.displayPage("designer/systeminstruction_begincheckpoint.htm");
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
		// Tabs are indexed in the order they are added, so General is 0 and Routing is 1.
		m_tabbedPane.add(VWResource.s_generalTabStr, m_generalPanel);
		m_tabbedPane.add(VWResource.s_routingTabStr, m_routingPanel);
        
        add(m_tabbedPane);
    }
	
	// re-initialize UI controls
	private void reinitialize()
	{
		// This guard covers calls made before initUIControls has built the General panel, for
		// example from performNewMapDefinition.
		if ( m_generalPanel != null )
		{
			m_generalPanel.setInstructionDefinition(m_beginChkpointInstruction);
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

            // A null node or a non-compound node returns early and leaves the current display
            // untouched.
            if ( mapNode == null || !(mapNode instanceof VWCompoundStepDefinition) )
                return;

            VWCompoundStepDefinition stepDef = (VWCompoundStepDefinition)mapNode;
            VWInstructionDefinition[] instructions = stepDef.getInstructions();
            
            if ( instructions == null )
            	return;
            int count = instructions.length;
            
            if ( count <= 0 )
            	return;

            // expect checkpoint instruction definition
            instructionDef = instructions[0];
            if ( instructionDef == null )
            	return;
            // Only the first instruction counts. Any action code other than 27 leaves the panel
            // unchanged.
            if ( instructionDef.getAction() != 27 )
            	return;
            
            // The panel is refreshed only when the selected instruction differs from the one
            // already shown.
            if ( !instructionDef.equals(m_beginChkpointInstruction) )
            {
	            m_beginChkpointInstruction = instructionDef;
	            reinitialize();
            }
        }
        catch(Exception ex)
        {
            // Any exception is logged rather than propagated, and the previous instruction stays
            // stored.
            VWDebug.logException(ex);
        }
    }

	// performs work needed whenever a new map in the toolkit is created
    protected void performNewMapDefinition()
    {
    	// Clearing this forces the equality check to fail on the first selection in the new map.
    	m_beginChkpointInstruction = null;
    	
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
