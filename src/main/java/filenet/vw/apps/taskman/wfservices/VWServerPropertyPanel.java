/*
 * Shows and edits the settings of one Process Engine server node in a tabbed form, and swaps that
 * form for a "properties not available" panel while the node is not started. The boolean
 * m_bPropsDisplayed records which of the two layouts is currently installed, and refresh, apply,
 * reset and validate all check it before touching the property widgets. resetProperties loads the
 * server properties from the node's configuration utility into the widgets, and
 * applyPropertiesOnAction writes changed values back. Saving a change while the server runs leads
 * to the service node's restart dialog.
 */
package filenet.vw.apps.taskman.wfservices;

import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskActionCommand;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskIPAddressPanel;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
import filenet.vw.apps.taskman.VWTaskPropertyChangedEvent;
import filenet.vw.apps.taskman.VWTaskPropertyPanel;
import filenet.vw.apps.taskman.VWTaskTabPanel;
import filenet.vw.apps.taskman.VWTaskTabbedPane;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.wfservices.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * This class renders a property view for a server node.
 */
public class VWServerPropertyPanel extends VWTaskPropertyPanel
{
	/**
	 * Owning server node; it supplies the name, icon, start state, IP address, CDB data and the
	 * configuration utility used for loading and saving.
	 */
	private VWServerNode m_node;
	private JLabel m_iconLabel;
	/**
	 * Advanced tab table; it is also registered as a property-changed listener of this panel in
	 * getAdvancedPanel.
	 */
	private PEPropertiesPanel m_advancedPropsPanel;
	/**
	 * Properties last loaded by resetProperties; may be null, which makes refresh disable the VWKs
	 * field and the Advanced tab and makes apply skip them.
	 */
	private PEProperties m_serverProperties;
	private VWTaskTabbedPane m_tabbedPane;
	/**
	 * Created only when the node has CDB data, so null here means the IP row is absent.
	 */
	private VWTaskIPAddressPanel m_serverIP;
	private VWTaskNumericProperty m_numberVWKs;
	/**
	 * True while the tabbed property layout is installed, false while the stopped-message layout
	 * is shown.
	 */
	private boolean m_bPropsDisplayed;

	/**
	 * Passed to getAdvancedProperties when filling the Advanced table; vworbbroker.numVWKs is the
	 * key edited separately on the General tab.
	 */
	private final static String[] ADVANCED_PROPERTY_FILTER =
	{
		"vworbbroker.numVWKs"
	};


	/**
	 * Constructor
	 * @param node
	 */
	public VWServerPropertyPanel(VWServerNode node)
	{
		super();
		m_node = null;
		m_iconLabel = null;
		m_advancedPropsPanel = null;
		m_serverProperties = null;
		m_tabbedPane = null;
		m_serverIP = null;
		m_numberVWKs = null;
		m_bPropsDisplayed = false;
		
		setDoubleBuffered(true);
		setLayout(new BorderLayout());

		m_node = node;
		addTabbedPane();
		// Set after the tabs exist, so a first refresh on a started node keeps them and one on a
		// stopped node replaces them.
		m_bPropsDisplayed = true;
	}


	/**
	* called to refresh or initialize the state of the property panel.
	 */
	public void refresh()
	{
		// must be executed in GUI thread
		Runnable operation = new Runnable() 
		{
			public void run() 
			{
				try
				{
					if (m_node.isStarted())
					{
						// The server was stopped earlier and has since started, so the stopped
						// panel is replaced by freshly built tabs.
						if (!m_bPropsDisplayed)
						{
							removeAll();
							addTabbedPane();
							m_bPropsDisplayed = true;
						}
						// Unsaved edits mark the node dirty; reloading is skipped so they are not
						// overwritten.
						if (!m_node.isDirty())
							resetProperties();
						
						// Without loaded server properties there is nothing to write the VWKs
						// count into, so editing is turned off.
						m_numberVWKs.setEditable(m_serverProperties != null);
						m_advancedPropsPanel.setEnabled(m_serverProperties != null);
					}
					else
					{
						// The layout is rebuilt only on a state change, not on every refresh.
						if (m_bPropsDisplayed)
						{
							removeAll();
							addStoppedMessagePanel();
							m_bPropsDisplayed = false;
						}
					}
				
					// m_iconLabel points at the label from the most recent getIconPanel call,
					// which runs in both layouts, so the icon shown always tracks the current node
					// state.
					m_iconLabel.setIcon(m_node.getIcon32());
				}
				catch (Exception e)
				{
					m_node.displayError(e);
				}
			}
		};
		
		VWTaskUtil.performUIOperation(operation, true);
	}


	/**
	 * Create the icon panel with the selected server image and name.
	 * @return VWTaskTabPanel
	 */
	private VWTaskTabPanel getIconPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel();

		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(0, 0, 0, 0);

		c.gridx = 0;
		c.gridy = 0;
		// Replaces the previous label reference each time a layout is built.
		m_iconLabel = new JLabel(m_node.getIcon32(), SwingConstants.LEFT);
		panel.add(m_iconLabel, c);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.gridy = 0;
		c.gridx = 1;
		c.insets = new Insets(5, 10, 0, 0);
		c.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(new JLabel(m_node.getName()), c);

		return panel;
	}


	/**
	 * Add the panel shown while the server is stopped.
	 */
	private void addStoppedMessagePanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;

		c.gridx = 0;
		c.gridy = 0;
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(4, 10, 0, 0);
		panel.add(getIconPanel(), c);

		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		c.weighty = 0.0;
		c.insets = new Insets(100, 10, 0, 10);
		panel.add(getStoppedMessagedPanel(), c);
		c.gridy++;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(0, 0, 0, 0);
		// A zero-width strut with weighty 1.0 takes up the leftover height so the rows above stay
		// at the top.
		panel.add(Box.createHorizontalStrut(0), c);

		VWTaskTabbedPane pane = new VWTaskTabbedPane();
		pane.addTab(VWResource.General, panel);
		add(pane, BorderLayout.CENTER);
	}


	/**
	 * Return the panel with the message that properties are not available.
	 * @return JPanel
	 */
	private JPanel getStoppedMessagedPanel()
	{
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridwidth = GridBagConstraints.REMAINDER;

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(new TitledBorder(""));

		JTextArea messageArea = new JTextArea();
		messageArea.setEditable(false);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		// Matching the main frame background makes the read-only text area look like a wrapped
		// label.
		messageArea.setBackground(VWTaskCore.getInstance().getMainFrame().getContentPane().getBackground());
		messageArea.setFont(new JLabel().getFont());
		messageArea.setText(VWResource.PEPropertiesNotAvailableMsg);

		c.insets = new Insets(5, 20, 5, 20);
		c.weighty = 0.0;
		c.weightx = 1.0;
		panel.add(messageArea, c);

		return panel;
	}


	/**
	 * Add the tabbed panel to display Process Engine server properties.
	 */
	private void addTabbedPane()
	{
		m_tabbedPane = new VWTaskTabbedPane();
		m_tabbedPane.addVWTaskPropertyChangedListener(this);

		m_tabbedPane.addTab(VWResource.General, getGeneralPanel());
		m_tabbedPane.addTab(VWResource.Advanced, getAdvancedPanel(), false);

		// set the entire content pane as property component
		// so that any property changes will get marked as dirty
		setPropertyComponent(m_tabbedPane);
	}


	/**
	 * @return VWTaskTabPanel
	 */
	private VWTaskTabPanel getGeneralPanel()
	{
		// Render the selected server general properties
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.BOTH;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.gridheight = 1;
		c.weightx = 0.0;
		c.weighty = 0.0;

		c.gridx = 0;
		c.gridy = 0;
		c.gridx = 0;
		c.gridy++;
		c.weightx = 0.0;
		c.weighty = 0.0;
		c.insets = new Insets(4, 10, 0, 0);
		panel.add(getIconPanel(), c);

		c.gridx = 0;
		c.gridy++;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.insets = new Insets(30, 0, 0, 0);
		panel.add(getGeneralPropertiesPanel(), c);

		return panel;
	}


	/**
	 * Return the panel containing the general server properties
	 * @return VWTaskTabPanel
	 */
	private VWTaskTabPanel getGeneralPropertiesPanel()
	{
		VWTaskTabPanel panel = new VWTaskTabPanel(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = 1;
		c.insets = new Insets(10, 10, 0, 5);

		// The IP address row appears only for nodes with CDB data; otherwise m_serverIP stays
		// null.
		if (m_node.hasCDBData())
		{
			c.weighty = 0.0;
			c.weightx = 0.0;
			c.gridx = 0;
			// The default gridy is RELATIVE (-1), so this increment places the first row at 0 and
			// the VWKs row at 1 or 0 depending on the IP row.
			c.gridy++;
			m_serverIP = new VWTaskIPAddressPanel("");
			m_serverIP.setName(VWResource.IPAddress);
			panel.add(new JLabel(m_serverIP.getName() + ":"), c);
			
			c.weighty = 0.0;
			c.weightx = 1.0;
			c.gridx = 1;
			panel.add(m_serverIP, c);
		}

		c.weighty = 0.0;
		c.weightx = 0.0;
		c.gridx = 0;
		c.gridy++;
		m_numberVWKs = new VWTaskNumericProperty("");
		m_numberVWKs.setName(VWResource.NumberVWKsProcesses);		
		panel.add(new JLabel(m_numberVWKs.getName() + ":"), c);
		   
		c.weighty = 0.0;
		c.weightx = 1.0;
		c.gridx = 1;
		panel.add(m_numberVWKs, c, true);

		c.insets = new Insets(0, 0, 0, 0);
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.gridx = 0;
		c.gridwidth = 2;
		c.gridy++;
		panel.add(Box.createHorizontalStrut(0), c);

		return panel;
	}
	
	
	/**
	 * Get the advanced server properties panel.
	 * 
	 * @return
	 */
	private VWTaskTabPanel getAdvancedPanel()
	{
		// No properties are marked as required for the Advanced table.
		HashMap requiredProps = new HashMap();

		m_advancedPropsPanel = new PEPropertiesPanel(requiredProps);
		addVWTaskPropertyChangedListener(m_advancedPropsPanel);
		return m_advancedPropsPanel;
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
			// OK and APPLY both validate first and save only if validation passes; RESET and
			// CANCEL both reload from the configuration; any thrown exception is shown through the
			// node.
			if ((VWStringUtils.compare(actionCMD,VWTaskActionCommand.APPLY) == 0) ||
			(VWStringUtils.compare(actionCMD,VWTaskActionCommand.OK) == 0))
			{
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
			m_node.displayError(ex);
		}
	}


	/**
	 * Apply changes to the configuration database.
	 * @throws Exception
	 */
	public void applyProperties() throws Exception
	{
		applyPropertiesOnAction(null);
	}


	/**
	 * Apply changes to the configuration database for a given action.
	 * @param action
	 * @throws Exception
	 */
	public boolean applyPropertiesOnAction(String action) throws Exception
	{
		// Set by each kind of saved change: IP address, server properties or CDB data.
		boolean restartService = false;
		if (m_bPropsDisplayed)
		{
			// changed server IP address
			if (m_serverIP != null && !m_node.getIPAddress().equals(m_serverIP.getIPAddress()))
			{
				m_node.setIPAddress(m_serverIP.getIPAddress());
				restartService = true;
			}
		
			if (m_serverProperties != null)
			{
				m_serverProperties.setProperty("vworbbroker.numVWKs", m_numberVWKs.getText().trim());
								
				// Table editing is stopped before the dirty check and getProperties so a value
				// still in an open cell editor is taken into account.
				m_advancedPropsPanel.stopTableEditing();
				if (m_advancedPropsPanel.isDirty())
					m_serverProperties.setProperties(m_advancedPropsPanel.getProperties());
				
				if (m_serverProperties.isDirty())
				{
					// Saved under the node's PE server name, the same key resetProperties loads
					// from.
					m_node.getServiceNode().getPEConfigUtil().setServerProperties(m_node.getPEServerName(), m_serverProperties);
					// Dirty flags are cleared after a save so a later apply without new edits
					// writes nothing and asks for no restart.
					m_serverProperties.clearDirty();
					m_advancedPropsPanel.clearDirty();
					restartService = true;
				}
			}
		
			if (m_node.hasCDBData() && m_node.getCDBData().isDirty())
			{
				m_node.applyCDBChanges();
				restartService = true;
			}
		}
		
		// Event id 1 follows an apply; resetProperties sends id 2.
		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 1));
		// When the caller is starting or stopping the server, no restart prompt is shown.
		if ((action != null) && (action.equals(VWTaskActionCommand.STOP) || action.equals(VWTaskActionCommand.START)))
			restartService = false;
		
		// A stopped server gets no restart prompt even when settings were saved.
		if (restartService && m_node.isStarted())
			m_node.getServiceNode().displayRestartDialog(m_node);		

		// The result is true on every path that returns normally; failures surface as exceptions.
		return true;
	}


	/**
	 * Reset changes from the configuration database.
	 * @throws Exception
	 */
	public void resetProperties() throws Exception
	{
		if (m_bPropsDisplayed)
		{
			// Reloaded on each reset; a null result leaves the VWKs field and Advanced table as
			// they were.
			m_serverProperties = m_node.getServiceNode().getPEConfigUtil().getServerProperties(m_node.getPEServerName());
			
			if (m_serverIP != null)
				m_serverIP.setIPAddress(m_node.getIPAddress());
			
			if (m_serverProperties != null)
			{
				String vwksValue = m_serverProperties.getProperty("vworbbroker.numVWKs");
				// Fallback order is server value, then farm value, then 5: server "" with farm "8"
				// gives "8", and server "" with farm "" gives "5".
				if (vwksValue.equals(""))
				{
					PEProperties farmProperties = m_node.getServiceNode().getPEConfigUtil().getFarmProperties();
					if (farmProperties != null)
						vwksValue = m_node.getServiceNode().getPEConfigUtil().getFarmProperties().getProperty("vworbbroker.numVWKs");
					
					if (vwksValue.equals(""))
						vwksValue = "5";
				}

				m_numberVWKs.setText(vwksValue);
				
				m_advancedPropsPanel.stopTableEditing();
				// Editing is stopped first so an open cell editor cannot write its old value over
				// the reloaded table.
				m_advancedPropsPanel.setProperties(m_serverProperties.getAdvancedProperties(ADVANCED_PROPERTY_FILTER));
			}
		}

		taskPropertyChanged(new VWTaskPropertyChangedEvent(this, 2));
	}

											
	 /**
	 * Validate property panel values before changes are applied.
	 * @return boolean
	 */
	private boolean validateProperties()
	{
		try
		{
			// With the stopped layout there are no fields to check, so validation passes.
			if (m_bPropsDisplayed)
			{
				m_tabbedPane.validateProperties();
			}
		}
		catch (VWException e)
		{
			// Only VWException is caught here; other exceptions reach the catch in actionPerformed
			// instead.
			m_node.displayError(e);
			return false;
		}

		return true;
	}


	public static String _get_FILE_DATE() {
		return "$Date:   19 Sep 2008 11:25:30  $";
	}
	public static String _get_FILE_AUTHOR() {
		return "$Author:   ctimbreza  $";
	}
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.30  $";
	};

}
