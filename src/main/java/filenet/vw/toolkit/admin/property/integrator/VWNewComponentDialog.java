/*
 * Modal dialog that creates a component queue in a region from a name, a description and the
 * adaptor set up in an embedded configuration panel. The same adaptor info object is handed to
 * that panel and later asked to create the queue, so what the panel records in it shapes the new
 * queue. OK refuses a blank name, runs the panel's error check, and only when creation returns a
 * node sets the exit status to 0 and hides; any failure keeps the dialog open with a message.
 * Callers read getQueueNode afterwards, then call releaseResources.
 */
package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.VWConfigQueueNode;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Creates a component queue: its name and description, and the adaptor chosen and configured in
 * the adaptor panel, whose component descriptor the queue keeps. An empty name is refused.
 */
public class VWNewComponentDialog extends VWModalDialog implements ActionListener
{
	private VWConfigRegionNode m_regionNode = null;
	/**
	 * Created with the dialog and shared with the configuration panel; releaseResources releases
	 * it too.
	 */
	private VWAdaptorInfo m_adaptorInfo = new VWAdaptorInfo();
	private VWConfigurationPanel m_configurationPanel = null;
	/**
	 * Stays null until a queue is created, so null after Cancel means nothing was made.
	 */
	private VWConfigQueueNode m_queueNode = null;
	private JTextField m_nameField = new JTextField(30);
	private JTextField m_descriptionField = new JTextField(30);
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;

	public VWNewComponentDialog(Frame parent, VWConfigRegionNode regionNode, VWSystemConfiguration sysConfig)
	{
		super(parent);
		m_regionNode = regionNode;
		setTitle(VWResource.NewComponent);
		JPanel fields = new JPanel(new GridBagLayout());
		fields.setBorder(BorderFactory.createTitledBorder(VWResource.DefineANewComponent));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0; c.gridy = 0;
		fields.add(new JLabel(VWResource.QueueName), c);
		c.gridx = 1; c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1;
		fields.add(m_nameField, c);
		c.gridx = 0; c.gridy = 1; c.fill = GridBagConstraints.NONE; c.weightx = 0;
		fields.add(new JLabel(VWResource.Description), c);
		c.gridx = 1; c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1;
		fields.add(m_descriptionField, c);

		// sysConfig is used only by the configuration panel; the session comes from the region
		// node.
		m_configurationPanel = new VWConfigurationPanel(this, m_adaptorInfo, regionNode.getSessionInfo(), sysConfig);
		m_configurationPanel.setBorder(BorderFactory.createTitledBorder(VWResource.ConfigureAComponentAdaptor));

		m_okButton = new JButton(VWResource.OK);
		m_okButton.addActionListener(this);
		m_cancelButton = new JButton(VWResource.Cancel);
		m_cancelButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_okButton);
		buttons.add(m_cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(m_configurationPanel, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// The size comes from a resource string; when that yields null, 600 by 400 is used.
		Dimension dim = VWStringUtils.stringToDimension(VWResource.AddComponentQueueDialogDim);
		setSize(dim != null ? dim : new Dimension(600, 400));
	}

	/**
	 * @return the node of the component queue created, or null when cancelled
	 */
	public VWConfigQueueNode getQueueNode()
	{
		return m_queueNode;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_okButton)
		{
			// The name is trimmed, so "  " counts as empty and " Q1 " becomes "Q1"; the
			// description is passed untrimmed.
			String name = m_nameField.getText().trim();
			if (name.length() == 0)
			{
				JOptionPane.showMessageDialog(this, VWResource.NameCanNotBeNull, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
				return;
			}
			try
			{
				// An exception from the panel's check stops the work before createQueue runs and
				// is shown by the catch below.
				m_configurationPanel.checkForErrors();
				m_queueNode = m_adaptorInfo.createQueue(name, m_descriptionField.getText(), m_regionNode);
				// A null node is reported as an error and the dialog stays open with no exit
				// status set.
				if (m_queueNode == null)
				{
					JOptionPane.showMessageDialog(this, VWResource.CannotRetrieveAdaptorConfiguration, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Exit status 0 is set only on this path, after a queue node exists.
				m_nExitStatus = 0;
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
				return;
			}
		}
		// Reached by Cancel and by a successful OK; every error path returns above and keeps the
		// dialog shown.
		setVisible(false);
	}

	public void releaseResources()
	{
		// The panel is released before the adaptor info it shares; the created node stays readable
		// through getQueueNode.
		if (m_configurationPanel != null)
			m_configurationPanel.releaseResources();
		if (m_adaptorInfo != null)
			m_adaptorInfo.releaseResources();
		m_regionNode = null;
		dispose();
	}
}
