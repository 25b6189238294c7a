/*
 * Base panel for editing one string table of the scenario, chosen by the table index the subclass
 * passes. On event 101 the model's rows are replaced with the scenario's rows. Every later model
 * change, whether a cell edit, an added row or a removed row, rebuilds the whole table as strings,
 * writes it back with setRows and marks the scenario changed. Event 103 only commits a cell still
 * being edited; that fires a model change and so a store. init must be called before any event can
 * arrive, and releaseReferences unregisters the panel.
 */
package filenet.sim.toolkit.designer.properties.resourcestab;

import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.toolkit.designer.properties.IVWSIMPropertyChangeListener;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyChangeEvent;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.sim.toolkit.designer.properties.resources.VWSIMResource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

/**
 * A tab that edits one of a scenario's tables (resources, shifts or roles): one row an item, with
 * Add and Remove buttons. An edit is stored in the scenario at once; the rows are read on event
 * 101, and a cell being edited is ended on event 103.
 */
public class VWSIMTablePropertiesTab extends JPanel implements IVWSIMPropertyChangeListener, TableModelListener, ActionListener
{
    private int m_nTable = 0;
    private VWSIMPropertyData m_propertyData = null;
    private DefaultTableModel m_tableModel = null;
    private JTable m_table = null;
    private JButton m_addButton = new JButton(VWSIMResource.s_add);
    private JButton m_removeButton = new JButton(VWSIMResource.s_remove);
    /**
     * True while loadRows fills the model, so the events it fires are not written back. Without
     * it, setRowCount(0) would store an empty table over the scenario's rows.
     */
    private boolean m_bLoading = false;

    /**
     * @param nTable the scenario's table (VWScenarioDefinition.TABLE_...)
     * @param columnHeadings the headings of the table's columns
     */
    protected VWSIMTablePropertiesTab(int nTable, String[] columnHeadings)
    {
        super(new BorderLayout(6, 6));
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        m_nTable = nTable;
        // The headings fix the column count. The table has no rows until the first load.
        m_tableModel = new DefaultTableModel(columnHeadings, 0);
        m_table = new JTable(m_tableModel);
        add(new JScrollPane(m_table), BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(m_addButton);
        buttonPanel.add(m_removeButton);
        add(buttonPanel, BorderLayout.SOUTH);

        m_addButton.addActionListener(this);
        m_removeButton.addActionListener(this);
        m_tableModel.addTableModelListener(this);
    }

    /**
     * Edits the scenario of the property data; its rows are read on event 101.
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
    }

    public void propertyDataChanged(VWSIMPropertyChangeEvent propertyEvent)
    {
        switch (propertyEvent.getID())
        {
            case 101:
                loadRows();
                break;
            case 103:
                // Committing the edit fires tableChanged, so the value is in the scenario before
                // the sender of 103 reads it.
                if (m_table.isEditing())
                    m_table.getCellEditor().stopCellEditing();
                break;
        }
    }

    public void tableChanged(TableModelEvent event)
    {
        // Every change event stores the full table, including the one each added or removed row
        // fires.
        if (!m_bLoading)
            storeRows();
    }

    /**
     * Add appends an empty row; Remove removes the selected rows.
     */
    public void actionPerformed(ActionEvent event)
    {
        // A pending edit is committed first, so its value is stored before rows change.
        if (m_table.isEditing())
            m_table.getCellEditor().stopCellEditing();
        if (event.getSource() == m_addButton)
        {
            // A new row holds null in every column. storeRows saves those as "", so the scenario
            // gets a blank item at once.
            m_tableModel.addRow(new Object[m_tableModel.getColumnCount()]);
            int nRow = m_tableModel.getRowCount() - 1;
            m_table.getSelectionModel().setSelectionInterval(nRow, nRow);
        }
        else if (event.getSource() == m_removeButton)
        {
            int[] rows = m_table.getSelectedRows();
            // Rows are removed from the highest index down, because each removal shifts later rows
            // up. With rows 1 and 3 selected, removing 1 first would turn the old row 3 into row
            // 2, and the wrong row would be removed.
            for (int i = rows.length - 1; i >= 0; i--)
                m_tableModel.removeRow(rows[i]);
        }
    }

    private void loadRows()
    {
        VWScenarioDefinition scenarioDef = (m_propertyData != null) ? m_propertyData.getScenarioDefinition() : null;
        if (scenarioDef == null)
            return;
        m_bLoading = true;
        try
        {
            // Clearing first makes a reload replace the rows rather than append to them.
            m_tableModel.setRowCount(0);
            // Each inner array is one row in column order. The result is used without a null
            // check.
            String[][] rows = scenarioDef.getRows(m_nTable);
            for (int i = 0; i < rows.length; i++)
                m_tableModel.addRow(rows[i]);
        }
        finally
        {
            m_bLoading = false;
        }
    }

    private void storeRows()
    {
        VWScenarioDefinition scenarioDef = (m_propertyData != null) ? m_propertyData.getScenarioDefinition() : null;
        if (scenarioDef == null)
            return;
        // Takes a fresh copy of every cell. A null cell becomes "" and other values are trimmed: a
        // cell showing " 5 " is stored as "5".
        String[][] rows = new String[m_tableModel.getRowCount()][m_tableModel.getColumnCount()];
        for (int nRow = 0; nRow < rows.length; nRow++)
        {
            for (int nColumn = 0; nColumn < rows[nRow].length; nColumn++)
            {
                Object value = m_tableModel.getValueAt(nRow, nColumn);
                rows[nRow][nColumn] = (value != null) ? value.toString().trim() : "";
            }
        }
        // Replaces the scenario's whole table, then marks it changed even if no value differs.
        scenarioDef.setRows(m_nTable, rows);
        m_propertyData.setDirty();
    }
}
