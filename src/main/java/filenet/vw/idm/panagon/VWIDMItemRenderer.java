/*
 * Renders library items as a label holding the item's label text and icon, in both table cells and
 * list cells. Each entry point first lets the stock Swing renderer set up the label's colours,
 * border and font for selection and focus, passing null as the value, and then the shared show
 * method fills in the text and icon from the actual value.
 */
package filenet.vw.idm.panagon;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a library item with its icon and label, in the chooser's lists and tables.
 */
class VWIDMItemRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 7440L;

	/**
	 * A separate list renderer is kept because this class already extends the table renderer; the
	 * one instance is reused for every list cell.
	 */
	private final DefaultListCellRenderer m_listRenderer = new DefaultListCellRenderer();

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		// Null is passed so the superclass sets only the look; show supplies the text and icon.
		JLabel label = (JLabel) super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
		return show(label, value);
	}

	/** The same look for a list cell. */
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus)
	{
		JLabel label = (JLabel) m_listRenderer.getListCellRendererComponent(list, null, index, isSelected, hasFocus);
		return show(label, value);
	}

	private static Component show(JLabel label, Object value)
	{
		// Any value that isn't an IDMItem falls back to its toString, with empty text for null.
		if (value instanceof IDMItem)
		{
			label.setText(((IDMItem) value).getLabel());
			label.setIcon(((IDMItem) value).getIcon());
		}
		else
		{
			label.setText(value == null ? "" : value.toString());
			// The icon is cleared because Swing reuses one label for many cells, so an earlier
			// item's icon would otherwise stay.
			label.setIcon(null);
		}
		return label;
	}
}
