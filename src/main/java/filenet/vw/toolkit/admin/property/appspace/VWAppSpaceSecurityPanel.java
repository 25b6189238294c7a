package filenet.vw.toolkit.admin.property.appspace;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.IVWListUpdateListener;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWCachedSecurityList;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWMouseAdapter;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWUsersAndGroupsPanel;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.table.VWParticipantItem;
import filenet.vw.toolkit.utils.table.VWParticipantListCellRenderer;
import filenet.vw.toolkit.utils.table.VWSortedListModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * This class allows the user to customize the Security Panel for an app space
 * object.
 * 
 */

class VWAppSpaceSecurityPanel extends VWUsersAndGroupsPanel implements IVWListUpdateListener
{
	// ////////////////////////////////////////////////////////
	// Local Data Members
	// ////////////////////////////////////////////////////////
	protected VWSessionInfo m_sessionInfo = null;
	protected VWApplicationSpaceDefinition m_appSpaceDef = null;
	protected JLabel m_allUserPermissionLabel;

	// ////////////////////////////////////////////////////////
	// Constructors
	// ////////////////////////////////////////////////////////
	/**
	 * Constructs an instance of this class.
	 * 
	 * @param parentContainer
	 *            Container
	 * @param sessionInfo
	 *            VWSessionInfo
	 * @param appSpaceDef
	 *            VWApplicationSpaceDefinition
	 */
	public VWAppSpaceSecurityPanel(Container parentContainer, VWSessionInfo sessionInfo, VWApplicationSpaceDefinition appSpaceDef)
	{
		// call our base class constructor
		super(parentContainer, sessionInfo.getSession());

		try
		{
			m_sessionInfo = sessionInfo;
			m_appSpaceDef = appSpaceDef;

			// register as the list update listener
			addListUpdateListener(this);

			// set cell renderer
			setListCellRenderer(new VWParticipantListCellRenderer());

			// get all possible participants from the FileNet system
			m_availableParticipants = createAvailableItemArray();

			// now get all selected participants
			VWParticipantItem[] selectedParticipantItems = null;
			VWParticipant[] selectedParticipants = m_appSpaceDef.getWriteSecurityPx();
			if (selectedParticipants != null && selectedParticipants.length > 0)
			{
				// wrap each selected participant in a list item
				selectedParticipantItems = new VWParticipantItem[selectedParticipants.length];
				for (int nIndex = 0; nIndex < selectedParticipants.length; nIndex++)
				{
					selectedParticipantItems[nIndex] = new VWParticipantItem(selectedParticipants[nIndex]);
				}
			}
			// A null selection is passed when the app space has no write list, and the selected
			// list then starts empty.
			super.initializeLists(m_availableParticipants, selectedParticipantItems);

			// Needs m_selectedList and the label, both created by addControls during the base
			// constructor.
			checkAllUserPermission();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	// ////////////////////////////////////////////////////////
	// Public Methods
	// ////////////////////////////////////////////////////////
	/**
	 * This method is called to do final validation of the selected participant
	 * list.
	 * 
	 * @return boolean
	 */
	public boolean validateAccessList()
	{
		// Assumes addControls installed a VWSortedListModel; any other model fails this cast.
		VWSortedListModel listModel = (VWSortedListModel) m_selectedList.getModel();
		for (int nIndex = 0; nIndex < listModel.getSize(); nIndex++)
		{
			VWParticipantItem vwParticipantItem = (VWParticipantItem) (listModel.elementAt(nIndex));
			// type -1 marks an unknown participant
			if (vwParticipantItem.getType() == -1)
			{
				String sInvalidUserName = vwParticipantItem.getDisplayName();

				String errMsg = VWResource.SecurityListHasInvalidUser.toString("'" + sInvalidUserName + "'");
				JOptionPane.showMessageDialog(m_parentContainer, errMsg, null, JOptionPane.ERROR_MESSAGE, null);
				return false;
			}
		}

		return true;
	}

	/**
	 * This method is used to get the security access list.
	 * 
	 * @return VWParticipant[]
	 */
	public VWParticipant[] getWriteSecurityPx()
	{
		Vector list = new Vector();

		// fetch elements from the selected list and make a VWParticipant[] to
		// return
		VWSortedListModel listModel = (VWSortedListModel) m_selectedList.getModel();
		for (int nIndex = 0; nIndex < listModel.getSize(); nIndex++)
		{
			VWParticipantItem vwParticipantItem = (VWParticipantItem) (listModel.elementAt(nIndex));
			list.addElement(vwParticipantItem.getVWParticipant());
		}
		// Returns null rather than an empty array so an empty selection means no write list at
		// all.
		if (list.size() == 0)
			return null;
		VWParticipant[] accessList = new VWParticipant[list.size()];
		list.copyInto(accessList);

		return accessList;
	}

	/**
	 * Releases resources associated with this object.
	 * <p>
	 */
	public void releaseResources()
	{
		// m_appSpaceDef is not cleared here and stays referenced after release.
		m_sessionInfo = null;

		// release base class resources
		super.releaseResources();

		// release our resources
		removeAll();
	}

	// ////////////////////////////////////////////////////////
	// IVWListUpdateListener Interface Methods
	// ////////////////////////////////////////////////////////
	/**
	 * This method is called whenever a list update occurs.
	 * 
	 * @param source
	 *            Object
	 * @param nEventType
	 *            int
	 * @param items
	 *            Object[]
	 */
	public void listUpdated(Object source, int nEventType, Object[] items)
	{
		// event types 1 and 2 change the selected list
		switch (nEventType)
		{
		// Other event types leave the selected list unchanged, so the label does not need to be
		// refreshed for them.
		case 1:
		case 2:
			checkAllUserPermission();
			break;
		}
	}

	// ////////////////////////////////////////////////////////
	// Protected Methods
	// ////////////////////////////////////////////////////////
	/**
	 * This method is called when the controls are first created. It lays out
	 * the available list, the add and remove buttons and the selected list.
	 */
	protected void addControls()
	{
		try
		{
			// give ourself a border
			setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

			// add controls to the screen
			GridBagConstraints gbCons = new GridBagConstraints();
			// The available list takes column 0 with half the extra width, the selected list takes
			// column 2 with the full share, and the buttons in between take none.
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.gridwidth = 1;
			gbCons.gridheight = 1;
			gbCons.insets = new Insets(3, 3, 3, 3);
			gbCons.weightx = 0.5;
			gbCons.weighty = 1.0;
			gbCons.fill = GridBagConstraints.BOTH;

			// construct the list of available elements
			m_availableList = new JList(new VWSortedListModel());
			m_availableList.addListSelectionListener(this);
			m_availableList.addMouseListener(new VWMouseAdapter(this)); // add mouse
																		// listener
			add(createAvailableListPanel(m_availableList), gbCons);
			VWAccessibilityHelper.setAccessibility(m_availableList, this, VWResource.AvailableUserOrGroupList, VWResource.AvailableUserOrGroupList);
			m_availableList.addKeyListener(VWKeyAdapter.s_keyAdapter);

			// construct the buttons
			gbCons.anchor = GridBagConstraints.CENTER;
			gbCons.gridx = 1;
			gbCons.fill = GridBagConstraints.VERTICAL;
			gbCons.weightx = 0.0;
			add(createAddRemoveButtonPanel(), gbCons);

			// construct the list of selected elements
			gbCons.gridx = 2;
			gbCons.weightx = 1.0;
			gbCons.weighty = 1.0;
			gbCons.fill = GridBagConstraints.BOTH;
			m_selectedList = new JList(new VWSortedListModel());
			m_selectedList.addListSelectionListener(this);
			add(createSelectedListPanel(m_selectedList), gbCons);
			VWAccessibilityHelper.setAccessibility(m_selectedList, this, VWResource.SelectedUserOrGroupList, VWResource.SelectedUserOrGroupList);
			m_selectedList.addKeyListener(VWKeyAdapter.s_keyAdapter);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Override to create a panel containing the available list of users and
	 * groups and a type ahead name label and field.
	 * 
	 * @param list
	 *            JList
	 * @return JPanel
	 */
	protected JPanel createAvailableListPanel(JList list)
	{
		try
		{
			JPanel mainPanel = new JPanel(new GridBagLayout());
			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.gridx = 0;
			gbConst.gridy = 0;
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			gbConst.weightx = 1.0;
			gbConst.weighty = 0.0;
			gbConst.anchor = GridBagConstraints.NORTHWEST;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;

			// The first row holds the type ahead label, the second the field, and the third the
			// list, which alone grows vertically.
			JLabel label = new JLabel(VWResource.s_label.toString(VWResource.TypeAheadLabel));
			mainPanel.add(label, gbConst);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.TypeAheadLabel, VWResource.TypeAheadLabel);
			label.addKeyListener(VWKeyAdapter.s_keyAdapter);

			m_typeAheadName = new JTextField();
			// The panel listens to both text changes and keys so it can react to typing in the
			// search field.
			m_typeAheadName.getDocument().addDocumentListener(this);
			m_typeAheadName.addKeyListener(this);
			gbConst.gridy++;
			mainPanel.add(m_typeAheadName, gbConst);
			VWAccessibilityHelper.setAccessibility(m_typeAheadName, this, VWResource.EnterNameToSearch, VWResource.EnterNameToSearch);

			VWAccessibilityHelper.setLabelFor(label, m_typeAheadName);
			m_typeAheadName.addKeyListener(VWKeyAdapter.s_keyAdapter);

			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.gridy++;
			gbConst.weighty = 1.0;
			mainPanel.add(new JScrollPane(list), gbConst);

			return mainPanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	 * Creates the add and remove list buttons
	 * 
	 * @return JPanel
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
			// RELATIVE stacks each added button on the next row, so the buttons appear in the
			// order they are added.
			gbConst.gridy = GridBagConstraints.RELATIVE;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.weightx = 0.0;
			gbConst.weighty = 0.0;
			gbConst.insets = new Insets(3, 0, 3, 0);

			// create the add all button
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

			// create the add button
			m_addButton = new JButton(VWImageLoader.createImageIcon("add.gif"));
			m_addButton.setToolTipText(VWResource.s_add);
			m_addButton.setMargin(new Insets(1, 1, 1, 1));
			m_addButton.addActionListener(this);
			panel.add(m_addButton, gbConst);
			VWAccessibilityHelper.setAccessibility(m_addButton, this, VWResource.s_add, VWResource.s_add);
			m_addButton.addKeyListener(VWKeyAdapter.s_keyAdapter);

			// create the remove button
			m_removeButton = new JButton(VWImageLoader.createImageIcon("remove.gif"));
			m_removeButton.setToolTipText(VWResource.s_remove);
			m_removeButton.setMargin(new Insets(1, 1, 1, 1));
			m_removeButton.addActionListener(this);
			panel.add(m_removeButton, gbConst);
			VWAccessibilityHelper.setAccessibility(m_removeButton, this, VWResource.s_remove, VWResource.s_remove);
			m_removeButton.addKeyListener(VWKeyAdapter.s_keyAdapter);

			// create the remove all button
			if (m_bShowMoveAllButtons)
			{
				m_removeAllButton = new JButton(VWImageLoader.createImageIcon("removeall.gif"));
				m_removeAllButton.setToolTipText(VWResource.s_removeAll);
				m_removeAllButton.setMargin(new Insets(1, 1, 1, 1));
				m_removeAllButton.addActionListener(this);
				panel.add(m_removeAllButton, gbConst);
				VWAccessibilityHelper.setAccessibility(m_removeAllButton, this, VWResource.s_removeAll, VWResource.s_removeAll);
				m_removeAllButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			}

			return panel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	 * Creates the selected list panel.
	 * 
	 * @param list
	 *            JList
	 * @return JPanel
	 */
	protected JPanel createSelectedListPanel(JList list)
	{
		try
		{
			JPanel selectedPanel = new JPanel();
			selectedPanel.setLayout(new BorderLayout());
			JLabel label = new JLabel(VWResource.s_label.toString(VWResource.SelectedUsers));
			selectedPanel.add(label, BorderLayout.NORTH);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.SelectedUsers, VWResource.SelectedUsers);
			label.addKeyListener(VWKeyAdapter.s_keyAdapter);

			selectedPanel.add(new JScrollPane(list), BorderLayout.CENTER);
			VWAccessibilityHelper.setLabelFor(label, list);

			// A single space gives the label its height before checkAllUserPermission fills in the
			// text.
			m_allUserPermissionLabel = new JLabel(" ");
			selectedPanel.add(m_allUserPermissionLabel, BorderLayout.SOUTH);
			m_allUserPermissionLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);

			return selectedPanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	 * This method is called to create an array of VWParticipantItem objects
	 * holding all possible Users and Groups, taken from VWCachedSecurityList.
	 * 
	 * @return VWParticipantItem[]
	 */
	protected VWParticipantItem[] createAvailableItemArray() throws Exception
	{
		return VWCachedSecurityList.getUsersAndGroupsParticipant(m_vwSession);
	}

	// ////////////////////////////////////////////////////////
	// Private Methods
	// ////////////////////////////////////////////////////////
	/**
	 * Updates the all users label: when the selected list is empty, all users
	 * are shown with write access.
	 */
	private void checkAllUserPermission()
	{
		// The text is " [" plus the write access string when the selected list is empty, otherwise
		// just " []".
		StringBuffer sPermission = new StringBuffer(" [");
		VWSortedListModel listModel = (VWSortedListModel) m_selectedList.getModel();
		if (listModel != null)
		{
			if (listModel.isEmpty()) sPermission.append(VWResource.WriteAccess);
		}
		sPermission.append("]");

		m_allUserPermissionLabel.setText(VWResource.s_label.toString(VWResource.AllUsers) + sPermission);
		// The accessible name is reset each time so screen readers follow the changed text.
		VWAccessibilityHelper.setAccessibility(m_allUserPermissionLabel, this, m_allUserPermissionLabel.getText(), m_allUserPermissionLabel.getText());
		m_allUserPermissionLabel.updateUI();
	}
}
