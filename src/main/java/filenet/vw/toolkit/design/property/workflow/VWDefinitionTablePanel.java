/*
 * Abstract tab holding one table of workflow definitions inside a toolbar border that offers a
 * delete button. A subclass creates its table model, calls init, and supplies reloadRows and
 * deleteRow. init builds the table, loads the rows and only then registers for map events. The
 * model's last row is treated as the blank entry row, which the delete action and the toolbar
 * update both exclude. Map event 554 reloads the rows and resets the selection to the first row.
 */
package filenet.vw.toolkit.design.property.workflow;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

/**
 * A tab with a table of one kind of a workflow's definitions (milestones, partner links) whose
 * blank last row takes a new one's name, and a delete button offered on every row but the blank
 * one. The rows are read again when the whole workflow is reloaded (event 554).
 */
abstract class VWDefinitionTablePanel extends JPanel implements IVWMapChangedListener, IVWToolbarBorderActionListener,
    ListSelectionListener
{
    protected VWAuthPropertyData m_authPropertyData = null;
    protected VWToolbarBorder m_toolBarBorder = null;
    protected VWTable m_table = null;

    /** Reads the rows from the workflow definition. */
    protected abstract void reloadRows();

    /** Deletes the definition of a row (not the blank row). */
    protected abstract void deleteRow(int nRow);

    protected void init(VWAuthPropertyData authPropertyData, String title, TableModel tableModel, String tableName)
    {
        try
        {
            m_authPropertyData = authPropertyData;
            setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            setLayout(new BorderLayout());
            m_toolBarBorder = new VWToolbarBorder(title, VWToolbarBorder.DELETE);
            m_toolBarBorder.addToolbarBorderActionNotifier(this);
            add(m_toolBarBorder, BorderLayout.CENTER);
            m_table = new VWTable(tableModel);
            m_table.setName(tableName);
            m_table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_table.getSelectionModel().addListSelectionListener(this);
            JPanel panel = m_toolBarBorder.getClientPanel();
            panel.setLayout(new BorderLayout());
            panel.add(new JScrollPane(m_table), BorderLayout.CENTER);
            // Runs after the table exists, because reinitialize also selects row 0 of it.
            reinitialize();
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

    public void mapChanged(VWMapChangedEvent event)
    {
        switch (event.getID())
        {
            case 554:
                reinitialize();
                break;
        }
    }

    public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
    {
        stopEditing();
        // Committing a pending edit first lets a name typed on the blank row become a real row
        // before the selection is tested.
        int nRow = m_table.getSelectedRow();
        // With 3 definitions the model has 4 rows. Only rows 0 to 2 can be deleted, because row 3
        // is the blank row.
        if (event.getID() == VWToolbarBorder.DELETE && nRow != -1 && nRow < m_table.getModel().getRowCount() - 1)
            deleteRow(nRow);
    }

    public void valueChanged(ListSelectionEvent event)
    {
        // Skips intermediate events while the selection is still adjusting, so the toolbar is told
        // only once.
        if (event.getValueIsAdjusting())
            return;
        int nRow = m_table.getSelectedRow();
        // Action 1 goes out for a selected definition row, and 2 for no selection or for the blank
        // row.
        int nAction = (nRow != -1 && nRow < m_table.getModel().getRowCount() - 1) ? 1 : 2;
        m_toolBarBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_toolBarBorder.getClientPanel(), nAction, 16));
    }

    protected void reinitialize()
    {
        reloadRows();
        m_table.clearSelection();
        // Selecting row 0 after clearing fires valueChanged, which updates the toolbar for the new
        // first row.
        m_table.setRowSelectionInterval(0, 0);
    }
}
