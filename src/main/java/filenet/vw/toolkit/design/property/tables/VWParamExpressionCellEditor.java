package filenet.vw.toolkit.design.property.tables;

import filenet.vw.toolkit.design.property.VWAuthPropertyData;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor of an operation parameter's expression: a text field; the expression is checked when the workflow is validated.
 */
public class VWParamExpressionCellEditor extends DefaultCellEditor
{
	public VWParamExpressionCellEditor(VWAuthPropertyData authPropertyData)
	{
		super(new JTextField());
		// One click starts editing; a DefaultCellEditor built on a text field otherwise waits for
		// two.
		setClickCountToStart(1);
	}
}
