package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWAssociationDefinition;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows an association of a list by its name.
 */
public class VWAssociationListCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int nIndex, boolean bSelected, boolean bHasFocus)
    {
        Object text = (value instanceof VWAssociationDefinition) ? ((VWAssociationDefinition) value).getName() : value;
        return super.getListCellRendererComponent(list, text, nIndex, bSelected, bHasFocus);
    }
}
