package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskFolderNode;
import filenet.vw.apps.taskman.VWTaskPropertyDialog;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

/**
 * Tree folder whose child nodes are the isolated regions read from the PE configuration.
 */
public class VWRegionFolderNode extends VWTaskFolderNode {

	public static final String NAME = VWResource.Regions;
	
	private VWWorkflowServicesNode m_serviceNode = null;
	
	public VWRegionFolderNode(VWWorkflowServicesNode serviceNode, String propsPath)throws Exception {
		
		super(NAME, propsPath);	
		m_serviceNode = serviceNode;
	
		// In auto mode no table panel is created, and refresh returns before any UI work.
		if(!VWTaskCore.getInstance().isAutoMode())
		{
			getContentPane().setTablePanel(new VWRegionsTablePanel(new VWRegionsTableModel(this)));
		}		
	}

	/**
	 *  Refreshes the region nodes from the PE configuration.
	 */
	public void refresh()
	{
		if(VWTaskCore.getInstance().isAutoMode())
		{
			// do not refresh child panels when in the auto mode
			return;
		}		
		
		try
		{	
			ArrayList regions = m_serviceNode.getPEConfigUtil().getRegions();
			
			// An empty region list removes every child, including new regions that have not been
			// saved yet.
			if(regions.size() > 0)
			{
				// remove nodes of regions no longer in the configuration, then add or refresh the nodes of the current regions
				VWTaskBaseNode[] nodes = getChildNodes();
				if(nodes != null)
				{
					for(int i=0; i<nodes.length; i++)
					{					
						VWRegionNode node = (VWRegionNode)nodes[i];
						
						boolean found = false;
						for(int j=0; j<regions.size(); j++)
						{
							if(((PEIsolatedRegion)regions.get(j)).getNumber() == node.getRegionNumber())
							{
								found = true;
								break;
							}
						}					
						// Nodes for new regions that are not yet in the configuration are kept, so
						// an unsaved region survives a refresh.
						if(!found && !node.isNewRegion())
						{
							node.remove();
						}
					}
				}
				
				for(int i=0; i<regions.size(); i++)
				{
					PEIsolatedRegion region = (PEIsolatedRegion)regions.get(i);
					
					// Child nodes are matched by a name built from the region number, so one
					// number maps to at most one node.
					VWRegionNode node = (VWRegionNode)findChildNode(VWRegionNode.buildNodeName(region.getNumber()));
					if(node != null)
					{
						node.refresh(region);
					}
					else
					{
						node = new VWRegionNode(region, m_serviceNode, this, getPropertyFilePath(), false);				
						node.refresh(region);				
						// New nodes go in at child index 1 instead of being appended at the end.
						add(node, 1);
					}					
				}				
			}
			else
			{
				removeAllChildren();
			}
			
			getContentPane().getTablePanel().refresh();
		}
		catch(Exception e)
		{			
			displayError(e);						
		}
	}
	
	public VWWorkflowServicesNode getServiceNode()
	{
	    return m_serviceNode;
	}

	/**
	 * Adds new region node to the tree. Called when creating a new Isolated Region.
	 * @throws Exception
	 */
	private void newRegion() throws Exception 
	{
		// A region number of -1 marks a region that has not been created yet; the node is flagged
		// as new, so refresh will not remove it.
		PEIsolatedRegion reg = new PEIsolatedRegion(-1, m_serviceNode);	
		VWRegionNode node = new VWRegionNode(reg, m_serviceNode, this, getPropertyFilePath(), true);		
		VWRegionPropertyPanel propertyPanel = ((VWRegionPropertyPanel)node.getContentPane().getPropertyPanel());
		
		propertyPanel.refresh();
		
		VWTaskPropertyDialog dialog = new VWTaskPropertyDialog(VWTaskCore.getInstance().getMainFrame(), propertyPanel, VWResource.NewIsolatedRegion, VWStringUtils.stringToDimension(VWResource.NewRegionDialogDim));
		
		// The dialog is expected to block until the user closes it, because getUserChoice is read
		// right after.
		dialog.setVisible(true);
		
		// 0 means the user confirmed the dialog
		if(dialog.getUserChoice() == 0)
		{
			// set the node panel to the property panel
			node.getContentPane().setPropertyPanel(propertyPanel);
			 
			// add node to tree
			add(node, 1);
			
			// refresh the table panel
			getContentPane().getTablePanel().refresh();
			
			// mark the node as focused so it will be highlighted
			VWTaskCore.getInstance().setFocus(node);			
			
			// prompt the user to restart the PE service
			m_serviceNode.displayRestartDialog(null);
		}
		
		// The dialog is disposed of whether the user confirmed or cancelled.
		dialog.dispose();		
	}

	/**
	 * Method to return the region node based on region number.
	 * @param regionNumber Region number of the node to be returned.
	 * @return The region node, or null if there is none.
	 */
	protected VWRegionNode findRegionNode(int regionNumber)
	{
		return (VWRegionNode)findChildNode(VWRegionNode.buildNodeName(regionNumber));		
	}
    
    /**
     * Overriding displayHelp() in base class.
     */
    public void displayHelp()
    {
        VWHelp.displayPage(new StringBuffer().append("taskmanager").append(File.separator).append("VWRegionNode.htm").toString());
    }
	
    /**
     * This method handles the action events that get generated.
     *
     * @param   event	The ActionEvent.
     */
    public void actionPerformed(ActionEvent event)
    {
        String actionCMD = event.getActionCommand();
        
        try
        {			                     
            if (VWStringUtils.compare(actionCMD, WFServicesActionCommand.NEW) == 0)
            {
            	newRegion();
            }
            else if(VWStringUtils.compare(actionCMD, WFServicesActionCommand.HELP) == 0)
            {
            	displayHelp();
            }    
        } 
        catch (Exception ex) 
        {	
            // display the error
            getTaskCore().displayError(ex);
        }
    }

    /**
     * Returns a boolean value to indicate if the command action is enabled.
     */
    public boolean isActionEnabled(String actionCMD)
    {
		if(VWStringUtils.compare(actionCMD, WFServicesActionCommand.NEW) == 0)
		{	    
		    // if the configuration is valid, enable the operation		    
			return m_serviceNode.getPEConfigUtil().hasValidConfiguration();
		}
	       
	    return true;
    }

    /**
     * Gets an array of strings that make up the command actions to be displayed for this node.
     */
    public String[] getActions()
    {
    	ArrayList actions = new ArrayList();
    	actions.add(WFServicesActionCommand.NEW);
    	// A marker in the actions list that places a separator between New and Help.
    	actions.add("Add Separator");
    	actions.add(WFServicesActionCommand.HELP);
    	return (String[]) actions.toArray(new String[0]);
    }

    public static String _get_FILE_DATE() { return "$Date:   21 Apr 2008 14:36:18  $"; }
    public static String _get_FILE_AUTHOR() { return "$Author:   ctimbreza  $"; }
    public static String _get_FILE_REVISION() { return "$Revision:   1.5  $"; }

}
