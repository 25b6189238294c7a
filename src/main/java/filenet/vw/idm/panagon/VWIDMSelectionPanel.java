/*
 * Holds the chooser's two views as "browse" and "search" cards, and keeps the current directory
 * and the selected item that both views report into. The browse panel and the results panel call
 * back into setCurrentDirectory, setSelectedItem and the on methods, and those forward approve,
 * cancel and other to the owning dialog, which then hides itself. The search card collects the
 * non-empty criteria into a Hashtable and hands it, together with the current directory, to the
 * results panel. Every selection change goes through setSelectedItem, which also decides whether
 * the Select button is enabled.
 */
package filenet.vw.idm.panagon;

import filenet.vw.base.VWDebug;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The body of the item chooser dialog: the browse view ({@link VWIDMBrowsePanel}) and the search
 * view (the criteria and {@link VWIDMQueryResultsPanel}), the current directory and the selected
 * item, and the dialog's approve, cancel, other and refresh actions.
 */
class VWIDMSelectionPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 7440L;

	private VWIDMItemChooserDialog m_dialog = null;
	private IDMItem m_currentDirectory = null;
	private IDMItem m_selectedItem = null;
	private CardLayout m_cards = new CardLayout();
	private VWIDMBrowsePanel m_browsePanel = null;
	private VWIDMQueryResultsPanel m_resultsPanel = null;

	private JTextField m_nameField = new JTextField(20);
	private JTextField m_idField = new JTextField(20);
	private JTextField m_classField = new JTextField(20);
	private JTextField m_ownerField = new JTextField(20);
	private JTextField m_containsField = new JTextField(20);
	private JTextField m_maxField = new JTextField("100", 6);
	private JCheckBox m_subFoldersBox = new JCheckBox(VWResource.s_includeSubfolders, true);
	private JCheckBox m_allVersionsBox = new JCheckBox(VWResource.s_allVersions);
	private JButton m_findButton = new JButton(VWResource.s_findNow_withHK);
	private JButton m_newSearchButton = new JButton(VWResource.s_newSearch_withHK);
	private JButton m_browseButton = new JButton(VWResource.s_browse);
	private JButton m_selectButton = new JButton(VWResource.s_select_withHK);
	private JButton m_cancelButton = new JButton(VWResource.s_cancel_withHK);

	public VWIDMSelectionPanel(VWIDMItemChooserDialog dialog, IDMItem currentDirectory)
	{
		m_dialog = dialog;
		m_currentDirectory = currentDirectory;
		setLayout(m_cards);
		// The browse card is added first, so CardLayout shows it when the dialog opens.
		m_browsePanel = new VWIDMBrowsePanel(this);
		add(m_browsePanel, "browse");
		add(createSearchPanel(), "search");
		// Runs only once both cards exist, and tells the browse panel directly rather than going
		// through setCurrentDirectory.
		m_browsePanel.setCurrentDirectory(currentDirectory);
	}

	private JPanel createSearchPanel()
	{
		JPanel criteria = new JPanel(new GridLayout(0, 2, 5, 5));
		String[] labels = { VWResource.s_documentName, VWResource.s_documentID, VWResource.s_documentClassColon,
				VWResource.s_addedByUser, VWResource.s_documentContains, VWResource.s_maximumReturned };
		JTextField[] fields = { m_nameField, m_idField, m_classField, m_ownerField, m_containsField, m_maxField };
		// Labels and fields are paired by index, so both arrays must keep the same length and
		// order.
		for (int i = 0; i < labels.length; i++)
		{
			criteria.add(new JLabel(labels[i]));
			criteria.add(fields[i]);
		}
		criteria.add(m_subFoldersBox);
		criteria.add(m_allVersionsBox);

		JPanel buttons = new JPanel(new GridLayout(0, 1, 5, 5));
		JButton[] all = { m_findButton, m_newSearchButton, m_browseButton, m_selectButton, m_cancelButton };
		for (JButton b : all)
		{
			b.addActionListener(this);
			buttons.add(b);
		}
		m_findButton.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_findNowButtonMnemonic));
		m_newSearchButton.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_newSearchButtonMnemonic));
		// Select stays disabled until setSelectedItem is given an item that can be approved.
		m_selectButton.setEnabled(false);

		JPanel top = new JPanel(new BorderLayout(10, 10));
		top.add(criteria, BorderLayout.CENTER);
		JPanel east = new JPanel(new FlowLayout(FlowLayout.LEFT));
		east.add(buttons);
		top.add(east, BorderLayout.EAST);

		m_resultsPanel = new VWIDMQueryResultsPanel(this);
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.add(top, BorderLayout.NORTH);
		panel.add(m_resultsPanel, BorderLayout.CENTER);
		return panel;
	}

	public VWIDMItemChooserDialog getItemChooserDialog()
	{
		return m_dialog;
	}

	public IDMItem getCurrentDirectory()
	{
		return m_currentDirectory;
	}

	/** Makes the directory current (null: the neighborhood) and clears the selection. */
	public void setCurrentDirectory(IDMItem directory)
	{
		// A null directory is replaced by the root; if fetching the root fails, the error is
		// logged and the current directory is left as it was.
		if (directory == null)
		{
			try
			{
				directory = IDMItem.getRoot();
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				return;
			}
		}
		m_currentDirectory = directory;
		// Guards against a call that arrives before the browse panel has been created.
		if (m_browsePanel != null)
			m_browsePanel.setCurrentDirectory(directory);
	}

	public void changeToParentDirectory()
	{
		// At the top of the tree getParent is null, so nothing changes there.
		if (m_currentDirectory != null && m_currentDirectory.getParent() != null)
			setCurrentDirectory(m_currentDirectory.getParent());
	}

	public IDMItem getSelectedItem()
	{
		return m_selectedItem;
	}

	/**
	 * Selects the item; returns whether it can be approved (a document or stored search, or a
	 * folder when the dialog lets directories be chosen).
	 */
	public boolean setSelectedItem(IDMItem item)
	{
		m_selectedItem = item;
		if (m_browsePanel != null)
			m_browsePanel.setSelectedItem(item);
		// Example: a folder with browse mode 2 or 128 enables Select, a folder with mode 1 alone
		// does not, and a document enables it in any mode.
		boolean ok = item != null && (!item.isDirectory() || m_dialog.isDirectorySelectionEnabled());
		m_selectButton.setEnabled(ok);
		return ok;
	}

	public void onApprove()
	{
		// The mode comes from the browse panel even when the item was picked in the search view.
		if (m_selectedItem != null)
			m_dialog.approve(m_selectedItem, m_browsePanel.getMode());
	}

	public void onCancel()
	{
		m_dialog.cancel();
	}

	public void onOther()
	{
		m_dialog.other();
	}

	public void onRefresh()
	{
		// A failed refresh of the item is only logged; the browse panel is still refreshed
		// afterwards.
		try
		{
			if (m_currentDirectory != null)
				m_currentDirectory.refresh();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		m_browsePanel.refresh(m_currentDirectory);
	}

	/** Shows the search view for the current library or folder. */
	public void switchToSearchMode()
	{
		// The selection is cleared first, which disables Select, because an item chosen while
		// browsing doesn't belong to the search results.
		setSelectedItem(null);
		m_cards.show(this, "search");
	}

	public void actionPerformed(ActionEvent event)
	{
		Object src = event.getSource();
		if (src == m_findButton)
			find();
		else if (src == m_newSearchButton)
		{
			// The maximum-returned field and both check boxes keep their values for the next
			// search.
			for (JTextField f : new JTextField[] { m_nameField, m_idField, m_classField, m_ownerField, m_containsField })
				f.setText("");
			m_resultsPanel.clearSelection();
		}
		else if (src == m_browseButton)
		{
			// Going back to browsing also drops any search result that was selected.
			setSelectedItem(null);
			m_cards.show(this, "browse");
		}
		else if (src == m_selectButton)
			onApprove();
		else if (src == m_cancelButton)
			onCancel();
	}

	private void find()
	{
		Hashtable spec = new Hashtable();
		put(spec, "title", m_nameField);
		put(spec, "id", m_idField);
		put(spec, "class", m_classField);
		put(spec, "owner", m_ownerField);
		put(spec, "contains", m_containsField);
		try
		{
			// Example: "  50 " is trimmed to 50; "abc" or an empty field shows an error and no
			// search runs.
			spec.put("maxReturned", Integer.valueOf(m_maxField.getText().trim()));
		}
		catch (NumberFormatException e)
		{
			JOptionPane.showMessageDialog(m_dialog, VWResource.s_invalidMaxReturned, m_dialog.getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		spec.put("includeSubFolders", Boolean.valueOf(m_subFoldersBox.isSelected()));
		spec.put("allVersions", Boolean.valueOf(m_allVersionsBox.isSelected()));
		// The old selection is cleared before the new results replace the table.
		setSelectedItem(null);
		m_resultsPanel.displayContents(m_currentDirectory, spec);
	}

	private static void put(Hashtable spec, String key, JTextField field)
	{
		// Blank fields add no key, so the query sees only the criteria the user actually filled
		// in.
		String s = field.getText().trim();
		if (s.length() > 0)
			spec.put(key, s);
	}
}
