/*
 * Presents a wizard page for editing the filters of one in-basket: a table of filter rows sits
 * inside a toolbar border whose buttons add, copy and delete rows through the table model. The
 * panel listens to its own table model and selection model. Model inserts and deletes move the
 * selection, and selection changes then refresh the toolbar button states and the operator
 * choices. setQueueDefinition and setWorkBasketDefinition feed the field-column editor and the
 * model, and checkForErrors validates every row before the wizard moves on. The constructor must
 * run createControls first, because every other method dereferences the controls it creates.
 */
package filenet.vw.toolkit.admin.property.queue;

import filenet.vw.api.VWException;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.api.VWWorkBasketFilterDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;
import filenet.vw.toolkit.utils.query.VWFieldListRenderer;
import filenet.vw.toolkit.utils.query.VWOperatorComboBoxRenderer;
import filenet.vw.toolkit.utils.table.VWDescriptionTableCellEditor;
import filenet.vw.toolkit.utils.table.VWDescriptionTableCellRenderer;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * VWWorkBasketFilterPanel - wizard panel for editing the filters of an in-basket
 * 
 */
class VWWorkBasketFilterPanel extends JPanel implements IVWWizardPanel, TableModelListener, ListSelectionListener,
		IVWToolbarBorderActionListener
{
	/**
	 * In-basket being edited; null means nothing is loaded, so the table stays disabled and
	 * checkForErrors skips validation.
	 */
	private VWWorkBasketDefinition m_workBasketDef = null;
	private VWToolbarBorder m_workBasketFiltersToolBar = null;
	private VWTable m_workBasketFilterTable = null;
	private VWWorkBasketFilterTableModel m_workBasketFilterTableModel = null;
	/**
	 * Editor for the field column; it needs both the queue and in-basket definitions to build its
	 * choices.
	 */
	private VWExposedFieldTableCellEditor m_exposedFieldCellEditor = null;
	/**
	 * Single combo shared by every operator cell; updateOperatorCombo swaps its model to match the
	 * selected row's field type.
	 */
	private JComboBox m_operatorListEditorCombo = null;

	/**
	 * VWWorkBasketFilterPanel - public constructor
	 * 
	 * @param sessionInfo
	 */
	public VWWorkBasketFilterPanel(VWSessionInfo sessionInfo) {
		// createControls must come before the other calls, since they use the toolbar and table it
		// builds.
		super();
		createControls(sessionInfo);
		onSelectedWorkBasketFilter();
		// Starts disabled until setWorkBasketDefinition supplies a non-null in-basket.
		setEnabled(false);
	}

	/**
	 * setEnabled - enables or disables the toolbar buttons and the filter table
	 * 
	 * @param bEnabled
	 *            Whether or not to enable/disable the client panel
	 */
	public void setEnabled(boolean bEnabled) {
		// disable all toolbar buttons first
		int nButtonState = 2;
		int nButtons = 268435456;
		// State 2 with this mask clears every button first, so buttons stay enabled only if the
		// block below turns them back on.
		m_workBasketFiltersToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_workBasketFiltersToolBar
				.getClientPanel(), nButtonState, nButtons));

		if (bEnabled) {
			// enable the add button, and copy/delete when a row is selected
			nButtonState = 1;
			nButtons = 2048;
			// Copy and delete only make sense with a row selected; getSelectedRow returns -1 when
			// none is.
			if (m_workBasketFilterTable.getSelectedRow() != -1) {
				nButtons |= 0x14;
			}
			m_workBasketFiltersToolBar.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_workBasketFiltersToolBar
					.getClientPanel(), nButtonState, nButtons));
		}
		m_workBasketFilterTable.setEnabled(bEnabled);
	}

	// ////////////////////////////////////////////
	// IVWWizardPanel methods
	// ////////////////////////////////////////////
	/**
	 * checkForErrors - checks the wizard panel to see if any errors exist in
	 * the data
	 * 
	 * @throws Exception
	 */
	public void checkForErrors() throws Exception {
		// Commits any cell still being edited so the value being typed is validated too.
		stopEditing();
		if (m_workBasketDef == null) {
			return;
		}

		VWWorkBasketFilterDefinition wbFilterDef = null;
		// Stops at the first bad row: a missing field is reported before the operator check, and
		// the message names the in-basket and the filter.
		for (int nRowIndex = 0; nRowIndex < m_workBasketFilterTableModel.getRowCount(); nRowIndex++) {
			wbFilterDef = m_workBasketFilterTableModel.getRowItemAt(nRowIndex);
			if (wbFilterDef.getSearchField() == null) {
				throw new VWException("vw.toolkit.admin.property.queue.WorkBasketFilterHasNullSearchField",
						"In-basket ''{0}'' - filter ''{1}'' has an empty field value.",
						m_workBasketDef.getName(), wbFilterDef.getName());
			}

			// check to see that the operator is within the valid range
			if (wbFilterDef.getOperator() < 0
					|| wbFilterDef.getOperator() > 7) {
				throw new VWException("vw.toolkit.admin.property.queue.WorkBasketFilterHasInvalidOperator",
						"In-basket ''{0}'' - filter ''{1}'' has an invalid operator.",
						m_workBasketDef.getName(), wbFilterDef.getName());
			}
		}
	}

	public String getHelpTopic() {
		return "filter_definition";
	}

	public String getUniqueIdentifier() {
		return "FILTER_DEFINITION";
	}

	public String getInstructions() {
		return VWResource.FilterDefinitionPanelInstructions;
	}

	public String getTitle() {
		return VWResource.FilterDefinitionPanelTitle;
	}

	/**
	 * initialize - nothing to do here
	 */
	public void initialize() throws Exception {
	}

	/**
	 * releaseResources - causes all the panel's controls to be removed
	 */
	public void releaseResources() {
		// Each control is released and nulled, so later calls to stopEditing, isModified and
		// resetModifiedFlag skip them through their null checks.
		if (m_workBasketFiltersToolBar != null) {
			m_workBasketFiltersToolBar.releaseResources();
			m_workBasketFiltersToolBar = null;
		}
		if (m_workBasketFilterTable != null) {
			m_workBasketFilterTable.removeAll();
			m_workBasketFilterTable = null;
		}
		if (m_workBasketFilterTableModel != null) {
			m_workBasketFilterTableModel.releaseResources();
			m_workBasketFilterTableModel = null;
		}
		m_workBasketDef = null;
		removeAll();
	}

	/**
	 * getDisplayState - Always return true
	 */
	public boolean getDisplayState() {
		return true;
	}

	/**
	 * setDisplayState - We don't use this
	 */
	public void setDisplayState(boolean state) {
	}

	/**
	 * getEnableFinishButton - Always return true
	 */
	public boolean getEnableFinishButton() {
		return true;
	}

	// ////////////////////////////////////////////
	// TableModelListener interface methods
	// ////////////////////////////////////////////
	/**
	 * tableChanged - notifies us when a row was added, deleted or updated
	 * 
	 * @param event
	 */
	public void tableChanged(TableModelEvent event) {
		switch (event.getType()) {
		case TableModelEvent.DELETE:
		case TableModelEvent.INSERT: {
			// Picks the row to select after a change, clamped into the current table. Example:
			// deleting the last of three rows gives lastRow 2 with 2 rows left, so row 1 is
			// selected; an empty table gives -1 and nothing is selected.
			int nRow = event.getLastRow();
			if (nRow < 0) {
				nRow = 0;
			}

			if (nRow > m_workBasketFilterTable.getRowCount() - 1) {
				nRow = m_workBasketFilterTable.getRowCount() - 1;
			}

			if (nRow == -1) {
				return;
			}

			// Re-selecting an already selected row fires no selection event, so the selection is
			// cleared first to make valueChanged refresh the buttons and operator list.
			if (nRow == m_workBasketFilterTable.getSelectedRow()) {
				m_workBasketFilterTable.clearSelection();
			}
			m_workBasketFilterTable.setRowSelectionInterval(nRow, nRow);
			break;
		}

		case TableModelEvent.UPDATE: {
			// Column 1 holds the field; a new field type needs a different set of operators.
			if (event.getColumn() == 1) // field changed, load new list of
										// operators
			{
				updateOperatorCombo();
			}
			break;
		}
		}
	}

	// ////////////////////////////////////////////
	// ListSelectionListener interface methods
	// ////////////////////////////////////////////
	/**
	 * valueChanged - an item in the list was selected
	 * 
	 * @param event
	 */
	public void valueChanged(ListSelectionEvent event) {
		try {
			// Waits for the final event of a drag or multi-step selection so the refresh runs
			// once.
			if (event.getValueIsAdjusting()) {
				return;
			}

			if (event.getSource().equals(m_workBasketFilterTable.getSelectionModel())) {
				onSelectedWorkBasketFilter();
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	// /////////////////////////////////////////////////////////////////////////
	// IVWToolbarBorderActionListener interface methods
	// /////////////////////////////////////////////////////////////////////////
	/**
	 * toolbarBorderActionPerformed - callback when the user clicked on a button
	 * in the toolbar
	 * 
	 * @param event
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event) {
		try {
			// Commits a pending cell edit before rows are added, copied or removed, so the edit is
			// not applied to a shifted row.
			stopEditing();
			if (event.getSource() != m_workBasketFiltersToolBar) {
				return;
			}
			switch (event.getID()) {
			case VWToolbarBorder.ADD: // add
				m_workBasketFilterTableModel.addNewWorkBasketFilter();
				break;

			case VWToolbarBorder.COPY: { // copy
				int nRowIndex = m_workBasketFilterTable.getSelectedRow();
				// Copy and delete silently do nothing without a selected row; the model's own
				// insert or delete event then reselects a row through tableChanged.
				if (nRowIndex == -1) {
					return;
				}
				m_workBasketFilterTableModel.copyWorkBasketFilterAtIndex(nRowIndex);
				break;
			}

			case VWToolbarBorder.DELETE: { // delete
				int nRowIndex = m_workBasketFilterTable.getSelectedRow();
				if (nRowIndex == -1) {
					return;
				}
				m_workBasketFilterTableModel.deleteWorkBasketFilterAtIndex(nRowIndex);
				break;
			}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	protected void setWorkBasketDefinition(VWWorkBasketDefinition workBasketDef) {
		try {
			m_workBasketDef = workBasketDef;
			if (m_workBasketDef == null) {
				setEnabled(false);
			} else {
				// Enabling comes before loading, so the add button is on. Selecting row 0
				// afterwards fires valueChanged, which turns on copy and delete and loads the
				// operator list.
				setEnabled(true);
				m_workBasketFilterTableModel.setWorkBasketDefinition(workBasketDef);
				m_exposedFieldCellEditor.setWorkBasketDefinition(workBasketDef);
				if (m_workBasketFilterTableModel.getRowCount() > 0) {
					m_workBasketFilterTable.setRowSelectionInterval(0, 0);
				}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * setQueueDefinition
	 * 
	 * @param queueDef
	 */
	protected void setQueueDefinition(VWQueueDefinition queueDef) {
		m_exposedFieldCellEditor.setQueueDefinition(queueDef);
	}

	protected boolean isModified() {
		// Commits an open edit first, so a value still in an editor counts as a modification.
		stopEditing();
		if (m_workBasketFilterTableModel != null) {
			return m_workBasketFilterTableModel.isModified();
		}
		return false;
	}

	protected void resetModifiedFlag() {
		if (m_workBasketFilterTableModel != null) {
			m_workBasketFilterTableModel.resetModifiedFlag();
		}
	}

	/**
	 * Pushes any active cell editor's value into the model; other methods call this before reading
	 * or changing rows.
	 */
	protected void stopEditing() {
		if (m_workBasketFilterTable != null) {
			m_workBasketFilterTable.stopEditing();
		}
	}

	/**
	 * createControls - builds all the wizard panel's controls
	 * 
	 * @param sessionInfo
	 */
	private void createControls(VWSessionInfo sessionInfo) {
		try {
			setLayout(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			// add, copy and delete buttons
			int nButtons = 2068;
			m_workBasketFiltersToolBar = new VWToolbarBorder(VWResource.DefineInbasketFilters,
					nButtons, SwingConstants.VERTICAL, VWResource.DefineInbasketFiltersDescription);
			m_workBasketFiltersToolBar.addToolbarBorderActionNotifier(this);
			VWAccessibilityHelper.setAccessibility(m_workBasketFiltersToolBar, this,
					VWResource.DefineInbasketFilters,
					VWResource.DefineInbasketFiltersDescription);
			JPanel childPanel = m_workBasketFiltersToolBar.getClientPanel();
			childPanel.setLayout(new BorderLayout());

			m_workBasketFilterTableModel = new VWWorkBasketFilterTableModel(sessionInfo);
			// The panel hears its own model's events so that row inserts, deletes and field
			// updates drive the selection and operator list.
			m_workBasketFilterTableModel.addTableModelListener(this);
			m_workBasketFilterTable = new VWTable(m_workBasketFilterTableModel);
			m_workBasketFilterTable.setRowSelectionAllowed(true);
			// Single selection keeps getSelectedRow the only row that copy, delete and the
			// operator combo act on.
			m_workBasketFilterTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			m_workBasketFilterTable.getSelectionModel().addListSelectionListener(this);
			m_workBasketFilterTable.setRowHeight(26); // set row height large
														// enough to hold
														// combo boxes and text
														// fields.

			VWAccessibilityHelper.setAccessibility(m_workBasketFilterTable, this, VWResource.InbasketFilterList,
					VWResource.InbasketFilterList);
			VWAccessibilityHelper.setLabelFor(new JLabel(VWResource.InbasketFilters), m_workBasketFilterTable);

			// Get the field column.
			TableColumn tcElement = m_workBasketFilterTable.getColumnModel().getColumn(1);
			if (tcElement != null) {
				tcElement.setCellRenderer(new VWFieldListRenderer());
				// Kept in a field because setQueueDefinition and setWorkBasketDefinition must pass
				// definitions to it later.
				m_exposedFieldCellEditor = new VWExposedFieldTableCellEditor(sessionInfo);
				tcElement.setCellEditor(m_exposedFieldCellEditor);
			}

			// Get the operator column.
			tcElement = m_workBasketFilterTable.getColumnModel().getColumn(2);
			if (tcElement != null) {
				tcElement.setCellRenderer(new VWOperatorComboBoxRenderer());
				m_operatorListEditorCombo = new JComboBox();
				m_operatorListEditorCombo.setRenderer(new VWOperatorComboBoxRenderer());
				// The operator editor wraps the shared combo; its choices come from whatever model
				// updateOperatorCombo last set.
				tcElement.setCellEditor(new DefaultCellEditor(m_operatorListEditorCombo));
			}

			// Get the help text column.
			tcElement = m_workBasketFilterTable.getColumnModel().getColumn(4);
			if (tcElement != null) {
				// Column 4 is the help text column; its editor uses the tooltip resources.
				tcElement.setPreferredWidth(60);
				tcElement.setCellRenderer(new VWDescriptionTableCellRenderer());
				tcElement.setCellEditor(new VWDescriptionTableCellEditor(sessionInfo, VWResource.ToolTip,
						VWResource.CreateToolTipHelperText));
			}

			childPanel.add(new JScrollPane(m_workBasketFilterTable), BorderLayout.CENTER);
			add(m_workBasketFiltersToolBar, BorderLayout.CENTER);
		} catch (Exception ex) {
			// A failure here is only logged, so the panel may be left partly built.
			VWDebug.logException(ex);
		}
	}

	/**
	 * onSelectedWorkBasketFilter - called when a filter is selected
	 */
	private void onSelectedWorkBasketFilter() {
		try {
			int nRowIndex = m_workBasketFilterTable.getSelectedRow();
			// copy and delete buttons
			int nButtons = 20;

			// State 2 turns copy and delete off when no row is selected, and state 1 turns them
			// on. Add is left as setEnabled set it.
			if (nRowIndex == -1) {
				m_workBasketFiltersToolBar
						.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_workBasketFiltersToolBar
								.getClientPanel(), 2, nButtons));
			} else {
				m_workBasketFiltersToolBar
						.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_workBasketFiltersToolBar
								.getClientPanel(), 1, nButtons));
			}
			// Selection changes also change which row's field type decides the operator list.
			updateOperatorCombo();
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * updateOperatorCombo - called when the field value changes or when a new
	 * row is selected
	 */
	private void updateOperatorCombo() {
		try {
			// An empty model is the fallback, so with no selection or no field chosen the operator
			// combo offers nothing.
			DefaultComboBoxModel cbModel = new DefaultComboBoxModel();
			int nRowIndex = m_workBasketFilterTable.getSelectedRow();
			if (nRowIndex != -1) {
				// Update the operator list
				VWExposedFieldDefinition fieldDef = (VWExposedFieldDefinition) m_workBasketFilterTableModel.getValueAt(
						nRowIndex, 1);
				if (fieldDef != null) {
					// Operators are chosen by the field's type, so changing a row's field can
					// leave its stored operator outside the new list.
					cbModel = VWOperatorComboBoxRenderer.getComboBoxModel(fieldDef.getFieldType(), false);
				}
			}
			m_operatorListEditorCombo.setModel(cbModel);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
}
