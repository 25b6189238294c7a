/*
 * Supplies the property panel for the Component Manager admin node, wrapping a single info panel.
 * This panel listens to that info panel for property changes. Apply and OK validate the text
 * fields before copying values to the node. Reset and Cancel reload the fields from the node. Each
 * apply or reset then raises a property-changed event through taskPropertyChanged.
 */
package filenet.vw.apps.taskman.integrator;

import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

public class VWCMAdminPropertyPanel extends VWTaskPropertyPanel
{
	private VWCMAdminNode			m_node = null;
	private VWCMAdminInfoPanel 		m_cmAdminInfoPanel = null;
	
    /**
     * Constructs a <code>VWCMAdminPropertyPanel</code> for the
     * given node.
     *
     * @param   node    The component manager admin node.
     */
    public VWCMAdminPropertyPanel(VWCMAdminNode node)
    {
        setLayout(new BorderLayout());
        setDoubleBuffered(true);
		
        // Save a reference to the node.
		m_node = node;
		// Create the property panes.
		m_cmAdminInfoPanel = new VWCMAdminInfoPanel(m_node);
		// Registering this panel lets edits in the info panel reach this panel's change handling.
		m_cmAdminInfoPanel.addVWTaskPropertyChangedListener(this);
					
		// Layout the panels.
		add(m_cmAdminInfoPanel, BorderLayout.CENTER);
				
		setValidationEnabled(true);
    }

    /**
     * Skips reloading while the node has unapplied edits, so a refresh does not discard them.
     */
    public void refresh()
	{
    	try
    	{
			// Only refresh properties if not dirty.
			if (!m_node.isDirty())
				resetProperties();
    	}
    	catch(Exception e)
    	{
    		m_node.displayError(e);
    	}
	}

	/**
     * Parses and handles an action event.
     * @param event   The event to be handled.
     */
    public void actionPerformed(ActionEvent event)
    {
    	String actionCMD = event.getActionCommand();

    	try 
    	{
			// Values are applied only when validation passes; on failure the error has already
			// been shown by validateProperties.
			if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.APPLY) == 0 ||
		        VWStringUtils.compare(actionCMD, VWTaskActionCommand.OK) == 0)
			{
				if(validateProperties())
					applyProperties();
			}

			else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.RESET) == 0 ||
			         VWStringUtils.compare(actionCMD, VWTaskActionCommand.CANCEL) == 0)
				resetProperties();

			else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
				m_node.displayHelp();
    	}
    	catch(Exception ex)
    	{
    		m_node.displayError(ex, false);
    	}
    }

	/**
	 * Copies values to the node first, then notifies listeners with an applied-change event.
	 */
	public void applyProperties() throws Exception
	{
		m_cmAdminInfoPanel.applyProperties();
		taskPropertyChanged(new VWTaskPropertyChangedEvent((Object) this, 1));
	}

	public void resetProperties() throws Exception
	{
		m_cmAdminInfoPanel.resetProperties();
		taskPropertyChanged(new VWTaskPropertyChangedEvent((Object) this, 2));
	}

	/**
	 * Turns a validation exception into a displayed error and a false result, so callers only need
	 * to test the boolean.
	 */
	private boolean validateProperties()
	{
		try
		{
			m_cmAdminInfoPanel.validateTextFields();
		}
		catch(Exception e)
		{
			m_node.displayError(e);
			return false;
		}
		return true;
	}
    
	/**
	 * Used by VWCMAdminNode.createNewCM to read the credentials option.
	 */
	protected String getOptions() throws Exception
	{
		return m_cmAdminInfoPanel.getOptions();
	}
	
    public static String _get_FILE_DATE()
    {
    	return("$Date:   18 Sep 2006 22:02:26  $"); 
	}
    
    public static String _get_FILE_AUTHOR()
    {
    	return("$Author:   devuser  $"); 
    }
    
    public static String _get_FILE_REVISION()
    {
    	return("$Revision:   1.0  $"); 
    }
}
