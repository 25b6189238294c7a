/*
 * Shows every rule set of the workflow as a row with three check columns, one for each of the
 * step's selectors 0, 1 and 2, read through getRuleSetNames. A selection from the shared notifier
 * reloads the step and the workflow's rule sets when its step family, as computed by
 * VWStepRoutingTab.family, matches the type given at construction. Editing a check rebuilds the
 * whole list for that selector and writes it to the step with setRuleSets. The table stays empty
 * until such a selection arrives.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRuleSetDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

/**
 * The Rules tab of a step: the workflow's rule sets, each checked where the step runs it, before
 * execution (pre), on update or after completion (post). A check or uncheck rewrites the step's
 * rule sets of that selector in the workflow's order.
 */
public class VWStepRuleTab extends JPanel implements IVWPropertyTab, ItemListener
{
	/**
	 * Compared by family, so a tab built with 0 follows any step type from 0 to 8. Types 9 and 10
	 * form one family, since (9+1)/2 and (10+1)/2 both give 5.
	 */
	private int m_nStepType = -1;
	private VWAuthPropertyData m_authPropertyData = null;
	private VWMapNode m_step = null;
	/**
	 * Sets both the row order of the table and the order in which rule sets are written back.
	 */
	private VWRuleSetDefinition[] m_ruleSets = null;
	private VWTable m_table = null;
	private VWRuleTableModel m_tableModel = null;

	public VWStepRuleTab(int nStepType)
	{
		m_nStepType = nStepType;
	}

	public void init(VWAuthPropertyData authPropertyData)
	{
		m_authPropertyData = authPropertyData;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		m_tableModel = new VWRuleTableModel();
		m_table = new VWTable(m_tableModel);
		m_table.setName("m_table_VWStepRuleTab");
		add(new JScrollPane(m_table), BorderLayout.CENTER);
		m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
	}

	public void releaseReferences()
	{
		if (m_authPropertyData != null)
			m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener(this);
		m_authPropertyData = null;
		m_step = null;
		removeAll();
	}

	public void itemStateChanged(ItemEvent event)
	{
		if (event.getStateChange() != ItemEvent.SELECTED || !(event.getItem() instanceof VWMapNode))
			return;
		VWMapNode node = (VWMapNode) event.getItem();
		if (VWStepRoutingTab.family(VWStepUtils.getStepType(node)) == VWStepRoutingTab.family(m_nStepType))
			setStep(node);
	}

	/** Shows the rule sets for the step. */
	void setStep(VWMapNode step)
	{
		m_table.stopEditing();
		m_step = step;
		m_ruleSets = null;
		// Reloaded on each selection, so rule sets added to the workflow in the meantime appear at
		// that point.
		try
		{
			VWWorkflowDefinition wf = m_authPropertyData.getWorkflowDefinition();
			if (wf != null)
				m_ruleSets = wf.getRuleSets();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		m_tableModel.fireTableDataChanged();
	}

	/**
	 * Rule set name, then one check column a selector (0 pre, 1 update, 2 post).
	 */
	private class VWRuleTableModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			// Shows no rows until a step is selected, and none when the workflow has no rule sets.
			return (m_step == null || m_ruleSets == null) ? 0 : m_ruleSets.length;
		}

		public int getColumnCount()
		{
			return 4;
		}

		public String getColumnName(int column)
		{
			String[] names = { VWResource.s_ruleSets, VWResource.s_beforeExecution, VWResource.s_update, VWResource.s_afterCompletion };
			return names[column];
		}

		public Class getColumnClass(int column)
		{
			return column == 0 ? String.class : Boolean.class;
		}

		public boolean isCellEditable(int row, int column)
		{
			return column > 0;
		}

		public Object getValueAt(int row, int column)
		{
			if (column == 0)
				return m_ruleSets[row].getName();
			// Column c shows selector c - 1, and a failed name lookup shows the check as
			// unchecked.
			return Boolean.valueOf(indexOf(ruleSetNames(column - 1), m_ruleSets[row].getName()) != -1);
		}

		public void setValueAt(Object value, int row, int column)
		{
			try
			{
				String[] names = ruleSetNames(column - 1);
				boolean bOn = Boolean.TRUE.equals(value);
				// Walks the workflow's rule sets in order: the edited row takes the new value and
				// the others keep their current membership. For example, with rule sets A, B and C
				// and only C checked, checking A writes [A, C].
				Vector chosen = new Vector();
				for (int i = 0; i < m_ruleSets.length; i++)
				{
					boolean bChecked = (i == row) ? bOn : indexOf(names, m_ruleSets[i].getName()) != -1;
					if (bChecked)
						chosen.addElement(m_ruleSets[i]);
				}
				m_step.setRuleSets(column - 1, (VWRuleSetDefinition[]) chosen.toArray(new VWRuleSetDefinition[0]));
				m_authPropertyData.setDirty();
				// Only the edited row is redrawn after the step is updated.
				fireTableRowsUpdated(row, row);
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
			}
		}

		/**
		 * Returns null when the step cannot report the names.
		 */
		private String[] ruleSetNames(int selector)
		{
			try
			{
				return m_step.getRuleSetNames(selector);
			}
			catch (Exception ex)
			{
				VWDebug.logException(ex);
				return null;
			}
		}

		/**
		 * Returns -1 when the array is null or holds no equal name.
		 */
		private int indexOf(String[] names, String name)
		{
			for (int i = 0; names != null && i < names.length; i++)
				if (names[i].equals(name))
					return i;
			return -1;
		}
	}
}
