/*
 * Turns mouse and keyboard gestures on VWConfigIcon components into focus changes, default actions
 * and context menus in the content view pane. Alt+A, Shift+F10 and mouse popup triggers, whether
 * on press or on release, all end in showPopup, which chooses a VWConfigContextMenu from the
 * icon's action command string. Enter, Space and double-click end in performAction, which chooses
 * what to do from the node type. Both paths move focus on the shared pane before acting.
 * releaseResources nulls the pane and mouse listener references, so events handled after it would
 * dereference null.
 */
package filenet.vw.toolkit.admin.content;

import filenet.vw.toolkit.admin.VWConfigActionCommand;
import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigContextMenu;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.VWConfigVWServiceNode;
import filenet.vw.toolkit.design.canvas.config.VWDesignerRegionNode;
import filenet.vw.toolkit.design.canvas.config.VWDesignerVWServiceNode;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.AWTException;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse and key listener for the icons in the configuration content view
 */
class VWConfigContentViewMouseAndKeyListener extends MouseAdapter implements KeyListener
{
	/**
	 * The pane gets focus changes and action commands, and it is passed to every context menu
	 * built here.
	 */
	private VWConfigContentViewPane 		m_contentView = null;
	/**
	 * Receives displayContent for logged-on regions and for folder-type nodes.
	 */
	private IVWContentViewMouseListener 	m_contentViewMouseListener = null;
	/**
	 * Session given to most context menus; a logged-on region's menu uses the region's own session
	 * instead.
	 */
	private VWSessionInfo					m_vwSessionInfo = null;
	
   /**
    * Shared by all instances; it stays null when Robot construction throws AWTException, which the
    * empty catch swallows.
    */
   private static Robot robot = null;  
   
   static 
   {
      try
      {
         robot = new Robot();
      }
      catch (AWTException aex)
      {
      }
   }
	/**
	 * constructor
	 */
	public VWConfigContentViewMouseAndKeyListener(VWConfigContentViewPane contentPane, IVWContentViewMouseListener contentViewMouseListener, VWSessionInfo sessionInfo)
	{
		m_contentView 				= contentPane;
		m_contentViewMouseListener 	= contentViewMouseListener;
		m_vwSessionInfo				= sessionInfo;
	}
	
	/**
	 * processes key typed event
	 */
    public void keyTyped(KeyEvent event)
    {
    
    }
    
	/**
	 * processes key pressed event
	 */
	public void keyPressed(KeyEvent event) 
	{
		Object obj = event.getSource();
		// Events from any other source are ignored; the instanceof test alone already rejects
		// null.
		if((obj != null) && (obj instanceof VWConfigIcon))
		{
			int keyCode = event.getKeyCode();
			
			// Keyboard events carry no pointer position, so the popup opens at the fixed offset
			// 10,10 inside the icon.
			if (keyCode == KeyEvent.VK_A)	//alt-A pressed?
			{
				int modifiers = event.getModifiers();				
				if ((modifiers & KeyEvent.ALT_MASK) != 0)
				{
					// Enter and Space take the same route as a double-click: focus moves, then
					// performAction runs the icon's default action.
					m_contentView.changeFocus(((VWConfigIcon)obj).m_node);
					showPopup((VWConfigIcon)obj,10,10);
				}
			}
			else if(keyCode == KeyEvent.VK_F10) //shift-F10 is the windows popup menu key
			{
				// Shift+F10 first sends an Escape press and release through the shared Robot, then
				// moves focus and shows the popup at 10,10.
				int modifiers = event.getModifiers();
				if ((modifiers & KeyEvent.SHIFT_MASK) != 0)
				{
					//make sure the escape happens first...
					robot.keyPress(KeyEvent.VK_ESCAPE);
					robot.keyRelease(KeyEvent.VK_ESCAPE);
					
					m_contentView.changeFocus(((VWConfigIcon)obj).m_node);
					
					showPopup((VWConfigIcon)obj,10,10);
				}
			}
			else if(keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_SPACE)
			{
				//set focus to the selected component
				m_contentView.changeFocus(((VWConfigIcon)obj).m_node);
		
				//do the command
				performAction((VWConfigIcon)obj);
			}
		}
	}
	
	/**
	 * processes key released event
	 */
	public void keyReleased(KeyEvent event) 
	{
	
	}
    
	/**
	 * processes mouse clicked event
	 */
	public void mouseClicked(MouseEvent event)
	{
		Object obj = event.getSource();
		if(obj instanceof VWConfigIcon)
		{
			// Only a click count of exactly 2 runs the action; single clicks are handled by the
			// focus change in mousePressed.
			if(event.getClickCount() == 2)//double-clicked?
			{
				performAction((VWConfigIcon)obj);
			}
		}
	}
    
    /**
     * process mouse pressed events
     */
	public void mousePressed(MouseEvent event)
	{
		Object obj = event.getSource();
		if((obj != null) && (obj instanceof VWConfigIcon))
		{
			VWConfigIcon aIcon = (VWConfigIcon)obj;
			VWConfigBaseNode focus = aIcon.m_node;
			// On platforms that raise the popup trigger on press, doClick selects the icon first,
			// and the return skips the plain focus change because showPopup changes focus itself.
			if(event.isPopupTrigger())
			{
				aIcon.doClick();
				Point p = event.getPoint();
				showPopup(aIcon,p.x,p.y);
				return;
			}
			
			// An ordinary press only moves focus to the icon's node.
			m_contentView.changeFocus(focus);	
			
		}
	}

	public void mouseReleased(MouseEvent event) 
	{
		// Popups are checked here on release; platforms that trigger popups on press are
		// handled in mousePressed.
		if(event.isPopupTrigger())
		{
			Object obj = event.getSource();
			if(obj instanceof VWConfigIcon)
			{
				VWConfigIcon aIcon = (VWConfigIcon)obj;
				// Same sequence as the press-time popup: doClick, then a popup at the pointer
				// position.
				aIcon.doClick();
				Point p = event.getPoint();
				showPopup(aIcon,p.x,p.y);
				
			}		
		}		
	}
    
	/**
	 * this method is called to perform the command associated
	 * with this configuration node
	 */
	public void performAction(VWConfigIcon aIcon)
	{		
		aIcon.getActionCommand();
		VWConfigBaseNode focus = aIcon.m_node;
		// The first matching branch wins. A region without a session fires a logon command and
		// hands focus back to the icon; a logged-on region shows its content. Queue, roster, event
		// log and application space nodes fire the matching properties command. Any other type
		// whose 0x10 bit is set counts as a folder: a type of 0x13 gives 0x13 & 0x10 = 16 and
		// displays content. Types that match no branch do nothing.
		int nodeType = focus.getType();

		if(nodeType == VWConfigBaseNode.NODE_TYPE_REGION)	//region
		{
			VWConfigRegionNode rNode = (VWConfigRegionNode)focus;
			if (rNode.getSessionInfo() == null)
			{
				m_contentView.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,VWConfigActionCommand.ACMD_LOGON));
				m_contentView.requestFocus(aIcon);					
			}
			else
			{
				//go get content for this node
				m_contentViewMouseListener.displayContent(focus);				
			}
		}
		else if(nodeType == VWConfigBaseNode.NODE_TYPE_COMP_QUEUE)
		{
			m_contentView.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,VWConfigActionCommand.ACMD_COMPONENT_PROPERTIES));
		}
		else if((nodeType == VWConfigBaseNode.NODE_TYPE_WORK_QUEUE) ||
			(nodeType == VWConfigBaseNode.NODE_TYPE_USER_QUEUE))
		{
			m_contentView.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,VWConfigActionCommand.ACMD_QUEUE_PROPERTIES));
		}
		else if(nodeType == VWConfigBaseNode.NODE_TYPE_ROSTER)
		{
			m_contentView.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,VWConfigActionCommand.ACMD_ROSTER_PROPERTIES));
		}
		else if(nodeType == VWConfigBaseNode.NODE_TYPE_EVENTLOG)
		{
			m_contentView.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,VWConfigActionCommand.ACMD_EVENTLOG_PROPERTIES));
		}
		else if(nodeType == VWConfigBaseNode.NODE_TYPE_APPSPACE)
		{
			m_contentView.actionPerformed(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,VWConfigActionCommand.ACMD_APPSPACE_PROPERTIES));
		}
		//any folder type opens up the corresponding content pane
		else if( (nodeType & 0x10) == 16)
		{
			//go get content for this node
			m_contentViewMouseListener.displayContent(focus);
		}
	}
	
	///////////////////////////////////////////////////////////////////////////
	/**
	 * release the resources
	 */
	protected void releaseResources()
	{
		m_contentView 				= null;
		m_contentViewMouseListener 	= null;
	}
	
	private void showPopup(VWConfigIcon aIcon,int x, int y)
	{
		// The icon is marked selected before the menu is built, so the menu opens over a
		// highlighted icon.
		aIcon.setSelected(true);
		
		//set focus to the selected component
		VWConfigBaseNode focus = aIcon.m_node;
		m_contentView.changeFocus(focus);
						
		// The menu kind is chosen by comparing this command string with VWStringUtils.compare in a
		// fixed order; an unmatched command falls through to the help menu.
		String sCmd 	 		= aIcon.getActionCommand();
		VWConfigContextMenu mi 	= null;
			
		if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_FOLDER) == 0)
		{
			// FOLDER and CONSOLE_ROOT both get the folder menu.
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_FOLDER,m_contentView);				
		}
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_CONSOLE_ROOT) == 0)
		{
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_FOLDER,m_contentView);					
		}
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_SYSTEM) == 0)
		{
			VWConfigVWServiceNode svcNode = (VWConfigVWServiceNode)aIcon.m_node;
			// A designer service node gets no menu at all; the return comes after focus has
			// already moved.
			if(svcNode != null && svcNode instanceof VWDesignerVWServiceNode) 
			{
				//no context menu for SYSTEM when running designer 
				return;
			}
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_SYSTEM,m_contentView);		
			// setSystemMenus fills in entries for this service node after construction.
			mi.setSystemMenus((VWConfigVWServiceNode)focus);				
		}
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_REGION) == 0)
		{
			VWConfigRegionNode rNode = (VWConfigRegionNode)aIcon.m_node;
			// A region without a session gets the logon menu built on the listener's session. A
			// logged-on region's menu uses the region's own session, with menu type 3 for a
			// designer region and 2 otherwise, and setRegionMenus then adds its entries.
			if (rNode.getSessionInfo() == null)
			{
				mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_LOGON,m_contentView);	
			}
			else
			{
				if(rNode instanceof VWDesignerRegionNode) 
				{
					mi = new VWConfigContextMenu((rNode).getSessionInfo(),3,m_contentView);
				}
				else
				{
					mi = new VWConfigContextMenu((rNode).getSessionInfo(),2,m_contentView);
				}
					
				//fill in any more required popup menus		
				mi.setRegionMenus((VWConfigRegionNode)focus);	
			}
		}	
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_SERVER) == 0)
		{
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_SERVER,m_contentView);	
		}
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_COMP_QUEUE_FOLDER) == 0)
		{
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_COMP_QUEUEFOLDER,m_contentView);
		}
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_USER_QUEUE_FOLDER) == 0)
		{
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_USER_QUEUEFOLDER,m_contentView);
		}
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_WORK_QUEUE_FOLDER) == 0)
		{
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_WORK_QUEUEFOLDER,m_contentView);
		}
		else if((VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_WORK_QUEUE) == 0) ||
				(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_USER_QUEUE) == 0))	
		{
			// Work queues and user queues share the queue menu.
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_QUEUE,m_contentView);
		}
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_COMP_QUEUE) == 0)
		{
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_COMPONENT,m_contentView);
		}
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_ROSTER_FOLDER) == 0)
		{
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_ROSTERFOLDER,m_contentView);
		}		
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_ROSTER) == 0)
		{
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_ROSTER,m_contentView);
		}
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_EVENTLOG_FOLDER) == 0)
		{
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_EVENTLOGFOLDER,m_contentView);
		}
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_EVENTLOG) == 0)
		{
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_EVENTLOG,m_contentView);
		}
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_APPSPACE_FOLDER) == 0)
		{
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_APPSPACE_FOLDER,m_contentView);
		}
		else if(VWStringUtils.compare(sCmd,VWConfigActionCommand.ACMD_APPSPACE) == 0)
		{
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_APPSPACE,m_contentView);
		}
		else
		{	
			// Fallback for any command not matched above.
			mi = new VWConfigContextMenu(m_vwSessionInfo,VWConfigContextMenu.CONTEXT_MENU_HELP,m_contentView);
		}
			
		// Every branch that reaches this point has assigned mi, because the only path that leaves
		// it null, the designer service node, returns early.
		if(mi != null)
		{
			mi.show(aIcon,x,y);			
		}
	}
}
