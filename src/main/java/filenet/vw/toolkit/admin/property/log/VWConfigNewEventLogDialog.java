/*
 * Modal dialog that asks for an event log name and description, creates the log definition in the
 * region's system configuration and wraps it in a tree node for the caller. A blank name shows an
 * error and puts focus back in the name field; a failure to create keeps the dialog open with the
 * message. On success the exit status becomes 0 and getLogNode returns the new node; after Cancel
 * it stays null. Callers call releaseResources when done.
 */
package filenet.vw.toolkit.admin.property.log;

import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigEventLogNode;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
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
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Creates an event log of the region: asks for its name and description and makes the event log
 * definition in the region's configuration; its fields and indexes are then set in its property
 * dialog. An empty name is refused.
 */
public class VWConfigNewEventLogDialog extends VWModalDialog implements ActionListener
{
	private VWConfigRegionNode m_regionNode = null;
	private VWConfigEventLogNode m_logNode = null;
	private JTextField m_nameField = null;
	private JTextArea m_descriptionArea = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;

	/**
	 * @param parent the parent frame
	 * @param regionNode the region the event log is created in
	 */
	public VWConfigNewEventLogDialog(Frame parent, VWConfigBaseNode regionNode)
	{
		super(parent);
		// The node passed in must be a region node; any other kind throws ClassCastException here.
		m_regionNode = (VWConfigRegionNode) regionNode;
		setTitle(VWResource.NewEventLog);

		m_nameField = new JTextField(30);
		VWAccessibilityHelper.setAccessibility(m_nameField, this, VWResource.EventLogNameTextField, VWResource.EventLogNameTextFieldDescription);
		m_descriptionArea = new JTextArea(4, 30);
		// Wrapping keeps long descriptions inside the area's width instead of scrolling sideways.
		m_descriptionArea.setLineWrap(true);
		JPanel fields = new JPanel(new GridBagLayout());
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(4, 4, 4, 4);
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridx = 0; c.gridy = 0;
		fields.add(new JLabel(VWResource.EventLogName), c);
		c.gridx = 1; c.fill = GridBagConstraints.HORIZONTAL; c.weightx = 1;
		fields.add(m_nameField, c);
		c.gridx = 0; c.gridy = 1; c.fill = GridBagConstraints.NONE; c.weightx = 0;
		fields.add(new JLabel(VWResource.Description), c);
		// weighty 1 gives the description area all extra height when the dialog grows.
		c.gridx = 1; c.fill = GridBagConstraints.BOTH; c.weightx = 1; c.weighty = 1;
		fields.add(new JScrollPane(m_descriptionArea), c);

		m_okButton = new JButton(VWResource.OK);
		m_okButton.addActionListener(this);
		m_cancelButton = new JButton(VWResource.Cancel);
		m_cancelButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_okButton);
		buttons.add(m_cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter in the name field presses OK; in the description area Enter inserts a line break
		// instead, since the text area uses the key.
		getRootPane().setDefaultButton(m_okButton);
		Dimension dim = VWStringUtils.stringToDimension(VWResource.NewEventLogDialogDim);
		// The size comes from a resource string; when that yields null, 400 by 250 is used.
		setSize(dim != null ? dim : new Dimension(400, 250));
	}

	/**
	 * @return the node of the event log created, or null when the dialog was cancelled
	 */
	public VWConfigEventLogNode getLogNode()
	{
		return m_logNode;
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_okButton)
		{
			// The name is trimmed, so blanks alone count as empty and " Log1 " becomes "Log1".
			String name = m_nameField.getText().trim();
			if (name.length() == 0)
			{
				JOptionPane.showMessageDialog(this, VWResource.NameCanNotBeNull, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
				// Focus goes back to the name field so the user can type a name right away.
				m_nameField.requestFocus();
				return;
			}
			try
			{
				VWSystemConfiguration sysConfig = m_regionNode.getSystemConfiguration();
				VWLogDefinition logDef = sysConfig.createLogDefinition(name);
				// The description is used untrimmed and may be empty.
				logDef.setDescription(m_descriptionArea.getText());
				// The node gets the region's session, service name, region ID and configuration,
				// tying the new log to the same region.
				m_logNode = new VWConfigEventLogNode(m_regionNode.getSessionInfo(), logDef, m_regionNode.getServiceName(),
						m_regionNode.getRegionID(), sysConfig);
				// Exit status 0 is set only after the node is built.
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
		// The created node stays readable through getLogNode after release.
		m_regionNode = null;
		dispose();
	}
}
