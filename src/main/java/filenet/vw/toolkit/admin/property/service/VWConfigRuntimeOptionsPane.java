package filenet.vw.toolkit.admin.property.service;

import filenet.vw.api.VWSystemAdministration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;

import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The runtime options tab of the service property dialog: the session time-out of the service.
 * update() stages it on the system administration object, which the dialog commits.
 */
class VWConfigRuntimeOptionsPane extends JPanel
{
	private Frame m_parent = null;
	private VWSystemAdministration m_sysAdmin = null;
	private JTextField m_timeOutField = new JTextField(8);
	/**
	 * Stays 0 when the time-out cannot be read, so the field then shows 0.
	 */
	private int m_originalTimeOut = 0;

	public VWConfigRuntimeOptionsPane(Frame parent, VWSystemAdministration sysAdmin, VWSessionInfo sessionInfo)
	{
		m_parent = parent;
		m_sysAdmin = sysAdmin;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		try
		{
			m_originalTimeOut = sysAdmin.getSessionTimeOut();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		m_timeOutField.setText(String.valueOf(m_originalTimeOut));
		add(new JLabel(VWResource.SessionTimeOut));
		add(m_timeOutField);
	}

	/**
	 * stages the time-out; false when it is not a number of zero or more
	 */
	public boolean update()
	{
		try
		{
			// Blanks around the number are accepted. Text such as "abc" and negatives such as "-5"
			// both end in the error branch.
			int timeOut = Integer.parseInt(m_timeOutField.getText().trim());
			if (timeOut < 0)
				throw new NumberFormatException(m_timeOutField.getText());
			// Set only when changed, so an unchanged field stages nothing for the dialog to
			// commit.
			if (timeOut != m_originalTimeOut)
				m_sysAdmin.setSessionTimeOut(timeOut);
			return true;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			JOptionPane.showMessageDialog(m_parent, VWResource.SessionTimeOut + ": " + m_timeOutField.getText(), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
			// Bad input is replaced by the value read when the pane was built.
			m_timeOutField.setText(String.valueOf(m_originalTimeOut));
			return false;
		}
	}

	public void releaseResources()
	{
		m_sysAdmin = null;
		m_parent = null;
		removeAll();
	}
}
