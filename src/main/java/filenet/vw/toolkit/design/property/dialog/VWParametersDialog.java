/*
 * Lists a step's parameters in a four-column table. The user can edit the expression column and
 * delete parameters. The table model fetches the parameters afresh from the step definition on
 * every call, so after a deletion fireTableDataChanged alone brings the rows up to date. Each edit
 * or removal goes straight into the step definition and marks the property data dirty; Close only
 * disposes the dialog. init must run before the dialog is used, because it builds the table and
 * buttons that actionPerformed relies on.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

/**
 * Modal dialog to edit a step's parameters: name, type, mode and the expression each passes;
 * expressions are written back to the parameter as typed, Remove deletes the selected one.
 */
public class VWParametersDialog extends JDialog implements ActionListener
{
	private VWAuthPropertyData m_authPropertyData = null;
	private VWStepDefinition m_stepDefinition = null;
	private VWTable m_table = null;
	private AbstractTableModel m_tableModel = null;
	private JButton m_removeButton = null;
	private JButton m_closeButton = null;

	public VWParametersDialog(Frame parent, VWAuthPropertyData authPropertyData, VWStepDefinition stepDefinition)
	{
		super(parent, VWResource.s_parametersTabStr, true);
		m_authPropertyData = authPropertyData;
		m_stepDefinition = stepDefinition;
	}

	public void init()
	{
		getContentPane().setLayout(new BorderLayout());
		m_tableModel = new VWStepParameterTableModel();
		m_table = new VWTable(m_tableModel);
		m_table.setName("m_table_VWParametersDialog");
		getContentPane().add(new JScrollPane(m_table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		m_removeButton = new JButton(VWResource.s_remove);
		m_closeButton = new JButton(VWResource.s_closeStr);
		m_removeButton.addActionListener(this);
		m_closeButton.addActionListener(this);
		buttons.add(m_removeButton);
		buttons.add(m_closeButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setSize(520, 300);
		setLocationRelativeTo(getParent());
	}

	public void actionPerformed(ActionEvent event)
	{
		// Ends any cell edit first, so a typed expression reaches setValueAt before its row is
		// removed or the dialog closes.
		m_table.stopEditing();
		if (event.getSource() == m_removeButton && m_stepDefinition != null)
		{
			int row = m_table.getSelectedRow();
			// Fetched again rather than cached, so the selected row indexes the same list the
			// table currently shows.
			VWParameterDefinition[] params = ((VWStepParameterTableModel) m_tableModel).params();
			try
			{
				// getSelectedRow gives -1 when nothing is selected, and this check then makes
				// Remove do nothing.
				if (params != null && row >= 0 && row < params.length)
				{
					// The parameter is deleted by name; the row index only serves to find that
					// name.
					m_stepDefinition.deleteParameter(params[row].getName());
					m_authPropertyData.setDirty();
					m_tableModel.fireTableDataChanged();
				}
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
			}
		}
		else if (event.getSource() == m_closeButton)
			dispose();
	}

	/**
	 * The step's parameters; the expression column is edited.
	 */
	private class VWStepParameterTableModel extends AbstractTableModel
	{
		VWParameterDefinition[] params()
		{
			// Never returns null. With no step definition, a null array or an exception, it
			// returns an empty array, so getRowCount reports zero rows.
			VWParameterDefinition[] p = null;
			try
			{
				if (m_stepDefinition != null)
					p = m_stepDefinition.getParameterDefinitions();
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
			}
			return (p == null) ? new VWParameterDefinition[0] : p;
		}

		public int getRowCount()
		{
			return params().length;
		}

		public int getColumnCount()
		{
			return 4;
		}

		public String getColumnName(int column)
		{
			String[] names = { VWResource.s_name, VWResource.s_type, VWResource.s_mode, VWResource.s_expression };
			return names[column];
		}

		public boolean isCellEditable(int row, int column)
		{
			// Only the expression column (3) can be edited; name, type and mode are read-only.
			return column == 3;
		}

		public Object getValueAt(int row, int column)
		{
			VWParameterDefinition p = params()[row];
			switch (column)
			{
			case 0:
				return p.getName();
			case 1:
				// The localized type name, with "[]" appended for an array parameter.
				return VWFieldType.getLocalizedDefinitionString(p.getDataType()) + (p.getIsArray() ? "[]" : "");
			case 2:
				return VWModeType.getLocalizedString(p.getMode());
			default:
				// Column 3: the expression passed to the parameter.
				return p.getValue();
			}
		}

		public void setValueAt(Object value, int row, int column)
		{
			try
			{
				// The column is not checked because only column 3 is editable. A null value is
				// stored as "".
				params()[row].setValue(value == null ? "" : value.toString());
				m_authPropertyData.setDirty();
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
			}
		}
	}
}
