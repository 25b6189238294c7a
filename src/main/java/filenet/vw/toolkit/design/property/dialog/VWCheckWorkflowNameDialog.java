/*
 * Builds a dialog whose text field starts with the proposed name and whose message says that name
 * exists. Check runs showCheckResult, which asks isExist; isExist loads the work class names of
 * the session once and keeps them. OK stores the trimmed text as the chosen name and sets exit
 * status 0, Cancel sets 1, and both hide the dialog. The caller reads getExitStatus and then
 * getWorkflowName after the dialog closes.
 */
package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asked before a workflow is transferred under a name that the region already knows (the work
 * classes of the session's region): the user keeps the name, which replaces the workflow there,
 * or types another, which Check looks up. getExitStatus is 0 after OK, and getWorkflowName then
 * gives the name chosen.
 */
public class VWCheckWorkflowNameDialog extends VWModalDialog implements ActionListener
{
	private VWSessionInfo m_sessionInfo = null;
	/**
	 * Cache filled by isExist on first use; it stays null when there is no session or the fetch
	 * throws, so the next check tries the fetch again.
	 */
	private String[] m_workflowNames = null;
	/**
	 * Holds the proposed name until OK replaces it with the non-empty text the user typed; after
	 * Cancel it still holds the proposed name.
	 */
	private String m_workflowName = null;

	private JLabel m_messageLabel = null;
	private JTextField m_nameTextField = null;
	private JButton m_checkButton = null;
	private JButton m_okButton = null;
	private JButton m_cancelButton = null;

	public VWCheckWorkflowNameDialog(VWSessionInfo sessionInfo, String workflowName)
	{
		super(sessionInfo.getParentFrame());
		m_sessionInfo = sessionInfo;
		m_workflowName = workflowName;
		createControls();
	}

	/**
	 * True when the region has a workflow (work class) of that name. The names are fetched once.
	 */
	public boolean isExist(String workflowName)
	{
		try
		{
			// A null session leaves the cache null, so the loop below never runs and the name
			// counts as free.
			if (m_workflowNames == null)
			{
				VWSession session = m_sessionInfo.getSession();
				if (session != null)
					m_workflowNames = session.fetchWorkClassNames(true);
			}
			for (int i = 0; m_workflowNames != null && i < m_workflowNames.length; i++)
			{
				// The first entry that compares equal (result 0) ends the search with true.
				if (VWStringUtils.compare(m_workflowNames[i], workflowName) == 0)
					return true;
			}
		}
		catch (Exception ex)
		{
			// A failed fetch or compare is only logged and falls through to false, so the label
			// then shows the name as free.
			VWDebug.logException(ex);
		}
		return false;
	}

	/**
	 * The name the user chose.
	 */
	public String getWorkflowName()
	{
		return m_workflowName;
	}

	public void actionPerformed(ActionEvent event)
	{
		// Trimmed once before the source is checked, so Check and OK both see " a " as "a" and
		// whitespace alone as empty.
		String name = m_nameTextField.getText().trim();
		if (event.getSource() == m_checkButton)
			showCheckResult(name);
		else if (event.getSource() == m_okButton)
		{
			// OK with an empty name does nothing; the dialog stays open and the exit status is
			// unchanged.
			if (name.length() == 0)
				return;
			m_workflowName = name;
			m_nExitStatus = 0;
			setVisible(false);
		}
		else
		{
			// The cancel button is the only other registered source, so any event not from Check
			// or OK ends here with status 1.
			m_nExitStatus = 1;
			setVisible(false);
		}
	}

	private void showCheckResult(String name)
	{
		if (isExist(name))
			m_messageLabel.setText(VWResource.s_workflowNameExists.toString(name));
		else
			m_messageLabel.setText(VWResource.s_workflowNameFree.toString(name));
	}

	private void createControls()
	{
		try
		{
			setTitle(VWResource.s_checkWorkflowName);

			// This first message is not looked up; it states that the given name exists until
			// Check replaces it with a real result.
			m_messageLabel = new JLabel(VWResource.s_workflowNameExists.toString(m_workflowName));
			m_nameTextField = new JTextField(m_workflowName, 30);
			m_checkButton = new JButton(VWResource.s_checkWorkflowName);
			m_checkButton.addActionListener(this);
			JPanel namePanel = new JPanel(new BorderLayout(5, 5));
			namePanel.add(new JLabel(VWResource.s_workflowName), BorderLayout.WEST);
			namePanel.add(m_nameTextField, BorderLayout.CENTER);
			namePanel.add(m_checkButton, BorderLayout.EAST);

			m_okButton = new JButton(VWResource.s_ok);
			m_okButton.addActionListener(this);
			m_cancelButton = new JButton(VWResource.s_cancel);
			m_cancelButton.addActionListener(this);
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttonPanel.add(m_okButton);
			buttonPanel.add(m_cancelButton);

			JPanel mainPanel = new JPanel(new BorderLayout(8, 8));
			mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
			mainPanel.add(m_messageLabel, BorderLayout.NORTH);
			mainPanel.add(namePanel, BorderLayout.CENTER);
			mainPanel.add(buttonPanel, BorderLayout.SOUTH);
			setContentPane(mainPanel);
			// Enter in the text field presses OK, so the same empty-name rule applies.
			getRootPane().setDefaultButton(m_okButton);
			pack();
		}
		catch (Exception ex)
		{
			// An exception here is only logged, so the dialog can be shown partly built.
			VWDebug.logException(ex);
		}
	}
}
