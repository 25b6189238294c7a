/*
 * Fills the definition-table tab with the workflow's milestones and reports milestone changes to
 * the property data's change listeners. The inner model holds the milestone array read from the
 * workflow definition, plus one blank row. Typing a name into the blank row creates a milestone,
 * and editing an existing row writes straight to that milestone. Adds, deletes and renames go out
 * through notifyChange, which stores the changed names for getItemsChanged, marks the data dirty
 * and fires the property change. Level, message and description edits only mark the data dirty.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWMilestoneDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Milestone table of a workflow: name, level (1 to 99), message and description. A name typed
 * into the blank last row creates a milestone. The step panels hear of it through events 521
 * (added), 522 (removed, the name) and 523 (renamed, old and new name).
 */
class VWMilestonesTabPanel extends VWDefinitionTablePanel implements IVWPropertyChangeSource
{
    private VWMilestoneTableModel m_tableModel = null;
    /**
     * Holds the names carried by the last event: null after an add, the deleted name after a
     * delete, and the old then the new name after a rename. Listeners read it through
     * getItemsChanged.
     */
    private Vector m_changedItems = null;

    public void init(VWAuthPropertyData authPropertyData)
    {
        // The model is made before the base init, which builds the table on it and loads the rows.
        m_tableModel = new VWMilestoneTableModel();
        init(authPropertyData, VWResource.s_milestonesStr, m_tableModel, "m_table_VWMilestonesTabPanel");
    }

    protected void reloadRows()
    {
        m_tableModel.reinitialize();
    }

    protected void deleteRow(int nRow)
    {
        m_tableModel.deleteRow(nRow);
    }

    // implement IVWPropertyChangeSource
    public void notifyPropertyChange() {}

    public Vector getItemsChanged()
    {
        return m_changedItems;
    }

    private void notifyChange(int nID, Vector items)
    {
        // Stored before notifying, so listeners that call getItemsChanged during the event see
        // this change's items.
        m_changedItems = items;
        m_authPropertyData.setDirty();
        m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, nID);
    }

    /**
     * The workflow's milestones and a blank last row.
     */
    private class VWMilestoneTableModel extends AbstractTableModel
    {
        private VWMilestoneDefinition[] m_milestones = null;

        void reinitialize()
        {
            try
            {
                m_milestones = null;
                VWWorkflowDefinition wfDef = m_authPropertyData.getWorkflowDefinition();
                if (wfDef != null)
                    m_milestones = wfDef.getMilestones();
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
                // The name is read before deleting, because the event still needs it after the
                // array is reloaded.
                String name = m_milestones[nRow].getName();
                m_authPropertyData.getWorkflowDefinition().deleteMilestone(name);
                reinitialize();
                Vector items = new Vector();
                items.addElement(name);
                notifyChange(522, items);
                // Keeps the selection on the same index, or on the last row when fewer rows
                // remain. Deleting row 2 of three milestones leaves three rows, so row 2, now the
                // blank row, is selected.
                int nSelect = Math.min(nRow, getRowCount() - 1);
                m_table.setRowSelectionInterval(nSelect, nSelect);
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
                VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
            }
        }

        public int getRowCount()
        {
            // One more than the milestone count for the blank row, so a workflow without
            // milestones still shows one row.
            return (m_milestones != null ? m_milestones.length : 0) + 1;
        }

        public int getColumnCount()
        {
            return 4;
        }

        public String getColumnName(int nColumn)
        {
            switch (nColumn)
            {
                case 0:
                    return VWResource.s_name;
                case 1:
                    return VWResource.s_level;
                case 2:
                    return VWResource.s_message;
                default:
                    return VWResource.s_description;
            }
        }

        public Object getValueAt(int nRow, int nColumn)
        {
            // The blank row, or every row when no array has loaded, shows empty cells.
            if (m_milestones == null || nRow >= m_milestones.length)
                return null;
            VWMilestoneDefinition milestone = m_milestones[nRow];
            switch (nColumn)
            {
                case 0:
                    return milestone.getName();
                case 1:
                    return String.valueOf(milestone.getLevel());
                case 2:
                    return milestone.getMessage();
                default:
                    return milestone.getDescription();
            }
        }

        /**
         * Only the name can be typed on the blank row.
         */
        public boolean isCellEditable(int nRow, int nColumn)
        {
            return (m_milestones != null && nRow < m_milestones.length) || nColumn == 0;
        }

        public void setValueAt(Object aValue, int nRow, int nColumn)
        {
            try
            {
                String value = aValue != null ? aValue.toString() : null;
                if (m_milestones == null || nRow >= m_milestones.length)
                {
                    // a name typed into the blank row creates a milestone
                    if (value == null || value.trim().length() == 0)
                        return;
                    // A failure in createMilestone reaches the generic catch below, which logs it
                    // and shows its message.
                    m_authPropertyData.getWorkflowDefinition().createMilestone(value.trim());
                    reinitialize();
                    // Reloads before notifying, so the new milestone is in the table when
                    // listeners react. No names are sent with an add.
                    notifyChange(521, null);
                    return;
                }
                VWMilestoneDefinition milestone = m_milestones[nRow];
                switch (nColumn)
                {
                    case 0:
                        String oldName = milestone.getName();
                        // A null name, or one that matches the old name once its surrounding
                        // spaces are trimmed, leaves the milestone as it is and fires no event.
                        if (value == null || VWStringUtils.compare(oldName, value.trim()) == 0)
                            return;
                        milestone.setName(value.trim());
                        Vector items = new Vector();
                        items.addElement(oldName);
                        items.addElement(milestone.getName());
                        notifyChange(523, items);
                        break;
                    case 1:
                        // Text such as " 5 " becomes 5. Non-numeric text raises
                        // NumberFormatException, which the catch below answers with the
                        // invalid-level message.
                        milestone.setLevel(Integer.parseInt(value.trim()));
                        m_authPropertyData.setDirty();
                        break;
                    case 2:
                        milestone.setMessage(value);
                        m_authPropertyData.setDirty();
                        break;
                    default:
                        milestone.setDescription(value);
                        m_authPropertyData.setDirty();
                        break;
                }
                // Reached only by edits of existing rows, because blank-row creation returned
                // earlier after a full reload.
                fireTableRowsUpdated(nRow, nRow);
            }
            catch (NumberFormatException ex)
            {
                VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), VWResource.s_invalidMilestoneLevel, 1);
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
                VWMessageDialog.showOptionDialog(m_authPropertyData.getMainContainer(), ex.getLocalizedMessage(), 1);
            }
        }
    }
}
