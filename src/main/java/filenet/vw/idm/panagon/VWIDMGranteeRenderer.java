/*
 * Draws grantees in tables and lists as their name with a user or group icon. Other values appear
 * as their toString text, and null appears as empty text.
 */
package filenet.vw.idm.panagon;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;

class VWIDMGranteeRenderer extends DefaultTableCellRenderer implements ListCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused,
			int row, int column) {
		// The superclass returns this same label, already set up with selection colors, so the
		// setText and setIcon calls below change the returned component.
		Component component = super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, column);

		if (value == null || value instanceof VWIDMGrantee == false) {
			((JLabel) component).setText((value == null) ? "" : value.toString());
		} else {
			VWIDMGrantee item = (VWIDMGrantee) value;
			setText(item.getName());
			setIcon(item.getIcon());
		}
		return component;
	}

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,

	boolean cellHasFocus) {
		// A new renderer is made for each list cell, so no text or icon carries over from one cell
		// to the next.
		DefaultListCellRenderer listRenderer = new DefaultListCellRenderer();
		listRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (value == null || value instanceof VWIDMGrantee == false) {
			listRenderer.setText((value == null) ? "" : value.toString());
		} else {
			VWIDMGrantee item = (VWIDMGrantee) value;
			listRenderer.setText(item.getName());
			listRenderer.setIcon(item.getIcon());
		}
		return listRenderer;
	}
}
