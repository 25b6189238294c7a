/*
 * Stacks a library registration panel above a configuration module registration panel, the module
 * panel given the library panel. OK saves libraries then modules, only when either panel reports a
 * change, and sets both statuses to 0. Cancel closes with status 1. If saving throws, the user
 * chooses between staying in the dialog and closing with status 1.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Registers the libraries (jar files) and configuration module classes of the component adaptors
 * of an isolated region. OK writes them into the region's configuration (status 0).
 */
public class VWComponentRegistrationDialog extends VWModalDialog implements ActionListener
{
	private VWLibraryRegistrationPanel m_libPanel = null;
	private VWConfigurationModuleRegistrationPanel m_modulePanel = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	/**
	 * Stays 1 unless OK completes without an exception.
	 */
	private int m_nStatus = 1;

	public VWComponentRegistrationDialog(Frame parent, VWSystemConfiguration sysConfig)
	{
		super(parent);
		setTitle(VWResource.ComponentRegistrationDialogTitle);
		m_libPanel = new VWLibraryRegistrationPanel(parent, sysConfig);
		// Takes the library panel, so it must be built after it.
		m_modulePanel = new VWConfigurationModuleRegistrationPanel(this, sysConfig, m_libPanel);
		JPanel center = new JPanel(new GridLayout(2, 1));
		center.add(m_libPanel);
		center.add(m_modulePanel);
		m_okButton = new JButton(VWResource.OK);
		m_okButton.addActionListener(this);
		m_cancelButton = new JButton(VWResource.Cancel);
		m_cancelButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_okButton);
		buttons.add(m_cancelButton);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		Dimension dim = VWStringUtils.stringToDimension(VWResource.ComponentRegistrationDialogDim);
		// Falls back to 500 by 300 when the resource string does not parse into a Dimension.
		setSize(dim != null ? dim : new Dimension(500, 300));
	}

	public int getStatus()
	{
		return m_nStatus;
	}

	public boolean isModified()
	{
		return m_libPanel.isModified() || m_modulePanel.isModified();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_okButton)
		{
			try
			{
				// When neither panel changed nothing is saved, yet OK still closes with status 0.
				if (isModified())
				{
					// Libraries are saved before modules, so a failing module save leaves the
					// library save already done.
					m_libPanel.save();
					m_modulePanel.save();
				}
				m_nStatus = 0;
				m_nExitStatus = 0;
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				// Any answer but yes returns and keeps the dialog open for another try; yes falls
				// through and closes with the status still 1.
				if (JOptionPane.showConfirmDialog(this, VWResource.ComponentRegistrationWarning1, VWResource.ErrorMessage, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
					return;
			}
		}
		setVisible(false);
	}

	public void releaseResources()
	{
		if (m_libPanel != null)
			m_libPanel.releaseResources();
		if (m_modulePanel != null)
			m_modulePanel.releaseResources();
		// The panels are released before the window is disposed.
		dispose();
	}
}
