package filenet.vw.toolkit.design.property.routes;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;
import filenet.vw.toolkit.utils.table.VWRouteListCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Property panel class responsible for assigning routing conditions
 * to a workflow route.
 * 
 */
public class VWRoutePropertyPanel
	extends JPanel
	implements IVWMapChangedListener, ItemListener, ActionListener, IVWToolbarActionListener, IVWPropertyChangeSource
{
	// Card layout constants.
	private static final String CARD_EDITABLE				= "Editable";
	private static final String CARD_READ_ONLY				= "ReadOnly";

    // Formatting constants.
    private static final int TYPE_SECTION					= 0;		// section header
    private static final int TYPE_HEADER					= 1;		// column header
    private static final int TYPE_ROW						= 2;		// table row
	
	// Instance members.
	private CardLayout m_cardLayout							= null;	
	private JPanel m_cardPanel								= null;
	private JPanel m_editablePanel							= null;
	private JComboBox m_routeCombo							= null;
	private VWRouteComboBoxEditor m_routeComboBoxEditor		= null;
	private JRadioButton m_trueRadio						= null;
	private JRadioButton m_conditionRadio					= null;
	private VWRouteConditionPanel m_routeConditionPanel		= null;
	private JPanel m_readOnlyPanel  						= null;
	private JTextPane m_readOnlyTextPane					= null;
	private Vector m_controls 								= null;
	private VWAuthPropertyData m_authPropertyData			= null;
	private VWRouteDefinition m_selectedRoute				= null;
	
	// used by the PropertyPanel interface.
	private Vector m_changedItems		= null;


	/**
	 * Initializes the property panel.
	 * 
	 * @param authPropertyData Context object passed by the host designer environment.
	 */
	public void init(VWAuthPropertyData authPropertyData)
	{
		try
		{
			// save callback object.
			m_authPropertyData = authPropertyData;
			
			// create vector to store controls on the property page.
			m_controls = new Vector();
			
			// the control layout for this class.
			this.setLayout(new BorderLayout());
			
			// create controls for route name and add them to the panel.
			add(getRouteNameControls(),BorderLayout.NORTH);

			// use a card layout to hold the editable and read only
			// route condition property pages.
			m_cardLayout = new CardLayout();
			
			// create a panel to host the cards.
			m_cardPanel = new JPanel();
			m_cardPanel.setLayout(m_cardLayout);
			add(m_cardPanel,BorderLayout.CENTER);

			// create an empty "read only" condition panel.
			initReadOnlyPanel();

			// initialize and populate the editable condition panel.
			initEditablePanel();
			// The editable card is shown first; reinitialize and setSelectedRoute later switch to
			// read-only when the map cannot be edited.
			m_cardLayout.show(m_cardPanel,CARD_EDITABLE);
			
			// the route property page is disabled until valid routes are defined.
			setEnabled(false);
			
			// register for event notification.
			m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
			m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
			m_authPropertyData.getToolbarActionNotifier().addToolbarActionListener(this);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/*
	 * @see java.awt.Component#setEnabled(boolean)
	 */
	public void setEnabled(boolean bEnabled)
	{
		// local data members.
		boolean bLocalEnabled = false;
		JComponent component = null;

		// synchronize this panel component's disabled state.
    	super.setEnabled(bEnabled);
    	
    	// sanity check.
    	if (m_controls == null)
    	{
    		// not initialized.
    		return;
    	}

    	// controls are only enabled when the routes combo has entries.
		if (bEnabled == true && m_routeCombo != null && m_routeCombo.getItemCount() > 0)
		{
			bLocalEnabled = true;
		}		

		// enable/disable all controls for this panel.
		for (int i=0; i<m_controls.size(); i++)
		{
			// retrieve control and assign state.
			component = (JComponent) m_controls.elementAt(i);
			if (component != null)
			{
				component.setEnabled(bLocalEnabled);
			}
		}		

		// assign state to dependent controls.
		// disable the condition panel if always true is selected.
		if (bLocalEnabled == true && m_trueRadio.isSelected() == true)
		{
			// disable condition panel.
			m_routeConditionPanel.setEnabled(false);
		}
	}
	
	/**
	 * Displays context sensitive help.
	 */
	public void displayHelpPage()
	{
		VWHelp.displayPage("designer/vwrouteproppanel.htm");
	}
	
	/**
	 * Sends a selection notification for the current route again.
	 */
	public void reselectRoute()
	{
		// Event type 1 is the selection notice also sent by setSelectedRoute; type 2 is used there
		// for deselection.
		m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(1,m_selectedRoute);
	}
	
	/**
	 * Releases reference to all objects for eventual garbage collection.
	 */
	public void releaseReferences()
	{
		// Only the combo is detached and emptied; the registrations made in init are left in
		// place.
		if (m_routeCombo != null)
		{
			m_routeCombo.removeActionListener(this);
			m_routeCombo.removeAllItems();
			m_routeCombo = null;
		}
	}

	/*
	 * @see filenet.vw.toolkit.design.property.event.IVWMapChangedListener#mapChanged(filenet.vw.toolkit.design.property.event.VWMapChangedEvent)
	 */
    public void mapChanged(VWMapChangedEvent event)
    {	
    	try
    	{
        	// retrieve the event type from the event object.
        	int eventType = event.getID();
			
        	// take action based on the event type.
			switch (eventType)
			{
				// routes added.
				case 101:
				{
					VWRouteDefinition[] vwRouteDefs = m_authPropertyData.getMapChangeEventNotifier().getChangedRoutes();
					if (vwRouteDefs != null && vwRouteDefs.length != 0)
					{
						// block action events.
						m_routeCombo.removeActionListener(this);
						
						// add the new route to the combo.
						addRoutes(vwRouteDefs);
						
						// enable action events on the combo.
						m_routeCombo.addActionListener(this);						
					}
					break;
				}
				
				// routes removed.
				case 102:
				{
					VWRouteDefinition[] vwRouteDefs = m_authPropertyData.getMapChangeEventNotifier().getChangedRoutes();
					if (vwRouteDefs != null && vwRouteDefs.length != 0)
					{
						// block action events.
						m_routeCombo.removeActionListener(this);
						
						// remove the old route from the combo.
						removeRoutes(vwRouteDefs);
						
						// a removed selected route gives way to the route the combo shows.
						if (m_selectedRoute != null && ((DefaultComboBoxModel) m_routeCombo.getModel()).getIndexOf(m_selectedRoute) < 0)
						{
							m_selectedRoute = null;
							setSelectedRoute((VWRouteDefinition) m_routeCombo.getSelectedItem(), false);
						}
						
						// enable action events on the combo.
						m_routeCombo.addActionListener(this);						
					}
					break;
				}
				
				// rebuild the route list from the workflow map.
				case 554:
				{
					reinitialize(null);
					break;
				}
			}
    	}
    	catch (Exception e)
    	{
    		VWDebug.logException(e);
    	}
    }

	/*
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent event)
	{
		// local data members.
		Object arg = null;

		// sanity check.
		if (event.getStateChange() != ItemEvent.SELECTED)
		{
			return;
		}

		// nothing to select when the route combo is empty.
		if (m_routeCombo == null || m_routeCombo.getItemCount() == 0)
		{
			return;
		}
		
		// retrieve the currently selected route as the object parameter.
		arg = event.getItem();		

		// respond to the selected arg type.
		if (arg != null && arg instanceof VWRouteDefinition)
		{			
			// set the selected route on this property page.
			setSelectedRoute((VWRouteDefinition)arg,false);
		}
	}

	/*
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent actionEvent)
	{
		try
		{
			// equals is used on the event source, so an action from the combo editor or other
			// components falls through the chain unhandled.
			if (actionEvent.getSource().equals(m_routeCombo))
			{				
				setSelectedRoute((VWRouteDefinition)m_routeCombo.getSelectedItem(),true);
			}
			else if (actionEvent.getSource().equals(m_trueRadio))
			{
				// clear the condition for the selected route.
				if (m_selectedRoute != null)
				{
					// clear local data.
					m_selectedRoute.setCondition(null);
					
					// save the changed object for the property change notification message.			
					m_changedItems = new Vector();
					m_changedItems.addElement(m_selectedRoute);
					
					// send the property change notification message.
					notifyPropertyChange();
				}
				
				// disable the condition panel.
				m_routeConditionPanel.setEnabled(false);
			}
			else if (actionEvent.getSource().equals(m_conditionRadio))
			{
				// enable the condition panel.
				m_routeConditionPanel.setEnabled(true);
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
		
	/* 
	 * @see filenet.vw.toolkit.utils.event.IVWToolbarActionListener#toolbarActionPerformed(filenet.vw.toolkit.utils.event.VWToolbarActionEvent)
	 */
	public void toolbarActionPerformed(VWToolbarActionEvent toolbarActionEvent)
	{
		// retrieve the action event type from the event object.
		int nEventType = toolbarActionEvent.getID();
		
		switch(nEventType)
		{
			case 502:

				// reinitialize the property panel for the selected map.
				reinitialize((String)toolbarActionEvent.getParam());

				break;

			default:
				break;
		}
	}

	/**
	 * Send a property change event message.
	 */
	public void notifyPropertyChange()
	{
		// Event type 503 is the property change notice; listeners call getItemsChanged to find
		// what changed.
		m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this,503);
	}

	/**
	 * Get the list of object(s) changed by this property page.
	 * 
	 * @return A Vector consisting of VWRouteDefinition object(s).
	 */
	public Vector getItemsChanged()
	{
		return m_changedItems;
	}
	
	/**
	 * Initializes the combo box that displays routes in the current map.
	 */	
	private JPanel getRouteNameControls()
	{
		// local data members.
		JPanel aPanel 	= null;
		
		try
		{
			// create a panel to hold the route name controls.
			aPanel = new JPanel(new GridBagLayout());		 
	
			// create a new constraints object for grid bag layout.
			GridBagConstraints gbCons = new GridBagConstraints();
	
			// route name caption.
			gbCons.anchor	= GridBagConstraints.WEST;
			gbCons.fill		= GridBagConstraints.NONE;
			gbCons.gridx	= 0;
			gbCons.gridy	= 0;
			gbCons.gridwidth	= 1;
			gbCons.gridheight	= 1;
			gbCons.weightx	= 0.0D;
			gbCons.weighty	= 0.0D;
			gbCons.insets		= new Insets(4,4,0,0);
			aPanel.add(new JLabel(VWResource.s_routeName),gbCons);
			
			// combo box for the route names.
			gbCons.anchor		= GridBagConstraints.WEST;
			gbCons.fill			= GridBagConstraints.BOTH;
			gbCons.gridx		= 1;
			gbCons.gridy		= 0;
			gbCons.gridwidth	= 1;
			gbCons.gridheight	= 1;
			gbCons.weightx		= 1.0D;
			gbCons.weighty		= 0.0D;
			gbCons.insets		= new Insets(4,4,4,4);

			// editable combo box with a custom route editor.
			m_routeCombo = new JComboBox(new DefaultComboBoxModel());
			m_routeCombo.setName("m_routeCombo_VWRoutePropertyPanel");
			m_routeCombo.setEditable(true);
			m_routeComboBoxEditor = new VWRouteComboBoxEditor(m_authPropertyData);
			m_routeCombo.setEditor(m_routeComboBoxEditor);
			m_routeCombo.setRenderer(new VWRouteListCellRenderer());
			m_controls.addElement(m_routeCombo);
			aPanel.add(m_routeCombo,gbCons);			
			
			return aPanel;
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		
		return null;		
	}

	/**
	 * Initialize controls for the conditional routing panel.
	 */	
	private void initConditionControls()
	{
		// local data members.
	    VWToolbarBorder toolbarBorder = null;
	    JPanel aPanel = null;
		
		try
		{
		    // create a toolbar and add it to this panel.
		    toolbarBorder = new VWToolbarBorder(VWResource.s_conditionalRouting,0);		
			aPanel = toolbarBorder.getClientPanel();
			aPanel.setLayout(new GridBagLayout());

			// create a new constraints object for grid bag layout.
			GridBagConstraints gbCons = new GridBagConstraints();

			// 'Always True' radio button object.
			gbCons.anchor		= GridBagConstraints.WEST;
			gbCons.fill			= GridBagConstraints.HORIZONTAL;
			gbCons.gridx		= 0;			// start at beginning of row.
			gbCons.gridy		= 0;
			gbCons.gridwidth	= 2;			// the last component in the row.
			gbCons.gridheight	= 1;
			gbCons.weightx		= 0.0D;
			gbCons.weighty		= 0.0D;
			gbCons.insets		= new Insets(4,4,1,4);
			ButtonGroup buttonGroup = new ButtonGroup();
			m_trueRadio = new JRadioButton(VWResource.s_routeAlwaysTrue,true);
			m_trueRadio.addActionListener(this);
			buttonGroup.add(m_trueRadio);
			aPanel.add(m_trueRadio,gbCons);
			m_controls.addElement(m_trueRadio);
			
			// 'Conditional' radio button object.
			gbCons.gridy++;
			gbCons.insets		= new Insets(1,4,1,4);
			m_conditionRadio = new JRadioButton(VWResource.s_routeCondition,false);
			m_conditionRadio.addActionListener(this);
			buttonGroup.add(m_conditionRadio);
			aPanel.add(m_conditionRadio,gbCons);
			m_controls.addElement(m_conditionRadio);
			
			// condition panel, indented below the radio buttons.
			gbCons.fill			= GridBagConstraints.BOTH;
			gbCons.gridy++;
			gbCons.gridx		= 1;
			gbCons.gridwidth	= 1;
			gbCons.weightx		= 1.0D;
			gbCons.weighty		= 1.0D;
			m_routeConditionPanel = new VWRouteConditionPanel(m_authPropertyData);
			aPanel.add(m_routeConditionPanel,gbCons);
			m_controls.addElement(m_routeConditionPanel);
			
			// add the toolbar border to this panel.
			GridBagConstraints gbCons2 = new GridBagConstraints();
			gbCons2.anchor	    = GridBagConstraints.NORTHWEST;
			gbCons2.fill		= GridBagConstraints.BOTH;
			gbCons2.gridx	    = 0;
			gbCons2.gridy	    = 1;
			gbCons2.gridwidth	= 2;
			gbCons2.gridheight	= 1;
			gbCons2.weightx	    = 1.0;
			gbCons2.weighty	    = 1.0;
			gbCons2.insets		= new Insets(4,4,4,4);
			m_editablePanel.add(toolbarBorder,gbCons2);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Reinitialize the route property page if the active process map has changed.
	 * 
	 * @param aMapName The name of the map to initialize.
	 */
	private void reinitialize(String aMapName)
	{
		try
		{			
	    	// block action events.
	    	m_routeCombo.removeActionListener(this);
	    	m_routeComboBoxEditor.removeDocumentListener(m_routeComboBoxEditor);

	    	// remove any old route definitions from the combo box.
			if (m_routeCombo != null)
			{
				// clear the combo box.
				m_routeCombo.setModel(new DefaultComboBoxModel());
			}
			m_selectedRoute = null;
			
			// populate the routes combo box from all routes in the map.
			if (m_authPropertyData.getWorkflowDefinition() != null)
			{
				// local data members.
				VWMapDefinition vwMapDef = null;
				
				// default to the workflow map when no map name is given.
				if (aMapName == null)
				{
					vwMapDef = m_authPropertyData.getMapDefinition("Workflow");
				}
				else
				{
					// get the named map.
					vwMapDef = m_authPropertyData.getMapDefinition(aMapName);
				}

				// populate the combo from the routes in the map.
				if (vwMapDef != null)
				{
					// get all steps in the current map.
					VWMapNode[] vwMapNodes = vwMapDef.getSteps();
					if (vwMapNodes != null)
					{
						// iterate through each step adding its routes.
						for (int i=0; i<vwMapNodes.length; i++)					
						{
							// local data members.
							VWMapNode mapNode = vwMapNodes[i];
							VWRouteDefinition[] vwRouteDefs = null;
							
							// retrieve all routes from each step.
							vwRouteDefs = mapNode.getNextRoutes();
							if (m_routeCombo != null && vwRouteDefs != null)
							{
								// populate the combo component from the routes array.
								addRoutes(vwRouteDefs);							
							}					
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
		
		// show the editable or read only card based on whether the map is editable.
		if (m_authPropertyData.isCurrentMapEditable())
		{
			m_cardLayout.show(m_cardPanel,CARD_EDITABLE);
		}
		else
		{
			m_cardLayout.show(m_cardPanel,CARD_READ_ONLY);
		}
					
		// enable action events.
		m_routeCombo.addActionListener(this);
		m_routeComboBoxEditor.addDocumentListener(m_routeComboBoxEditor);

		// enable or disable the editable combo based on permissions.
		m_routeCombo.setEditable(m_authPropertyData.isCurrentMapEditable());

		// select the route displayed in the combo.
		setSelectedRoute((VWRouteDefinition)m_routeCombo.getSelectedItem(),false);
	}
	
	/**
	 * Set up the read only card panel.
	 */	
	private void initReadOnlyPanel()
	{
		// create a container panel for the read only text pane.
		m_readOnlyPanel = new JPanel();
		m_readOnlyPanel.setLayout(new BorderLayout());
		
		// create an HTML text pane for the route condition.
		m_readOnlyTextPane = new JTextPane();
		m_readOnlyTextPane.setName("m_readOnlyTextPane_VWRoutePropertyPanel");
		m_readOnlyTextPane.setContentType("text/html");
		m_readOnlyTextPane.setEditable(false);
		
		// add the text pane to the surrounding scroller.
		m_readOnlyPanel.add(new JScrollPane(m_readOnlyTextPane));
		
		// add the read only panel to the card layout.
		m_cardPanel.add(m_readOnlyPanel,CARD_READ_ONLY);
	}
	
	/**
	 * Initialize the editable panel used during design mode when
	 * the user has the authority to modify the selected route.
	 */
	private void initEditablePanel()
	{
		// create a panel to hold the condition controls.
		m_editablePanel = new JPanel();
		m_editablePanel.setLayout(new GridBagLayout());

		// create condition controls.		
		initConditionControls();
				
		// add the editable panel to the card layout.
		m_cardPanel.add(m_editablePanel,CARD_EDITABLE);
	}

	/**
	 * Adds all routes from the routes array to the combo box.
	 * 
	 * @param vwRouteDefs The routes to add.
	 */
	private void addRoutes(VWRouteDefinition[] vwRouteDefs)
	{
		try
		{
			if (m_routeCombo != null && vwRouteDefs != null && vwRouteDefs.length > 0)
			{
				// get the default combo box model.
				DefaultComboBoxModel cbModel = (DefaultComboBoxModel) m_routeCombo.getModel();
				
				// add each route.
				if (cbModel != null)
				{
					for (int i=0; i < vwRouteDefs.length; i++)
					{
						// add each route entry to the combo.
						cbModel.addElement(vwRouteDefs[i]);
					}
				}
			}

			// enable or disable the property page.
			setEnabled(m_routeCombo.getItemCount() > 0);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/**
	 * Removes routes from the combo box.
	 * 
	 * @param vwRouteDefs The routes to remove.
	 */
	private void removeRoutes(VWRouteDefinition[] vwRouteDefs)
	{
		try
		{
			if (m_routeCombo != null && vwRouteDefs != null && vwRouteDefs.length > 0)
			{
				// get the default combo box model.
				DefaultComboBoxModel cbModel = (DefaultComboBoxModel) m_routeCombo.getModel();
				
				// remove each route.
				if (cbModel != null)
				{
					for (int i=0; i < vwRouteDefs.length; i++)
					{
						// remove the specified route.
						cbModel.removeElement(vwRouteDefs[i]);
					}
				}
			}

			// enable or disable the property page.
			setEnabled(m_routeCombo.getItemCount() > 0);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/**
	 * Sets the selected route on this property page.
	 * 
	 * @param vwRouteDef The selected route.
	 * @param bNotify <b>true</b> to send a selection change notification message, <b>false</b> otherwise.
	 */
	private void setSelectedRoute(VWRouteDefinition vwRouteDef, boolean bNotify)
	{
		try
		{
			// sanity check.
			if (vwRouteDef == null || vwRouteDef == m_selectedRoute)
			{
				// nothing to do.
				return;
			}

			// notify any listeners of the deselection of the previous item.
			if (m_selectedRoute != null && bNotify == true)
			{
				m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(2,m_selectedRoute);
			}
			
			// save local reference.
			m_selectedRoute = vwRouteDef;

			// save the currently selected object in the combo box model.
			if (m_selectedRoute != m_routeCombo.getSelectedItem())
			{
				m_routeCombo.setSelectedItem(m_selectedRoute);
			}

			if (m_authPropertyData.isCurrentMapEditable())
			{
				// show the editable card.
				m_cardLayout.show(m_cardPanel,CARD_EDITABLE);
				
				// block action events.
				m_trueRadio.removeActionListener(this);
				m_conditionRadio.removeActionListener(this);

				// select the always true radio button if null.
				if (vwRouteDef.getCondition() == null)
				{
					m_trueRadio.setSelected(true);
					m_routeConditionPanel.setEnabled(false);
				}
				else
				{
					m_conditionRadio.setSelected(true);
					m_routeConditionPanel.setEnabled(true);
				}

				// enable action listeners.
				m_trueRadio.addActionListener(this);
				m_conditionRadio.addActionListener(this);
			}
			else
			{
				// display the selected route on this panel.
				displayReadOnlyProperties(vwRouteDef);
				m_cardLayout.show(m_cardPanel,CARD_READ_ONLY);
			}
			
			// notify any listeners of the new item selection.
			if (m_selectedRoute != null && bNotify == true)
			{
				m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(1,m_selectedRoute);
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/**
	 * Displays the read only properties for the currently selected
	 * object on this property page.
	 * 
	 * @param routeDef The selected workflow route (arrow).
	 */
    private void displayReadOnlyProperties(VWRouteDefinition routeDef)
    {
        try
        {
            // create a buffer to hold the text pane contents.
            StringBuffer buffer = new StringBuffer("<html><body>");

            // begin the table layout.
            buffer.append("<table border='0' width='100%'>");
            
            // set the column header.
            appendTextLine(buffer,VWResource.s_conditionalRouting,TYPE_HEADER);
            
            // local data members.
            String conn = routeDef.getCondition();
            // An empty or missing condition is shown as the "always true" text, matching the radio
            // choice in editable mode.
            if (conn == null || conn.length() == 0)
            {
            	conn = VWResource.s_alwaysTrue;
            }
            else
            {
            	// translate the string to a valid XML string for display.
            	conn = VWStringUtils.toXMLString(conn,true);
            }
        
            // append the route's condition.
            appendTextLine(buffer,conn,TYPE_ROW);

            // terminate the table.
            buffer.append("</table>");
            
            // terminate the text pane body.
            buffer.append("</body></html>");

            // set the text pane document.
            m_readOnlyTextPane.setText(buffer.toString());            
        }
        catch (Exception e)
        {
            VWDebug.logException(e);
        }
    }
    
    /**
     * Append a line of HTML using the given text and type.
     * 
     * @param buffer The text buffer to append the data.
     * @param newLine The string to append.
     * @param nType The type of string (TYPE_SECTION, TYPE_HEADER, or TYPE_ROW)
     */
    private void appendTextLine(StringBuffer buffer, String newLine, int nType)
    {
        // sanity check.
        if (buffer == null || newLine == null)
        {
            // nothing to do.
            return;
        }
        
        switch(nType)
        {
            case TYPE_SECTION:
                buffer.append("<tr><td width='100%'><font size='4'><b>");
                buffer.append(newLine + "</b></font></td></tr>");
                break;
            case TYPE_HEADER:
                buffer.append("<tr><td width='100%' bgcolor='#888888'><font color='#ffffff'>");
                buffer.append(newLine + "</font></td></tr>");
                break;
            case TYPE_ROW:
                // The non-breaking space indents the row text slightly from the cell edge.
                buffer.append("<tr><td width='100%'>&nbsp;" + newLine + "</td></tr>");
                break;
            default:
                break;
        }
    }
}
