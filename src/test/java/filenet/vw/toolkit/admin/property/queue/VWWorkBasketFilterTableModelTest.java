package filenet.vw.toolkit.admin.property.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.api.VWWorkBasketFilterDefinition;

import org.junit.Test;

/**
 * The filters tab of the in-basket pages edits the in-basket through this model: deleting a row
 * removes that filter from the in-basket definition, so the commit no longer carries it.
 */
public class VWWorkBasketFilterTableModelTest
{
	@Test
	public void deletedRowLeavesTheInBasket() throws Exception
	{
		// The Inbox queue definition makes the in-basket. The model edits that same object, so the
		// filters are read back from it and not from the model.
		VWWorkBasketDefinition inBasket = new VWQueueDefinition("Claims", 1).createWorkBasketDefinition("Open");
		VWWorkBasketFilterTableModel model = new VWWorkBasketFilterTableModel(null);
		model.setWorkBasketDefinition(inBasket);
		model.addNewWorkBasketFilter();
		model.addNewWorkBasketFilter();
		// The second filter's name is kept before the first row is deleted. After the delete, the
		// kept filter must sit at index 0.
		String kept = model.getRowItemAt(1).getAuthoredName();

		// Deleting a row must change the definition as well as the rows, and mark the model
		// modified.
		model.deleteWorkBasketFilterAtIndex(0);
		assertEquals(1, model.getRowCount());
		VWWorkBasketFilterDefinition[] filters = inBasket.getWorkBasketFilterDefinitions();
		assertEquals(1, filters.length);
		assertEquals(kept, filters[0].getAuthoredName());
		assertTrue(model.isModified());
	}
}
