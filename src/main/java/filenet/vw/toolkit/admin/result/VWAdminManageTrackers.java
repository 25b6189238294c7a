/*
 * Sorts the selected work into three groups: tracker items, items whose workflow has an F_Trackers
 * field, and the rest, whose subjects are collected into an error message. Tracker items are
 * deleted after the user confirms, and their rows are removed. For the other items, one list of
 * trackers is chosen, starting from the first item's trackers, and is set and saved on every item.
 * Errors from both steps are shown together at the end.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWWorkObject;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.util.Vector;

/**
 * Trackers: the selected Tracker work items are deleted, when the user agrees; for the other
 * selected work the user chooses the trackers of its workflow (F_Trackers), which are then saved.
 * Work without trackers is listed, and the user chooses whether to go on with the rest.
 */
public class VWAdminManageTrackers extends VWAdminWorkAction
{
    public VWAdminManageTrackers(VWAdminResultPane resultPane)
    {
        super(resultPane);
        Vector data = getWorkData(false);
        Vector trackerItems = new Vector();
        Vector workItems = new Vector();
        StringBuffer unusable = new StringBuffer(VWResource.s_manageTrackersErrWithDelay);
        for (int i = 0; i < data.size(); i++)
        {
            VWAdminWorkObjectTableData woData = (VWAdminWorkObjectTableData) data.elementAt(i);
            try
            {
                VWWorkObject wob = woData.getWob();
                // An item whose getters throw is logged and goes into neither list, but it still
                // counts in the size check below.
                if (wob.getIsTracker())
                    trackerItems.addElement(woData);
                else if (wob.hasFieldName("F_Trackers"))
                    workItems.addElement(woData);
                else
                    unusable.append('\n').append(wob.getSubject());
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
            }
        }
        Vector errors = new Vector();
        if (!trackerItems.isEmpty() && confirm(VWResource.s_confirmRemoveTrackers, VWResource.s_manageTrackersTitle))
        {
            Vector done = new Vector();
            // Only the items that perform puts into done are removed from the table.
            errors.addAll(perform(trackerItems, woData -> woData.getWob().doDelete(true, false), done));
            removeRows(done);
        }
        // True when some item is in neither list. For example, 5 selected items with 1 tracker and
        // 3 having F_Trackers give 4 < 5. With no usable work items the message is only shown;
        // otherwise, if the user declines, all work items are dropped.
        if (workItems.size() + trackerItems.size() < data.size())
        {
            if (workItems.isEmpty())
                VWMessageDialog.showOptionDialog(m_resultPane.getParentFrame(), unusable.toString(),
                    VWResource.s_manageTrackersTitle, MSG_ERROR);
            else if (!confirm(unusable + "\n" + VWResource.s_manageTrackersConfirmContinue, VWResource.s_manageTrackersTitle))
                workItems.removeAllElements();
        }
        if (!workItems.isEmpty()
            && keepOrDropChanges(workItems, VWResource.s_confirmSaveMessageBeforeManageTrackers, VWResource.s_manageTrackersTitle))
        {
            String[] trackers = null;
            try
            {
                // The choice starts from the first work item's trackers and is applied to all work
                // items. A failure here or a null result leaves trackers null, so nothing is
                // saved.
                trackers = selectParticipants(((VWAdminWorkObjectTableData) workItems.elementAt(0)).getWob().getTrackersPx(),
                    VWResource.s_manageTrackersTitle);
            }
            catch (Exception ex)
            {
                VWDebug.logException(ex);
            }
            if (trackers != null)
                errors.addAll(setAndSave(workItems, "F_Trackers", trackers));
        }
        updatePane();
        showErrors(VWResource.s_manageTrackersErr, VWResource.s_manageTrackersTitle, errors);
    }
}
