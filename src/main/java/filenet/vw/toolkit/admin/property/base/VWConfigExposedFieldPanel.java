package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.IVWTableDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The data fields tab of the queue, roster and event log property dialogs: a table of the
 * user-defined exposed fields (name, type, length); a name typed into the last, empty row adds a
 * field, and selected fields can be copied or deleted.
 */
public class VWConfigExposedFieldPanel extends JPanel implements ActionListener
{
	private VWConfigExposedFieldTableModel m_model = null;
	private VWTable m_table = null;
	private JButton m_copyButton = null;
	private JButton m_deleteButton = null;

	/**
	 * @param parent the parent frame
	 * @param session the session (unused by the table, kept for the tab's callers)
	 * @param tableDef the queue, roster or event log definition edited
	 * @param itemsInQueue the number of work items affected by a change
	 */
	public VWConfigExposedFieldPanel(Frame parent, VWSession session, IVWTableDefinition tableDef, int itemsInQueue)
	{
		setLayout(new BorderLayout());
		m_model = new VWConfigExposedFieldTableModel(parent, tableDef, itemsInQueue);
		m_table = new VWTable(m_model);
		TableColumn typeColumn = m_table.getColumnModel().getColumn(VWConfigExposedFieldTableModel.COLUMN_TYPE);
		// The type column is edited through the model's combo box, so a type can only be picked
		// from its list.
		typeColumn.setCellEditor(new DefaultCellEditor(m_model.getFieldTypeComboBox()));
		// The column is kept narrow because it holds only a status icon.
		m_table.getColumnModel().getColumn(VWConfigExposedFieldTableModel.COLUMN_STATUS).setMaxWidth(20);
		// the status column shows the new (33) and changed (17) rows by their icons
		m_table.getColumnModel().getColumn(VWConfigExposedFieldTableModel.COLUMN_STATUS).setCellRenderer(new DefaultTableCellRenderer() {
			protected void setValue(Object value)
			{
				// Any value that is not an Integer counts as 0 and shows no icon.
				int status = value instanceof Integer ? ((Integer) value).intValue() : 0;
				// Bit 32 picks the "new" icon and any other non-zero status the "modified" one.
				// For 33, 33 & 32 = 32 gives "new"; for 17, 17 & 32 = 0 gives "modified".
				setIcon(status == 0 ? null : VWImageLoader.createImageIcon((status & 32) != 0 ? VWImageLoader.ICON_STATUS_NEW : VWImageLoader.ICON_STATUS_MODIFIED));
			}
		});
		VWAccessibilityHelper.setAccessibility(m_table, this, VWResource.DataFieldsTable, VWResource.DataFieldsTable);

		m_copyButton = new JButton(VWResource.Copy);
		m_copyButton.addActionListener(this);
		m_deleteButton = new JButton(VWResource.Delete);
		m_deleteButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_copyButton);
		buttons.add(m_deleteButton);

		add(new JScrollPane(m_table), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	public boolean isModified()
	{
		return m_model.isModified();
	}

	/**
	 * commits an edit still open in the table
	 */
	public void stopEditing()
	{
		if (m_table.getCellEditor() != null)
			m_table.getCellEditor().stopCellEditing();
	}

	public void actionPerformed(ActionEvent e)
	{
		try
		{
			// Commits an open edit first, so the row's typed value is in the model before it is
			// copied or deleted.
			stopEditing();
			int row = m_table.getSelectedRow();
			// With no row selected the buttons do nothing.
			if (row < 0)
				return;
			if (e.getSource() == m_copyButton)
				m_model.copyItem(row);
			else if (e.getSource() == m_deleteButton)
				m_model.deleteItem(row);
		}
		catch (Exception ex)
		{
			// Failures are only logged; the user sees no message.
			VWDebug.logException(ex);
		}
	}

	public void releaseResources()
	{
		// The null check lets releaseResources run twice without touching a released model.
		if (m_model != null)
		{
			m_model.releaseResources();
			m_model = null;
		}
		removeAll();
	}
}
