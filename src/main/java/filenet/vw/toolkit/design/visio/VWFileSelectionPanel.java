/*
 * Collects the first page's import choices: the drawing path, typed or picked through an AWT file
 * dialog, whether new workflows with taken names are renamed or replace the old ones, and the
 * spacing value. initialize copies the helper's rename flag and spacing into the controls each
 * time the page is shown, and checkForErrors writes all three values back to the shared
 * VWWizardHelper. The controls are built once from the constructor, so they exist before either
 * call. After releaseResources the helper is null, so neither call may follow it.
 */
package filenet.vw.toolkit.design.visio;

import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;

import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * First page of the import wizard: the Visio XML drawing to import, how workflows whose names
 * are taken are handled, and the spacing of the imported steps.
 */
class VWFileSelectionPanel extends JPanel implements IVWWizardPanel, ActionListener
{
	private VWVisioImportWizardDialog m_wizardDialog = null;
	private VWWizardHelper m_wizardHelper = null;
	private JTextField m_filePathField = null;
	private JButton m_browseButton = null;
	private JRadioButton m_renameRadioButton = null;
	private JRadioButton m_replaceRadioButton = null;
	private JSpinner m_paddingSpinner = null;
	/**
	 * Held only for the wizard through getDisplayState and setDisplayState; starts true.
	 */
	private boolean m_bDisplayState = true;

	public VWFileSelectionPanel(VWVisioImportWizardDialog wizardDialog, VWWizardHelper wizardHelper)
	{
		m_wizardDialog = wizardDialog;
		m_wizardHelper = wizardHelper;
		createControls();
	}

	/**
	 * Only the browse button registers this listener. The owner is cast to Frame, so the wizard
	 * dialog must be owned by a Frame or by none. A cancelled dialog leaves getFile null and the
	 * typed path unchanged; otherwise the field gets the directory string followed by the file
	 * name.
	 */
	public void actionPerformed(ActionEvent event)
	{
		if(event.getSource() != m_browseButton)
			return;

		FileDialog fileDialog = new FileDialog((Frame)m_wizardDialog.getOwner(), VWResource.s_openStr, FileDialog.LOAD);
		fileDialog.setFile("*.vdx"); //$NON-NLS-1$
		fileDialog.setVisible(true);
		if(fileDialog.getFile() != null)
			m_filePathField.setText(fileDialog.getDirectory() + fileDialog.getFile());
	}

	//=================================================
	// IVWWizardPanel
	//=================================================
	/**
	 * Reads the drawing; a file that cannot be read keeps the user on this page.
	 */
	public void checkForErrors() throws Exception
	{
		// The two option values reach the helper before the file does, so they are stored even
		// when setVisioFile throws.
		m_wizardHelper.setShouldRenameNewWorkflows(m_renameRadioButton.isSelected());
		// The spinner model holds whole numbers from 10 to 1000 in steps of 10, so intValue loses
		// nothing: a spinner showing 250 sets padding 250.
		m_wizardHelper.setLocationPadding(((Number)m_paddingSpinner.getValue()).intValue());
		m_wizardHelper.setVisioFile(m_filePathField.getText());
	}

	public String getHelpTopic()
	{
		return "fileselection"; //$NON-NLS-1$
	}

	public String getUniqueIdentifier()
	{
		return "VWFileSelectionPanel"; //$NON-NLS-1$
	}

	public String getInstructions()
	{
		return VWResource.s_fileSelectionInstructions;
	}

	public String getTitle()
	{
		return VWResource.s_fileSelectionTitle;
	}

	public void initialize() throws Exception
	{
		// Both buttons are set from the same flag, so exactly one of them ends up selected.
		m_renameRadioButton.setSelected(m_wizardHelper.getShouldRenameNewWorkflows());
		m_replaceRadioButton.setSelected(!m_wizardHelper.getShouldRenameNewWorkflows());
		m_paddingSpinner.setValue(Integer.valueOf(m_wizardHelper.getLocationPadding()));
	}

	public void releaseResources()
	{
		// Detaches the listener and drops both references; the panel cannot be used after this.
		m_browseButton.removeActionListener(this);
		m_wizardDialog = null;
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
		return false;
	}

	private void createControls()
	{
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		// One GridBagConstraints object is changed and reused for every cell. The layout keeps its
		// own copy at each add, so any field not reset carries on to the next component.
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(3, 0, 3, 5);
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		panel.add(new JLabel(VWResource.s_sourceFilePath), gbc);

		m_filePathField = new JTextField();
		m_filePathField.setName("m_filePathField_VWFileSelectionPanel"); //$NON-NLS-1$
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		// weightx 1 gives the text field all the spare width of row 1; the browse button beside it
		// gets weightx 0 and keeps its own size.
		gbc.weightx = 1;
		panel.add(m_filePathField, gbc);

		m_browseButton = new JButton(VWResource.s_ellipse.toString(""));
		m_browseButton.addActionListener(this);
		gbc.gridx = 1;
		gbc.weightx = 0;
		panel.add(m_browseButton, gbc);

		m_renameRadioButton = new JRadioButton(VWResource.s_editNewWorkflowNamesToMakeThemUnique);
		m_replaceRadioButton = new JRadioButton(VWResource.s_replaceWorkflowsWithTheSameName);
		ButtonGroup group = new ButtonGroup();
		group.add(m_renameRadioButton);
		group.add(m_replaceRadioButton);
		gbc.gridx = 0;
		gbc.gridwidth = 2;
		gbc.gridy = 2;
		// The top inset of 12 opens a gap above the name-conflict group; it goes back to 3 for the
		// two buttons below.
		gbc.insets = new Insets(12, 0, 3, 5);
		panel.add(new JLabel(VWResource.s_workflowsWillBeAddedToTheCollection), gbc);
		gbc.insets = new Insets(3, 0, 3, 5);
		gbc.gridy = 3;
		panel.add(m_renameRadioButton, gbc);
		gbc.gridy = 4;
		panel.add(m_replaceRadioButton, gbc);

		JPanel paddingPanel = new JPanel(new BorderLayout(5, 0));
		paddingPanel.add(new JLabel(VWResource.s_stepAndAnnotationSpacing), BorderLayout.WEST);
		m_paddingSpinner = new JSpinner(new SpinnerNumberModel(100, 10, 1000, 10));
		paddingPanel.add(m_paddingSpinner, BorderLayout.CENTER);
		gbc.gridy = 5;
		// fill NONE keeps the spacing label and spinner at their preferred width instead of
		// stretching across the panel.
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(12, 0, 3, 5);
		panel.add(paddingPanel, gbc);

		// Placed at NORTH so the rows stay at the top of the page instead of spreading over its
		// height.
		add(panel, BorderLayout.NORTH);
	}
}
