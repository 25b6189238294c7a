package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWWorkObject;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Complete Work: moves the selected work to the next step of its workflow (dispatch). When the
 * step asks for a response, the user chooses it; work from different workflows or steps that
 * ask for responses cannot be completed together. Completed work leaves the table.
 */
public class VWAdminCompleteWork extends VWAdminWorkAction
{
    public VWAdminCompleteWork(VWAdminResultPane resultPane)
    {
        super(resultPane);
        final Vector data = getWorkData(false);
        String[] responses = null;
        String step = null;
        try
        {
            for (int i = 0; i < data.size(); i++)
            {
                VWWorkObject wob = ((VWAdminWorkObjectTableData) data.elementAt(i)).getWob();
                String[] stepResponses = wob.getStepResponses();
                String thisStep = wob.getWorkflowName() + "/" + wob.getStepName();
                // Work from different steps is refused once either step has responses. Example:
                // Claims/Review with no responses followed by Claims/Approve with {Yes, No} is
                // refused. Two different steps that both lack responses pass.
                if (step != null && !step.equals(thisStep) && (responses != null || stepResponses != null && stepResponses.length > 0))
                {
                    VWMessageDialog.showOptionDialog(m_resultPane.getParentFrame(), VWResource.s_completeReqMessage,
                        VWResource.s_completeTitle, MSG_ERROR);
                    return;
                }
                step = thisStep;
                if (stepResponses != null && stepResponses.length > 0)
                    responses = stepResponses;
            }
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            VWMessageDialog.showOptionDialog(m_resultPane.getParentFrame(), ex.getLocalizedMessage(), MSG_ERROR);
            return;
        }
        if (!keepOrDropChanges(data, VWResource.s_confirmSaveMessageBeforeComplete, VWResource.s_completeTitle))
            return;
        String selected = null;
        if (responses != null)
        {
            selected = selectResponse(responses);
            if (selected == null)
                return;
        }
        else if (!confirm(VWResource.s_completeWarning, VWResource.s_completeTitle))
            return;
        final String response = selected;

        // Lock failures become errors. Only work locked by the current user is dispatched below.
        Vector errors = lock(data, false);
        Vector done = new Vector();
        errors.addAll(perform(withLockedStatus(data, VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER), woData -> {
            // The response is set before dispatch, on each work object.
            if (response != null)
                woData.getWob().setSelectedResponse(response);
            woData.getWob().doDispatch();
        }, done));
        // Only work that was dispatched leaves the table.
        removeRows(done);
        updatePane();
        showErrors(VWResource.s_completeErr, VWResource.s_completeTitle, errors);
    }

    /**
     * Asks the user for the response of the step.
     *
     * @return the response, or null when the user cancelled
     */
    protected String selectResponse(String[] responses)
    {
        // Returns null on cancel. Nothing is preselected.
        return (String) JOptionPane.showInputDialog(m_resultPane.getParentFrame(), VWResource.s_response,
            VWResource.s_completeTitle, JOptionPane.QUESTION_MESSAGE, null, responses, null);
    }
}
