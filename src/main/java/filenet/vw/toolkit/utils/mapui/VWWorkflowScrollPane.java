package filenet.vw.toolkit.utils.mapui;

import javax.swing.JScrollPane;

/**
 * The scroll pane that holds a workflow map pane; scrolling by one unit moves a step's height.
 */
public class VWWorkflowScrollPane extends JScrollPane
{
	private static final long serialVersionUID = 1L;

	public VWWorkflowScrollPane()
	{
		super(VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// One click on an arrow scrolls 16 px, the same on both bars.
		getVerticalScrollBar().setUnitIncrement(16);
		getHorizontalScrollBar().setUnitIncrement(16);
	}
}
