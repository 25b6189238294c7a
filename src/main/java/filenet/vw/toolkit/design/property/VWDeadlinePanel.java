/*
 * Edits a deadline and a reminder, each as a number plus a unit from minutes, hours, days or
 * weeks, for either the selected step or the whole workflow, depending on the mode given to the
 * constructor. After construction, init builds two rows of controls and then subscribes to one
 * notifier of the shared property data: step selection changes in STEP mode, or map changes in
 * WORKFLOW mode. Incoming selections and map changes load the stored values through
 * updateControls, which picks a display unit. User edits flow back through
 * updateDeadlineDefinition and updateReminderDefinition, which convert to unit 0 before storing
 * and mark the data dirty.
 */
package filenet.vw.toolkit.design.property;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.uicontrols.textfield.VWMaskField;
import filenet.vw.toolkit.utils.uicontrols.textfield.VWMaskMacros;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Acts as its own listener for all four event kinds; the handlers tell controls apart by comparing
 * the event source or document with the fields.
 */
public class VWDeadlinePanel extends JPanel implements ItemListener, ActionListener, DocumentListener, IVWMapChangedListener
{
	/**
	 * Mode values for the constructor; init picks the notifier to join from them, and the update
	 * methods pick the definition to write.
	 */
	public static final int STEP = 1;
	public static final int WORKFLOW = 2;

	private int m_mode = STEP;

	/**
	 * Step being edited in STEP mode; null until a general step is selected.
	 */
	private VWStepDefinition m_stepDefinition = null;

	/**
	 * Workflow being edited in WORKFLOW mode, reread from the property data on each workflow map
	 * change.
	 */
	private VWWorkflowDefinition m_workflowDefinition = null;

	private VWAuthPropertyData m_authPropertyData = null;

	/**
	 * Shared by both text fields; '#' is bound to a single digit.
	 */
	private VWMaskMacros m_macros = null;

	private VWMaskField m_deadlineTextField = null;

	private JComboBox m_deadlineUnitCBox = null;

	private VWMaskField m_reminderTextField = null;

	private JComboBox m_reminderUnitCBox = null;

	/**
	 * One constraints object reused for every add, so each block resets every field before adding
	 * its component.
	 */
	private GridBagConstraints m_gridBag = null;

	/**
	 * Only records the mode; init must run next to build the controls and attach the listeners.
	 */
	public VWDeadlinePanel(int mode)
	{
		super();
		m_mode = mode;
	}

	public void init(VWAuthPropertyData authPropertyData)
	{
		try
		{
			m_macros = new VWMaskMacros();
			m_macros.addMacro('#', "[0-9]"); //$NON-NLS-1$

			setLayout(new GridBagLayout());

			m_gridBag = new GridBagConstraints();
			m_gridBag.insets = new Insets(2, 2, 2, 2);

			// Controls are built before the notifier subscription below, because setWorkflow
			// writes straight into them.
			initDeadlineControls();

			initReminderControls();

			m_authPropertyData = authPropertyData;
			if (m_mode == WORKFLOW)
			{
				m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
				setWorkflow();
			}
			else
				m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public void itemStateChanged(ItemEvent event)
	{
		Object item = null;

		// Deselection events are dropped, so only the newly selected item is loaded.
		if (event.getStateChange() != ItemEvent.SELECTED)
			return;

		item = event.getItem();

		if (item != null && item instanceof VWStepDefinition)
		{
			// Non-general steps are skipped, and the panel keeps showing whatever step it loaded
			// before.
			int stepType = VWStepUtils.getStepType((VWMapNode) item);
			if (VWStepUtils.isGeneralStep(stepType))
				setSelectedStep((VWStepDefinition) item);
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == m_deadlineUnitCBox)
			updateDeadlineDefinition();
		else if (event.getSource() == m_reminderUnitCBox)
			updateReminderDefinition();
	}

	/**
	 * Attribute changes do not alter the typed number, so nothing is stored.
	 */
	public void changedUpdate(DocumentEvent event)
	{
	}

	public void insertUpdate(DocumentEvent event)
	{
		if (event.getDocument() == m_deadlineTextField.getDocument())
			updateDeadlineDefinition();
		else if (event.getDocument() == m_reminderTextField.getDocument())
			updateReminderDefinition();
	}

	public void removeUpdate(DocumentEvent event)
	{
		if (event.getDocument() == m_deadlineTextField.getDocument())
			updateDeadlineDefinition();
		else if (event.getDocument() == m_reminderTextField.getDocument())
			updateReminderDefinition();
	}

	public void mapChanged(VWMapChangedEvent event)
	{
		switch (event.getID())
		{
		case 554: // workflow map changed
			setWorkflow();
			break;
		default:
			// ignore.
		}
	}

	private void initDeadlineControls()
	{
		try
		{
			m_gridBag.anchor = GridBagConstraints.WEST;
			m_gridBag.fill = GridBagConstraints.HORIZONTAL;
			m_gridBag.gridx = 0;
			m_gridBag.gridy = 0;
			m_gridBag.weightx = .1;
			m_gridBag.weighty = 0.0;
			m_gridBag.gridheight = 1;
			m_gridBag.gridwidth = 1;
			// Row 0 holds the label, number field and unit combo in columns 0 to 2; row 1 repeats
			// this and adds a trailing label in column 3.
			add(new JLabel(VWResource.s_deadlineWithin), m_gridBag);

			// Deadline text box.

			m_gridBag.anchor = GridBagConstraints.WEST;
			m_gridBag.fill = GridBagConstraints.HORIZONTAL;
			m_gridBag.gridx = 1;
			m_gridBag.gridy = 0;
			m_gridBag.weightx = 0.6;
			m_gridBag.weighty = 0.0;
			m_gridBag.gridheight = 1;
			m_gridBag.gridwidth = 1;
			// The mask has five '#' positions, each bound to one digit by m_macros.
			m_deadlineTextField = new VWMaskField("#####", m_macros, ' '); //$NON-NLS-1$
			// Set before the document listener is attached, so this initial 0 stores nothing.
			m_deadlineTextField.setText("0");//$NON-NLS-1$
			add(m_deadlineTextField, m_gridBag);

			m_deadlineTextField.getDocument().addDocumentListener(this);

			// Deadline time unit combo box.

			m_gridBag.anchor = GridBagConstraints.WEST;
			m_gridBag.fill = GridBagConstraints.HORIZONTAL;
			m_gridBag.gridx = 2;
			m_gridBag.gridy = 0;
			m_gridBag.weightx = 0.3;
			m_gridBag.weighty = 0.0;
			m_gridBag.gridheight = 1;
			m_gridBag.gridwidth = 1;

			m_deadlineUnitCBox = new JComboBox();
			// Item order fixes the unit index (0 minutes, 1 hours, 2 days, 3 weeks), which is the
			// same index passed to VWTime in updateControls and in the update methods.
			m_deadlineUnitCBox.addItem(VWResource.s_minutes);
			m_deadlineUnitCBox.addItem(VWResource.s_hours);
			m_deadlineUnitCBox.addItem(VWResource.s_days);
			m_deadlineUnitCBox.addItem(VWResource.s_weeks);
			add(m_deadlineUnitCBox, m_gridBag);

			m_deadlineUnitCBox.addActionListener(this);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private void initReminderControls()
	{
		try
		{
			m_gridBag.anchor = GridBagConstraints.WEST;
			m_gridBag.fill = GridBagConstraints.HORIZONTAL;
			m_gridBag.gridx = 0;
			m_gridBag.gridy = 1;
			m_gridBag.weightx = .1;
			m_gridBag.weighty = 0.0;
			m_gridBag.gridheight = 1;
			m_gridBag.gridwidth = 1;
			add(new JLabel(VWResource.s_sendReminder), m_gridBag);

			// Reminder text box.

			m_gridBag.anchor = GridBagConstraints.WEST;
			m_gridBag.fill = GridBagConstraints.HORIZONTAL;
			m_gridBag.gridx = 1;
			m_gridBag.gridy = 1;
			m_gridBag.weightx = 0.6;
			m_gridBag.weighty = 0.0;
			m_gridBag.gridheight = 1;
			m_gridBag.gridwidth = 1;
			m_reminderTextField = new VWMaskField("#####", m_macros, ' ');//$NON-NLS-1$
			m_reminderTextField.setText("0");//$NON-NLS-1$
			add(m_reminderTextField, m_gridBag);

			m_reminderTextField.getDocument().addDocumentListener(this);

			// Reminder time unit combo box.

			m_gridBag.anchor = GridBagConstraints.WEST;
			m_gridBag.fill = GridBagConstraints.HORIZONTAL;
			m_gridBag.gridx = 2;
			m_gridBag.gridy = 1;
			m_gridBag.weightx = 0.2;
			m_gridBag.weighty = 0.0;
			m_gridBag.gridheight = 1;
			m_gridBag.gridwidth = 1;

			m_reminderUnitCBox = new JComboBox();
			m_reminderUnitCBox.addItem(VWResource.s_minutes);
			m_reminderUnitCBox.addItem(VWResource.s_hours);
			m_reminderUnitCBox.addItem(VWResource.s_days);
			m_reminderUnitCBox.addItem(VWResource.s_weeks);
			add(m_reminderUnitCBox, m_gridBag);

			m_reminderUnitCBox.addActionListener(this);

			m_gridBag.anchor = GridBagConstraints.WEST;
			// NONE keeps the trailing label at its natural width instead of stretching it.
			m_gridBag.fill = GridBagConstraints.NONE;
			m_gridBag.gridx = 3;
			m_gridBag.gridy = 1;
			m_gridBag.weightx = .1;
			m_gridBag.weighty = 0.0;
			m_gridBag.gridheight = 1;
			m_gridBag.gridwidth = 1;
			add(new JLabel(VWResource.s_beforeDeadline), m_gridBag);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Locks the panel when nothing is editable: no step, a step with id 0, or no workflow
	 * definition.
	 */
	private void enableControls(boolean bEnable)
	{
		try
		{
			m_deadlineUnitCBox.setEnabled(bEnable);
			m_deadlineTextField.setEnabled(bEnable);
			m_reminderTextField.setEnabled(bEnable);
			m_reminderUnitCBox.setEnabled(bEnable);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private void setSelectedStep(VWStepDefinition stepDefinition)
	{
		long deadline = 0;
		long reminder = 0;
		try
		{
			// Reselecting the step already shown returns early, so its values are not reloaded.
			if ((m_stepDefinition != null) && (m_stepDefinition == stepDefinition))
				return;

			m_stepDefinition = stepDefinition;
			if (m_stepDefinition == null)
				enableControls(false);
			else
			{
				// A step with id 0 is forced to no deadline and no reminder and is locked, so it
				// always shows 0 in the first unit.
				if (m_stepDefinition.getStepId() == 0)
				{
					m_stepDefinition.setDeadline(0);
					m_stepDefinition.setReminder(0);
					enableControls(false);
				}
				else
				{
					deadline = m_stepDefinition.getDeadline();
					reminder = m_stepDefinition.getReminder();
					enableControls(true);
				}
			}
			// Also runs for a null step, resetting both fields to 0 with the first unit.
			updateControls(deadline, reminder);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private void updateControls(long deadline, long reminder)
	{
		try
		{
			// Both values start in unit 0, the unit the update methods store in.
			VWTime deadlineTime = new VWTime(deadline, 0);
			VWTime reminderTime = new VWTime(reminder, 0);
			// Pick the largest unit (weeks, days, hours) that represents the value, else unit 0.
			if (deadline != 0)
			{
				// Weeks are tried first, then days, then hours; the first convertTime returning
				// true leaves the value in that unit. Zero skips the search and is shown in unit
				// 0.
				if (!deadlineTime.convertTime(3) && !deadlineTime.convertTime(2) && !deadlineTime.convertTime(1))
					deadlineTime.convertTime(0);
			}
			else
			{
				deadlineTime.convertTime(0);
			}

			// Listeners are detached while text and unit are set from code. Otherwise setText and
			// setSelectedIndex would fire the update methods, writing the value back and marking
			// the data dirty on a mere load.
			m_deadlineTextField.getDocument().removeDocumentListener(this);
			m_deadlineUnitCBox.removeActionListener(this);

			m_deadlineTextField.setText(deadlineTime.getTime() + ""); //$NON-NLS-1$
			m_deadlineUnitCBox.setSelectedIndex(deadlineTime.getUnit());

			m_deadlineTextField.getDocument().addDocumentListener(this);
			m_deadlineUnitCBox.addActionListener(this);

			if (reminder != 0)
			{
				if (!reminderTime.convertTime(3) && !reminderTime.convertTime(2) && !reminderTime.convertTime(1))
					reminderTime.convertTime(0);
			}
			else
			{
				reminderTime.convertTime(0);
			}

			m_reminderTextField.getDocument().removeDocumentListener(this);
			m_reminderUnitCBox.removeActionListener(this);
			m_reminderTextField.setText(reminderTime.getTime() + "");//$NON-NLS-1$
			m_reminderUnitCBox.setSelectedIndex(reminderTime.getUnit());

			m_reminderTextField.getDocument().addDocumentListener(this);
			m_reminderUnitCBox.addActionListener(this);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private void setWorkflow()
	{
		long deadline = 0;
		long reminder = 0;

		try
		{
			// Starts locked, so missing property data or a missing workflow definition leaves the
			// controls disabled and showing 0.
			enableControls(false);

			if (m_authPropertyData != null)
			{
				m_workflowDefinition = m_authPropertyData.getWorkflowDefinition();
				if (m_workflowDefinition != null)
				{
					deadline = m_workflowDefinition.getDeadline();
					reminder = m_workflowDefinition.getReminder();
					enableControls(true);
				}
			}

			updateControls(deadline, reminder);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private void updateDeadlineDefinition()
	{
		try
		{
			String deadlineString = m_deadlineTextField.getText();
			// Empty text is read as 0, so clearing the field stores a zero deadline.
			if (deadlineString.length() == 0)
				deadlineString = "0";//$NON-NLS-1$

			// Trim drops surrounding spaces. Text of only spaces trims to empty, raises
			// NumberFormatException, and leaves the stored deadline unchanged.
			Long deadline = new Long(deadlineString.trim());

			int deadlineUnit = m_deadlineUnitCBox.getSelectedIndex();

			// The value is converted to unit 0 before storing. For example, 2 with Hours selected
			// (index 1) becomes VWTime(2, 1), and its unit-0 equivalent is what the definition
			// receives.
			VWTime timeDeadline = new VWTime(deadline.longValue(), deadlineUnit);
			timeDeadline.convertTime(0);

			if (m_mode == STEP)
				m_stepDefinition.setDeadline(timeDeadline.getTime());
			else
				m_workflowDefinition.setDeadline(timeDeadline.getTime());

			// Dirty is set on each successful store, even when the stored value is unchanged.
			m_authPropertyData.setDirty();
		}
		catch (NumberFormatException ex)
		{
			// ignore
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private void updateReminderDefinition()
	{
		try
		{
			String reminderString = m_reminderTextField.getText();
			if (reminderString.length() == 0)
				reminderString = "0";//$NON-NLS-1$

			// Same parsing as the deadline: trimmed text of only spaces raises
			// NumberFormatException and stores nothing.
			Long reminder = new Long(reminderString.trim());

			int reminderUnit = m_reminderUnitCBox.getSelectedIndex();

			// The combo index is the source unit; conversion to unit 0 matches how updateControls
			// reads the value back.
			VWTime timeReminder = new VWTime(reminder.longValue(), reminderUnit);
			timeReminder.convertTime(0);

			if (m_mode == STEP)
				m_stepDefinition.setReminder(timeReminder.getTime());
			else
				m_workflowDefinition.setReminder(timeReminder.getTime());
			m_authPropertyData.setDirty();
		}
		catch (NumberFormatException ex)
		{
			// ignore
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
}
