package filenet.vw.idm.panagon;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.panagon.api.BasicIDMAuthItem;
import filenet.vw.idm.panagon.api.BasicIDMLogonResult;
import filenet.vw.idm.panagon.api.IFnIDMLibrary;
import filenet.vw.idm.panagon.api.IVWIDM;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Logs on through the LDAP server the neighborhood names: the user's LDAP name and password are
 * checked by the integration service, which answers with the user's credentials, and those log
 * on to a library or, with a router chosen from the list, to the process engine. getCloseStatus
 * is 1 once the logon succeeded, 0 when the user cancelled.
 */
class VWLDAPLogonDialog extends VWModalDialog implements ActionListener
{
	//==========================================================================
	// Members
	//==========================================================================
	private IVWIDM m_vwIDM = null;
	/**
	 * The distinguished name sent along with the user's LDAP name and password.
	 */
	private String m_dn = null;
	/** The library to log on to; null when the logon is to the process engine. */
	private IFnIDMLibrary m_lib = null;
	/** The routers ("name" or "name:port") for a logon to the process engine. */
	private JComboBox m_routers = null;
	private JTextField m_userName = new JTextField();
	private JPasswordField m_password = new JPasswordField();
	private JButton m_okButton = new JButton(VWResource.s_ok);
	private JButton m_cancelButton = new JButton(VWResource.s_cancel);
	private int m_closeStatus = 0;
	private BasicIDMAuthItem m_authItem = null;
	private BasicIDMLogonResult m_result = null;
	private VWSession m_vwSession = null;
	private String m_routerPath = null;

	//==========================================================================
	// Constructors
	//==========================================================================
	/**
	 * A logon to the library.
	 */
	public VWLDAPLogonDialog(Container parent, String serverName, String dn, IVWIDM vwIDM, IFnIDMLibrary lib)
	{
		super(VWModalDialog.getParentFrameUsingContainer(parent));
		// A library logon: m_routers stays null, so no router row is shown.
		m_lib = lib;
		init(serverName, dn, vwIDM, null, VWResource.s_ldapLogonDialogNormalDim);
	}

	/**
	 * A logon to one of the routers (names paired with ports by position) on the host.
	 */
	public VWLDAPLogonDialog(Frame parent, String serverName, String dn, IVWIDM vwIDM, String hostName,
		String[] routerNames, String[] routerPorts)
	{
		super(parent);
		// Built before init, which adds the router row only when m_routers is set.
		m_routers = new JComboBox();
		for (int i = 0; routerNames != null && i < routerNames.length; i++)
		{
			// Ports pair with names by position. A name without a port, e.g. past the end of a
			// shorter port array, is listed bare.
			String port = (routerPorts != null && i < routerPorts.length) ? routerPorts[i].trim() : "";
			m_routers.addItem(routerNames[i].trim() + (port.length() > 0 ? ":" + port : ""));
		}
		init(serverName, dn, vwIDM, hostName, VWResource.s_ldapLogonDialogAdvancedDim);
	}

	//==========================================================================
	// Public methods
	//==========================================================================
	/** 1 when the logon succeeded, 0 otherwise. */
	public int getCloseStatus()
	{
		return m_closeStatus;
	}

	public BasicIDMLogonResult getIDMLogonResult()
	{
		return m_result;
	}

	/** The user name the LDAP server gave for the user. */
	public String getUserName()
	{
		// Taken from the LDAP answer, not the text field, and null until an authentication
		// succeeds.
		return (m_authItem == null) ? null : m_authItem.getUserName();
	}

	/** The password the LDAP server gave for the user. */
	public String getPassword()
	{
		return (m_authItem == null) ? null : m_authItem.getPassword();
	}

	public VWSession getVWSession()
	{
		return m_vwSession;
	}

	public String getSelectedRouterPath()
	{
		return m_routerPath;
	}

	//==========================================================================
	// ActionListener
	//==========================================================================
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == m_okButton)
		{
			try
			{
				// A null answer means the LDAP check failed: the password is cleared and the
				// dialog stays open.
				m_authItem = m_vwIDM.LDAPAuthenticate(m_userName.getText(), new String(m_password.getPassword()), m_dn);
				if (m_authItem == null)
				{
					m_password.setText("");
					return;
				}
				if (m_lib != null)
				{
					// The library gets the credentials the LDAP server returned, sealed, with an
					// empty group. A refused logon keeps the dialog open.
					m_result = m_lib.Logon(VWIDMLogonDialog.seal(getUserName()), VWIDMLogonDialog.seal(getPassword()), "");
					if (m_result == null || !m_result.getIsLoggedOn())
						return;
				}
				else
				{
					String router = (String) m_routers.getSelectedItem();
					// The port is dropped from the router path, e.g. "R1:5" gives "R1"; a name
					// without a colon is used as is.
					m_routerPath = (router == null || router.indexOf(':') < 0) ? router : router.substring(0, router.indexOf(':'));
					m_vwSession = new VWSession();
					// The session logon takes the returned name and password unsealed.
					m_vwSession.logon(getUserName(), getPassword(), m_routerPath);
				}
				m_closeStatus = 1;
			}
			catch (Exception ex)
			{
				// No half-made session is handed out after a failure, and the dialog stays open.
				m_vwSession = null;
				VWDebug.logException(ex);
				JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// Reached on success, or on Cancel, where getCloseStatus stays 0.
		setVisible(false);
	}

	//==========================================================================
	// Private methods
	//==========================================================================
	private void init(String serverName, String dn, IVWIDM vwIDM, String hostName, String dimension)
	{
		m_vwIDM = vwIDM;
		m_dn = dn;
		// The title names the host when logging on to a router, and the LDAP server otherwise.
		setTitle(VWResource.s_logInToLDAPTitle.toString(hostName != null ? hostName : serverName));
		Dimension dim = VWStringUtils.stringToDimension(dimension);
		// Falls back to 435 x 235 when the resource size doesn't parse.
		setSize(dim != null ? dim : new Dimension(435, 235));

		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel(VWResource.s_ldapServerName));
		fields.add(new JLabel(serverName));
		fields.add(new JLabel(VWResource.s_distinguishedName));
		fields.add(new JLabel(dn));
		fields.add(new JLabel(VWResource.s_userName));
		fields.add(m_userName);
		fields.add(new JLabel(VWResource.s_password));
		fields.add(m_password);
		if (m_routers != null)
		{
			fields.add(new JLabel(VWResource.s_workflowServer));
			fields.add(m_routers);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_okButton);
		buttons.add(m_cancelButton);
		m_okButton.addActionListener(this);
		m_cancelButton.addActionListener(this);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(m_okButton);
	}
}
