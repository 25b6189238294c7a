/*
 * Collects the export file path and the export options on the wizard's first page and hands them
 * to the wizard when the page is validated. The browse button fills the path field from a save
 * dialog. checkForErrors then rejects a blank path, a directory, or a path whose parent folder
 * does not exist, and only after that pushes the two include flags to the wizard. Choosing a
 * selective export clears the wizard's selection and turns on the display state of the wizard's
 * tree panel; choosing all components turns it off.
 */
package filenet.vw.toolkit.admin.export;

import filenet.vw.api.VWException;
import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * First page of the export wizard: the export file, whether the system properties and the user
 * information are included, and whether all components or a selection are exported (the
 * selection page is shown only for the latter).
 */
class VWExportGeneralPanel extends JPanel implements IVWWizardPanel, ActionListener
{
	private VWExportWizardDialog m_wizard = null;
	private Frame m_parentFrame = null;
	private JTextField m_fileField = new JTextField(30);
	private JButton m_browseButton = null;
	private JCheckBox m_sysConfigCheckBox = null;
	private JCheckBox m_userInfoCheckBox = null;
	private JRadioButton m_allButton = null;
	private JRadioButton m_selectedButton = null;
	/**
	 * Starts true and nothing in this panel sets it false, so the page stays shown unless the
	 * wizard calls setDisplayState.
	 */
	private boolean m_bDisplay = true;

	public VWExportGeneralPanel(VWExportWizardDialog wizard, Frame parent)
	{
		m_wizard = wizard;
		m_parentFrame = parent;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		JPanel filePanel = new JPanel(new BorderLayout(4, 4));
		filePanel.add(new JLabel(VWResource.ExportFile), BorderLayout.WEST);
		filePanel.add(m_fileField, BorderLayout.CENTER);
		VWAccessibilityHelper.setAccessibility(m_fileField, this, VWResource.ExportFileTextField, VWResource.ExportFileTextFieldDescription);
		m_browseButton = new JButton(VWResource.Browse);
		m_browseButton.addActionListener(this);
		filePanel.add(m_browseButton, BorderLayout.EAST);

		JPanel options = new JPanel(new GridLayout(0, 1));
		options.setBorder(BorderFactory.createTitledBorder(VWResource.ExportType));
		m_sysConfigCheckBox = new JCheckBox(VWResource.IncludeSystemProperties);
		m_userInfoCheckBox = new JCheckBox(VWResource.IncludeUserInfos);
		m_allButton = new JRadioButton(VWResource.ExportAllComponents, true);
		m_selectedButton = new JRadioButton(VWResource.ExportSelectedComponents);
		ButtonGroup group = new ButtonGroup();
		group.add(m_allButton);
		group.add(m_selectedButton);
		options.add(m_sysConfigCheckBox);
		options.add(m_userInfoCheckBox);
		options.add(m_allButton);
		options.add(m_selectedButton);

		add(filePanel, BorderLayout.NORTH);
		add(options, BorderLayout.CENTER);
	}

	/**
	 * @return the export file's path
	 */
	public String getFilePath()
	{
		// Trimmed, so a path of only spaces becomes empty and fails the length check in
		// checkForErrors.
		return m_fileField.getText().trim();
	}

	public void actionPerformed(ActionEvent e)
	{
		// Any action event takes this path, because the browse button is the only component this
		// panel registers itself on.
		FileDialog fd = new FileDialog(m_parentFrame, VWResource.ExportFile, FileDialog.SAVE);
		fd.setFile(VWResource.ExportFileSaveFilterName);
		fd.setVisible(true);
		// getFile is null when the dialog is cancelled, which leaves the field unchanged.
		// Otherwise the directory and the name are joined, e.g. directory /tmp and name a.xml give
		// /tmp/a.xml.
		if (fd.getFile() != null)
			m_fileField.setText(new File(fd.getDirectory(), fd.getFile()).getPath());
	}

	//=================================================
	// IVWWizardPanel
	//=================================================
	public void checkForErrors() throws Exception
	{
		String path = getFilePath();
		// getAbsoluteFile resolves a relative name such as out.xml against the working directory,
		// so its parent is that directory rather than null.
		File parent = new File(path).getAbsoluteFile().getParentFile();
		// All four conditions raise the same error, so a directory given as the target or a
		// missing parent folder is reported like a blank field.
		if (path.length() == 0 || new File(path).isDirectory() || parent == null || !parent.isDirectory())
			throw new VWException("vw.toolkit.admin.export.VWExportGeneralPanel.invalidFile", VWResource.ExportFileTextFieldDescription);
		// The include flags reach the wizard only once the path passes, so a failed check leaves
		// the wizard's earlier flags in place.
		m_wizard.IncludeSysConfig(m_sysConfigCheckBox.isSelected());
		m_wizard.IncludeUserInfo(m_userInfoCheckBox.isSelected());
		// a selective export starts from an empty selection made on the next page
		if (m_selectedButton.isSelected())
			m_wizard.selectExportOption(VWConfigBaseNode.SELECTION_NONE);
		// Sets the tree page's display state directly through the wizard's field. A selective
		// export gives true, which shows the selection page; an export of all components gives
		// false, which skips it.
		m_wizard.m_treePanel.setDisplayState(m_selectedButton.isSelected());
	}

	public String getHelpTopic()
	{
		return "general";
	}

	public String getUniqueIdentifier()
	{
		return "VWExportGeneralPanel";
	}

	public String getInstructions()
	{
		return VWResource.ExportConfigInstruction;
	}

	public String getTitle()
	{
		return VWResource.ExportConfigTitle;
	}

	/**
	 * Nothing to prepare: the fields keep what the user entered between visits to the page.
	 */
	public void initialize() throws Exception
	{
	}

	public void releaseResources()
	{
		// Unhooks the listener and drops the wizard and frame references. checkForErrors would
		// then fail on the null wizard, so the panel must not be validated after this.
		m_browseButton.removeActionListener(this);
		m_wizard = null;
		m_parentFrame = null;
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
		// Finish stays off on this page; the summary page is the one that enables it.
		return false;
	}
}
