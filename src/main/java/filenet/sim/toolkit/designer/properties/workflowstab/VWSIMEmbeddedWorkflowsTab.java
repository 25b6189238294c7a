/*
 * Lists each workflow of the collection given at construction against the scenario's included
 * workflows. The user ticks which workflows run and sets their arrivals per hour. loadRows builds
 * one row per collection workflow, matching scenario entries by name. Any model change runs
 * storeRows, which rebuilds the scenario's workflow list from the ticked rows and marks the
 * scenario changed. init must be called before any event can arrive. releaseReferences drops both
 * the property data and the collection, after which loads and stores do nothing.
 */
package filenet.sim.toolkit.designer.properties.workflowstab;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.api.VWScenarioWorkflowDefinition;
import filenet.sim.toolkit.designer.properties.IVWSIMPropertyChangeListener;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyChangeEvent;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.sim.toolkit.designer.properties.resources.VWSIMResource;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * The workflows of the collection that a scenario launches: one row a workflow of the collection,
 * whether the scenario includes it and how many work items it launches on it per hour. An edit is
 * stored in the scenario at once; the rows are read again on events 101 and 103, so workflows
 * added to the collection meanwhile appear.
 */
public class VWSIMEmbeddedWorkflowsTab extends JPanel implements IVWSIMPropertyChangeListener, TableModelListener
{
    /**
     * Column positions used by the model, the column classes, the editable check and storeRows.
     * Reordering the columns means changing all of them together.
     */
    private static final int COLUMN_INCLUDE = 0;
    private static final int COLUMN_NAME = 1;
    private static final int COLUMN_ARRIVALS = 2;

    private VWWorkflowCollectionDefinition m_wflCollDef = null;
    private VWSIMPropertyData m_propertyData = null;
    private DefaultTableModel m_tableModel = null;
    private JTable m_table = null;
    private boolean m_bLoading = false;

    public VWSIMEmbeddedWorkflowsTab(VWWorkflowCollectionDefinition wflCollDef)
    {
        super(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_wflCollDef = wflCollDef;

        m_tableModel = new DefaultTableModel(new Object[] { VWSIMResource.s_include, VWSIMResource.s_workflow, VWSIMResource.s_arrivalsPerHour }, 0)
        {
            // The Boolean class makes JTable show and edit the include column as a check box, and
            // the Integer class makes arrivals edit as whole numbers. This is why storeRows can
            // cast these cells.
            public Class getColumnClass(int nColumn)
            {
                switch (nColumn)
                {
                    case COLUMN_INCLUDE: return Boolean.class;
                    case COLUMN_ARRIVALS: return Integer.class;
                    default: return String.class;
                }
            }

            public boolean isCellEditable(int nRow, int nColumn)
            {
                // Workflow names come from the collection and cannot be edited.
                return nColumn != COLUMN_NAME;
            }
        };
        m_table = new JTable(m_tableModel);
        add(new JScrollPane(m_table), BorderLayout.CENTER);
        m_tableModel.addTableModelListener(this);
    }

    /**
     * Edits the scenario of the property data; its workflows are read on event 101.
     */
    public void init(VWSIMPropertyData propertyData)
    {
        m_propertyData = propertyData;
        m_propertyData.getPropertyChangeEventNotifier().addPropertyChangeListener(this);
    }

    public void releaseReferences()
    {
        if (m_propertyData != null)
            m_propertyData.getPropertyChangeEventNotifier().removePropertyChangeListener(this);
        m_propertyData = null;
        m_wflCollDef = null;
    }

    public void propertyDataChanged(VWSIMPropertyChangeEvent propertyEvent)
    {
        switch (propertyEvent.getID())
        {
            // Committing the pending edit stores it through tableChanged before the reload below.
            case 103:
                if (m_table.isEditing())
                    m_table.getCellEditor().stopCellEditing();
                // fall through: show the collection's workflows as they are now
            case 101:
                loadRows();
                break;
        }
    }

    public void tableChanged(TableModelEvent event)
    {
        // The flag is set during loadRows. Without it, setRowCount(0) would store a list with no
        // ticked rows and drop every included collection workflow.
        if (!m_bLoading)
            storeRows();
    }

    private void loadRows()
    {
        VWScenarioDefinition scenarioDef = (m_propertyData != null) ? m_propertyData.getScenarioDefinition() : null;
        if (scenarioDef == null || m_wflCollDef == null)
            return;
        m_bLoading = true;
        try
        {
            m_tableModel.setRowCount(0);
            // Only scenario entries that have a workflow definition are matched. Entries without
            // one are hidden here, but storeRows keeps them.
            VWScenarioWorkflowDefinition[] included = scenarioDef.getWorkflows();
            VWWorkflowDefinition[] wflDefs = m_wflCollDef.getWorkflows();
            for (int i = 0; wflDefs != null && i < wflDefs.length; i++)
            {
                VWScenarioWorkflowDefinition workflow = findWorkflow(included, wflDefs[i].getName());
                // An unmatched workflow shows unticked with 0 arrivals. With collection workflows
                // A and B and a scenario holding A at 12, the rows are (true, A, 12) and (false,
                // B, 0).
                m_tableModel.addRow(new Object[] { Boolean.valueOf(workflow != null), wflDefs[i].getName(),
                    Integer.valueOf(workflow != null ? workflow.getArrivals() : 0) });
            }
        }
        catch (Exception e)
        {
            // On failure the exception is logged, and the table keeps the rows added before it.
            VWDebug.logException(e);
        }
        finally
        {
            m_bLoading = false;
        }
    }

    /**
     * Stores the included workflows in the scenario. Workflows of the scenario that the
     * collection does not hold are kept.
     */
    private void storeRows()
    {
        VWScenarioDefinition scenarioDef = (m_propertyData != null) ? m_propertyData.getScenarioDefinition() : null;
        if (scenarioDef == null || m_wflCollDef == null)
            return;
        try
        {
            Vector workflows = new Vector();
            VWScenarioWorkflowDefinition[] oldWorkflows = scenarioDef.getWorkflows();
            for (int i = 0; oldWorkflows != null && i < oldWorkflows.length; i++)
            {
                // Entries without a workflow definition are carried over unchanged, ahead of the
                // ticked rows. Entries with one are rebuilt from the table, so such an entry whose
                // name is no longer a row is removed.
                if (oldWorkflows[i].getWorkflowDefinition() == null)
                    workflows.addElement(oldWorkflows[i]);
            }
            for (int nRow = 0; nRow < m_tableModel.getRowCount(); nRow++)
            {
                // Only ticked rows are stored. Unticking a row drops its entry and its arrivals,
                // and the row reloads as 0.
                if (!Boolean.TRUE.equals(m_tableModel.getValueAt(nRow, COLUMN_INCLUDE)))
                    continue;
                String name = (String) m_tableModel.getValueAt(nRow, COLUMN_NAME);
                Integer arrivals = (Integer) m_tableModel.getValueAt(nRow, COLUMN_ARRIVALS);
                // The definition is looked up in the collection by the row's name. A null arrivals
                // cell is stored as 0.
                workflows.addElement(new VWScenarioWorkflowDefinition(name, m_wflCollDef.getWorkflow(name),
                    (arrivals != null) ? arrivals.intValue() : 0));
            }
            VWScenarioWorkflowDefinition[] newWorkflows = new VWScenarioWorkflowDefinition[workflows.size()];
            workflows.copyInto(newWorkflows);
            scenarioDef.setWorkflows(newWorkflows);
            // The scenario is marked changed on every store, even when the list is the same.
            m_propertyData.setDirty();
        }
        catch (Exception e)
        {
            // An exception before setWorkflows leaves the scenario's list unchanged and not marked
            // changed.
            VWDebug.logException(e);
        }
    }

    private static VWScenarioWorkflowDefinition findWorkflow(VWScenarioWorkflowDefinition[] workflows, String name)
    {
        // Returns the first entry that has a workflow definition and an equal name, or null. A
        // null array is allowed, but name must be non-null.
        for (int i = 0; workflows != null && i < workflows.length; i++)
        {
            if (workflows[i].getWorkflowDefinition() != null && name.equals(workflows[i].getName()))
                return workflows[i];
        }
        return null;
    }
}
