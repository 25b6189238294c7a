package filenet.vw.toolkit.utils.dialog;

import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.base.logging.Logger;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.wfdefinition.VWDefaultSessionProxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This is the dialog for user logon.
 */
public class VWLogonDialog
		extends VWModalDialog
		implements ActionListener, DocumentListener
{
    private static final String m_className = "VWLogonDialog";

	Logger logger = Logger.getLogger("filenet.pe.peorb.client.token");
	
	/**
	 * Return close status (0 = logged on, 1 = not logged on)
	 */
	private int m_closeStatus = 1;

	/**
	 * The VWSession object
	 */
	private VWSession m_vwSession = null;

	/**
	 * The session information.
	 */
	private VWSessionInfo m_vwSessionInfo = null;

	/**
	 * The router names string array
	 */
	private String[] m_routerNames = null;

	/**
	 * The router ports string array
	 */
	private String[] m_routerPorts = null;

	/**
	 * The user name text field
	 */
	private JTextField m_userName = null;

	/**
	 * The password text field
	 */
	private JPasswordField m_password = null;

	/**
	 * The host name label
	 */
	private JLabel m_hostName = null;

	/**
	 * The router combo box
	 */
	private JComboBox m_routerURLs = null;

	/**
	 * The logon button
	 */
	private JButton m_logonButton = null;

	/**
	 * The cancel button
	 */
	private JButton m_cancelButton = null;

	/**
	 * The advanced button
	 */
	private JButton m_advancedButton = null;

	/**
	 * The help button
	 */
	private JButton m_helpButton = null;

	/**
	 * The security group name.
	 */
	private String m_securityGroupName = null;

	/**
	 * The security group names required for logon.
	 */
	private String[] m_securityGroupNames = null;

	/**
	 * The selected router path
	 */
	private String m_routerPath = null;

	/**
	 * The dialog title
	 */
	private String m_dialogTitle = "Logon";

	/**
	 * Constructor.
	 * 
	 * @param parentFrame
	 *            The parent frame.
	 * @param sessionInfo
	 *            The session information.
	 */
	public VWLogonDialog(Frame parentFrame, VWSessionInfo sessionInfo)
	{
		this(parentFrame, sessionInfo, sessionInfo.getProperty("hostName"), 
			sessionInfo.getRouterNames(), sessionInfo.getRouterPorts());
	}

	/**
	 * Constructor.
	 * 
	 * @param parentFrame
	 *            The parent frame.
	 * @param sessionInfo
	 *            The session information.
	 * @param hostName
	 *            The host name string.
	 * @param routerNames
	 *            The router names string array.
	 * @param routerPorts
	 *            The router ports string array.
	 */
	public VWLogonDialog(Frame parentFrame, VWSessionInfo sessionInfo, String hostName, String[] routerNames, 
		String[] routerPorts)
	{
		super(parentFrame);

		try
		{
			// cache the session information
			m_vwSessionInfo = sessionInfo;

			// Host name
			m_hostName = new JLabel(hostName);

			// Router names
			if (routerNames != null && routerNames.length > 0)
			{
				// The arrays are copied so later changes to the caller's arrays do not affect this
				// dialog.
				m_routerNames = new String[routerNames.length];
				System.arraycopy(routerNames, 0, m_routerNames, 0, routerNames.length);
			}

			// Router ports
			if (routerPorts != null && routerPorts.length > 0)
			{
				m_routerPorts = new String[routerPorts.length];
				System.arraycopy(routerPorts, 0, m_routerPorts, 0, routerPorts.length);
			}

			if (routerNames != null && routerNames.length > 0)
			{
				String routerName = null;
				String routerPort = null;
				Vector routers = new Vector();

				// Ports are paired with names by position. If routerNames is {"a","b"} and
				// routerPorts is {"1234"}, the entries become "a:1234" and "b". A blank name is
				// dropped, and a blank port leaves the name unchanged.
				for (int nIndex = 0; nIndex < routerNames.length; nIndex++)
				{
					routerName = routerNames[nIndex].trim();
					if (routerName != null && routerName.length() != 0)
					{
						if (routerPorts != null && routerPorts.length > nIndex)
						{
							routerPort = routerPorts[nIndex].trim();
							if (routerPort != null && routerPort.length() != 0)
							{
								routerName = routerName.concat(":");
								routerName = routerName.concat(routerPort);
							}
						}
						routers.addElement(routerName);
					}
				}
				m_routerURLs = new JComboBox(routers);
			}

			// Initialization.
			init();
		}
		catch (Exception ex)
		{
            VWDebug.logException(ex);
		}
	}

	/**
	 * Get close status.
	 * 
	 * @return The close status.
	 */
	public int getCloseStatus()
	{
		return m_closeStatus;
	}

	/**
	 * Get selected router path.
	 * 
	 * @return The selected router path.
	 */
	public String getSelectedRouterPath()
	{
		return m_routerPath;
	}

	/**
	 * Get VWSession
	 * 
	 * @return The VWSession object.
	 */
	public VWSession getVWSession()
	{
		return m_vwSession;
	}

	/**
	 * Check if the logon is OK.
	 * 
	 * @param securityGroupNames
	 *            The security groups names string array.
	 * @param bSessionManagement
	 *            Do session management.
	 * @return True if the logon is OK, else false.
	 */
	public boolean isLogonOK(String[] securityGroupNames, boolean bSessionManagement)
	{
		m_securityGroupNames = securityGroupNames;
		try
		{
			// try to get existing vw session
			if (bSessionManagement)
			{
				// A saved session is tried first when session management is on. Only if none
				// exists is a new connection attempted.
				m_vwSession = VWIDMBaseFactory.instance().getSavedVWSession();
			}

			// try to get a session for the selected router
			if (m_vwSession == null)
			{
                if (m_routerURLs == null || (m_routerURLs != null && m_routerURLs.getModel().getSize() == 0))
                {
                    JOptionPane.showMessageDialog(this, VWResource.s_noConfiguredRouters, m_dialogTitle,
                                    JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                
				// A combo entry has the form "name" or "name:port". For "rt:4000" the port is
				// "4000" and the router is "rt".
				String selectedRouter = (String) m_routerURLs.getSelectedItem();
				String portNumber = getPortNumber(selectedRouter);
				String routerName = getRouterName(selectedRouter);

				m_vwSession = VWIDMBaseFactory.instance().getVWSession(m_hostName.getText(), portNumber, routerName);
			}

            // try to get session by LDAP
			if (m_vwSession == null)
			{
				// The LDAP fallback receives the copied router name and port arrays, not the
				// joined combo entries.
				m_vwSession = VWIDMBaseFactory.instance().getVWSessionFromLDAP((Frame) getParent(), m_hostName.getText(),
				                m_routerNames, m_routerPorts);
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		// Check group membership
		if (m_vwSession != null)
		{
			// Set default session.
			VWDefaultSessionProxy.setSession(m_vwSession);

			// check session permissions
			if (validateUser(securityGroupNames))
				return true;

			// remove the session
			VWDefaultSessionProxy.removeSession(m_vwSession);
			m_vwSession = null;
			
			// In the Workplace web application a failed group check ends here and the dialog is
			// never shown.
			if(m_vwSessionInfo.isWorkPlaceWebApp())
			    return false;
		}

        // make this dialog visible 
        setVisible(true);

		// Save the session token.
		if (m_vwSession != null && bSessionManagement)
		{
			try
			{
				// Runs after the modal dialog has closed. The session is non-null only if the
				// logon button succeeded, so the token is saved with the typed credentials and the
				// path chosen in the dialog.
				VWIDMBaseFactory.instance().setVWSessionToken(m_userName.getText(), new String(m_password.getPassword()), 
					"", m_vwSession.getToken(), m_routerPath);
			}
			catch(Exception ex)
			{
				VWDebug.logException(ex);
			}
		}

		// True when a saved, router or LDAP session passed validation, or when the user logged on
		// through the dialog.
		return m_vwSession != null;
	}
	
	/**
	 * Login with an existing token.
	 * @param token The cached token.
	 * @return True if the logon is OK, else false.
	 */	
	public boolean logonWithToken(String token)
	{
		try
		{
			// Token logon is refused when a session already exists or in the Workplace web
			// application.
			if ((m_vwSession != null) || m_vwSessionInfo.isWorkPlaceWebApp())
				return false;
	
			// Check if there router was specified.  If not, can't do token logon.
			if (m_routerURLs == null || (m_routerURLs != null && m_routerURLs.getModel().getSize() == 0))
				return false;

			// Create a new token based VWSession.
			m_routerPath = getRouterPath();
			m_vwSession = new VWSession();
			m_vwSession.logonWithToken(token, m_routerPath);
			
			// Save the VWSession token; user and password are passed as empty strings.
			try
			{
				// A failure to save the token is only logged and does not undo the successful
				// logon.
				VWIDMBaseFactory.instance().setVWSessionToken("", "", "", m_vwSession.getToken(), m_routerPath);
			}
			catch(Exception ex)
			{
				VWDebug.logException(ex);
			}
		
			return true;
		}
		catch(Exception ex)
		{
			// Any logon failure clears the session so the dialog starts from scratch.
			m_vwSession = null;
			return false;
		}
		
	}

	/**
	 * Validate the user.
	 * 
	 * @param securityGroupNames
	 *            The security groups names string array.
	 * @return True if the user in the list, else false.
	 */
	public boolean validateUser(String[] securityGroupNames)
	{
		// With no group names, every logged-on user is accepted.
		boolean bIsOK = true;

		try
		{
			boolean bIsWorkplace = m_vwSessionInfo.isWorkPlaceWebApp();

			// Check group membership (only support configured security group name).
			if (securityGroupNames != null && securityGroupNames.length > 0)
			{
			    if (!isValidLogonUser(securityGroupNames, bIsWorkplace))
			    {
			        m_securityGroupName = null;
			        bIsOK = false;
			        
			        // The message lists the required groups separated by commas. Outside Workplace
			        // it also names the administrator group, because that group is accepted too.
			        StringBuffer buffer = new StringBuffer(VWResource.s_logonGroupsRequirement + "\n");
			        for (int nIndex = 0; nIndex < securityGroupNames.length; nIndex++)
			        {
			            if (nIndex > 0)
			                buffer.append(", ");
			            buffer.append(securityGroupNames[nIndex]);
			        }

			        // Tell user about the admin group when not Workplace
			        if (!bIsWorkplace)
			            buffer.append("\n" + VWResource.s_sysAdminGGroup);
			        
			        JOptionPane.showMessageDialog(this, buffer.toString(), m_dialogTitle, JOptionPane.ERROR_MESSAGE);
			    }
			}

			// update the default web application for the current session
			if(m_vwSession != null)
			    m_vwSessionInfo.updateDefaultWebApplication(m_vwSession);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		return bIsOK;
	}

	/**
	 * Get the security group name.
	 * 
	 * @return The security group name.
	 */
	public String getSecurityGroupName()
	{
		return m_securityGroupName;
	}

	/**
	 * Processing events from dialog buttons.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == m_logonButton)
			onLogonButton(event);
		else if (object == m_cancelButton)
			onCancelButton(event);
		else if (object == m_advancedButton)
			onAdvancedButton(event);
		else if (object == m_helpButton)
			VWHelp.displayPage("general/vwlogondialog.htm");
        else
        {
            // An event from any other source, such as Enter in a field, is routed to the default
            // button, which is the logon button.
            JButton defaultButton = getRootPane().getDefaultButton();
            defaultButton.doClick();
        }
	}

	/**
	 * DocumentListener interfaces for user name change
	 */
	public void insertUpdate(DocumentEvent event)
	{
		setLogonButtonState();
	}

	public void removeUpdate(DocumentEvent event)
	{
		setLogonButtonState();
	}

	public void changedUpdate(DocumentEvent event)
	{
	}

	/**
	 * Initialization.
	 */
	private void init()
	{
		try
		{
			// size the dialog accordingly
			Dimension dim = VWStringUtils.stringToDimension(VWResource.s_logonDialogNormalDim);
			// The size falls back to 385x120 when the resource string does not parse.
			if (dim == null)
				dim = new Dimension(385, 120);
			setSize(dim);

			// try to get a title from the IDM code
			try
			{
				// Index 2 is passed as given. If the lookup fails, the title stays "Logon".
				m_dialogTitle = VWIDMBaseFactory.instance().getVWString(2).toString();
			}
			catch (Exception ex)
			{
			}

			// set the title and make sure it is not visible now
			setTitle(m_dialogTitle);
			setVisible(false);

			getContentPane().setLayout(new BorderLayout(10, 10));
			getContentPane().add(getUserInfoPanel(), BorderLayout.CENTER);
			// The advanced button is offered only when there is more than one router to choose
			// from.
			boolean bShowAdvancedButton = (m_routerURLs != null && m_routerURLs.getModel().getSize() > 1);
			getContentPane().add(getButtonControlPanel(bShowAdvancedButton), BorderLayout.SOUTH);

			// Disable the logon button if the user name is empty.
			setLogonButtonState();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Get the user information panel.
	 * 
	 * @return The JPanel object.
	 */
	private JPanel getUserInfoPanel()
	{
		JPanel panel = null;
		GridBagConstraints gbCons = null;
		JLabel label = null;
		int nRow = 0;

		try
		{
			panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			gbCons = new GridBagConstraints();
			gbCons.insets = new Insets(10, 10, 10, 10);

			// User name
			label = new JLabel(VWResource.s_userName);
			if (m_userName == null)
				m_userName = new JTextField();
			// The listener keeps the logon button enabled only while the user name is not blank.
			m_userName.getDocument().addDocumentListener(this);
			addRowControls(label, m_userName, ++nRow, panel, gbCons);

			// Password
			label = new JLabel(VWResource.s_password);
			if (m_password == null)
				m_password = new JPasswordField();
			addRowControls(label, m_password, ++nRow, panel, gbCons);

			return panel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		return null;
	}

	/**
	 * Get the advanced panel.
	 * 
	 * @return The JPanel object.
	 */
	private JPanel getAdvancedPanel()
	{
		JPanel panel = null;
		GridBagConstraints gbCons = null;
		JLabel label = null;
		int nRow = 0;

		try
		{
			panel = new JPanel();
			panel.setLayout(new GridBagLayout());
			gbCons = new GridBagConstraints();
			gbCons.insets = new Insets(10, 10, 10, 10);

			// User name
			label = new JLabel(VWResource.s_userName);
			// The advanced panel starts at row 0 and the normal panel at row 1. GridBagLayout uses
			// the rows only for relative order.
			addRowControls(label, m_userName, nRow, panel, gbCons);

			// Password
			label = new JLabel(VWResource.s_password);
			addRowControls(label, m_password, ++nRow, panel, gbCons);

			// Host name
			label = new JLabel(VWResource.s_hostName);
			// The existing user name, password, host and router components are reused. Text
			// already entered carries over into the advanced layout.
			if (m_hostName == null)
				m_hostName = new JLabel();
			addRowControls(label, m_hostName, ++nRow, panel, gbCons);

			// Router names
			label = new JLabel(VWResource.s_routerName);
			// An empty combo is created when no routers were configured, so the panel can always
			// be built.
			if (m_routerURLs == null)
				m_routerURLs = new JComboBox();
			addRowControls(label, m_routerURLs, ++nRow, panel, gbCons);

			return panel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		return null;
	}

	/**
	 * Add row controls to the panel.
	 * 
	 * @param comp1
	 *            The component 1.
	 * @param comp2
	 *            The component 2.
	 * @param nRow
	 *            The row number.
	 * @param panel
	 *            The target panel.
	 * @param gbCons
	 *            The gridBagConstraints object.
	 */
	private void addRowControls(Component comp1, Component comp2, int nRow, JPanel panel, GridBagConstraints gbCons)
	{
		try
		{
			// Labels sit in column 0 at their natural width. Fields start at column 1, span three
			// columns and take all extra width.
			gbCons.gridwidth = 1;
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.gridx = 0;
			gbCons.gridy = nRow;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0.0;
			gbCons.weighty = 0.0;
			panel.add(comp1, gbCons);
			gbCons.gridwidth = 3;
			gbCons.gridx = 1;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1;
			panel.add(comp2, gbCons);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Get control buttons panel.
	 * 
	 * @param bShowAdvanced
	 *            Show advanced button.
	 * @return The JPanel object.
	 */
	private JPanel getButtonControlPanel(boolean bShowAdvanced)
	{
		try
		{
			JPanel panel = new JPanel();
			panel.setLayout(new FlowLayout());

			// Logon button
			if (m_logonButton == null)
			{
				m_logonButton = new JButton(VWResource.s_logon);
				// Whatever is typed, the logon button is made the root pane default button below,
				// so Enter triggers it.
				m_logonButton.setSelected(true);
				m_logonButton.addActionListener(this);
			}
			panel.add(m_logonButton);

			// Cancel button
			if (m_cancelButton == null)
			{
				m_cancelButton = new JButton(VWResource.s_cancel);
				m_cancelButton.addActionListener(this);
			}
			panel.add(m_cancelButton);

			// Advanced button
			if (bShowAdvanced)
			{
				if (m_advancedButton == null)
				{
					m_advancedButton = new JButton(VWResource.s_advanced);
					m_advancedButton.addActionListener(this);
				}
				panel.add(m_advancedButton);
			}

			// Help button
			if (m_helpButton == null)
			{
				m_helpButton = new JButton(VWResource.s_help);
				m_helpButton.addActionListener(this);
			}
			panel.add(m_helpButton);
            getRootPane().setDefaultButton(m_logonButton);

			return panel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		return null;
	}
	
	/**
	 * Check if the logon user has permissions
	 * @param groupNames The valid group names.
	 * @param bIsWorkplace  The application is workplace.
	 * @return TRUE if the user has permission, else FALSE.
	 */
	private boolean isValidLogonUser(String[] groupNames, boolean bIsWorkplace)
	{
	    try
	    {
	        if (m_vwSession == null)
	            return false;
	        
	        String domainName = VWDefaultSessionProxy.getDefaultSecurityDomainName();

	        for (int nIndex = 0; nIndex < groupNames.length; nIndex++)
	        {
	            // Left holding the group checked last, so the value seen after the loop depends on
	            // where it stopped. onLogonButton reuses this as a one-element group list for its
	            // own validation.
	            m_securityGroupName = groupNames[nIndex];
	            
	            // It is OK if the group is not defined.
	            VWParticipant group = VWDefaultSessionProxy.fetchGroup(domainName, groupNames[nIndex]);
	            // A group that does not exist is skipped rather than refusing the user. Outside
	            // Workplace only defined groups are checked.
	            if (group != null)
	            {
	                // Return OK if user is member of any valid group.
	                if (m_vwSession.isMemberOfGroup(groupNames[nIndex]))
	                    return true;
	                
	                // If not Workplace then check for admin group membership as an OK group.
	                if (!bIsWorkplace)
	                {
	                    // Outside Workplace, system administrator group membership is accepted in
	                    // place of any configured group. It is tested after each defined group the
	                    // user is not a member of.
	                    if (m_vwSession.isMemberOfGroup(VWResource.s_sysAdminGGroup))
	                        return true;
	                    
	                    // May be the last group that was configured.
	                    if (nIndex == groupNames.length - 1)
	                        return false;
	                }
	            }
	            
	            // If Workplace, check system role membership permission.
	            if (bIsWorkplace && m_vwSessionInfo != null)
	            {
	                // In Workplace, a system role whose name matches the group, ignoring case,
	                // also grants access. Null role entries are ignored.
	                String[] systemRoles = m_vwSessionInfo.getSystemRoles();
	                if (systemRoles != null && systemRoles.length > 0)
	                {
	                    for (int i = 0; i < systemRoles.length; i++)
	                    {
	                        if (systemRoles[i] == null)
	                            continue;
	                        
	                        if (VWStringUtils.compareIgnoreCase(systemRoles[i], groupNames[nIndex]) == 0)
	                            return true;
	                    }
	                }
	                
	                // May be the last group that was configured.
	                if (nIndex == groupNames.length - 1)
	                    return false;
	            }
	        }

	        // Reached when no group gave a verdict. For example, outside Workplace, when none of
	        // the configured groups is defined in the security domain. The user is then accepted.
	        return true;
	    }
	    catch(Exception ex)
	    {
	        VWDebug.logException(ex);
	    }
	    
	    return false;
	}
	
	private String getRouterPath()
	{
		final String m_method = "getRouterPath";
		String selectedRouter = (String) m_routerURLs.getSelectedItem();
		String routerName = getRouterName(selectedRouter);
		String aeProxyServer = m_vwSessionInfo.getProperty("AEProxyBaseURL");
		if (logger.isFinest())
			logger.finest(m_className, m_method, "routerName=" + routerName + ", aePRoxyServer = " + aeProxyServer);

		if (aeProxyServer != null)
		{
			// get the proxy server
			if (!aeProxyServer.endsWith("/"))
				aeProxyServer += "/";
			
			return aeProxyServer + "vwsoaprouter" + "?" + routerName;
		}
		
		// Without a proxy setting the path is just the router name, and any port part is dropped.
		return routerName;		
	}

	/**
	 * Handle logon button event.
	 * 
	 * @param event
	 *            The ActionEvent object.
	 */
	private void onLogonButton(ActionEvent event)
	{
		String password = null;

		try
		{
			// Get password
			password = new String(m_password.getPassword());

			// Get router name
			m_routerPath = getRouterPath();
			
			// An existing session object is reused for the logon, and a new one is created only
			// when none is held.
			if (m_vwSession == null)
				m_vwSession = new VWSession();

			if (logger.isFinest())
				logger.finest(m_className, "onLogonButton", m_userName.getText() + "," + m_routerPath);
			
			// Logon
			m_vwSession.logon(m_userName.getText(), password, m_routerPath);

			// Validate user; if not valid, log off and keep the dialog open.
			VWDefaultSessionProxy.setSession(m_vwSession);
			
			String[] groupNames = m_securityGroupNames;
			if (m_securityGroupName != null)
		    {
	            groupNames = new String[] {m_securityGroupName};
		    }
			
			if (!validateUser(groupNames))
			{
                // The session is removed from the default proxy before logoff, so the proxy does
                // not keep a session that was logged off. The dialog then stays open for another
                // try.
                VWDefaultSessionProxy.removeSession(m_vwSession);
                
                m_vwSession.logoff();
                m_vwSession = null;
                return;
			}
            // A status of 0 tells callers of getCloseStatus that the logon succeeded.
            m_closeStatus = 0;
            setVisible(false);
		}
		catch (Exception ex)
		{
			// Clearing the session makes the next attempt start with a new VWSession.
			m_vwSession = null;
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), m_dialogTitle, JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Handle cancel button event.
	 * 
	 * @param event
	 *            The ActionEvent object.
	 */
	private void onCancelButton(ActionEvent event)
	{
		try
		{
			m_closeStatus = 1;
			m_vwSession = null;
			setVisible(false);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Handle advanced button event.
	 * 
	 * @param event
	 *            The ActionEvent object.
	 */
	private void onAdvancedButton(ActionEvent event)
	{
		try
		{
			// size the dialog accordingly
			getContentPane().removeAll();
			// The size falls back to 385x260 when the resource string does not parse.
			Dimension dim = VWStringUtils.stringToDimension(VWResource.s_logonDialogAdvancedDim);
			if (dim == null)
				dim = new Dimension(385, 260);
			setSize(dim);

			// add the advanced panel
			getContentPane().add(getAdvancedPanel(), BorderLayout.CENTER);

			// add the buttons panel without the advanced button
			getContentPane().add(getButtonControlPanel(false), BorderLayout.SOUTH);

			// Disable the logon button if the user name is empty.
			setLogonButtonState();

			// invalidate, validate, and repaint the dialog
			invalidate();
			validate();
			repaint();
			
			m_userName.requestFocus();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Enable/Disable logon button based on user name is empty or not.
	 */
	private void setLogonButtonState()
	{
		// The button does not exist until the button panel is built. Document events arriving
		// earlier are ignored.
		if (m_logonButton == null)
		    return;
		
	    boolean bEnable = false;
		
	    if (m_userName != null)
	    {
	        String userName = m_userName.getText();
	        if (userName != null)
	        {
	          userName = userName.trim();
	          if (userName.length() > 0)
	            bEnable = true;
	        }
	    }
	    // setEnabled is called only when the state actually changes.
	    if (m_logonButton.isEnabled() != bEnable)
	    {
            m_logonButton.setEnabled(bEnable);
	    }
	}

	/**
	 * Get port number.
	 * 
	 * @param sourceStr
	 *            the source string.
	 * @return The port number string.
	 */
	private String getPortNumber(String sourceStr)
	{
		String portNumber = null;

		try
		{
			if (sourceStr != null && sourceStr.length() != 0)
			{
				int nIndex = sourceStr.indexOf(":");
				if (nIndex != -1)
					portNumber = sourceStr.substring(nIndex + 1, sourceStr.length());
			}

			// With no colon in the entry, the port defaults to "32771".
			if (portNumber == null)
				portNumber = "32771";
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		return portNumber;
	}

	/**
	 * Get router name.
	 * 
	 * @param sourceStr
	 *            The source string.
	 * @return The router name.
	 */
	private String getRouterName(String sourceStr)
	{
		String routerName = null;

		try
		{
			if (sourceStr != null && sourceStr.length() != 0)
			{
				int nIndex = sourceStr.indexOf(":");
				// The string is split at the first colon. The text before it is the name, or the
				// whole string if there is no colon. Null or empty input gives null.
				if (nIndex != -1)
					routerName = sourceStr.substring(0, nIndex);
				else
					routerName = sourceStr;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}

		return routerName;
	}
}
