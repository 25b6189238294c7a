package filenet.vw.idm.panagon;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Shows the "Look in" entries: each directory with its icon, indented by its depth below the
 * neighborhood.
 */
class VWIDMDirectoryComboBoxRenderer implements ListCellRenderer
{
	private final VWIDMItemRenderer m_renderer = new VWIDMItemRenderer();

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
	{
		javax.swing.JLabel label = (javax.swing.JLabel) m_renderer.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
		int depth = 0;
		// The closed box (index -1) has no indent. In the open list each ancestor adds 12 pixels,
		// e.g. an item with two parents is indented 24.
		if (index >= 0 && value instanceof IDMItem)
			for (IDMItem p = ((IDMItem) value).getParent(); p != null; p = p.getParent())
				depth++;
		label.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, depth * 12, 0, 0));
		return label;
	}
}
