/*
 * Provides a table cell editor whose component is a panel holding a combo box of work-basket
 * column fields and a "..." button that opens an exposed-field selection dialog.
 * getTableCellEditorComponent stores the cell value and table, styles the panel and attaches this
 * object as key listener on the table and action listener on the combo and button.
 * startCellEditing fills the combo from the work-basket definition given earlier through
 * setWorkBasketDefinition. Combo actions, Enter, focus loss and the closing of the dialog all go
 * through updateCurrentValue, whose status decides whether registered CellEditorListeners get
 * editing-stopped or editing-canceled. The queue definition from setQueueDefinition is passed to
 * the dialog each time it opens.
 */
package filenet.vw.toolkit.admin.property.queue;

import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWWorkBasketColumnDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.query.VWExposedFieldSelectionDialog;
import filenet.vw.toolkit.utils.query.VWFieldListRenderer;
import filenet.vw.toolkit.utils.table.VWQubbleSort;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * Implements TableCellEditor directly, so it keeps its own listener list and fires the stop and
 * cancel events itself; one panel, combo and button are reused for every cell it edits.
 */
class VWExposedFieldTableCellEditor implements TableCellEditor, ActionListener,
		KeyListener {
	// //////////////////////////////////////////////////////////////////////////////
	// Private constants
	// //////////////////////////////////////////////////////////////////////////////
	private static final int CLICK_COUNT_TO_START = 1;
	/**
	 * Status codes from updateCurrentValue: VALUE_NA when an update was already running,
	 * VALUE_NO_CHANGE when nothing was taken, VALUE_UPDATED when m_currentValue was replaced.
	 */
	private static final int VALUE_NA = 0;
	private static final int VALUE_NO_CHANGE = 1;
	private static final int VALUE_UPDATED = 2;

	// //////////////////////////////////////////////////////////////////////////////
	// Private members
	// //////////////////////////////////////////////////////////////////////////////
	private VWSessionInfo m_sessionInfo = null;
	/**
	 * Handed to the selection dialog on every button press; stays null until setQueueDefinition is
	 * called.
	 */
	private VWQueueDefinition m_queueDef = null;
	/**
	 * Source of the combo entries built by initFieldComboBox; while null the combo is empty.
	 */
	private VWWorkBasketDefinition m_workBasketDef = null;

	/**
	 * Set by getTableCellEditorComponent and cleared by removeListeners, so the key listener is
	 * removed from the same table it was added to.
	 */
	private JTable m_table = null;

	/**
	 * Returned by getCellEditorValue; starts as the cell's value and is replaced by the combo
	 * selection or the dialog's choice.
	 */
	private Object m_currentValue = null;
	/**
	 * Holds alternating class and listener entries, which the fire methods walk two at a time.
	 */
	private EventListenerList m_listenerList = new EventListenerList();

	private JPanel m_panel = null;
	private JComboBox m_fieldListEditorCombo = null;
	private JButton m_button = null;

	/**
	 * True from startCellEditing until editing stops or is canceled; the button's requestFocus
	 * override reads it.
	 */
	private boolean m_bEditing = false;
	/**
	 * Set when the button is asked for focus before editing began; the next button action is then
	 * swallowed and the flag reset.
	 */
	private boolean m_bButtonClickedBeforeReady = false;

	/**
	 * True while the dialog is shown; it makes updateCurrentValue read the dialog instead of the
	 * combo and stops a second dialog from opening.
	 */
	private boolean m_editingWithDialog = false;
	/**
	 * Created on the first button press and reused afterwards.
	 */
	private VWExposedFieldSelectionDialog m_fieldSelectionDialog = null;

	/**
	 * This value is used to check if an update operation (either from user's
	 * button click or from the combo box's action listener) is going on. If
	 * true, then the other update operation will simply return.
	 */
	private boolean m_bUpdatingValue = false;

	// //////////////////////////////////////////////////////////////////////////////
	// Constructors
	// //////////////////////////////////////////////////////////////////////////////
	public VWExposedFieldTableCellEditor(VWSessionInfo sessionInfo) {
		m_sessionInfo = sessionInfo;

		m_panel = new JPanel();

		// Before editing has started a focus request is not honored; it only records that the next
		// button action must be ignored.
		m_button = new JButton(VWResource.s_dots) {
			public void requestFocus() {
				if (!m_bEditing) {
					m_bButtonClickedBeforeReady = true;
				} else {
					super.requestFocus();
				}
			}
		};
		m_button.setMargin(new Insets(0, 0, 0, 0));
		m_button.setToolTipText(VWResource.SelectFieldFromDialog);

		m_fieldListEditorCombo = new JComboBox();
		m_fieldListEditorCombo.setRenderer(new VWFieldListRenderer());

		// The combo takes the remaining width and the button keeps its preferred width on the
		// right.
		m_panel.setLayout(new BorderLayout(6, 6));
		m_panel.add(m_fieldListEditorCombo, BorderLayout.CENTER);
		m_panel.add(m_button, BorderLayout.EAST);
	}

	/**
	 * Returns the same panel for every cell; the listeners added here stay attached until
	 * stopCellEditing, cancelCellEditing, focusLost or a combo action removes them.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// ////////////////////////////////////////////////////////////////////////
		// Save the current value and the table object.
		// ////////////////////////////////////////////////////////////////////////
		m_currentValue = value;
		m_table = table;

		// ////////////////////////////////////////////////////////////////////////
		// Color the panel.
		// ////////////////////////////////////////////////////////////////////////
		if (isSelected) {
			m_panel.setForeground(table.getSelectionForeground());
			m_panel.setBackground(table.getSelectionBackground());
		} else {
			m_panel.setForeground(table.getForeground());
			m_panel.setBackground(table.getBackground());
		}

		// ////////////////////////////////////////////////////////////////////////
		// Set the proper border for the panel to make it look like a table cell.
		// ////////////////////////////////////////////////////////////////////////
		Border border = null;
		// A selected cell prefers the look and feel's selected-focus border and falls back to the
		// plain focus border when that key is not defined.
		if (isSelected) {
			border = UIManager.getBorder("Table.focusSelectedCellHighlightBorder");
		}
		if (border == null) {
			border = UIManager.getBorder("Table.focusCellHighlightBorder");
		}
		m_panel.setBorder(border);

		// An editable cell that is not selected takes the look and feel's focus-cell colors where
		// they exist, overriding the table colors set above.
		if (!isSelected && table.isCellEditable(row, column)) {
			Color col;
			col = UIManager.getColor("Table.focusCellForeground");
			if (col != null) {
				m_panel.setForeground(col);
			}
			
			col = UIManager.getColor("Table.focusCellBackground");
			if (col != null) {
				m_panel.setBackground(col);
			}
		}
		
		// Listen to the table, the combo box and the button while editing.
		addListeners();
		m_fieldListEditorCombo.requestFocus();

		return m_panel;
	}

	// //////////////////////////////////////////////////////////////////////////////
	// Implementation of interface methods
	// //////////////////////////////////////////////////////////////////////////////
	// TableCellEditor
	public void addCellEditorListener(CellEditorListener listener) {
		m_listenerList.add(CellEditorListener.class, listener);
	}

	/**
	 * Listeners are detached before the cancel event is sent, and the editing flag is cleared
	 * last.
	 */
	public void cancelCellEditing() {
		removeListeners();
		fireEditingCanceled();
		m_bEditing = false;
	}

	public Object getCellEditorValue() {
		return m_currentValue;
	}

	public int getClickCountToStart() {
		return CLICK_COUNT_TO_START;
	}

	/**
	 * With a start count of 1, any mouse event carrying at least one click, any other event, and a
	 * null event all allow editing.
	 */
	public boolean isCellEditable(EventObject anEvent) {
		boolean result = true;

		if (anEvent != null && anEvent instanceof MouseEvent) {
			if (((MouseEvent) anEvent).getClickCount() < CLICK_COUNT_TO_START) {
				result = false;
			}

		}
		return result;
	}

	public void removeCellEditorListener(CellEditorListener listener) {
		m_listenerList.remove(CellEditorListener.class, listener);
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		boolean bRetValue = true;

		// Editing starts here as a side effect, so the combo is rebuilt whenever the table asks
		// whether to select the cell; the result is startCellEditing's true.
		if (isCellEditable(anEvent)) {
			if (anEvent == null
					|| (((MouseEvent) anEvent).getClickCount() >= CLICK_COUNT_TO_START)) {
				bRetValue = startCellEditing(anEvent);
			}
		}
		return bRetValue;
	}

	/**
	 * Ignored: the click count stays fixed at CLICK_COUNT_TO_START.
	 */
	public void setClickCountToStart(int count) {
	}

	/**
	 * The combo model is rebuilt on every start, so column changes in the work basket show up on
	 * the next edit; updateUI refreshes the panel's look.
	 */
	public boolean startCellEditing(EventObject evt) {
		initFieldComboBox();

		m_bEditing = true;
		m_panel.updateUI();
		return true;
	}

	/**
	 * The value is read before listeners are detached and the stop event fired, so
	 * getCellEditorValue returns the latest choice; true is returned whatever status the update
	 * gave.
	 */
	public boolean stopCellEditing() {
		updateCurrentValue();
		removeListeners();
		fireEditingStopped();
		m_bEditing = false;
		return true;
	}

	// ActionListener
	public void actionPerformed(ActionEvent event) {
		// VALUE_UPDATED stops editing, VALUE_NO_CHANGE cancels it, and VALUE_NA leaves it open, as
		// for the action the combo raises when updateCurrentValue selects the dialog's field in
		// its model.
		if (event.getSource().equals(m_fieldListEditorCombo)) {
			int nResult = updateCurrentValue();

			if (nResult == VALUE_UPDATED) {
				removeListeners();
				fireEditingStopped();
			} else if (nResult != VALUE_NA) {
				// no change
				cancelCellEditing();
			}
		} else if (event.getSource().equals(m_button)) {
			// //////////////////////////////////////////////////////////////////////
			// If the button was clicked before the button is ready, we simply
			// ignore this action event.
			// //////////////////////////////////////////////////////////////////////
			if (m_bButtonClickedBeforeReady) {
				m_bButtonClickedBeforeReady = false;
				return;
			}

			// //////////////////////////////////////////////////////////////////////
			// If we are already editing with the dialog, simply return.
			// //////////////////////////////////////////////////////////////////////
			if (m_editingWithDialog) {
				return;
			}

			// //////////////////////////////////////////////////////////////////////
			// Update the current value before showing the dialog.
			// //////////////////////////////////////////////////////////////////////
			updateCurrentValue();

			// //////////////////////////////////////////////////////////////////////
			// Show the exposed field selection dialog.
			// //////////////////////////////////////////////////////////////////////
			m_editingWithDialog = true;
			// The flag set just above makes the updateCurrentValue after show read the dialog;
			// finally clears it and returns focus to the combo even when the dialog throws.
			try {
				if (m_fieldSelectionDialog == null) {
					m_fieldSelectionDialog = new VWExposedFieldSelectionDialog(m_sessionInfo, true);
				}

				if (m_fieldSelectionDialog != null) {
					// ////////////////////////////////////////////////////////////////
					// Initialize the selection dialog with the queue definition.
					// ////////////////////////////////////////////////////////////////
					m_fieldSelectionDialog.reinitialize(m_queueDef, null);
					m_fieldSelectionDialog.show();

					// ////////////////////////////////////////////////////////////////
					// Now update the editor component to reflect the new value
					// ////////////////////////////////////////////////////////////////
					updateCurrentValue();
				}
			} catch (Exception ex) {
				// A failure is only logged; the cell stays in editing mode.
				VWDebug.logException(ex);
			} finally {
				m_fieldListEditorCombo.requestFocus();
				m_editingWithDialog = false;
			}
		}
	}

	public void focusGained(FocusEvent event) {
	}

	/**
	 * Same decision as a combo action: an update stops editing without reading the value again, no
	 * change cancels, and VALUE_NA keeps editing open.
	 */
	public void focusLost(FocusEvent event) {
		int nResult = updateCurrentValue();

		if (nResult == VALUE_UPDATED) {
			removeListeners();
			fireEditingStopped();
		} else if (nResult != VALUE_NA) {
			cancelCellEditing();
		}
	}

	// KeyListener
	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	/**
	 * Keys typed on the table start editing and move focus to the combo; from any other source
	 * only Enter has an effect.
	 */
	public void keyTyped(KeyEvent event) {
		if (event.getSource().equals(m_table)) {
			startCellEditing(event);
			m_fieldListEditorCombo.requestFocus();
		} else {
			char keyChar = event.getKeyChar();

			if (keyChar == KeyEvent.VK_ENTER) {
				// Mapping differs from the combo and focus paths: VALUE_NA cancels,
				// VALUE_NO_CHANGE leaves editing open, and VALUE_UPDATED goes through
				// stopCellEditing, which reads the value once more.
				switch (updateCurrentValue()) {
				case VALUE_NA:
					cancelCellEditing();
					break;
				case VALUE_UPDATED:
					stopCellEditing();
					break;
				default:
					break;
				}
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////
	// Protected methods
	// //////////////////////////////////////////////////////////////////////////////
	protected void setWorkBasketDefinition(VWWorkBasketDefinition workBasketDef) {
		// Must be set before editing starts for the combo to list anything.
		m_workBasketDef = workBasketDef;
	}

	protected void setQueueDefinition(VWQueueDefinition queueDef) {
		// Read on each dialog open, so a change takes effect at the next button press.
		m_queueDef = queueDef;
	}

	/**
	 * Updates the current value from the selection dialog or the combo box and
	 * returns VALUE_NA, VALUE_NO_CHANGE or VALUE_UPDATED.
	 */
	protected int updateCurrentValue() {
		// VALUE_NO_CHANGE is also returned when the dialog flag is set but no dialog exists, or
		// when an exception is thrown before a status is chosen.
		int nResult = VALUE_NO_CHANGE;

		try {
			if (m_bUpdatingValue) {
				nResult = VALUE_NA;
			} else {
				if (m_editingWithDialog) {
					if (m_fieldSelectionDialog != null) {
						// The guard is raised only in the dialog branch, around the model
						// selection that can cause the combo to fire an action back into this
						// method.
						m_bUpdatingValue = true;

						int nDialogExitStatus = m_fieldSelectionDialog
								.getExitStatus();

						// An exit status of 1 is taken as no change; any other status reads the
						// selection.
						if (nDialogExitStatus == 1) {
							// if the editing is cancelled, simply return standard
							// no-change value.
							nResult = VALUE_NO_CHANGE;
						} else {
							// the field selection dialog returns one entry; use
							// the first one.
							VWExposedFieldDefinition[] selectedFields = m_fieldSelectionDialog
									.getSelectedFields();

							// A null or empty selection throws here; the catch logs it,
							// m_currentValue keeps its old value and the status stays
							// VALUE_NO_CHANGE.
							VWExposedFieldDefinition fieldDef = selectedFields[0];

							// store it
							m_currentValue = fieldDef;

							// select it in the model.
							m_fieldListEditorCombo.getModel().setSelectedItem(m_currentValue);

							// return the updated value status.
							nResult = VALUE_UPDATED;
						}
					}
				} else {
					// not editing with the dialog, so take the combo box selection.
					m_currentValue = m_fieldListEditorCombo.getSelectedItem();
					// Reports an update even when the selection equals the old value, or is null
					// for an empty combo.
					nResult = VALUE_UPDATED;
				}
			}
		} catch (Exception ex) {
			VWDebug.logException(ex);
		} finally {
			// Runs on every path, so the guard never stays raised after a failure.
			m_bUpdatingValue = false;
		}

		return nResult;
	}

	protected void fireEditingStopped() {
		// Guaranteed to return a non-null array
		Object[] listeners = m_listenerList.getListenerList();
		ChangeEvent changeEvent = new ChangeEvent(this);

		// For an array [class0, l0, class1, l1] of length 4, i starts at 2, so the listener added
		// last is notified first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
			}
		}
	}

	protected void fireEditingCanceled() {
		// Guaranteed to return a non-null array
		Object[] listeners = m_listenerList.getListenerList();
		ChangeEvent changeEvent = new ChangeEvent(this);

		// Same backward pairwise walk as fireEditingStopped, sending editingCanceled instead.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
			}
		}
	}

	/**
	 * Paired with removeListeners; the table key listener is what lets typing start editing.
	 */
	private void addListeners() {
		if (m_table != null) {
			m_table.addKeyListener(this);
		}

		if (m_fieldListEditorCombo != null) {
			m_fieldListEditorCombo.addActionListener(this);
		}

		if (m_button != null) {
			m_button.addActionListener(this);
		}
	}

	private void removeListeners() {
		if (m_table != null) {
			m_table.removeKeyListener(this);
			// After clearing, a second call skips the table.
			m_table = null;
		}

		if (m_fieldListEditorCombo != null) {
			m_fieldListEditorCombo.removeActionListener(this);
		}

		if (m_button != null) {
			m_button.removeActionListener(this);
		}
	}

	/**
	 * Initializes the field combo box with the sorted column fields of the
	 * work basket.
	 */
	private void initFieldComboBox() {
		// An empty model remains when there is no work basket, no columns, or an exception while
		// reading them.
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel();

		try {
 			if (m_workBasketDef != null) {
 				VWWorkBasketColumnDefinition[] columns = m_workBasketDef.getWorkBasketColumnDefinitions();

	 			if (columns != null && columns.length > 0) {
	 				VWExposedFieldDefinition[] fieldDefs = new VWExposedFieldDefinition[columns.length];
	 				for (int nIndex = 0; nIndex < columns.length; nIndex++) {
	 					// Each column contributes the exposed field it shows.
	 					fieldDefs[nIndex] = columns[nIndex].getColumn();
	 				}
	 				
	 				VWQubbleSort.sort(fieldDefs);
	 				cbModel = new DefaultComboBoxModel(fieldDefs);
	 			}
 			}
 		} catch (Exception ex) {
			cbModel = new DefaultComboBoxModel();
		}

		// Only an exposed-field value is preselected; otherwise a model built from the sorted
		// array keeps its first item selected.
		if ((m_currentValue != null) && (m_currentValue instanceof VWExposedFieldDefinition)) {
			cbModel.setSelectedItem(m_currentValue);
		}

		m_fieldListEditorCombo.setModel(cbModel);
	}
}
