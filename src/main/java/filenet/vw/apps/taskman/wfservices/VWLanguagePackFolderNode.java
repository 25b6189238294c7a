/*
 * Keeps a tree folder of language pack nodes in step with the locales reported by the service
 * node's configuration utility, and lets the user create new packs from it. The constructor stores
 * the service node and then calls refresh, which deletes children whose locale is no longer
 * configured and then refreshes or adds one child per configured locale. The NEW action opens a
 * property dialog around a new, not yet attached pack node, and adds that node to the tree only if
 * the dialog returns choice 0. Both refresh and the action handler catch every exception and show
 * it in an error display instead of passing it on.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskFolderNode;
import filenet.vw.apps.taskman.VWTaskPropertyDialog;
import filenet.vw.apps.taskman.VWTaskTablePanel;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

public class VWLanguagePackFolderNode extends VWTaskFolderNode
{
    /**
     * Set once by the constructor and used for every configuration lookup, so it must be assigned
     * before refresh runs.
     */
    private VWWorkflowServicesNode m_serviceNode = null;

    /**
     * Node constructor
     * 
     * @param serviceNode the workflow services node
     */
    public VWLanguagePackFolderNode(VWWorkflowServicesNode serviceNode) throws Exception
    {
        super(VWResource.LanguagePacks);
        m_serviceNode = serviceNode;
        refresh();
    }

    /**
     * Refresh the language packs folder
     */
    public void refresh()
    {
        try
        {
            // Verify and trim the tree
            VWTaskBaseNode[] nodes = getChildNodes();
            if (nodes != null)
            {
                for (int index = 0; index < nodes.length; index++)
                {
                    // Every child is cast to a language pack node, so a child of any other type
                    // throws here and ends up in the catch block.
                    VWLanguagePackNode pack = (VWLanguagePackNode) nodes[index];
                    String localeName = pack.getLocaleName();
                    // Children are matched to the configuration by locale name here, but by
                    // display name in the loop below.
                    if (!m_serviceNode.getPEConfigUtil().isLocaleConfigured(localeName))
                        nodes[index].delete();
                }
            }

            // Now refresh the tree with new nodes
            String[] locales = m_serviceNode.getPEConfigUtil().getLocaleNames();
            if (locales != null)
            {
                for (int i = 0; i < locales.length; i++)
                {
                    PELanguageInfo language = m_serviceNode.getPEConfigUtil().getLanguage(locales[i]);
                    // When a child with this display name already exists, only its panel is
                    // refreshed, so no duplicate node is added.
                    VWLanguagePackNode node = (VWLanguagePackNode) findChildNode(language.getDisplayName());
                    if (node != null)
                    {
                        node.refresh();
                    }
                    else
                    {
                        VWLanguagePackNode languageNode = new VWLanguagePackNode(language.getDisplayName(), language.getLocaleName(), this, false);
                        // New language nodes are always inserted at child index 1, not appended at
                        // the end.
                        add(languageNode, 1);
                    }
                }
            }

            // The content pane may have no table panel, so the null check lets the tree refresh
            // without one.
            VWTaskTablePanel panel = getContentPane().getTablePanel();
            if (panel != null)
                panel.refresh();
        }
        catch (Exception e)
        {
            displayError(e);
        }
    }

    /**
     * Get the WorkflowServicesNode
     * 
     * @return the WorkflowServicesNode
     */
    public VWWorkflowServicesNode getServiceNode()
    {
        return m_serviceNode;
    }

    /**
     * Display general help
     */
    public void displayHelp()
    {
        VWHelp.displayPage("taskmanager" + File.separator + "wfservices_language_packs.htm");
    }

    /**
     * Return the available actions for this node.
     * 
     * @return the appropriate actions
     */
    public String[] getActions()
    {
        // The string "Add Separator" is listed between the real commands as a menu marker, so the
        // menu becomes New, a separator, then Help.
        ArrayList actions = new ArrayList();
        actions.add(WFServicesActionCommand.NEW);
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
        // Every command except NEW is enabled, and NEW is enabled only while the configuration is
        // valid.
        boolean status = true;

        // perform action command processing
        if (actionCMD.equals(WFServicesActionCommand.NEW))
            status = m_serviceNode.getPEConfigUtil().hasValidConfiguration();

        return status;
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
            if (VWStringUtils.compare(actionCMD, WFServicesActionCommand.NEW) == 0)
            {
                newLanguagePack();
            }
            else if (VWStringUtils.compare(actionCMD, WFServicesActionCommand.HELP) == 0)
            {
                displayHelp();
            }
        }
        catch (Exception ex)
        {
            getTaskCore().displayError(ex);
        }
    }

    /**
     * Create a new language pack
     * 
     * @throws Exception
     */
    private void newLanguagePack() throws Exception
    {
        // Empty name and locale, plus true for a new pack, give a node that exists only as the
        // holder of the dialog's property panel until the user confirms.
        VWLanguagePackNode node = new VWLanguagePackNode("", "", this, true);
        VWLanguagePackPropertyPanel propertyPanel = (VWLanguagePackPropertyPanel) node.getContentPane().getPropertyPanel();
        VWTaskPropertyDialog dialog = new VWTaskPropertyDialog(VWTaskCore.getInstance().getMainFrame(), propertyPanel, VWResource.NewLanguagePack,
                VWStringUtils.stringToDimension(VWResource.NewLanguagePackDialogDim));
        dialog.setVisible(true);
        // Choice 0 is the only outcome that attaches the node. The node is added to the tree,
        // focused, and followed by the restart dialog.
        if (dialog.getUserChoice() == 0)
        {
            node.getContentPane().setPropertyPanel(propertyPanel);
            add(node, 1);
            getContentPane().getTablePanel().refresh();
            VWTaskCore.getInstance().setFocus(node);
            m_serviceNode.displayRestartDialog();
        }
        // The dialog is disposed whichever choice the user made, but it is not reached if a step
        // above throws.
        dialog.dispose();
    }

    public static String _get_FILE_DATE()
    {
        return "$Date:   23 Aug 2007 13:38:06  $";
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
