package filenet.vw.toolkit.design.property.tables;

import filenet.vw.api.VWMapNode;
import filenet.vw.toolkit.design.property.resources.VWResource;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders the steps of a step combo box by name; a step without a name shows the same blank
 * label as the step combo box editor (its step number, counted from 1).
 */
public class VWStepNameListCellRenderer extends DefaultListCellRenderer
{
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// Values that are not steps, null included, are passed through unchanged.
		Object text = value;
		if (value instanceof VWMapNode)
		{
			VWMapNode mapNode = (VWMapNode) value;
			String name = mapNode.getName();
			if (name == null || name.length() == 0)
				name = VWResource.s_blankLabel.toString(Integer.toString(mapNode.getStepId() + 1));
			text = name;
		}
		return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
	}
}
