package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWRouteDefinition;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a route of a list by its name.
 */
public class VWRouteListCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int nIndex, boolean bSelected, boolean bHasFocus)
    {
        Object text = (value instanceof VWRouteDefinition) ? ((VWRouteDefinition) value).getName() : value;
        return super.getListCellRendererComponent(list, text, nIndex, bSelected, bHasFocus);
    }
}
