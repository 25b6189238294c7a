/*
 * Shows the workflow's rule sets in a two-column table with a trailing blank row, inside a toolbar
 * border that offers Delete. The constructor puts the table into the border's client panel and
 * registers this panel for both toolbar actions and selection changes. The selection decides
 * whether Delete is offered, and a Delete action removes the selected rule set through the model.
 * The model reads the rule set array from the workflow definition, writes edits straight back,
 * marks the property data dirty, and shows errors over the property data's main container. The
 * constructor leaves only the blank row, so reinitialize must be called to load the rule sets.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWRuleSetDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Rule set table of a workflow, beside the advanced tab's controls: the rule set name and whether
 * it is expensive to run. A name typed into the blank last row creates a rule set; deleting one
 * also removes it from the steps' rule lists.
 */
class VWRulePanel extends VWToolbarBorder implements IVWToolbarBorderActionListener, ListSelectionListener
{
    private VWAuthPropertyData m_authPropertyData = null;
    private VWTable m_table = null;
    private VWRuleSetTableModel m_tableModel = null;

    public VWRulePanel(VWAuthPropertyData authPropertyData)
    {
        super(VWResource.s_ruleSets, 16);
        m_authPropertyData = authPropertyData;
        // Registering with the border routes its button actions to toolbarBorderActionPerformed.
        addToolbarBorderActionNotifier(this);
        m_tableModel = new VWRuleSetTableModel();
        m_table = new VWTable(m_tableModel);
        m_table.setName("m_table_VWRulePanel");
        // Single selection makes getSelectedRow name the one row that Delete acts on.
        m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_table.getSelectionModel().addListSelectionListener(this);
        JPanel panel = getClientPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new JScrollPane(m_table), BorderLayout.CENTER);
    }

    public void stopEditing()
    {
        m_table.stopEditing();
    }

    public void reinitialize()
    {
        // Row 0 always exists, even if it is only the blank row. Clearing the selection first
        // means the selection listener runs again and updates Delete for the reloaded rows.
        m_tableModel.reinitialize();
        m_table.clearSelection();
        m_table.setRowSelectionInterval(0, 0);
    }

    public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
    {
        // Any cell edit is stopped before the selection is read and acted on.
        stopEditing();
        int nRow = m_table.getSelectedRow();
        // Only a selected rule set row is deleted. A result of -1 (no selection), the blank last
        // row and every other action ID are ignored.
        if (event.getID() == VWToolbarBorder.DELETE && nRow != -1 && nRow < m_tableModel.getRowCount() - 1)
            m_tableModel.deleteRow(nRow);
    }

    /**
     * Delete is offered on every rule set row, not on the blank row.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        if (event.getValueIsAdjusting())
            return;
        int nRow = m_table.getSelectedRow();
        // With 2 rule sets, rows 0 and 1 give action 1, while row 2 (the blank row) or no
        // selection gives 2.
        int nAction = (nRow != -1 && nRow < m_tableModel.getRowCount() - 1) ? 1 : 2;
        clientActionPerformed(new VWToolbarBorderClientActionEvent(getClientPanel(), nAction, 16));
    }

    /**
     * The workflow's rule sets and a blank last row.
     */
    private class VWRuleSetTableModel extends AbstractTableModel
    {
        /**
         * Array read by reinitialize; null before the first load, when there is no workflow
         * definition, or after a failed read.
         */
        private VWRuleSetDefinition[] m_ruleSets = null;

        void reinitialize()
        {
            try
            {
                // Cleared first, so a failed read leaves only the blank row and not stale rule
                // sets.
                m_ruleSets = null;
                VWWorkflowDefinition wfDef = m_authPropertyData.getWorkflowDefinition();
                if (wfDef != null)
                    m_ruleSets = wfDef.getRuleSets();
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
            }
            fireTableDataChanged();
        }

        void deleteRow(int nRow)
        {
            try
            {
                // The workflow receives the rule set object itself, not its name.
                m_authPropertyData.getWorkflowDefinition().deleteRuleSet(m_ruleSets[nRow]);
                m_authPropertyData.setDirty();
                reinitialize();
                // Clamped to the last row. With 3 rule sets, deleting row 2 leaves rows 0 to 2, so
                // row 2 (the blank row) is selected.
                int nSelect = Math.min(nRow, getRowCount() - 1);
                m_table.setRowSelectionInterval(nSelect, nSelect);
            }
            catch (Exception ex)
            {
                // The error is logged and its localized message is shown over the property data's
                // main container.
                VWDebug.logException(ex);
                VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
            }
        }

        public int getRowCount()
        {
            // The +1 is the blank row for adding a rule set, so the count is never below 1.
            return (m_ruleSets != null ? m_ruleSets.length : 0) + 1;
        }

        public int getColumnCount()
        {
            return 2;
        }

        public String getColumnName(int nColumn)
        {
            return nColumn == 0 ? VWResource.s_name : VWResource.s_expensive;
        }

        public Class getColumnClass(int nColumn)
        {
            // A Swing table picks a check box renderer and editor for a column whose class is
            // Boolean.
            return nColumn == 0 ? String.class : Boolean.class;
        }

        public Object getValueAt(int nRow, int nColumn)
        {
            try
            {
                if (m_ruleSets == null || nRow >= m_ruleSets.length)
                    return nColumn == 0 ? null : Boolean.FALSE;
                if (nColumn == 0)
                    return m_ruleSets[nRow].getName();
                return Boolean.valueOf(m_ruleSets[nRow].getExpensive());
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
                // A failed read shows an empty cell instead of letting the exception out of
                // painting.
                return null;
            }
        }

        /**
         * Only the name can be typed on the blank row.
         */
        public boolean isCellEditable(int nRow, int nColumn)
        {
            return (m_ruleSets != null && nRow < m_ruleSets.length) || nColumn == 0;
        }

        public void setValueAt(Object aValue, int nRow, int nColumn)
        {
            try
            {
                if (m_ruleSets == null || nRow >= m_ruleSets.length)
                {
                    // a name typed into the blank row creates a rule set
                    if (aValue == null || aValue.toString().trim().length() == 0)
                        return;
                    m_authPropertyData.getWorkflowDefinition().createRuleSet(aValue.toString().trim());
                    m_authPropertyData.setDirty();
                    // Rereading gives the new rule set its own row and adds a fresh blank row.
                    reinitialize();
                    return;
                }
                // Column 0 renames after trimming. Any other column sets the expensive flag, which
                // is true only for Boolean.TRUE, so null or any other value clears it.
                if (nColumn == 0)
                {
                    String name = aValue != null ? aValue.toString().trim() : null;
                    // An unchanged name is skipped, so the workflow is not marked dirty.
                    if (VWStringUtils.compare(name, m_ruleSets[nRow].getName()) == 0)
                        return;
                    m_ruleSets[nRow].setName(name);
                }
                else
                    m_ruleSets[nRow].setExpensive(Boolean.TRUE.equals(aValue));
                m_authPropertyData.setDirty();
                // Only the edited row is redrawn, because the rule set object in the array was
                // changed in place.
                fireTableRowsUpdated(nRow, nRow);
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
                VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
            }
        }
    }
}
