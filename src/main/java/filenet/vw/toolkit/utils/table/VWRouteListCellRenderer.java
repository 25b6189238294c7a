package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWRouteDefinition;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a route of a list by its name.
 */
public class VWRouteListCellRenderer extends DefaultListCellRenderer
{
    /**
     * The label of a route that has no name: "Route" and its id.
     */
    public static String getBlankName(VWRouteDefinition routeDef)
    {
        // routeDef must not be null. For route id 3, the resource text is given "3".
        return VWResource.s_routeBlankName.toString(Integer.toString(routeDef.getRouteId()));
    }

    public Component getListCellRendererComponent(JList list, Object value, int nIndex, boolean bSelected, boolean bHasFocus)
    {
        Object text = value;
        if (value instanceof VWRouteDefinition)
        {
            String name = ((VWRouteDefinition) value).getName();
            // An empty name counts as no name.
            text = (name == null || name.length() == 0) ? getBlankName((VWRouteDefinition) value) : name;
        }
        // Values that are not routes are shown as they are.
        return super.getListCellRendererComponent(list, text, nIndex, bSelected, bHasFocus);
    }
}
