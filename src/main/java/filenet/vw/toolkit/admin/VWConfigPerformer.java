package filenet.vw.toolkit.admin;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRoleDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXLIFFHandler;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.admin.export.VWExportWizardDialog;
import filenet.vw.toolkit.admin.export.VWImportDialog;
import filenet.vw.toolkit.admin.property.appspace.VWAppSpacePropertyDialog;
import filenet.vw.toolkit.admin.property.appspace.VWNewAppSpaceDialog;
import filenet.vw.toolkit.admin.property.integrator.VWComponentPropertyDialog;
import filenet.vw.toolkit.admin.property.integrator.VWComponentRegistrationDialog;
import filenet.vw.toolkit.admin.property.integrator.VWNewComponentDialog;
import filenet.vw.toolkit.admin.property.log.VWConfigLogPropertyDialog;
import filenet.vw.toolkit.admin.property.log.VWConfigNewEventLogDialog;
import filenet.vw.toolkit.admin.property.queue.VWConfigNewQueueDialog;
import filenet.vw.toolkit.admin.property.queue.VWConfigQueuePropertyDialog;
import filenet.vw.toolkit.admin.property.region.VWConfigRegionPropertyDialog;
import filenet.vw.toolkit.admin.property.region.VWCreateXliffDialog;
import filenet.vw.toolkit.admin.property.roster.VWConfigNewRosterDialog;
import filenet.vw.toolkit.admin.property.roster.VWConfigRosterPropertyDialog;
import filenet.vw.toolkit.admin.property.service.VWConfigVWServicePropertyDialog;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.ws.VWUDDIPublishDialog;
import filenet.vw.toolkit.utils.ws.wsrr.VWWSRRPublishDialog;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

/**
 * This class is responsible for performing the actual actions requested by the user
 * on the nodes of the configuration tree.
 *
 */
public class VWConfigPerformer
{
    // return status values for multiple discards and related actions.
    public static final int STATUS_SUCCESS = 0;     // everything went ok
    public static final int STATUS_FAILED = -1;     // something went wrong
    public static final int STATUS_CANCELED = 1;    // user canceled something or other
    
	// options displayed with confirmation dialog
	private static final int OPTION_YES_NO = 1;
	private static final int OPTION_COMMIT_DISCARD = 2;
	private static final int OPTION_COMMIT_DISCARD_CANCEL = 3;
	// which option to display by default when a dialog is first shown
	private static final int DEFAULT_OPTION_NO = 1;
	private static final int DEFAULT_OPTION_COMMIT = 0;
	// button labels for yes/no/cancel dialogs
	private static final Object [] OptionsYesNo = {VWResource.Yes, VWResource.No};
	private static final Object [] OptionsYesNoCancel = {VWResource.Yes, VWResource.No, VWResource.Cancel};
	// button labels for commit/discard dialogs
	private static final Object [] OptionsCommitDiscard = {VWResource.Commit, VWResource.DiscardChanges};
	private static final Object [] OptionsCommitDiscardCancel = {VWResource.Commit, VWResource.DiscardChanges, VWResource.Cancel};

	private VWSessionInfo m_sessionInfo = null;
    private Container m_mainContainer = null;
    private Frame m_parentFrame = null;
    private String m_title = null;
    private VWCreateXliffDialog m_createXliffDialog = null;
    private FileDialog m_openFileDialog = null;
    private VWWSRRPublishDialog m_WSRRPublishDialog = null;

    /**
     * Constructor.
     * @param sessionInfo VWSessionInfo used to record parent container and frame.
     */
    public VWConfigPerformer(VWSessionInfo sessionInfo)
	{
    	// Cache the parent container and frame objects to avoid having
    	// to repeatedly parent dialogs further down the chain
		try	{
	        // Any failure here, including a null sessionInfo or an unavailable title string, is
	        // only logged, so the fields may stay null.
	        m_sessionInfo = sessionInfo;
	        m_mainContainer = sessionInfo.getParentContainer();
	        m_parentFrame = sessionInfo.getParentFrame();
	        m_title = VWIDMBaseFactory.instance().getVWString(4).toString();
		}
		catch ( Exception ex )
		{
		    VWDebug.logException(ex);
		}
	}

    /**
     * Constructor.
     * @param sessionInfo VWSessionInfo used to record parent container and frame.
     * @param title title used for the dialogs shown by this class.
     */
    public VWConfigPerformer(VWSessionInfo sessionInfo, String title)
	{
		// Unlike the other constructor, a null sessionInfo here throws.
		m_sessionInfo = sessionInfo;
		m_mainContainer = sessionInfo.getParentContainer();
		m_parentFrame = sessionInfo.getParentFrame();
		m_title = title;
	}

    /**
     * Method to release resources in this class.
     */
	public void releaseResources()
	{
		// All references are cleared. Later calls on this object that reach the container or frame
		// will fail.
		m_sessionInfo = null;
		m_mainContainer = null;
		m_parentFrame = null;
		m_title = null;
		m_createXliffDialog = null;
	}
	
	/**
	 * Logon to selected region.
	 * @param focus selected configuration node from the configuration treemodel.
	 * @return true for success, false for failure.
	 */
	public boolean performLogon(VWConfigBaseNode focus)
	{
		boolean bLogon = false;
		
		try	{
			if(focus.getType() == VWConfigBaseNode.NODE_TYPE_REGION)	{
				// set the wait cursor
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// get the region node
				VWConfigRegionNode rNode = (VWConfigRegionNode)focus;
				// A copy of the shared session info is used, so the host and router properties set
				// for this region do not change the caller's session info.
				VWSessionInfo sessionInfo = new VWSessionInfo(m_sessionInfo);
				// get router/server info into session info
				sessionInfo.setProperty("hostName", rNode.m_hostName);
				sessionInfo.setProperty("routerNames", rNode.getRouterName());
				sessionInfo.setProperty("routerPorts", Integer.toString(rNode.getRouterPort()));
				// Verify logon
				if(sessionInfo.verifyLogonWithoutSessionManagement(VWResource.s_pwConfigurationGroup))	{
					try {
						rNode.logon(sessionInfo);
						bLogon = true;
					}
					catch ( Exception ex ) {
					    VWDebug.logException(ex);
						// set the session info of the region node to null to indicate log off
						rNode.setSessionInfo(null);
						rNode.m_admin = null;
						messageOptionDialog(ex, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
						bLogon = false;
					}
				}
			}
		}
		catch ( Exception ex ) {
		    VWDebug.logException(ex);
		}
		finally	{
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return bLogon;
	}

	/**
	 * Displays a confirmation type dialog.
	 * @param msgString Message.
	 * @param option specifies the type of confirmation dialog to display.
	 * @param defaultOpt specifies which button is to be default when the dialog is shown.
	 * @return the index of the button chosen by the user.
	 * @see VWConfigPerformer#OPTION_COMMIT_DISCARD
	 * @see VWConfigPerformer#OPTION_COMMIT_DISCARD_CANCEL
	 * @see VWConfigPerformer#OPTION_YES_NO
	 */
	public int confirmOptionDialog(String msgString, int option, int defaultOpt)
	{
		int retStatus;
		boolean bParentActive = true;
		Container parentComp = m_mainContainer;
		
		// If this is the Applet in viewer and it is not active, do not use it as the parent.
		if(m_mainContainer instanceof JApplet && m_mainContainer != null)	{
			if(!((JApplet)m_mainContainer).isActive())	{
				parentComp = null;
				bParentActive = false;
			}
		}

		if(option == OPTION_COMMIT_DISCARD_CANCEL)	{
			// Cancel is offered only while the parent is active. With an inactive applet, the user
			// must choose Commit or Discard.
			if(bParentActive)	{
				retStatus = JOptionPane.showOptionDialog(parentComp, msgString,
						m_title, JOptionPane.DEFAULT_OPTION,
						JOptionPane.QUESTION_MESSAGE, null,
						OptionsCommitDiscardCancel, OptionsCommitDiscardCancel[DEFAULT_OPTION_COMMIT] );
			}
			else	{
				retStatus = JOptionPane.showOptionDialog(parentComp, msgString,
						m_title, JOptionPane.DEFAULT_OPTION,
						JOptionPane.QUESTION_MESSAGE, null,
						OptionsCommitDiscard, OptionsCommitDiscard[DEFAULT_OPTION_COMMIT] );
			}
		}
		else if(option == OPTION_COMMIT_DISCARD)	{
			    retStatus = JOptionPane.showOptionDialog(parentComp, msgString,
						m_title, JOptionPane.DEFAULT_OPTION,
						JOptionPane.QUESTION_MESSAGE, null,
						OptionsCommitDiscard, OptionsCommitDiscard[DEFAULT_OPTION_COMMIT] );
		}
		else {
			// The default button here comes from defaultOpt, which indexes OptionsYesNo, so it
			// must be 0 or 1.
			retStatus = JOptionPane.showOptionDialog(parentComp, msgString,
						m_title, JOptionPane.DEFAULT_OPTION,
						JOptionPane.QUESTION_MESSAGE, null,
						OptionsYesNo, OptionsYesNo[defaultOpt] );
		}
		
	    // The result is the index of the chosen button: 0 is Yes or Commit, 1 is No or Discard, 2
	    // is Cancel. JOptionPane returns -1 if the dialog is closed without a choice.
	    return retStatus;
	}

	/**
	 * Displays a message dialog for error also mainly used for VWExceptions.
	 * @param ex Exception.
	 * @param titleString Dialog title.
	 * @param option specifies the type of dialog to display.
	 * @see JOptionPane
	 */
	public void messageOptionDialog(Exception ex, String titleString, int option)
	{
		// an inactive applet is not used as the parent of the dialog.
		Container parentComp = m_mainContainer;
		if(m_mainContainer != null && m_mainContainer instanceof JApplet)	{
	  	   if( ! ((JApplet)m_mainContainer).isActive() )
	  	      parentComp = null;
		}
		
		// The message falls back from the localized message to the plain message, then to a
		// generic "unknown" text, so the dialog is never blank.
		String message = ex.getLocalizedMessage();
		if(message == null || message.length() == 0)
			message = ex.getMessage();
		if(message == null || message.length() == 0)
			message = VWResource.Unknown;

		String title = titleString;
		switch(option)	{
		case JOptionPane.ERROR_MESSAGE:
			if(title == null)	{
				title = VWResource.ErrorMessage;
			}
			break;

		case JOptionPane.PLAIN_MESSAGE:
		case JOptionPane.INFORMATION_MESSAGE:
		case JOptionPane.WARNING_MESSAGE:
		case JOptionPane.QUESTION_MESSAGE:
			if(title == null)	{
				title = m_title;
			}
			break;

		// Any option that is not a JOptionPane message type is shown as a plain message with the
		// default title.
		default:
			if(title == null)	{
				title = m_title;
			}
			option = JOptionPane.PLAIN_MESSAGE;
		}
		JOptionPane.showMessageDialog(parentComp, message, title, option);
	}
	
	/**
	 * Log off region.
	 * @param focus selected configuration node from the configuration treemodel.
	 * @param bEnableCancel specifies whether the user can cancel log off without losing
	 * or discarding changes
	 * @return true for success, false for failure.
	 */
	public boolean performLogoff(VWConfigBaseNode focus, boolean bEnableCancel)
	{
		if(focus == null)	{
			return false;
		}
		
		VWConfigRegionNode rNode = null;
		
		// Folder nodes and item nodes look upward for their region. A region node is used
		// directly. Any other type has no region, and false is returned.
		switch(focus.getType())	{
		case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE:
		case VWConfigBaseNode.NODE_TYPE_USER_QUEUE:
		case VWConfigBaseNode.NODE_TYPE_ROSTER:
		case VWConfigBaseNode.NODE_TYPE_EVENTLOG:
		case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE:
		case VWConfigBaseNode.NODE_TYPE_APPSPACE:
		case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_USER_QUEUE_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_ROSTER_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_LOG_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_APPSPACE_FOLDER:
			rNode = (VWConfigRegionNode)focus.findAncestorNode(VWConfigBaseNode.NODE_TYPE_REGION);
			break;
			
		case VWConfigBaseNode.NODE_TYPE_REGION:
			rNode = (VWConfigRegionNode)focus;
			break;
		}
		
		if(rNode == null)
			return false;
		
		// log off only if already logged on
		if(rNode.getSessionInfo() != null)	{
			if(rNode.isDirty())	{
				// prompt the confirmation dialog
				int ret = confirmOptionDialog(VWResource.ConfirmVWServiceRegionCommit.toString(rNode.getServiceName(),
								rNode.getRegionIDString()),
								(bEnableCancel ? OPTION_COMMIT_DISCARD_CANCEL : OPTION_COMMIT_DISCARD),
								DEFAULT_OPTION_COMMIT);
				// 0 means Commit, 1 means Discard without refetching, 2 means Cancel. A closed
				// dialog returns -1 and is treated as Cancel where Cancel is offered.
				if(ret == 0)	{
					if(!performCommit(focus))	{
						return false;
					}
				}
				else if(ret == 1)	{
					if(performDiscard(focus, false, false) != 0)
					{
						return false;
					}
				}
				else if(ret == 2 || (ret < 0 && bEnableCancel))	{
					return false; // Cancel
				}
			}
			// Once the commit or discard succeeds, the region is logged off.
			try	{
				rNode.logoff();
			}
			catch ( Exception ex ) {
			    VWDebug.logException(ex);
				// set the session info of the region node to null to indicate log off
				rNode.setSessionInfo(null);
				rNode.m_admin = null;
				messageOptionDialog(ex, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Check if there are unsaved changes and let the user commit or discard them.
	 * @param rNode the configuration node to check.
	 * @param bEnableCancel specifies whether the user can cancel the prompt.
	 * @return true for success, false for failure.
	 */
	public boolean promptBeforeCommit( VWConfigBaseNode rNode, boolean bEnableCancel )
	{
		if ( rNode == null )
			return false;
		
		// Nothing is prompted unless the node is logged on and has unsaved changes. In that case
		// the method returns true at once.
		if (( rNode.getSessionInfo() != null ) && ( rNode.isDirty() ))
		{
			// prompt the confirmation dialog
			int nReturnVal = confirmOptionDialog( VWResource.ConfirmVWServiceRegionCommit.toString( rNode.getServiceName(), rNode.getRegionIDString() ), ( bEnableCancel ? OPTION_COMMIT_DISCARD_CANCEL : OPTION_COMMIT_DISCARD ), DEFAULT_OPTION_COMMIT );
			if ( nReturnVal == 0 )
			{
				// user clicked Commit
				if ( ! performCommit( rNode ) )
				{
					// on error stop process and return false
					return false;
				}
			}
			else if( nReturnVal == 1 )
			{
				// user clicked Discard
				if ( performDiscard( rNode, false, true ) != 0 )
				{
					// on error stop process and return false
					return false;
				}
			}
			else if( nReturnVal == 2 || nReturnVal < 0 )
			{
				// user clicked Cancel or closed the dialog
				return false;
			}
		}
		return true;
	}

	/**
	 * Commit current changes to the node.
	 * @param focus selected configuration node from the configuration treemodel.
	 * @return true for success, false for failure.
	 */
	public boolean performCommit(VWConfigBaseNode focus)
	{
		boolean bSuccess = false;
		
		// The committal dialog is modal. Its status is read only after setVisible returns.
		VWConfigCommittalDialog committalDialog = new VWConfigCommittalDialog(m_parentFrame, focus, m_title);
		committalDialog.setVisible(true);
		bSuccess = committalDialog.getStatus();
		committalDialog.releaseResources();
		
		return bSuccess;
	}

	/**
	 * Discard changes in Region.
	 * Do not use this methods to discard changes. Use performDiscard() if
	 * you want prompt and global and region selection appropriately.
	 * @param rNode selected region node.
	 * @param bConfirm true specifies prompt if user hits discard button.
	 * @param bRefetch true specifies discard changes by fetching from database again.
	 * @return true for success, false for failure.
	 * @see VWConfigPerformer#performDiscard(VWConfigBaseNode, boolean, boolean)
	 */
	public boolean performRegionDiscard(VWConfigRegionNode rNode, boolean bConfirm, boolean bRefetch)
	{
		boolean bSuccess = false;

		int ret = 0;
		try	{
			// Without confirmation, ret stays 0 and the discard goes ahead.
			if(bConfirm)	{
				ret = confirmOptionDialog(VWResource.ConfirmDiscard.toString(rNode.getServiceName(), rNode.getRegionIDString()),
									  					OPTION_YES_NO, DEFAULT_OPTION_NO);
			}
			if(ret == 0)	{
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// Mode 2 refetches from the database. Mode 1 discards without refetching.
				if(bRefetch)	{
					bSuccess = rNode.discardChanges(2);
				}
				else	{
					bSuccess = rNode.discardChanges(1);
				}
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
			else	{
				// return true anyway for this case
				bSuccess = true;
			}
		}
		catch ( Exception ex ) {
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			messageOptionDialog(ex, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			VWDebug.logException(ex);
			return bSuccess;
		}
		finally	{
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		return bSuccess;
	}

	/**
	 * Discard changes in VWService Node.
	 * Do not use this methods to discard changes. Use performDiscard() if
	 * you want prompt and global and region selection appropriately.
	 * @param sNode selected VWService node.
	 * @param bConfirm true specifies prompt if user hits discard button.
	 * @param bRefetch true specifies discard changes by fetching from database again.
	 * @return true for success, false for failure.
	 * @see VWConfigPerformer#performDiscard(VWConfigBaseNode, boolean, boolean)
	 */
	public boolean performVWServiceDiscard(VWConfigVWServiceNode sNode, boolean bConfirm, boolean bRefetch)
	{
		boolean bSuccess = false;
		
		int childCount = sNode.getChildCount();

		// The loop stops at the first region that fails. Regions earlier in the list stay
		// discarded. With no child regions, the method returns false.
		for(int i=0; i < childCount; i++)	{
			VWConfigRegionNode rNode = (VWConfigRegionNode)sNode.getChildAt(i);
			bSuccess = performRegionDiscard(rNode, bConfirm, bRefetch);
			if(!bSuccess)	{
				break;
			}
		}
		return bSuccess;
	}

	/**
	 * Discard changes in associated region in configuration tree.
	 * @param focus selected configuration node.
	 * @param bConfirm true specifies prompt if user hits discard button.
	 * @param bRefetch true specifies discard changes by fetching from database again.
	 * @return a return status, see STATUS_ constants.
	 * @see VWConfigPerformer#STATUS_SUCCESS
	 * @see VWConfigPerformer#STATUS_FAILED
	 * @see VWConfigPerformer#STATUS_CANCELED
	 */
	public int performDiscard(VWConfigBaseNode focus, boolean bConfirm, boolean bRefetch)
	{
		int status = STATUS_SUCCESS;
		
		int nodeType = focus.getType();
		VWConfigRegionNode rNode = null;
		
		try	{
			int retStatus;
	
			switch(nodeType)
			{
			// Type 17 holds service nodes as children. Each service is discarded without asking
			// again, because the single confirmation above covers all of them.
			case VWConfigBaseNode.NODE_TYPE_ROOT:
				if(bConfirm)
					retStatus = confirmOptionDialog(VWResource.ConfirmGlobalDiscard, OPTION_YES_NO, DEFAULT_OPTION_NO);
				else
					retStatus = STATUS_SUCCESS;
				// if not confirmed, exit from method.			
				if(retStatus != STATUS_SUCCESS)	{
					status = STATUS_CANCELED;
					break;
				}

				int childCount = focus.getChildCount();
	
				for(int i=0; i < childCount; i++)	{
					VWConfigVWServiceNode sNode = (VWConfigVWServiceNode)focus.getChildAt(i);
					if(!performVWServiceDiscard(sNode, false, bRefetch))
					{
						// upon failure, exit from method.
						status = STATUS_FAILED;
						break;
					}
				}
				break;
	
			case VWConfigBaseNode.NODE_TYPE_SYSTEM:
				if(bConfirm)
					retStatus = confirmOptionDialog(VWResource.ConfirmVWServiceDiscard.toString(focus.getName()),
							OPTION_YES_NO, DEFAULT_OPTION_NO);
				else
					retStatus = STATUS_SUCCESS;
				// if not confirmed, exit from method.			
				if(retStatus != STATUS_SUCCESS)	{
					status = STATUS_CANCELED;
					break;
				}
	
				childCount = focus.getChildCount();
				for(int i=0; i < childCount; i++)	{
					rNode = (VWConfigRegionNode)focus.getChildAt(i);
					if(!performRegionDiscard(rNode, false, bRefetch))
					{
						// upon failure, exit from method.
						status = STATUS_FAILED;
						break;
					}
				}
				break;
	
			case VWConfigBaseNode.NODE_TYPE_REGION:
				rNode = (VWConfigRegionNode)focus;
				if(bConfirm)	{
					retStatus = confirmOptionDialog(VWResource.ConfirmDiscard.toString(rNode.getServiceName(),
																	  rNode.getRegionIDString()),
																	  OPTION_YES_NO, DEFAULT_OPTION_NO);
				}
				else	{
					retStatus = STATUS_SUCCESS;
				}
				// if not confirmed, exit from method.			
				if(retStatus != STATUS_SUCCESS)	{
					status = STATUS_CANCELED;
					break;
				}
				if(!performRegionDiscard(rNode, false, bRefetch))
				{
					// upon failure, exit from method.
					status = STATUS_FAILED;
					break;
				}
				break;
	
			// Any other node type discards through its enclosing region node. A node with no
			// region ancestor counts as a failure.
			default:
				rNode = (VWConfigRegionNode)focus.findAncestorNode(VWConfigBaseNode.NODE_TYPE_REGION);
				// find if this node has an associated region node
				if(rNode != null)	{
					if(bConfirm)	{
						retStatus = confirmOptionDialog(VWResource.ConfirmDiscard.toString(rNode.getServiceName(),
																		  rNode.getRegionIDString()),						
																		  OPTION_YES_NO, DEFAULT_OPTION_NO);	
					}
					else	{
						retStatus = STATUS_SUCCESS;
					}
					// if not confirmed, exit from method.			
					if(retStatus != STATUS_SUCCESS)	{
						status = STATUS_CANCELED;
						break;
					}
					if(!performRegionDiscard(rNode, false, bRefetch))
					{
						// upon failure, exit from method.
						status = STATUS_FAILED;
						break;
					}
				}
				else	{
					// return failure to indicate failure to discard anyway.
					status = STATUS_FAILED;
					break;
				}
			}
		}
		catch ( Exception ex ) {
		    VWDebug.logException(ex);
			status = STATUS_FAILED;
		}
		return status;
	}

	/**
	 * Displays VWService properties dialog.
	 * @param focus selected configuration node from the configuration treemodel.
	 */
	public void performVWServiceProperties(VWConfigBaseNode focus)
	{
		if(focus.getType() == VWConfigBaseNode.NODE_TYPE_SYSTEM)	{
			VWConfigVWServiceNode sNode = (VWConfigVWServiceNode)focus;
			VWConfigVWServicePropertyDialog servicePropertyDialog =
								new VWConfigVWServicePropertyDialog(m_parentFrame,  sNode);
			servicePropertyDialog.setVisible(true);
			servicePropertyDialog.releaseResources();
		}
	}

	/**
	 * Displays the help related to a specific configuration tree node.
	 * @param focus selected configuration node from the configuration treemodel.
	 */
	public void performHelp(VWConfigBaseNode focus)
	{
		// A null node shows the general configuration help page.
		if(focus == null)	{
			VWHelp.displayPage("config.htm");
			return;	
		}
		
		switch(focus.getType())
		{
		case VWConfigBaseNode.NODE_TYPE_UNKNOWN:
			VWHelp.displayPage("config.htm");
			break;
	
		case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE:
			VWHelp.displayPage("config/vwconfigqueuepropertydialog.htm");
			break;
	
		case VWConfigBaseNode.NODE_TYPE_USER_QUEUE:
			VWHelp.displayPage("config/vwconfigqueuepropertydialog.htm");
			break;
	
		case VWConfigBaseNode.NODE_TYPE_ROSTER:
			VWHelp.displayPage("config/vwconfigrosterpropertydialog.htm");
			break;
	
		case VWConfigBaseNode.NODE_TYPE_EVENTLOG:
			VWHelp.displayPage("config/vwconfiglogpropertydialog.htm");
			break;
	
		case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE:
			VWHelp.displayPage("config/vwcomponentpropertydialog.htm");
			break;
	
		case VWConfigBaseNode.NODE_TYPE_APPSPACE:
			VWHelp.displayPage("config/vwconfigappspacepropertydialog.htm");
			break;
	
		case VWConfigBaseNode.NODE_TYPE_ROOT:
			VWHelp.displayPage("config/vwconfigrootnode.htm");
			break;
	
		case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE_FOLDER:
			VWHelp.displayPage("config/vwconfigworkqueuefoldernode.htm");
			break;
	
		case VWConfigBaseNode.NODE_TYPE_USER_QUEUE_FOLDER:
			VWHelp.displayPage("config/vwconfiguserqueuefoldernode.htm");
			break;
	
		case VWConfigBaseNode.NODE_TYPE_ROSTER_FOLDER:
			VWHelp.displayPage("config/vwconfigrosterfoldernode.htm");
			break;
	
		case VWConfigBaseNode.NODE_TYPE_LOG_FOLDER:
			VWHelp.displayPage("config/vwconfigeventlogfoldernode.htm");
			break;
	
		case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE_FOLDER:
			VWHelp.displayPage("config/vwconfigcomponentfoldernode.htm");
			break;
	
		case VWConfigBaseNode.NODE_TYPE_APPSPACE_FOLDER:
			VWHelp.displayPage("config/vwconfigappspacefoldernode.htm");
			break;
		
		case VWConfigBaseNode.NODE_TYPE_SYSTEM:
			VWHelp.displayPage("config/vwconfigvwservicenode.htm");
			break;
		
		case VWConfigBaseNode.NODE_TYPE_REGION:
			VWHelp.displayPage("config/vwconfigregionnode.htm");
			break;
			
		default:
			VWHelp.displayPage("config.htm");
			break;
		}
	}
	
	//////////////////////////////////////////// VWService /////////////////////////////////////////

	/**
	 * Removes the workflow database.
	 * @param focus selected configuration node, which is the VWService node.
	 * @return true for success, false for failure.
	 */
	public boolean performRemoveWorkflowDataBase(VWConfigBaseNode focus)
	{
		boolean bSuccess = false;
		
		// The confirmation defaults to No because this action is destructive.
		int ret = JOptionPane.showOptionDialog(m_mainContainer,
		      VWResource.ConfirmRemoveDatabase.toString(VWResource.CautionRemoveAllIRs, focus.getName()),
		      m_title, JOptionPane.DEFAULT_OPTION,
		      JOptionPane.WARNING_MESSAGE, null,
		      OptionsYesNo, OptionsYesNo[DEFAULT_OPTION_NO] );

		if(ret == 0)	{
			try	{
				// change cursor to wait state
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// get the vwService node
				VWConfigVWServiceNode serviceNode = (VWConfigVWServiceNode)focus;
				VWConfigRegionNode rNode = null;
				// iterate over all the child regions
				int childCount = serviceNode.getChildCount();
				VWConfigRegionNode regionNode = null;
				
				for(int i=0; i < childCount; i++)	{
					rNode = (VWConfigRegionNode)serviceNode.getChildAt(i);

					// Only regions with an admin object take part. Other regions are neither
					// logged off nor discarded.
					if(rNode.m_admin != null)	{ 
						// Do the following only for the first expanded region node
						if(regionNode == null)	{
							regionNode = rNode;
						}
						else {
							// not the first region, so logoff
							rNode.logoff();
						}
						// Unsaved edits are dropped in memory (mode 1) before the database goes
						// away, so they cannot be committed afterwards.
						if(rNode.isDirty())	{
							// discard changes before removing region.
							rNode.discardChanges(1);
						}
					}
				}
				// remove the database for what ever selected region
				regionNode.m_admin.removeWorkflowDatabase();
				// log off the remaining region
				regionNode.logoff();
				// change the cursor to default after the task is complete
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				bSuccess = true;
			}
			catch ( Exception ex ) {
			    VWDebug.logException(ex);
				messageOptionDialog(ex, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			}
			finally	{
				// change the cursor to default mode
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		return bSuccess;
	}

	/**
	 * Removes all the regions under a VWService.
	 * @param focus selected configuration node, which is the VWService node.
	 * @return true for success, false for failure.
	 */
	public boolean performRemoveAllRegions(VWConfigBaseNode focus)
	{
		boolean bSuccess = false;

		int ret = JOptionPane.showOptionDialog(m_mainContainer,
		        VWResource.ConfirmRemoveAllRegions.toString(VWResource.CautionRemoveAllIRs, focus.getName()),
		        m_title, JOptionPane.DEFAULT_OPTION,
		        JOptionPane.WARNING_MESSAGE, null,
		        OptionsYesNo, OptionsYesNo[DEFAULT_OPTION_NO] );

		if(ret == 0)	{
			try	{
				// change cursor to wait state
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// get the vwService node
				VWConfigVWServiceNode serviceNode = (VWConfigVWServiceNode)focus;
				VWConfigRegionNode rNode = null;
				// iterate over all the child regions
				int childCount = serviceNode.getChildCount();
				VWConfigRegionNode regionNode = null;
				
				for(int i=0; i < childCount; i++)	{
					rNode = (VWConfigRegionNode)serviceNode.getChildAt(i);
	
					// get only logged on regions
					if(rNode.getSessionInfo() != null)	{ 
						// Do the following only for the first expanded region node
						if(regionNode == null)	{
							regionNode = rNode;
						}
						else {
							// not the first region, so logoff
							rNode.logoff();
						}
						// if rNode is dirty, discard the current changes
						if(rNode.isDirty())	{
							rNode.discardChanges(1);
						}
					}
				}
				// remove through the remaining region, now that all others are logged off.
				regionNode.m_admin.removeAllRegions();
				regionNode.logoff();
				// change the cursor to default after the task is complete
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				bSuccess = true;
			}
			catch ( Exception ex ) {
			    VWDebug.logException(ex);
				messageOptionDialog(ex, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			}
			finally	{
				// change the cursor to default mode
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		return bSuccess;
	}

	/////////////////////////////////// Region related actions ///////////////////////////////////////////

	/**
	 * Perform initialize region operation.
	 * @param focus selected configuration node, which represents an region node.
	 * @return true for success, false for failure.
	 */
	public boolean performInitRegion(VWConfigBaseNode focus)
	{
		boolean bSuccess = false;
		
		VWConfigRegionNode rNode = (VWConfigRegionNode)focus;

		// prompt the user with the following message.
		int ret = confirmOptionDialog(VWResource.ConfirmInitIR.toString(rNode.getServiceName(),
				  rNode.getRegionIDString()),
				  OPTION_YES_NO, DEFAULT_OPTION_NO);
		if(ret == 0)	{
			try	{
			  // change cursor to wait state
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// initialize the current region
				rNode.initRegion();
				// change the cursor to default mode after the task is complete
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				bSuccess = true;
			}
			catch ( Exception ex ) {
			    VWDebug.logException(ex);
				messageOptionDialog(ex, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			}
			finally	{
				// change the cursor to default mode
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		return bSuccess;
	}

	/**
	 * Perform remove region operation.
	 * @param focus selected configuration node, which represents an region node.
	 * @return true for success, false for failure.
	 */
	public boolean performRemoveRegion(VWConfigBaseNode focus)
	{
		boolean bSuccess = false;
		
		VWConfigRegionNode rNode = (VWConfigRegionNode)focus;

		// prompt the user with the following message.
		int ret = confirmOptionDialog(VWResource.ConfirmRemoveIR.toString(rNode.getServiceName(),
				  rNode.getRegionIDString()),
				  OPTION_YES_NO, DEFAULT_OPTION_NO);
		if(ret == 0)	{
			try	{
			  // change cursor to wait state
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				// discard changes before removing region.
				if(rNode.isDirty())	{
					rNode.discardChanges(1);
				}
				// remove the region
				rNode.m_admin.removeRegion();
				// log off the removed region
				rNode.logoff();
				// change the cursor to default mode after the task is complete
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				bSuccess = true;
			}
			catch ( Exception ex ) {
			    VWDebug.logException(ex);
				messageOptionDialog(ex, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			}
			finally	{
				// change the cursor to default mode
				m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		return bSuccess;
	}
	
	/////////////////////////////////// component related actions ///////////////////////////////////////

	/**
	 * Displays New component dialog.
	 * @param focus class node on which the component is to be created.
	 */
	public void performNewComponent(VWConfigBaseNode focus)
	{
		VWConfigFolderNode folder = (VWConfigFolderNode)focus;

		// The parent of the folder must be a region node. Its system configuration is passed to
		// the dialog.
		VWNewComponentDialog dlg = new VWNewComponentDialog(m_parentFrame,
								  (VWConfigRegionNode)folder.getParent(),
								  ((VWConfigRegionNode)folder.getParent()).getSystemConfiguration());
		dlg.setVisible(true);

	    // Get the newly created queue node.
		VWConfigQueueNode newQueue = dlg.getQueueNode();
		// A null node means the dialog was cancelled. A new node is inserted at index 1, marked
		// dirty and announced with a status event.
		if(newQueue != null)	{
			folder.add(newQueue, 1);
			newQueue.setDirty(true);
			newQueue.fireStatusEvent(9);
		}
		dlg.releaseResources();
	}

	/**
	 * Displays Component Registration dialog.
	 * @param focus class node on which the component is to be created.
	 */
	public void performComponentRegistration(VWConfigBaseNode focus)
	{
		VWConfigFolderNode folder = (VWConfigFolderNode)focus;

		VWComponentRegistrationDialog dlg = new VWComponentRegistrationDialog(m_parentFrame,
		                          ((VWConfigRegionNode) folder.getParent()).getSystemConfiguration());
		dlg.setVisible(true);

		// The folder is marked dirty only when the dialog ended with status 0 and something
		// actually changed.
		if(dlg.getStatus() == 0)	{
			if(dlg.isModified())	{
			    // get the folder and mark it as dirty
			    focus.setDirty(true);
			    focus.fireStatusEvent(4);
			}
		}
		dlg.releaseResources();
	}

	/**
	 * Displays New Queue dialog.
	 * @param focus class node on which the queue is to be created.
	 */
	public void performNewQueue(VWConfigBaseNode focus)
		{
			VWConfigFolderNode qFolder = (VWConfigFolderNode)focus;
			int qType;
			// Folder type 20 creates queue type 1. Every other folder creates queue type 2.
			if(qFolder.getType() == VWConfigBaseNode.NODE_TYPE_WORK_QUEUE_FOLDER)	{
				qType = 1;
			}
			else	{
				qType = 2;
			}
	
			VWConfigNewQueueDialog qDialog = new VWConfigNewQueueDialog(m_parentFrame,
									  qType, (VWConfigBaseNode)qFolder.getParent());
			qDialog.setVisible(true);

	    // Get the newly created queue node.
			VWConfigQueueNode newQueue = qDialog.getQueueNode();
			if(newQueue != null)	{
				qFolder.add(newQueue, 1);
				newQueue.setDirty(true);
				newQueue.fireStatusEvent(9);
			}
			qDialog.releaseResources();
	}

	/**
	 * Displays New Roster dialog.
	 * @param focus class node on which the Roster is to be created.
	 */
	public void performNewRoster(VWConfigBaseNode focus)
	{
		VWConfigFolderNode rosterFolder = (VWConfigFolderNode)focus;
	
		VWConfigNewRosterDialog rosterDialog = new VWConfigNewRosterDialog(m_parentFrame,
		                                                                   (VWConfigBaseNode)rosterFolder.getParent());
		rosterDialog.setVisible(true);
	   // Get the newly created roster node.
		VWConfigRosterNode newRoster = rosterDialog.getRosterNode();
		if(newRoster != null)	{
			rosterFolder.add(newRoster, 1);
			newRoster.setDirty(true);
			newRoster.fireStatusEvent(10);
		}
		rosterDialog.releaseResources();
	}

	/**
	 * Displays New Event log dialog.
	 * @param focus class node on which the Event log is to be created.
	 */
	public void performNewEventLog(VWConfigBaseNode focus)
	{
		VWConfigFolderNode logFolder = (VWConfigFolderNode)focus;

		VWConfigNewEventLogDialog logDialog = new VWConfigNewEventLogDialog(m_parentFrame,
		                                      (VWConfigBaseNode)logFolder.getParent());
		logDialog.setVisible(true);

	   // Get the newly created event log node.
		VWConfigEventLogNode newLog = logDialog.getLogNode();
		if(newLog != null)	{
			logFolder.add(newLog, 1);
			newLog.setDirty(true);
			newLog.fireStatusEvent(11);
		}
		logDialog.releaseResources();
	}

	/**
	 * Displays New Application Space dialog.
	 * @param focus class node on which the new application space is to be created.
	 */
	public void performNewAppSpace(VWConfigBaseNode focus)
	{
		VWConfigFolderNode appSpaceFolder = (VWConfigFolderNode)focus;

		VWNewAppSpaceDialog appSpaceDialog = new VWNewAppSpaceDialog(m_parentFrame,
		                                     (VWConfigBaseNode)appSpaceFolder.getParent());
		appSpaceDialog.setVisible(true);

	   // Get the newly created application space node.
		VWConfigAppSpaceNode newAppSpace = appSpaceDialog.getNewNode();
		if(newAppSpace != null)	{
			appSpaceFolder.add(newAppSpace, 1);
			newAppSpace.setDirty(true);
			newAppSpace.fireStatusEvent(13);
		}
		appSpaceDialog.releaseResources();
	}

	/* ***************************** Properties Menu Item Dispatch methods ******************************** */

	/**
	 * Displays IR Properties dialog.
	 * @param focus selected configuration node from the configuration treemodel.
	 */
	public void performRegionProperties(VWConfigBaseNode focus)
	{
		VWConfigRegionNode rNode = (VWConfigRegionNode)focus;

		VWConfigRegionPropertyDialog regionPropertyDialog = 
					new VWConfigRegionPropertyDialog(m_parentFrame,  rNode);
		regionPropertyDialog.setVisible(true);
		// The node is marked dirty only when the dialog reports a change.
		if(regionPropertyDialog.isModified())	{
		    // set the node as dirty
			focus.setDirty(true);
			// fire a status change event, so that nodes get updated accordingly
			focus.fireStatusEvent(4);
		}
		regionPropertyDialog.releaseResources();
	}

	/**
	 * Displays component's Queue Property dialog.
	 * @param focus selected configuration node from the configuration treemodel.
	 */
	public void performComponentQueueProperty(VWConfigBaseNode focus)
	{
		try {
			VWConfigQueueNode qNode = (VWConfigQueueNode)focus;
			if(qNode == null) {
				throw new VWException("vw.toolkit.admin.VWConfigPerformer.nullQueueNode", "The queue node is null.");
			}
			VWSystemConfiguration vwSysConfig = null;
			TreeNode parentNode = qNode.getParent();
			// The system configuration is found by going from the queue node to its folder and
			// then to the region. A queue outside that layout is reported as an error.
			if((parentNode != null) && (parentNode instanceof VWConfigFolderNode)) {
				parentNode = ((VWConfigFolderNode)parentNode).getParent();
				if((parentNode != null) && (parentNode instanceof VWConfigRegionNode)) {
					vwSysConfig = ((VWConfigRegionNode)parentNode).getSystemConfiguration();
				}
			}
			if(vwSysConfig == null) {
				throw new VWException("vw.toolkit.admin.VWConfigPerformer.nullSystemConfiguration", "Unable to retrieve system configuration.");
			}

			VWQueueDefinition queueDef = qNode.getDefinition();
			// The affected work item count must be computed before it is read and passed to the
			// dialog.
			qNode.countWorkItemsAffected();
			int workItems = qNode.getWorkItemsAffected();
			// Change to wait cursor here while the dialog completes initialization and data retrieval
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			VWComponentPropertyDialog componentDialog = new VWComponentPropertyDialog(m_parentFrame,
					qNode.getSessionInfo(), queueDef,
					((VWConfigRegionNode)qNode.getParent().getParent()).getSystemConfiguration(), workItems);
			// Reset to default cursor
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			componentDialog.setVisible(true);
			
			if(componentDialog.getStatus() == 0)	{
				if(componentDialog.isModified())	{
					// The definition the dialog edited is stored back on the node, and only when
					// the dialog ended with status 0 and something changed.
					qNode.setDefinition(queueDef);
					focus.setDirty(true);
					focus.fireStatusEvent(7);
				}
			}
			componentDialog.releaseResources();
		}
		catch ( Exception ex ) {
			VWDebug.logException(ex);
			messageOptionDialog(ex, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
		}
		finally	{
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}		
	}

	/**
	 * Displays Queue Property dialog.
	 * @param focus selected configuration node from the configuration treemodel.
	 */
	public void performQueueProperty(VWConfigBaseNode focus)
	  {
		try	{
			VWConfigQueueNode qNode = (VWConfigQueueNode)focus; 
			VWQueueDefinition clonedQueueDef = qNode.getDefinition();
			// get the work basket mapping table, so that it is used to update the 
			// affected application spaces if any
			Hashtable mappingTable = qNode.getWorkBasketMap(clonedQueueDef);
			qNode.countWorkItemsAffected();
	    int workItems = qNode.getWorkItemsAffected();
	    // Change to wait cursor here while the dialog completes initialization and data retrieval
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    VWConfigQueuePropertyDialog queueDialog = new VWConfigQueuePropertyDialog(m_parentFrame,
	    							qNode.getSessionInfo(), clonedQueueDef, workItems);
	    // Reset to default cursor
	    m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    queueDialog.setVisible(true);
			
			if(queueDialog.getStatus() == 0)	{
				if(queueDialog.isModified())	{
					qNode.setDefinition(clonedQueueDef);
					focus.setDirty(true);
					focus.fireStatusEvent(7);
					// notifying the app space nodes about modifications is
					// required only if the work basket name has changed
					if(mappingTable != null)	{
						VWSystemConfiguration sysConfig = qNode.getSystemConfiguration();
						if(sysConfig == null){
							return;
						}

						VWApplicationSpaceDefinition asDefs[] = sysConfig.getApplicationSpaceDefinitions();
						VWRoleDefinition roleDefs[];
						VWWorkBasketDefinition wbDefs[];
						
						if(asDefs != null)	{
							for(int i=0; i < asDefs.length; i++)	{
								if(asDefs[i] == null)
									continue;
								// indicates if the app space is to be updated
								boolean bUpdated = false;
								roleDefs = asDefs[i].getRoleDefinitions();
								if(roleDefs != null)	{
									for(int j=0; j < roleDefs.length; j++)	{
										if( roleDefs[j] == null)
											continue;
										wbDefs = roleDefs[j].getWorkBasketDefinitions();
										if(wbDefs !=null)	{
											for(int k=0; k < wbDefs.length; k++)	{
												if(wbDefs[k] == null)
													continue;
												// got one, so update it
												if(mappingTable.containsKey(wbDefs[k]))	{
													wbDefs[k] = (VWWorkBasketDefinition)mappingTable.get(wbDefs[k]);
													bUpdated = true;
												}
											}
											if(bUpdated)
												roleDefs[j].setWorkBasketDefinitions(wbDefs);
										}
									}
									// bUpdated is set per application space, so each changed space
									// is marked dirty once by name.
									if(bUpdated)
										notifyOfChangedAppSpace(qNode, asDefs[i].getName());
								}
							}
						}
					}
				}
			}
			queueDialog.releaseResources();
		}
		catch ( Exception ex ) {
		    VWDebug.logException(ex);
		}
		finally	{
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}		
	}

	/**
	 * Displays Roster Property dialog.
	 * @param focus selected configuration node from the configuration treemodel.
	 */
	public void performRosterProperty(VWConfigBaseNode focus)
	{
		try	{
			VWConfigRosterNode rNode = (VWConfigRosterNode)focus; 
			VWRosterDefinition rosterDef = rNode.getDefinition();
			rNode.countWorkItemsAffected();
	    int workItems = rNode.getWorkItemsAffected();
	    // Change to wait cursor here while the dialog completes initialization and data retrieval
	    m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    VWConfigRosterPropertyDialog rosterDialog = new VWConfigRosterPropertyDialog(m_parentFrame,
	    							rNode.getSessionInfo(), rosterDef, workItems);
	    // Reset to default cursor
	    m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    rosterDialog.setVisible(true);
			
			if(rosterDialog.getStatus() == 0)	{
				if(rosterDialog.isModified())	{
					rNode.setDefinition(rosterDef);
					focus.setDirty(true);
					focus.fireStatusEvent(8);
				}
			}
			rosterDialog.releaseResources();
		}
		catch ( Exception ex ) {
		    VWDebug.logException(ex);
		}
		finally	{
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}		
	}
	
	/**
	 * Displays Event log Property dialog.
	 * @param focus selected configuration node from the configuration treemodel.
	 */
	public void performEventLogProperty(VWConfigBaseNode focus)
	{
		try	{
			VWConfigEventLogNode eNode = (VWConfigEventLogNode)focus; 
			VWLogDefinition logDef = eNode.getDefinition();

			// Change to wait cursor here while the dialog completes initialization and data retrieval
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			VWConfigLogPropertyDialog logDialog = 
								   new VWConfigLogPropertyDialog(m_parentFrame, eNode.getSession(), logDef);
			// Reset to default cursor
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			logDialog.setVisible(true);

			if(logDialog.getStatus() == 0)	{
				if(logDialog.isModified())	{
					eNode.setDefinition(logDef);
					focus.setDirty(true);
					focus.fireStatusEvent(6);
				}
			}
		}
		catch ( Exception ex ) {
		    VWDebug.logException(ex);
		}
		finally	{
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}		
	}

	/**
	 * Displays Application Space Property dialog.
	 * @param focus selected configuration node from the configuration treemodel.
	 */
	public void performAppSpaceProperty(VWConfigBaseNode focus)
	{
		try	{
			VWConfigAppSpaceNode appSpaceNode = (VWConfigAppSpaceNode)focus; 
			VWApplicationSpaceDefinition appSpaceDef = appSpaceNode.getDefinition();

			// Change to wait cursor here while the dialog completes initialization and data retrieval
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			VWAppSpacePropertyDialog appSpaceDlg = 
							 new VWAppSpacePropertyDialog(appSpaceNode.getSessionInfo(),
							 appSpaceNode.getSystemConfiguration(), appSpaceDef);
			// Reset to default cursor
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			appSpaceDlg.setVisible(true);
				
			if(appSpaceDlg.getExitStatus() == 0)	{
				if(appSpaceDlg.isModified())	{
					appSpaceNode.setDefinition(appSpaceDef);
					focus.setDirty(true);
					focus.fireStatusEvent(14);
					// notification to the modified queues if any is required, so that
					// their mappings can be updated.
					String modifiedQueueNames[] = appSpaceDlg.getModifiedQueueNames();
					if(modifiedQueueNames != null)	{
						for(int nIndex=0; nIndex < modifiedQueueNames.length; nIndex++)	{
							notifyOfChangedQueue(focus, modifiedQueueNames[nIndex]);
						}
					}
				}
			}
		}
		catch ( Exception ex ) {
		    VWDebug.logException(ex);
		}
		finally	{
			m_mainContainer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}		
	}

	/**
   * Does nothing.
   * @param focus selected configuration node from the configuration treemodel.
   */
  public void performExportToCrossWorlds(VWConfigBaseNode focus)
  {
  }

	/** 
	 * Exports the selected IR 
	 * @param focus selected configuration node, which represents a region node.
	 */
	public void performExport(VWConfigBaseNode focus)  {
		try{  		
	    if(focus.getType() != VWConfigBaseNode.NODE_TYPE_REGION)
	       return;

			VWConfigRegionNode rNode = (VWConfigRegionNode)focus;
			if(!rNode.isRegionInitialized())	{
				String msg = VWResource.RegionHasNotBeenInitialized.toString(rNode.getRegionIDString(), rNode.getServiceName());
				JOptionPane.showMessageDialog(m_parentFrame, msg, VWResource.Error, JOptionPane.ERROR_MESSAGE);
				return;	
			}
			// Export runs only when the region has no uncommitted changes. Otherwise an error
			// message is shown.
			if (!rNode.isDirty())
			{	
				VWExportWizardDialog exportDialog = new VWExportWizardDialog(m_parentFrame, rNode);
				exportDialog.setVisible(true);
			  exportDialog.releaseResources();
				return;
			}
			JOptionPane.showMessageDialog(m_parentFrame, VWResource.ExportWarning.toString(rNode.getRegionIDString()), VWResource.Error, JOptionPane.ERROR_MESSAGE);
			return;
  	}  	
   catch ( Exception ex ){
        JOptionPane.showMessageDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.Error, JOptionPane.ERROR_MESSAGE);
        VWDebug.logException(ex);
  	}
  }
	
	/** 
	 * Imports the export file 
	 * @param focus selected configuration node, which represents a region node.
	 */
	public void performImport(VWConfigBaseNode focus)  {  	
  	try{
    	if (focus.getType() != VWConfigBaseNode.NODE_TYPE_REGION)
    	   return;
			VWConfigRegionNode rNode = (VWConfigRegionNode)focus;
			if(!rNode.isRegionInitialized()){
				String msg = VWResource.RegionHasNotBeenInitialized.toString(rNode.getRegionIDString(), rNode.getServiceName());
				JOptionPane.showMessageDialog(m_parentFrame, msg, VWResource.Error, JOptionPane.ERROR_MESSAGE);
				return;	
			}
			// Import is refused while the region has uncommitted changes.
			if (rNode.isDirty())
			{		 
				JOptionPane.showMessageDialog(m_parentFrame, VWResource.ImportWarning.toString(rNode.getRegionIDString()), VWResource.Error, JOptionPane.ERROR_MESSAGE);
				return;
			}

			VWImportDialog ImportDialog = new VWImportDialog(m_parentFrame, rNode);
			ImportDialog.setVisible(true);
		  ImportDialog.releaseResources();
  	}  	
    catch ( Exception ex ){
        JOptionPane.showMessageDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.Error, JOptionPane.ERROR_MESSAGE);
        VWDebug.logException(ex);
  	}
	}
		
	/** 
	 * Publishes the selected IR configuration data to UDDI
	 * @param focus selected configuration node, which represents a region node.
	 */
	public void performPublishToUDDI(VWConfigBaseNode focus)  {
		 try{  		
      	if (focus.getType() != VWConfigBaseNode.NODE_TYPE_REGION)
			   return;
			VWConfigRegionNode rNode = (VWConfigRegionNode)focus;
    	if (rNode.isDirty()) {
    		JOptionPane.showMessageDialog(m_parentFrame, VWResource.UDDIWarning.toString(rNode.getRegionIDString()), VWResource.Error, JOptionPane.ERROR_MESSAGE);
      	return;
      }
      
			VWUDDIPublishDialog uddiPublishDialog = new VWUDDIPublishDialog(m_parentFrame, focus.getSession());
			uddiPublishDialog.setVisible(true);
			// The region is refreshed after publishing.
			rNode.refresh(true);
  	}  	
    catch ( Exception ex ) {
    		JOptionPane.showMessageDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.Error, JOptionPane.ERROR_MESSAGE);
      	VWDebug.logException(ex);
	  }
	}
	
	/** 
	 * Publishes the selected IR configuration data to WSRR
	 * @param focus selected configuration node, which represents a region node.
	 */
	public void performPublishToWSRR(VWConfigBaseNode focus)  {
		 try {  		
      if (focus.getType() != VWConfigBaseNode.NODE_TYPE_REGION)
			   return;
			VWConfigRegionNode rNode = (VWConfigRegionNode)focus;
    	if (rNode.isDirty()) {
    		JOptionPane.showMessageDialog(m_parentFrame, VWResource.WSRRWarning.toString(rNode.getRegionIDString()), VWResource.Error, JOptionPane.ERROR_MESSAGE);
      	return;
      }
			VWSession session = focus.getSession();
			// reuse the dialog only while the session is unchanged
			if(m_WSRRPublishDialog == null)
				m_WSRRPublishDialog = new VWWSRRPublishDialog(m_parentFrame, focus.getSession());
			else  {
				// A new dialog is built when the focus node's session differs by identity from the
				// one the cached dialog was built with. Otherwise the cached dialog is reused and
				// only its panel data is reloaded.
				if(m_WSRRPublishDialog.getSession() != session) {
					m_WSRRPublishDialog = new VWWSRRPublishDialog(m_parentFrame, focus.getSession());
				}
				else
					m_WSRRPublishDialog.initializePanelData();
			}
			m_WSRRPublishDialog.setVisible(true);
			rNode.refresh(true);
  	}  	
    catch ( Exception ex ) {
    		JOptionPane.showMessageDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.Error, JOptionPane.ERROR_MESSAGE);
      	VWDebug.logException(ex);
	  }
	}
	
	/**
	 * Create XLIFF file for the selected Region.
	 * @param focus selected configuration node, which represents a region node.
	 */
	public void performCreateXliffFile(VWConfigBaseNode focus){
		 try{  		
      	if (focus.getType() != VWConfigBaseNode.NODE_TYPE_REGION)
			   return;
			VWConfigRegionNode rNode = (VWConfigRegionNode)focus;
    	if (rNode.isDirty()) {
    		JOptionPane.showMessageDialog(m_parentFrame, VWResource.CreateXLIFFWarning.toString(rNode.getRegionIDString()), VWResource.Error, JOptionPane.ERROR_MESSAGE);
      	return;
      }
			// The XLIFF dialog is created once and kept for later calls. It is re-initialized with
			// the chosen region every time, so no region data carries over between calls.
			if(m_createXliffDialog == null)
				m_createXliffDialog = new VWCreateXliffDialog(m_parentFrame);
			m_createXliffDialog.initialize(rNode);
			m_createXliffDialog.setVisible(true);
  	}  	
    catch ( Exception ex ) {
    		JOptionPane.showMessageDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.Error, JOptionPane.ERROR_MESSAGE);
      	VWDebug.logException(ex);
	  }
	}
	
	/**
	 * Verify XLIFF file.
	 * @param focus selected configuration node, which represents a region node.
	 */
	public void performVerifyXliffFile(VWConfigBaseNode focus){
		 try{  		
      	if (focus.getType() != VWConfigBaseNode.NODE_TYPE_REGION)
			   return;
      	// The file dialog is created once and kept. It starts in the working directory only the
      	// first time, so later calls open wherever the user last browsed.
      	if(m_openFileDialog == null){
      		m_openFileDialog = new FileDialog(m_parentFrame, VWResource.OpenDialogTitle, FileDialog.LOAD);
      		m_openFileDialog.setDirectory(System.getProperty("user.dir")+File.separator);
      	}
      	m_openFileDialog.setVisible(true);
      	String fileName = m_openFileDialog.getFile();
      	// A null file name means the user cancelled the file dialog, and nothing is verified.
      	if(fileName != null){
      		VWConfigRegionNode regionNode = (VWConfigRegionNode)focus;
      		VWXLIFFHandler xliffHandler = new VWXLIFFHandler(regionNode.getRegionID());
      		String directory =  m_openFileDialog.getDirectory();
      		// use the absolute path of the chosen file
      		if(directory != null && directory.length() > 0)
      			fileName = directory + fileName;
      		String[] warnings = xliffHandler.verifyXliffFile(fileName);
      		// A null warnings array means verification passed, and the success message is shown
      		// instead of a list.
      		if(warnings != null){
      			VWMessageDialog.showOptionDialog(m_parentFrame, warnings, VWResource.XLIFFVerificationWarnings, 3);
      		}else
      			VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.XLIFFVerificationSuccessful, 2);
      	}
			return;
  	}  	
    catch ( Exception ex ) {
    		JOptionPane.showMessageDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.Error, JOptionPane.ERROR_MESSAGE);
      	VWDebug.logException(ex);
	  }
	}
		
	//////////// To be called by the dialogs to modify the changes appropriately//////////

	/**
	 * This method marks the changed queue node as dirty.
	 * @param focus the config node pertaining to the region that gets affected.
	 * @param queueName name of the queue to be marked as dirty.
	 */
	public void notifyOfChangedQueue(VWConfigBaseNode focus, String queueName)
	{
		boolean bFound = false;
		// get the IR node
		VWConfigRegionNode rNode = (VWConfigRegionNode)focus.findAncestorNode(VWConfigBaseNode.NODE_TYPE_REGION);
		// check the work queues first
		Enumeration nodeEnum = rNode.m_queueFolder.children();
		VWConfigQueueNode qNode;

		// Work queues are searched first. User queues are searched only if no work queue has that
		// name, and only the first match is marked.
		while(nodeEnum.hasMoreElements()){
			qNode = (VWConfigQueueNode)nodeEnum.nextElement();
			if(VWStringUtils.compare(queueName, qNode.getName()) ==0)	{
				qNode.setDirty(true);
				qNode.fireStatusEvent(7);
				bFound = true;
				break;
			}
		}

		// if not found
		if(!bFound)	{
			// check the user queue nodes
			nodeEnum = rNode.m_userQueueFolder.children();

			while(nodeEnum.hasMoreElements()){
				qNode = (VWConfigQueueNode)nodeEnum.nextElement();
				if(VWStringUtils.compare(queueName, qNode.getName()) ==0)	{
					qNode.setDirty(true);
					qNode.fireStatusEvent(7);
					break;
				}
			}
		}
	}

	/**
	 * This method marks the changed application space node as dirty.
	 * @param focus the config node pertaining to the region that gets affected.
	 * @param appSpaceName name of the application space to be marked as dirty.
	 */
	public void notifyOfChangedAppSpace(VWConfigBaseNode focus, String appSpaceName) 
	{
		// get the IR node
		VWConfigRegionNode rNode = (VWConfigRegionNode)focus.findAncestorNode(VWConfigBaseNode.NODE_TYPE_REGION);
		// check the application space nodes
		Enumeration nodeEnum = rNode.m_appSpaceFolder.children();
		VWConfigAppSpaceNode asNode;

		// Only the first application space with a matching name is marked dirty.
		while(nodeEnum.hasMoreElements()){
			asNode = (VWConfigAppSpaceNode)nodeEnum.nextElement();
			if(VWStringUtils.compare(appSpaceName, asNode.getName()) ==0)	{
				asNode.setDirty(true);
				asNode.fireStatusEvent(14);
				break;
			}
		}
	}

	/**
	 * This method marks the configuration node (region node) as dirty
	 * once a new step processor is added.
	 * @param focus the config node pertaining to the region that gets affected.
	 */
	public void notifyOfAddedStepProcessor(VWConfigBaseNode focus)
	{
		VWConfigRegionNode rNode = (VWConfigRegionNode)focus.findAncestorNode(VWConfigBaseNode.NODE_TYPE_REGION);
		if(rNode != null)	{
			// fire a status change event, though the node is marked as dirty,
			// so that we can update the corresponding changed icons
			rNode.setDirty(true);
			rNode.fireStatusEvent(4);
		}
	}
}
