/*
 * Represents one isolated region as a tree node, holding its number and lock state copied from a
 * PEIsolatedRegion. User actions arrive through actionPerformed and are carried out through the
 * service node's PEConfigUtil (lock, unlock, delete). After each of these, the cached lock flag is
 * updated and, outside auto mode, the property panel is refreshed. The lock flag decides which
 * icons are shown, whether lock or unlock is offered in getActions, and whether delete is enabled.
 * Outside auto mode, a VWRegionPropertyPanel is created once in the constructor and reads this
 * node's state.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.images.VWImageLoader;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class VWRegionNode extends VWTaskBaseNode
{
	/**
	 * Parent services node; it supplies the PEConfigUtil used for every server-side region change,
	 * and the restart dialog shown after a delete.
	 */
	private VWWorkflowServicesNode m_serviceNode = null;
	private VWRegionFolderNode m_folderNode = null;
	/**
	 * Stays null when the node is built in auto mode; refresh, lockRegion and unlockRegion check
	 * auto mode before touching it.
	 */
	private VWRegionPropertyPanel m_propertyPanel = null;
	private int m_regionNumber = 0;
	/**
	 * Cached lock state, set from the region on construction or refresh and flipped after a
	 * successful lock or unlock call.
	 */
	private boolean m_locked = false;
	private boolean m_bNewRegion = false;

	protected final static ImageIcon region32 = VWImageLoader.createImageIcon("region_32.gif");
	protected final static ImageIcon regionLocked32 = VWImageLoader.createImageIcon("regionLocked_32.gif");
	protected final static ImageIcon region16 = VWImageLoader.createImageIcon("region_16.gif");
	protected final static ImageIcon regionLocked16 = VWImageLoader.createImageIcon("regionLocked_16.gif");

	public VWRegionNode(PEIsolatedRegion region, VWWorkflowServicesNode serviceNode, VWRegionFolderNode folderNode, String propsPath, boolean newRegion) throws Exception
	{
		// The node name comes from the region number through a resource string; for example,
		// region 3 is formatted into the RegionNumber message with the value 3.
		super(buildNodeName(region.getNumber()), propsPath);

		setRegion(region);

		m_bNewRegion = newRegion;

		m_serviceNode = serviceNode;
		m_folderNode = folderNode;
		setIcon32(region32);
		setIcon16(region16);

		/*
		 * create the region property panel unless running in auto mode
		 */
		if (!VWTaskCore.getInstance().isAutoMode())
		{
			m_propertyPanel = new VWRegionPropertyPanel(this);
			getContentPane().setPropertyPanel(m_propertyPanel, true, false);
		}
	}

	/**
	 * Returns the workflow services node.
	 * 
	 * @return The workflow services node.
	 */
	public VWWorkflowServicesNode getServiceNode()
	{
		return m_serviceNode;
	}

	/**
	 * Returns the region folder node.
	 * 
	 * @return The region folder node.
	 */
	public VWRegionFolderNode getFolderNode()
	{
		return m_folderNode;
	}

	/**
	 * Copies the number and lock state of the given region.
	 */
	private void setRegion(PEIsolatedRegion region)
	{
		m_regionNumber = region.getNumber();
		m_locked = region.isLocked();
	}

	public void refresh()
	{
		refresh(null); // call the other overloaded one with a null param
	}

	public void refresh(PEIsolatedRegion region)
	{
		// A null region keeps the cached number and lock state, and only the panel is refreshed.
		if (region != null)
		{
			setRegion(region);
		}

		if (!VWTaskCore.getInstance().isAutoMode())
		{
			m_propertyPanel.refresh();
		}
	}

	/**
	 * getRegionNumber Method.
	 */
	public int getRegionNumber()
	{
		return m_regionNumber;
	}

	/**
	 * setRegionNumber Method.
	 */
	public void setRegionNumber(int number)
	{
		m_regionNumber = number;
		// Renames the node so its label follows the new number, using the same formatting as the
		// constructor.
		setName(buildNodeName(number));
	}

	/**
	 * getTableSpaceInUse Method.
	 */
	public String getTableSpaceInUse()
	{
		// Delegates to the property panel, which exists only when the node was built outside auto
		// mode.
		return m_propertyPanel.getTableSpaceInUse();
	}

	public boolean isNewRegion()
	{
		return m_bNewRegion;
	}

	public void setIsNewRegion(boolean newRegion)
	{
		m_bNewRegion = newRegion;
	}

	public boolean isLocked()
	{
		return m_locked;
	}

	public void displayHelp() 
	{
		VWHelp.displayPage("taskmanager" + File.separator + "VWRegionNode.htm");
	}
	
	public void lockRegion() throws Exception
	{
		// The server call runs first; if it throws, m_locked keeps its old value and the exception
		// goes to the caller.
		m_serviceNode.getPEConfigUtil().lockRegionForBackup(m_regionNumber);
		m_locked = true;
		if (!VWTaskCore.getInstance().isAutoMode())
			m_propertyPanel.refresh();
	}
	
	public void unlockRegion() throws Exception
	{
		m_serviceNode.getPEConfigUtil().unlockRegion(m_regionNumber);
		m_locked = false;
		if (!VWTaskCore.getInstance().isAutoMode())
			m_propertyPanel.refresh();
	}
	
	/**
	 * delete method
	 */
	public void delete()
	{
		try
		{
			// The server-side deletion must succeed before the node leaves the tree; if it fails,
			// removal and the restart prompt are both skipped and the error is shown instead.
			m_serviceNode.getPEConfigUtil().deleteRegion(m_regionNumber);
			super.delete();
			getServiceNode().displayRestartDialog(null);
		}
		catch (Exception e)
		{
			displayError(e);			
		}
	}
	
	public void remove()
	{
		// Removes only the tree node through the base delete, leaving the region on the server
		// untouched.
		super.delete();
	}

	public Icon getIcon16() 
	{
		// The icon is chosen from the cached flag, so it changes as soon as a lock or unlock
		// succeeds.
		if (isLocked())
			return regionLocked16;
		else
			return region16;
	}

	public Icon getIcon32() 
	{
		if (isLocked())
			return regionLocked32;
		else
			return region32;
	}

	public void actionPerformed(ActionEvent event)
	{
		String actionCMD = event.getActionCommand();		
		try
		{
			if(VWStringUtils.compare(actionCMD, WFServicesActionCommand.LOCK_REGION) == 0) 
			{
				lockRegion();
			} 
			else if(VWStringUtils.compare(actionCMD, WFServicesActionCommand.UNLOCK_REGION) == 0) 
			{
				unlockRegion();
			} 
			else if (VWStringUtils.compare(actionCMD, WFServicesActionCommand.DELETE) == 0)
			{
				// Deletion goes ahead only after the user confirms a message that includes the
				// region number; removeServerFromFarm receives the node's display name before
				// delete runs.
				if (displayConfirmation(VWResource.DeleteRegionConfirmMsg.toString(new Integer(m_regionNumber))))
				{
					m_serviceNode.getPEConfigUtil().removeServerFromFarm(getName());
					delete();
				}
			}
			else if (VWStringUtils.compare(actionCMD, WFServicesActionCommand.HELP) == 0)
			{
				displayHelp();
			}
		}
		catch (Exception ex)
		{
			// Failures from lock, unlock, farm removal or the confirmation are reported through
			// the task core instead of reaching the Swing event loop.
			getTaskCore().displayError(ex);
		}
	}

	public String[] getActions()
	{
		ArrayList actions = new ArrayList();

		// Exactly one of lock or unlock is offered, matching the cached state.
		if (!isLocked())
		{
			actions.add(WFServicesActionCommand.LOCK_REGION);
		}
		else
		{
			actions.add(WFServicesActionCommand.UNLOCK_REGION);
		}

		// Literal "Add Separator" entries sit between the action groups in the returned list.
		actions.add("Add Separator");
		actions.add(WFServicesActionCommand.DELETE);

		actions.add("Add Separator");
		actions.add(VWTaskActionCommand.HELP);

		return (String[]) actions.toArray(new String[0]);
	}

	public boolean isActionEnabled(String actionCMD)
	{
		if(VWStringUtils.compare(actionCMD, WFServicesActionCommand.DELETE) == 0) 
			return (isLocked()) ?   false : true;
		else
			return true;
	}
	
	public boolean showDeleteIcon()
	{
		return true;
	}
	
	protected static String buildNodeName(int region)
	{
		return VWResource.RegionNumber.toString(new Integer(region));
	}

	public static String _get_FILE_DATE()
	{
		return "$Date:   21 Apr 2008 14:35:32  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   tuser  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.5  $";
	}

}
