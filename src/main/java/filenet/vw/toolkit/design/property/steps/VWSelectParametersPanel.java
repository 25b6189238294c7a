package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.dialog.VWParametersDialog;
import filenet.vw.toolkit.design.property.images.VWImageLoader;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeListener;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.event.VWPropertyChangeEvent;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * This class is used to display a list of select parameters under a toolbar
 * border. A parameters add/remove panel is used to display the list, which 
 * is a table and allows for sorting and multiple selection.
 */
class VWSelectParametersPanel extends JPanel
				implements ActionListener, 
				           IVWPropertyChangeListener,
				           IVWToolbarBorderActionListener
{
	// remove constant for the update parameters method (update type argument)
	private static final int UPDATE_REMOVE	= 0;
	// rename constant for the update parameters method (update type argument)
	private static final int UPDATE_RENAME	= 1;
    // map parent under which we are displayed
    private IVWSelectParametersParentFrame m_parent = null;
	// the authoring UI data object for the application
	private VWAuthPropertyData m_authPropertyData = null;
    // step definition (if any) currently selected
    private VWStepDefinition m_stepDefinition = null;
    // select parameters border and check boxes
    private VWToolbarBorder m_selectParamBorder = null;
    private JCheckBox m_fieldsCheckBox = null;
    private JCheckBox m_attachmentsCheckBox = null;
    private JCheckBox m_wflGroupsCheckBox = null;
    private JCheckBox m_xmlFieldsCheckBox = null;
    // parameters add/remove panel
    private VWParametersAddRemovePanel m_parametersAddRemovePanel = null;

    /**
     * Constructor.
	 *
     * @param parent- the authoring UI parent using this panel.
     * @param authPropertyData- the authoring application UI data object
     */
    public VWSelectParametersPanel(IVWSelectParametersParentFrame parent,
    							   VWAuthPropertyData authPropertyData)
    {
        super();

        // The parent must be stored before createControls runs, because the add/remove panel is
        // built with m_parent.
        m_parent = parent;
        m_authPropertyData = authPropertyData;

        // create the panel elements and layout
        createControls();

        // add self to authoring UI object as a listener for property change events
        m_authPropertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
    }

    /**
     * Gets the name (if only one is selected) from the panel's add/remove
     * Parameters list.
     *
     * @return The name of the selected Parameter.
     */
    public String getSelectedParameterName()
    {
        try
        {
            // These accessors return null, or false, rather than throw, including after
            // releaseReferences has cleared the add/remove panel.
            return m_parametersAddRemovePanel.getSelectedParameterName();
        }
        catch(Exception e)
        {
            VWDebug.logException(e);
        }
        return null;
    }

    /**
     * Gets a list of the names of any selected items from the panel's add/remove
     * parameters list.
     * @return The Parameters names.
     */
    public String[] getSelectedParameterNames()
    {
        try
        {
            return m_parametersAddRemovePanel.getSelectedParameterNames();
        }
        catch(Exception e)
        {
            VWDebug.logException(e);
        }
        return null;
    }

    /**
     * Determines if Parameter is currently selected in right list.
     *
     * @param itemName- the name of the item to query.
     * @return true if the item name is selected; otherwise false.
     */
    public boolean isSelected(String itemName)
    {
        try
        {
        	// see if item is selected in right add/remove list.
            return m_parametersAddRemovePanel.isSelected(itemName);
        }
        catch(Exception e)
        {
            VWDebug.logException(e);
        }
        return false;
    }

    /**
     * Refreshes the UI.
     */
    public void refreshUI()
    {
        try
        {
            // Hiding and showing the panel again forces Swing to lay it out and repaint it.
            setVisible(false);
            setVisible(true);
        } 
        catch(Exception e)
        {
            VWDebug.logException(e);
        }
    }

    /**
     * Reinitializes the panel.
     */
    public void reinitialize()
    {
        try
        {
        	// empty the add/remove list
            m_parametersAddRemovePanel.emptyLists();
            // The lists are emptied, but the check box states and the stored step are kept.
            refreshUI();
        }
        catch(Exception e)
        {
            VWDebug.logException(e);
        }
    }

    /**
     * Sets the selected step.
     *
     * @param stepDefinition- the selected step.
     */
    public void setSelectedStep(VWStepDefinition stepDefinition)
    {
        try
        {
            // set the step in the add remove panel
        	m_stepDefinition = stepDefinition;
            // The step is passed on even when it is null, so the add/remove panel can clear
            // itself.
            m_parametersAddRemovePanel.setSelectedStep(stepDefinition);
            
    		// The display flags are sent again only when a step is set. With a null step, only the
    		// add/remove panel receives it.
    		if(m_stepDefinition != null )
    		{
    			// set display of each parameter type based on the current checkbox selections
    			m_parametersAddRemovePanel.displayFields(m_fieldsCheckBox.isSelected());
    			m_parametersAddRemovePanel.displayAttachments(m_attachmentsCheckBox.isSelected());
    			m_parametersAddRemovePanel.displayWorkflowGroups(m_wflGroupsCheckBox.isSelected());
    			m_parametersAddRemovePanel.displayXMLFields(m_xmlFieldsCheckBox.isSelected());
    		}
        }
        catch(Exception e)
        {
            VWDebug.logException(e);
        }
    }

    /**
     * Releases the references to the panel.
     */
    public void releaseReferences()
    {
        // remove add/remove panel
        if(m_parametersAddRemovePanel != null)
        {
            // The add/remove panel is released first, while the check boxes that drive it still
            // exist.
            m_parametersAddRemovePanel.releaseReferences();
            m_parametersAddRemovePanel = null;
        }

        // remove remaining controls
        if(m_attachmentsCheckBox != null)
        {
        	m_attachmentsCheckBox.removeActionListener(this);
        	m_attachmentsCheckBox.removeAll();
        	m_attachmentsCheckBox = null;
        }
        if(m_xmlFieldsCheckBox != null)
        {
        	m_xmlFieldsCheckBox.removeActionListener(this);
        	m_xmlFieldsCheckBox.removeAll();
        	m_xmlFieldsCheckBox = null;
        }
        if(m_fieldsCheckBox != null)
        {
        	m_fieldsCheckBox.removeActionListener(this);
        	m_fieldsCheckBox.removeAll();
        	m_fieldsCheckBox = null;
        }

        // remove toolbar border
        if(m_selectParamBorder != null)
        {
        	// The listener is detached before release, so the border holds no reference back to
        	// this panel.
        	m_selectParamBorder.removeToolbarBorderActionNotifier(this);
        	m_selectParamBorder.releaseReferences();
        	m_selectParamBorder = null;
        }

        // stop listening to the authoring UI data for property change events
        m_authPropertyData.getPropertyChangeEventNotifier().removePropertyChangeListener(this);

        // Clearing the parent and step drops the last references into the workflow model.
        m_parent = null;
        m_stepDefinition = null;
    }

    /**
     * Invoked when an action has been fired from a check box.
     *
     * @param event optional source object and information. 
     */
    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Sources are compared by identity, since each check box is a distinct instance
            // created once.
            Object source = event.getSource();

            if(source == m_fieldsCheckBox)
            {
                // send off check box state to the add/remove panel (triggers display of data fields)
                m_parametersAddRemovePanel.displayFields(m_fieldsCheckBox.isSelected());
            }
            else if(source == m_attachmentsCheckBox)
            {
                // send off check box state to the add/remove panel (triggers display of attachments)
                m_parametersAddRemovePanel.displayAttachments(m_attachmentsCheckBox.isSelected());
            }
            else if(source == m_wflGroupsCheckBox)
            {
                // send off check box state to the add/remove panel (triggers display of workflow groups)
                m_parametersAddRemovePanel.displayWorkflowGroups(m_wflGroupsCheckBox.isSelected());
            }
            else if(source == m_xmlFieldsCheckBox)
            {
                // send off check box state to the add/remove panel (triggers display of xml fields)
                m_parametersAddRemovePanel.displayXMLFields(m_xmlFieldsCheckBox.isSelected());
            }
        } 
        catch(Exception e)
        {
            VWDebug.logException(e);
        }
    }

    /**
     * 
     * Invoked when an attribute property change occurs - here we are listening
     * to the authoring UI data for any such changes. These changes indicate
     * some type of field add/rename/remove that can effect the select parameters
     * list in this panel. So on any such change we will update our list so that
     * it is current with the changes.
     *
     * @param pce- the property change event object.
     */
    public void propertyChange(VWPropertyChangeEvent pce)
    {
        try
        {
            // The event source must implement IVWPropertyChangeSource, or the cast throws and the
            // event is only logged.
            IVWPropertyChangeSource propChgSrc = (IVWPropertyChangeSource)pce.getSource();
            Vector itemsChanged = propChgSrc.getItemsChanged();

            // Each group of event IDs is routed to one handler. Any other ID falls through without
            // an update, but the list is still refreshed below.
            switch(pce.getID())
            {
                // added notifications
                case 506:
                case 511:
                case 558:
                case 563:
                	onAddedField(itemsChanged);
                    break;
                // removed notifications
                case 508:
                case 513:
                case 560:
                case 565:
                    onRemovedField(itemsChanged);
                    break;
                // renamed notifications
                case 509:
                case 514:
                case 561:
                case 564:
                    onRenamedField(itemsChanged);
                    break;
            }

            // refresh the UI if anything was changed here
            if(m_parametersAddRemovePanel != null)
            	m_parametersAddRemovePanel.refreshUI();
        } 
        catch(Exception e)
        {
            VWDebug.logException(e);
        }
    }

    /**
     * Invoked when an action has been fired by the toolbar border.
     *
     * @param tbae- source event/button that caused this call.
     */
    public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent tbae)
    {
        // which border? The parameters select list??
        if(tbae.getSource().equals(m_selectParamBorder))
        {
            switch(tbae.getID())
            {
                // This ID is the one the border was created with in createControls.
                case VWToolbarBorder.MODIFY:
                	// clicking event to edit parameters
                    performEditParametersAction();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Creates the controls (toolbar border class and check boxes).
     */
    private void createControls()
    {
        try
        {
        	// define the toolbar border instance that we will use
        	setLayout(new GridBagLayout());
            m_selectParamBorder = new VWToolbarBorder(VWResource.s_selectParameters,
            										  VWToolbarBorder.MODIFY);
            m_selectParamBorder.addToolbarBorderActionNotifier(this);
            JPanel paramPanel = m_selectParamBorder.getClientPanel();
            paramPanel.setLayout(new GridBagLayout());

            // define the options check boxes
            GridBagConstraints gbCons = new GridBagConstraints();
            m_fieldsCheckBox = new JCheckBox(VWImageLoader.createImageIcon("checkbox_fields_off.gif"));
            m_fieldsCheckBox.setSelectedIcon(VWImageLoader.createImageIcon("checkbox_fields_on.gif"));
            m_fieldsCheckBox.setToolTipText(VWResource.s_showHideDataFieldsStr);
            // doClick runs before the listener is added, so each box starts selected without
            // calling actionPerformed. At this point the add/remove panel does not exist yet.
            m_fieldsCheckBox.doClick();
            m_fieldsCheckBox.addActionListener(this);
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.weightx = .25;
            gbCons.weighty = 0;
            gbCons.gridheight = 1;
            gbCons.gridwidth = 1;
            gbCons.insets = new Insets(0,0,0,0);
            gbCons.anchor = GridBagConstraints.NORTH;
            gbCons.fill = GridBagConstraints.NONE ;
            // Row 0 holds the four check boxes, each weighted .25, so they share the width evenly.
            paramPanel.add(m_fieldsCheckBox,gbCons);

            m_attachmentsCheckBox = new JCheckBox(VWImageLoader.createImageIcon("checkbox_attachments_off.gif"));
            m_attachmentsCheckBox.setSelectedIcon(VWImageLoader.createImageIcon("checkbox_attachments_on.gif"));
            m_attachmentsCheckBox.setToolTipText(VWResource.s_showHideAttachmentsStr);
            m_attachmentsCheckBox.doClick();
            m_attachmentsCheckBox.addActionListener(this);
            gbCons.gridx++;
            paramPanel.add(m_attachmentsCheckBox,gbCons);

            m_wflGroupsCheckBox = new JCheckBox(VWImageLoader.createImageIcon("checkbox_wfgroups_off.gif"));
            m_wflGroupsCheckBox.setSelectedIcon(VWImageLoader.createImageIcon("checkbox_wfgroups_on.gif"));
            m_wflGroupsCheckBox.setToolTipText(VWResource.s_showHideWorkflowGroupsStr);
            m_wflGroupsCheckBox.doClick();
            m_wflGroupsCheckBox.addActionListener(this);
            gbCons.gridx++;
            paramPanel.add(m_wflGroupsCheckBox,gbCons);

            m_xmlFieldsCheckBox = new JCheckBox(VWImageLoader.createImageIcon("checkbox_xml_fields_off.gif"));
            m_xmlFieldsCheckBox.setSelectedIcon(VWImageLoader.createImageIcon("checkbox_xml_fields_on.gif"));
            m_xmlFieldsCheckBox.setToolTipText(VWResource.s_showHideXMLFieldsStr);
            m_xmlFieldsCheckBox.doClick();
            m_xmlFieldsCheckBox.addActionListener(this);
            gbCons.gridx++;
            paramPanel.add(m_xmlFieldsCheckBox, gbCons);

        	// define the add remove panel
            m_parametersAddRemovePanel = new VWParametersAddRemovePanel(m_parent, m_authPropertyData);
            // Sorting must be enabled on the add/remove panel before it is added to the layout
            // below.
            m_parametersAddRemovePanel.enableSorting(768);

            // set the display flags so that all are initially shown
            m_parametersAddRemovePanel.displayFields(true);
            m_parametersAddRemovePanel.displayAttachments(true);
            m_parametersAddRemovePanel.displayWorkflowGroups(true);
            gbCons.gridx = 0;
            gbCons.gridy = 1;
            gbCons.weightx = 1;
            gbCons.weighty = 1.0;
            gbCons.gridheight = 1;
            // A gridwidth of 4 makes the list span all four check box columns of row 0.
            gbCons.gridwidth = 4;
            gbCons.insets = new Insets(0,0,0,0);
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.fill = GridBagConstraints.BOTH;
            paramPanel.add(m_parametersAddRemovePanel,gbCons);
            
            // set the border constraints
            gbCons.gridx = 0;
            gbCons.gridy = 1;
            gbCons.weightx = 1;
            gbCons.weighty = 0.7;
            gbCons.gridheight = 1;
            gbCons.gridwidth = 1;
            gbCons.insets = new Insets(0,0,0,0);
            gbCons.anchor = GridBagConstraints.NORTHWEST;
            gbCons.fill = GridBagConstraints.BOTH;
            // The border is the only child of this panel, and it holds the check boxes and the
            // list.
            add(m_selectParamBorder, gbCons);
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }
    
    /**
     * Edits the selected step's parameters (edit parameters action).
     */
    private void performEditParametersAction()
    {
        VWParametersDialog parametersDlg = new VWParametersDialog(
                    m_authPropertyData.getMainContainer(),
                    m_authPropertyData,
                    m_stepDefinition);
        // init must run before the dialog is shown.
        parametersDlg.init();
        parametersDlg.setVisible(true);

        // refresh the panel with the current step
        setSelectedStep(m_stepDefinition);
    }
    
    /**
     * Invoked when a field has been added.
     *
     * @param items- the changed items (if any).
     */
    private void onAddedField(Vector items)
    {
        // An added field needs no cleanup of existing parameters. Re-setting the current step
        // rebuilds the list. A null vector skips even that.
        if(items != null)
        	setSelectedStep(m_stepDefinition);
    }

    /**
     * Invoked when a field has been removed.
     *
     * @param items- the removed items.
     */
    private void onRemovedField(Vector items)
    {
        try
        {
            if(items != null)
            {
                for(int i = 0; i < items.size(); i++)
                {
                    String name = null;
                    // The first null item, or an item that is not a field definition, ends the
                    // whole pass. Fields earlier in the vector are already removed, and the panel
                    // is not refreshed.
                    if(items.elementAt(i) == null || 
                            !(items.elementAt(i) instanceof VWFieldDefinition))
                    {
                        System.out.println("Invalid class! " + items.elementAt(i));
                        return;
                    }
                    name = ((VWFieldDefinition)items.elementAt(i)).getName();
                    // simply remove all references to this field from the available parameters
                    updateParameters(name, null, VWSelectParametersPanel.UPDATE_REMOVE);
                }
                // refresh the panel
                setSelectedStep(m_stepDefinition);
            }
        }
        catch(Exception e)
        {
            VWDebug.logException(e);
        }
    }

    /**
     * Invoked when a field has been renamed.  In this case, we want to 
     * remove the old reference and add a new one.
     *
     * @param names- the vector of old/new names.
     */
    private void onRenamedField(Vector names)
    {
        try
        {
            if(names != null)
            {
                // Element 0 must be the old name and element 1 the new name. A shorter vector or a
                // non-String element throws, and the exception is logged without any update.
                String oldName = (String)names.elementAt(0);
                String newName = (String)names.elementAt(1);
                // update all references to this field to the new field name.
                updateParameters(oldName, newName, VWSelectParametersPanel.UPDATE_RENAME);
                // refresh the panel
                setSelectedStep(m_stepDefinition);
            }
        }
        catch(Exception e)
        {
            VWDebug.logException(e);
        }
    }
    
    /**
     * Updates all parameters with the given name- this is necessary after 
     * editing a field.  Depending on the type of update, this can simply
     * remove all parameters that reference the deleted field or it can
     * replace those parameters with a new reference to a renamed field.
     *
     * @param name- the name to remove or the old name to replace.
     * @param newName- the new name to set- this should only be provided when
     * replacing the old name with the new name (after a field rename has
     * been done).
     * @param nUpdateType- this indicates the type of update to do- it can be
     * either VWSelectParametersPanel.UPDATE_REMOVE or VWSelectParametersPanel.UPDATE_RENAME.
     * @exception VWException
     */
    private void updateParameters(String name, String newName, int nUpdateType) throws VWException
    {
        // Without authoring data there is no workflow to update, so the call does nothing.
        if(m_authPropertyData != null)
        {
        	// get the workflow definition from the authoring UI data; from there we can
        	// get to every map, step and parameter that needs to be updated
        	VWWorkflowDefinition wfDefinition = m_authPropertyData.getWorkflowDefinition();
    		// Every map of the workflow is scanned, not just the current step's map, because any
    		// step may refer to the field.
    		VWMapDefinition[] mapDefs = wfDefinition.getMaps();
    		if(mapDefs != null)
    		{
    			// make sure we process all of the maps defined
    			for(int mapIndex=0; mapIndex<mapDefs.length; mapIndex++)
    			{
    				VWMapNode[] mapNodes = mapDefs[mapIndex].getSteps();
    				// scan the step array
    	            for(int nodeIndex=0; nodeIndex<mapNodes.length; nodeIndex++)
    	            {
    	                // only step definitions carry parameters
    	            	VWMapNode mapNode = mapNodes[nodeIndex];
    	                // Other map node types carry no parameters and are skipped.
    	                if(mapNode instanceof VWStepDefinition)
    	                {
		                    VWParameterDefinition[] paramDefs = ((VWStepDefinition)mapNode).getParameterDefinitions();
		                    if(paramDefs != null)
		                    {
		                        // check all of the parameters for each step
		                        for(int paramIndex = 0; paramIndex < paramDefs.length; paramIndex++)
		                        {
		                            VWParameterDefinition parameterDef = paramDefs[paramIndex];
		                        	// test to see if we have a match- note that both the
		                            // parameter name and its value have to match the name
		                        	if((VWStringUtils.compare(name, parameterDef.getName()) == 0) && 
		                        	   (VWStringUtils.compare(name, parameterDef.getValue()) == 0))
		                        	{
		                        		switch(nUpdateType)
		                        		{
		                        			case VWSelectParametersPanel.UPDATE_REMOVE:
				                        		// need to remove this entry from the step's parameter list
		                        				((VWStepDefinition)mapNode).deleteParameter(name);
				                        		break;
		                        			case VWSelectParametersPanel.UPDATE_RENAME:
				                        		// need update the field value with the new name- do this
		                        				// by creating a new parameter with the same settings except for
		                        				// the field name, then deleting the old parameter.
		                        				VWParameterDefinition newParamDef = ((VWStepDefinition)mapNode).createParameter(
		                        							newName,
		                        							parameterDef.getMode(),
		                        							newName,
		                        							parameterDef.getDataType(),
		                        							parameterDef.getIsArray());
			                            		newParamDef.setDescription(parameterDef.getDescription());
				                        		((VWStepDefinition)mapNode).deleteParameter(name);		
				                        		break;
		                        		}
	                        		}
                            	}
		                    }	    		    	
    	                }
    	            }
    			}
    		}
        }
    }
}
