/*
 * Drives the exposed-field table model and panel directly on a queue definition built in memory,
 * with no server. One test edits names through the model and checks both the definition and the
 * status column. The other goes through the panel's JTable to change a field's type and inspect
 * how status is rendered, using the recursive table helper to find that table in the panel's
 * component tree.
 */
package filenet.vw.toolkit.admin.property.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWQueueDefinition;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The data fields tab of the queue, roster and event log property dialogs edits the definition
 * through this model: a name typed into the empty last row creates a field (shown as new), and
 * renaming a field that was there replaces it (shown as changed).
 */
public class VWConfigExposedFieldTableModelTest
{
	@Test
	public void newRowCreatesFieldAndRenameReplacesIt() throws Exception
	{
		VWQueueDefinition queue = new VWQueueDefinition("Claims", 1);
		queue.createFieldDefinition("Amount", 2, 10);
		VWConfigExposedFieldTableModel model = new VWConfigExposedFieldTableModel(null, queue, 0);
		assertEquals(2, model.getRowCount()); // the field and the empty entry row
		assertFalse(model.isModified());

		model.setValueAt("Customer", 1, VWConfigExposedFieldTableModel.COLUMN_NAME);
		assertTrue(queue.hasFieldName("Customer"));
		// The row typed into now holds the new field and reports status 33, while a fresh empty
		// entry row is appended, so the count goes from 2 to 3.
		assertEquals(Integer.valueOf(33), model.getValueAt(1, VWConfigExposedFieldTableModel.COLUMN_STATUS));
		assertEquals(3, model.getRowCount());

		// Renaming row 0 takes "Amount" out of the definition and adds "Total", and the row status
		// becomes 17, not the 33 of a created field.
		model.setValueAt("Total", 0, VWConfigExposedFieldTableModel.COLUMN_NAME);
		assertFalse(queue.hasFieldName("Amount"));
		assertTrue(queue.hasFieldName("Total"));
		assertEquals("Total", model.getValueAt(0, VWConfigExposedFieldTableModel.COLUMN_NAME));
		assertEquals(Integer.valueOf(17), model.getValueAt(0, VWConfigExposedFieldTableModel.COLUMN_STATUS));
		assertTrue(model.isModified());
	}

	@Test
	public void time64ChosenFromTheListAndStatusShownAsIcon() throws Exception
	{
		VWQueueDefinition queue = new VWQueueDefinition("Claims", 1);
		queue.createFieldDefinition("Due", 16, 0);
		JTable table = table(new VWConfigExposedFieldPanel(null, null, queue, 0));
		// The type column is set with the localized display string, not the code, and the model
		// maps it back to code 256 on the field.
		table.setValueAt(VWFieldType.getLocalizedDefinitionString(256), 0, VWConfigExposedFieldTableModel.COLUMN_TYPE);
		assertEquals(256, queue.getField("Due").getFieldType());
		assertEquals("Time64 Field", table.getValueAt(0, VWConfigExposedFieldTableModel.COLUMN_TYPE));

		// The changed row's first cell renders as an icon with empty text, while the untouched
		// entry row in row 1 gets no icon.
		JLabel changed = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
		assertNotNull(changed.getIcon());
		assertEquals("", changed.getText());
		assertNull(((JLabel) table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0)).getIcon());
	}

	private static JTable table(Container c)
	{
		for (Component child : c.getComponents())
		{
			// Depth-first search: a JTable is returned at once, any other container is searched
			// recursively, and the first hit in component order wins; the result is null when the
			// tree has none.
			JTable t = child instanceof JTable ? (JTable) child : child instanceof Container ? table((Container) child) : null;
			if (t != null)
				return t;
		}
		return null;
	}
}
