/*
 * Handles mouse input on the admin scope tree by turning double clicks into action events and
 * popup triggers into context menus. Both decisions are made from the node stored by setFocus, not
 * from the node under the pointer; the pointer location only decides whether anything happens at
 * all. Every action is routed to the one ActionListener given at construction, either directly or
 * through the context menu built for it. The session info is taken from the tree root once, in the
 * constructor, and is used for every menu except those of a logged-on region. After
 * releaseResources the handlers must no longer run, since they dereference the cleared fields.
 */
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

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Mouse click adapter for the Admin tree. It looks for double clicks and pops up
 * context menus.
 */
class VWScopeTreeMouseAdapter extends MouseAdapter
{
	/**
	 * Receives every action event this adapter fires and is handed to each context menu it builds.
	 */
	private ActionListener m_listener = null;
	private VWConfigScopeTree m_scopeTree = null;
	/**
	 * Node whose type and action command choose the double-click action and the menu; it starts as
	 * the tree root and changes only through setFocus.
	 */
	private VWConfigBaseNode m_focus = null;
	/**
	 * Most recently built context menu; it is kept so releaseResources can release it.
	 */
	private VWConfigContextMenu m_mi = null;
	/**
	 * Session of the root node, captured once at construction and passed to most menus.
	 */
	private VWSessionInfo m_vwSessionInfo = null;
	
	/**
	 * The constructor.
	 * 
	 * @param listener Mouse adapter may fire an action event.
	 * @param scopeTree Reference to actual admin tree.
	 */
	public VWScopeTreeMouseAdapter(ActionListener listener, VWConfigScopeTree scopeTree)
	{
		m_listener = listener;
		m_scopeTree = scopeTree;
		// The root must be a VWConfigBaseNode, or this cast fails when the adapter is created.
		m_focus = (VWConfigBaseNode) m_scopeTree.getModel().getRoot();
		m_vwSessionInfo = m_focus.getSessionInfo();
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
		// Popup triggers are tested on both press and release because Swing platforms differ in
		// which of the two events reports the trigger.
		if (e.isPopupTrigger())
		{
			// The row under the pointer is selected before the menu is shown, so the menu appears
			// against the node that was clicked.
			m_scopeTree.setSelectionRow(m_scopeTree.getRowForLocation(e.getX(), e.getY()));
			showPopup(e);
		}
		else
		{
		    //Get the row the mouse was pressed on
		    int selRow = m_scopeTree.getRowForLocation(e.getX(), e.getY());
		    
		    //Select that row
		    m_scopeTree.setSelectionRow(selRow);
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
			showPopup(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
		// Only the second click of a double click acts; a single click only selects its row in
		// mousePressed.
		if (e.getClickCount() == 2)
		{
			// Only respond to double clicks if the mouse is pressed in the area
			// where
			// tree node icon images or labels exist.
			Point p = e.getPoint();
			// A null path means the click fell outside any node's icon or label, so nothing is
			// fired.
			TreePath path = m_scopeTree.getPathForLocation(p.x, p.y);
			if (path != null)
			{
				// Respond to a double-click according to the focused node's type.
				int nodeType = m_focus.getType();
				// For example, a double click on a work queue node gives a non-null path and
				// NODE_TYPE_WORK_QUEUE, so ACMD_QUEUE_PROPERTIES is fired with this adapter as the
				// event source.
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
				else if (m_focus.getType() == VWConfigBaseNode.NODE_TYPE_APPSPACE)
				{
					m_listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, VWConfigActionCommand.ACMD_APPSPACE_PROPERTIES));
				}
				else if (nodeType == VWConfigBaseNode.NODE_TYPE_REGION)
				{
					VWConfigRegionNode rNode = (VWConfigRegionNode) m_focus;
					// A region that has no session yet gets a logon command; a region that is
					// already logged on ignores the double click, as do node types not listed
					// here.
					if (rNode.getSessionInfo() == null)
					{
						// The region node is not logged on yet
						// so fire a log on event for the node
						m_listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, VWConfigActionCommand.ACMD_LOGON));
					}
				}
			}
		}
	}
	
	/**
	 * Set the node that has focus.
	 * 
	 * @param node The node object that has focus.
	 */
	protected void setFocus(VWConfigBaseNode node)
	{
		// The mouse handlers use this node until the next call here.
		m_focus = node;
	}
	
	/**
	 * Build and show the popup menu for the VW admin tree.
	 * 
	 * @param e The mouse event whose source and location place the menu.
	 */
	private void showPopup(MouseEvent e)
	{
		TreePath tpath = m_scopeTree.getPathForLocation(e.getX(), e.getY());
		// No menu is shown when the pointer is over empty tree space.
		if (tpath == null)
		{
			return;
		}
		
		String actionCmd = m_focus.getActionCommandString();
		// A node without an action command gets no menu.
		if (actionCmd == null)
		{
			return;
		}
		
		// Each branch compares the focused node's action command for equality and picks the
		// matching menu kind.
		if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_FOLDER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_CONSOLE_ROOT) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_ROOT, m_listener);
			m_mi.setRootMenus((VWConfigRootNode) m_focus);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_SYSTEM) == 0)
		{
			// The cast assumes any node with the system command is a VWConfigVWServiceNode.
			VWConfigVWServiceNode svcNode = (VWConfigVWServiceNode) m_focus;
			if (svcNode != null)
			{
				// A Designer service node returns before any menu is built, so no menu is shown
				// for it.
				if (svcNode instanceof VWDesignerVWServiceNode)
				{
					// Context menu is disabled when running in VW Designer.
					return;
				}
			}
			
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_SYSTEM, m_listener);
			m_mi.setSystemMenus((VWConfigVWServiceNode) m_focus);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_REGION) == 0)
		{
			VWConfigRegionNode rNode = (VWConfigRegionNode) m_focus;
			// A region with no session yet gets the logon menu built on the root session.
			if (rNode.getSessionInfo() == null)
			{
				m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_LOGON, m_listener);
			}
			else
			{
				if (rNode instanceof VWDesignerRegionNode)
				{
					// A logged-on region builds its menu on the region's own session, with the
					// lightweight variant for Designer region nodes.
					m_mi = new VWConfigContextMenu(rNode.getSessionInfo(), VWConfigContextMenu.CONTEXT_MENU_REGION_LIGHTWEIGHT, m_listener);
				}
				else
				{
					m_mi = new VWConfigContextMenu(rNode.getSessionInfo(), VWConfigContextMenu.CONTEXT_MENU_REGION, m_listener);
				}
				
				m_mi.setRegionMenus((VWConfigRegionNode) m_focus);
			}
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_SERVER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_SERVER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_COMP_QUEUE_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_COMP_QUEUEFOLDER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_USER_QUEUE_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_USER_QUEUEFOLDER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_WORK_QUEUE_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_WORK_QUEUEFOLDER, m_listener);
		}
		else if ((VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_WORK_QUEUE) == 0) || (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_USER_QUEUE) == 0))
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_QUEUE, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_COMP_QUEUE) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_COMPONENT, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_ROSTER_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_ROSTERFOLDER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_ROSTER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_ROSTER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_EVENTLOG_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_EVENTLOGFOLDER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_EVENTLOG) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_EVENTLOG, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_APPSPACE_FOLDER) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_APPSPACE_FOLDER, m_listener);
		}
		else if (VWStringUtils.compare(actionCmd, VWConfigActionCommand.ACMD_APPSPACE) == 0)
		{
			m_mi = new VWConfigContextMenu(m_vwSessionInfo, VWConfigContextMenu.CONTEXT_MENU_APPSPACE, m_listener);
		}

		if (m_mi != null)
		{
			// The event source is assumed to be a JTree, and the menu opens at the pointer
			// position in that tree's coordinates.
			JTree tree = (JTree) e.getSource();
			Point p = e.getPoint();
			m_mi.show(tree, p.x, p.y);
		}
	}
	
	/**
	 * Release the context menu and the references held by this adapter.
	 */
	protected void releaseResources()
	{
		if (m_mi != null)
		{
			// The menu releases its own resources before the reference to it is dropped.
			m_mi.releaseResources();
			m_mi = null;
		}
		
		// The session info field is not cleared here.
		m_listener = null;
		m_scopeTree = null;
		m_focus = null;
	}
}
