package filenet.vw.toolkit.admin.result;

import filenet.vw.toolkit.admin.result.resources.VWResource;

import java.util.Vector;

/**
 * Save Selected Changes / Save All Changes: saves the changes made to the selected work (or to
 * all the work of the table); the work stays locked.
 */
public class VWAdminSaveWork extends VWAdminWorkAction
{
    /**
     * @param bAll all the work of the table, not only the selected
     */
    public VWAdminSaveWork(VWAdminResultPane resultPane, boolean bAll)
    {
        super(resultPane);
        // Only the modified rows are saved. The pane is updated before any errors are shown.
        Vector errors = save(modified(getWorkData(bAll)));
        updatePane();
        showErrors(VWResource.s_saveErr, VWResource.s_saveTitle, errors);
    }
}
