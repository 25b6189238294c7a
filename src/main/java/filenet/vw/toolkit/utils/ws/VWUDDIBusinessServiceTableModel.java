package filenet.vw.toolkit.utils.ws;

import filenet.vw.toolkit.utils.resources.VWResource;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The web service workflows of a publish panel's tables (the search results, the workflows to
 * publish): one row a workflow, with its name and description.
 */
public class VWUDDIBusinessServiceTableModel extends AbstractTableModel
{
    private static final int COLUMN_NAME = 0;

    private String[] m_columnNames = { VWResource.s_name, VWResource.s_description };
    private Vector m_rowData = new Vector();

    public VWUDDIBusinessServiceTableModel()
    {
    }

    public VWUDDIBusinessServiceTableModel(VWWSWorkflow[] workflows)
    {
        setData(workflows);
    }

    /**
     * Replaces the rows by the workflows (none when null).
     */
    public void setData(VWWSWorkflow[] workflows)
    {
        m_rowData = new Vector();
        if (workflows != null)
            for (int i = 0; i < workflows.length; i++)
                m_rowData.addElement(workflows[i]);
    }

    public VWWSWorkflow[] getData()
    {
        VWWSWorkflow[] workflows = new VWWSWorkflow[m_rowData.size()];
        m_rowData.copyInto(workflows);
        return workflows;
    }

    /**
     * Appends the workflows of the vector as new rows. The insert event names the first and the
     * last of the new rows.
     */
    public void addData(Vector workflows)
    {
        int nFirst = m_rowData.size();
        m_rowData.addAll(workflows);
        if (m_rowData.size() > nFirst)
            fireTableRowsInserted(nFirst, m_rowData.size() - 1);
    }

    public VWWSWorkflow getWorkflowAt(int nRow)
    {
        return (VWWSWorkflow) m_rowData.elementAt(nRow);
    }

    /**
     * The row of the workflow with the same name and workspace, -1 when there is none.
     */
    public int find(VWWSWorkflow workflow)
    {
        for (int i = 0; i < m_rowData.size(); i++)
        {
            VWWSWorkflow row = (VWWSWorkflow) m_rowData.elementAt(i);
            if (row.getName().equals(workflow.getName())
                && row.getSignature().getWorkspaceId() == workflow.getSignature().getWorkspaceId())
                return i;
        }
        return -1;
    }

    public void removeRow(int nRow)
    {
        if (nRow < 0 || nRow >= m_rowData.size())
            return;
        m_rowData.removeElementAt(nRow);
        fireTableRowsDeleted(nRow, nRow);
    }

    public int getRowCount()
    {
        return m_rowData.size();
    }

    public int getColumnCount()
    {
        return m_columnNames.length;
    }

    public String getColumnName(int nColumn)
    {
        return m_columnNames[nColumn];
    }

    public Object getValueAt(int nRow, int nColumn)
    {
        VWWSWorkflow workflow = getWorkflowAt(nRow);
        String value = (nColumn == COLUMN_NAME) ? workflow.getName() : workflow.getDescription();
        return (value == null) ? "" : value;
    }
}
