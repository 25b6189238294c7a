package filenet.vw.toolkit.admin.property.service;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.VWConfigVWServiceNode;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.admin.property.base.VWConfigWebApplicationPanel;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * The VWConfigVWServicePropertyDialog is the property dialog for a VWService. The property dialog
 * has the following tabs:
 * 
 * 1) The General Tab: Displays the name of the selected VWService
 * 
 * 2) The Statistics Tab: Allows the administrator to set the consolidation interval
 * for statistics collected on a VWService. Please see the documentation for the
 * VWConfigStatisticsPane class for further information.
 * 
 * 3) The Runtime Options Tab: Allows the administrator to set a set of global runtime options
 * for a VWService. Please see the documentation for the VWConfigRuntimeOptionsPane class for
 * further information.
 * 
 * 4) The Web Applications Tab: Allows the administrator to set a set of Web Application options.
 * Please see the documentation for the VWConfigWebApplicationPanel class for further information.
 * 
 */
public class VWConfigVWServicePropertyDialog extends VWModalDialog implements ActionListener {
	// Constants
	public final static int STATUS_OK = 0;
	public final static int STATUS_CANCEL = 1;
	// Local Variables
	protected JTabbedPane m_tabbedPane = null;
	protected VWConfigStatisticsPane m_statisticsPane = null;
	protected VWConfigRuntimeOptionsPane m_runtimeOptionsPane = null;
	protected VWConfigWebApplicationPanel m_webApplicationPanel = null;
	protected JLabel m_serviceLabel = null;
	protected JLabel m_service = null;
	protected JButton m_OKButton = null;
	protected JButton m_cancelButton = null;
	protected JButton m_helpButton = null;
	// VWConfigVWServiceNode Selected by User
	protected VWConfigVWServiceNode m_sNode = null;
	// VWAttributeInfo Object edited by the Web Applications tab and
	// committed on OK.
	protected VWAttributeInfo m_vwAttributeInfo = null;
	// Return Status of Dialog
	protected int m_nRetStatus = -1;
	// Bold Font Used for Labels
	protected Font m_boldFont = null;
	// The admin reference for this dialog.	Used for sending all calls.
	protected VWSystemAdministration m_sysAdmin = null;

	// Constructors
	public VWConfigVWServicePropertyDialog(Frame parent, VWConfigVWServiceNode sNode) {
		super(parent);

		try {
			// Set the VWService Node
			m_sNode = sNode;

			// Set the System Administrator Object
			if (m_sNode != null)
				m_sysAdmin = m_sNode.getSysAdmin();

			// Set the Title of the Dialog
			setTitle(VWResource.VWServiceProperties);

			// Set the Size of the Dialog
			Dimension dim = VWStringUtils.stringToDimension(VWResource.VWServicePropertyDialogDim);
			if (dim == null) {
				// Fallback size used when the resource string cannot be parsed into a dimension.
				dim = new Dimension(640, 320);
			}

			setSize(dim.width, dim.height);
			setVisible(false);

			// Create the font used for the labels in the General Panel
			Font aFont = getFont();
			// The bold label font copies the dialog's current face and size so it matches the rest
			// of the text.
			m_boldFont = new Font(aFont.getName(), Font.BOLD, aFont.getSize());

			// Get the Content Pane
			Container mainContainer = getContentPane();
			mainContainer.setLayout(new GridBagLayout());

			// Create The GridBagConstraints Object
			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.fill = GridBagConstraints.BOTH;
			gbConst.anchor = GridBagConstraints.NORTHWEST;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.weightx = 1;
			gbConst.weighty = 1;
			gbConst.insets = new Insets(4, 4, 4, 4);

			// Create the top panel holding all of the tabbed panes and
			// add to the main container
			gbConst.gridx = 0;
			gbConst.gridy = 0;
			// Tabs must be built before the button panel, so the panes exist by the time OK can be
			// pressed.
			mainContainer.add(createTabPanel(parent), gbConst);

			// Create a text area describing the global settings
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			// Zero vertical weight keeps the note and buttons at natural height while the tab
			// panel takes extra space.
			gbConst.weighty = 0;
			gbConst.gridy++;
			Color bgColor = mainContainer.getBackground();
			JTextArea noteTextArea = new JTextArea(VWResource.NoteSetSystemWideConfig);
			noteTextArea.setBackground(bgColor);
			noteTextArea.setEditable(false);
			noteTextArea.setLineWrap(true);
			noteTextArea.setWrapStyleWord(true);
			noteTextArea.setBorder(BorderFactory.createEmptyBorder());
			mainContainer.add(noteTextArea, gbConst);

			// Create the Button Panel
			gbConst.weightx = 0;
			gbConst.gridy++;
			mainContainer.add(createButtonPanel(), gbConst);

			// Center the dialog relative to its parent
			setLocationRelativeTo(parent);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	// Methods
	/**
	 * Method that returns the status of this dialog after it returns.
	 */
	public int getStatus() {
		// Returns -1 if the dialog was closed without pressing OK or Cancel, or if OK failed.
		return m_nRetStatus;
	}

	/**
	 * Method that responds to events from each of the buttons on the
	 * VWService Property Dialog.
	 */
	public void actionPerformed(ActionEvent event) {
		// Local Variables
		Object obj = null;

		// Get the Object the triggered the event
		obj = event.getSource();
		// Take action based on the Object
		if (obj == m_cancelButton) {
			// STATUS_CANCEL is recorded before hiding so a caller reading getStatus after the
			// modal dialog closes sees the choice.
			m_nRetStatus = STATUS_CANCEL;
			setVisible(false);
		} else if (obj == m_OKButton) {
			try {
				// The update operation for each panel must be successful
				// in
				// order to commit the changes.
				if (m_statisticsPane.update()) {
					if (m_runtimeOptionsPane.update()) {
						if (m_webApplicationPanel.update()) {
							// Attribute edits from the Web Applications tab are held in
							// m_vwAttributeInfo and must be set before commit so they go out in
							// the same commit as the staged statistics and runtime settings.
							m_sysAdmin.setAttributeInfo(m_vwAttributeInfo);
							m_sysAdmin.commit();
							// The status becomes OK only after commit returns; any exception
							// leaves the previous status and keeps the dialog visible.
							m_nRetStatus = STATUS_OK;
							setVisible(false);
						}
					}
				}
			} catch (Exception ex) {
				// A failure in any update or in commit is only logged, so the user sees no message
				// for errors that are not shown by the panes themselves.
				VWDebug.logException(ex);
			}
		} else if (obj == m_helpButton) {
			VWHelp.displayPage("config/vwconfigvwservicepropertydialog.htm");
		}
	}

	/**
	 * Method that releases all resources held by this VWConfigVWServicePropertyDialog object.
	 */
	public void releaseResources() {
		// If the Tabbed Pane is not null, then remove all Components from
		// and nullify
		if (m_tabbedPane != null) {
			// Removing tabs first detaches the panes from the pane hierarchy before each releases
			// its own resources below.
			m_tabbedPane.removeAll();
			m_tabbedPane = null;
		}
		// If the Statistics Panel is not null, release its resources and
		// nullify
		if (m_statisticsPane != null) {
			m_statisticsPane.releaseResources();
			m_statisticsPane = null;
		}
		// If the Runtime Options Panel is not null, release its resources
		// and nullify
		if (m_runtimeOptionsPane != null) {
			m_runtimeOptionsPane.releaseResources();
			m_runtimeOptionsPane = null;
		}
		// If the Web Application Panel is not null, release its resources
		// and nullify
		if (m_webApplicationPanel != null) {
			m_webApplicationPanel.releaseResources();
			m_webApplicationPanel = null;
		}
		// If the VWService Label is not null, then remove all
		// Components from and nullify
		if (m_serviceLabel != null) {
			m_serviceLabel.removeAll();
			m_serviceLabel = null;
		}
		// If the VWService Name Label is not null, then remove all Components
		// from and nullify
		if (m_service != null) {
			m_service.removeAll();
			m_service = null;
		}
		// If the OK Button is not null, then remove all Components from and
		// nullify
		if (m_OKButton != null) {
			// Listeners are removed so a released dialog no longer responds to or is referenced by
			// these buttons.
			m_OKButton.removeActionListener(this);
			m_OKButton.removeAll();
			m_OKButton = null;
		}
		// If the Cancel Button is not null, then remove all Components from
		// and nullify
		if (m_cancelButton != null) {
			m_cancelButton.removeActionListener(this);
			m_cancelButton.removeAll();
			m_cancelButton = null;
		}
		// If the Help Button is not null, then remove all Components from
		// and nullify
		if (m_helpButton != null) {
			m_helpButton.removeActionListener(this);
			m_helpButton.removeAll();
			m_helpButton = null;
		}
		// Nullify the VWConfigVWServiceNode
		m_sNode = null;
		// Nullify the VWAttributeInfo Object
		m_vwAttributeInfo = null;
		// Nullify the Bold Font
		m_boldFont = null;
		// Remove the Main Components of the Panel
		removeAll();
	}

	/**
	 * Method that creates the tabbed pane holding each of the underlying
	 * panels for each of the properties of a VWService.
	 */
	protected JTabbedPane createTabPanel(Frame parent) {
		try {
			// Create the Tabbed Pane
			m_tabbedPane = new JTabbedPane();

			// Only create Tabs if a valid VWConfigVWServiceNode was
			// selected
			if (m_sNode != null) {
				// Create the General Panel responsible for the 'General'
				// tab
				m_tabbedPane.add(VWResource.General, createGeneralTab());
				// Create the Statistics Panel responsible for the
				// 'Statistics' tab
				m_statisticsPane = new VWConfigStatisticsPane(this, m_sysAdmin);
				m_tabbedPane.add(VWResource.Statistics, m_statisticsPane);
				// Create the Runtime Options Panel responsible for the
				// 'Runtime Options' tab
				m_runtimeOptionsPane = new VWConfigRuntimeOptionsPane(parent, m_sysAdmin, m_sNode.getSessionInfo());
				m_tabbedPane.add(VWResource.RuntimeOptions, m_runtimeOptionsPane);

				// Get the attribute information for the selected VWService
				// and initialize the VWAttributeInfo Object
				m_vwAttributeInfo = m_sysAdmin.getAttributeInfo();

				// Create the Web Application Panel responsible for the
				// 'Web Application' tab
				m_webApplicationPanel = new VWConfigWebApplicationPanel(this, m_vwAttributeInfo, m_sNode.getSessionInfo());
				m_tabbedPane.add(VWResource.WebApplications, m_webApplicationPanel);
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
		// Return the Tabbed Pane
		return m_tabbedPane;
	}

	/**
	 * Method that creates the general tab of the VWService Property Dialog
	 */
	protected JPanel createGeneralTab() {
		// Local Variables
		JPanel panel = null;

		try {
			// Create the Container
			panel = new JPanel();
			panel.setLayout(new GridBagLayout());

			// Create The GridBagConstraints Object
			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			gbConst.anchor = GridBagConstraints.NORTHWEST;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.weightx = 0;
			gbConst.weighty = 0;
			gbConst.insets = new Insets(4, 10, 10, 0);

			// Add the VWService Icon
			gbConst.gridx = 0;
			gbConst.gridy = 0;
			ImageIcon serviceIcon = VWImageLoader.createImageIcon("wf_service_32.gif");
			JLabel iconLabel = new JLabel(serviceIcon, SwingConstants.LEFT);
			panel.add(iconLabel, gbConst);
			// Add the Blank Space
			gbConst.gridy = 1;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			gbConst.weightx = 1;
			panel.add(Box.createVerticalStrut(20), gbConst);

			// Add the VWService Label
			gbConst.insets = new Insets(4, 10, 4, 4);
			gbConst.gridx = 0;
			// The label shares row 1 with the strut added above, so the strut mainly sets a
			// minimum row height under the icon.
			gbConst.gridy = 1;
			gbConst.weightx = 0;
			gbConst.weighty = 0;
			gbConst.gridwidth = 1;
			m_serviceLabel = new JLabel(VWResource.s_label.toString(VWResource.VWService));
			m_serviceLabel.setFont(m_boldFont);
			panel.add(m_serviceLabel, gbConst);

			// Add the VWService Name
			gbConst.insets = new Insets(4, 4, 4, 4);
			gbConst.gridx = 1;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			// Called only from createTabPanel after the null check, so m_sNode is present here.
			m_service = new JLabel(m_sNode.getServiceName());
			panel.add(m_service, gbConst);

			// Add Blank Space
			gbConst.gridx = 0;
			gbConst.gridy = 2;
			gbConst.weightx = 1;
			gbConst.weighty = 1;
			panel.add(Box.createHorizontalStrut(100), gbConst);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
		return panel;
	}

	/**
	 * Method that creates the panel that holds the OK, Cancel and Help Buttons of the
	 * VWService Property Dialog.
	 */
	protected JPanel createButtonPanel() {
		// Local Variables
		JPanel panel = null;

		try {
			// Create the Panel
			panel = new JPanel();
			panel.setLayout(new GridBagLayout());

			// Create The GridBagConstraints Object
			GridBagConstraints gbConst = new GridBagConstraints();
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			// No gridx is set, so each button is placed after the previous one in a single row.
			gbConst.gridwidth = 2;
			gbConst.gridheight = 1;
			gbConst.insets = new Insets(10, 10, 10, 10);

			// Add the OK Button
			m_OKButton = new JButton(VWResource.OK);
			m_OKButton.addActionListener(this);
			panel.add(m_OKButton, gbConst);
			// Add the Cancel Button
			m_cancelButton = new JButton(VWResource.Cancel);
			m_cancelButton.addActionListener(this);
			panel.add(m_cancelButton, gbConst);
			// Add the Help Button
			m_helpButton = new JButton(VWResource.Help);
			m_helpButton.addActionListener(this);
			panel.add(m_helpButton, gbConst);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
		return panel;
	}
}
