package filenet.vw.toolkit.utils.table;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Edits a Boolean cell, or a check box value (handed back as a check box with the new state), with a
 * centred check box; a click changes the value at once.
 */
public class VWCheckBoxTableCellEditor extends DefaultCellEditor
{
    /** True while a check box value (not a Boolean) is edited. */
    private boolean m_bCheckBoxValue = false;

    public VWCheckBoxTableCellEditor()
    {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
        // A single click starts the edit, so the same click toggles the box.
        setClickCountToStart(1);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean bSelected, int nRow, int nColumn)
    {
        JCheckBox box = (JCheckBox) super.getTableCellEditorComponent(table, value, bSelected, nRow, nColumn);
        // Recorded for each edit so that getCellEditorValue hands back the same kind of value it
        // was given.
        m_bCheckBoxValue = value instanceof JCheckBox;
        box.setText(m_bCheckBoxValue ? ((JCheckBox) value).getText() : null);
        // DefaultCellEditor sets the state only from a Boolean or a String, so the state of a
        // check box value is copied here.
        if (m_bCheckBoxValue)
            box.setSelected(((JCheckBox) value).isSelected());
        return box;
    }

    public Object getCellEditorValue()
    {
        JCheckBox box = (JCheckBox) getComponent();
        // A new check box is returned, so the table's stored check box is replaced rather than
        // changed in place.
        return m_bCheckBoxValue ? new JCheckBox(box.getText(), box.isSelected()) : super.getCellEditorValue();
    }
}
