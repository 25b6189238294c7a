/*
 * Shows a workflow's partner links as a six-column table with an extra blank row at the end, and
 * edits them in place through the workflow definition held by m_authPropertyData. init keeps the
 * owning dialog, builds the table model and hands it to the base table panel, whose reloadRows and
 * deleteRow hooks pass straight to the model. The model reads the link array from the workflow
 * definition and writes each edit back through the link's setters or the definition's create and
 * delete calls. Every successful change marks the property data dirty, and a failure is logged and
 * shown over the stored dialog, so init must run before any edit.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import javax.swing.JDialog;
import javax.swing.table.AbstractTableModel;

/**
 * Partner link table of the Web Services tab: each link's name, the partner's port type, role and
 * end point, and this workflow's own port type and role. A name typed into the blank last row
 * creates a link. Errors are shown over the workflow properties dialog.
 */
class VWPartnerLinksPanel extends VWDefinitionTablePanel
{
    /**
     * Owner of the error dialogs; stays null until init runs.
     */
    private JDialog m_parentDialog = null;
    private VWPartnerLinkTableModel m_tableModel = null;

    public void init(JDialog parentDialog, VWAuthPropertyData authPropertyData)
    {
        m_parentDialog = parentDialog;
        m_tableModel = new VWPartnerLinkTableModel();
        // The model has to exist here, because the base panel receives it together with the title
        // and the table's component name.
        init(authPropertyData, VWResource.s_partnerLinks, m_tableModel, "m_table_VWPartnerLinksPanel");
    }

    protected void reloadRows()
    {
        m_tableModel.reinitialize();
    }

    protected void deleteRow(int nRow)
    {
        m_tableModel.deleteRow(nRow);
    }

    private void showError(Exception ex)
    {
        // The full exception goes to the debug log; the user sees only its localized message.
        VWDebug.logException(ex);
        VWMessageDialog.showOptionDialog(m_parentDialog, ex.getLocalizedMessage(), 1);
    }

    /**
     * The workflow's partner links and a blank last row.
     */
    private class VWPartnerLinkTableModel extends AbstractTableModel
    {
        /**
         * Snapshot taken by reinitialize; null when there is no workflow definition or the read
         * failed, and then the table shows only the blank row.
         */
        private VWPartnerLinkDefinition[] m_links = null;

        void reinitialize()
        {
            try
            {
                // Cleared first, so a failed read leaves an empty table rather than the previous
                // links.
                m_links = null;
                VWWorkflowDefinition wfDef = m_authPropertyData.getWorkflowDefinition();
                if (wfDef != null)
                    m_links = wfDef.getPartnerLinks();
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
            }
            // Fired even after a failure, so the view always redraws from the current array.
            fireTableDataChanged();
        }

        void deleteRow(int nRow)
        {
            try
            {
                // Deletes by name and then rereads the whole array. The row must hold an existing
                // link: the blank row's index is past the end of m_links, and the resulting
                // exception is caught and shown.
                m_authPropertyData.getWorkflowDefinition().deletePartnerLink(m_links[nRow].getName());
                m_authPropertyData.setDirty();
                reinitialize();
                // Keeps the selection at the same index, clamped to the last row. With 3 links,
                // deleting row 2 leaves rows 0 to 2, and min(2, 2) selects row 2, which is now the
                // blank row.
                int nSelect = Math.min(nRow, getRowCount() - 1);
                m_table.setRowSelectionInterval(nSelect, nSelect);
            }
            catch (Exception ex)
            {
                showError(ex);
            }
        }

        public int getRowCount()
        {
            // The +1 is the blank row for adding a link, so the count is never below 1.
            return (m_links != null ? m_links.length : 0) + 1;
        }

        public int getColumnCount()
        {
            return 6;
        }

        public String getColumnName(int nColumn)
        {
            switch (nColumn)
            {
                case 0:
                    return VWResource.s_name;
                case 1:
                    return VWResource.s_partnerPortType;
                case 2:
                    return VWResource.s_partnerRole;
                case 3:
                    return VWResource.s_partnerEndPoint;
                case 4:
                    return VWResource.s_myPortType;
                default:
                    return VWResource.s_myRole;
            }
        }

        public Object getValueAt(int nRow, int nColumn)
        {
            // The blank row shows empty cells in every column.
            if (m_links == null || nRow >= m_links.length)
                return null;
            VWPartnerLinkDefinition link = m_links[nRow];
            switch (nColumn)
            {
                case 0:
                    return link.getName();
                case 1:
                    return link.getPartnerPortType();
                case 2:
                    return link.getPartnerRole();
                case 3:
                    return link.getPartnerEndPoint();
                case 4:
                    return link.getMyPortType();
                default:
                    return link.getMyRole();
            }
        }

        /**
         * Only the name can be typed on the blank row.
         */
        public boolean isCellEditable(int nRow, int nColumn)
        {
            return (m_links != null && nRow < m_links.length) || nColumn == 0;
        }

        public void setValueAt(Object aValue, int nRow, int nColumn)
        {
            try
            {
                // Trimmed so surrounding spaces are not stored; null stays null.
                String value = aValue != null ? aValue.toString().trim() : null;
                if (m_links == null || nRow >= m_links.length)
                {
                    // a name typed into the blank row creates a link
                    if (value == null || value.length() == 0)
                        return;
                    // The new link gets only a name; its other columns are filled in afterwards on
                    // its own row.
                    m_authPropertyData.getWorkflowDefinition().createPartnerLink(value);
                    m_authPropertyData.setDirty();
                    // Rereading gives the new link its own row and puts a fresh blank row below
                    // it.
                    reinitialize();
                    return;
                }
                VWPartnerLinkDefinition link = m_links[nRow];
                // Compares the trimmed input with the shown value, so retyping "abc " over "abc"
                // calls no setter and does not mark the workflow dirty.
                if (VWStringUtils.compare(value, (String)getValueAt(nRow, nColumn)) == 0)
                    return;
                switch (nColumn)
                {
                    case 0:
                        link.setName(value);
                        break;
                    case 1:
                        link.setPartnerPortType(value);
                        break;
                    case 2:
                        link.setPartnerRole(value);
                        break;
                    case 3:
                        link.setPartnerEndPoint(value);
                        break;
                    case 4:
                        link.setMyPortType(value);
                        break;
                    default:
                        link.setMyRole(value);
                        break;
                }
                m_authPropertyData.setDirty();
                // The setter changed the link object held in m_links, so redrawing this one row
                // shows the new value without a reread.
                fireTableRowsUpdated(nRow, nRow);
            }
            catch (Exception ex)
            {
                showError(ex);
            }
        }
    }
}
