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
        // The superclass call sets the default text, icon and colors first; everything below
        // overrides parts of that result.
        super.getTreeCellRendererComponent(tree, value, bSelected, bExpanded, bLeaf, nRow, bHasFocus);

        // Every node in this tree must be a VWConfigBaseNode, or this cast throws
        // ClassCastException.
        VWConfigBaseNode baseNode = (VWConfigBaseNode) value;

        setToolTipText(baseNode.getDescription());

        switch (baseNode.getType())
        {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 17:
        case 18:
        case 19:
            // These node types show the same icon whether expanded or not.
            setIcon(baseNode.getIcon16());
            break;

        // folder node types
        case 16:
        case 20:
        case 21:
        case 22:
        case 23:
        case 24:
        case 25:
            // Node types in this group must be VWConfigFolderNode instances, since the cast below
            // assumes it.
            if (bExpanded)
            {
                setIcon((((VWConfigFolderNode) value).getOpenIcon16()));
            }
            else
            {
                setIcon(((VWConfigFolderNode) value).getClosedIcon16());
            }
            break;

        // Any other type keeps the icon chosen by the superclass call.
        default:
            break;
        }

        // The border is reset on every call because this one component is reused for every cell,
        // and a border left from a previous cell would otherwise carry over.
        setBorder(null);

        setText(baseNode.getName());

        VWAccessibilityHelper.setAccessibility(this, null, getText(), getText());

        if (bSelected)
        {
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

            // A border in the tree's background color keeps an unselected cell the same size as a
            // selected one, so text does not shift when the selection changes.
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
