package filenet.vw.toolkit.admin.property.integrator;

import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.integrator.IVWComponentConfiguration;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * This panel prompts the user for operation importing.
 */
public class VWImportOperationPanel extends JPanel implements TableModelListener, ListSelectionListener,
		DocumentListener, IVWToolbarBorderActionListener, IVWPanelInterface, IVWAdaptorInfoListener
{
	private VWAdaptorInfo m_adaptorInfo = null;

	private Frame m_parentFrame = null;
	private VWOperationTableModel m_operationTableModel = null;
	private VWParameterTableModel m_parameterTableModel = null;
	private ClassLoader m_customClassLoader = null;

	private VWToolbarBorder m_operationsToolBar = null;
	private VWTable m_operationTable = null;
	private JTextArea m_descriptionTextArea = null;

	private VWToolbarBorder m_parametersToolBar = null;
	private VWTable m_parameterTable = null;

	/**
	 * Constructor.
	 */
	public VWImportOperationPanel(Frame p_parentFrame,
            VWAdaptorInfo p_adaptorInfo,
			VWSystemConfiguration p_vwSystemConfiguration)
	{
		m_parentFrame = p_parentFrame;
		m_adaptorInfo = p_adaptorInfo;

		// Create the library registration panel. Then
		// pass it to the configuration module registration
		// panel constructor. This will allow the configuration
		// module registration panel to register all of the
		// required libraries (jar files), then it will create
		// the custom class loader that is used to access
		// all of the configuration module classes.

		final VWLibraryRegistrationPanel libPanel = new VWLibraryRegistrationPanel(m_parentFrame,
				p_vwSystemConfiguration);

		// The registration panel registers the required libraries through the library panel and
		// builds the class loader used later to load configuration module classes for import.
		final VWConfigurationModuleRegistrationPanel regPanel = new VWConfigurationModuleRegistrationPanel(
				m_parentFrame, p_vwSystemConfiguration, libPanel);

		m_customClassLoader = regPanel.getCustomClassLoader();

		createControls();

		// Selecting the first operation here populates the description and parameter panes on
		// first display; it needs the tables created by createControls.
		updateTableSelection(m_operationTable, 0);

		// The panel listens for adaptor changes so adaptorInfoChanged can reload the operations
		// from the new queue definition.
		m_adaptorInfo.addPropertyChangeListener(this);
	}

	/**
	 * Check to see if any data in the panel was modified
	 * 
	 */
	public boolean isModified()
	{
		if (m_operationTableModel.isModified() || m_parameterTableModel.isModified()) return (true);
		else return (false);
	}

	/**
	 * Stops editing any text field and accepts what was typed.
	 */
	public void stopEditing()
	{
		if (m_operationTable != null) m_operationTable.stopEditing();
		if (m_parameterTable != null) m_parameterTable.stopEditing();
	}

	/**
	 * releaseResources
	 */
	public void releaseResources()
	{
		if (m_operationsToolBar != null)
		{
			m_operationsToolBar.releaseReferences();
			m_operationsToolBar = null;
		}

		if (m_operationTable != null)
		{
			m_operationTable.removeAll();
			m_operationTable = null;
		}

		if (m_descriptionTextArea != null)
		{
			m_descriptionTextArea.removeAll();
			m_descriptionTextArea = null;
		}

		if (m_parametersToolBar != null)
		{
			m_parametersToolBar.releaseReferences();
			m_parametersToolBar = null;
		}

		if (m_parameterTable != null)
		{
			m_parameterTable.removeAll();
			m_parameterTable = null;
		}

		// The adaptor info is released here as well, so this panel must not be used after
		// releaseResources.
		if (m_adaptorInfo != null)
		{
			m_adaptorInfo.releaseResources();
			m_adaptorInfo = null;
		}
		
		if (m_operationTableModel != null)
		{
			m_operationTableModel.releaseResources();
			m_operationTableModel = null;
		}
		
		if (m_parameterTableModel != null)
		{
			m_parameterTableModel.releaseResources();
			m_parameterTableModel = null;
		}

		m_parentFrame = null;
		m_customClassLoader = null;

		this.removeAll();
	}

	/**
	 * Called when the data in the table has changed.
	 * 
	 * @param p_tableModelEvent
	 *            infromation about the change
	 */
	public void tableChanged(TableModelEvent p_tableModelEvent)
	{
		switch (p_tableModelEvent.getType())
		{
		case TableModelEvent.DELETE:
		case TableModelEvent.INSERT:
			// After an insert or delete, the selection moves to the last affected row so the
			// description and parameter panes follow the change.
			int nRow = p_tableModelEvent.getLastRow();

			// getLastRow can be negative for some events; clamp to the first row so the selection
			// update always gets a valid index.
			if (nRow < 0) nRow = 0;

			if (p_tableModelEvent.getSource() == m_operationTable.getModel())
			{
				updateTableSelection(m_operationTable, nRow);
			}

			else if (p_tableModelEvent.getSource() == m_parameterTable.getModel())
			{
				updateTableSelection(m_parameterTable, nRow);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Called when a new selection is made in the operations table.
	 * 
	 * @param p_evt
	 *            selection event
	 */
	public void valueChanged(ListSelectionEvent p_evt)
	{
		try
		{
			// Only the final event of a selection drag is handled, so the description and
			// parameters reload once per selection.
			if (p_evt.getValueIsAdjusting()) return;

			// Parameter table selections are also delivered here but need no reaction; only an
			// operation selection changes the dependent panes.
			if (p_evt.getSource() == m_operationTable.getSelectionModel()) onSelectedOperation();
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Called when some text has changed.
	 * 
	 * @param p_evt
	 *            document event
	 */
	public void changedUpdate(DocumentEvent p_evt)
	{
		// this event is not generated for plain or styled text
	}

	/**
	 * Called when some text has been inserted.
	 * 
	 * @param p_evt
	 *            document event
	 */
	public void insertUpdate(DocumentEvent p_evt)
	{
		try
		{
			if (p_evt.getDocument() == m_descriptionTextArea.getDocument())
			{
				onUpdateDescription();
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Called when some text has been removed.
	 * 
	 * @param p_evt
	 *            document event
	 */
	public void removeUpdate(DocumentEvent p_evt)
	{
		try
		{
			if (p_evt.getDocument() == m_descriptionTextArea.getDocument())
			{
				onUpdateDescription();
			}

		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * This method is called when some VWToolbarBorderActionEvent has occurred.
	 * 
	 * @param p_event
	 *            some action event
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent p_event)
	{
		try
		{
			// Pending cell edits are committed before any toolbar action so an import or delete
			// does not act on, or discard, half-typed values.
			m_operationTable.stopEditing();
			m_parameterTable.stopEditing();

			// operation tool bar
			if (p_event.getSource() == m_operationsToolBar)
			{
				switch (p_event.getID())
				{
				// import button
				case VWToolbarBorder.IMPORT:
					performOperationImport();
					break;

				// delete button
				case VWToolbarBorder.DELETE:
					// Deletes the selected row; the model's resulting DELETE event moves the
					// selection through tableChanged.
					m_operationTableModel.deleteItem(m_operationTable.getSelectedRow());
					break;
				}
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Check to see if any errors exist
	 */
	public void checkForErrors() throws Exception
	{
	}

	/**
	 * getInstructions
	 */
	public String getInstructions()
	{
		return VWResource.ConfigureTheOperations;
	}

	/**
	 * getInitialFocusComponent
	 */
	public JComponent getInitialFocusComponent()
	{
		return m_operationTable;
	}

    /**
	 * adaptorInfoChanged
	 */
    public void adaptorInfoChanged()
    {
        if (m_adaptorInfo != null && m_operationTableModel != null)
        {
            // The operations model is reinitialized from the current queue definition and the
            // first row reselected so dependent panes match.
            m_operationTableModel.initialize(m_adaptorInfo.getQueueDefinition());
            updateTableSelection(m_operationTable, 0);
        }
	}

	/**
	 * Create the panel components.
	 */
	private void createControls()
	{
		try
		{
			this.setLayout(new GridBagLayout());

			final GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 0.2D;
			gbCons.weighty = 0.75D;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.insets = new Insets(2, 2, 2, 2);

			// Left column: operations take three quarters of the height and the description one
			// quarter; the note label spans both columns at the bottom.
			this.add(createOperationsPanel(), gbCons);

			gbCons.gridy++;
			gbCons.weightx = 0.2D;
			gbCons.weighty = 0.25D;
			this.add(createDescriptionPanel(), gbCons);

			gbCons.gridy++;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weightx = 1.0D;
			gbCons.weighty = 0.0D;
			gbCons.gridwidth = 2;
			final JLabel label = new JLabel(VWResource.NoteSetComponentInfo);
			this.add(label, gbCons);
            VWAccessibilityHelper.setAccessibility(label, this, VWResource.NoteSetComponentInfo, VWResource.NoteSetComponentInfo);

			// Right column: the parameters panel spans the two upper rows and takes most of the
			// width.
			gbCons.gridx++;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weightx = 0.8D;
			gbCons.weighty = 1.0D;
			gbCons.gridheight = 2;
			gbCons.gridwidth = 1;
			this.add(createParametersPanel(), gbCons);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Creates the Operations panel.
	 * 
	 * @return JPanel
	 */
	private JPanel createOperationsPanel()
	{
		try
		{
			// import and delete buttons
			m_operationsToolBar = new VWToolbarBorder(VWResource.Operations, 524304);

			m_operationsToolBar.addToolbarBorderActionNotifier(this);

			final JPanel panel = m_operationsToolBar.getClientPanel();
			panel.setLayout(new BorderLayout());

            VWAccessibilityHelper.setAccessibility(m_operationsToolBar, this, VWResource.Operations, VWResource.Operations);

			m_operationTableModel = new VWOperationTableModel(m_parentFrame, m_adaptorInfo.getQueueDefinition());

			m_operationTableModel.addTableModelListener(this);

			m_operationTable = new VWTable(m_operationTableModel);

			m_operationTable.setRowSelectionAllowed(true);
			m_operationTable.getSelectionModel().addListSelectionListener(this);
			m_operationTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			panel.add(new JScrollPane(m_operationTable), BorderLayout.CENTER);
            VWAccessibilityHelper.setAccessibility(m_operationTable, this, VWResource.OperationsTable, VWResource.OperationsTable);
			
			return m_operationsToolBar;
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}

		return null;
	}

	/**
	 * Creates the Operations Description panel.
	 * 
	 * @return JPanel
	 */
	private JPanel createDescriptionPanel()
	{
		try
		{
			final JPanel panel = new JPanel(new BorderLayout());

			panel.setBorder(new VWTitledBorder(VWResource.OperationDescription));
            VWAccessibilityHelper.setAccessibility(panel, this, VWResource.OperationDescription, VWResource.OperationDescription);

			m_descriptionTextArea = new JTextArea();
			m_descriptionTextArea.setLineWrap(true);
			m_descriptionTextArea.setWrapStyleWord(true);
			m_descriptionTextArea.setRows(5);
			panel.add(new JScrollPane(m_descriptionTextArea), BorderLayout.CENTER);
            VWAccessibilityHelper.setAccessibility(m_descriptionTextArea, this, VWResource.s_descriptionTextArea, VWResource.s_descriptionTextArea);
			
			return panel;
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}

		return null;
	}

	/**
	 * Creates the panel for the operation parameters.
	 * 
	 * @return JPanel
	 */
	private JPanel createParametersPanel()
	{
		try
		{
			// A button mask of 0 gives the parameters toolbar no buttons, which is why this panel
			// is not registered for its actions.
			m_parametersToolBar = new VWToolbarBorder(VWResource.Parameters, 0);

			final JPanel panel = m_parametersToolBar.getClientPanel();
			panel.setLayout(new BorderLayout());

            VWAccessibilityHelper.setAccessibility(m_parametersToolBar, this, VWResource.Parameters, VWResource.Parameters);
			
			m_parameterTableModel = new VWParameterTableModel(m_parentFrame);
			m_parameterTableModel.addTableModelListener(this);
			m_parameterTable = new VWTable(m_parameterTableModel);

			m_parameterTable.setRowSelectionAllowed(true);
			m_parameterTable.getSelectionModel().addListSelectionListener(this);
			m_parameterTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			panel.add(new JScrollPane(m_parameterTable), BorderLayout.CENTER);
            VWAccessibilityHelper.setAccessibility(m_parameterTable, this, VWResource.Parameters, VWResource.Parameters);
			
			return m_parametersToolBar;
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}

		return null;
	}

	/**
	 * Update the table with a new selection.
	 * 
	 * @param p_table
	 *            the table with the new selection
	 * @param p_nRow
	 *            the row to be selected (begins at 0)
	 */
	private void updateTableSelection(JTable p_table, int p_nRow)
	{
		if (p_table == null) return;

		// Clearing first when the row is already selected forces setRowSelectionInterval to
		// produce a fresh selection event, so onSelectedOperation runs again and reloads the
		// description and parameters even though the row index did not change (for example after a
		// delete shifts a new item into that row).
		if (p_nRow == p_table.getSelectedRow()) p_table.clearSelection();

		// A row past the end, including row 0 of an empty table, is not selected; for the
		// operations table the delete button is disabled instead, since nothing remains to delete.
		if (p_nRow <= (p_table.getRowCount() - 1))
		{
			p_table.setRowSelectionInterval(p_nRow, p_nRow);
		}
		else if (p_table.equals(m_operationTable))
		{
			// nothing to select: disable the delete button
			m_operationsToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(
					m_operationsToolBar.getClientPanel(), 2, 16));
		}
	}

	/**
	 * User selected an operation. Display the operation description and
	 * associated parameters.
	 */
	private void onSelectedOperation()
	{
		try
		{
			final int nRowIndex = m_operationTable.getSelectedRow();

			// Column 0 holds the operation name and column 1 its description, matching the indexes
			// written by onUpdateDescription.
			final String name = (String) m_operationTableModel.getValueAt(nRowIndex, 0);

			// An operation with a name enables both import and delete; an unnamed or empty row
			// only disables the delete button.
			if ((name != null) && (name.length() != 0))
			{
				// import and delete buttons
				final int nButtons = 524304;

				m_operationsToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_operationsToolBar
						.getClientPanel(), 1, nButtons));
			}
			else
			{
				// delete button
				final int nButtons = 16;

				m_operationsToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_operationsToolBar
						.getClientPanel(), 2, nButtons));
			}

			// The document listener is detached while the text is replaced, so loading the
			// selected operation's description does not fire insertUpdate/removeUpdate and write
			// the same text back into the model as if the user had edited it. It must be
			// re-attached afterwards or later user edits are lost.
			m_descriptionTextArea.getDocument().removeDocumentListener(this);
			m_descriptionTextArea
					.setText((String) m_operationTableModel.getValueAt(nRowIndex, 1));
			m_descriptionTextArea.getDocument().addDocumentListener(this);

			// Editing in the parameter table is stopped before its model is refreshed with the new
			// operation, so an open editor does not write into the wrong operation's parameters.
			m_parameterTable.stopEditing();
			m_parameterTableModel.refresh(m_operationTableModel.getRowItemAt(nRowIndex));
			updateTableSelection(m_parameterTable, 0);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * User changed the operation description.
	 */
	private void onUpdateDescription()
	{
		try
		{
			// Document events can arrive after releaseResources has cleared these fields, so they
			// are checked before use.
			if ((m_operationTableModel == null) || (m_operationTable == null)) return;

			final int nRowIndex = m_operationTable.getSelectedRow();

			final String currentDesc = m_descriptionTextArea.getText();

			// The edited description is stored in column 1 of whichever operation row is currently
			// selected.
			m_operationTableModel.setValueAt(currentDesc, nRowIndex, 1);
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * Import the operations for the user selected component.
	 */
	private void performOperationImport()
	{
		try
		{
			// Retrieve the configuration module object that represents the
			// connector
			final IVWComponentConfiguration configurationModule = m_adaptorInfo.getComponentConfigurationClass();

			// Retrieve the array of supported operations
			if (configurationModule != null)
			{
				// The custom class loader built by the registration panel is passed so the
				// configuration module's classes can be resolved.
				final String[] operationDescriptors = configurationModule.getOperationDescriptors(m_parentFrame,
						m_adaptorInfo.getComponentDescriptorString(), m_customClassLoader);

				// Add all of the operations to the table model
				if ((operationDescriptors != null) && (operationDescriptors.length > 0))
				{
					// Each descriptor is appended as a new operation row; existing rows are kept,
					// so importing twice can add the same operations again.
					for (int i = 0; i < operationDescriptors.length; i++)
					{
						m_operationTableModel.addItem(operationDescriptors[i]);
					}
				}
			}
			else
			{
				// Warn the user that the operations were not retrieved
				VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.CannotRetrieveOperations,
						VWResource.ErrorMessage, 1);
			}
		}
		catch (Exception e)
		{
			VWDebug.logException(e);
			// Any failure during import is both logged and shown to the user with the exception's
			// localized message.
			VWMessageDialog.showOptionDialog(m_parentFrame, e.getLocalizedMessage(), VWResource.ErrorMessage,
					1);
		}
	}
}
