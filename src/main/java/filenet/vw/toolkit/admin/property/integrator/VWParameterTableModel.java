package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;

import java.awt.Frame;

import javax.swing.table.AbstractTableModel;

/**
 * The parameters of the operation selected in the operations table: name, type, mode and whether
 * it is an array (read only).
 */
public class VWParameterTableModel extends AbstractTableModel
{
	private VWParameterDefinition[] m_params = new VWParameterDefinition[0];

	public VWParameterTableModel(Frame parent)
	{
	}

	/**
	 * shows the parameters of an operation
	 */
	public void refresh(VWOperationDefinition op)
	{
		try
		{
			VWParameterDefinition[] params = op == null ? null : op.getParameterDefinitions();
			// A null operation, a null array or a failed read all give an empty array, so the row
			// count never meets null.
			m_params = params == null ? new VWParameterDefinition[0] : params;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			m_params = new VWParameterDefinition[0];
		}
		fireTableDataChanged();
	}

	/**
	 * the parameters are shown, not edited
	 */
	public boolean isModified()
	{
		return false;
	}

	public void releaseResources()
	{
		m_params = new VWParameterDefinition[0];
	}

	public int getRowCount()
	{
		return m_params.length;
	}

	public int getColumnCount()
	{
		return 4;
	}

	public String getColumnName(int column)
	{
		switch (column)
		{
			case 0: return VWResource.Name;
			case 1: return VWResource.Type;
			case 2: return VWResource.Mode;
			// Column 3, and any higher index, is the array column.
			default: return VWResource.Array;
		}
	}

	public Object getValueAt(int row, int column)
	{
		// The row must be below getRowCount; the table only asks for such rows.
		VWParameterDefinition p = m_params[row];
		switch (column)
		{
			case 0: return p.getName();
			case 1: return typeName(p.getDataType());
			case 2: return VWModeType.getLocalizedString(p.getMode());
			default: return Boolean.valueOf(p.getIsArray());
		}
	}

	/** The localized name of a field type, its number when the type is unknown. */
	private static String typeName(int type)
	{
		try
		{
			// A type with no localized name throws here and is shown by its number instead.
			return VWFieldType.getLocalizedString(type);
		}
		catch (VWException ex)
		{
			return String.valueOf(type);
		}
	}
}
