package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkObject;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

/**
 * The workflows of a roster, one a row: the work objects of a batch are grouped by workflow
 * number. A row shows the workflow's first work object (the one whose number is the workflow
 * number, when the batch has it); the others are its children. A workflow row has no deadline or
 * exception icon, which belong to single work objects.
 */
public class VWAdminWFByWOInRosterTableModel extends VWAdminWFObjByWOInRosterTableModel
{
    public VWAdminWFByWOInRosterTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event) throws VWException
    {
        super(resultPane, event);
    }

    /**
     * Adds the work object to the row of its workflow, or as the row of a new workflow.
     */
    protected void addItem(Object item) throws VWException
    {
        VWAdminWorkObjectTableData woData = createRow((VWWorkObject) item);
        String workflowNumber = woData.getWob().getWorkflowNumber();
        for (int i = 0; i < m_rows.size(); i++)
        {
            VWAdminWorkObjectTableData row = (VWAdminWorkObjectTableData) m_rows.elementAt(i);
            // A null workflow number never matches, so the work object becomes a row of its own.
            if (workflowNumber == null || !workflowNumber.equals(row.getWob().getWorkflowNumber()))
                continue;
            if (workflowNumber.equals(woData.getWob().getWorkObjectNumber()))
            {
                // the workflow's own work object heads the row
                woData.getChildren().addAll(row.getChildren());
                row.getChildren().removeAllElements();
                woData.getChildren().insertElementAt(row, 0);
                m_rows.setElementAt(woData, i);
            }
            else
                row.getChildren().addElement(woData);
            return;
        }
        m_rows.addElement(woData);
    }

    protected Object getLeadingValueAt(int row, int col)
    {
        // Deadline and exception icons belong to single work objects, so a workflow row shows
        // none.
        if (col == COL_DUE_STATUS || col == COL_EXCEPTION_INDICATOR)
            return null;
        return super.getLeadingValueAt(row, col);
    }
}
