/*
 * Drives VWQueue queries against a FakeCommands session whose handler answers each call by method
 * name and argument array. The fetch handler returns a two-row batch carrying m_last when argument
 * 10 is null, and a one-row batch with no last record otherwise. A query with buffer size 2
 * therefore makes exactly two round trips: one full batch, then a short one. The tests then read
 * back the recorded fetch arguments to check what the query passed on: the last record, the
 * filter, the fetch type and the option flags.
 */
package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.server.VWField;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWWorkObjectID;
import filenet.vw.server.VWWorkRecord;

import org.junit.Test;

/**
 * Queue queries fetch in batches, carry the last record to the next round trip, stop after a
 * short batch, and keep the old and the new query paths apart.
 */
public class VWQueryTest
{
    /** A last record as the server hands it back. */
    static class Record extends VWWorkRecord
    {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Builds a result of n rows numbered from first. Each row holds one F_WobNum field "W" plus
     * its index and a matching work object id, so batch(2, 1, null) gives the single row W2 with
     * no last record to continue from.
     */
    private static VWQueryResults batch(int first, int n, VWWorkRecord last)
    {
        VWField[][] rows = new VWField[n][];
        VWWorkObjectID[] ids = new VWWorkObjectID[n];
        for (int i = 0; i < n; i++)
        {
            rows[i] = new VWField[] {new VWField("F_WobNum", "W" + (first + i), 2, true, false, 1, false, null, null)};
            // The id number and its one byte both come from the row index, which gives each row a
            // distinct id within these small batches.
            ids[i] = new VWWorkObjectID(first + i, new byte[] {(byte) (first + i)}, 7);
        }
        return new VWQueryResults(rows, ids, last, false);
    }

    /**
     * The record handed back with the first batch; the second fetch must carry this same object in
     * argument 10.
     */
    private final Record m_last = new Record();

    private FakeCommands twoBatches()
    {
        return new FakeCommands((m, a) -> {
            if (m.equals("fetch"))
                return a[10] == null ? batch(0, 2, m_last) : batch(2, 1, null);
            return null;
        });
    }

    @Test
    public void nextWalksAllBatchesThenReturnsNull() throws Exception
    {
        FakeCommands fake = twoBatches();
        VWQueue q = new VWQueue("Inbox", fake.session(), VWQueue.QUEUE_TYPE_PROCESS, -1, false);
        // Buffer size 2 equals the first batch's row count, so that batch counts as full and the
        // query goes back for more. The one-row second batch is short, so no third fetch follows.
        q.setBufferSize(2);
        VWQueueQuery query = q.createQuery(null, null, null, 0, "F_Subject = :s", new Object[] {"x"}, 5);
        StringBuilder seen = new StringBuilder();
        while (query.hasNext())
            seen.append(((VWStepElement) query.next()).getWorkObjectNumber()).append(' ');
        assertEquals("W0 W1 W2 ", seen.toString());
        // After the last row, next() answers null rather than throwing, and the fetch count below
        // shows it made no third call.
        assertNull(query.next());
        assertEquals(2, fake.count("fetch"));
        Object[] second = fake.argsOf("fetch");
        // The assertions read argsOf as the arguments of the latest fetch. Argument 10 is the
        // record from the first reply, 8 is the filter, and 2 is the fetch type given last to
        // createQuery.
        assertSame(m_last, second[10]);
        assertEquals("F_Subject = :s", second[8]);
        assertEquals(Integer.valueOf(5), second[2]);
    }

    @Test
    public void noSystemFieldsFlagTakesBackItsCounterpart() throws Exception
    {
        FakeCommands fake = twoBatches();
        VWQueue q = new VWQueue("Inbox", fake.session(), VWQueue.QUEUE_TYPE_PROCESS, -1, false);
        // GET_SYSTEM_FIELDS and GET_NO_SYSTEM_FIELDS cancel each other, so argument 7 of the fetch
        // must keep only QUERY_READ_LOCKED.
        VWQueueQuery query = q.createQuery(null, null, null,
                VWQueue.QUERY_GET_SYSTEM_FIELDS | VWQueue.QUERY_GET_NO_SYSTEM_FIELDS | VWQueue.QUERY_READ_LOCKED, null, null, 3);
        query.next();
        assertEquals(Integer.valueOf(VWQueue.QUERY_READ_LOCKED), fake.argsOf("fetch")[7]);
    }

    @Test
    public void oldAndNewQueryPathsStayApart() throws Exception
    {
        FakeCommands fake = twoBatches();
        VWQueue q = new VWQueue("Inbox", fake.session(), VWQueue.QUEUE_TYPE_PROCESS, -1, false);
        try
        {
            // A query from startQuery serves only the older fetch calls; next() on it must throw
            // with a message that names startQuery.
            q.startQuery(null, null, null, 0, null, null).next();
            fail("next() on a startQuery query");
        }
        catch (VWException e)
        {
            assertTrue(e.getMessage().indexOf("startQuery") >= 0);
        }
        VWQueueQuery old = q.startQuery(null, null, null, 0, null, null);
        assertEquals(2, old.fetchQueueElements(2).length);
        try
        {
            // Once fetchQueueElements has fixed the fetch type of the old query, switching to
            // fetchWorkObjects is refused.
            old.fetchWorkObjects(2);
            fail("changed fetch type");
        }
        catch (VWException e)
        {
        }
        try
        {
            // Fetch type 4 is refused for a queue query, as the failure message calls it the
            // roster fetch type.
            q.createQuery(null, null, null, 0, null, null, 4);
            fail("roster fetch type on a queue");
        }
        catch (VWException e)
        {
        }
    }
}
