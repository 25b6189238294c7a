package filenet.vw.toolkit.utils.table;

import filenet.vw.api.VWAssociationDefinition;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows an association of a list by its name.
 */
public class VWAssociationListCellRenderer extends DefaultListCellRenderer
{
    /**
     * The label of an association that has no name: "Association" and the id of its target.
     */
    public static String getBlankName(VWAssociationDefinition associationDef)
    {
        // The target id is written as a decimal number into the resource text. A null definition
        // throws.
        return VWResource.s_associationBlankName.toString(Integer.toString(associationDef.getTargetId()));
    }

    public Component getListCellRendererComponent(JList list, Object value, int nIndex, boolean bSelected, boolean bHasFocus)
    {
        Object text = value;
        if (value instanceof VWAssociationDefinition)
        {
            String name = ((VWAssociationDefinition) value).getName();
            // Null and empty names both fall back to the blank-name label.
            text = (name == null || name.length() == 0) ? getBlankName((VWAssociationDefinition) value) : name;
        }
        return super.getListCellRendererComponent(list, text, nIndex, bSelected, bHasFocus);
    }
}
