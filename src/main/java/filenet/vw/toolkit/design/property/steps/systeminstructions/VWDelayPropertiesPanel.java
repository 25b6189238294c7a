package filenet.vw.toolkit.design.property.steps.systeminstructions;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.dialog.VWDelayParamPanel;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.steps.VWBaseStepPropertiesPanel;
import filenet.vw.toolkit.design.property.steps.VWStepRoutingTab;
import filenet.vw.toolkit.utils.VWHelp;

import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.JTabbedPane;

/**
 * Property panel for a step whose first instruction has action code 7. It has a General tab with
 * parameters and a Routing tab.
 */
public class VWDelayPropertiesPanel extends VWBaseStepPropertiesPanel
{
	// tab count
    private final static int TAB_COUNT = 2;
    
    // indexes of tabs
	private final static int TAB_GENERAL = 0;
	private final static int TAB_ROUTING = 1;

	// tabbed pane
	private JTabbedPane m_tabbedPane;

	// the General panel
	private VWDelayParamPanel m_delayParamPanel;
	
	// the Routing panel
	private VWStepRoutingTab m_routingPanel;
	
	// the delay instruction definition
    private VWInstructionDefinition m_delayInstruction;
    
	// constructor
	public VWDelayPropertiesPanel()
	{
		super();
		
		m_tabbedPane = null;
		m_delayParamPanel = null;
		m_routingPanel = null;
		m_delayInstruction = null;
	}
		
	// display the help page
    public void displayHelpPage()
    {
        VWHelp.displayPage("designer/systeminstruction_delay.htm");
    }
    
    // create and layout user interface controls
	protected void initUIControls()
    {
        setLayout(new GridLayout());

        m_authPropertyData.getMainContainer();

        m_delayParamPanel = new VWDelayParamPanel();
        m_delayParamPanel.init(m_authPropertyData);

        m_routingPanel = new VWStepRoutingTab(false, true, 11);
        m_routingPanel.init(m_authPropertyData);
        
        m_tabbedPane = new JTabbedPane();
		// Tab order follows add order, so General is index 0 and Routing is index 1.
		m_tabbedPane.add(VWResource.s_generalTabStr, m_delayParamPanel);
		m_tabbedPane.add(VWResource.s_routingTabStr, m_routingPanel);
        
        add(m_tabbedPane);
    }
	
	// re-initialize UI controls
	private void reinitialize()
	{
		// This skips the update when initUIControls has not yet created the parameter panel.
		if ( m_delayParamPanel != null )
		{
			m_delayParamPanel.setInstructionDefinition(m_delayInstruction);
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

            // Null and non-compound nodes are ignored, and nothing on the panel changes.
            if ( mapNode == null || !(mapNode instanceof VWCompoundStepDefinition) )
                return;

            VWCompoundStepDefinition stepDef = (VWCompoundStepDefinition)mapNode;
            VWInstructionDefinition[] instructions = stepDef.getInstructions();
            
            if ( instructions == null )
            	return;
            int count = instructions.length;
            
            if ( count <= 0 )
            	return;

            // expect delay instruction definition
            instructionDef = instructions[0];
            if ( instructionDef == null )
            	return;
            // Only the first instruction matters. Steps that do not start with action code 7 are
            // left alone.
            if ( instructionDef.getAction() != 7 )
            	return;
            
            // An unchanged instruction does not trigger a reload of the General panel.
            if ( !instructionDef.equals(m_delayInstruction) )
            {
	            m_delayInstruction = instructionDef;
	            reinitialize();
            }
        }
        catch(Exception ex)
        {
            // Exceptions are logged and swallowed, and the previously stored instruction remains.
            VWDebug.logException(ex);
        }
    }

	// performs work needed whenever a new map in the toolkit is created
    protected void performNewMapDefinition()
    {
    	// This forgets the old map's instruction so the next selection always refreshes the panel.
    	m_delayInstruction = null;
    	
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
