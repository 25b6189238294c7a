/*
 * A Swing panel for editing security access: the user picks Users or Groups with radio buttons, a
 * filter panel looks up matching participants, and those fill the available list, from which items
 * move to the selected list. addControls lays out a header row of radio buttons, then a left block
 * (label, filter panel, available list), a middle column of add buttons and default-rights
 * checkboxes, and a right block holding the selected list. actionPerformed sends radio and filter
 * events to updateAvailableList, and every other event to the superclass. The radio handlers and
 * the filter handler share m_nType, which decides whether filter results are read as users or as
 * groups.
 */
package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.VWParticipant;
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
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Extends the base security pane with participant filtering; list handling, the rights checkboxes
 * and the add and remove actions are inherited and reached through super.actionPerformed.
 */
public class VWConfigFilteredSecurityPanel extends VWConfigSecurityPane implements ActionListener, FocusListener {

	// local data
	protected VWItemFilterPanel m_itemFilterPanel;
	protected JRadioButton m_groupsRadioButton;
	protected JRadioButton m_usersRadioButton;
	// 0 = users, 1 = groups
	protected int m_nType = 0;

	/**
	 * Passes all arguments to the superclass, then turns off type-ahead, names the two lists as
	 * user lists, and sets accessible names. Each widget is null-checked because the builder
	 * methods catch their own exceptions and may leave widgets unset.
	 */
	public VWConfigFilteredSecurityPanel(Container parentContainer, VWSessionInfo sessionInfo,
			VWParticipant[] readRight, VWParticipant[] otherRight, int secType) {
		super(parentContainer, sessionInfo, readRight, otherRight, secType);

		// layout components on panel
		m_enableTypeAhead = false;
		setAvailableItemName(VWResource.s_availableUsers);
		setSelectedItemName(VWResource.s_selectedUsers);

		// The remove button's accessible name becomes the selected label's text followed by the
		// button's current accessible name, so a screen reader says which list the delete acts on.
		if(m_removeButton != null && m_selectedLabel != null)
			VWAccessibilityHelper.setAccessibility(m_removeButton, this, m_selectedLabel.getText() + m_removeButton.getAccessibleContext().getAccessibleName(),
							m_selectedLabel.getText() + m_removeButton.getAccessibleContext().getAccessibleName());

		if(m_availableList != null && m_availableLabel != null) {
			VWAccessibilityHelper.setLabelFor(m_availableLabel, m_availableList);
			VWAccessibilityHelper.setAccessibility(m_availableList, this, m_availableLabel.getText(), m_availableLabel.getText());
		}

		if(m_selectedList != null && m_selectedLabel != null) {
			VWAccessibilityHelper.setLabelFor(m_selectedLabel, m_selectedList);
			VWAccessibilityHelper.setAccessibility(m_selectedList, this, m_selectedLabel.getText(), m_selectedLabel.getText());
		}
	}

	/**
	 * Detaches this listener from both radio buttons and drops the references before the
	 * superclass releases the rest; the filter panel and lists are not detached here.
	 */
	public void releaseResources()
	{
		if (m_groupsRadioButton != null) {
			m_groupsRadioButton.removeActionListener(this);
			m_groupsRadioButton = null;
		}
		if (m_usersRadioButton != null) {
			m_usersRadioButton.removeActionListener(this);
			m_usersRadioButton = null;
		}
		super.releaseResources();
	}
	// Start - Implementation of interface ActionListener

	public void actionPerformed(ActionEvent event) {
		// Any exception from a handler is caught below, logged and shown in an error dialog, so a
		// failed lookup does not reach the Swing event thread.
		try {
			// group selection
			if (event.getSource().equals(m_groupsRadioButton)) {
				// The filter is cleared only when the type really changes, so clicking the
				// already-selected button keeps the current filter text.
				if (m_nType != 1 && m_itemFilterPanel != null) {
					m_itemFilterPanel.clear();
				}
				m_nType = 1;
				// Passing null leaves the available list empty. For example, switching from Users
				// to Groups clears the filter, sets m_nType to 1 and empties the list until the
				// filter panel fires again.
				updateAvailableList(null);
			}
			else if (event.getSource().equals(m_usersRadioButton)) {
				if (m_nType != 0 && m_itemFilterPanel != null) {
					m_itemFilterPanel.clear();
				}
				m_nType = 0;
				updateAvailableList(null);
			}
			else if (event.getSource().equals(m_itemFilterPanel)) {
				// show the filtered participants of the selected type
				switch (m_nType) {
					// The filter panel holds both result sets, and m_nType picks which one reaches
					// the list.
					case 0:
						updateAvailableList(m_itemFilterPanel.getUserParticipantItems());
						break;
					case 1:
						updateAvailableList(m_itemFilterPanel.getGroupParticipantItems());
						break;
				}
			}
			else {
				// Add, remove, add-all and the rights checkboxes are not handled here, so their
				// events go to the superclass.
				super.actionPerformed(event);
			}
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(m_parentContainer, ex.getLocalizedMessage(), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
		}
	}

	// End - Implementation of interface ActionListener

	protected void addControls() {
		try {
			// initialize gridbag constraints associated with entire
			// panel
			GridBagConstraints gbCons = new GridBagConstraints();

			// add header panel to this
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			// The header spans three columns in row 0 and stretches only horizontally, so it keeps
			// its height when the dialog grows.
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.gridwidth = 3;
			gbCons.gridheight = 1;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1;
			gbCons.weighty = 0;
			//setting space between filter UI & radio buttons
            gbCons.insets = new Insets(3,3,3,3);
			JPanel headerPanel = getHeaderPanel();
			this.add(headerPanel, gbCons);

			// Create panel to stick tight lists and labels together

			JPanel panel = new JPanel();

			// create the item filter panel
			m_itemFilterPanel = new VWItemFilterPanel(m_parentContainer, m_vwSession);
			m_itemFilterPanel.addActionListener(this);
			m_itemFilterPanel.requestFocus();

			// create the available list
			m_availableList = new JList<VWConfigSecurityPane.ConfigAccessSecurity>(new VWSortedListModel());
			m_availableList.addListSelectionListener(this);
			m_availableList.addMouseListener(new VWMouseAdapter(this));

			JScrollPane availableListPane = new JScrollPane(m_availableList);
			m_availableList.addKeyListener(VWKeyAdapter.s_keyAdapter);
			m_availableList.addFocusListener(this);

			// The inner panel stacks three rows in one column: the label, the filter panel and the
			// list. Only the list row takes extra height.
			panel.setLayout(new GridBagLayout());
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

			// add label
			panel.add(m_availableLabel, gbc);
			VWAccessibilityHelper.setAccessibility(m_availableLabel, this, m_availableLabel.getText(), m_availableLabel.getText());
			m_availableLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);

			VWAccessibilityHelper.setLabelFor(m_availableLabel, m_availableList);

			// add item filter panel
			gbc.gridy++;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.weightx = 1;
			panel.add(m_itemFilterPanel, gbc);

			// add list
			gbc.gridy++;
			gbc.fill = GridBagConstraints.BOTH;
			gbc.weighty = 1;
			panel.add(availableListPane, gbc);

			// add panel to this
			gbCons.gridwidth = 2;
			// The left block starts at column 0 and spans two columns and three rows. After the
			// increment below it sits at row 1, just under the header.
			gbCons.gridheight = 3;

			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weighty = 1;
			gbCons.weightx = .5;
			this.add(panel, gbCons);

			gbCons.anchor = GridBagConstraints.CENTER;
			// gridx moves from 0 to 2, past the left block. The button column is one cell wide and
			// still three rows high, centred, and stretches only vertically.
			gbCons.gridx += gbCons.gridwidth;
			gbCons.gridwidth = 1;
			gbCons.fill = GridBagConstraints.VERTICAL;
			gbCons.weightx = 0.0;
			this.add(createAddRemoveButtonPanel(), gbCons);

			// add the other selected panel components
			gbCons.gridx++;
			// gridx becomes 3 and gridy becomes 2, so the selected-list block starts one row lower
			// than the left block while also spanning three rows.
			gbCons.gridy++;
			gbCons.gridwidth = 2;
			gbCons.gridheight = 3;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 0.5;
			gbCons.weighty = 1;

			// create the selected list (with container panel)
			m_selectedList = new JList<VWConfigSecurityPane.ConfigAccessSecurity>(new VWSortedListModel());
			m_selectedList.addListSelectionListener(this);
			// The selected list gets the superclass's SecurityPaneMouse, while the available list
			// uses VWMouseAdapter bound to this panel.
			m_selectedList.addMouseListener(new SecurityPaneMouse());
			m_selectedList.addFocusListener(this);

			this.add(createSelectedListPanel(m_selectedList), gbCons);
			m_selectedList.addKeyListener(VWKeyAdapter.s_keyAdapter);

			VWAccessibilityHelper.setLabelFor(m_selectedLabel, m_selectedList);

		}
		catch (Exception ex) {
			// A failure is only logged, so the panel may be shown half built.
			VWDebug.logException(ex);
		}
	}

	/**
	 * Builds a one-row panel holding a caption, the Users button and the Groups button. It returns
	 * null if construction throws.
	 */
	protected JPanel getHeaderPanel() {
		try {
			JPanel headerPanel = new JPanel(new GridBagLayout());

			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			gbCons.weighty = 0;
            //to add space between filter UI & help label
            gbCons.insets = new Insets(3, 3, 0, 2);

			//create and add label for group/user radio buttons
			JLabel showAvailableLabel = new JLabel(VWResource.s_showAvailableColon);
			headerPanel.add(showAvailableLabel, gbCons);
			VWAccessibilityHelper.setLabelFor(showAvailableLabel, headerPanel);
			showAvailableLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);

			// create and add user/group radio buttons

			gbCons.gridx++;

            //to add space between filter UI & help label
            gbCons.insets = new Insets(0, 3, 0, 0);
			// Users starts selected, which matches the initial m_nType of 0, so the radio buttons
			// and the filter type agree before any click.
			m_usersRadioButton = new JRadioButton(VWResource.s_Users);
			//User should be selected by default
			m_usersRadioButton.setSelected(true);
			m_usersRadioButton.addActionListener(this);

			// Both buttons are added to the group, so only one can be selected at a time.
			ButtonGroup filterGroup = new ButtonGroup();
			filterGroup.add(m_usersRadioButton);
            headerPanel.add(m_usersRadioButton, gbCons);
            VWAccessibilityHelper.setMemberOf(m_usersRadioButton, filterGroup);
			VWAccessibilityHelper.setLabelFor(showAvailableLabel, m_usersRadioButton);
			m_usersRadioButton.addKeyListener(VWKeyAdapter.s_keyAdapter);


			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			// Only the last button takes spare width (weightx 1), which keeps the caption and both
			// buttons packed to the left.
			gbCons.weightx = 1;
			m_groupsRadioButton = new JRadioButton(VWResource.s_Groups);
			m_groupsRadioButton.addActionListener(this);
			filterGroup.add(m_groupsRadioButton);
			headerPanel.add(m_groupsRadioButton, gbCons);
			VWAccessibilityHelper.setMemberOf(m_groupsRadioButton, filterGroup);
			VWAccessibilityHelper.setAccessibility(m_groupsRadioButton, headerPanel, VWResource.s_Groups, VWResource.s_Groups);
			VWAccessibilityHelper.setLabelFor(showAvailableLabel, m_groupsRadioButton);
			m_groupsRadioButton.addKeyListener(VWKeyAdapter.s_keyAdapter);

			return headerPanel;
		}
		catch (Exception ex) {
			VWDebug.logException(ex);

			return null;
		}
	}

	// creates add remove buttons

	protected JPanel createAddRemoveButtonPanel() {
		// gridy is RELATIVE, so each added component goes below the previous one and the result is
		// a single vertical column.
		try {
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.anchor = GridBagConstraints.CENTER;
			gbConst.fill = GridBagConstraints.NONE;
			gbConst.gridx = 0;
			gbConst.gridy = GridBagConstraints.RELATIVE;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.weightx = 0;
			gbConst.weighty = 0;
			gbConst.insets = new Insets(3, 0, 3, 0);
			// The add-all button exists only when the superclass flag asks for it. Otherwise
			// m_addAllButton is not assigned here.
			if (m_bShowMoveAllButtons) {
				// add all button
				m_addAllButton = new JButton(VWImageLoader.createImageIcon("addall.gif"));
				m_addAllButton.setToolTipText(VWResource.s_addAll);
				m_addAllButton.setMargin(new Insets(1, 1, 1, 1));
				m_addAllButton.addActionListener(this);

				panel.add(m_addAllButton, gbConst);
				VWAccessibilityHelper.setAccessibility(m_addAllButton, this, VWResource.s_addAll, VWResource.s_addAll);
				m_addAllButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			}

			// add button
			m_addButton = new JButton(VWImageLoader.createImageIcon("add.gif"));
			m_addButton.setToolTipText(VWResource.s_add);
			m_addButton.setMargin(new Insets(1, 1, 1, 1));
			m_addButton.addActionListener(this);

			panel.add(m_addButton, gbConst);
			VWAccessibilityHelper.setAccessibility(m_addButton, this, VWResource.s_add, VWResource.s_add);
			m_addButton.addKeyListener(VWKeyAdapter.s_keyAdapter);

			gbConst.fill = GridBagConstraints.HORIZONTAL;

			// section label
			gbConst.insets = new Insets(60, 4, 4, 4);

			// A top inset of 60 pixels leaves a gap between the add buttons and the default-rights
			// section under them.
			JLabel label  = new JLabel(VWResource.s_label.toString(VWResource.DefaultRights));
			panel.add(label, gbConst);
			// The inset is reset so the two checkboxes sit directly under their caption with no
			// spacing.
			gbConst.insets = new Insets(0, 0, 0, 0);

			VWAccessibilityHelper.setAccessibility(label, this, VWResource.DefaultRights, VWResource.DefaultRights);
			label.addKeyListener(VWKeyAdapter.s_keyAdapter);

			m_queryRightCheckBox = new JCheckBox(VWResource.Query);
			m_queryRightCheckBox.addActionListener(this);
			panel.add(m_queryRightCheckBox, gbConst);
			VWAccessibilityHelper.setAccessibility(m_queryRightCheckBox, this, VWResource.DefaultRights+VWResource.Query, VWResource.DefaultRights+VWResource.Query);
			VWAccessibilityHelper.setLabelFor(label, m_queryRightCheckBox);
			m_queryRightCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);

			m_otherRightCheckBox = new JCheckBox(VWResource.Process);
			m_otherRightCheckBox.addActionListener(this);
			panel.add(m_otherRightCheckBox, gbConst);
			VWAccessibilityHelper.setAccessibility(m_otherRightCheckBox, this, VWResource.DefaultRights+VWResource.Process, VWResource.DefaultRights+VWResource.Process);
			VWAccessibilityHelper.setLabelFor(label, m_otherRightCheckBox);
			m_otherRightCheckBox.addKeyListener(VWKeyAdapter.s_keyAdapter);

			return panel;
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			return null;
		}
	}

	// creates panel for list of selected items for vwbroker security
	protected JPanel createSelectedListPanel(JList selectedList) {
		// Row 0 holds the selected label, which stretches, and the delete button. Row 1 holds the
		// scrolling list across both columns. Row 2 holds the permission label.
		try {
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
			VWAccessibilityHelper.setAccessibility(m_selectedLabel, this, m_selectedLabel.getText(), m_selectedLabel.getText());

			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			gbCons.weighty = 0;
			m_removeButton = VWImageLoader.createToolBarButton("delete.gif", VWResource.s_delete, false);
			m_removeButton.addActionListener(this);
			sListPanel.add(m_removeButton, gbCons);
			VWAccessibilityHelper.setAccessibility(m_removeButton, this, VWResource.s_delete, VWResource.s_delete);

			// Moving back to column 0 with width 2 lets the list span under both the label and the
			// delete button.
			gbCons.gridx--;
			gbCons.gridy++;
			gbCons.gridwidth = 2;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 1;
			gbCons.weighty = 1;
			sListPanel.add(new JScrollPane(selectedList), gbCons);
			VWAccessibilityHelper.setLabelFor(m_selectedLabel, selectedList);

			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weighty = 0;
			
			//making the label as instance data member to modify this label
			//when user changes
			m_allUserPermissionLabel = new JLabel();
			// The label starts with no text and is kept in a field so other code can set its text
			// later. Its accessible name is read now, so it is taken from this empty text.
			sListPanel.add(m_allUserPermissionLabel, gbCons);
			VWAccessibilityHelper.setAccessibility(m_allUserPermissionLabel, this, m_allUserPermissionLabel.getText(), m_allUserPermissionLabel.getText());
			m_allUserPermissionLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);

			return sListPanel;
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	 * Always returns null here; this panel fills its available list through updateAvailableList
	 * instead.
	 */
	protected ConfigAccessSecurity[] createAvailableAccessList(ConfigAccessSecurity selectedItems[]) {
		return null;
	}

	// rebuilds the available list from the given participant items
	protected void updateAvailableList(VWParticipantItem[] vwParticipantItems) {
		// The current selection is saved before rebuilding, so initializeLists can fill both lists
		// again without losing chosen entries.
		try {
			ConfigAccessSecurity[] availableItems = null;
			Object[] selectedItems = getSelectedItems();

			// A null or empty input leaves availableItems null, which clears the available list.
			if (vwParticipantItems != null && vwParticipantItems.length > 0) {
				ConfigAccessSecurity aEle;
				Vector<ConfigAccessSecurity> items = new Vector<ConfigAccessSecurity>();

				for (int i = 0; i < vwParticipantItems.length; ++i) {
					// Each participant is wrapped in a new ConfigAccessSecurity whose second
					// argument is 0. Any rights on the selected entries are left alone because
					// those come from the saved selection.
					aEle = new ConfigAccessSecurity(vwParticipantItems[i].getVWParticipant(), 0);
					items.addElement(aEle);
				}

				if (items.size() > 0) {
					availableItems = new ConfigAccessSecurity[items.size()];
					items.copyInto(availableItems);
				}
			}

			initializeLists(availableItems, selectedItems);

			// Listeners get the new available array, which may be null when nothing matched.
			fireListUpdatedEvent(5, availableItems);
		}
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Always returns null.
	 */
	protected Object[] onRemoveItemsAction(Object[] items) {

		return null;
	}

	//
	// Implementation of FocusListener Interface
	//

	public void focusGained(FocusEvent e) {
		// Handles focus for both lists, since addControls registers this listener on each.
		Object source = e.getSource();
		// available list + selected list
		if (source != null && source instanceof JList) {
			JList list = (JList) source;
			// When a non-empty list gains focus with nothing selected, its first row is selected,
			// so keyboard actions on the selection have an item to work on. An existing selection
			// is left unchanged.
			if (list.getModel().getSize() > 0) {
				// if record is not selected, select the first one
				int[] indices = list.getSelectedIndices();
				if (indices == null || indices.length == 0) {
					list.setSelectedIndex(0);
				}
			}
		}
	}

	public void focusLost(FocusEvent e) {
		// Reads the event source and discards it; losing focus changes nothing.
		e.getSource();
	}

}
