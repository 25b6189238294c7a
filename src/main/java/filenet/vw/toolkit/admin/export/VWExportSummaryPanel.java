/*
 * Shows the wizard's last page: a label naming the export and manifest files, and a read-only text
 * area listing what will be exported. initialize calls the wizard's exportSummary each time the
 * page is entered. init fills the label and the text area from the summary and icon it is given
 * and from the wizard's two file names. This is the only page here whose getEnableFinishButton
 * returns true.
 */
package filenet.vw.toolkit.admin.export;

import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Last page of the export wizard: the list of what will be exported and where; Finish exports.
 */
class VWExportSummaryPanel extends JPanel implements IVWWizardPanel
{
	private VWExportWizardDialog m_wizard = null;
	private JLabel m_fileLabel = new JLabel();
	private JTextArea m_summaryArea = new JTextArea();
	private boolean m_bDisplay = true;

	public VWExportSummaryPanel(VWExportWizardDialog wizard)
	{
		m_wizard = wizard;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		m_summaryArea.setEditable(false);
		add(m_fileLabel, BorderLayout.NORTH);
		add(new JScrollPane(m_summaryArea), BorderLayout.CENTER);
	}

	/**
	 * shows the summary
	 */
	public void init(String summary, Icon icon)
	{
		m_fileLabel.setIcon(icon);
		// The resource message takes the two file names. Tabs become spaces and newlines become
		// <br>, because a JLabel in <html> mode ignores plain line breaks, so a two-line message
		// would otherwise show on one line.
		m_fileLabel.setText("<html>" + VWResource.ExportSummaryInstruction.toString(m_wizard.getExportImportFile(), m_wizard.getManifestFile()).replace("\t", " ").replace("\n", "<br>") + "</html>");
		m_summaryArea.setText(summary);
		// Moves the caret to the start so the scroll pane shows the top of a long summary rather
		// than its end.
		m_summaryArea.setCaretPosition(0);
	}

	//=================================================
	// IVWWizardPanel
	//=================================================
	public void checkForErrors() throws Exception
	{
	}

	public String getHelpTopic()
	{
		return "summary";
	}

	public String getUniqueIdentifier()
	{
		return "VWExportSummaryPanel";
	}

	public String getInstructions()
	{
		return VWResource.Summary;
	}

	public String getTitle()
	{
		return VWResource.Summary;
	}

	/**
	 * builds the summary each time the page is shown
	 */
	public void initialize() throws Exception
	{
		// Runs on every entry to the page, so going back and changing options rebuilds the
		// summary.
		m_wizard.exportSummary();
	}

	public void releaseResources()
	{
		m_wizard = null;
		removeAll();
	}

	public boolean getDisplayState()
	{
		return m_bDisplay;
	}

	public void setDisplayState(boolean bState)
	{
		m_bDisplay = bState;
	}

	public boolean getEnableFinishButton()
	{
		// Finish is enabled here because this page ends the wizard.
		return true;
	}
}
