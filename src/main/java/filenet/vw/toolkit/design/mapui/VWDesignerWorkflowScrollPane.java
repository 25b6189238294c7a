package filenet.vw.toolkit.design.mapui;

import filenet.vw.toolkit.design.mapui.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.mapui.VWWorkflowScrollPane;

import java.awt.Dimension;

/**
 * The scroll pane around the designer's workflow map, at the designer's preferred size.
 */
public class VWDesignerWorkflowScrollPane extends VWWorkflowScrollPane
{
	private static final long serialVersionUID = 1L;

	public VWDesignerWorkflowScrollPane()
	{
		super();
		Dimension dim = VWStringUtils.stringToDimension(VWResource.s_authWflowScrollPaneDim);
		// When the resource does not parse, the default preferred size stays.
		if (dim != null)
			setPreferredSize(dim);
	}
}
