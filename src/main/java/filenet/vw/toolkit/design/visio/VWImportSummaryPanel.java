package filenet.vw.toolkit.design.visio;

import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Last page of the import wizard: builds the workflows from the drawing and lists what the
 * import did. Finish adds the workflows to the collection.
 */
class VWImportSummaryPanel extends JPanel implements IVWWizardPanel
{
	private VWWizardHelper m_wizardHelper = null;
	private JTextArea m_summaryArea = new JTextArea();
	private boolean m_bDisplayState = true;

	public VWImportSummaryPanel(VWWizardHelper wizardHelper)
	{
		m_wizardHelper = wizardHelper;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		m_summaryArea.setEditable(false);
		add(new JScrollPane(m_summaryArea), BorderLayout.CENTER);
	}

	//=================================================
	// IVWWizardPanel
	//=================================================
	public void checkForErrors() throws Exception
	{
	}

	public String getHelpTopic()
	{
		return "importsummary"; //$NON-NLS-1$
	}

	public String getUniqueIdentifier()
	{
		return "VWImportSummaryPanel"; //$NON-NLS-1$
	}

	public String getInstructions()
	{
		return VWResource.s_importSummaryInstructions;
	}

	public String getTitle()
	{
		return VWResource.s_importSummaryTitle;
	}

	/**
	 * Builds the workflows anew each time the page is shown, so changes made on the earlier
	 * pages are taken in.
	 */
	public void initialize() throws Exception
	{
		String[] messages = m_wizardHelper.createWorkflowProcesses();
		StringBuffer buffer = new StringBuffer();
		// A null result leaves the area empty.
		for(int nIndex = 0; messages != null && nIndex < messages.length; nIndex++)
			buffer.append(messages[nIndex]).append('\n');
		m_summaryArea.setText(buffer.toString());
		// Moves the view back to the first message; otherwise it stays at the end of the appended
		// text.
		m_summaryArea.setCaretPosition(0);
	}

	public void releaseResources()
	{
		m_wizardHelper = null;
		removeAll();
	}

	public boolean getDisplayState()
	{
		return m_bDisplayState;
	}

	public void setDisplayState(boolean bState)
	{
		m_bDisplayState = bState;
	}

	public boolean getEnableFinishButton()
	{
		// This is the only page of the wizard that enables Finish.
		return true;
	}
}
