package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWSimpleInstruction;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

/**
 * Base of the General panels of the system instruction steps: the parameters of the step's
 * instruction in a two-column table that writes each edit back to the instruction. A subclass
 * names the fixed leading parameters (one row each, label and expression) and how many
 * parameters make one row of the repeated part after them (0 none, 1 a list of values, 2
 * left/right pairs such as field assignments); rows of the repeated part are added and removed
 * with the buttons below the table.
 */
public abstract class VWInstructionParamPanel extends JPanel implements ActionListener
{
	//===================================================================
	// members
	//===================================================================
	protected VWAuthPropertyData m_authPropertyData = null;
	protected VWSimpleInstruction m_instruction = null;
	/**
	 * The panel's own array: fixed parameters first, then the repeated rows one width after
	 * another. Every edit builds a new array and writes the whole of it back.
	 */
	private String[] m_params = new String[0];
	private VWParamTableModel m_tableModel = null;
	private VWTable m_table = null;
	private JButton m_addButton = null;
	private JButton m_removeButton = null;

	//===================================================================
	// what a subclass says
	//===================================================================
	/** Labels of the fixed parameters, in the instruction's order. */
	protected abstract String[] getFixedLabels();

	/** Parameters in one row of the repeated part: 0, 1 or 2. */
	protected abstract int getRepeatWidth();

	/** Column titles of the repeated rows (the first is used when the width is 1). */
	protected String[] getRepeatTitles()
	{
		return new String[] { VWResource.s_name, VWResource.s_expression };
	}

	//===================================================================
	// public methods
	//===================================================================
	public void init(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		String[] fixed = getFixedLabels();
		// With nothing to edit only a label is shown, and the table, its model and the buttons
		// stay null. setInstructionDefinition allows for this.
		if (fixed.length == 0 && getRepeatWidth() == 0)
		{
			add(new JLabel(VWResource.s_noParameters), BorderLayout.NORTH);
			return;
		}
		m_tableModel = new VWParamTableModel();
		m_table = new VWTable(m_tableModel);
		m_table.setName("m_table_" + getClass().getName());
		add(new JScrollPane(m_table), BorderLayout.CENTER);
		if (getRepeatWidth() > 0)
		{
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
			m_addButton = new JButton(VWResource.s_add);
			m_removeButton = new JButton(VWResource.s_remove);
			m_addButton.addActionListener(this);
			m_removeButton.addActionListener(this);
			buttons.add(m_addButton);
			buttons.add(m_removeButton);
			add(buttons, BorderLayout.SOUTH);
		}
		// The panel starts empty and disabled until an instruction is given.
		setInstructionDefinition(null);
	}

	/** Shows the parameters of the instruction (none when it is null or not a simple instruction). */
	public void setInstructionDefinition(VWInstructionDefinition instruction)
	{
		m_instruction = (instruction instanceof VWSimpleInstruction) ? (VWSimpleInstruction) instruction : null;
		String[] params = (m_instruction == null) ? null : m_instruction.getParams();
		// Cloned so that m_params is never the array the instruction handed out.
		m_params = (params == null) ? new String[0] : params.clone();
		if (m_table != null)
		{
			// Any open cell edit is stopped before the rows are rebuilt for the new instruction.
			m_table.stopEditing();
			m_tableModel.fireTableStructureChanged();
			m_table.setEnabled(m_instruction != null);
		}
		if (m_addButton != null)
		{
			m_addButton.setEnabled(m_instruction != null);
			m_removeButton.setEnabled(m_instruction != null);
		}
	}

	/** The parameters as they stand (after the panel's edits). */
	public String[] getParams()
	{
		return m_params.clone();
	}

	public void actionPerformed(ActionEvent event)
	{
		if (m_instruction == null)
			return;
		m_table.stopEditing();
		int width = getRepeatWidth();
		int nFixed = getFixedLabels().length;
		String[] params;
		if (event.getSource() == m_addButton)
		{
			// A short array is first padded to the fixed count, so the new row starts after the
			// fixed parameters. With 1 fixed parameter and width 2, {} becomes {"", "", ""}.
			params = new String[Math.max(m_params.length, nFixed) + width];
			System.arraycopy(m_params, 0, params, 0, m_params.length);
			for (int i = m_params.length; i < params.length; i++)
				params[i] = "";
		}
		else
		{
			// Only a selected repeated row can be removed. A fixed row, or no selection (-1), does
			// nothing.
			int row = m_table.getSelectedRow() - getFixedLabels().length;
			if (row < 0 || row >= repeatRows())
				return;
			params = new String[m_params.length - width];
			// With 1 fixed parameter, width 2 and row 1, at is 3. {w, a, x, b, y, c, z} loses b
			// and y.
			int at = nFixed + row * width;
			System.arraycopy(m_params, 0, params, 0, at);
			System.arraycopy(m_params, at + width, params, at, m_params.length - at - width);
		}
		writeBack(params);
		m_tableModel.fireTableDataChanged();
	}

	//===================================================================
	// private methods
	//===================================================================
	private int repeatRows()
	{
		int width = getRepeatWidth();
		if (width == 0)
			return 0;
		// A trailing partial row is not counted. With 1 fixed parameter, width 2 and 4 params: (4
		// - 1) / 2 = 1 row.
		return Math.max(m_params.length - getFixedLabels().length, 0) / width;
	}

	private void writeBack(String[] params)
	{
		try
		{
			m_params = params;
			// m_params takes the new array even when setParams throws; the exception is only
			// logged.
			m_instruction.setParams(params);
			m_authPropertyData.setDirty();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * The rows: one a fixed parameter (its label, its expression), then one a repeated row.
	 */
	private class VWParamTableModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return getFixedLabels().length + repeatRows();
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int column)
		{
			// Only pair rows use the subclass titles. Other tables show name and expression.
			if (getRepeatWidth() == 2)
				return getRepeatTitles()[column];
			return column == 0 ? VWResource.s_name : VWResource.s_expression;
		}

		public boolean isCellEditable(int row, int column)
		{
			if (m_instruction == null)
				return false;
			int nFixed = getFixedLabels().length;
			if (row < nFixed)
				return column == 1;
			// In a pair row both cells are parameters. Otherwise column 0 holds a label.
			return column == 1 || getRepeatWidth() == 2;
		}

		public Object getValueAt(int row, int column)
		{
			int index = paramIndex(row, column);
			// Label cell: either the fixed label, or for a width-1 row the first repeat title
			// numbered from 1.
			if (index == -1)
				return row < getFixedLabels().length ? getFixedLabels()[row] : getRepeatTitles()[0] + " " + (row - getFixedLabels().length + 1);
			// Optional trailing parameters that are absent read as empty.
			return index < m_params.length ? m_params[index] : "";
		}

		public void setValueAt(Object value, int row, int column)
		{
			int index = paramIndex(row, column);
			if (index == -1)
				return;
			String[] params = m_params;
			if (index >= params.length)
			{
				// an optional trailing parameter is given for the first time
				params = new String[index + 1];
				System.arraycopy(m_params, 0, params, 0, m_params.length);
				for (int i = m_params.length; i < params.length; i++)
					params[i] = "";
			}
			else
				params = params.clone();
			// null is stored as the empty string.
			params[index] = (value == null) ? "" : value.toString();
			writeBack(params);
			fireTableRowsUpdated(row, row);
		}

		// the parameter index of a cell, -1 for a label cell
		private int paramIndex(int row, int column)
		{
			int nFixed = getFixedLabels().length;
			if (row < nFixed)
				return column == 1 ? row : -1;
			int width = getRepeatWidth();
			// One parameter per row, so the row number is its index.
			if (width == 1)
				return column == 1 ? row : -1;
			// Pairs: with 1 fixed parameter, row 2 column 1 is parameter 1 + 1 * 2 + 1 = 4.
			return nFixed + (row - nFixed) * 2 + column;
		}
	}
}
