/*
 * Wraps the base table panel with a header label showing the given title and, when the data-fields
 * node reports one, the connection point it is connected to. refresh rebuilds the header before
 * the base refresh runs, so a connect or disconnect shows on the next refresh. resizeColumns sets
 * preferred widths for five columns.
 */
package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.VWTaskDefaultTableModel;
import filenet.vw.apps.taskman.VWTaskTablePanel;
import filenet.vw.apps.taskman.VWTaskUtil;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.table.TableColumnModel;

/**
 * Table of the exposed data fields, headed by the title and the connection point the data-field
 * node is connected to.
 */
public class PADataFieldsTablePanel extends VWTaskTablePanel
{
    private PADataFieldsNode m_node = null;
    private String m_title = null;
    private JLabel m_header = new JLabel();

    public PADataFieldsTablePanel(VWTaskDefaultTableModel tableModel, String title, PADataFieldsNode node)
    {
        super(tableModel);
        m_node = node;
        m_title = title;
        m_header.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        add(m_header, BorderLayout.NORTH);
        updateHeader();
    }

    public void refresh()
    {
        updateHeader();
        super.refresh();
    }

    protected void resizeColumns(VWTable table)
    {
        TableColumnModel columns = table.getColumnModel();
        // Widths are read from resource strings through VWTaskUtil.parseInt, each with a numeric
        // second argument of 150, 80 or 60. Column indexes are the table model's constants.
        columns.getColumn(PADataFieldsTableModel.COL_UNIQUE_NAME).setPreferredWidth(VWTaskUtil.parseInt(VWResource.Col_UniqueNameWidth, 150));
        columns.getColumn(PADataFieldsTableModel.COL_FIELD_NAME).setPreferredWidth(VWTaskUtil.parseInt(VWResource.Col_FieldNameWidth, 150));
        columns.getColumn(PADataFieldsTableModel.COL_FIELD_TYPE).setPreferredWidth(VWTaskUtil.parseInt(VWResource.Col_FieldTypeWidth, 80));
        columns.getColumn(PADataFieldsTableModel.COL_REGION).setPreferredWidth(VWTaskUtil.parseInt(VWResource.Col_RegionWidth, 60));
        columns.getColumn(PADataFieldsTableModel.COL_MEASURE).setPreferredWidth(VWTaskUtil.parseInt(VWResource.Col_MeasureWidth, 60));
    }

    private void updateHeader()
    {
        String cp = m_node.getConnectedConnectionPoint();
        // With a null connection point only the title shows. Otherwise four spaces separate the
        // title from the label, a colon and the point's name.
        m_header.setText(m_title + (cp == null ? "" : "    " + VWResource.ConnectedRouter + ": " + cp));
    }
}
