/*
 * Lists a table definition's indexes, one row each with the index name and its field names joined
 * by commas. Pressing Add or Delete changes the definition at once. After each change the modified
 * flag is set and fill rebuilds every row from the definition, so the table always follows the
 * definition instead of being edited in place. Errors from either button are logged and shown in a
 * message box. An error during the constructor's first fill is only logged.
 */
package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWIndexDefinition;
import filenet.vw.api.VWTableDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

/**
 * The indexes tab: the indexes of a queue, roster or event log (name and fields). An index is
 * added from a name and a choice of the table's fields; user indexes can be deleted, system
 * indexes cannot.
 */
public class VWConfigIndexPane extends JPanel implements ActionListener
{
	private Frame m_parent = null;
	private VWTableDefinition m_tableDef = null;
	private DefaultTableModel m_model = null;
	private VWTable m_table = null;
	private JButton m_addButton = null;
	private JButton m_deleteButton = null;
	/**
	 * Set after any add or delete and never cleared in this class.
	 */
	private boolean m_bModified = false;

	/**
	 * @param parent the parent frame
	 * @param tableDef the definition edited
	 */
	public VWConfigIndexPane(Frame parent, VWTableDefinition tableDef)
	{
		setLayout(new BorderLayout());
		m_parent = parent;
		m_tableDef = tableDef;
		// No cell is editable, so changes go only through the two buttons.
		m_model = new DefaultTableModel(new Object[] { VWResource.IndexName, VWResource.FieldName }, 0) {
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		m_table = new VWTable(m_model);
		VWAccessibilityHelper.setAccessibility(m_table, this, VWResource.Indexes, VWResource.Indexes);
		m_addButton = new JButton(VWResource.Add);
		m_addButton.addActionListener(this);
		m_deleteButton = new JButton(VWResource.Delete);
		m_deleteButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_addButton);
		buttons.add(m_deleteButton);
		add(new JScrollPane(m_table), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		try
		{
			// A failure here leaves the table empty or partly filled, with the error only logged.
			fill();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public boolean isModified()
	{
		return m_bModified;
	}

	public void actionPerformed(ActionEvent e)
	{
		try
		{
			if (e.getSource() == m_addButton)
				addIndex();
			else if (e.getSource() == m_deleteButton)
			{
				int row = m_table.getSelectedRow();
				if (row < 0)
					return;
				// Column 0 holds the index name, which is the key used to look the index up in the
				// definition.
				String name = (String) m_model.getValueAt(row, 0);
				VWIndexDefinition index = m_tableDef.getIndex(name);
				// A system index is left in place without a message. A name the definition no
				// longer finds (null) still goes on to deleteIndexDefinition.
				if (index != null && index.isSystemIndex())
					return;
				m_tableDef.deleteIndexDefinition(name);
				m_bModified = true;
				fill();
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(m_parent, ex.getLocalizedMessage(), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
		}
	}

	public void releaseResources()
	{
		m_tableDef = null;
		m_parent = null;
		removeAll();
	}

	//=================================================
	// private methods
	//=================================================
	private void fill() throws Exception
	{
		// Clears all rows first, so repeated calls don't append duplicates.
		m_model.setRowCount(0);
		VWIndexDefinition[] indexes = m_tableDef.getIndexes();
		for (int i = 0; indexes != null && i < indexes.length; i++)
		{
			String[] fields = indexes[i].getFieldNames();
			StringBuffer names = new StringBuffer();
			for (int j = 0; fields != null && j < fields.length; j++)
				names.append(j > 0 ? ", " : "").append(fields[j]);
			m_model.addRow(new Object[] { indexes[i].getName(), names.toString() });
		}
	}

	private void addIndex() throws Exception
	{
		String name = JOptionPane.showInputDialog(m_parent, VWResource.IndexName);
		// null means the input box was cancelled; a name made only of blanks is ignored as well.
		if (name == null || name.trim().length() == 0)
			return;
		// The duplicate check uses the trimmed name, the same form that is later created.
		if (m_tableDef.getIndex(name.trim()) != null)
		{
			JOptionPane.showMessageDialog(m_parent, VWResource.DuplicatedIndexName.toString(name.trim()), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			return;
		}
		Vector<String> names = new Vector<String>();
		VWExposedFieldDefinition[] fields = m_tableDef.getFields();
		for (int i = 0; fields != null && i < fields.length; i++)
			names.addElement(fields[i].getName());
		// The list allows several fields to be picked; getSelectedValuesList returns them in list
		// order, not in click order.
		JList<String> list = new JList<String>(names);
		int ret = JOptionPane.showConfirmDialog(m_parent, new JScrollPane(list), VWResource.FieldName, JOptionPane.OK_CANCEL_OPTION);
		// Cancel, or OK with nothing selected, adds no index.
		if (ret != JOptionPane.OK_OPTION || list.getSelectedValuesList().isEmpty())
			return;
		// The index is created on the definition only; fill then shows it as a new row.
		m_tableDef.createIndexDefinition(name.trim(), list.getSelectedValuesList().toArray(new String[0]), false);
		m_bModified = true;
		fill();
	}
}
