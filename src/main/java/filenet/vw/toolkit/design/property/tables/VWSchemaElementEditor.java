package filenet.vw.toolkit.design.property.tables;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Cell editor of the schema element column of the XML data field table: a combo box offering the
 * elements of the schema chosen in the edited row, asked of the table model each time a cell is
 * edited.
 */
public class VWSchemaElementEditor extends DefaultCellEditor
{
	private VWXMLFieldTableModel m_xmlFieldTableModel = null;

	public VWSchemaElementEditor(VWXMLFieldTableModel xmlFieldTableModel)
	{
		super(new JComboBox());
		m_xmlFieldTableModel = xmlFieldTableModel;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		JComboBox comboBox = (JComboBox) getComponent();
		if (m_xmlFieldTableModel != null)
			comboBox.setModel(m_xmlFieldTableModel.getElementComboBoxModel(table.convertRowIndexToModel(row)));
		return super.getTableCellEditorComponent(table, value, isSelected, row, column);
	}
}
