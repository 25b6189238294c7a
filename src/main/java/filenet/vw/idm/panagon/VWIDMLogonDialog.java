/*
 * Builds a modal logon form for one library and runs the logon when OK is pressed, keeping the
 * dialog open until the library accepts the credentials or the user cancels. The constructor lays
 * out the fields, adding a group row only for a document services library, and makes OK the
 * default button. actionPerformed seals the user name and password with seal, calls the library's
 * Logon and keeps its result, and sets the value only on success. Callers read getValue,
 * getIDMLogonResult and the entered fields once the dialog has been hidden.
 */
package filenet.vw.idm.panagon;

import filenet.vw.base.VWDebug;
import filenet.vw.idm.panagon.api.BasicIDMLogonResult;
import filenet.vw.idm.panagon.api.IFnIDMLibrary;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.server.VWCapsule;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Asks for a user name, password and (for a document services library) group, and logs on to
 * the library with them. After a failed logon the password is cleared (and an error shown) for
 * another try. getValue is 1 once
 * the logon succeeded, 0 when the user cancelled.
 */
class VWIDMLogonDialog extends VWModalDialog implements ActionListener
{
	//==========================================================================
	// Members
	//==========================================================================
	private IFnIDMLibrary m_lib = null;
	private JTextField m_userName = new JTextField();
	private JPasswordField m_password = new JPasswordField();
	/** Only for document services libraries. */
	private JTextField m_group = null;
	private JButton m_okButton = new JButton(VWResource.s_ok);
	private JButton m_cancelButton = new JButton(VWResource.s_cancel);
	private int m_value = 0;
	private BasicIDMLogonResult m_result = null;

	//==========================================================================
	// Constructors
	//==========================================================================
	public VWIDMLogonDialog(String libLabel, Container parent, IFnIDMLibrary lib, boolean isDSLibrary)
	{
		// The owning frame is found from whatever container the caller passes.
		super(VWModalDialog.getParentFrameUsingContainer(parent));
		m_lib = lib;
		setTitle(VWResource.s_filenetLogIn + " - " + libLabel);
		Dimension dim = VWStringUtils.stringToDimension(VWResource.s_idmLogonDialogDim);
		// Falls back to 395 by 226 when the resource string doesn't parse to a dimension.
		setSize(dim != null ? dim : new Dimension(395, 226));

		// Zero rows and two columns put each label beside its field and add one row per pair, so
		// the optional group row needs no other layout change.
		JPanel fields = new JPanel(new GridLayout(0, 2, 5, 5));
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		fields.add(new JLabel(VWResource.s_userName));
		fields.add(m_userName);
		fields.add(new JLabel(VWResource.s_password));
		fields.add(m_password);
		if (isDSLibrary)
		{
			// m_group stays null for other libraries, and getGroup depends on that to return empty
			// text.
			m_group = new JTextField();
			fields.add(new JLabel(VWResource.s_groupColon));
			fields.add(m_group);
		}
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_okButton);
		buttons.add(m_cancelButton);
		m_okButton.addActionListener(this);
		m_cancelButton.addActionListener(this);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter in any field acts as pressing OK.
		getRootPane().setDefaultButton(m_okButton);
	}

	//==========================================================================
	// Public methods
	//==========================================================================
	/** 1 when the logon succeeded, 0 otherwise. */
	public int getValue()
	{
		return m_value;
	}

	public BasicIDMLogonResult getIDMLogonResult()
	{
		return m_result;
	}

	public String getUserName()
	{
		return m_userName.getText();
	}

	public String getPassword()
	{
		return new String(m_password.getPassword());
	}

	public String getGroup()
	{
		// Libraries without a group field are sent an empty group.
		return (m_group == null) ? "" : m_group.getText();
	}

	//==========================================================================
	// ActionListener
	//==========================================================================
	public void actionPerformed(ActionEvent event)
	{
		// Any other source, which here is Cancel, falls through and hides the dialog with the
		// value still 0.
		if (event.getSource() == m_okButton)
		{
			try
			{
				// Only the user name and password are sealed; the group is sent as typed.
				m_result = m_lib.Logon(seal(getUserName()), seal(getPassword()), getGroup());
				// A null or not-logged-on result clears the password and returns without hiding,
				// so the user can try again; m_result still holds that result.
				if (m_result == null || !m_result.getIsLoggedOn())
				{
					m_password.setText("");
					return;
				}
				// The only place the value becomes 1, so getValue reports success only after an
				// accepted logon.
				m_value = 1;
			}
			catch (Exception ex)
			{
				// On an exception the error is logged and shown, and the dialog stays open for
				// another try.
				VWDebug.logException(ex);
				JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		setVisible(false);
	}

	//==========================================================================
	// Package methods
	//==========================================================================
	/** The text sealed for the library, as IDMLibrary seals it; an empty text stays empty. */
	static String seal(String text)
	{
		// An empty text is returned unchanged instead of being sealed.
		return (text.length() == 0) ? text : new VWCapsule(text).getStr();
	}
}
