/*
 * Shows a step's attributes as a two-column table and writes each edit straight back to the step.
 * setSelectedStep stores the step, and reinitialize rebuilds the list of shown names, dropping
 * those that start with UI_, then tells the table to redraw. The inner model reads each value from
 * the step's attribute info whenever it is asked. init must run before setSelectedStep, since it
 * creates the model that reinitialize fires.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

/**
 * The step's own attributes beside its assignments: name and value of each model attribute that
 * is not one the designer keeps for itself (those named UI_...), and a blank last row where a new
 * attribute is named. Values are kept as text.
 */
public class VWAttributesPanel extends JPanel
{
	private VWAuthPropertyData m_authPropertyData = null;
	private VWStepDefinition m_stepDefinition = null;
	/**
	 * Names of the shown rows, in row order; row index m_names.size() is the blank row for a new
	 * name.
	 */
	private Vector m_names = new Vector();
	private VWTable m_table = null;
	private VWAttributeTableModel m_tableModel = null;

	public VWAttributesPanel(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;
	}

	public void init()
	{
		setLayout(new BorderLayout());
		m_tableModel = new VWAttributeTableModel();
		m_table = new VWTable(m_tableModel);
		m_table.setName("m_table_VWAttributesPanel");
		add(new JScrollPane(m_table), BorderLayout.CENTER);
	}

	public void fitColumnsInTable()
	{
		m_table.fitColumnsInTable();
	}

	public void stopEditing()
	{
		m_table.stopEditing();
	}

	public void setSelectedStep(VWStepDefinition stepDefinition)
	{
		m_stepDefinition = stepDefinition;
		reinitialize();
	}

	/** Reads the step's attributes again. */
	public void reinitialize()
	{
		m_names = new Vector();
		VWAttributeInfo info = attributeInfo();
		// A step without attribute info, or one whose read failed, shows no names.
		String[] names = (info == null) ? null : info.getAttributeNames();
		for (int i = 0; names != null && i < names.length; i++)
			if (!names[i].startsWith("UI_"))
				m_names.addElement(names[i]);
		m_tableModel.fireTableDataChanged();
	}

	private VWAttributeInfo attributeInfo()
	{
		try
		{
			return (m_stepDefinition == null) ? null : m_stepDefinition.getAttributeInfo();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	 * Name and value of each attribute, then the blank row.
	 */
	private class VWAttributeTableModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			// One row per shown name plus the blank row, so three names give four rows; with no
			// step selected the table is empty.
			return m_stepDefinition == null ? 0 : m_names.size() + 1;
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int column)
		{
			return column == 0 ? VWResource.s_name : VWResource.s_value;
		}

		public boolean isCellEditable(int row, int column)
		{
			// In the blank row only the name can be typed, and in every other row only the value:
			// with three names, cells (3, 0) and (1, 1) are editable but (3, 1) and (1, 0) are
			// not.
			return (row == m_names.size()) == (column == 0);
		}

		public Object getValueAt(int row, int column)
		{
			if (row >= m_names.size())
				return "";
			if (column == 0)
				return m_names.elementAt(row);
			VWAttributeInfo info = attributeInfo();
			Object value = (info == null) ? null : info.getFieldValue((String) m_names.elementAt(row));
			return (value == null) ? "" : value.toString();
		}

		public void setValueAt(Object value, int row, int column)
		{
			try
			{
				String text = (value == null) ? "" : value.toString().trim();
				VWAttributeInfo info = attributeInfo();
				// A step with no attribute info gets a fresh one, so its first attribute can be
				// added.
				if (info == null)
					info = new VWAttributeInfo();
				if (row >= m_names.size())
				{
					// A blank name, or one of the reserved UI_ names, typed into the blank row is
					// dropped without touching the step.
					if (text.length() == 0 || text.startsWith("UI_"))
						return;
					info.setFieldValue(text, "");
				}
				else
					info.setFieldValue((String) m_names.elementAt(row), text);
				// The whole info is set back on the step and the workflow is marked changed. The
				// names are then read again, so a new attribute gets its own row and the blank row
				// moves below it.
				m_stepDefinition.setAttributeInfo(info);
				m_authPropertyData.setDirty();
				reinitialize();
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
			}
		}
	}
}
