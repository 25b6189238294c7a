/*
 * Shows the region's step processor definitions in a table whose model is built from the system
 * configuration, with the model's own editors on the type and language columns. Add appends a row;
 * Remove deletes the selected row only when the model allows it. update first commits an open cell
 * edit, then verifies and writes through the model. The session info passed in is not used.
 */
package filenet.vw.toolkit.admin.property.region;

import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The step processor tab of the region property dialog: the step processors and launchers of
 * the region (type, name, language, location, size, class); rows can be added and the removable
 * ones removed.
 */
class VWConfigStepProcessorInfoPane extends JPanel implements ActionListener
{
	private VWConfigStepProcessorInfoTableModel m_model = null;
	private VWTable m_table = null;
	private JButton m_addButton = null;
	private JButton m_removeButton = null;

	public VWConfigStepProcessorInfoPane(Frame parent, VWSystemConfiguration sysConfig, VWSessionInfo sessionInfo)
	{
		setLayout(new BorderLayout());
		m_model = new VWConfigStepProcessorInfoTableModel(sysConfig, parent);
		m_table = new VWTable(m_model);
		m_table.getColumnModel().getColumn(VWConfigStepProcessorInfoTableModel.COLUMN_TYPE).setCellEditor(m_model.getTypeCellEditor());
		m_table.getColumnModel().getColumn(VWConfigStepProcessorInfoTableModel.COLUMN_LANGUAGE).setCellEditor(m_model.getLanguageCellEditor());
		VWAccessibilityHelper.setAccessibility(m_table, this, VWResource.StepProcessorInfo, VWResource.StepProcessorInfo);
		m_addButton = new JButton(VWResource.Add);
		m_addButton.addActionListener(this);
		m_removeButton = new JButton(VWResource.s_remove);
		m_removeButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_addButton);
		buttons.add(m_removeButton);
		add(new JScrollPane(m_table), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * writes the changes into the configuration; false when a definition is not valid
	 */
	public boolean update()
	{
		// An edit still open in the table is committed first, so the verification sees it.
		if (m_table.getCellEditor() != null)
			m_table.getCellEditor().stopCellEditing();
		// The model writes only after verification passes; false from either step is returned.
		return m_model.verifyStepProcessorInfoDefinitons() && m_model.update();
	}

	public boolean hasChanged()
	{
		return m_model.hasChanged();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_addButton)
			m_model.addRow();
		else if (e.getSource() == m_removeButton)
		{
			// With no selection the row is -1 and nothing happens.
			int row = m_table.getSelectedRow();
			if (row >= 0 && m_model.canDeleteRow(row))
				m_model.removeRow(row);
		}
	}

	public void releaseResources()
	{
		// The null check makes a second release do nothing beyond removeAll.
		if (m_model != null)
		{
			m_model.releaseResources();
			m_model = null;
		}
		removeAll();
	}
}
