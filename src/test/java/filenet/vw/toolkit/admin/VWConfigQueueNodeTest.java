package filenet.vw.toolkit.admin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWQueueDefinition;

import org.junit.Test;

/**
 * The queue property dialog edits the copy that the queue node hands out and gives it back only
 * on OK: a copy that is changed and not given back (Cancel) leaves the node's queue as it was.
 */
public class VWConfigQueueNodeTest
{
	@Test
	public void changedCopyNotSetBackLeavesTheQueue() throws Exception
	{
		VWQueueDefinition def = new VWQueueDefinition("Claims", 1);
		def.createFieldDefinition("Amount", 2, 10);
		VWConfigQueueNode node = new VWConfigQueueNode(null, def, "localhost", 1, 0, null);

		// The node hands out a copy, which is edited here as the property dialog edits it.
		VWQueueDefinition copy = node.getDefinition();
		copy.createFieldDefinition("Customer", 2, 10);
		copy.deleteFieldDefinition("Amount");
		copy.createWorkBasketDefinition("Open");

		// No setDefinition in between, as after Cancel. A fresh copy shows the node's queue
		// unchanged.
		VWQueueDefinition kept = node.getDefinition();
		assertTrue(kept.hasFieldName("Amount"));
		assertFalse(kept.hasFieldName("Customer"));
		assertNull(kept.getWorkBasketDefinition("Open"));
	}
}
