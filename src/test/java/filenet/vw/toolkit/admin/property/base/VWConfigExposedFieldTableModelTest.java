package filenet.vw.toolkit.admin.property.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWQueueDefinition;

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
		assertEquals(Integer.valueOf(33), model.getValueAt(1, VWConfigExposedFieldTableModel.COLUMN_STATUS));
		assertEquals(3, model.getRowCount());

		model.setValueAt("Total", 0, VWConfigExposedFieldTableModel.COLUMN_NAME);
		assertFalse(queue.hasFieldName("Amount"));
		assertTrue(queue.hasFieldName("Total"));
		assertEquals("Total", model.getValueAt(0, VWConfigExposedFieldTableModel.COLUMN_NAME));
		assertEquals(Integer.valueOf(17), model.getValueAt(0, VWConfigExposedFieldTableModel.COLUMN_STATUS));
		assertTrue(model.isModified());
	}
}
