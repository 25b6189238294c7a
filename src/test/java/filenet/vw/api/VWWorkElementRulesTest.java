/*
 * Builds work objects and step elements directly from four VWField entries: F_WobNum,
 * F_WorkClassName and F_Subject as strings, and Amount as an Integer. fieldRules checks which
 * setFieldValue calls are refused and how the altered flags follow. The dispatch tests give
 * FakeCommands handlers that answer unlockSave with a VWException and saveNewStepElement with a
 * new work object number, then inspect the recorded arguments. A step bound to a query saves
 * through unlockSave; one built from a session alone launches through saveNewStepElement.
 */
package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import org.junit.Test;

/**
 * Field rules of work elements: read-only fields, type conversion, altered fields sent by a
 * save, and the step element's dispatch.
 */
public class VWWorkElementRulesTest
{
    /**
     * F_WobNum is the field the rules test expects to be read-only. Amount starts at 5, so setting
     * 5 again counts as no change.
     */
    private static VWField[] fields()
    {
        return new VWField[] {
            new VWField("F_WobNum", "A1", 2, true, false, 1, false, null, null),
            new VWField("F_WorkClassName", "Claims", 2, true, false, 1, false, null, null),
            new VWField("F_Subject", "old", 2, true, false, 3, false, null, null),
            new VWField("Amount", Integer.valueOf(5), 1, false, false, 3, false, null, null)};
    }

    /**
     * Every element in these tests belongs to a process-queue query on Inbox over the given
     * FakeCommands session, with fetch type 5.
     */
    private VWQueueQuery query(FakeCommands fake) throws Exception
    {
        VWQueue q = new VWQueue("Inbox", fake.session(), VWQueue.QUEUE_TYPE_PROCESS, -1, false);
        return q.createQuery(null, null, null, 0, null, null, 5);
    }

    @Test
    public void fieldRules() throws Exception
    {
        FakeCommands fake = new FakeCommands((m, a) -> null);
        VWWorkObject wob = new VWWorkObject(fields(), new VWWorkObjectID(1, new byte[] {1}, 7), query(fake));
        try
        {
            wob.setFieldValue("F_WobNum", "B2", false);
            fail("read-only field set");
        }
        catch (VWException e)
        {
        }
        try
        {
            wob.setFieldValue("NoSuchField", "x", false);
            fail("unknown field set");
        }
        catch (VWException e)
        {
        }
        // Setting the value the field already holds leaves the element unaltered.
        wob.setFieldValue("Amount", Integer.valueOf(5), true);
        assertFalse(wob.getIsAltered());
        // The string "12" is converted to Amount's Integer type, and only Amount is marked
        // altered.
        wob.setFieldValue("Amount", "12", true);
        assertEquals(Integer.valueOf(12), wob.getFieldValue("Amount"));
        assertTrue(wob.hasBeenAltered("Amount"));
        assertFalse(wob.hasBeenAltered("F_Subject"));
    }

    @Test
    public void dispatchSendsOnlyAlteredFieldsAndRethrowsServerError() throws Exception
    {
        // unlockSave answers with an array holding a VWException. doDispatch must rethrow it so
        // its message reaches the caller.
        FakeCommands fake = new FakeCommands((m, a) -> m.equals("unlockSave")
                ? new Object[] {new VWException("x", "refused")} : null);
        VWStepElement step = new VWStepElement(fields(), new VWWorkObjectID(1, new byte[] {1}, 7), query(fake));
        step.setParameterValue("F_Subject", "new", true);
        try
        {
            step.doDispatch();
            fail("server error swallowed");
        }
        catch (VWException e)
        {
            assertTrue(e.getMessage().indexOf("refused") >= 0);
        }
        Object[] a = fake.argsOf("unlockSave");
        // Argument 4 holds one row of fields per element. Only F_Subject, the one field changed,
        // is sent.
        VWField[][] sent = (VWField[][]) a[4];
        assertEquals(1, sent[0].length);
        assertEquals("F_Subject", sent[0][0].getName());
        assertEquals(Integer.valueOf(3), a[3]);
        assertEquals(Boolean.TRUE, a[10]);
        assertEquals(Boolean.TRUE, a[11]);
    }

    @Test
    public void launchStepDispatchSavesANewWorkObject() throws Exception
    {
        // saveNewStepElement replies with the new work object number NEW1 and 0.
        FakeCommands fake = new FakeCommands((m, a) -> m.equals("saveNewStepElement")
                ? new Object[] {"NEW1", Integer.valueOf(0)} : null);
        // Built from a session with no query, so dispatch goes through saveNewStepElement and no
        // unlockSave call is recorded.
        VWStepElement launch = new VWStepElement(fields(), fake.session());
        launch.setParameterValue("F_Subject", "launched", false);
        launch.doDispatch();
        Object[] a = fake.argsOf("saveNewStepElement");
        assertEquals("Claims", a[1]);
        // The launch sends the element's own field array, the same object and not a copy, with the
        // class name from F_WorkClassName as argument 1.
        assertSame(launch.fields, a[0]);
        // After a successful launch the altered state is cleared, and the element takes its work
        // object number from the reply.
        assertFalse(launch.getIsAltered());
        assertEquals("NEW1", launch.getWorkObjectNumber());
        assertNull(fake.argsOf("unlockSave"));
    }
}
