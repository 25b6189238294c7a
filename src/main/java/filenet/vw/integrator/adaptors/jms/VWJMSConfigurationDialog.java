package filenet.vw.integrator.adaptors.jms;

import filenet.vw.base.VWDebug;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.w3c.dom.Node;

/**
 * A modal JMS dialog for entering connection information for a message queue and queue
 * connection factory
 */
class VWJMSConfigurationDialog extends VWModalDialog implements ActionListener {
	/**
	 * m_nStatus starts as STATUS_CANCEL, so closing the window without OK reads as cancel.
	 */
	public static final int STATUS_CANCEL = 0;
	public static final int STATUS_OK = 1;

	private int m_nStatus = STATUS_CANCEL;
	private VWXMLWrapper m_xmlWrapper = null;
	private FileDialog m_fileDialog = null;

	private JTextField m_queueConnectionFactoryTextField = null;
	private JTextField m_queueNameTextField = null;

	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private JButton m_helpButton = null;

	/**
	 * JMS Configuration dialog constructor.
	 * 
	 * @param parent
	 *            The parent frame
	 * @param componentDescriptor
	 *            The component descriptor XML of the configuration to view
	 */
	public VWJMSConfigurationDialog(Frame parent, String componentDescriptor) throws Exception {
		super(parent);

		try {
			// A null or empty descriptor leaves m_xmlWrapper null; getComponentDescriptor then
			// builds a new document.
			if (componentDescriptor != null && componentDescriptor.length() > 0) {
				m_xmlWrapper = new VWXMLWrapper(componentDescriptor);
			}

			// Must run after m_xmlWrapper is set, since initialize fills the text fields from it.
			initialize();
		} catch (Exception ex) {
			VWDebug.logException(ex);
			throw ex;
		}
	}

	/**
	 * JMS Configuration dialog constructor.
	 * 
	 * @param parent
	 *            The parent dialog
	 * @param componentDescriptor
	 *            The component descriptor XML of the configuration to view
	 */
	public VWJMSConfigurationDialog(Dialog parent, String componentDescriptor) throws Exception {
		super(parent);

		try {
			if (componentDescriptor != null && componentDescriptor.length() > 0) {
				m_xmlWrapper = new VWXMLWrapper(componentDescriptor);
			}

			initialize();
		} catch (Exception ex) {
			VWDebug.logException(ex);
			throw ex;
		}
	}

	/**
	 * Returns the page component descriptor
	 * 
	 * @return the component descriptor
	 */
	public String getComponentDescriptor() {
		// Returns null if building the XML fails, so callers must expect null even after OK.
		try {
			if (m_xmlWrapper == null) {
				m_xmlWrapper = new VWXMLWrapper("fnpe_jms_component_descriptor", "http://process-engine.example/process");
			}

			Node rootNode = m_xmlWrapper.getRootNode();
			// Adaptor name and class are always overwritten, while an existing description is kept
			// and only an empty one gets the default.
			m_xmlWrapper.setNodeValue(rootNode, "adaptor_name", VWResource.s_jmsAdaptorName);

			String description = VWXMLWrapper.getNodeValue(rootNode, "description");
			if (description == null || description.length() == 0) {
				m_xmlWrapper.setNodeValue(rootNode, "description", VWResource.s_jmsAdaptorDescription);
			}

			m_xmlWrapper.setNodeValue(rootNode, "adaptor_class", "filenet.vw.integrator.adaptors.jms.VWJMSAdaptor");
			// Requires initialize to have created the text fields, or this throws and the method
			// returns null.
			m_xmlWrapper.setNodeValue(rootNode, "queue_connection_factory", m_queueConnectionFactoryTextField.getText());
			m_xmlWrapper.setNodeValue(rootNode, "queue", m_queueNameTextField.getText());

			return m_xmlWrapper.toString();
		} catch (Exception ex) {
			VWDebug.logException(ex);
			return null;
		}
	}

	/**
	 * Returns the dialog termination status
	 * 
	 * @return STATUS_OK if user selected "OK". Else STATUS_CANCEL.
	 */
	public int getStatus() {
		return m_nStatus;
	}

	/**
	 * Handles action events on buttons in the dialog
	 * 
	 * @param event
	 *            The action event
	 */
	public void actionPerformed(ActionEvent event) {
		Object object = event.getSource();

		// Both fields must be non-empty before OK closes the dialog; the first empty one shows an
		// error and keeps the dialog open.
		if (object.equals(m_okButton) == true) {
			if (verifyData(m_queueConnectionFactoryTextField, VWResource.s_queueConnectionFactory) == false) {
				return;
			}

			if (verifyData(m_queueNameTextField, VWResource.s_queueName) == false) {
				return;
			}

			m_nStatus = STATUS_OK;
			// Hiding rather than disposing leaves the fields readable, so the caller can call
			// getStatus and getComponentDescriptor afterward.
			setVisible(false);
		} else if (object.equals(m_cancelButton) == true) {
			m_nStatus = STATUS_CANCEL;
			setVisible(false);
		} else if (object.equals(m_helpButton) == true) {
			// Launch help system
			VWHelp.displayPage("config/vwjmsconfigurationdialog.htm");
		}
	}

	/**
	 * Dialog initialization
	 */
	private void initialize() {
		try {
			Dimension dim = VWStringUtils.stringToDimension(VWResource.s_jmsConfigDialogDim);
			// Falls back to 450x150 when the resource string does not parse to a Dimension.
			if (dim == null) {
				dim = new Dimension(450, 150);
			}

			setSize(dim);
			setTitle(VWResource.s_jmsConfigDialogTitle);
			setVisible(false);

			// The panels must be built before the fields are filled below, because getMainPanel
			// creates the text fields.
			getContentPane().setLayout(new BorderLayout(10, 10));
			getContentPane().add(getMainPanel(), BorderLayout.CENTER);
			getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);

			if (m_xmlWrapper != null) {
				String value = VWXMLWrapper.getNodeValue(m_xmlWrapper.getRootNode(), "queue_connection_factory");
				// Missing nodes leave the field empty, and verifyData then blocks OK until it is
				// filled.
				if (value != null) {
					m_queueConnectionFactoryTextField.setText(value);
				}

				value = VWXMLWrapper.getNodeValue(m_xmlWrapper.getRootNode(), "queue");
				if (value != null) {
					m_queueNameTextField.setText(value);
				}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Constructs and populates the main panel of the dialog
	 * 
	 * @return the main panel
	 */
	private JPanel getMainPanel() {
		try {
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.insets = new Insets(4, 4, 4, 4);
			gbCons.gridwidth = 1;
			gbCons.anchor = GridBagConstraints.WEST;

			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			gbCons.weighty = 0;
			panel.add(new JLabel(VWResource.s_colon.toString(VWResource.s_queueConnectionFactory)), gbCons);
			gbCons.gridx++;

			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			m_queueConnectionFactoryTextField = new JTextField();
			panel.add(m_queueConnectionFactoryTextField, gbCons);

			gbCons.gridx = 0;
			++gbCons.gridy;
			gbCons.fill = GridBagConstraints.NONE;
			gbCons.weightx = 0;
			panel.add(new JLabel(VWResource.s_colon.toString(VWResource.s_queueName)), gbCons);

			gbCons.gridx++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0;
			m_queueNameTextField = new JTextField();
			panel.add(m_queueNameTextField, gbCons);

			return panel;
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
		return null;
	}

	/**
	 * Constructs and initializes the button panel at the bottom of the dialog
	 */
	private JPanel getButtonPanel() {
		try {
			JPanel panel = new JPanel();
			panel.setLayout(new FlowLayout());

			m_okButton = new JButton(VWResource.s_ok);
			m_okButton.addActionListener(this);
			panel.add(m_okButton);

			m_cancelButton = new JButton(VWResource.s_cancel);
			m_cancelButton.addActionListener(this);
			panel.add(m_cancelButton);

			m_helpButton = new JButton(VWResource.s_help);
			m_helpButton.addActionListener(this);
			panel.add(m_helpButton);

			// Enter triggers OK, which still goes through the same field checks.
			getRootPane().setDefaultButton(m_okButton);
			return panel;
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
		return null;
	}

	/**
	 * Verifies that the user specified a non-empty string in the specified control
	 * 
	 * @param control
	 *            The GUI control containing the newly specified value to verify
	 * @param label
	 *            The label associated with the control
	 * @return true iff the new specified value is valid
	 */
	private boolean verifyData(JComponent control, String label) {
		String newValue = null;
		if (control instanceof JTextField) {
			newValue = ((JTextField) control).getText();
		}

		// A non-text control yields null here and always fails the check.
		if (newValue == null || newValue.length() <= 0) {
			// The message is parented only to a Frame or Dialog owner; any other parent gets no
			// message, but the check still fails.
			Container parent = getParent();
			if (parent instanceof Frame) {
				JOptionPane.showMessageDialog((Frame) parent, VWResource.s_invalidPropertyValue.toString(label), VWResource.s_error,
						JOptionPane.ERROR_MESSAGE);
			} else if (parent instanceof Dialog) {
				JOptionPane.showMessageDialog((Dialog) parent, VWResource.s_invalidPropertyValue.toString(label), VWResource.s_error,
						JOptionPane.ERROR_MESSAGE);
			}
			return false;
		}
		return true;
	}
}
