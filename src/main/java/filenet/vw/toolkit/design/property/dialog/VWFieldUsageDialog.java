package filenet.vw.toolkit.design.property.dialog;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Shows and sets where a data field is used: for the steps of a map the workflow defines itself
 * (the writable maps), whether the step has the field as a parameter and in which mode (in, out,
 * in/out). Choosing a mode makes or changes the step's parameter of the field's name, choosing
 * none removes it; each change marks the workflow changed and tells the listeners (553) which
 * step it touched.
 */
public class VWFieldUsageDialog extends VWModalDialog implements ActionListener, IVWPropertyChangeSource
{
	private static final int COL_STEP = 0;
	private static final int COL_MODE = 1;

	/** The modes offered, in the order of the mode column's choices after "none". */
	private static final int[] MODES = { 1, 2, 3 };

	private VWAuthPropertyData m_authPropertyData = null;
	private VWFieldDefinition m_fieldDef = null;
	private VWMapDefinition[] m_maps = null;
	/**
	 * The VWStepItems of the map now shown. These are the table's rows, and loadSteps rebuilds
	 * them.
	 */
	private Vector m_steps = new Vector();
	/**
	 * Holds only the step of the latest change, replaced rather than appended each time. It is
	 * null until the first change.
	 */
	private Vector m_changedItems = null;

	private JComboBox m_mapComboBox = null;
	private StepTableModel m_tableModel = null;
	private JButton m_closeButton = null;

	public VWFieldUsageDialog(Container parent)
	{
		super(VWModalDialog.getParentFrameUsingContainer(parent));
	}

	/**
	 * Finds the writable maps and lays out the dialog for the field.
	 */
	public void init(VWAuthPropertyData authPropertyData, VWFieldDefinition fieldDef)
	{
		try
		{
			m_authPropertyData = authPropertyData;
			m_fieldDef = fieldDef;
			// Without a field or a workflow definition m_maps stays null, hasMaps is false and the
			// table stays empty.
			if (m_fieldDef != null && m_authPropertyData.getWorkflowDefinition() != null)
				m_maps = m_authPropertyData.getWorkflowDefinition().getMaps();

			setTitle(VWResource.s_fieldUsage);
			createControls();
			// The first map is shown at the start, which matches the combo box's first item.
			if (hasMaps())
				loadSteps(m_maps[0]);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * True when the workflow defines a map whose steps can take the field.
	 */
	public boolean hasMaps()
	{
		return m_maps != null && m_maps.length > 0;
	}

	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == m_closeButton)
			setVisible(false);
		else if (event.getSource() == m_mapComboBox && m_mapComboBox.getSelectedIndex() >= 0)
			loadSteps(m_maps[m_mapComboBox.getSelectedIndex()]);
	}

	// implement IVWPropertyChangeSource
	public void notifyPropertyChange()
	{
		// Listeners then read getItemsChanged to learn which step changed.
		m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 553);
	}

	public Vector getItemsChanged()
	{
		return m_changedItems;
	}

	// =========================================================
	// Private methods
	// =========================================================

	private void createControls()
	{
		m_mapComboBox = new JComboBox();
		for (int i = 0; m_maps != null && i < m_maps.length; i++)
			m_mapComboBox.addItem(m_maps[i].getName());
		// The listener is added after the items, so filling the box does not call loadSteps before
		// m_tableModel exists.
		m_mapComboBox.addActionListener(this);

		JPanel topPanel = new JPanel(new BorderLayout(5, 5));
		topPanel.add(new JLabel(m_fieldDef != null ? m_fieldDef.getName() : ""), BorderLayout.NORTH);
		topPanel.add(new JLabel(VWResource.s_map), BorderLayout.WEST);
		topPanel.add(m_mapComboBox, BorderLayout.CENTER);

		m_tableModel = new StepTableModel();
		JTable table = new JTable(m_tableModel);
		JComboBox modeComboBox = new JComboBox();
		modeComboBox.addItem(VWResource.s_none);
		for (int i = 0; i < MODES.length; i++)
			modeComboBox.addItem(VWModeType.getLocalizedString(MODES[i]));
		// The editor offers "none" followed by MODES in order. setValueAt maps the chosen text
		// back to a mode by comparing that text.
		table.getColumnModel().getColumn(COL_MODE).setCellEditor(new DefaultCellEditor(modeComboBox));

		m_closeButton = new JButton(VWResource.s_close);
		m_closeButton.addActionListener(this);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(m_closeButton);

		JPanel mainPanel = new JPanel(new BorderLayout(5, 5));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		mainPanel.add(topPanel, BorderLayout.NORTH);
		mainPanel.add(new JScrollPane(table), BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		setContentPane(mainPanel);
		getRootPane().setDefaultButton(m_closeButton);
		setSize(420, 320);
	}

	/**
	 * Lists the steps of the map that take parameters.
	 */
	private void loadSteps(VWMapDefinition mapDef)
	{
		// Cleared before reading, so a map whose steps cannot be read shows no rows instead of the
		// previous map's rows.
		m_steps.removeAllElements();
		try
		{
			VWMapNode[] nodes = mapDef.getSteps();
			for (int i = 0; nodes != null && i < nodes.length; i++)
			{
				// Only VWStepDefinition nodes are listed, since the others are never cast to a
				// step.
				if (nodes[i] instanceof VWStepDefinition)
					m_steps.addElement(new VWStepItem(nodes[i].getName(), nodes[i]));
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		m_tableModel.fireTableDataChanged();
	}

	/**
	 * The step's parameter of the field's name; null when it has none.
	 */
	private VWParameterDefinition getParameter(VWStepDefinition stepDef)
	{
		try
		{
			// Any failure in the lookup reads as no parameter, so the mode column then shows
			// "none".
			return stepDef.getParameterDefinition(m_fieldDef.getName());
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	/**
	 * Gives the step the field as a parameter of the mode (0 for none).
	 */
	private void setMode(VWStepItem stepItem, int nMode)
	{
		try
		{
			VWStepDefinition stepDef = (VWStepDefinition) stepItem.getMapNode();
			VWParameterDefinition paramDef = getParameter(stepDef);
			// Mode 0 removes the parameter, and does nothing when there is none. A new parameter
			// gets the field's name, type and array flag. Choosing the mode the parameter already
			// has is no change.
			if (nMode == 0)
			{
				if (paramDef == null)
					return;
				stepDef.deleteParameter(paramDef.getName());
			}
			else if (paramDef == null)
				stepDef.createParameter(m_fieldDef.getName(), nMode, m_fieldDef.getName(), m_fieldDef.getFieldType(), m_fieldDef.isArray());
			else if (paramDef.getMode() != nMode)
				paramDef.setMode(nMode);
			else
				return;

			// Reached only after a real change. Only then is the workflow marked dirty and the
			// listeners told.
			m_authPropertyData.setDirty();
			m_changedItems = new Vector();
			m_changedItems.addElement(stepItem);
			notifyPropertyChange();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			// A failure is shown to the user as well as logged. setValueAt still refreshes the
			// row, so it shows the step's actual state.
			VWMessageDialog.showOptionDialog(this, ex.getLocalizedMessage(), 1);
		}
	}

	//==========================================================================
	// The steps of the shown map and the field's mode in each
	//==========================================================================
	private class StepTableModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return m_steps.size();
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int nColumn)
		{
			return nColumn == COL_STEP ? VWResource.s_step : VWResource.s_parameters;
		}

		public boolean isCellEditable(int nRow, int nColumn)
		{
			return nColumn == COL_MODE;
		}

		public Object getValueAt(int nRow, int nColumn)
		{
			VWStepItem stepItem = (VWStepItem) m_steps.elementAt(nRow);
			if (nColumn == COL_STEP)
				return stepItem.toString();
			VWParameterDefinition paramDef = getParameter((VWStepDefinition) stepItem.getMapNode());
			// A step without the parameter shows "none".
			return paramDef == null ? VWResource.s_none : VWModeType.getLocalizedString(paramDef.getMode());
		}

		public void setValueAt(Object value, int nRow, int nColumn)
		{
			int nMode = 0;
			for (int i = 0; i < MODES.length; i++)
			{
				// Text that matches no mode, "none" included, leaves nMode at 0 and so removes the
				// parameter.
				if (VWModeType.getLocalizedString(MODES[i]).equals(value))
					nMode = MODES[i];
			}
			setMode((VWStepItem) m_steps.elementAt(nRow), nMode);
			fireTableRowsUpdated(nRow, nRow);
		}
	}
}
