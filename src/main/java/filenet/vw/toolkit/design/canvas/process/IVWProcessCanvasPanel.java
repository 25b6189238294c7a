/*
 * Lists what VWProcessActionMenu needs from a process canvas panel: its property data, tabbed
 * canvas and workflow pane, plus calls that show workflow properties and switch to and from the
 * wait cursor.
 */
package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.toolkit.design.canvas.IVWDesignerCanvasPanel;
import filenet.vw.toolkit.design.canvas.VWDesignerTabbedCanvasPanel;
import filenet.vw.toolkit.design.mapui.VWDesignerWorkflowPane;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;

public interface IVWProcessCanvasPanel extends IVWDesignerCanvasPanel
{
	VWAuthPropertyData getAuthPropertyData();
	VWDesignerTabbedCanvasPanel getTabbedCanvasPanel();
	VWDesignerWorkflowPane getWorkflowPane();

	void displayWorkflowProperties();
	void showInheritedWorkflowInformation(boolean bShow);
	void stopEditing();
	void displayWaitCursor();
	void restoreDefaultCursor();
}
