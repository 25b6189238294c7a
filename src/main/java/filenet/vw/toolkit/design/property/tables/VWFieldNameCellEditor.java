package filenet.vw.toolkit.design.property.tables;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Cell editor of the field an assignment writes: an editable combo box listing the workflow's
 * data fields and those it inherits, filled each time editing starts.
 */
public class VWFieldNameCellEditor extends DefaultCellEditor
{
	private VWAuthPropertyData m_authPropertyData = null;

	public VWFieldNameCellEditor(VWAuthPropertyData authPropertyData)
	{
		super(new JComboBox());
		m_authPropertyData = authPropertyData;
		((JComboBox) getComponent()).setEditable(true);
		setClickCountToStart(1);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		JComboBox combo = (JComboBox) getComponent();
		// Refilled on each edit, so fields added or renamed since the last edit are listed.
		combo.removeAllItems();
		for (int which = 1; which <= 2; which++)
		{
			VWFieldDefinition[] fields = m_authPropertyData.getFields(which);
			// A set that getFields returns as null adds nothing.
			for (int i = 0; fields != null && i < fields.length; i++)
				combo.addItem(fields[i].getName());
		}
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
}
