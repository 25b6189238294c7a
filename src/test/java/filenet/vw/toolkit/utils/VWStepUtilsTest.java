package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.toolkit.utils.mapui.VWBaseWorkflowMapPane;
import filenet.vw.toolkit.utils.mapui.VWBaseWorkflowPane;
import filenet.vw.toolkit.utils.mapui.VWComponentStepUI;
import filenet.vw.toolkit.utils.mapui.VWGeneralStepUI;

import java.io.InputStream;

import org.junit.Test;

/**
 * The step kinds the designer keeps in a step's UI_StepType attribute (VWUIConstants numbering)
 * as its switches read them back through VWStepUtils (0 launch, 1 general, 9 submap, 11 system,
 * 13 component, start variants one more), and a map drawn from them.
 */
public class VWStepUtilsTest
{
    @Test
    public void stepKindsAsTheDesignerReadsThem() throws Exception
    {
        // This takes effect only if set before AWT first checks for headlessness.
        System.setProperty("java.awt.headless", "true");
        VWWorkflowDefinition wf;
        try (InputStream in = getClass().getResourceAsStream("/filenet/vw/api/Expense.xml"))
        {
            wf = VWWorkflowDefinition.read(in);
        }
        VWMapDefinition map = wf.getMainMap();
        VWStepUtils.setStepType(map.getStep(0), new Integer(VWUIConstants.ATTRINFO_VALUE_LAUNCH_STEP));
        VWStepUtils.setStepType(map.getStep(1), new Integer(VWUIConstants.ATTRINFO_VALUE_GENERAL_STARTSTEP));
        VWStepUtils.setStepType(map.getStep(2), new Integer(VWUIConstants.ATTRINFO_VALUE_COMPONENT_STEP));

        assertEquals(0, VWStepUtils.getStepType(map.getStep(0)));
        // The general start step reads back as 2: general is 1 and the start variant is one more.
        assertEquals(2, VWStepUtils.getStepType(map.getStep(1)));
        assertEquals(13, VWStepUtils.getStepType(map.getStep(2)));

        // the general step tab (5) and the start step tab (6) each take only their own variant
        assertTrue(VWStepUtils.isSameStep(15, 2, 6));
        assertFalse(VWStepUtils.isSameStep(15, 2, 5));
        // 2 counts as a start general step but not as a plain general step.
        assertTrue(VWStepUtils.isStartGeneralStep(2) && !VWStepUtils.isGeneralStep(2));
        // The component kind, 13, has no start variant.
        assertFalse(VWStepUtils.isStartStep(13));

        VWBaseWorkflowPane workflowPane = new VWBaseWorkflowPane();
        workflowPane.init(null);
        workflowPane.setWorkflowDefinition(wf, null);
        VWBaseWorkflowMapPane pane = workflowPane.getActiveMapPane();
        // The step UI class follows the stored kind. Kind 2 gives a general step UI that is also a
        // start step.
        assertTrue(pane.findStep(map.getStep(1)) instanceof VWGeneralStepUI);
        assertTrue(pane.findStep(map.getStep(1)).isStartStep());
        assertTrue(pane.findStep(map.getStep(2)) instanceof VWComponentStepUI);
        assertFalse(pane.findStep(map.getStep(2)).isStartStep());
    }
}
