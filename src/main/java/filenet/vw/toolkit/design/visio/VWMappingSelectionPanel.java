/*
 * Shows each shape of the selected pages beside the designer object it maps to, in an editable
 * table whose VWMappingTableModel reads from the shared VWWizardHelper. The open, save and reset
 * buttons hand the mapping file work to the helper and then refresh the table and the file-name
 * label. The two filter radio buttons reuse the same handler only for that refresh. initialize
 * installs the designer object names as the editor of that column before the first fill, and
 * checkForErrors offers to save edits before the wizard moves on.
 */
package filenet.vw.toolkit.design.visio;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.visio.model.mapping.VWMappingLists;
import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * Third page of the import wizard: the designer object each Visio shape of the selected pages
 * becomes. The mapping can be read from and saved to a mapping file, or reset to the default one.
 */
class VWMappingSelectionPanel extends JPanel implements IVWWizardPanel, ActionListener
{
	private VWWizardHelper m_wizardHelper = null;
	private VWMappingTableModel m_tableModel = null;
	private VWTable m_table = null;
	private JLabel m_mappingFileLabel = new JLabel();
	private JRadioButton m_showAllRadioButton = new JRadioButton(VWResource.s_displayAllShapes, true);
	private JRadioButton m_showUnmappedRadioButton = new JRadioButton(VWResource.s_displayUnmappedShapes);
	private JButton m_openButton = new JButton(VWResource.s_ellipse.toString(VWResource.s_openStr));
	private JButton m_saveButton = new JButton(VWResource.s_ellipse.toString(VWResource.s_saveStr));
	private JButton m_resetButton = new JButton(VWResource.s_reset);
	private boolean m_bDisplayState = true;

	public VWMappingSelectionPanel(VWWizardHelper wizardHelper)
	{
		// The helper must be stored before createControls, since the table model is built from it.
		m_wizardHelper = wizardHelper;
		createControls();
	}

	/**
	 * Any edit in progress is committed first, so an open, save or reset works on the value the
	 * user last entered. The radio buttons match none of the three branches and only reach
	 * reinitialize, which applies the chosen filter. A failure is logged and shown to the user,
	 * and the refresh is skipped.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
		try
		{
			stopEditing();
			if(source == m_openButton)
				m_wizardHelper.openLocalMappingFile();
			else if(source == m_saveButton)
				m_wizardHelper.saveAsNewMappingFile();
			else if(source == m_resetButton)
				m_wizardHelper.loadDefaultMappingFile();
			reinitialize();
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_wizardHelper.getParentDialog(), e.getLocalizedMessage(), VWResource.s_fileOpenErrorTitle, 1);
		}
	}

	//=================================================
	// IVWWizardPanel
	//=================================================
	/**
	 * Offers to save a changed mapping before the import goes on.
	 */
	public void checkForErrors() throws Exception
	{
		// Committing the open cell edit first lets isAnyItemsModified see it.
		stopEditing();
		if(m_tableModel.isAnyItemsModified())
		{
			int nResult = JOptionPane.showConfirmDialog(this, VWResource.s_saveMappingChanges, VWResource.s_visioImportDialogTitle, JOptionPane.YES_NO_OPTION);
			// Only Yes saves; No or closing the dialog goes on without saving, and a failed save
			// throws out of this method.
			if(nResult == JOptionPane.YES_OPTION)
				m_wizardHelper.saveAsNewMappingFile();
		}
	}

	public String getHelpTopic()
	{
		return "mappingselection"; //$NON-NLS-1$
	}

	public String getUniqueIdentifier()
	{
		return "VWMappingSelectionPanel"; //$NON-NLS-1$
	}

	public String getInstructions()
	{
		return VWResource.s_mappingSelectionInstructions;
	}

	public String getTitle()
	{
		return VWResource.s_mappingSelectionTitle;
	}

	/**
	 * Lists the shapes of the selected pages with their mapping.
	 */
	public void initialize() throws Exception
	{
		VWMappingLists mappingLists = m_wizardHelper.getMappingLists();
		// The combo is rebuilt each time the page is shown, so its names follow the helper's
		// current mapping lists.
		JComboBox designerObjectCombo = new JComboBox(mappingLists.getDesignerObjectNames());
		m_table.getColumnModel().getColumn(VWMappingTableModel.COL_DESIGNER_OBJ).setCellEditor(new DefaultCellEditor(designerObjectCombo));
		reinitialize();
	}

	public void releaseResources()
	{
		m_openButton.removeActionListener(this);
		m_saveButton.removeActionListener(this);
		m_resetButton.removeActionListener(this);
		// The filter buttons registered this same listener in createControls, so they are detached
		// as well.
		m_showAllRadioButton.removeActionListener(this);
		m_showUnmappedRadioButton.removeActionListener(this);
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

	private void reinitialize()
	{
		// true lists every shape, false only those without a mapping.
		m_tableModel.reinitialize(m_showAllRadioButton.isSelected());
		m_mappingFileLabel.setText(VWResource.s_mappingFile + " " + m_wizardHelper.getMappingFileName());
	}

	private void stopEditing()
	{
		// getCellEditor is null when no cell is being edited.
		if(m_table.getCellEditor() != null)
			m_table.getCellEditor().stopCellEditing();
	}

	private void createControls()
	{
		setLayout(new BorderLayout(0, 5));
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		ButtonGroup group = new ButtonGroup();
		group.add(m_showAllRadioButton);
		group.add(m_showUnmappedRadioButton);
		m_showAllRadioButton.addActionListener(this);
		m_showUnmappedRadioButton.addActionListener(this);
		topPanel.add(m_showAllRadioButton);
		topPanel.add(m_showUnmappedRadioButton);
		add(topPanel, BorderLayout.NORTH);

		m_tableModel = new VWMappingTableModel(m_wizardHelper);
		m_table = new VWTable(m_tableModel);
		// The status column is capped at 24 pixels wide.
		m_table.getColumnModel().getColumn(VWMappingTableModel.COL_STATUS).setMaxWidth(24);
		add(new JScrollPane(m_table), BorderLayout.CENTER);

		JPanel bottomPanel = new JPanel(new BorderLayout(5, 0));
		bottomPanel.add(m_mappingFileLabel, BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		m_openButton.addActionListener(this);
		m_saveButton.addActionListener(this);
		m_resetButton.addActionListener(this);
		buttonPanel.add(m_openButton);
		buttonPanel.add(m_saveButton);
		buttonPanel.add(m_resetButton);
		bottomPanel.add(buttonPanel, BorderLayout.EAST);
		add(bottomPanel, BorderLayout.SOUTH);
	}
}
