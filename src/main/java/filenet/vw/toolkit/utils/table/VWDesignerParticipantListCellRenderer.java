package filenet.vw.toolkit.utils.table;

import java.awt.Component;

import javax.swing.JList;

/**
 * Shows the participants of a list as VWParticipantListCellRenderer does, and names that are not
 * participant items (workflow groups, expressions) as their text.
 */
public class VWDesignerParticipantListCellRenderer extends VWParticipantListCellRenderer
{
    /**
     * The superclass returns itself as the component, so setIcon here acts on c.
     */
    public Component getListCellRendererComponent(JList list, Object value, int nIndex, boolean bSelected, boolean bHasFocus)
    {
        Component c = super.getListCellRendererComponent(list, value, nIndex, bSelected, bHasFocus);
        if (!(value instanceof VWParticipantItem))
            setIcon(null);
        return c;
    }
}
