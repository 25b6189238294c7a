package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWException;
import filenet.vw.api.VWRosterElement;
import filenet.vw.toolkit.admin.search.VWAdminPerformSearchEvent;

/**
 * The workflows of a roster as roster elements, one a row: of the elements of a batch with the
 * same workflow number, the row shows the workflow's own work object (the one whose number is the
 * workflow number), or the first when the batch does not have it.
 */
public class VWAdminWFByElementInRosterTableModel extends VWAdminWFObjByElementInRosterTableModel
{
    public VWAdminWFByElementInRosterTableModel(VWAdminResultPane resultPane, VWAdminPerformSearchEvent event) throws VWException
    {
        super(resultPane, event);
    }

    protected void addItem(Object item) throws VWException
    {
        VWRosterElement element = (VWRosterElement) item;
        String workflowNumber = element.getWorkflowNumber();
        // An element with a null workflow number is never grouped and gets a row of its own.
        for (int i = 0; workflowNumber != null && i < m_rows.size(); i++)
        {
            if (workflowNumber.equals(((VWRosterElement) m_rows.elementAt(i)).getWorkflowNumber()))
            {
                // The workflow's own element replaces the row's element. Any other element of the
                // same workflow is dropped.
                if (workflowNumber.equals(element.getWorkObjectNumber()))
                    m_rows.setElementAt(element, i);
                return;
            }
        }
        m_rows.addElement(element);
    }
}
