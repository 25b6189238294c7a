package filenet.vw.toolkit.admin.property.service;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The VWConfigStatisticsPane class allows an administrator to set the Statistics Consolidation
 * Interval for the statistics collected by VWService.
 */
public class VWConfigStatisticsPane extends JPanel {
	// Local Variables
	protected JTextField m_consolidationIntervalTextField = null;
	protected VWSystemAdministration m_sysAdmin = null;
	protected int m_originalConsolidationInterval;
	// Parent Dialog
	private Dialog m_parentDialog = null;

	// Constructors
	public VWConfigStatisticsPane(Dialog parentDialog, VWSystemAdministration sysAdmin) {
		// Parent Dialog
		m_parentDialog = parentDialog;

		// Local Variables
		GridBagConstraints gbConst = null;
		// System Administrator
		m_sysAdmin = sysAdmin;

		try {
			// Set the layout manager
			setLayout(new BorderLayout(6, 6));

			// Create the Panel and add to this parent container
			add(createStatisticsPanel(), BorderLayout.CENTER);
		} catch (Exception ex) {
			// Construction never throws; a failure leaves a pane with whatever was built before
			// the exception.
			VWDebug.logException(ex);
		}
	}
	// Methods
	/**
	 * Method that releases all resources held by this VWConfigStatisticsPane object.
	 */
	public void releaseResources() {
		// If the Consolidation Interval Text Field is not null, remove all
		// components and nullify
		if (m_consolidationIntervalTextField != null) {
			// Only the field's children are removed; the field itself stays in the layout until
			// removeAll below.
			m_consolidationIntervalTextField.removeAll();
			m_consolidationIntervalTextField = null;
		}
		// Nullify the sysAdmin Object
		m_sysAdmin = null;
		// Nullify the Parent Dialog
		m_parentDialog = null;
		// Remove the Main Components
		removeAll();
	}

	/**
	 * Method which creates the panel that displays the Statistics Consolidation Interval
	 * dialog to set the consolidation interval value.
	 */
	protected JPanel createStatisticsPanel() {
		// Local Variables
		JPanel mainPanel = null;
		GridBagConstraints gbConst = new GridBagConstraints();

		try {
			// Get the Statistics Consolidation Interval
			m_originalConsolidationInterval = m_sysAdmin.getStatisticsConsolidationInterval();

			// Create the Text Field for the Statistics Consolidation Interval
			m_consolidationIntervalTextField = new JTextField(Integer.toString(m_originalConsolidationInterval));

			// Create the Main Panel
			mainPanel = new JPanel();
			mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			mainPanel.setLayout(new GridBagLayout());

			// Set the GridBagConstraints
			gbConst.fill = GridBagConstraints.NONE;
			gbConst.weightx = 0;
			gbConst.weighty = 0;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.insets = new Insets(10, 10, 4, 4);
			gbConst.anchor = GridBagConstraints.NORTHWEST;

			// Add the Label
			gbConst.gridx = 0;
			gbConst.gridy = 0;
			mainPanel.add(new JLabel(VWResource.s_label.toString(VWResource.ConsolidationIntervalLabel)), gbConst);
			// Add the Text Field
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			gbConst.weightx = 1;
			gbConst.gridx = 1;
			mainPanel.add(m_consolidationIntervalTextField, gbConst);

			// Add Blank Space
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.gridx = 0;
			gbConst.gridy++;
			gbConst.weightx = 1;
			gbConst.weighty = 1;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			// The stretching strut fills the second row so the label and field stay pinned to the
			// top-left corner.
			mainPanel.add(Box.createVerticalStrut(100), gbConst);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
		return mainPanel;
	}

	/**
	 * Method to update the value of the statistics consolidation interval as it is currently
	 * displayed in the statistics consolidation interval dialog.
	 */
	public boolean update() {
		// Local Variables
		boolean bSuccess = false;
		// Zero doubles as the rejection signal from fetchConsolidationInterval, since any accepted
		// interval is at least 1.
		int iConsolidationInterval = 0;

		try {
			// Get the statistics consolidation interval from the text field
			iConsolidationInterval = fetchConsolidationInterval();

			// If the value is positive, it is valid and is set on the
			// server.
			if (iConsolidationInterval > 0) {
				// The flag is set before the server call, but a VWException from the setter still
				// reaches the handlers below and clears it.
				bSuccess = true;
				// Only the pane's own setting is staged here; nothing reaches the server until the
				// owning dialog calls commit.
				m_sysAdmin.setStatisticsConsolidationInterval(iConsolidationInterval);
			}
		} catch (VWException ex) {
			VWDebug.logException(ex);
			bSuccess = false;
			// Display the exception's message in a dialog
			JOptionPane.showMessageDialog(m_parentDialog, ex.getLocalizedMessage(), VWResource.s_error, JOptionPane.ERROR_MESSAGE);
		} catch (Exception ex) {
			VWDebug.logException(ex);
			bSuccess = false;
		}
		return bSuccess;
	}

	/**
	 * Method that insures the statistics consolidation interval is within an acceptable
	 * range. If not, the original statistics consolidation interval value is reset.
	 */
	private int fetchConsolidationInterval() {
		// Local Variables
		int iConsolidationInterval = 0;
		String sConsolidationInterval = m_consolidationIntervalTextField.getText();
		// See if the string value was extracted
		if (sConsolidationInterval != null) {
			try {
				// Get the Integer value of the string
				iConsolidationInterval = Integer.valueOf(sConsolidationInterval).intValue();

				// The value must be greater than 0 and less than 1441
				if (iConsolidationInterval > 1440 || iConsolidationInterval < 1) {
					JOptionPane.showMessageDialog(this, VWResource.InvalidConsolidationInterval.toString(sConsolidationInterval), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
					// Zeroing the result is what stops update() from sending the out-of-range
					// value to the server.
					iConsolidationInterval = 0;
					m_consolidationIntervalTextField.setText(String.valueOf(m_originalConsolidationInterval));
				}
			} catch (NumberFormatException e) {
				// Tell user the consolidation interval value was badly formed
				// and then return a 0
				JOptionPane.showMessageDialog(this, VWResource.InvalidConsolidationInterval.toString(sConsolidationInterval), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
				// The text field is reset to the value loaded at construction, so a retry of OK
				// starts from the server's last known setting rather than the rejected text.
				m_consolidationIntervalTextField.setText(String.valueOf(m_originalConsolidationInterval));
			}
		} else {
			// Tell user the value is not acceptable
			JOptionPane.showMessageDialog(this, VWResource.InvalidConsolidationInterval.toString(sConsolidationInterval), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			// Restoring the original value here mirrors the parse and range failures so every
			// rejection leaves the field in a known state.
			m_consolidationIntervalTextField.setText(String.valueOf(m_originalConsolidationInterval));
		}
		return iConsolidationInterval;
	}
}
