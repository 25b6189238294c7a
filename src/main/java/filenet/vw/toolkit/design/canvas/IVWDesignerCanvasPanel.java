package filenet.vw.toolkit.design.canvas;

import javax.swing.JMenu;

/**
 * A panel shown in a tab of the designer's canvas (a process, a scenario, the configuration,
 * roles, in-baskets): when its tab is selected it fills the designer's Action and Edit menus,
 * and when its tab is closed it drops its references.
 */
public interface IVWDesignerCanvasPanel
{
	/**
	 * Called when the panel's tab is selected, to fill the designer's Action menu.
	 */
	public void initializeActionMenu(JMenu actionMenu);

	public void initializeEditMenu(JMenu editMenu);

	/**
	 * Called when the panel's tab is closed.
	 */
	public void releaseReferences();
}
