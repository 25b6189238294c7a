/*
 * Renders each admin tree node as a label: the tooltip comes from the node's description, the text
 * from its name, and the icon from its node type. Colors and border depend on whether the cell is
 * selected and focused. The same renderer instance is returned for every cell, so each call must
 * set all of its visual state again.
 */
package filenet.vw.toolkit.admin;

import filenet.vw.toolkit.utils.VWAccessibilityHelper;

import java.awt.Component;
import java.awt.SystemColor;

import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 *
 * The VWConfigTreeCellRender class renders the cells in the Admin Wizard Tree.
 *
 */
public class VWConfigTreeCellRender extends DefaultTreeCellRenderer implements TreeCellRenderer
{
    private boolean renderExportImportTree = false;

   /**
    * Constructor for the VWConfigTreeCellRender class.
    */
    public VWConfigTreeCellRender()
    {
        super();
        // Opaque, so the background color set for each cell fills the whole label.
        setOpaque(true);
    }

   /**
    * Gets the Component value for the node.
    *
    * @return  Returns the Component value for the node.
    */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean bSelected, boolean bExpanded,
        boolean bLeaf, int nRow, boolean bHasFocus)
    {
        // Lets the superclass set its default text, icon and colors, which the steps below then
        // override.
        super.getTreeCellRendererComponent(tree, value, bSelected, bExpanded, bLeaf, nRow, bHasFocus);

        // Assumes every tree value is a VWConfigBaseNode; any other value throws
        // ClassCastException.
        VWConfigBaseNode baseNode = (VWConfigBaseNode) value;

        setToolTipText(baseNode.getDescription());

        switch (baseNode.getType())
        {
        case VWConfigBaseNode.NODE_TYPE_UNKNOWN:
        case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE:
        case VWConfigBaseNode.NODE_TYPE_USER_QUEUE:
        case VWConfigBaseNode.NODE_TYPE_ROSTER:
        case VWConfigBaseNode.NODE_TYPE_EVENTLOG:
        case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE:
        case VWConfigBaseNode.NODE_TYPE_APPSPACE:
        case VWConfigBaseNode.NODE_TYPE_ROOT:
        case VWConfigBaseNode.NODE_TYPE_SYSTEM:
        case VWConfigBaseNode.NODE_TYPE_REGION:
            setIcon(baseNode.getIcon16());
            break;

        // folder node types
        case VWConfigBaseNode.NODE_TYPE_FOLDER:
        case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE_FOLDER:
        case VWConfigBaseNode.NODE_TYPE_USER_QUEUE_FOLDER:
        case VWConfigBaseNode.NODE_TYPE_ROSTER_FOLDER:
        case VWConfigBaseNode.NODE_TYPE_LOG_FOLDER:
        case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE_FOLDER:
        case VWConfigBaseNode.NODE_TYPE_APPSPACE_FOLDER:
            // Folder types are cast to VWConfigFolderNode, and the icon follows the expansion
            // state.
            if (bExpanded)
            {
                setIcon((((VWConfigFolderNode) value).getOpenIcon16()));
            }
            else
            {
                setIcon(((VWConfigFolderNode) value).getClosedIcon16());
            }
            break;

        default:
            // Other types keep the icon that the superclass call chose.
            break;
        }

        setBorder(null);

        setText(baseNode.getName());

        // The node name serves as both the accessible name and the accessible description.
        VWAccessibilityHelper.setAccessibility(this, null, getText(), getText());

        if (bSelected)
        {
            // A focused selection uses the system highlight colors, while an unfocused selection
            // uses the menu color.
            if (bHasFocus)
            {
                setForeground(SystemColor.textHighlightText);
                setBackground(SystemColor.textHighlight);

                setBorder(new LineBorder(SystemColor.windowBorder));
            }
            else
            {
                setBackground(SystemColor.menu);
                setForeground(SystemColor.textText);

                setBorder(new LineBorder(SystemColor.windowBorder));
            }
        }
        else
        {
            setBackground(tree.getBackground());
            setForeground(tree.getForeground());

            // Every branch applies a one-pixel line border, so unselected cells keep the same size
            // as selected ones.
            setBorder(new LineBorder(tree.getBackground()));
        }

        return this;
    }

   /**
    * Renders elements to the export import tree.
    *
    */
    public void renderToExportImpotTree(boolean bOpt)
    {
        renderExportImportTree = bOpt;
    }

}
