package filenet.vw.toolkit.admin.scope;

import filenet.vw.toolkit.admin.VWConfigActionCommand;
import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigContextMenu;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.VWConfigRootNode;
import filenet.vw.toolkit.admin.VWConfigVWServiceNode;
import filenet.vw.toolkit.design.canvas.config.VWDesignerRegionNode;
import filenet.vw.toolkit.design.canvas.config.VWDesignerVWServiceNode;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.AWTException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Mouse and key listener for the Admin tree. It looks for double clicks and
 * Enter presses, and pops up context menus from the mouse or keyboard.
 */
class VWScopeTreeMouseAndKeyListener extends MouseAdapter implements KeyListener
{
	private ActionListener			m_listener			= null;
	private VWConfigScopeTree		m_scopeTree			= null;
	private VWConfigBaseNode		m_focus				= null;
	private VWConfigContextMenu		m_mi				= null;
	private VWSessionInfo			m_vwSessionInfo		= null;

	/*
	 * The robot sends an Escape key press before the popup menu is shown
	 * from the keyboard.
	 */
	private static Robot			robot				= null;

	/**
	 * Robot creation can fail, for example in a headless environment; the failure is swallowed and
	 * robot stays null.
	 */
	static 
	{
		try 
		{
			robot = new Robot();
		}
		catch (AWTException awte) 
		{
		}
	}

	/**
	 * The constructor.
	 * 
	 * @param listener
	 *            Mouse adapter may fire an action event.
	 * @param scopeTree
	 *            Reference to actual admin tree.
	 */
	public VWScopeTreeMouseAndKeyListener(ActionListener listener, VWConfigScopeTree scopeTree)
	{
		m_listener = listener;
		m_scopeTree = scopeTree;
		m_focus = (VWConfigBaseNode) m_scopeTree.getModel().getRoot();
		m_vwSessionInfo = m_focus.getSessionInfo();
	}

	public void keyTyped(KeyEvent kevent)
	{
		// Looks like we don't really need this
	}

	public void keyPressed(KeyEvent kevent)
	{
		switch (kevent.getKeyCode()) 
		{
			// Enter fires the same action as a double click on the focused node.
			case KeyEvent.VK_ENTER :
				performAction();
				break;

			case KeyEvent.VK_A :
			{
				int mask = kevent.getModifiers();
				// Alt+A opens the menu at a fixed 10,10 offset from the tree origin, not at the
				// selected node.
				if ((mask & KeyEvent.ALT_MASK) != 0)
				{
					Object srcobj = kevent.getSource();
					showPopup(srcobj, 10, 10);
				}
			}
			break;

			case KeyEvent.VK_F10 : 
			{
				int refx = 10;
				int refy = 10;
				Object srcobj = kevent.getSource();
				int mask = kevent.getModifiers();

				// Only Shift+F10 opens a menu; plain F10 is ignored.
				if((mask & KeyEvent.SHIFT_MASK) != 0) 
				{
					// get focus out of the tree
					robot.keyPress(KeyEvent.VK_ESCAPE);
					// robot is null if its creation failed, in which case this throws before any
					// menu appears.
					robot.keyRelease(KeyEvent.VK_ESCAPE);

					// ...and point to the selected node in the tree
					if (kevent.getSource() instanceof JTree) 
					{
						JTree tree = (JTree) kevent.getSource();
						TreePath path = tree.getSelectionPath();
						if (path != null) {
							// The row bounds are null when the row is not visible (for example,
							// inside a collapsed parent); the offset then stays at 10,10.
							int row = tree.getRowForPath(path);
							Rectangle rect = tree.getRowBounds(row);
							if (rect != null) 
							{
								// pick a slight off setting point from topleft to spawn the popup to
								// ensure it'll pop up on the selected node
								refx = rect.x + (2*rect.width)/3;
								// Two thirds of the row's width and height place the menu over the
								// node. For example, a row at x=20, y=40, 90 wide and 18 high
								// gives the point 80,52.
								refy = rect.y + (2*rect.height)/3;
							}
						}
					}
					showPopup(srcobj, refx, refy);
				}
			}
			break;

			default :
				break;
		}
	}

	public void keyReleased(KeyEvent kevent)
	{
		// Looks like we don't really need this
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			// select the row under the mouse first, so the menu is built for that node
			int selRow = m_scopeTree.getRowForLocation(e.getX(), e.getY());
			if (selRow != -1)
				m_scopeTree.setSelectionRow(selRow);
			Object srcobj = e.getSource();
			Point p = e.getPoint();
			showPopup(srcobj, p.x, p.y);
		}
		else
		{
			// Get the row the mouse was pressed in
			int selRow = m_scopeTree.getRowForLocation(e.getX(), e.getY());
			// getRowForLocation returns -1 off any row, and then the current selection and focus
			// are kept.
			if (selRow != -1)
			{
			    //Set the selction to the row, and request focus
			    m_scopeTree.setSelectionRow(selRow);
			    // Requesting focus lets later Enter and Shift+F10 presses reach this key listener.
			    m_scopeTree.requestFocus();
			}

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			Object srcobj = e.getSource();
			Point p = e.getPoint();
			showPopup(srcobj, p.x, p.y);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2)
		{
			// Only respond to double clicks if the mouse is pressed in the area
			// where
			// tree node icon images or labels exist.
			Point p = e.getPoint();
			TreePath path = m_scopeTree.getPathForLocation(p.x, p.y);
			// A null path means the click missed every node icon or label, so the double click is
			// ignored.
			if (path != null)
			{
				// Respond to a double-click according to the focused node's type.
				performAction();
			}
		}
	}

	/**
	 * Set the node that has focus.
	 * 
	 * @param node
	 *            The node object that has focus.
	 */
	protected void setFocus(VWConfigBaseNode node)
	{
		m_focus = node;
	}

	/**
	 * Build and show the popup menu for the VW admin tree.
	 * 
	 * @param srcobj
	 *            The tree on which to show the menu.
	 * @param refx
	 *            The horizontal offset from the root of the tree to place the
	 *            menu.
	 * @param refy
	 *            The vertical offset from the root of the tree to place the
	 *            menu.
	 */
	private void showPopup(Object srcobj, int refx, int refy)
	{
		// Unlike the mouse-only adapter, there is no hit test here, so keyboard popups work
		// without a mouse location.
		String actionCmd = m_focus.getActionCommandString();
		if (actionCmd == null)
		{
			return;
		}

		if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_FOLDER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_CONSOLE_ROOT) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_ROOT, m_listener);
			m_mi.setRootMenus((VWConfigRootNode) m_focus);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_SYSTEM) == 0)
		{
			VWConfigVWServiceNode svcNode = (VWConfigVWServiceNode) m_focus;
			if (svcNode != null)
			{
				if (svcNode instanceof VWDesignerVWServiceNode)
				{
					// Context menu is disabled when running in VW Designer.
					return;
				}
			}

			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_SYSTEM, m_listener);
			m_mi.setSystemMenus((VWConfigVWServiceNode) m_focus);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_REGION) == 0)
		{
			VWConfigRegionNode rNode = (VWConfigRegionNode) m_focus;
			if (rNode.getSessionInfo() == null)
			{
				m_mi = new VWConfigContextMenu(m_vwSessionInfo,
						VWConfigContextMenu.CONTEXT_MENU_LOGON, m_listener);
			}
			else
			{
				if (rNode instanceof VWDesignerRegionNode)
				{
					m_mi = new VWConfigContextMenu(rNode.getSessionInfo(),
							VWConfigContextMenu.CONTEXT_MENU_REGION_LIGHTWEIGHT, m_listener);
				}
				else
				{
					m_mi = new VWConfigContextMenu(rNode.getSessionInfo(),
							VWConfigContextMenu.CONTEXT_MENU_REGION, m_listener);
				}

				m_mi.setRegionMenus((VWConfigRegionNode) m_focus);
			}
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_SERVER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_SERVER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_COMP_QUEUE_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_COMP_QUEUEFOLDER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_USER_QUEUE_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_USER_QUEUEFOLDER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_WORK_QUEUE_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_WORK_QUEUEFOLDER, m_listener);
		}
		else if ((VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_WORK_QUEUE) == 0)
				|| (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_USER_QUEUE) == 0))
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_QUEUE, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_COMP_QUEUE) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_COMPONENT, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_ROSTER_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_ROSTERFOLDER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_ROSTER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_ROSTER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_EVENTLOG_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_EVENTLOGFOLDER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_EVENTLOG) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_EVENTLOG, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_APPSPACE_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_APPSPACE_FOLDER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_APPSPACE) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo,
					VWConfigContextMenu.CONTEXT_MENU_APPSPACE, m_listener);
		}

		if (m_mi != null)
		{
			// The source is cast to JTree; with a key event the tree must own the focus for this
			// cast to succeed.
			JTree tree = (JTree) srcobj;
			m_mi.show(tree, refx, refy);
		}
	}

	/**
	 * Release the context menu and the references held by this listener.
	 */
	protected void releaseResources()
	{
		if (m_mi != null)
		{
			m_mi.releaseResources();
			m_mi = null;
		}

		m_listener = null;
		m_scopeTree = null;
		m_focus = null;
	}

	// Fires the action that matches the focused node's type.
	private void performAction() 
	{
		// Types 1 and 2 share the queue properties action; any type not listed fires nothing.
		int nodeType = m_focus.getType();
		if(nodeType == VWConfigBaseNode.NODE_TYPE_WORK_QUEUE || nodeType == VWConfigBaseNode.NODE_TYPE_USER_QUEUE)
		{
			m_listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, VWConfigActionCommand.ACMD_QUEUE_PROPERTIES));
		}
		else if(nodeType == VWConfigBaseNode.NODE_TYPE_COMP_QUEUE)
		{
			m_listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, VWConfigActionCommand.ACMD_COMPONENT_PROPERTIES));
		}
		else if(nodeType == VWConfigBaseNode.NODE_TYPE_ROSTER)
		{
			m_listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, VWConfigActionCommand.ACMD_ROSTER_PROPERTIES));
		}
		else if (m_focus.getType() == VWConfigBaseNode.NODE_TYPE_EVENTLOG)
		{
			m_listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, VWConfigActionCommand.ACMD_EVENTLOG_PROPERTIES));
		}
		else if (nodeType == VWConfigBaseNode.NODE_TYPE_REGION)
		{
			// Only a region without a session triggers a logon; a logged-on region ignores Enter
			// and double clicks.
			VWConfigRegionNode rNode = (VWConfigRegionNode) m_focus;
			if (rNode.getSessionInfo() == null)
			{
				// The region node is not logged on yet
				// so fire a log on event for the node
				m_listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, VWConfigActionCommand.ACMD_LOGON));
			}
		}
		else if (m_focus.getType() == VWConfigBaseNode.NODE_TYPE_APPSPACE)
		{
			m_listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, VWConfigActionCommand.ACMD_APPSPACE_PROPERTIES));
		}
	}
}
