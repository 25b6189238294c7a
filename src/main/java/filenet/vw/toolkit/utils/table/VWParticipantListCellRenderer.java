/*
 * Renders list entries: a VWParticipantItem shows its display name, with its short name as tool
 * tip, and a group icon for group and workflow-group types or a user icon for any other type;
 * other values keep the default rendering. The two icons are loaded into static fields shared by
 * all instances, the first time a renderer is built.
 */
package filenet.vw.toolkit.utils.table;

import filenet.vw.toolkit.utils.images.VWImageLoader;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows a participant item of a list by its display name, with the user or group icon; the short
 * name is the tool tip.
 */
public class VWParticipantListCellRenderer extends DefaultListCellRenderer
{
    private static Icon s_userIcon = null;
    private static Icon s_groupIcon = null;

    public VWParticipantListCellRenderer()
    {
        super();
        // Both icons are set together, so checking only the user icon tells whether both are
        // loaded.
        if (s_userIcon == null)
        {
            s_userIcon = VWImageLoader.createImageIcon("user.gif");
            s_groupIcon = VWImageLoader.createImageIcon("group.gif");
        }
    }

    public Component getListCellRendererComponent(JList list, Object value, int nIndex, boolean bSelected, boolean bHasFocus)
    {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, nIndex, bSelected, bHasFocus);
        if (value instanceof VWParticipantItem)
        {
            VWParticipantItem item = (VWParticipantItem) value;
            label.setText(item.getDisplayName());
            label.setToolTipText(item.getShortName());
            int nType = item.getType();
            label.setIcon((nType == VWParticipantItem.ITEM_GROUP || nType == VWParticipantItem.ITEM_WORKFLOWGROUP) ? s_groupIcon : s_userIcon);
        }
        return label;
    }
}
