/*
 * Edits one queue definition in a modal dialog with five tabs: general, system fields, data
 * fields, indexes and in-baskets, each panel built from the definition passed in. OK ends data
 * field editing, runs the in-basket checks and copies the description into the definition before
 * hiding with STATUS_OK. Any exception on that path keeps the dialog open and shows its message.
 * Cancel only hides the dialog. getStatus and isModified give the outcome once the dialog is
 * hidden, and releaseResources empties the tabs and disposes the dialog.
 */
package filenet.vw.toolkit.admin.property.queue;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.property.base.VWConfigExposedFieldPanel;
import filenet.vw.toolkit.admin.property.base.VWConfigGeneralPane;
import filenet.vw.toolkit.admin.property.base.VWConfigIndexPane;
import filenet.vw.toolkit.admin.property.base.VWConfigSystemFieldPanel;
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
 * The property dialog of a work or user queue: its general settings (description), system and
 * data fields, indexes and in-baskets. The changes are made on the definition passed in; OK keeps
 * them (status 0), Cancel reports status 1.
 */
public class VWConfigQueuePropertyDialog extends VWModalDialog implements ActionListener
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_CANCEL = 1;

	private VWQueueDefinition m_queueDef = null;
	private JTabbedPane m_tabbedPane = new JTabbedPane();
	private VWConfigGeneralPane m_generalPanel = null;
	private VWConfigSystemFieldPanel m_systemFieldPanel = null;
	private VWConfigExposedFieldPanel m_fieldPanel = null;
	private VWConfigIndexPane m_indexPanel = null;
	private VWWorkBasketPanel m_workBasketPanel = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;
	private JButton m_helpButton = null;
	/**
	 * Starts as cancel, so any way of hiding the dialog other than a successful OK reports
	 * STATUS_CANCEL.
	 */
	private int m_nRetStatus = STATUS_CANCEL;

	/**
	 * @param parent the parent frame
	 * @param sessionInfo the session of the queue's region
	 * @param queueDef the definition edited
	 * @param workItems the number of work items in the queue
	 */
	public VWConfigQueuePropertyDialog(Frame parent, VWSessionInfo sessionInfo, VWQueueDefinition queueDef, int workItems)
	{
		super(parent);
		m_queueDef = queueDef;
		setTitle(VWResource.QueueProperties);
		// A panel that throws is logged and the tabs after it are not built, which leaves their
		// fields null; the dialog is still laid out and sized.
		try
		{
			// Queue type code 2 is labelled user-centric; every other code is labelled work.
			String type = queueDef.getQueueType() == 2 ? VWResource.UserCentric : VWResource.Work;
			m_generalPanel = new VWConfigGeneralPane(queueDef.getName(), VWResource.Queue, type, queueDef.getServerId(), queueDef.getDescription());
			m_tabbedPane.add(VWResource.General, m_generalPanel);
			m_systemFieldPanel = new VWConfigSystemFieldPanel(parent, sessionInfo.getSession(), queueDef);
			m_tabbedPane.add(VWResource.SystemFields, m_systemFieldPanel);
			m_fieldPanel = new VWConfigExposedFieldPanel(parent, sessionInfo.getSession(), queueDef, workItems);
			m_tabbedPane.add(VWResource.DataFields, m_fieldPanel);
			m_indexPanel = new VWConfigIndexPane(parent, queueDef);
			m_tabbedPane.add(VWResource.Indexes, m_indexPanel);
			m_workBasketPanel = new VWWorkBasketPanel(sessionInfo);
			// The in-basket panel gets the session when it is constructed and the definition
			// afterwards through its setter.
			m_workBasketPanel.setQueueDefinition(queueDef);
			m_tabbedPane.add(VWResource.Inbaskets, m_workBasketPanel);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		VWAccessibilityHelper.setAccessibility(m_tabbedPane, this, VWResource.QueueProperties, VWResource.QueueProperties);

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
		// The size comes from a resource string; when that string does not parse to a dimension,
		// 875 by 575 is used.
		Dimension dim = VWStringUtils.stringToDimension(VWResource.QueuePropertyDialogDim);
		setSize(dim != null ? dim : new Dimension(875, 575));
	}

	public int getStatus()
	{
		return m_nRetStatus;
	}

	public boolean isModified()
	{
		// True as soon as any one of the five panels reports a change; the panels after it are not
		// asked.
		return m_generalPanel.isModified() || m_systemFieldPanel.isModified() || m_fieldPanel.isModified()
			|| m_indexPanel.isModified() || m_workBasketPanel.isModified();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_okButton)
		{
			try
			{
				// These two calls come first. If either throws, the description is not copied, the
				// status stays as it was and the dialog stays visible with the error shown below.
				m_fieldPanel.stopEditing();
				m_workBasketPanel.checkForErrors();
				m_queueDef.setDescription(m_generalPanel.getDescription());
				m_nRetStatus = STATUS_OK;
				// The inherited exit status is set to 0 alongside the dialog's own status.
				m_nExitStatus = 0;
				setVisible(false);
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				String msg = ex.getLocalizedMessage();
				// A null or empty exception message falls back to the generic saving error text.
				JOptionPane.showMessageDialog(this, msg == null || msg.length() == 0 ? VWResource.ErrorSavingQueueProperties : msg, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			}
		}
		else if (e.getSource() == m_cancelButton)
		{
			// Cancel sets only the status here; it writes nothing to the definition.
			m_nRetStatus = STATUS_CANCEL;
			setVisible(false);
		}
		else if (e.getSource() == m_helpButton)
		{
			VWHelp.displayPage("config/vwqueuepropertydialog.htm");
		}
	}

	public void releaseResources()
	{
		// The null checks let this run after a constructor whose panels failed part way; the tabs
		// are emptied and the definition dropped before dispose.
		if (m_generalPanel != null)
			m_generalPanel.releaseResources();
		if (m_systemFieldPanel != null)
			m_systemFieldPanel.releaseResources();
		if (m_fieldPanel != null)
			m_fieldPanel.releaseResources();
		if (m_indexPanel != null)
			m_indexPanel.releaseResources();
		m_tabbedPane.removeAll();
		m_queueDef = null;
		dispose();
	}
}
