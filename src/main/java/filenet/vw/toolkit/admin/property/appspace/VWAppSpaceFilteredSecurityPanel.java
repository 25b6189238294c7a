package filenet.vw.toolkit.admin.property.appspace;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWMouseAdapter;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.table.VWParticipantItem;
import filenet.vw.toolkit.utils.table.VWSortedListModel;
import filenet.vw.toolkit.utils.uicontrols.security.VWItemFilterPanel;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Application space security panel whose available list is filled through
 * a user/group filter panel.
 */
class VWAppSpaceFilteredSecurityPanel extends VWAppSpaceSecurityPanel implements ActionListener
{
	/**
	 * Class constructor 
	 * @param parentContainer
	 * @param vwSession
	 * @param appSpaceDef
	 */
	
	//Use the superclass to create the get/set logic. The available list
   //is filled from the filter panel, so type ahead is turned off.
	public VWAppSpaceFilteredSecurityPanel(Container parentContainer, VWSessionInfo vwSession, VWApplicationSpaceDefinition appSpaceDef)
	{
		super(parentContainer, vwSession, appSpaceDef);
		// Must run after super() so it overrides whatever the superclass set; the available list
		// only holds what the filter panel returned.
		m_enableTypeAhead = false;	
		setAvailableItemName(VWResource.s_availableUsers);
		setSelectedItemName(VWResource.s_selectedUsers);
	}
	
   /**
    * <p> 
    * Cleans up the GUI elements used by this panel.</p> 
    */
   
   public void releaseResources()
   {
		//Disconnect the radio buttons from this listener.
      
		if (m_groupsRadioButton != null)
		{
			// Dropping the listener before the null assignment keeps a leftover button from
			// calling back into a released panel.
			m_groupsRadioButton.removeActionListener(this);
			m_groupsRadioButton = null;
		}

		if (m_usersRadioButton != null)
		{
			m_usersRadioButton.removeActionListener(this);
			m_usersRadioButton = null;
		}
		
	   //Tell the superclass to clean up the rest.
		super.releaseResources();
	}
   
	/**
	 * Radio clicks switch between users (0) and groups (1); filter panel events refill the
	 * available list; anything else, such as add or remove, goes to the superclass.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// Any failure is logged and shown in an error dialog over the parent container rather than
		// passed up to the Swing event thread.
		try
		{
	    	//User has clicked on the Groups or Users radio button, so we set the mode and reinitialize
	    	//the lists.
	    	if(event.getSource().equals(m_groupsRadioButton))
	    	{
	    		//Determine if we should clear the filter panel 
	    		if (m_nType != 1 && m_itemFilterPanel != null)
	    			m_itemFilterPanel.clear(); 

	    		// The filter is cleared only on a real switch to groups, so clicking the already
	    		// selected button keeps the filter text. The list is rebuilt with no available
	    		// items, and the current selections are kept.
	    		m_nType = 1;	    		
				initializeLists(null,getSelectedItems());
	    	}
		    else if(event.getSource().equals(m_usersRadioButton))
		    {
	    		//Determine if we should clear the filter panel 
	    		if (m_nType != 0 && m_itemFilterPanel != null)
	    			m_itemFilterPanel.clear(); 
	    		
	    		// Same rule as the groups branch: clear only when the mode really changes.
	    		m_nType = 0;
	    		initializeLists(null,getSelectedItems());	    		
		    }
		    else if(event.getSource().equals(m_itemFilterPanel))
		    {
		    	//Filter panel has changed, so reinitialize the lists.
		    	switch(m_nType)
		    	{
		    		case 0:
		    		{
	    				// Users mode takes only the user results from the filter panel; the
	    				// selected list is passed back so existing choices stay.
	    				initializeLists(m_itemFilterPanel.getUserParticipantItems(),getSelectedItems());
		    		}
		    		break;
		    		case 1:
		    		{
	    				// Groups mode takes only the group results.
	    				initializeLists(m_itemFilterPanel.getGroupParticipantItems(),getSelectedItems());	    		
		    		}
		    		break;
		    		// m_nType is only ever set to 0 or 1 here, so other values leave the lists
		    		// unchanged.
		    		default:
		    		break;
		    	}
		    }
			else
				super.actionPerformed(event);
		}
		catch(Exception ex)
		{
    		//An error occurred while handling the action.
    		VWDebug.logException(ex);
    		
    		//Display message.
    		JOptionPane.showMessageDialog(m_parentContainer, ex.getLocalizedMessage(), VWResource.s_error,JOptionPane.ERROR_MESSAGE);
    		
		}
	}
	
	/**
	 * Lays out the header, filtered available list, add buttons and selected list.
	 */
	protected void addControls()
	{
		try
		{					
			//Create the constraint and weight to be used
			//for each panel to put in the display panel.
		    GridBagConstraints gbCons = new GridBagConstraints();
	        gbCons.anchor = GridBagConstraints.NORTHWEST;
	        gbCons.gridx = 0;
	        gbCons.gridy = 0;
	        gbCons.gridwidth = 3;
	        gbCons.gridheight = 1;
	        gbCons.fill = GridBagConstraints.HORIZONTAL;
	        gbCons.weightx = 1;
	        gbCons.weighty = 0;
	        gbCons.insets = new Insets(3, 3, 3, 3);	        
			JPanel headerPanel = getHeaderPanel(); 
			add(headerPanel, gbCons);
			VWAccessibilityHelper.setAccessibility(headerPanel, this, VWResource.s_showAvailable, VWResource.s_showAvailable);	
			
			//Create the panel for the item filter panel and available list.
			JPanel panel = new JPanel();
			//Create the item filter panel
			m_itemFilterPanel = new VWItemFilterPanel(m_parentContainer, m_vwSession); 
				// The panel registers itself so filter results come back through actionPerformed.
				m_itemFilterPanel.addActionListener(this);
				m_itemFilterPanel.requestFocus();

    	   //Initialize the list view using a sorted list model.
    	   //Set the actions listener and the mouse adapters.
		   m_availableList = new JList(new VWSortedListModel());
		   // Selection and mouse events go to this panel so the superclass can update button state
		   // and handle double clicks.
		   m_availableList.addListSelectionListener(this);
		   m_availableList.addMouseListener(new VWMouseAdapter(this));
		   JScrollPane availableListPane = new JScrollPane(m_availableList);
		   
		   
			VWAccessibilityHelper.setAccessibility(m_availableList, this, VWResource.s_availableList, VWResource.s_availableList);					   
		   //Add the shared keyboard adapter.
			m_availableList.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			panel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridheight = 1;
			gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0;
			gbc.weighty = 0f;		
			gbc.insets = new Insets(3, 3, 3, 3);
			
			//Add the available label panel...
			panel.add(m_availableLabel, gbc);
			VWAccessibilityHelper.setAccessibility(m_availableLabel, this, 
					m_availableLabel.getText(), m_availableLabel.getText());			
			m_availableLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			gbc.gridy++;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			
			//Add the filter panel...
			panel.add(m_itemFilterPanel, gbc);
			gbc.gridy++;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weighty = 1;					
			
			//Add the available list panel...
			panel.add(availableListPane, gbc);		
			
		    // The available area spans 2 columns and 3 rows below the header, sharing width
		    // 0.5/0.5 with the selected list.
		    gbCons.gridwidth = 2;
		    gbCons.gridheight = 3;
		    gbCons.gridy++;
		    gbCons.fill = GridBagConstraints.BOTH;
		    gbCons.weighty = 1;
		    gbCons.weightx = 0.5;
		    add(panel, gbCons);        
		    
		    //Create the buttons and selected list panel constraints
		    gbCons.anchor = GridBagConstraints.CENTER;
		    // The button column goes right after the available area, so gridx becomes 0 + 2 = 2.
		    gbCons.gridx += gbCons.gridwidth;
		    gbCons.gridwidth = 1;
		    gbCons.fill = GridBagConstraints.VERTICAL;
		    gbCons.weightx = 0;
		    
		    //Add the add button panel...
		    add(createAddRemoveButtonPanel(), gbCons);        
		    
		    //Move the grid one cell to the right and set up the rest
		    //of the cell info before we add the selected list.
		    gbCons.gridx++;
		    // The selected list starts at column 3 and one row below the buttons' row, spanning 3
		    // rows.
		    gbCons.gridy++;
		    gbCons.gridwidth = 2;
		    gbCons.gridheight = 3;
		    gbCons.fill = GridBagConstraints.BOTH;
		    gbCons.weightx = 0.5;
		    gbCons.weighty = 1;	
		    
		    //Initialize the selected list with a sorted list model
		    m_selectedList = new JList(new VWSortedListModel());
		    //Set the connection to the selected list
			m_selectedList.addListSelectionListener(this);

			//Add the selected list panel.
			add(createSelectedListPanel(m_selectedList), gbCons);        
			VWAccessibilityHelper.setAccessibility(m_selectedList, this, VWResource.s_selectedList, VWResource.s_selectedList);
			//Add the shared keyboard adapter.
	   	   	m_selectedList.addKeyListener(VWKeyAdapter.s_keyAdapter);			
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
		}                 

	}
	
   /**
    * Creates and returns the header panel.
    * @return headerPanel.
    */
   
  protected JPanel getHeaderPanel()
  {
      try
      {
          //The header panel looks like this:
          //[Available Label: ] [ Users ][ Groups ]
          //Creates the top description label and user group filter options.
          JPanel headerPanel = new JPanel(new GridBagLayout());
          
          //Set up constraints and weights for each panel and label
          GridBagConstraints gbCons = new GridBagConstraints();
          gbCons.anchor = GridBagConstraints.WEST;
          gbCons.gridx = 0;
          gbCons.gridy = 0;
          gbCons.gridheight = 1;
          gbCons.gridwidth = 1;
          gbCons.fill = GridBagConstraints.NONE;
          gbCons.weightx = 0;
          gbCons.weighty = 0;
          gbCons.insets = new Insets(3, 3, 0, 2);
          
          JLabel showAvailableLabel = new JLabel(VWResource.s_showAvailableColon);
          headerPanel.add(showAvailableLabel, gbCons);
		  VWAccessibilityHelper.setAccessibility(showAvailableLabel, headerPanel, VWResource.s_showAvailable, VWResource.s_showAvailable);			            
		  VWAccessibilityHelper.setLabelFor(showAvailableLabel,headerPanel);
		  showAvailableLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);
		  
          //Create the USER radio button and add it to the header panel
          gbCons.gridx++;
          gbCons.insets = new Insets(0, 3, 0, 0);
          m_usersRadioButton = new JRadioButton(VWResource.s_Users);
          m_usersRadioButton.setSelected(true);
          m_usersRadioButton.addActionListener(this);
          //put them in a group so only one can be set at a time.
          ButtonGroup filterGroup = new ButtonGroup();
          filterGroup.add(m_usersRadioButton);
  		  headerPanel.add(m_usersRadioButton, gbCons);
          VWAccessibilityHelper.setMemberOf(m_usersRadioButton, filterGroup);
  		  VWAccessibilityHelper.setAccessibility(m_usersRadioButton, headerPanel, VWResource.s_Users, VWResource.s_Users);			            
  		  m_usersRadioButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
          
          //Create the GROUP radio button and add it to the header panel
          gbCons.gridx++;
          gbCons.fill = GridBagConstraints.HORIZONTAL;
          gbCons.weightx = 1;
          m_groupsRadioButton = new JRadioButton(VWResource.s_Groups);
          m_groupsRadioButton.addActionListener(this);
          filterGroup.add(m_groupsRadioButton);
          headerPanel.add(m_groupsRadioButton, gbCons);
		  VWAccessibilityHelper.setMemberOf(m_groupsRadioButton, filterGroup);
          VWAccessibilityHelper.setAccessibility(m_groupsRadioButton, headerPanel, VWResource.s_Groups, VWResource.s_Groups);			            
          m_groupsRadioButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
          
          return headerPanel;            
	  }
      catch(Exception ex)
      {
          VWDebug.logException(ex);
          // A failed header build returns null, and addControls then adds that null to the layout.
          return null;
	  }
	}
	
  /**
   * Create the panel with the add buttons.
   * @return Panel with add buttons.
   */
	protected JPanel createAddRemoveButtonPanel()
	{
		try
		{
		      JPanel panel = new JPanel(new GridBagLayout());

		      GridBagConstraints gbConst = new GridBagConstraints();
		      gbConst.anchor = GridBagConstraints.CENTER;
		      gbConst.fill = GridBagConstraints.NONE;
		      gbConst.gridx = 0;
		      gbConst.gridy = GridBagConstraints.RELATIVE;
		      // RELATIVE gridy stacks each button under the one before, so Add All, when shown,
		      // sits above Add.
		      gbConst.gridwidth = 1;
		      gbConst.gridheight = 1;
		      gbConst.weightx = 0;
		      gbConst.weighty = 0;
			  gbConst.insets = new Insets(3, 0, 3, 0);
			  
			  // Add All is built only when m_bShowMoveAllButtons is set; otherwise m_addAllButton
			  // is left as it was.
			  if (m_bShowMoveAllButtons)
			  {
				  m_addAllButton = new JButton(VWImageLoader.createImageIcon("addall.gif"));  
				  m_addAllButton.setToolTipText(VWResource.s_addAll);
				  m_addAllButton.setMargin(new Insets(1, 1, 1, 1));
				  m_addAllButton.addActionListener(this);
				  panel.add(m_addAllButton, gbConst);
				  VWAccessibilityHelper.setAccessibility(m_addAllButton, this, VWResource.s_addAll, VWResource.s_addAll);            
				  m_addAllButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			  }
      
			  m_addButton = new JButton(VWImageLoader.createImageIcon("add.gif"));
			  m_addButton.setToolTipText(VWResource.s_add);
			  m_addButton.setMargin(new Insets(1, 1, 1, 1));
			  m_addButton.addActionListener(this);
			  panel.add(m_addButton, gbConst);
			  VWAccessibilityHelper.setAccessibility(m_addButton, this, VWResource.s_add, VWResource.s_add);			            
			  m_addButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
      
			return panel;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

  /**
   * Create the panel for the selected list.
   * @return Panel with selected list.
   */
	protected JPanel createSelectedListPanel(JList selectedList)
	{
		try
		{
	        //Create a new JPanel and set up the grid bag layout
		    JPanel sListPanel = new JPanel(new GridBagLayout());
		    GridBagConstraints gbCons = new GridBagConstraints();
		    gbCons.anchor = GridBagConstraints.WEST;
		    gbCons.gridx = 0;
		    gbCons.gridy = 0;
		    gbCons.gridheight = 1;
		    gbCons.gridwidth = 1;
		    gbCons.fill = GridBagConstraints.HORIZONTAL;
		    gbCons.weightx = 1;
		    gbCons.weighty = 0;
			gbCons.insets = new Insets(3, 3, 0, 2);
      
			sListPanel.add(m_selectedLabel, gbCons);
			VWAccessibilityHelper.setAccessibility(m_selectedLabel, this, 
					m_selectedLabel.getText(), m_selectedLabel.getText());			
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			gbCons.weighty = 0;

    	  //Create the remove button for the selected list
			m_removeButton = VWImageLoader.createToolBarButton("delete.gif", VWResource.s_delete, false);                    
			m_removeButton.addActionListener(this);
			sListPanel.add(m_removeButton, gbCons);
			VWAccessibilityHelper.setAccessibility(m_removeButton, this, VWResource.s_delete, VWResource.s_delete);			            
      
			// Go back to column 0 so the list can span the label and remove button columns
			// (gridwidth 2).
			gbCons.gridx--;
			gbCons.gridy++;
			gbCons.gridwidth = 2;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 1;
			gbCons.weighty = 1;
			JScrollPane selectedListPane = new JScrollPane(selectedList);
			sListPanel.add(selectedListPane, gbCons);
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weighty = 0;
      
    	 	//Create the all-user permission label.
			m_allUserPermissionLabel = new JLabel();
			sListPanel.add(m_allUserPermissionLabel, gbCons);
			VWAccessibilityHelper.setAccessibility(m_allUserPermissionLabel, this, 
					m_allUserPermissionLabel.getText(), m_allUserPermissionLabel.getText());			
			m_allUserPermissionLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			return sListPanel;
		}
		catch(Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	//The available items come from the filter panel instead
	protected VWParticipantItem[] createAvailableItemArray() throws Exception
	{
		// Null tells the superclass there is no fixed list; items come only from the filter panel.
		return null;
	}

	//Always returns null in this panel
	protected Object[] onRemoveItemsAction(Object []selectedItems) 
	{
		// Removing from the selected list never returns items to the available list, because that
		// list comes from the filter.
		return null;
	}
  
   //AFTER THIS LINE ARE THE MEMBER VARIABLE DECLARATIONS
  //0 = users, 1 = groups
  protected int m_nType = 0; 
  protected JRadioButton m_groupsRadioButton;
  protected JRadioButton m_usersRadioButton;
  protected VWItemFilterPanel m_itemFilterPanel;

}
