/*
 * Merges two participant arrays, query rights and process rights, into one list of entries that
 * each carry an access bit mask. It shows them in a selected list beside the session's other users
 * and groups, and hands them back split by bit. Entries added from the available list take the
 * bits of the two default-right check boxes. A double click on a selected entry opens a dialog to
 * change its bits. ValidateAccessList rejects any selected entry left with no bit set.
 */
package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWParticipantList;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAddRemovePanel;
import filenet.vw.toolkit.utils.VWMouseAdapter;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The security tab of the queue and component property dialogs: the users and groups with access
 * to the item and their rights (query, process). Items added get the default rights checked in
 * the middle column; a double click on a selected item changes its rights.
 */
public class VWConfigSecurityPane extends VWAddRemovePanel
{
	// access bits of an entry
	private static final int ACCESS_QUERY = 1;
	/**
	 * The two bits combine into 0 (no right), 1 (query), 2 (process) or 3 (both); toString,
	 * participants and editRights all test or build values from these bits.
	 */
	private static final int ACCESS_PROCESS = 2;

	// set while building the controls (from the base constructor): no initializers here
	protected boolean m_enableTypeAhead;
	/**
	 * Read by onAddItemsAction for the default bits of added entries; the null checks there let it
	 * run before the boxes exist.
	 */
	protected JCheckBox m_queryRightCheckBox;
	protected JCheckBox m_otherRightCheckBox;
	protected JLabel m_allUserPermissionLabel;

	protected VWSessionInfo m_sessionInfo;

	/**
	 * One user or group of the security lists and its rights.
	 */
	public class ConfigAccessSecurity
	{
		private VWParticipant m_participant;
		/**
		 * Bit mask of ACCESS_QUERY and ACCESS_PROCESS, read and written directly by the outer
		 * class; 0 means no right, the value every available entry starts with.
		 */
		private int m_nAccess;

		public ConfigAccessSecurity(VWParticipant participant, int nAccess)
		{
			m_participant = participant;
			m_nAccess = nAccess;
		}

		public VWParticipant getVWParticipant()
		{
			return m_participant;
		}

		public String toString()
		{
			// Falls back to the participant name when there is no display name; an entry with
			// access 3 shows as that name followed by the query-and-process label in parentheses.
			String name = m_participant.getDisplayName();
			if (name == null)
				name = m_participant.getParticipantName();
			if (m_nAccess == (ACCESS_QUERY | ACCESS_PROCESS))
				return name + " (" + VWResource.QueryandProcess + ")";
			if (m_nAccess == ACCESS_QUERY)
				return name + " (" + VWResource.Query + ")";
			if (m_nAccess == ACCESS_PROCESS)
				return name + " (" + VWResource.Process + ")";
			// Access 0, as on available entries, shows the bare name.
			return name;
		}
	}

	/**
	 * A double click on a selected entry changes its rights.
	 */
	protected class SecurityPaneMouse extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			if (e.getClickCount() != 2)
				return;
			// Only the selected list gets this listener, so only granted entries can be edited;
			// the instanceof test also skips an empty selection.
			Object item = m_selectedList.getSelectedValue();
			if (item instanceof ConfigAccessSecurity)
				editRights((ConfigAccessSecurity) item);
		}
	}

	/**
	 * @param parentContainer the owner of the pane's dialogs
	 * @param sessionInfo the session
	 * @param readRight the participants with query rights
	 * @param otherRight the participants with process rights
	 * @param secType the kind of item secured
	 */
	public VWConfigSecurityPane(Container parentContainer, VWSessionInfo sessionInfo, VWParticipant[] readRight, VWParticipant[] otherRight, int secType)
	{
		// getSession is called on sessionInfo before anything else, so it must not be null.
		super(0, parentContainer, sessionInfo.getSession());
		m_sessionInfo = sessionInfo;
		m_enableTypeAhead = true;
		setAvailableItemName(VWResource.AvailableUserOrGroupList);
		try
		{
			// merge the two lists into entries with access bits
			Vector<ConfigAccessSecurity> selected = new Vector<ConfigAccessSecurity>();
			// Query rights go in first, then process rights; a participant in both arrays becomes
			// one entry with access 3, matched by participant name.
			addRights(selected, readRight, ACCESS_QUERY);
			addRights(selected, otherRight, ACCESS_PROCESS);
			ConfigAccessSecurity[] selectedItems = selected.toArray(new ConfigAccessSecurity[0]);
			// The available list is built from the selected entries so that participants already
			// granted are left out of it.
			initializeLists(createAvailableAccessList(selectedItems), selectedItems);
		}
		catch (Exception ex)
		{
			// Errors are only logged; the pane is still built and shown.
			VWDebug.logException(ex);
		}
	}

	public boolean isModified()
	{
		return m_bIsModified;
	}

	/**
	 * @return false (after telling the user) when a selected entry has no right
	 */
	public boolean ValidateAccessList()
	{
		Object[] items = getSelectedItems();
		for (int i = 0; items != null && i < items.length; i++)
		{
			// Stops at the first entry with access 0 and names it in the message through toString,
			// which for access 0 is the bare name.
			if (((ConfigAccessSecurity) items[i]).m_nAccess == 0)
			{
				JOptionPane.showMessageDialog(m_parentContainer, VWResource.SelectAccessRight + ": " + items[i], VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	public VWParticipant[] getReadSecurityPx()
	{
		// Every entry with the query bit, so a participant with access 3 appears both here and in
		// getWriteSecurityPx.
		return participants(ACCESS_QUERY);
	}

	public VWParticipant[] getWriteSecurityPx()
	{
		return participants(ACCESS_PROCESS);
	}

	public void releaseResources()
	{
		removeReferences();
		m_sessionInfo = null;
		removeAll();
	}

	//=================================================
	// protected methods
	//=================================================
	/**
	 * the users and groups of the session not already selected
	 */
	protected ConfigAccessSecurity[] createAvailableAccessList(ConfigAccessSecurity selectedItems[])
	{
		Vector<ConfigAccessSecurity> v = new Vector<ConfigAccessSecurity>();
		try
		{
			// Without a session the available list is simply empty.
			VWParticipantList list = m_vwSession == null ? null : m_vwSession.fetchUsersPx(0, true);
			while (list != null && list.hasNext())
			{
				VWParticipant p = (VWParticipant) list.next();
				boolean bSelected = false;
				// Matching is by participant name, the same key addRights uses; the scan is
				// quadratic in the two list sizes.
				for (int i = 0; selectedItems != null && i < selectedItems.length; i++)
					if (selectedItems[i].m_participant.getParticipantName().equals(p.getParticipantName()))
						bSelected = true;
				if (!bSelected)
					v.addElement(new ConfigAccessSecurity(p, 0));
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return v.toArray(new ConfigAccessSecurity[0]);
	}

	/**
	 * items added get the default rights checked
	 */
	protected void onAddItemsAction(Object[] items)
	{
		// With both default boxes checked, as they start, nAccess = 1 | 2 = 3; with neither
		// checked it is 0, which ValidateAccessList later rejects.
		int nAccess = (m_queryRightCheckBox != null && m_queryRightCheckBox.isSelected() ? ACCESS_QUERY : 0)
			| (m_otherRightCheckBox != null && m_otherRightCheckBox.isSelected() ? ACCESS_PROCESS : 0);
		// Items of any other type are skipped.
		for (int i = 0; i < items.length; i++)
			if (items[i] instanceof ConfigAccessSecurity)
				((ConfigAccessSecurity) items[i]).m_nAccess = nAccess;
	}

	protected void addControls()
	{
		// Three columns in one grid row: available list at gridx 0, buttons at 1, selected list at
		// 2; the two lists split the spare width half and half, and the buttons keep their
		// preferred width.
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		c.gridy = 0;
		c.fill = GridBagConstraints.BOTH;
		c.weighty = 1;

		m_availableList = new JList(new DefaultListModel());
		m_availableList.addListSelectionListener(this);
		m_availableList.addMouseListener(new VWMouseAdapter(this));
		JPanel availablePanel = new JPanel(new java.awt.BorderLayout());
		availablePanel.add(m_availableLabel, java.awt.BorderLayout.NORTH);
		availablePanel.add(new JScrollPane(m_availableList), java.awt.BorderLayout.CENTER);
		c.gridx = 0;
		c.weightx = 0.5;
		add(availablePanel, c);

		c.gridx = 1;
		c.weightx = 0;
		c.fill = GridBagConstraints.VERTICAL;
		add(createAddRemoveButtonPanel(), c);

		m_selectedList = new JList(new DefaultListModel());
		m_selectedList.addListSelectionListener(this);
		// The selected list gets SecurityPaneMouse instead of the VWMouseAdapter used on the
		// available list, so a double click here edits rights.
		m_selectedList.addMouseListener(new SecurityPaneMouse());
		c.gridx = 2;
		c.weightx = 0.5;
		c.fill = GridBagConstraints.BOTH;
		add(createSelectedListPanel(m_selectedList), c);
	}

	protected JPanel createAddRemoveButtonPanel()
	{
		// Button, label and two check boxes in one column; the GridBagLayout wrapper keeps them at
		// preferred size, centred in the middle column.
		JPanel panel = new JPanel(new GridLayout(0, 1, 2, 2));
		m_addButton = new JButton(VWResource.s_add);
		m_addButton.addActionListener(this);
		panel.add(m_addButton);
		panel.add(new JLabel(VWResource.DefaultRights));
		// Both default rights start checked, so added entries get access 3 unless the user clears
		// a box.
		m_queryRightCheckBox = new JCheckBox(VWResource.Query, true);
		panel.add(m_queryRightCheckBox);
		m_otherRightCheckBox = new JCheckBox(VWResource.Process, true);
		panel.add(m_otherRightCheckBox);
		JPanel outer = new JPanel(new GridBagLayout());
		outer.add(panel);
		return outer;
	}

	protected JPanel createSelectedListPanel(JList selectedList)
	{
		JPanel panel = new JPanel(new java.awt.BorderLayout());
		JPanel top = new JPanel(new java.awt.BorderLayout());
		top.add(m_selectedLabel, java.awt.BorderLayout.CENTER);
		m_removeButton = new JButton(VWResource.s_delete);
		m_removeButton.addActionListener(this);
		top.add(m_removeButton, java.awt.BorderLayout.EAST);
		panel.add(top, java.awt.BorderLayout.NORTH);
		panel.add(new JScrollPane(selectedList), java.awt.BorderLayout.CENTER);
		m_allUserPermissionLabel = new JLabel();
		panel.add(m_allUserPermissionLabel, java.awt.BorderLayout.SOUTH);
		return panel;
	}

	//=================================================
	// private methods
	//=================================================
	private void addRights(Vector<ConfigAccessSecurity> v, VWParticipant[] participants, int nAccess)
	{
		// Null array slots are skipped; a participant already present gets the new bit ORed in
		// rather than a second entry, so duplicates within one array also collapse.
		for (int i = 0; participants != null && i < participants.length; i++)
		{
			if (participants[i] == null)
				continue;
			ConfigAccessSecurity found = null;
			for (ConfigAccessSecurity e : v)
				if (e.m_participant.getParticipantName().equals(participants[i].getParticipantName()))
					found = e;
			if (found != null)
				found.m_nAccess |= nAccess;
			else
				v.addElement(new ConfigAccessSecurity(participants[i], nAccess));
		}
	}

	private VWParticipant[] participants(int nAccess)
	{
		Vector<VWParticipant> v = new Vector<VWParticipant>();
		Object[] items = getSelectedItems();
		// Casts every selected item to ConfigAccessSecurity, so the selected list must hold only
		// such entries.
		for (int i = 0; items != null && i < items.length; i++)
			if ((((ConfigAccessSecurity) items[i]).m_nAccess & nAccess) != 0)
				v.addElement(((ConfigAccessSecurity) items[i]).m_participant);
		return v.toArray(new VWParticipant[0]);
	}

	private void editRights(ConfigAccessSecurity item)
	{
		// The boxes start from the entry's current bits; access 2, for example, shows only process
		// checked.
		JCheckBox query = new JCheckBox(VWResource.Query, (item.m_nAccess & ACCESS_QUERY) != 0);
		JCheckBox process = new JCheckBox(VWResource.Process, (item.m_nAccess & ACCESS_PROCESS) != 0);
		JPanel panel = new JPanel(new GridLayout(0, 1));
		panel.add(query);
		panel.add(process);
		int ret = JOptionPane.showConfirmDialog(m_parentContainer, panel, VWResource.SelectAccessRight, JOptionPane.OK_CANCEL_OPTION);
		// Cancel or closing the dialog leaves the entry and the modified flag unchanged.
		if (ret != JOptionPane.OK_OPTION)
			return;
		// Clearing both boxes is allowed here and gives 0, which ValidateAccessList catches later.
		item.m_nAccess = (query.isSelected() ? ACCESS_QUERY : 0) | (process.isSelected() ? ACCESS_PROCESS : 0);
		m_bIsModified = true;
		// The entry is changed in place, so a repaint is enough to show its new toString label.
		m_selectedList.repaint();
	}
}
