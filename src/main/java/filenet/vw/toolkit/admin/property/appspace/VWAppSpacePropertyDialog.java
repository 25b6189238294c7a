package filenet.vw.toolkit.admin.property.appspace;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.property.base.VWConfigGeneralPane;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWDataDictionary;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * This is the property dialog for a VWApplicationSpaceDefinition object. It
 * shows the general, security and roles tabs of the app space and, when the
 * user presses OK, writes the description and the write security list back to
 * the app space object.
 * 
 */
public class VWAppSpacePropertyDialog extends VWModalDialog implements ActionListener
{
	// ////////////////////////////////////////////////////////
	// Local Data Members
	// ////////////////////////////////////////////////////////
	private JTabbedPane m_tabbedPanel = null;
	private VWConfigGeneralPane m_generalPanel = null;
	private VWAppSpaceSecurityPanel m_securityPanel = null;
	private VWRolesPanel m_rolePanel = null;
	private JButton m_OKButton = null;
	private JButton m_cancelButton = null;
	private JButton m_helpButton = null;
	private VWSessionInfo m_sessionInfo = null;
	private VWApplicationSpaceDefinition m_appSpaceDef = null;

	// ////////////////////////////////////////////////////////
	// Constructors
	// ////////////////////////////////////////////////////////
	/**
	 * Constructs a VWAppSpacePropertyDialog.
	 * 
	 * @param sessionInfo
	 *            VWSessionInfo
	 * @param sysConfig
	 *            VWSystemConfiguration Used in creating the data dictionary of
	 *            the roles panel.
	 * @param appSpaceDef
	 *            VWApplicationSpaceDefinition
	 */
	public VWAppSpacePropertyDialog(VWSessionInfo sessionInfo, VWSystemConfiguration sysConfig, VWApplicationSpaceDefinition appSpaceDef)
	{
		// The parent frame is read before the fields are set, so a null sessionInfo fails here
		// rather than later.
		super(sessionInfo.getParentFrame());

		// remember the app space that we are editing
		m_sessionInfo = sessionInfo;
		// createControls reads m_appSpaceDef and m_sessionInfo, so both must be assigned before it
		// runs.
		m_appSpaceDef = appSpaceDef;

		// create the property dialog
		createControls(sysConfig);

		// set location relative to the parent
		setLocationRelativeTo(sessionInfo.getParentFrame());
	}

	// ////////////////////////////////////////////////////////
	// Public Methods
	// ////////////////////////////////////////////////////////
	/**
	 * Returns true if user modified anything on the dialog.
	 * <p>
	 * 
	 * @return true if user modified anything on the dialog.
	 */
	public boolean isModified()
	{
		// Throws if createControls failed before all three panels were built, since none of them
		// is checked for null here.
		if (m_generalPanel.isModified() || m_securityPanel.isModified() || m_rolePanel.isModified())
			return true;
		else
			return false;
	}

	/**
	 * Returns the names of queues which have been modified in the roles panel.
	 * 
	 * @return String names of modified queues, or null if there is no roles
	 *         panel.
	 */

	public String[] getModifiedQueueNames()
	{
		if (m_rolePanel != null)
		{
			return m_rolePanel.getModifiedQueueNames();
		}
		else
		{
			// Callers must handle null, which is also what they get after releaseResources has
			// run.
			return null;
		}
	}

	/**
	 * Releases resources associated with this object: the tabs, their panels
	 * and the buttons.
	 * <p>
	 */
	public void releaseResources()
	{
		// Each field is cleared once released, so calling this a second time does nothing for the
		// parts already freed.
		if (m_tabbedPanel != null)
		{
			m_tabbedPanel.removeAll();
			m_tabbedPanel = null;
		}
		if (m_generalPanel != null)
		{
			m_generalPanel.releaseResources();
			m_generalPanel = null;
		}
		if (m_securityPanel != null)
		{
			m_securityPanel.releaseResources();
			m_securityPanel = null;
		}
		if (m_rolePanel != null)
		{
			m_rolePanel.releaseResources();
			m_rolePanel = null;
		}
		if (m_OKButton != null)
		{
			m_OKButton.removeActionListener(this);
			m_OKButton.removeAll();
			m_OKButton = null;
		}
		if (m_cancelButton != null)
		{
			m_cancelButton.removeActionListener(this);
			m_cancelButton.removeAll();
			m_cancelButton = null;
		}
		if (m_helpButton != null)
		{
			m_helpButton.removeActionListener(this);
			m_helpButton.removeAll();
			m_helpButton = null;
		}
		removeAll();
	}

	// ////////////////////////////////////////////////////////
	// ActionListener Interface
	// ////////////////////////////////////////////////////////
	/**
	 * Called when an action occurs.
	 * <p>
	 * 
	 * @param event
	 *            java.awt.event.ActionEvent
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object obj = event.getSource();
		if (obj == m_cancelButton)
		{
			// close the dialog with the cancel exit status
			m_nExitStatus = 1;
			setVisible(false);
		}
		else if (obj == m_OKButton)
		{
			try
			{
				// Committing the roles panel first makes a cell still being edited count before
				// the values are read.
				stopEditing();

				// if user modified the general panel, update the object
				if (m_generalPanel.isModified())
				{
					// capture the description
					m_appSpaceDef.setDescription(m_generalPanel.getDescription());
				}

				// An unknown participant blocks the OK: the dialog stays open with the exit status
				// unchanged, and the description may already have been written to the app space.
				if (m_securityPanel.validateAccessList())
				{
					VWParticipant[] writeSecList = m_securityPanel.getWriteSecurityPx();
					// A null list is passed through when nothing is selected; the security panel
					// shows that case as write access for all users.
					m_appSpaceDef.setWriteSecurityPx(writeSecList);

					m_nExitStatus = 0;
					setVisible(false);
				}
			}
			catch (Exception ex)
			{
				// Any failure while saving keeps the dialog open so the user can correct the input
				// and try again.
				VWDebug.logException(ex);

				// captured exception, transfer to user to display
				JOptionPane.showMessageDialog(m_parent, ex.getLocalizedMessage(), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (obj == m_helpButton)
		{
			VWHelp.displayPage("config/vwconfigappspacepropertydialog.htm");
		}
	}

	// ////////////////////////////////////////////////////////
	// Private Methods
	// ////////////////////////////////////////////////////////
	/**
	 * Adds controls to the screen.
	 */
	private void createControls(VWSystemConfiguration sysConfig)
	{
		Dimension dim = null;
		try
		{
			// set the dialog title
			setTitle(VWResource.ApplicationSpaceProperties);
			getContentPane().setLayout(new BorderLayout());

			// get the resource string
			dim = VWStringUtils.stringToDimension(VWResource.ApplicationSpacePropertyDialogDim);
			// Falls back to 650 by 450 when the resource string does not give a usable size.
			if (dim == null)
				dim = new Dimension(650, 450);

			// set default size and hide the window.
			setSize(dim.width, dim.height);
			setVisible(false);

			// create an empty tabbed pane and add it to the parent panel
			m_tabbedPanel = new JTabbedPane();
			VWAccessibilityHelper.setAccessibility(m_tabbedPanel, this, VWResource.ApplicationSpacePropertiesTabbedPane, VWResource.ApplicationSpacePropertiesTabbedPane);
			// create and add a general property panel
			m_generalPanel = new VWConfigGeneralPane(m_appSpaceDef.getName(), VWResource.ApplicationSpace, null, -1, m_appSpaceDef.getDescription());
			m_tabbedPanel.add(VWResource.General, m_generalPanel);

			// create the private Security pane for App Space; security
			// database type 1 uses the filtered panel

			if (m_sessionInfo.getSession().getSecurityDatabaseType() == 1)
			{
				// Both classes are used through the VWAppSpaceSecurityPanel type, so the filtered
				// one must keep the same public methods.
				m_securityPanel = new VWAppSpaceFilteredSecurityPanel(this, m_sessionInfo, m_appSpaceDef);
			}
			else
			{
				m_securityPanel = new VWAppSpaceSecurityPanel(this, m_sessionInfo, m_appSpaceDef);
			}
			m_tabbedPanel.add(VWResource.Security, m_securityPanel);
			VWAccessibilityHelper.setAccessibility(m_securityPanel, m_tabbedPanel, VWResource.Security, VWResource.Security);

			// construct the roles assignment panel
			m_rolePanel = new VWRolesPanel(m_sessionInfo, new VWDataDictionary(sysConfig));
			// The roles panel is given the app space only after it is built, so its constructor
			// must not depend on it.
			m_rolePanel.setApplicationSpace(m_appSpaceDef);
			m_tabbedPanel.add(VWResource.Roles, m_rolePanel);

			// select the first panel
			m_tabbedPanel.setSelectedIndex(0);

			// finally, add the tabbed panel to the parent panel
			getContentPane().add(m_tabbedPanel, BorderLayout.CENTER);

			// create and add the button panel
			getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
		}
		catch (Exception ex)
		{
			// Errors are only logged, so the dialog can open with some panels missing and later
			// calls on them will throw.
			VWDebug.logException(ex);
		}
	}

	/**
	 * Creates a new button panel.
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel createButtonPanel()
	{
		try
		{
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout());

			// add a OK button
			m_OKButton = new JButton(VWResource.OK);
			m_OKButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_OKButton, this, VWResource.OK, VWResource.OK);
			buttonPanel.add(m_OKButton);

			// add a Cancel button
			m_cancelButton = new JButton(VWResource.Cancel);
			m_cancelButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_cancelButton, this, VWResource.Cancel, VWResource.Cancel);
			buttonPanel.add(m_cancelButton);

			// add a Help button
			m_helpButton = new JButton(VWResource.Help);
			m_helpButton.addActionListener(this);
			VWAccessibilityHelper.setAccessibility(m_helpButton, this, VWResource.Help, VWResource.Help);
			buttonPanel.add(m_helpButton);

			return buttonPanel;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			// A null panel is handed straight to the content pane; the buttons built so far stay
			// referenced by the fields.
			return null;
		}
	}

	/**
	 * Stop editing in the roles panel. This will force it to accept its
	 * content.
	 */
	private void stopEditing()
	{
		if (m_rolePanel != null)
		{
			m_rolePanel.stopEditing();
		}
	}
}
