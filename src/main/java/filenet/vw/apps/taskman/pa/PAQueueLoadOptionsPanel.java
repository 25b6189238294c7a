package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.pa.resources.VWResource;

import java.util.ArrayList;

/**
 * Panel to display options to load the cube with.
 */
public class PAQueueLoadOptionsPanel extends PACubeOptionsPanel
{
    /**
     * Constructs new options panel.
     * @param options the options value the check boxes to check.
     */
    public PAQueueLoadOptionsPanel(int options, boolean editable)
    {
        // The array order matches the option bits: index 0 is bit 1 (queued) and index 1 is bit 2
        // (completed).
        String[] optionArray = new String[] {
          VWResource.WorkItemIsQueued,
          VWResource.WorkItemIsCompleted
        };

        ArrayList selectedOptions = new ArrayList();
        // The options value is a bitmask. For example, 3 selects both options, 2 selects only
        // completed, and 0 selects neither.
        if ((1 & options) == 1) selectedOptions.add(optionArray[0]);
        if ((2 & options) == 2) selectedOptions.add(optionArray[1]);

        // default load value to queued (when empty on design canvas)
        if ((selectedOptions.size() == 0) && editable)
            selectedOptions.add(optionArray[0]);

        // When the panel is not editable and the options value is 0, nothing is shown as selected.
        init(optionArray, (String[])selectedOptions.toArray(new String[0]), editable);
    }

    /**
     * Rebuilds the bitmask from the check boxes. Both checked gives 1 + 2 = 3. The result
     * round-trips with the constructor's options argument.
     */
    public int getOptionsValue()
    {
        int options = 0;
        if (super.isOptionSelected(VWResource.WorkItemIsQueued))
            options += 1;
        if (super.isOptionSelected(VWResource.WorkItemIsCompleted))
            options += 2;

        return options;
    }
}
