/*
 * Shows the parameter definitions handed to reinitialize, one row each. Only the expression column
 * (3) is editable, and only once a step is set. An edited expression is set on the parameter and
 * written into a rebuilt copy of the step's operation parameter array at the row's index. The
 * property data is then marked dirty.
 */
package filenet.vw.toolkit.design.property.tables;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;

import javax.swing.table.AbstractTableModel;

/**
 * The parameters of the operation a step calls on its queue: name, data type, direction and the
 * expression passed. An expression typed in is kept on the parameter and in the step's operation
 * parameters at the parameter's position.
 */
public class VWOperationParameterTableModel extends AbstractTableModel
{
	private VWAuthPropertyData m_authPropertyData = null;
	private VWStepDefinition m_stepDefinition = null;
	private VWParameterDefinition[] m_paramDefs = null;

	public VWOperationParameterTableModel(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;
	}

	public void reinitialize(VWStepDefinition stepDefinition, VWParameterDefinition[] paramDefs)
	{
		m_stepDefinition = stepDefinition;
		m_paramDefs = paramDefs;
		fireTableDataChanged();
	}

	/** The parameter of a row, or null for no row. */
	public VWParameterDefinition getItemAt(int nRow)
	{
		return (m_paramDefs != null && nRow >= 0 && nRow < m_paramDefs.length) ? m_paramDefs[nRow] : null;
	}

	public int getRowCount()
	{
		return m_paramDefs == null ? 0 : m_paramDefs.length;
	}

	public int getColumnCount()
	{
		return 4;
	}

	public String getColumnName(int nColumn)
	{
		switch (nColumn)
		{
		case 0:
			return VWResource.s_name;
		case 1:
			return VWResource.s_type;
		case 2:
			return "";
		default:
			return VWResource.s_expression;
		}
	}

	public boolean isCellEditable(int nRow, int nColumn)
	{
		return nColumn == 3 && m_stepDefinition != null;
	}

	public Object getValueAt(int nRow, int nColumn)
	{
		// Unlike getItemAt, this has no bounds or null check and relies on the table asking only
		// for rows below getRowCount.
		VWParameterDefinition param = m_paramDefs[nRow];
		switch (nColumn)
		{
		case 0:
			return param.getName();
		case 1:
			// An array parameter's type shows as the localized type name followed by "[]".
			return VWFieldType.getLocalizedDefinitionString(param.getDataType()) + (param.getIsArray() ? "[]" : "");
		case 2:
			// 1 in, 2 out, 3 in and out
			return param.getMode() == 1 ? "\u2192" : (param.getMode() == 2 ? "\u2190" : "\u2194");
		default:
			return param.getValue();
		}
	}

	public void setValueAt(Object value, int nRow, int nColumn)
	{
		try
		{
			// A null edit is stored as an empty expression.
			String expr = (value == null) ? "" : value.toString();
			m_paramDefs[nRow].setValue(expr);
			String[] params = m_stepDefinition.getOperationParameters();
			// The new array takes the larger of the parameter count and the stored length. With 3
			// parameters and 2 stored values it has 3 slots, the 2 old values copied in, and slots
			// not copied or set stay null.
			String[] newParams = new String[Math.max(m_paramDefs.length, params == null ? 0 : params.length)];
			if (params != null)
				System.arraycopy(params, 0, newParams, 0, params.length);
			newParams[nRow] = expr;
			m_stepDefinition.setOperationParameters(newParams);
			m_authPropertyData.setDirty();
			fireTableRowsUpdated(nRow, nRow);
		}
		catch (Exception ex)
		{
			// A failure is only logged, and the row is then not refreshed.
			VWDebug.logException(ex);
		}
	}
}
