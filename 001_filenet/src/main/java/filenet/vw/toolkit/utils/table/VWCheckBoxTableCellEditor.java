package filenet.vw.toolkit.utils.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

/**
 * Edits a Boolean cell with a centred check box; a click changes the value at once.
 */
public class VWCheckBoxTableCellEditor extends DefaultCellEditor
{
    public VWCheckBoxTableCellEditor()
    {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
        setClickCountToStart(1);
    }
}
