package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

public class VWLanguagePackNode extends VWTaskBaseNode
{
    /** Logger */
    private static Logger logger = Logger.getLogger("filenet.vw.apps.taskman.wfservices");
    
	/** The qualified class name of the workflow services node */
	private static String m_className = VWWorkflowServicesNode.class.getName();

    /** The node's property panel */
    private VWLanguagePackPropertyPanel m_propertyPanel = null;

    /** the content folder node from which the language node was created */
    private VWLanguagePackFolderNode m_folderNode = null;

    /** locale name of the language pack */
    private String m_localeName = null;

    /**
     * Node constructor
     * 
     * @param name the node name
     * @param localeName the locale name
     * @param folderNode the content folder node
     * @param newLanguagePack true if the node is for a language pack being created
     */
    public VWLanguagePackNode(String name, String localeName, VWLanguagePackFolderNode folderNode, boolean newLanguagePack) throws Exception
    {
        super(name);

        m_localeName = localeName;
        m_folderNode = folderNode;
        // Only a 16-pixel icon is set. The 32-pixel icon is cleared.
        setIcon16(VWImageLoader.createImageIcon("language16.gif"));
        setIcon32(null);
        // In auto mode no property panel is built, so m_propertyPanel stays null.
        if (!VWTaskCore.getInstance().isAutoMode())
        {
            try
            {
                m_propertyPanel = new VWLanguagePackPropertyPanel(this, newLanguagePack);
                // Errors from building the panel are shown and not thrown. The node is still
                // created, but without a working panel.
                getContentPane().setPropertyPanel(m_propertyPanel, true, false);
            }
            catch (Exception e)
            {
                displayError(e);
            }
        }
    }

    /**
     * Get the locale name
     * 
     * @return the locale name
     */
    public String getLocaleName()
    {
        return m_localeName;
    }

    /**
     * Refresh the language node
     */
    public void refresh()
    {
        try
        {
            // Must stay in step with the constructor. In auto mode the panel was never created, so
            // calling it would throw a NullPointerException.
            if (!VWTaskCore.getInstance().isAutoMode())
                m_propertyPanel.refresh();
        }
        catch (Exception e)
        {
            displayError(e);
        }
    }

    /**
     * Get the language information
     * 
     * @return the language information
     */
    public PELanguageInfo getLanguageInfo()
    {
        // Looks the language up again by locale on every call, so the result follows the current
        // configuration and not a cached copy.
        return getServiceNode().getPEConfigUtil().getLanguage(m_localeName); 
    }

    /**
     * Set the language information
     * 
     * @param language the language information
     */
    public void setLanguageInfo(PELanguageInfo language) throws VWException
    {
        // Saves to the configuration first. If setLanguage throws, the node's name and locale stay
        // as they were.
        getServiceNode().getPEConfigUtil().setLanguage(language);
        setName(language.getDisplayName());
        // Updates the locale after saving, so later lookups and the folder's locale check use the
        // new value.
        m_localeName = language.getLocaleName();
    }

    /**
     * Get the workflow services node
     * 
     * @return the workflow services node
     */
    public VWWorkflowServicesNode getServiceNode()
    {
        // Reaches the service node through the folder, so a null folder node makes this throw.
        return m_folderNode.getServiceNode();
    }

    /**
     * Get the folder node
     * 
     * @return the folder node
     */
    public VWLanguagePackFolderNode getFolderNode()
    {
        return m_folderNode;
    }

    /**
     * Display general help
     */
    public void displayHelp()
    {
        VWHelp.displayPage("taskmanager" + File.separator + "wfservices_language_packs.htm");
    }

    /**
     * Process actions specific to individual objects.
     * 
     * @param event the event to process
     */
    public void actionPerformed(ActionEvent event)
    {
        String actionCMD = event.getActionCommand();
        try
        {
            // perform action command processing
            if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.REFRESH) == 0)
            {
                refresh();
            }
            else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.DELETE) == 0)
            {
                // Nothing is removed unless the user confirms.
                if (displayConfirmation(VWResource.DeleteLanguagePackConfirmation.toString(getName())))
                {
                    // Removes the locale from the configuration before the node is deleted. If
                    // this throws, the tree node is kept and the error is shown.
                    getServiceNode().getPEConfigUtil().deleteLanguage(getLocaleName());
                    super.delete();
                    // Deleting a language pack also takes effect only after a restart.
                    m_folderNode.getServiceNode().displayRestartDialog();
                }
            }
            else if (VWStringUtils.compare(actionCMD, VWTaskActionCommand.HELP) == 0)
            {
                displayHelp();
            }
        }
        catch (Exception ex)
        {
            displayError(ex);
        }
    }

    /**
     * Return the available actions for this node.
     * 
     * @return the appropriate actions
     */
    public String[] getActions()
    {
        ArrayList actions = new ArrayList();
        actions.add(VWTaskActionCommand.DELETE);
        actions.add("Add Separator");
        actions.add(VWTaskActionCommand.HELP);
        return (String[]) actions.toArray(new String[0]);
    }

    /**
     * Determine if an action should be enabled or not.
     * 
     * @param actionCMD - the action command
     * 
     * @return true if the action is enabled, false otherwise
     */
    public boolean isActionEnabled(String actionCMD)
    {
        // Every listed action is always enabled, with no check on the configuration.
        return true;
    }

    /**
     * Determine if a start action should appear in the menu.
     * @return true if the action should appear, false otherwise.
     */
    public boolean showStartIcon()
    {
        return false;
    }
    
    /**
     * Determine if a stop action should appear in the menu.
     * @return true if the action should appear, false otherwise.
     */
    public boolean showStopIcon()
    {
        return false;
    }
    
    public static String _get_FILE_DATE()
    {
        return "$Date:   20 Mar 2008 15:50:44  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jdoe  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.6  $";
    }
}
