/*
 * Lets the user set the members of a workflow group, which is a user-defined participant array
 * field, on every selected work object. Every item must be locked by the current user. If any is
 * not, the user is asked, the items are locked without overriding other users' locks, and any lock
 * error ends the action. The group list and the current members are read from the first selected
 * item only; the chosen members are then set and saved on all selected items.
 */
package filenet.vw.toolkit.admin.result;

import filenet.vw.api.VWDataField;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWWorkObject;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.result.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Workflow Groups: the members of a workflow group (a participant array field of the workflow)
 * of the selected work, which must be locked by the current user first (the user is asked to
 * lock it). The user chooses the group and its members; they are set in each selected work
 * object and saved.
 */
public class VWAdminManageWflGroups extends VWAdminWorkAction
{
    public VWAdminManageWflGroups(VWAdminResultPane resultPane)
    {
        super(resultPane);
        Vector data = getWorkData(false);
        if (data.isEmpty())
            return;
        // True when at least one item is not locked by the current user; the lock request then
        // covers the whole selection.
        if (!withoutLockedStatus(data, VWAdminWorkObjectTableData.LOCKED_BY_CURRENT_USER).isEmpty())
        {
            if (!confirm(VWResource.s_askManageWflGroups, VWResource.s_manageWflGroupsTitle))
                return;
            // Without override, work held by another user fails to lock and is reported as a lock
            // error, which stops the action.
            Vector errors = lock(data, false);
            updatePane();
            if (!errors.isEmpty())
            {
                showErrors(VWResource.s_lockErr, VWResource.s_lockTitle, errors);
                return;
            }
        }
        try
        {
            VWWorkObject wob = ((VWAdminWorkObjectTableData) data.elementAt(0)).getWob();
            VWDataField[] fields = wob.getDataFields(VWFieldType.FIELD_TYPE_PARTICIPANT, VWWorkObject.FIELD_USER_DEFINED);
            Vector groups = new Vector();
            // Only participant fields that hold arrays count as groups; a null field array is
            // treated as having no fields.
            for (int i = 0; fields != null && i < fields.length; i++)
                if (fields[i].isArray())
                    groups.addElement(fields[i].getName());
            if (groups.isEmpty())
            {
                VWMessageDialog.showOptionDialog(m_resultPane.getParentFrame(), VWResource.s_noWflGroupDefined,
                    VWResource.s_manageWflGroupsTitle, MSG_ERROR);
                return;
            }
            String group = (String) JOptionPane.showInputDialog(m_resultPane.getParentFrame(), VWResource.s_workflowGroups,
                VWResource.s_manageWflGroupsTitle, JOptionPane.QUESTION_MESSAGE, null, groups.toArray(), groups.elementAt(0));
            // Null when the user cancels the choice of group.
            if (group == null)
                return;
            Object value = wob.getFieldValue(group);
            // A field value that is not an array is treated as an empty group. Each element that
            // is not a participant is wrapped as a participant made from its string form.
            Object[] values = value instanceof Object[] ? (Object[]) value : new Object[0];
            VWParticipant[] current = new VWParticipant[values.length];
            for (int i = 0; i < values.length; i++)
                current[i] = values[i] instanceof VWParticipant ? (VWParticipant) values[i] : new VWParticipant(String.valueOf(values[i]));
            String[] members = selectParticipants(current, VWResource.s_manageWflGroupsTitle);
            if (members == null)
                return;
            // Sets the chosen members on every selected item, not just on the first one read
            // above.
            Vector errors = setAndSave(data, group, members);
            updatePane();
            showErrors(VWResource.s_manageWflGroupsErr, VWResource.s_manageWflGroupsTitle, errors);
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            // Any failure while reading the fields or choosing the members ends the action and
            // shows the error's message.
            VWMessageDialog.showOptionDialog(m_resultPane.getParentFrame(), ex.getLocalizedMessage(), MSG_ERROR);
        }
    }
}
