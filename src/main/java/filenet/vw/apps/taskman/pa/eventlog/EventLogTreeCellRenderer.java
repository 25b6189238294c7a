/*
 * Draws each row of an event log tree as a checkbox beside a label, both filled from an
 * EventLogBaseNode, and lets a click in a row's checkbox area flip that node's selection. The
 * constructor registers the renderer as a mouse listener on the panel's tree. A click finds the
 * row under the pointer and checks that both the node and the tree held in m_tree are enabled. It
 * then toggles the node, notifies the DefaultTreeModel so the row repaints, and fires a
 * property-changed event through the panel carrying the node's name.
 */
package filenet.vw.apps.taskman.pa.eventlog;

import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public class EventLogTreeCellRenderer extends JPanel implements TreeCellRenderer, MouseListener
{
  EventLogConfigPanel m_panel = null;
  
  /**
   * One checkbox and one label are reused for every row, so each rendering call must set all of
   * their state again.
   */
  private JCheckBox m_checkBox = new JCheckBox();
  private JLabel m_label = new JLabel();

  // This must match the box's size
  private int checkBoxHotspot = new JCheckBox().getPreferredSize().width;

  private JTree m_tree = null;
  
  public EventLogTreeCellRenderer(EventLogConfigPanel panel, JTree tree) 
  {
    m_panel = panel;
    m_tree = tree;
    //  Set up listeners
    panel.getTree().addMouseListener(this);

    //  Set up renderer
    setLayout(new BorderLayout());
    setOpaque(true);
  }

  public Component getTreeCellRendererComponent
  (
    JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    EventLogBaseNode node = (EventLogBaseNode)value;

    m_checkBox.setSelected(node.isSelected());
    m_checkBox.setEnabled(node.isEnabled() && tree.isEnabled());

    if (node.getIcon() != null)
      m_label.setIcon( node.getIcon() );

    m_label.setText(node.getName());
    m_label.setEnabled(node.isEnabled());

    if (isSelected)
    {
      setBackground(SystemColor.textHighlight);
      
      m_label.setBackground(SystemColor.textHighlight);
      m_label.setForeground(SystemColor.textHighlightText);
    }
    else if (!isSelected)
    {
      setBackground(tree.getBackground());
      m_checkBox.setBackground(tree.getBackground());
      m_label.setBackground(tree.getBackground());
      m_label.setForeground(tree.getForeground());
    }

    // Children are cleared before being re-added so the shared checkbox and label are never added
    // to this panel twice.
    removeAll();
    add(m_checkBox, BorderLayout.WEST);
    add(m_label, BorderLayout.CENTER);
    return this;

  }

  public void mouseClicked (MouseEvent me)
  {
    // A click counts only if its x is no more than checkBoxHotspot past the row's left edge; for a
    // row starting at x 40 with a box 20 wide, a click at x 55 toggles and one at x 65 does not.
    TreePath path = m_panel.getTree().getPathForLocation( me.getX(), me.getY() );
    if (path == null)
      return;

    // Only clicks on the checkbox part of the row toggle the node
    if (me.getX() > m_panel.getTree().getPathBounds(path).x + checkBoxHotspot)
      return;

    EventLogBaseNode node = (EventLogBaseNode)path.getLastPathComponent();
    if ( !node.isEnabled() || !m_tree.isEnabled() )
      return;

    // nodeChanged is needed because the renderer only draws stored state; without it the row would
    // keep showing its old check mark.
    node.setSelected( !node.isSelected() );
    ((DefaultTreeModel)m_panel.getTree().getModel()).nodeChanged(node);

    m_panel.fireVWTaskPropertyChangedEvent(new VWTaskPropertyChangedEvent(m_panel.getTree(), node.getName()));
  }

  public void mousePressed(MouseEvent event) {
    
  }

  public void mouseReleased(MouseEvent event) {
    
  }

  public void mouseEntered(MouseEvent event) {
    
  }

  public void mouseExited(MouseEvent event) {
    
  }
}
