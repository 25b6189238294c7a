package filenet.vw.apps.taskman.wfservices;

import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

/**
 * <p>Title: VWServerFolderPropertyPanel</p>
 * <p>Description: This class is used to render an UI form containing a property panel
 * for the server folder node.</p>
 */

public class VWServerFolderPropertyPanel extends VWTaskPropertyPanel
{
	private VWServerFolderNode m_node;
	private LoadBalancerPanel m_loadBalancerPanel;

	/**
	 * Constructor
	 * @param node server folder node
	 */
	public VWServerFolderPropertyPanel(VWServerFolderNode node)
	{
		// Fields are nulled after super() so they hold a known value before the real assignments
		// below.
		super();
		m_node = null;
		m_loadBalancerPanel = null;

		setLayout(new BorderLayout());
		setDoubleBuffered(true);
		m_node = node;

		m_loadBalancerPanel = new LoadBalancerPanel(m_node);
		// Listens to the load balancer panel so its edits reach this panel's change handling.
		m_loadBalancerPanel.addVWTaskPropertyChangedListener(this);
		add(m_loadBalancerPanel, BorderLayout.CENTER);
	}


	/**
	 * called to refresh or initialize the state of the property panel
	 */
	public void refresh()
	{
		try
		{
			// if there are unsaved changes, do not reset properties
			if (!m_node.isDirty())
				resetProperties();

			m_loadBalancerPanel.refresh();
		}
		catch (Exception e)
		{
			m_node.displayError(e);
		}
	}


	/**
	 *  ActionListener implementation.
	 * @param event the action event
	 */
	public void actionPerformed(ActionEvent event)
	{
		String actionCMD = event.getActionCommand();
		try
		{
			if ((VWStringUtils.compare(actionCMD,VWTaskActionCommand.APPLY) == 0) ||
			(VWStringUtils.compare(actionCMD,VWTaskActionCommand.OK) == 0))
			{
				// Apply runs only when validation passes; a failed validation has already shown
				// its error.
				if (validateProperties())
					applyProperties();
			}
			else if ((VWStringUtils.compare(actionCMD,VWTaskActionCommand.RESET) == 0) ||
			(VWStringUtils.compare(actionCMD,VWTaskActionCommand.CANCEL) == 0))
			{
				resetProperties();
			}
			else if (VWStringUtils.compare(actionCMD,VWTaskActionCommand.HELP) == 0)
			{
				m_node.displayHelp();
			}
		}
		catch (Exception ex)
		{
			m_node.displayError(ex, false);
		}
	}


	/**
	 * apply changes to the configuration database
	 */
	public void applyProperties() throws Exception
	{
		// Stops any active cell edit first so the value being typed is part of the list that gets
		// saved.
		m_loadBalancerPanel.stopTableEditing();
		boolean restartService = m_node.getServiceNode().getPEConfigUtil().setLoadBalancers(m_loadBalancerPanel.getLoadBalancers());
		// Event code 1 marks an apply and code 2 a reset; the same codes are used by the server
		// property panel.
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));

		// The restart prompt is shown only when setLoadBalancers reports that the change needs a
		// service restart.
		if (restartService)
		{
			m_node.getServiceNode().displayRestartDialog();
		}
	}


	/**
	 * reset changes from the configuration database
	 */
	public void resetProperties() throws Exception
	{
		// Stops table editing so a pending cell edit cannot overwrite the reloaded values.
		m_loadBalancerPanel.stopTableEditing();
		m_loadBalancerPanel.setLoadBalancers(m_node.getServiceNode().getPEConfigUtil().getLoadBalancers());
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 2));
	}


	/**
	 * validate property panel before applying changes
	 * @return boolean
	 */
	private boolean validateProperties()
	{
		try
		{
			m_loadBalancerPanel.validateTextFields();
		}
		catch (Exception e)
		{
			m_node.displayError(e);
			return false;
		}
		return true;
	}


	public static String _get_FILE_DATE() {
		return("$Date:   22 May 2008 13:27:24  $");
	}
	public static String _get_FILE_AUTHOR() {
		return("$Author:   ctimbreza  $");
	}
	public static String _get_FILE_REVISION() {
		return("$Revision:   1.2  $");
	};

}
