package filenet.vw.toolkit.utils.uicontrols.security;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWAddRemovePanel;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWMouseAdapter;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWParticipantItem;
import filenet.vw.toolkit.utils.table.VWParticipantListCellRenderer;
import filenet.vw.toolkit.utils.table.VWSortedListModel;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This class is the filtered tri-list panel used for adding users to either a participant or a 
 * security mask.
 * 
 */
public class VWFilteredUsersPanel extends VWAddRemovePanel implements 
		IVWUsersAndGroupsPanel, 
		ActionListener
{
    protected int m_nType = 0;

    protected VWItemFilterPanel m_itemFilterPanel;

    /**
     * Constructs an instance of the class.
     * 
     * @param parentContainer
     * 			  The parent container that will contain this panel.  
	 * @param sess
	 *			  A valid session object.
     */
	public VWFilteredUsersPanel(Container parentContainer, VWSession sess)
	{
		super(10, parentContainer, sess);
		
		enableSorting(1536);

		// Set up the names to be used to generate tooltips for the buttons.
		setAvailableItemName(VWResource.s_availableUsers);
		setSelectedItemName(VWResource.s_selectedUsers);

		// Sets the participant cell renderer and starts with empty lists. init can repopulate the
		// selected list later.
		initializeLists(null);
	}
	
	/**
	 * A method to initialize the property of the selected list.
	 */
	public void init(VWParticipantItem[] initialSelections)
	{
		// Exceptions are logged and swallowed, so a failed init leaves the lists as they were,
		// with no error reaching the caller.
		try
		{
			initializeLists(initialSelections);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * A method to return the list of items in the selected list.
	 * 
	 * @return
	 *		An array of selected participant items.
	 */
	public VWParticipantItem[] getParticipants()
	{
		try
		{
			// Get selected items.
			Object[] selectedItems = getSelectedItems();

			// If there are no items, return null.
			if (selectedItems == null || selectedItems.length <= 0)
			{
				// An empty selection gives null, not an empty array, so callers must check for
				// null.
				return null;
			}

			// Initialize the return array.
			VWParticipantItem[] vwParticipantItems = new VWParticipantItem[selectedItems.length];

			// For each item, update the return array.
			for (int nIndex = 0; nIndex < selectedItems.length; nIndex++)
			{
				// If a selected item is not a VWParticipantItem, the cast fails. The exception is
				// logged and the method falls through to return null.
				vwParticipantItems[nIndex] = (VWParticipantItem)selectedItems[nIndex];
			}

			return vwParticipantItems;
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}

		return null;
	}

    /*
     * Safe to clean up now.
     */
    public void removeReferences()
    {
        // Clears the session and detaches this panel from the filter panel before the base cleanup
        // runs. After this, the filter panel no longer holds a listener reference back to this
        // panel.
        m_vwSession = null;
        // m_itemFilterPanel is only created in addControls, so it can still be null here.
        if (m_itemFilterPanel != null)
        {
        	m_itemFilterPanel.removeActionListener(this);
            m_itemFilterPanel = null;
        }

        super.removeReferences();
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // Filter panel event.
            if (e.getSource().equals(m_itemFilterPanel))
            {
                // Update the available list, using the local data.
            	updateAvailableList(m_itemFilterPanel.getUserParticipantItems());
            }
            // Add or remove users event.
            else
            {
                super.actionPerformed(e);
            }
        }
        catch (Exception f)
        {
            VWDebug.logException(f);
            // Any failure while handling the event is logged and also shown to the user as a
            // dialog over the parent frame.
            VWMessageDialog.showOptionDialog(JOptionPane.getFrameForComponent(m_parentContainer),
                    f.getLocalizedMessage(), 1);
        }
    }

    /**
	 * This method is to be overridden by the classes that extend this class.  It is to be called to 
	 * add the controls to this panel.
	 */
	protected void addControls()
	{
		try
		{
			// All GridBag constraints that are needed.
			GridBagConstraints gbCons = new GridBagConstraints();

			// Set up the header panel.
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.gridwidth = 3;
			gbCons.gridheight = 1;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.0;
			gbCons.insets = new Insets(3, 3, 3, 3);

			JPanel headerPanel = getHeaderPanel();

			if(headerPanel != null)
			{
				add(headerPanel,gbCons);
			}

			// Set up the available panel.
			JPanel panel = new JPanel();
			
			// The filter panel needs the session, so this must run while m_vwSession is still set.
			// This panel listens to it so that each filter result reaches actionPerformed.
			m_itemFilterPanel = new VWItemFilterPanel(m_parentContainer, m_vwSession);
			m_itemFilterPanel.addActionListener(this);
			m_itemFilterPanel.requestFocus();

			// Create the available list box with a scroll pane.
			m_availableList  = new JList<>(new VWSortedListModel());
			m_availableList.addListSelectionListener(this);
			m_availableList.addMouseListener(new VWMouseAdapter(this));
			JScrollPane availableListPane = new JScrollPane(m_availableList);
			// m_availableLabel is read here before it is added to the sub-panel further down, so
			// it must already exist when addControls runs.
			VWAccessibilityHelper.setAccessibility(m_availableList, panel, m_availableLabel.getText(),m_availableLabel.getText());
			m_availableList.addKeyListener(VWKeyAdapter.s_keyAdapter);
			m_availableList.addFocusListener(this);

			// Set up a grid bag layout for the sub-panel.
			panel.setLayout(new GridBagLayout());
			// All GridBag constraints that are needed.
			GridBagConstraints gbc = new GridBagConstraints();

			gbc.anchor = GridBagConstraints.NORTHWEST;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridheight = 1;
			gbc.gridwidth = 1;
			gbc.fill = GridBagConstraints.NONE;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.insets = new Insets(3, 3, 3, 3);

			// Add the available search label.
			panel.add(m_availableLabel, gbc);
			VWAccessibilityHelper.setAccessibility(m_availableLabel, this, m_availableLabel.getText(),m_availableLabel.getText());
			m_availableLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			VWAccessibilityHelper.setLabelFor(m_availableLabel, m_availableList);

			// Add the item filter panel.
			gbc.gridy++;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1.0;
			panel.add(m_itemFilterPanel, gbc);

			// Add the available with a scroll pane to the sub-panel.
			gbc.gridy++;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weighty = 1.0;
			panel.add(availableListPane, gbc);

			// Set up the available list panel.
			gbCons.gridwidth = 2;
			gbCons.gridheight = 3;
			// Moves the available panel to row 1, under the header row. This happens even when
			// there is no header panel.
			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weighty = 1.0;
			gbCons.weightx = .5;
			add(panel, gbCons);

			// Set up the middle add/remove button panel.
			gbCons.anchor = GridBagConstraints.CENTER;
			// The available panel covers columns 0 and 1, so the button panel goes in column 2.
			gbCons.gridx += gbCons.gridwidth;
			gbCons.gridwidth = 1;
			gbCons.fill = GridBagConstraints.VERTICAL;
			gbCons.weightx = 0.0;
			add(createAddRemoveButtonPanel(), gbCons);

			// Set up the selected list panel.
			gbCons.gridx++;
			gbCons.gridwidth = 2;
			gbCons.gridheight = 3;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = .5;
			gbCons.weighty = 1.0;
			m_selectedList = new JList<>(new VWSortedListModel());
			m_selectedList.addListSelectionListener(this);
			m_selectedList.addKeyListener(VWKeyAdapter.s_keyAdapter);
			m_selectedList.addFocusListener(this);
			add(createSelectedListPanel(m_selectedList), gbCons);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * This method is to be overridden by the classes that extend this class.  It is to be called to 
	 * create the selected list.
	 * 
	 * @param selectedList
	 * 			The selected list to create the panel for.
	 * @return
	 * 			A selected list panel.
	 */
	protected JPanel createSelectedListPanel(
		JList selectedList)
	{
		try
		{
			// Set up the selected list panel.
			JPanel sListPanel = new JPanel(new GridBagLayout());
			
			// All GridBag constraints that are needed.
			GridBagConstraints gbCons = new GridBagConstraints();

			// Set up for the selected list label.
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.0;
			gbCons.insets = new Insets(3, 3, 0, 2);

			// Add the selected list label.
			sListPanel.add(m_selectedLabel, gbCons);
			VWAccessibilityHelper.setAccessibility(m_selectedLabel, this, m_selectedLabel.getText(),m_selectedLabel.getText());

			// Set up for the selected list remove button.
			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;

			// The remove button is wired to this panel's actionPerformed, which passes it on to
			// the base handler.
			m_removeButton = VWImageLoader.createToolBarButton("delete.gif",VWResource.s_delete,false);
			
			m_removeButton.addActionListener(this);

			// Add the selected list remove button.
			sListPanel.add(m_removeButton, gbCons);
			VWAccessibilityHelper.setAccessibility(m_removeButton, this, VWResource.s_delete,VWResource.s_delete);

			// Set up for the selected list.
			gbCons.gridx--;
			gbCons.gridy++;
			gbCons.gridwidth = 2;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 1.0;
			gbCons.weighty = 1.0;
			
			// Add the selected list to a scroll pane.
			JScrollPane selectedListPane = new JScrollPane(selectedList);
			
			// Add the selected list and scroll pane to the selected list panel.
			sListPanel.add(selectedListPane, gbCons);
			VWAccessibilityHelper.setLabelFor(m_selectedLabel, m_selectedList);
			VWAccessibilityHelper.setAccessibility(m_selectedList, sListPanel, m_selectedLabel.getText(),m_selectedLabel.getText());
			return sListPanel;
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		return null;
	}

	/**
	 * This method returns a panel containing the header information.  This method returns a null 
	 * since there is no header.  It is to be overridden by the classes that extend this class if 
	 * there is a header.
	 * 
	 * @return
	 * 			The header panel.
	 */
	protected JPanel getHeaderPanel()
	{
		return null;
	}

	/**
	 * A method to return the type ahead panel.  This method returns a null since there is no type
	 * ahead.  It is to be overridden by the classes that extend this class if a type ahead panel 
	 * is needed.
	 * 
	 * @return
	 * 			The type ahead panel.
	 */
	protected JPanel getTypeAheadPanel()
	{
		return null;
	}
	
	/**
	 * This method creates and returns an add remove button panel.
	 * 
	 * @return
	 * 			The add remove button panel, null if it could not be created.
	 */
	protected JPanel createAddRemoveButtonPanel()
	{
		JPanel panel = null;

		try
		{
			panel = new JPanel(new GridBagLayout());
			
			// All GridBag constraints that will be needed.
			GridBagConstraints gbCons= new GridBagConstraints();

			// Set up for the add remove buttons.
			gbCons.anchor = GridBagConstraints.CENTER;
			gbCons.fill = GridBagConstraints.NONE;

			gbCons.gridx = 0;
			// RELATIVE stacks each button below the one before it, so add-all, when shown, sits
			// above add.
			gbCons.gridy = GridBagConstraints.RELATIVE;
			gbCons.gridwidth = 1;
			gbCons.gridheight = 1;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;
			gbCons.insets = new Insets(3, 0, 3, 0);
			
			// The middle panel only holds add buttons. Removal goes through m_removeButton in the
			// selected list panel.
			if(m_bShowMoveAllButtons)
			{
		        m_addAllButton = new JButton(VWImageLoader.createImageIcon("addall.gif"));
		        m_addAllButton.setName("m_addAllButton_VWFilteredUsersPanel");
		        m_addAllButton.setToolTipText(VWResource.s_addAll);
		        m_addAllButton.setMargin(new Insets(1,1,1,1));
		        m_addAllButton.addActionListener(this);
		        VWAccessibilityHelper.setAccessibility(m_addAllButton, this, VWResource.s_addAll,VWResource.s_addAll);
		        // Enabling the keyboard access for Add All button.
		        m_addAllButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
		        panel.add(m_addAllButton, gbCons);
			}
			
			m_addButton = new JButton(VWImageLoader.createImageIcon("add.gif"));
	        m_addButton.setName("m_addButton_VWFilteredUsersPanel");
	        m_addButton.setToolTipText(VWResource.s_add);
	        m_addButton.setMargin(new Insets(1,1,1,1));
	        m_addButton.addActionListener(this);
	        VWAccessibilityHelper.setAccessibility(m_addButton, this, VWResource.s_add,VWResource.s_add);
	        // Enabling the keyboard access for Add button.
	        m_addButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
	        panel.add(m_addButton, gbCons);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}

		return panel;
	}

	protected void initializeLists(Object[] participants)
	{
		try
		{
			setListCellRenderer(new VWParticipantListCellRenderer());
			// The first argument fills the available list and the second the selected list. Here
			// the available list starts empty.
			initializeLists(null, participants);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
    /**
     * Updates the available and selected lists based upon user input from the
     * item filter panel.
     * 
	 * @param vwParticipantItems
	 * 				The list of users to show in the available list.
     */
    protected void updateAvailableList(VWParticipantItem[] vwParticipantItems)
    {
    	try
    	{
    		// Rebuilds both lists: the filter results become the available items, and the current
    		// selections are passed back in as the selected items, so running a new filter does
    		// not drop anything already chosen.
    		initializeLists(vwParticipantItems, getSelectedItems());
    	}
    	catch(Exception e)
    	{
    		VWDebug.logException(e);
    	}
    }

    /**
     * Called when items are to be removed from the list; does nothing here.
     * 
     * @param items
     * 			  The list of items that have been selected to be removed.
     * @return
     * 			  Always null.
     */
    protected Object[] onRemoveItemsAction(Object[] items)
    {
		// Returns null for any input, including null or empty arrays.
		return null;
    }
}
