/*
 * Renders a table cell that holds a validation error as the error's name, with its tool tip.
 */
package filenet.vw.toolkit.design.message;

import filenet.vw.api.VWValidationError;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows the name of a validation error.
 */
class VWValidationNameTableCellRenderer extends DefaultTableCellRenderer
{
	protected void setValue(Object value)
	{
		// Any other cell value gets empty text and no tool tip.
		VWValidationError error = (value instanceof VWValidationError) ? (VWValidationError)value : null;
		setText((error != null) ? error.getName() : null);
		setToolTipText(VWValidationToolTip.createValidationToolTip(error));
	}
}
