/*
 * Table model over the operations of one component queue, held in a vector kept in step with the
 * queue definition. initialize loads the rows from the queue; addItem parses an XML operation
 * descriptor, creates the operation and its parameters on the definition and appends a row;
 * deleteItem removes the operation from the definition and then the row. Adding, deleting and
 * changing a description set the modified flag, which nothing here clears. Only the description
 * column can be edited.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.toolkit.admin.resources.VWResource;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Node;

/**
 * The operations of a component queue: name (column 0) and description (column 1, editable).
 * An operation is added from the operation descriptor a configuration module returns, with the
 * descriptor's parameters; the descriptor is kept in the operation's F_OperationDescriptor
 * attribute, where the adaptor reads the operation's signature.
 */
public class VWOperationTableModel extends AbstractTableModel
{
	/**
	 * Null until initialize is given a queue; addItem and deleteItem need it set.
	 */
	private VWQueueDefinition m_queueDef = null;
	private Vector<VWOperationDefinition> m_rows = new Vector<VWOperationDefinition>();
	private boolean m_bModified = false;

	/**
	 * @param parent the parent frame
	 * @param queueDef the component queue
	 */
	public VWOperationTableModel(Frame parent, VWQueueDefinition queueDef)
	{
		initialize(queueDef);
	}

	/**
	 * shows the operations of a queue
	 */
	public void initialize(VWQueueDefinition queueDef)
	{
		m_queueDef = queueDef;
		// Rows are cleared first so loading another queue replaces the rows; a null queue or a
		// failing getOperations leaves the table empty.
		m_rows.removeAllElements();
		try
		{
			VWOperationDefinition[] ops = queueDef == null ? null : queueDef.getOperations();
			for (int i = 0; ops != null && i < ops.length; i++)
				m_rows.addElement(ops[i]);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		fireTableDataChanged();
	}

	/**
	 * adds the operation an operation descriptor describes
	 */
	public void addItem(String operationDescriptor) throws Exception
	{
		// The descriptor's root needs a name and description, and parameter children each with
		// name, mode, type, isarray and description.
		VWXMLWrapper xml = new VWXMLWrapper(operationDescriptor);
		String name = VWXMLWrapper.getNodeValue(xml.getRootNode(), "name");
		// The operation exists on the definition from here on; if a parameter later fails, for
		// example a non-numeric mode throwing NumberFormatException, the exception leaves addItem
		// and no row is added for it.
		VWOperationDefinition op = m_queueDef.createOperation(name);
		op.setDescription(VWXMLWrapper.getNodeValue(xml.getRootNode(), "description"));
		Node[] params = VWXMLWrapper.getNodesNamed(xml.getRootNode(), "parameter");
		for (int i = 0; i < params.length; i++)
			op.createParameter(VWXMLWrapper.getNodeValue(params[i], "name"), Integer.parseInt(VWXMLWrapper.getNodeValue(params[i], "mode")),
					Integer.parseInt(VWXMLWrapper.getNodeValue(params[i], "type")),
					Boolean.valueOf(VWXMLWrapper.getNodeValue(params[i], "isarray")).booleanValue(),
					VWXMLWrapper.getNodeValue(params[i], "description"));
		VWAttributeInfo info = op.getAttributeInfo();
		// The whole descriptor text is stored only when the operation has attribute info.
		if (info != null)
			info.setFieldValue("F_OperationDescriptor", operationDescriptor);
		m_rows.addElement(op);
		m_bModified = true;
		// The new row is the last one; a third operation is reported as row 2.
		fireTableRowsInserted(m_rows.size() - 1, m_rows.size() - 1);
	}

	public void deleteItem(int nRow)
	{
		// Out-of-range rows are ignored.
		if (nRow < 0 || nRow >= m_rows.size())
			return;
		try
		{
			// The operation is removed from the definition by name before the row goes; if that
			// throws, the row stays and the error is only logged.
			m_queueDef.deleteOperation(m_rows.elementAt(nRow).getName());
			m_rows.removeElementAt(nRow);
			m_bModified = true;
			fireTableRowsDeleted(nRow, nRow);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public VWOperationDefinition getRowItemAt(int nRow)
	{
		// Gives null for a row out of range, which getValueAt and setValueAt use to ignore bad
		// rows.
		return nRow >= 0 && nRow < m_rows.size() ? m_rows.elementAt(nRow) : null;
	}

	public boolean isModified()
	{
		return m_bModified;
	}

	public void releaseResources()
	{
		m_rows.removeAllElements();
		m_queueDef = null;
	}

	public int getRowCount()
	{
		return m_rows.size();
	}

	public int getColumnCount()
	{
		return 2;
	}

	public String getColumnName(int column)
	{
		return column == 0 ? VWResource.Name : VWResource.Description;
	}

	public boolean isCellEditable(int row, int column)
	{
		return column == 1;
	}

	public Object getValueAt(int row, int column)
	{
		VWOperationDefinition op = getRowItemAt(row);
		if (op == null)
			return null;
		return column == 0 ? op.getName() : op.getDescription();
	}

	public void setValueAt(Object value, int row, int column)
	{
		VWOperationDefinition op = getRowItemAt(row);
		if (op == null || column != 1)
			return;
		// A null edit is stored as an empty string; an unchanged description neither sets the flag
		// nor fires an update.
		String desc = value == null ? "" : value.toString();
		if (!desc.equals(op.getDescription()))
		{
			op.setDescription(desc);
			m_bModified = true;
			fireTableCellUpdated(row, column);
		}
	}
}
