package filenet.vw.toolkit.admin.property.appspace;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRoleDefinition;

import javax.swing.JCheckBox;

import org.junit.Test;

/**
 * The in-baskets tab of a role edits the role through this model: each check box commit writes
 * the checked in-baskets back to the role definition.
 */
public class VWWorkBasketsTableModelTest
{
	@Test
	public void checkingASelectedInBasketAgainKeepsItOnceSoUncheckingRemovesIt() throws Exception
	{
		VWRoleDefinition role = new VWApplicationSpaceDefinition(1, "Claims", "").createRoleDefinition("Reviewer");
		VWWorkBasketsTableModel model = new VWWorkBasketsTableModel(null, null);
		model.setRoleDefinition(role);
		model.addNewWorkBasket(new VWQueueDefinition("Claims", 1).createWorkBasketDefinition("Open"));

		// the editor commits the unchanged (checked) value, then the user unchecks it
		model.setValueAt(new JCheckBox("Open", true), 0, VWWorkBasketsTableModel.COL_NAME);
		model.setValueAt(new JCheckBox("Open", false), 0, VWWorkBasketsTableModel.COL_NAME);

		assertNull(role.getWorkBasketDefinitions());
		assertFalse(((JCheckBox) model.getValueAt(0, VWWorkBasketsTableModel.COL_NAME)).isSelected());
	}
}
