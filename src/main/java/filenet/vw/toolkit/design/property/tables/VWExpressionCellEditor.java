package filenet.vw.toolkit.design.property.tables;

import filenet.vw.toolkit.design.property.VWAuthPropertyData;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Cell editor of an assignment's expression: a text field; the expression is checked when the workflow is validated.
 */
public class VWExpressionCellEditor extends DefaultCellEditor
{
	public VWExpressionCellEditor(VWAuthPropertyData authPropertyData)
	{
		super(new JTextField());
		// One click starts editing, where DefaultCellEditor with a text field needs two by
		// default.
		setClickCountToStart(1);
	}
}
