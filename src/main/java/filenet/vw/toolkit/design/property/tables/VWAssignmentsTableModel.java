/*
 * Keeps a working copy of a step's pre- or post-assignments in m_rows as two-string rows of field
 * and expression. reinitialize reads the rows from the step, and writeBack puts the whole array
 * back after each delete, move or edit. The row count is one more than the stored rows, so the
 * last table row is always the blank entry row. Choosing the step through setSelectedStep also
 * reloads the rows.
 */
package filenet.vw.toolkit.design.property.tables;

import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The field assignments of a step made before it runs (PRE, 0) or after it completes (POST, 1):
 * field name and expression, one row each and a blank last row where a new one is typed. Each
 * edit, deletion or move is written back to the step.
 */
public class VWAssignmentsTableModel extends AbstractTableModel
{
	public static final int PRE = 0;
	public static final int POST = 1;

	private int m_nType = PRE;
	private VWAuthPropertyData m_authPropertyData = null;
	private VWStepDefinition m_stepDefinition = null;
	private Vector m_rows = new Vector();

	public VWAssignmentsTableModel(int nType, VWAuthPropertyData authPropertyData, VWStepDefinition stepDefinition)
	{
		m_nType = nType;
		m_authPropertyData = authPropertyData;
		setSelectedStep(stepDefinition);
	}

	public void setSelectedStep(VWStepDefinition stepDefinition)
	{
		m_stepDefinition = stepDefinition;
		reinitialize();
	}

	/** Reads the assignments of the step again. */
	public void reinitialize()
	{
		// Rows are rebuilt from the step each time; with no step, or no assignments, the table
		// holds only the blank row.
		m_rows = new Vector();
		String[][] assignments = null;
		if (m_stepDefinition != null)
			assignments = (m_nType == PRE) ? m_stepDefinition.getPreAssignments() : m_stepDefinition.getPostAssignments();
		for (int i = 0; assignments != null && i < assignments.length; i++)
			m_rows.addElement(new String[] { assignments[i][0], assignments[i][1] });
		fireTableDataChanged();
	}

	public void deleteItem(int nRow)
	{
		if (nRow < 0 || nRow >= m_rows.size())
			return;
		m_rows.removeElementAt(nRow);
		writeBack();
	}

	public void up(int nRow)
	{
		// Row 0 cannot move up; for example, nRow 2 swaps rows 1 and 2.
		if (nRow > 0 && nRow < m_rows.size())
			swap(nRow - 1, nRow);
	}

	public void down(int nRow)
	{
		// Neither the last stored row nor the blank row can move down; with 3 rows, nRow 1 swaps
		// rows 1 and 2.
		if (nRow >= 0 && nRow < m_rows.size() - 1)
			swap(nRow, nRow + 1);
	}

	public int getRowCount()
	{
		return m_rows.size() + 1;
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int nColumn)
	{
		return nColumn == 0 ? VWResource.s_fieldName : VWResource.s_expression;
	}

	public boolean isCellEditable(int nRow, int nColumn)
	{
		// a new assignment starts with its field
		return m_stepDefinition != null && (nRow < m_rows.size() || nColumn == 0);
	}

	public Object getValueAt(int nRow, int nColumn)
	{
		if (nRow >= m_rows.size())
			return "";
		return ((String[]) m_rows.elementAt(nRow))[nColumn];
	}

	public void setValueAt(Object value, int nRow, int nColumn)
	{
		// Input is trimmed, and a null value counts as empty.
		String text = (value == null) ? "" : value.toString().trim();
		if (nRow >= m_rows.size())
		{
			// In the blank row only the field column is editable, so a non-empty entry there
			// appends a row with that field and an empty expression.
			if (text.length() == 0)
				return;
			m_rows.addElement(new String[] { text, "" });
		}
		else
			((String[]) m_rows.elementAt(nRow))[nColumn] = text;
		writeBack();
	}

	//===================================================================
	// private methods
	//===================================================================
	private void swap(int nRow1, int nRow2)
	{
		Object row = m_rows.elementAt(nRow1);
		m_rows.setElementAt(m_rows.elementAt(nRow2), nRow1);
		m_rows.setElementAt(row, nRow2);
		writeBack();
	}

	private void writeBack()
	{
		try
		{
			// Each row is cloned, so the step gets arrays that later table edits do not touch.
			String[][] assignments = new String[m_rows.size()][];
			for (int i = 0; i < assignments.length; i++)
				assignments[i] = ((String[]) m_rows.elementAt(i)).clone();
			if (m_nType == PRE)
				m_stepDefinition.setPreAssignments(assignments);
			else
				m_stepDefinition.setPostAssignments(assignments);
			m_authPropertyData.setDirty();
		}
		catch (Exception ex)
		{
			// A failure while setting the assignments or marking the data dirty is only logged;
			// the table is still refreshed below.
			VWDebug.logException(ex);
		}
		fireTableDataChanged();
	}
}
