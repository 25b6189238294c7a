package filenet.vw.apps.taskman.pa.eventlog;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;

/**
 * Editor of the event-log tree: node names are not edited; the check boxes are toggled by the
 * renderer's mouse handling.
 */
public class EventLogTreeCellEditor extends AbstractCellEditor implements TreeCellEditor
{
	/**
	 * Returning false means JTree never starts an edit, so the null value and component below are
	 * not used.
	 */
	public boolean isCellEditable(EventObject event)
	{
		return false;
	}

	public Object getCellEditorValue()
	{
		return null;
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row)
	{
		return null;
	}
}
