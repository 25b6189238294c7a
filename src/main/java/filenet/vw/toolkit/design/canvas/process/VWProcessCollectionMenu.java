package filenet.vw.toolkit.design.canvas.process;

import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * Lists one item per process. Choosing an item passes that item's property data to the helper's
 * editProcess.
 */
class VWProcessCollectionMenu extends JMenu implements ActionListener
{
	private static final int GROUP_SIZE = 45;
	private VWProcessMenuHelper m_processMenuHelper = null;
	private Vector m_processMenuList = null;

	/**
	 * VWProcessCollectionMenu
         * @param processMenuHelper
	 */
	public VWProcessCollectionMenu(VWProcessMenuHelper processMenuHelper)
	{
		super(VWResource.s_menuWorkflows_withHK);
		setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_menuWorkflowsNMonic));
		m_processMenuHelper = processMenuHelper;
		// Built once here. Callers use reinitialize to pick up a changed process list.
		reinitialize();
	}

	/**
	 * actionPerformed
         * @param event
	 */
	public void actionPerformed(ActionEvent event)
	{
		try {
			if (event.getSource() instanceof VWProcessMenuItem) {
				VWProcessMenuItem menuItem = (VWProcessMenuItem)event.getSource();
				m_processMenuHelper.editProcess(menuItem.getAuthPropertyData());
			}
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * reinitialize
	 */
	protected void reinitialize()
	{
		try {
			// Clearing the menu and replacing the list keeps repeated calls from duplicating
			// items.
			removeAll();
			// Initialize Vector data type
			m_processMenuList = new  Vector();
			// Initialize current sub-menu item counter
			int nCount = 0;
			// Items go into numbered sub-menus when there are more than GROUP_SIZE processes, otherwise directly into this menu
			int nSubMenuIndex = 1;
			JMenu subMenu = this;
			VWAuthPropertyData[] dataItems = m_processMenuHelper.getProcessDataItems();
			if (dataItems != null)
			{
				// With 45 or fewer items, everything goes directly into this menu.
				if (dataItems.length > GROUP_SIZE) {
					subMenu = new JMenu(VWResource.s_processSubMenu.toString(Integer.toString(nSubMenuIndex)));
					add(subMenu);
				}
				// Add the VWAuthPropertyData objects to the workflow collection menu.
				for (int nIndex = 0; nIndex < dataItems.length; nIndex++)
				{
					// Create a menu item
					Icon menuIcon = VWProcessMenuItem.ICON_PROCESS;
					// A failure here ends the loop. Items added so far stay in place and the error
					// is logged.
					if (m_processMenuHelper.isMainProcessName(dataItems[nIndex].getWorkflowDefinition().getName())) {
						menuIcon = VWProcessMenuItem.ICON_MAIN_PROCESS;
					}
					VWProcessMenuItem menuItem = new VWProcessMenuItem(dataItems[nIndex], menuIcon);
					// Listen for the menu item's actions
					menuItem.addActionListener(this);
					// Add the menu item to the list
					m_processMenuList.addElement(menuItem);
					// Increment the sub-menu item counter
					if (nCount++ > GROUP_SIZE) {
						// Advance the sub-menu index
						nSubMenuIndex++;
						// Create a new sub-menu
						subMenu = new JMenu(VWResource.s_processSubMenu.toString(Integer.toString(nSubMenuIndex)));
						add(subMenu);
						// Reinitialize the menu counter
						nCount = 0;
					}
					// Add item to sub-menu
					subMenu.add(menuItem);
				}
			}
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * findProcessMenuItem
         * @param wflName
	 */
	protected VWProcessMenuItem findProcessMenuItem(String wflName)
	{
		try {
			// Returns the first item whose name matches. It returns null when nothing matches or
			// an exception is logged.
			for (int nIndex = 0; nIndex < m_processMenuList.size(); nIndex++) {
				VWProcessMenuItem processMenuItem = (VWProcessMenuItem)m_processMenuList.elementAt(nIndex);
				VWWorkflowDefinition tmpWflDef = processMenuItem.getAuthPropertyData().getWorkflowDefinition();
				if (VWStringUtils.compare(wflName, tmpWflDef.getName()) == 0) {
					return processMenuItem;
				}
			}
			return null;
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
			return null;
		}
	}
}
