/*
 * Shows the workflow's maps in a two-column table of name and description, inside a titled toolbar
 * border. The inner model reads the map array from the workflow definition in the shared property
 * data. It writes only descriptions back, marking the data dirty. The panel registers for map
 * events at the end of init, after the model exists and has loaded once, and every map event
 * reloads the array.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * Map table of a workflow: every map's name and its description, which can be edited here. Maps
 * are added, renamed and removed on the map pane; any map change reloads the table.
 */
class VWMapPanel extends JPanel implements IVWMapChangedListener
{
    private VWAuthPropertyData m_authPropertyData = null;
    private VWTable m_table = null;
    private VWMapTableModel m_tableModel = null;

    public void init(VWAuthPropertyData authPropertyData)
    {
        try
        {
            m_authPropertyData = authPropertyData;
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            setLayout(new BorderLayout());
            VWToolbarBorder toolBarBorder = new VWToolbarBorder(VWResource.s_maps);
            add(toolBarBorder, BorderLayout.CENTER);
            m_tableModel = new VWMapTableModel();
            m_table = new VWTable(m_tableModel);
            m_table.setName("m_table_VWMapPanel");
            // Single selection only; no code in this panel reads the selection.
            m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            JPanel panel = toolBarBorder.getClientPanel();
            panel.setLayout(new BorderLayout());
            panel.add(new JScrollPane(m_table), BorderLayout.CENTER);
            m_tableModel.reinitialize();
            m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    public void stopEditing()
    {
        if (m_table != null)
            m_table.stopEditing();
    }

    /**
     * No event ID is checked, so any map change, including one made on the map pane, reloads the
     * table.
     */
    public void mapChanged(VWMapChangedEvent event)
    {
        m_tableModel.reinitialize();
    }

    /**
     * The maps of the workflow being edited.
     */
    private class VWMapTableModel extends AbstractTableModel
    {
        /**
         * Null when there is no workflow definition or the lookup fails; the table then has no
         * rows.
         */
        private VWMapDefinition[] m_maps = null;

        /**
         * Called from init and from every map event. The array is replaced, never edited in place.
         */
        void reinitialize()
        {
            try
            {
                // Cleared first so a failed lookup shows no rows rather than stale maps.
                m_maps = null;
                VWWorkflowDefinition wfDef = m_authPropertyData.getWorkflowDefinition();
                if (wfDef != null)
                    m_maps = wfDef.getMaps();
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
            }
            fireTableDataChanged();
        }

        public int getRowCount()
        {
            return m_maps != null ? m_maps.length : 0;
        }

        public int getColumnCount()
        {
            return 2;
        }

        public String getColumnName(int nColumn)
        {
            return nColumn == 0 ? VWResource.s_name : VWResource.s_description;
        }

        public Object getValueAt(int nRow, int nColumn)
        {
            return nColumn == 0 ? m_maps[nRow].getName() : m_maps[nRow].getDescription();
        }

        public boolean isCellEditable(int nRow, int nColumn)
        {
            return nColumn == 1;
        }

        public void setValueAt(Object aValue, int nRow, int nColumn)
        {
            // A null cell value clears the description; otherwise the value's text is stored as
            // is, without trimming.
            m_maps[nRow].setDescription(aValue != null ? aValue.toString() : null);
            m_authPropertyData.setDirty();
            // Only this row repaints; the array itself is not reloaded.
            fireTableRowsUpdated(nRow, nRow);
        }
    }
}
