package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

/**
 * The Routing tab of a step: how the step waits for its incoming routes (join type, shown when
 * the step can join), how it evaluates its outgoing routes (split type) and the outgoing routes
 * with their conditions, which are edited in place. It follows the selection of steps of its
 * kind (step type given at construction: 5 general, 6 start, 11 system).
 */
public class VWStepRoutingTab extends JPanel implements IVWPropertyTab, ItemListener, ActionListener
{
	//===================================================================
	// members
	//===================================================================
	private boolean m_bShowJoin = true;
	private boolean m_bShowSplit = true;
	private int m_nStepType = -1;
	private VWAuthPropertyData m_authPropertyData = null;
	private VWMapNode m_step = null;
	private VWRouteDefinition[] m_routes = null;
	private JComboBox m_joinCombo = null;
	private JComboBox m_splitCombo = null;
	private VWTable m_table = null;
	private VWRouteTableModel m_tableModel = null;

	// join: a collector step (AND, 1) waits for all incoming routes, any other type is shown
	// as a non-collector and written as NONE (3); split: all true routes (AND, 1), the first
	// true route (XOR, 2), none (3)
	private static final String[] JOIN_ITEMS = { VWResource.s_collectorStepType, VWResource.s_nonCollectorStepType };
	/**
	 * Index-aligned with JOIN_ITEMS and SPLIT_ITEMS.
	 */
	private static final int[] JOIN_TYPES = { 1, 3 };
	private static final String[] SPLIT_ITEMS = { VWResource.s_stepRouteAllTrue, VWResource.s_stepRouteFirstTrue, VWResource.s_noneItemStr };
	private static final int[] SPLIT_TYPES = { 1, 2, 3 };

	public VWStepRoutingTab(boolean bShowJoin, boolean bShowSplit, int nStepType)
	{
		m_bShowJoin = bShowJoin;
		m_bShowSplit = bShowSplit;
		m_nStepType = nStepType;
	}

	//===================================================================
	// IVWPropertyTab
	//===================================================================
	public void init(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel top = new JPanel(new GridLayout(0, 2, 5, 5));
		// Both combos are created even when hidden, since setStep and actionPerformed use them
		// unconditionally.
		m_joinCombo = new JComboBox(JOIN_ITEMS);
		m_splitCombo = new JComboBox(SPLIT_ITEMS);
		if (m_bShowJoin)
		{
			top.add(new JLabel(VWResource.s_IncomingRoutingInfo));
			top.add(m_joinCombo);
		}
		if (m_bShowSplit)
		{
			top.add(new JLabel(VWResource.s_stepTakeRoutes));
			top.add(m_splitCombo);
		}
		add(top, BorderLayout.NORTH);

		m_tableModel = new VWRouteTableModel();
		m_table = new VWTable(m_tableModel);
		m_table.setName("m_table_VWStepRoutingTab");
		add(new JScrollPane(m_table), BorderLayout.CENTER);

		m_joinCombo.addActionListener(this);
		m_splitCombo.addActionListener(this);
		m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
		// Starts with no step: the combos are disabled and the table is empty until a matching
		// step is selected.
		setStep(null);
	}

	public void releaseReferences()
	{
		if (m_authPropertyData != null)
			m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener(this);
		m_authPropertyData = null;
		m_step = null;
		m_routes = null;
		removeAll();
	}

	//===================================================================
	// listeners
	//===================================================================
	public void itemStateChanged(ItemEvent event)
	{
		if (event.getStateChange() != ItemEvent.SELECTED || !(event.getItem() instanceof VWMapNode))
			return;
		VWMapNode node = (VWMapNode) event.getItem();
		if (family(VWStepUtils.getStepType(node)) == family(m_nStepType))
			setStep(node);
	}

	private static int joinIndex(int nJoinType)
	{
		// Join types 1 and 3 map to indexes 0 and 1. Any other join type is shown as
		// non-collector.
		return nJoinType == 1 ? 0 : 1;
	}

	// launch and general steps (0 to 8) are one family; submap, system and component steps
	// (9 to 14) one each with their start variants
	static int family(int nStepType)
	{
		// For example, 9 and 10 give 5, 11 and 12 give 6, and 13 and 14 give 7. Any type up to 8,
		// including -1, gives 0, which no type above 8 reaches.
		return nStepType <= 8 ? 0 : (nStepType + 1) / 2;
	}

	public void actionPerformed(ActionEvent event)
	{
		if (m_step == null)
			return;
		try
		{
			// The join is compared by index, so a step whose join type is neither 1 nor 3 keeps it
			// until collector is chosen and then non-collector. The split is compared by value, so
			// a split type outside 1 to 3, shown as None, becomes 3 when None is picked.
			if (event.getSource() == m_joinCombo && m_joinCombo.getSelectedIndex() != joinIndex(m_step.getJoinType()))
			{
				m_step.setJoinType(JOIN_TYPES[m_joinCombo.getSelectedIndex()]);
				m_authPropertyData.setDirty();
			}
			else if (event.getSource() == m_splitCombo && SPLIT_TYPES[m_splitCombo.getSelectedIndex()] != m_step.getSplitType())
			{
				m_step.setSplitType(SPLIT_TYPES[m_splitCombo.getSelectedIndex()]);
				m_authPropertyData.setDirty();
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	//===================================================================
	// package methods
	//===================================================================
	/** Shows the routing of the step (nothing when null). */
	void setStep(VWMapNode step)
	{
		// Ends a pending condition edit while m_routes still holds the previous step's routes, so
		// the edit lands on the route it was made for.
		m_table.stopEditing();
		m_step = step;
		m_routes = null;
		try
		{
			if (step != null)
				m_routes = step.getNextRoutes();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		// The listeners are off while the combos are set, so showing a step does not write its
		// types back or mark it dirty.
		m_joinCombo.removeActionListener(this);
		m_splitCombo.removeActionListener(this);
		if (step != null)
		{
			m_joinCombo.setSelectedIndex(joinIndex(step.getJoinType()));
			int split = step.getSplitType();
			// Split types 1 and 2 select their own item; any other type shows None.
			m_splitCombo.setSelectedIndex(split == 1 || split == 2 ? split - 1 : 2);
		}
		m_joinCombo.addActionListener(this);
		m_splitCombo.addActionListener(this);
		m_joinCombo.setEnabled(step != null);
		m_splitCombo.setEnabled(step != null);
		m_tableModel.fireTableDataChanged();
	}

	/**
	 * The outgoing routes: destination step and condition (empty: always true).
	 */
	private class VWRouteTableModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return m_routes == null ? 0 : m_routes.length;
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int column)
		{
			return column == 0 ? VWResource.s_route : VWResource.s_conditionalRouting;
		}

		public boolean isCellEditable(int row, int column)
		{
			return column == 1;
		}

		public Object getValueAt(int row, int column)
		{
			try
			{
				VWRouteDefinition route = m_routes[row];
				if (column == 1)
					return route.getCondition();
				VWMapNode dest = route.getDestinationStep();
				// For example, a route named Approve going to step Review shows "Approve: Review".
				// An unnamed route whose destination step is not resolved shows its destination id
				// alone.
				return (route.getName() != null && route.getName().length() > 0 ? route.getName() + ": " : "")
					+ (dest != null ? dest.getName() : String.valueOf(route.getDestinationStepId()));
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				return null;
			}
		}

		public void setValueAt(Object value, int row, int column)
		{
			// Only the condition column is editable, so this always sets a condition. Surrounding
			// spaces are trimmed.
			String condition = (value == null) ? "" : value.toString().trim();
			m_routes[row].setCondition(condition.length() == 0 ? null : condition);
			m_authPropertyData.setDirty();
		}
	}
}
