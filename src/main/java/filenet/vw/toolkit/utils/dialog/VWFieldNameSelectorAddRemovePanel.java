/*
 * Add/remove list panel for picking field names that can warn before a field of the deprecated
 * time type is moved into the selected list. The constructor links each list to its label for
 * accessibility. The overridden add step moves the chosen items, checks them when asked, notifies
 * listeners and updates the buttons.
 */
package filenet.vw.toolkit.utils.dialog;

import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWAddRemovePanel;

import java.awt.Cursor;

//==============================================================================================
//
//	VWFieldNameSelectorAddRemovePanel
//
//==============================================================================================

class VWFieldNameSelectorAddRemovePanel extends VWAddRemovePanel
{
	//
	// data members
	//

	private VWFieldNameSelectorDialog m_parentDialog = null;
	/**
	 * Set from the constructor's last argument; when it is false, adding items never shows the
	 * warning.
	 */
	private boolean m_bWarningOnDeprecatedTimeType = false;
	
	//
	// constructor
	//

	public VWFieldNameSelectorAddRemovePanel(VWFieldNameSelectorDialog parentDialog, int nFlags, boolean bWarning)
	{
		super(nFlags);
		
		m_parentDialog = parentDialog;
		m_bWarningOnDeprecatedTimeType = bWarning;
		// Each list and label pair is linked only when both exist in the base panel.
		if((m_availableList != null) && (m_availableLabel != null))
		{
			VWAccessibilityHelper.setLabelFor(m_availableLabel, m_availableList);
			VWAccessibilityHelper.setAccessibility(m_availableList, null, m_availableLabel.getText(), m_availableLabel.getText());
		}
		if((m_selectedList != null) && (m_selectedLabel != null))
		{
			VWAccessibilityHelper.setLabelFor(m_selectedLabel, m_selectedList);
			VWAccessibilityHelper.setAccessibility(m_selectedList, null, m_selectedLabel.getText(), m_selectedLabel.getText());
		}
	}

	//
	// overrides & implementations of helpers
	//

	protected void addSelectedItems()
	{
		try
		{
			// The wait cursor covers the move, and the finally block restores the default cursor
			// even on the early return.
			getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			Object[] items = removeSelectedItems(m_availableList);
			// A null result leaves both lists and the modified flag untouched.
			if(items == null)
			{
				return;
			}
			if (m_bWarningOnDeprecatedTimeType)
			{
				// The warning only informs the user; the items are added whatever the answer.
				if (checkDeprecatedTimeType(items))
				{
					VWMessageDialog.showOptionDialog(
							m_parentDialog, VWResource.s_time32Warning, VWResource.s_warning, 3);
				}
			}
			// Runs the add hook before the items reach the selected list, then fires two
			// list-update events with the same items.
			onAddItemsAction(items);
			addSelectedItems(items, m_selectedList);
			fireListUpdatedEvent(1, items);
			fireListUpdatedEvent(6, items);
			// The chosen items have left the available list, so Add stays disabled until there is
			// a new selection.
			m_addButton.setEnabled(false);
			updateTheAllButtonsState();
			m_bIsModified = true;
		}
		finally
		{
			getRootPane().setCursor(Cursor.getDefaultCursor());
		}
	}
	
	/*
	 * Checks to see if any of the items to be added is the deprecated time type
	 */
	private boolean checkDeprecatedTimeType (Object[] items)
	{
		boolean foundDeprecatedTimeType = false;

		// Stops at the first match and skips items that are not VWDataFieldItem; an empty array
		// yields false.
		for (int i=0; i<items.length; i++)
		{
			if (items[i] instanceof VWDataFieldItem)
			{
				VWDataFieldItem item = (VWDataFieldItem) items[i];
			
				int type = item.getType();
				// 16 is the deprecated time field type
				if (type == 16)
				{
					foundDeprecatedTimeType = true;
					break;
				}
			}
		}
		return foundDeprecatedTimeType;
	}
}
