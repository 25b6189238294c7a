/*
 * Builds and drives an editor panel for the operations of a queue definition: a single-selection
 * operation table, a text area for the selected operation's description, and a parameter table
 * beside them. Selecting an operation copies its description into the text area and reloads the
 * parameter model from that operation. Typing in the text area writes back into the operation
 * model's description column. Insert and delete events from either model move that table's
 * selection, which in turn drives the selection handlers. Toolbar buttons copy or delete
 * operations and delete parameters, and isModified reports a change in either model.
 */
package filenet.vw.toolkit.admin.property.base;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Registers itself as listener on both table models, both selection models, the description
 * document and both toolbars, and tells the sources apart by identity inside each callback.
 */
public class VWConfigOperationPane extends JPanel implements TableModelListener, ListSelectionListener, DocumentListener, IVWToolbarBorderActionListener {

	// -------------------------------------------------------------------------
	// M E M B E R S

	private VWToolbarBorder m_operationsToolBar = null;
	private VWTable m_operationTable = null;
	private JTextArea m_descriptionTextArea = null;
	private VWToolbarBorder m_parametersToolBar = null;
	private VWTable m_parameterTable = null;

	/**
	 * Handed to the operation model, which reads the existing operations from it and creates or
	 * deletes operations on it directly.
	 */
	private VWQueueDefinition m_queueDefinition = null;
	private JDialog m_parent = null;
	private VWConfigOperationTableModel m_operationTableModel = null;
	private VWConfigParameterTableModel m_parameterTableModel = null;

	// -------------------------------------------------------------------------
	// P U B L I C M E T H O D S

	public VWConfigOperationPane(VWQueueDefinition queueDef, JDialog parent) {
		m_queueDefinition = queueDef;
		m_parent = parent;

		createControls();

		// Row 0 exists whenever the operation model was built, because its getRowCount adds one
		// trailing blank row for entering a new operation. Selecting it fires valueChanged, which
		// loads the description and the parameters.
		updateTableSelection(m_operationTable, 0);
	}

	public boolean isModified() {
		// True as soon as either model has recorded a copy, delete, rename or description change.
		if (m_operationTableModel.isModified() || m_parameterTableModel.isModified()) {
			return true;
		}

		return false;
	}

	public void stopEditing() {
		if (m_operationTable != null) {
			m_operationTable.stopEditing();
		}

		if (m_parameterTable != null) {
			m_parameterTable.stopEditing();
		}
	}

	// -------------------------------------------------------------------------
	// I M P L E M E N T A T I O N O F I N T E R F A C E S

	// ------------------------------------
	// T A B L E M O D E L L I S T E N E R

	public void tableChanged(TableModelEvent event) {
		switch (event.getType()) {
			case TableModelEvent.DELETE:
			case TableModelEvent.INSERT: {
				// Copying an operation fires an insert of (n, n+1), so the last row can lie past
				// the end. Example: 3 operations give 4 rows, and a copy makes 5 rows and fires
				// (4, 5). Row 5 is out of range, so no selection is made here and the toolbar
				// handler selects the copy itself.
				int nRow = event.getLastRow();
				// Clamped so that a negative index, such as the header-row marker, never reaches
				// setRowSelectionInterval.
				if (nRow < 0) {
					nRow = 0;
				}

				if (event.getSource() == m_operationTable.getModel()) {
					updateTableSelection(m_operationTable, nRow);
				} else if (event.getSource() == m_parameterTable.getModel()) {
					updateTableSelection(m_parameterTable, nRow);
				}
				break;
			}
		}
		
		// Runs for every event type, not only inserts and deletes, so the parameter table can take
		// focus only while it has rows.
		m_parameterTable.setFocusable((m_parameterTable.getRowCount() != 0));
	}

	// ----------------------------------
	// S E L E C T I O N L I S T E N E R

	public void valueChanged(ListSelectionEvent event) {
		try {
			// Only the final selection is handled, so a drag across rows reloads the description
			// and parameters once.
			if (event.getValueIsAdjusting()) {
				return;
			}

			if (event.getSource() == m_operationTable.getSelectionModel()) {
				onSelectedOperation();
			} else if (event.getSource() == m_parameterTable.getSelectionModel()) {
				onSelectedParameter();
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	// -----------------------------
	// D O C U M E N T L I S T E N E R

	public void changedUpdate(DocumentEvent event) {
		// Nothing
	}

	public void insertUpdate(DocumentEvent event) {
		try {
			if (event.getDocument() == m_descriptionTextArea.getDocument()) {
				onUpdateDescription();
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	public void removeUpdate(DocumentEvent event) {
		try {
			if (event.getDocument() == m_descriptionTextArea.getDocument()) {
				onUpdateDescription();
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event) {
		try {
			// Commits any cell still being edited before rows are copied or deleted, so the edit
			// is not applied to a row whose index has shifted.
			m_operationTable.stopEditing();
			m_parameterTable.stopEditing();

			if (event.getSource() == m_operationsToolBar) {
				int nRowIndex = m_operationTable.getSelectedRow();
				// With nothing selected, no toolbar action applies.
				if (nRowIndex == -1) {
					return;
				}

				switch (event.getID()) {
					case VWToolbarBorder.COPY: // copy item
						m_operationTableModel.copyItem(nRowIndex);
						// After the copy, the last row is the blank entry row, so the copy sits at
						// getRowCount() - 2. With 5 rows, that is row 3.
						m_operationTable.setRowSelectionInterval(m_operationTableModel.getRowCount() - 2, m_operationTableModel.getRowCount() - 2);
						break;

					case VWToolbarBorder.DELETE: // delete item
						m_operationTableModel.deleteItem(nRowIndex);
						break;
				}
			} else if (event.getSource() == m_parametersToolBar) {
				int nRowIndex = m_parameterTable.getSelectedRow();
				if (nRowIndex == -1) {
					return;
				}

				switch (event.getID()) {
					// The parameter toolbar handles only delete. Other button IDs from it are
					// ignored.
					case VWToolbarBorder.DELETE: { // delete item
						m_parameterTableModel.deleteItem(nRowIndex);
						break;
					}
				}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Lays out a two-column grid: operations over description on the left (weights 0.75 and 0.25
	 * of the height), and parameters on the right, spanning both rows with 0.8 of the width.
	 */
	public void createControls() {
		GridBagConstraints gbCons = null;

		try {
			// Create the layout for the panel.
			setBorder(new EmptyBorder(5, 5, 5, 5));
			setLayout(new GridBagLayout());

			gbCons = new GridBagConstraints();
			gbCons.anchor = GridBagConstraints.NORTHWEST;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.weightx = 0.2;
			gbCons.weighty = 0.75;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.insets = new Insets(2, 2, 2, 2);

			// Add the operations panel to the dialog
			add(createOperationsPanel(), gbCons);

			// Add the description panel
			gbCons.gridy++;
			gbCons.weightx = 0.2;
			gbCons.weighty = 0.25;

			add(createDescriptionPanel(), gbCons);

			// Add the parameters panel to the dialog
			gbCons.gridx++;
			gbCons.gridy = 0;
			gbCons.weightx = 0.8;
			gbCons.weighty = 1.0;
			gbCons.gridheight = 2;

			add(createParametersPanel(), gbCons);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Each component is released only if present and then nulled. The models come after the tables
	 * that display them, and removeAll finally detaches everything from the panel.
	 */
	public void releaseResources() {
		if (m_operationsToolBar != null) {
			m_operationsToolBar.releaseResources();
			m_operationsToolBar = null;
		}
		if (m_parametersToolBar != null) {
			m_parametersToolBar.releaseResources();
			m_parametersToolBar = null;
		}
		if (m_operationTable != null) {
			m_operationTable.removeAll();
			m_operationTable = null;
		}
		if (m_descriptionTextArea != null) {
			m_descriptionTextArea.removeAll();
			m_descriptionTextArea = null;
		}
		if (m_parameterTable != null) {
			m_parameterTable.removeAll();
			m_parameterTable = null;
		}

		m_queueDefinition = null;
		m_parent = null;

		if (m_operationTableModel != null) {
			m_operationTableModel.releaseResources();
			m_operationTableModel = null;
		}
		if (m_parameterTableModel != null) {
			m_parameterTableModel.releaseResources();
			m_parameterTableModel = null;
		}

		removeAll();
	}

	// -------------------------------------------------------------------------
	// P R I V A T E M E T H O D S

	private JPanel createOperationsPanel() {
		JPanel panel = null;

		try {
			m_operationsToolBar = new VWToolbarBorder(VWResource.Operations, 20);
			m_operationsToolBar.addToolbarBorderActionNotifier(this);

			panel = m_operationsToolBar.getClientPanel();
			panel.setLayout(new BorderLayout());

			// Add the table
			m_operationTableModel = new VWConfigOperationTableModel(m_queueDefinition, m_parent);
			// The pane listens to the model so that inserts and deletes can move the table
			// selection in tableChanged.
			m_operationTableModel.addTableModelListener(this);
			m_operationTable = new VWTable(m_operationTableModel);
			m_operationTable.setRowSelectionAllowed(true);
			m_operationTable.getSelectionModel().addListSelectionListener(this);
			// Single selection lets getSelectedRow identify the one operation that the description
			// and parameter views show.
			m_operationTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			panel.add(new JScrollPane(m_operationTable), BorderLayout.CENTER);
			
			VWAccessibilityHelper.setAccessibility(m_operationTable, this, VWResource.OperationsTable, VWResource.OperationsTable);
			
			JLabel label = new JLabel(VWResource.OperationsTable);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.OperationsTable, VWResource.OperationsTable);
			VWAccessibilityHelper.setLabelFor(label, m_operationTable);


			// Returns the toolbar border panel itself, which wraps the client panel holding the
			// table, so the whole bordered block goes into the layout.
			return m_operationsToolBar;
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}

		return null;
	}

	private JPanel createDescriptionPanel() {
		JPanel panel = null;

		try {
			panel = new JPanel(new BorderLayout());
			panel.setBorder(new VWTitledBorder(VWResource.OperationDescription));

			m_descriptionTextArea = new JTextArea();
			m_descriptionTextArea.setLineWrap(true);
			m_descriptionTextArea.setWrapStyleWord(true);
			// Word wrapping keeps long descriptions inside the column width; five rows sets the
			// preferred height.
			m_descriptionTextArea.setRows(5);

			panel.add(new JScrollPane(m_descriptionTextArea), BorderLayout.CENTER);
			
			VWAccessibilityHelper.setAccessibility(m_descriptionTextArea, this, VWResource.OperationDescription, VWResource.OperationDescription);
			
			JLabel label = new JLabel(VWResource.OperationDescription);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.OperationDescription, VWResource.OperationDescription);
			VWAccessibilityHelper.setLabelFor(label, m_descriptionTextArea);

			return panel;
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}

		return null;
	}

	private JPanel createParametersPanel() {
		JPanel panel = null;
		TableColumn tcElement = null;
		TableColumnModel columnModel = null;

		try {
			m_parametersToolBar = new VWToolbarBorder(VWResource.Parameters, VWToolbarBorder.DELETE);
			m_parametersToolBar.addToolbarBorderActionNotifier(this);

			panel = m_parametersToolBar.getClientPanel();
			panel.setLayout(new BorderLayout());

			// Create the model for the parameters table.
			m_parameterTableModel = new VWConfigParameterTableModel(m_parent);
			m_parameterTableModel.addTableModelListener(this);

			// Create the parameters table.
			m_parameterTable = new VWTable(m_parameterTableModel);
			m_parameterTable.setRowSelectionAllowed(true);
			m_parameterTable.getSelectionModel().addListSelectionListener(this);
			m_parameterTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			// Add the table to the panel.
			panel.add(new JScrollPane(m_parameterTable), BorderLayout.CENTER);
			
			VWAccessibilityHelper.setAccessibility(m_parameterTable, this, VWResource.ParametersTable, VWResource.ParametersTable);
			
			JLabel label = new JLabel(VWResource.ParametersTable);
			VWAccessibilityHelper.setAccessibility(label, this, VWResource.ParametersTable, VWResource.ParametersTable);
			VWAccessibilityHelper.setLabelFor(label, m_parameterTable);

			columnModel = m_parameterTable.getColumnModel();

			// Set the parameter type column to a combo box.
			tcElement = columnModel.getColumn(1);
			if (tcElement != null) {
				// The model supplies the combo boxes, so the editor offers exactly the type and
				// mode choices that the model accepts.
				tcElement.setCellEditor(new DefaultCellEditor(m_parameterTableModel.getParameterTypeComboBox()));
			}

			columnModel = m_parameterTable.getColumnModel();

			// Set the parameter mode to a combo box.
			tcElement = columnModel.getColumn(2);
			if (tcElement != null) {
				tcElement.setCellEditor(new DefaultCellEditor(m_parameterTableModel.getParameterModeComboBox()));
			}

			return m_parametersToolBar;
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}

		return null;
	}

	private void updateTableSelection(JTable table, int nRow) {
		if (table == null) {
			return;
		}

		// Clearing first makes the following select a real change even when the same index stays
		// selected, for example after a delete shifts the next row into place, so valueChanged
		// runs and reloads the views.
		if (nRow == table.getSelectedRow()) {
			table.clearSelection();
		}

		// Selects only a row that exists. A past-the-end index leaves the selection as it is.
		if (nRow <= table.getRowCount() - 1) {
			table.setRowSelectionInterval(nRow, nRow);
		} else {
			// updateTableSelection() may be called from tableChanged(). if the
			// table is empty, getRowCount() - 1 = -1 and the setRowSelectionInterval
			// does not update the selection 
			if (table.equals(m_parameterTable)) {
				// The parameter toolbar buttons are still refreshed when no selection event will
				// come.
				onSelectedParameter();
			}
		}
	}

	private void onSelectedOperation() {
		int nRowIndex = -1;
		String name = null;
		int nButtons = 0;

		try {
			// For the trailing blank row, getValueAt returns an empty name and getRowItemAt
			// returns null.
			nRowIndex = m_operationTable.getSelectedRow();

			name = (String) m_operationTableModel.getValueAt(nRowIndex, VWConfigOperationTableModel.COL_NAME);
			// The toolbar gets state 2 for the blank entry row or an unnamed row and state 1 for a
			// named operation. The button value stays the same in both cases.
			if (name == null || name.length() == 0) {
				nButtons = 20;
				m_operationsToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_operationsToolBar.getClientPanel(), 2, nButtons));
			} else {
				nButtons = 20;
				m_operationsToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_operationsToolBar.getClientPanel(), 1, nButtons));
			}

			// Display the description for the selected operation. Be sure to remove the 
			// document listener while the text is changing.
			m_descriptionTextArea.getDocument().removeDocumentListener(this);
			// setText fires removeUpdate and insertUpdate. With the listener attached, these would
			// write the same text back through onUpdateDescription and mark the model modified.
			// For the blank row, the text shown is the model's pending description.
			m_descriptionTextArea.setText((String) m_operationTableModel.getValueAt(nRowIndex, VWConfigOperationTableModel.COL_DESCRIPTION));
			m_descriptionTextArea.getDocument().addDocumentListener(this);

			// Refresh the parameters table.
			m_parameterTable.stopEditing();
			// Ends any parameter edit before the model switches operations, so the edit does not
			// land in the new operation. The blank row passes null here.
			m_parameterTableModel.refresh(m_operationTableModel.getRowItemAt(nRowIndex));
			// Selects the first parameter of the newly loaded operation, or refreshes the toolbar
			// state if there are none.
			updateTableSelection(m_parameterTable, 0);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	private void onSelectedParameter() {
		int nRowIndex = -1;
		String name = null;
		int nButtons = 0;

		try {
			nRowIndex = m_parameterTable.getSelectedRow();
			// The toolbar state follows column 0 of the selected parameter row: 2 when it is empty
			// or null, 1 otherwise.
			name = (String) m_parameterTableModel.getValueAt(nRowIndex, 0);
			if (name == null || name.length() == 0) {
				nButtons = 16;
				m_parametersToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_parametersToolBar.getClientPanel(), 2, nButtons));
			} else {
				nButtons = 16;
				m_parametersToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_parametersToolBar.getClientPanel(), 1, nButtons));
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	private void onUpdateDescription() {
		try {
			// Document events can arrive after releaseResources has nulled the fields, and the
			// guard makes them do nothing.
			if (m_operationTableModel == null || m_operationTable == null) {
				return;
			}

			int nRowIndex = m_operationTable.getSelectedRow();
			String currentDesc = m_descriptionTextArea.getText();

			// On the blank row, or with no selection (index -1), the model finds no operation and
			// keeps the text as a pending description. It applies that text when the row is later
			// given a name and the operation is created.
			m_operationTableModel.setValueAt(currentDesc, nRowIndex, VWConfigOperationTableModel.COL_DESCRIPTION);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
}
