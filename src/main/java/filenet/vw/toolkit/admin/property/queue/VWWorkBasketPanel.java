package filenet.vw.toolkit.admin.property.queue;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWSplitPane;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Split view for a queue's work baskets: a single-selection table of baskets on the left, and on
 * the right a property panel that always shows the row currently selected in the table.
 */
public class VWWorkBasketPanel extends JPanel implements TableModelListener,
		ListSelectionListener, IVWToolbarBorderActionListener {
	protected VWSessionInfo m_sessionInfo = null;

	protected boolean m_bIsModified = false;

	protected VWToolbarBorder m_workBasketsToolBar = null;

	protected VWTable m_workBasketTable = null;

	protected VWWorkBasketTableModel m_workBasketTableModel = null;

	protected VWWorkBasketPropertyPanel m_workBasketPropertyPanel = null;

	public VWWorkBasketPanel(VWSessionInfo sessionInfo) {
		// Set the session information
		m_sessionInfo = sessionInfo;

		// Create the controls
		createControls();

		// Call to simulate user selection.
		onSelectedWorkBasket();
	}

	/**
	 * Sets the VW queue definition.
	 * 
	 * @param queue
	 *            object
	 */
	public void setQueueDefinition(VWQueueDefinition queue) {
		// Set the queue
		if (m_workBasketTableModel != null)
			m_workBasketTableModel.setQueueDefinition(queue);

		if (m_workBasketPropertyPanel != null)
			m_workBasketPropertyPanel.setQueueDefinition(queue);

		// Enabled or disable
		setEnabled(queue != null);

		// Selecting the first row fires valueChanged, which loads that basket into the property
		// panel. If the queue has no baskets, the previous selection is left unchanged.
		if (m_workBasketTable != null && m_workBasketTableModel != null
				&& m_workBasketTableModel.getRowCount() > 0)
			m_workBasketTable.setRowSelectionInterval(0, 0);
	}

	/**
	 * Gets the queue definition.
	 * 
	 * @return A filenet.vw.api.VWQueueDefinition object.
	 */
	public VWQueueDefinition getQueueDefinition() {
		if (m_workBasketTableModel != null)
			return m_workBasketTableModel.getQueueDefinition();

		return null;
	}

	/**
	 * Enables and disables the tool bar and controls based on the specified
	 * value.
	 * 
	 * @param enabled
	 *            Indicates whether to enable or disable.
	 */
	public void setEnabled(boolean enabled) {
		// Set the toolbar
		int nButtonState = 2;
		// Start by disabling every toolbar button, then re-enable only the ones that fit the
		// current state. Without this first pass, buttons enabled earlier would stay on after the
		// panel is disabled.
		int nButtons = 268435456;
		m_workBasketsToolBar
				.clientActionPerformed(new VWToolbarBorderClientActionEvent(
						m_workBasketsToolBar.getClientPanel(), nButtonState,
						nButtons));

		if (enabled) {
			// Copy (4) and delete (16) are enabled only while a row is selected. Add (2048) needs
			// no selection. 2048 | 4 | 16 = 2068, the same set of buttons the toolbar is created
			// with.
			nButtonState = 1;
			// Add button
			nButtons = 2048;

			// Copy and delete buttons
			if (m_workBasketTable.getSelectedRow() != -1)
				nButtons = nButtons | 4 | 16;

			m_workBasketsToolBar
					.clientActionPerformed(new VWToolbarBorderClientActionEvent(
							m_workBasketsToolBar.getClientPanel(),
							nButtonState, nButtons));
		}

		m_workBasketTable.setEnabled(enabled);
		// The property panel depends on whether the model has rows, not on the enabled argument.
		// If this method runs before createControls finishes, or after releaseResources, these
		// fields are null and the dereference throws.
		m_workBasketPropertyPanel.setEnabled(m_workBasketTableModel
				.getRowCount() > 0);
	}

	/**
	 * Checks whether this panel or its controls are modified, indicating that
	 * its properties have changed and need to be saved.
	 * 
	 * @return true if modified, or false if not modified.
	 */
	public boolean isModified() {
		// Stop the editing
		stopEditing();

		// Check the table model
		if (m_workBasketTableModel != null && m_workBasketTableModel.isModified())
			return true;

		// Check all the controls on the panel
		if (m_workBasketPropertyPanel != null
				&& m_workBasketPropertyPanel.isModified())
			return true;

		return m_bIsModified;
	}

	/*
	 * Resets the flag that indicates that this panel or its controls have been
	 * modified, indicating that its properties have changed and need to be
	 * saved. This method can be used to reset the flag after the the
	 * modifications have been saved or load fresh data.
	 */
	public void resetModifiedFlag() {
		if (m_workBasketTableModel != null)
			m_workBasketTableModel.resetModifiedFlag();

		if (m_workBasketPropertyPanel != null)
			m_workBasketPropertyPanel.resetModifiedFlag();

		// Reset the flag
		m_bIsModified = false;
	}

	/**
	 * Checks for invalid input in all controls. If any of the input is
	 * invalid, it will throw an exception explaining what is invalid.
	 */
	public void checkForErrors() throws Exception {
		// Each row is validated by selecting it, which loads it into the property panel, and then
		// checking that panel. The first failing row throws, and that row is left selected so the
		// user sees the basket in error.
		if (m_workBasketTableModel == null || m_workBasketPropertyPanel == null)
			return;

		// Check the work basket property controls for error.
		int nRow = 0;

		while (true) {
			if (nRow >= m_workBasketTableModel.getRowCount())
				break;

			// Select the work basket in the table
			m_workBasketTable.clearSelection();
			// Clearing the selection first makes sure a selection event fires even when nRow is
			// already selected. That event is what loads the row into the property panel.
			m_workBasketTable.setRowSelectionInterval(nRow, nRow);

			// Check for the errors
			m_workBasketPropertyPanel.checkForErrors();

			nRow += 1;
		}
	}

	/**
	 * This method should be called when the table's data has changed.
	 * 
	 * @param event
	 *            The event that has been fired.
	 */
	public void tableChanged(TableModelEvent event) {
		switch (event.getType()) {
		case TableModelEvent.UPDATE:
			// Refresh the selected work basket when the first column changes
			if (event.getColumn() == 0)
				onSelectedWorkBasket();
			break;

		case TableModelEvent.INSERT:
		case TableModelEvent.DELETE:
			// Select the next row
			int nRow = event.getLastRow();

			// After an insert or delete, the last affected row is clamped into 0..rowCount-1. For
			// example, deleting the last of 3 rows reports lastRow 2, which clamps to 1. If the
			// table is now empty the result is -1, and the method returns without selecting
			// anything.
			if (nRow < 0)
				nRow = 0;
			if (nRow > m_workBasketTable.getRowCount() - 1)
				nRow = m_workBasketTable.getRowCount() - 1;
			if (nRow == -1)
				return;

			// Reselecting a row that is already selected would fire no selection event. Clearing
			// it first forces the property panel to reload, because the row may now hold a
			// different basket.
			if (nRow == m_workBasketTable.getSelectedRow())
				m_workBasketTable.clearSelection();

			m_workBasketTable.setRowSelectionInterval(nRow, nRow);
			break;
		}
	}

	/**
	 * This method should be called when the list's selection has changed.
	 * 
	 * @param event
	 *            The event that has been fired.
	 */
	public void valueChanged(ListSelectionEvent event) {
		try {
			// Intermediate events fired during a drag are ignored, so the property panel reloads
			// only once per final selection.
			if (event.getValueIsAdjusting())
				return;

			if (event.getSource().equals(m_workBasketTable.getSelectionModel()))
				onSelectedWorkBasket();
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Event handler for the toolbar borders in this panel.
	 * 
	 * @param event
	 *            The event that has been fired.
	 */
	public void toolbarBorderActionPerformed(
			VWToolbarBorderActionEvent event) {
		try {
			// Stop editing first.
			stopEditing();

			// If source is not the toolbar border, then ignore the event.
			if (event.getSource() != m_workBasketsToolBar)
				return;

			switch (event.getID()) {
			// The event IDs match the button bits used in setEnabled: 2048 add, 4 copy, 16 delete.
			case VWToolbarBorder.ADD:
				// Add button
				m_workBasketTableModel.addNewWorkBasket();
				break;

			case VWToolbarBorder.COPY:
				// Copy button: get the selected work basket definition.
				int nRowIndex = m_workBasketTable.getSelectedRow();
				if (nRowIndex == -1)
					return;

				// Add the duplicated item
				m_workBasketTableModel.copyWorkBasketAtIndex(nRowIndex);
				break;

			case VWToolbarBorder.DELETE:
				// Delete button: get the selected work basket definition.
				nRowIndex = m_workBasketTable.getSelectedRow();
				if (nRowIndex == -1)
					return;

				// Delete the item
				m_workBasketTableModel.deleteWorkBasketAtIndex(nRowIndex);
				break;
			}
		} catch (Exception ex) {
			// Failures from the model are both logged and shown to the user, so a rejected add,
			// copy or delete does not fail silently.
			VWDebug.logException(ex);
			VWMessageDialog.showOptionDialog(m_sessionInfo.getParentFrame(),
					ex.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Creates the controls that this panel will use.
	 */
	protected void createControls() {
		try {
			// Set the layout for the panel
			setLayout(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

			// Create the work basket table
			JPanel leftPanel = createWorkBasketTablePanel();

			// Create the property panel
			m_workBasketPropertyPanel = new VWWorkBasketPropertyPanel(
					m_sessionInfo, true);

			// Create the split pane
			VWSplitPane splitPane = new VWSplitPane(
					JSplitPane.HORIZONTAL_SPLIT, leftPanel,
					m_workBasketPropertyPanel);
			// The table gets a quarter of the initial width and a quarter of any extra width when
			// the window is resized.
			splitPane.setDividerLocation(0.25);
			splitPane.setResizeWeight(0.25);

			// Add the split pane to the panel
			add(splitPane, BorderLayout.CENTER);
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Creates a work basket table with the work basket names, and returns the
	 * JPanel object containing the table.
	 * 
	 * @return The JPanel containing the table.
	 */
	protected JPanel createWorkBasketTablePanel() {
		try {
			// Create a panel to host the table
			JPanel workBasketTablePanel = new JPanel(new BorderLayout(6, 6));
			workBasketTablePanel
					.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

			// Create the table toolbar with add, copy and delete buttons
			m_workBasketsToolBar = new VWToolbarBorder(VWResource.Inbaskets,
					2068, 1,
					VWResource.InbasketsDescription);
			m_workBasketsToolBar.addToolbarBorderActionNotifier(this);

			// Set the accessibility
			VWAccessibilityHelper.setAccessibility(m_workBasketsToolBar, this,
					VWResource.Inbaskets, VWResource.InbasketsDescription);

			// Set the contents for the tool bar border
			JPanel childPanel = m_workBasketsToolBar.getClientPanel();
			childPanel.setLayout(new BorderLayout());

			// Create the table model first
			m_workBasketTableModel = new VWWorkBasketTableModel(m_sessionInfo);
			// The model must exist and have this listener attached before the table is built, so
			// that insert and delete events drive the reselection in tableChanged.
			m_workBasketTableModel.addTableModelListener(this);

			// Create the table along with the table model
			m_workBasketTable = new VWTable(m_workBasketTableModel);
			m_workBasketTable.setRowSelectionAllowed(true);
			m_workBasketTable.getSelectionModel().setSelectionMode(
					ListSelectionModel.SINGLE_SELECTION);
			m_workBasketTable.getSelectionModel().addListSelectionListener(this);
			m_workBasketTable.setShowGrid(false);

			m_workBasketTable.setTableHeader(null);
			// The header is removed because the table shows a single list of basket names under
			// the toolbar title.
			m_workBasketTable.setRowHeight(26);

			// Set the accessibility to the table
			VWAccessibilityHelper.setAccessibility(m_workBasketTable, this,
					VWResource.InbasketTable,
					VWResource.InbasketTableDescription);
			VWAccessibilityHelper.setLabelFor(new JLabel(VWResource.Inbaskets),
					m_workBasketTable);

			// Create the scroll pane for the work basket table
			childPanel.add(new JScrollPane(m_workBasketTable), BorderLayout.CENTER);

			// Add the toolbar border to the panel
			workBasketTablePanel.add(m_workBasketsToolBar, BorderLayout.CENTER);
			return workBasketTablePanel;
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}

		return null;
	}

	/**
	 * Stop editing on the table and the properties panel.
	 */
	protected void stopEditing() {
		if (m_workBasketTable != null)
			m_workBasketTable.stopEditing();

		if (m_workBasketPropertyPanel != null)
			m_workBasketPropertyPanel.stopEditing();
	}

	/**
	 * Releases the resources reserved by the controls on this panel.
	 */
	protected void releaseResources() {
		if (m_workBasketsToolBar != null) {
			// Each control is released and its field set to null. After this, any call to
			// setEnabled, or any selection event, would dereference a null field, so this must be
			// the last use of the panel.
			m_workBasketsToolBar.releaseResources();
			m_workBasketsToolBar = null;
		}

		if (m_workBasketTable != null) {
			m_workBasketTable.removeAll();
			m_workBasketTable = null;
		}

		if (m_workBasketTableModel != null) {
			m_workBasketTableModel.releaseResources();
			m_workBasketTableModel = null;
		}

		if (m_workBasketPropertyPanel != null) {
			m_workBasketPropertyPanel.releaseResources();
			m_workBasketPropertyPanel = null;
		}

		m_sessionInfo = null;
		removeAll();
	}

	/**
	 * This method is called when a different work basket is selected from the
	 * work basket table.
	 */
	private void onSelectedWorkBasket() {
		try {
			// Get the selected work basket definition.
			int nRowIndex = m_workBasketTable.getSelectedRow();

			// Copy and delete buttons.
			int nButtons = 20;

			// If no work basket is selected then disable the copy and delete
			// buttons, otherwise enable them.
			if (nRowIndex == -1)
				m_workBasketsToolBar
						.clientActionPerformed(new VWToolbarBorderClientActionEvent(
								m_workBasketsToolBar.getClientPanel(),
								2, nButtons));
			else
				m_workBasketsToolBar
						.clientActionPerformed(new VWToolbarBorderClientActionEvent(
								m_workBasketsToolBar.getClientPanel(),
								1, nButtons));

			// Check if the last properties need to be saved first
			if (m_workBasketPropertyPanel != null) {
				// Edits to the basket shown previously are committed, and m_bIsModified is set,
				// before the panel switches to the new row. This keeps pending changes from being
				// lost when the selection moves. Once set, the flag stays true until
				// resetModifiedFlag is called.
				m_workBasketPropertyPanel.stopEditing();
				if (m_workBasketPropertyPanel.isModified())
					m_bIsModified = true;
			}

			// Set the selected definition to the panel after saving the data.
			m_workBasketPropertyPanel
					.setWorkBasketDefinition(m_workBasketTableModel
							.getRowItemAt(nRowIndex));
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}
}
