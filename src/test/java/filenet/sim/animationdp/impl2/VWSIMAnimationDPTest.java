/*
 * An event buffer is written here in the binary layout the provider reads: a header, a finished
 * flag, a status number and text, a timestamp, one animation command carrying the moved work-item
 * count, and a statistics block with each queue's completed, active and cost values and its name.
 * Two events are written and loaded through loadFromFiles, then read with getEvent. The test
 * checks that a later event's queue statistics replace only that queue's and that totals are
 * recomputed over the merged queues. It also checks that getEvent repeats the last event once none
 * are left, that restart goes back to the first event, and that writeToFiles then loadFromFiles
 * gives the same events.
 */
package filenet.sim.animationdp.impl2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import filenet.sim.animationdp.IVWSIMEvent;
import filenet.sim.animationdp.IVWSIMQueueStats;
import filenet.sim.animationdp.IVWSIMStatistics;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The animation data provider's rules over an event buffer written here: a later event's queue
 * statistics replace the earlier ones of that queue and leave the others, the totals are summed
 * over the queues, the animation is that of the event handed out, and a restart starts again
 * from the first event's values.
 */
public class VWSIMAnimationDPTest
{
    /** A queue of an event: name, completed, active, cost. */
    private static Object[] queue(String name, int nCompleted, int nActive, double cost)
    {
        // The ints and cost are boxed here and unboxed with casts in event, so a caller must pass
        // int and double literals.
        return new Object[] { name, nCompleted, nActive, cost };
    }

    private static void event(DataOutputStream out, boolean finished, long time, int nMoved, Object[]... queues)
        throws IOException
    {
        out.writeUTF("A_MGR.1.0");
        out.writeBoolean(finished);
        // A finished event writes 0 and "FINISHED", a running one 1 and "RUNNING".
        out.writeInt(finished ? 0 : 1);
        out.writeUTF(finished ? "FINISHED" : "RUNNING");
        out.writeLong(time);
        out.writeInt(1);
        out.writeUTF("A_INFO.1.0");
        out.writeInt(7);
        out.writeInt(1);
        out.writeUTF("A_CMD.1.0");
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(1);
        // The test reads this value back as the first command's work-item count.
        out.writeInt(nMoved);
        out.writeBoolean(true);
        out.writeUTF("STATS.1.0");
        out.writeInt(0);
        // Only the listed queues are written; a queue missing from a later event keeps its earlier
        // statistics.
        out.writeInt(queues.length);
        for (Object[] q : queues)
        {
            out.writeUTF("QSTATS.1.0");
            out.writeInt((Integer) q[1]);
            out.writeInt((Integer) q[2]);
            out.writeInt(0);
            out.writeDouble((Double) q[3]);
            out.writeDouble(0);
            out.writeUTF((String) q[0]);
            out.writeUTF((String) q[0]);
            out.writeInt(0);
        }
    }

    private static IVWSIMQueueStats find(IVWSIMStatistics stats, String name)
    {
        for (IVWSIMQueueStats q : stats.getQueueStats())
            if (q.getName().equals(name))
                return q;
        return null;
    }

    @Test
    public void mergesQueueStatisticsAndSumsTheTotals() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        event(out, false, 1000, 3, queue("Inbox", 1, 2, 10.0), queue("Tracker", 2, 0, 40.0));
        event(out, true, 2000, 5, queue("Inbox", 3, 1, 30.0));
        out.flush();
        // The scenario file needs only the root element with a name for loadFromFiles to accept
        // it.
        File scenario = File.createTempFile("scenario", ".xml");
        File buffer = File.createTempFile("events", ".bin");
        scenario.deleteOnExit();
        buffer.deleteOnExit();
        Files.write(scenario.toPath(), "<fn:ScenarioDefinition Name=\"S\"/>".getBytes("UTF-8"));
        Files.write(buffer.toPath(), bytes.toByteArray());

        VWSIMAnimationDP dp = VWSIMAnimationDP.loadFromFiles(scenario.getPath(), buffer.getPath());
        IVWSIMEvent first = dp.getEvent();
        assertFalse(first.finished());
        // The first event's totals: completed 1+2 = 3 and cost 10+40 = 50.
        assertEquals(3, first.getStatistics().getCompletedWorkItemCount());
        assertEquals(50.0, first.getStatistics().getTotalCost(), 0);

        IVWSIMEvent second = dp.getEvent();
        assertTrue(second.finished());
        assertEquals(2000, second.getTimeStamp().getTime());
        assertEquals(5, second.getAnimation().getAnimationInfo()[0].getCommands()[0].getWorkItemCount());
        IVWSIMStatistics stats = second.getStatistics();
        // Inbox now shows the second event's 3, while Tracker keeps the first event's 2. Completed
        // is 3+2 = 5, active is 1+0 = 1, cost is 30+40 = 70, and the average is 70/5 = 14.
        assertEquals(3, find(stats, "Inbox").getCompletedWorkItemCount());
        assertEquals(2, find(stats, "Tracker").getCompletedWorkItemCount());
        assertEquals(5, stats.getCompletedWorkItemCount());
        assertEquals(1, stats.getActiveWorkItemCount());
        assertEquals(70.0, stats.getTotalCost(), 0);
        assertEquals(14.0, stats.getAverageCost(), 0);
        assertTrue(second.toString(), second.toString().contains("<Statistics nActive=\"1\" nCompleted=\"5\""));
        // no newer event: the last one again
        assertEquals(5, dp.getEvent().getStatistics().getCompletedWorkItemCount());

        // After restart the next getEvent is the first event again, with cost 50 and not 70.
        dp.restart();
        assertEquals(50.0, dp.getEvent().getStatistics().getTotalCost(), 0);

        // saved and loaded again, the same events
        dp.writeToFiles(scenario.getPath(), buffer.getPath());
        VWSIMAnimationDP copy = VWSIMAnimationDP.loadFromFiles(scenario.getPath(), buffer.getPath());
        // The copy's first event is skipped so that its second event, which was merged on reload,
        // can be checked.
        copy.getEvent();
        assertEquals(70.0, copy.getEvent().getStatistics().getTotalCost(), 0);
    }
}
