package filenet.vw.idm.panagon;

import java.text.DateFormat;
import java.util.Calendar;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a date cell (a Calendar) in the user's short date and time format.
 */
class VWDateTableCellRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 7440L;

	protected void setValue(Object value)
	{
		// Only a Calendar is formatted; null leaves the cell empty and any other value shows its
		// own text.
		if (value instanceof Calendar)
			setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(((Calendar) value).getTime()));
		else
			setText(value == null ? "" : value.toString());
	}
}
