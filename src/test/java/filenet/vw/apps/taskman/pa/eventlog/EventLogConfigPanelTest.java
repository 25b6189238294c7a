package filenet.vw.apps.taskman.pa.eventlog;

import static org.junit.Assert.assertEquals;

import filenet.pa.datacollector.PEEventLog;
import filenet.pa.sql.PAPEPartition;

import java.util.Arrays;

import org.junit.Test;

/**
 * Event-log selection: the tree lists the engine's regions and logs; checking a region selects
 * its "all event logs" partition alone, a single log of another region is its own partition, and
 * unchecking a committed region gives it back as deselected.
 */
public class EventLogConfigPanelTest
{
    /**
     * Two logs in region 1, one in region 2.
     */
    private static final PEEventLog[] LOGS = { new PEEventLog("DefaultEventLog", 1), new PEEventLog("ClaimLog", 1),
            new PEEventLog("DefaultEventLog", 2) };

    @Test
    public void selectedRegionsAndLogsBecomePartitions() throws Exception
    {
        EventLogConfigPanel panel = new EventLogConfigPanel(null);
        panel.resetProperties(true, LOGS, new PAPEPartition[0]);
        // Region 1 plus all-logs plus 2 logs = 4 rows, region 2 plus all-logs plus 1 log = 3 rows,
        // 4 + 3 = 7.
        assertEquals("two regions, each with all-logs and its logs", 7, panel.getTree().getRowCount());

        panel.getRoot().getRegionNode(1).setSelected(true);
        EventLogRegionNode region2 = panel.getRoot().getRegionNode(2);
        // initSelected checks region 2 without selecting its all-logs partition, so only the
        // single log below becomes a partition.
        region2.initSelected(true);
        region2.getEventLogNode("DefaultEventLog").setSelected(true);
        // Index 0 holds partitions added, index 1 those removed.
        PAPEPartition[][] updated = panel.getUpdatedPartitions();
        assertEquals(Arrays.asList(new PAPEPartition(1, null), new PAPEPartition(2, "DefaultEventLog")),
                Arrays.asList(updated[0]));
        assertEquals(0, updated[1].length);

        // Region 1 is now committed, so checking it again would add nothing; unchecking it lists
        // it as removed.
        panel.resetProperties(true, LOGS, new PAPEPartition[] { new PAPEPartition(1, null) });
        assertEquals(0, panel.getUpdatedPartitions()[0].length);
        panel.getRoot().getRegionNode(1).setSelected(false);
        assertEquals(Arrays.asList(new PAPEPartition(1, null)), Arrays.asList(panel.getUpdatedPartitions()[1]));
    }
}
