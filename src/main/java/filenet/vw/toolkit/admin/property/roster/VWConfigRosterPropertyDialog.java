/*
 * Builds a three-tab editor over one roster definition and reports the outcome through getStatus.
 * The general tab is filled from the definition's name and description. The field and index panes
 * receive the definition itself. This class copies only the description back, on OK, after ending
 * any edit in the field pane. isModified combines the three panes' flags. releaseResources
 * releases each pane that was built before disposing the window.
 */
package filenet.vw.toolkit.admin.property.roster;

import filenet.vw.api.VWRosterDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.property.base.VWConfigExposedFieldPanel;
import filenet.vw.toolkit.admin.property.base.VWConfigGeneralPane;
import filenet.vw.toolkit.admin.property.base.VWConfigIndexPane;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The property dialog of a roster: its general settings (description), data fields and indexes. The changes are made on the definition passed in; OK keeps
 * them (status 0), Cancel reports status 1.
 */
public class VWConfigRosterPropertyDialog extends VWModalDialog implements ActionListener
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_CANCEL = 1;

	private VWRosterDefinition m_rosterDef = null;
	private JTabbedPane m_tabbedPane = new JTabbedPane();
	private VWConfigGeneralPane m_generalPanel = null;
	private VWConfigExposedFieldPanel m_fieldPanel = null;
	private VWConfigIndexPane m_indexPanel = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private JButton m_helpButton = null;
	/**
	 * Starts as cancel, so closing the window any way other than OK reports STATUS_CANCEL.
	 */
	private int m_nRetStatus = STATUS_CANCEL;

	/**
	 * @param parent the parent frame
	 * @param sessionInfo the session of the roster's region
	 * @param rosterDef the definition edited
	 * @param workItems the number of work items in the roster
	 */
	public VWConfigRosterPropertyDialog(Frame parent, VWSessionInfo sessionInfo, VWRosterDefinition rosterDef, int workItems)
	{
		super(parent);
		m_rosterDef = rosterDef;
		setTitle(VWResource.RosterProperties);
		// A failure is only logged. Panes built before it stay in their tabs, and later ones stay
		// null.
		try
		{
			m_generalPanel = new VWConfigGeneralPane(rosterDef.getName(), VWResource.Roster, null, -1, rosterDef.getDescription());
			m_tabbedPane.add(VWResource.General, m_generalPanel);
			// The work item count is passed on to the field pane together with the session taken
			// from the session info.
			m_fieldPanel = new VWConfigExposedFieldPanel(parent, sessionInfo.getSession(), rosterDef, workItems);
			m_tabbedPane.add(VWResource.DataFields, m_fieldPanel);
			m_indexPanel = new VWConfigIndexPane(parent, rosterDef);
			m_tabbedPane.add(VWResource.Indexes, m_indexPanel);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		VWAccessibilityHelper.setAccessibility(m_tabbedPane, this, VWResource.RosterProperties, VWResource.RosterProperties);

		m_okButton = new JButton(VWResource.OK);
		m_okButton.addActionListener(this);
		m_cancelButton = new JButton(VWResource.Cancel);
		m_cancelButton.addActionListener(this);
		m_helpButton = new JButton(VWResource.Help);
		m_helpButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(m_okButton);
		buttons.add(m_cancelButton);
		buttons.add(m_helpButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(m_tabbedPane, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		Dimension dim = VWStringUtils.stringToDimension(VWResource.RosterPropertyDialogDim);
		setSize(dim != null ? dim : new Dimension(650, 450));
	}

	public int getStatus()
	{
		return m_nRetStatus;
	}

	public boolean isModified()
	{
		// Stops at the first pane that reports a change.
		return m_generalPanel.isModified() || m_fieldPanel.isModified() || m_indexPanel.isModified();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_okButton)
		{
			try
			{
				// Any edit in progress in the field pane is ended before anything is copied. If
				// this or setDescription throws, the message is shown, the status stays cancel and
				// the dialog stays open.
				m_fieldPanel.stopEditing();
				m_rosterDef.setDescription(m_generalPanel.getDescription());
				m_nRetStatus = STATUS_OK;
				// The base dialog's exit status is set together with this class's own status.
				m_nExitStatus = 0;
				setVisible(false);
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				String msg = ex.getLocalizedMessage();
				JOptionPane.showMessageDialog(this, msg, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (e.getSource() == m_cancelButton)
		{
			// Cancel does not write the general pane's description into the definition.
			m_nRetStatus = STATUS_CANCEL;
			setVisible(false);
		}
		else if (e.getSource() == m_helpButton)
		{
			// Help opens the page and leaves the dialog open.
			VWHelp.displayPage("config/vwrosterpropertydialog.htm");
		}
	}

	public void releaseResources()
	{
		// Null checks are needed because a constructor failure can leave panes unbuilt.
		if (m_generalPanel != null)
			m_generalPanel.releaseResources();
		if (m_fieldPanel != null)
			m_fieldPanel.releaseResources();
		if (m_indexPanel != null)
			m_indexPanel.releaseResources();
		m_tabbedPane.removeAll();
		m_rosterDef = null;
		dispose();
	}
}
