package filenet.vw.apps.taskman;

import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows a node's table model (its child nodes) in a table.
 */
public class VWTaskTablePanel extends JPanel
{
    private VWTaskDefaultTableModel m_tableModel = null;
    private VWTable m_table = null;

    public VWTaskTablePanel(VWTaskDefaultTableModel tableModel)
    {
        super(new BorderLayout());
        m_tableModel = tableModel;
        m_table = new VWTable(tableModel);
        // Cells holding nodes are drawn by the task cell renderer.
        m_table.setDefaultRenderer(VWTaskBaseNode.class, new VWTaskCellRenderer());
        // Widths are set once here and again after each refresh.
        resizeColumns(m_table);
        add(new JScrollPane(m_table), BorderLayout.CENTER);
    }

    /**
     * Sets the column widths; the default keeps the table's own.
     */
    protected void resizeColumns(VWTable table)
    {
    }

    public void refresh()
    {
        // false: returns at once and does not wait when called off the event thread.
        VWTaskUtil.performUIOperation(new Runnable()
        {
            public void run()
            {
                m_tableModel.refresh();
                resizeColumns(m_table);
            }
        }, false);
    }
}
