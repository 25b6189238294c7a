package filenet.vw.idm.panagon;

import filenet.vw.base.VWDebug;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.idm.toolkit.IVWIDMFolder;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Last page of the add-document wizard: who may use the new document and how. The library's
 * active user starts as its owner; users and groups of the library can be added with one of the
 * access levels the user may grant, and removed again.
 */
class VWIDMDocPermissionsPanel extends JPanel implements ActionListener
{
	//==========================================================================
	// Members
	//==========================================================================
	private Dialog m_parent = null;
	private JLabel m_docNameLabel = new JLabel();
	private JTable m_table = new JTable();
	private VWIDMGranteeTableModel m_model = null;
	private JComboBox m_granteeComboBox = new JComboBox();
	private JComboBox m_accessComboBox = new JComboBox();
	private JButton m_addButton = new JButton(VWResource.s_add);
	private JButton m_removeButton = new JButton(VWResource.s_remove);
	/** The library the grantees were read from. */
	private IDMLibrary m_lib = null;

	//==========================================================================
	// Constructors
	//==========================================================================
	public VWIDMDocPermissionsPanel(Dialog parent, IVWIDMFolder folder, String docName, String docClass)
	{
		m_parent = parent;
		m_table.setDefaultRenderer(VWIDMGrantee.class, new VWIDMGranteeRenderer());
		m_granteeComboBox.setRenderer(new VWIDMGranteeRenderer());
		m_addButton.addActionListener(this);
		m_removeButton.addActionListener(this);

		JPanel addPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		addPanel.add(m_granteeComboBox);
		addPanel.add(m_accessComboBox);
		addPanel.add(m_addButton);
		addPanel.add(m_removeButton);
		setLayout(new BorderLayout(5, 5));
		add(m_docNameLabel, BorderLayout.NORTH);
		add(new JScrollPane(m_table), BorderLayout.CENTER);
		add(addPanel, BorderLayout.SOUTH);
		refresh(folder, docName, docClass);
	}

	//==========================================================================
	// Public methods
	//==========================================================================
	public void setDocName(String docName)
	{
		// Only the label is set; the name given here is not kept.
		m_docNameLabel.setText(VWResource.s_addTo.toString(docName));
	}

	/**
	 * Shows the grantees for a document of the class filed in the folder. When the folder's
	 * library changes, its users, groups and access levels are read again and the active user is
	 * the only grantee, as owner.
	 */
	public void refresh(IVWIDMFolder folder, String docName, String docClass)
	{
		setDocName(docName);
		try
		{
			// A folder whose library is not an IDMLibrary fails this cast and is reported like any
			// other error.
			IDMLibrary lib = (folder == null) ? null : (IDMLibrary) folder.getLibrary();
			// For the same library the grantees already chosen are kept. With no folder, only the
			// name changes.
			if (lib == null || lib == m_lib)
				return;
			m_lib = lib;
			// The new model starts with only the active user as owner and drops grantees chosen
			// for another library.
			m_model = new VWIDMGranteeTableModel(new VWIDMGrantee(lib.getActiveUser(), VWIDMGrantee.USER, VWIDMGrantee.OWNER));
			m_table.setModel(m_model);

			m_granteeComboBox.removeAllItems();
			addGrantees(lib.getUsers(), VWIDMGrantee.USER);
			addGrantees(lib.getGroups(), VWIDMGrantee.GROUP);
			m_accessComboBox.removeAllItems();
			// A level's index in this list is the access value a grantee is given.
			String[] levels = lib.getPermissionLevels();
			for (int i = 0; levels != null && i < levels.length; i++)
				m_accessComboBox.addItem(levels[i]);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(m_parent, ex.getLocalizedMessage(), m_parent.getTitle(), JOptionPane.ERROR_MESSAGE);
		}
	}

	public String[] docGranteeNames()
	{
		// The three arrays follow table row order, so entry i of each belongs to the same grantee.
		String[] res = new String[rowCount()];
		for (int i = 0; i < res.length; i++)
			res[i] = grantee(i).getName();
		return res;
	}

	public int[] docGranteeTypes()
	{
		int[] res = new int[rowCount()];
		for (int i = 0; i < res.length; i++)
			res[i] = grantee(i).getType();
		return res;
	}

	public int[] docGranteeAccesses()
	{
		int[] res = new int[rowCount()];
		for (int i = 0; i < res.length; i++)
			res[i] = grantee(i).getAccess();
		return res;
	}

	//==========================================================================
	// ActionListener
	//==========================================================================
	/**
	 * Add puts the chosen user or group in the table with the chosen access level, in place of
	 * its row if it has one; Remove takes out the selected rows.
	 */
	public void actionPerformed(ActionEvent event)
	{
		// There is no table to change until a library has been read.
		if (m_model == null)
			return;
		if (event.getSource() == m_addButton)
		{
			VWIDMGrantee chosen = (VWIDMGrantee) m_granteeComboBox.getSelectedItem();
			int access = m_accessComboBox.getSelectedIndex();
			// Nothing happens unless both a grantee and an access level are chosen.
			if (chosen == null || access < 0)
				return;
			// Runs backwards so a removal does not shift rows still to be checked. A match needs
			// both type and name, so a user and a group with the same name stay separate.
			for (int i = rowCount() - 1; i >= 0; i--)
			{
				if (grantee(i).getType() == chosen.getType() && grantee(i).getName().equals(chosen.getName()))
					m_model.removeRow(i);
			}
			// The new or replaced grantee always goes in as a new row, holding the index of the
			// chosen access level.
			m_model.addRow(new VWIDMGrantee(chosen.getName(), chosen.getType(), access));
		}
		else if (event.getSource() == m_removeButton)
		{
			int[] rows = m_table.getSelectedRows();
			// Removes from the highest selected index down, so the lower indices stay valid.
			for (int i = rows.length - 1; i >= 0; i--)
				m_model.removeRow(rows[i]);
		}
	}

	//==========================================================================
	// Private methods
	//==========================================================================
	private void addGrantees(String[] names, int type)
	{
		for (int i = 0; names != null && i < names.length; i++)
			m_granteeComboBox.addItem(new VWIDMGrantee(names[i], type));
	}

	private int rowCount()
	{
		return (m_model == null) ? 0 : m_model.getRowCount();
	}

	private VWIDMGrantee grantee(int nRow)
	{
		// The value of the name column is the grantee object itself.
		return (VWIDMGrantee) m_model.getValueAt(nRow, VWIDMGranteeTableModel.COLUMN_NAME);
	}
}
