/*
 * Pages a VWSecurityList through two fetchUserList replies. The first reply, sent when argument 2
 * is null, holds ann and bob with ids 11 and 12 and names "2" as the point to continue from. The
 * second holds cid with id 13 and ends with null and true. After the walk, resetFetch and the name
 * and id lookups must be served from what was already fetched, because the call count stays at
 * two.
 */
package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import filenet.vw.server.VWSecurityQueryResults;

import org.junit.Test;

/**
 * A security list pages through the server's buffers, continuing from the record each buffer
 * names, and maps names to ids and back.
 */
public class VWSecurityListTest
{
    @Test
    public void pagesAndMapsNamesToIds() throws Exception
    {
        FakeCommands fake = new FakeCommands((m, a) -> {
            if (!m.equals("fetchUserList"))
                return null;
            if (a[2] == null)
                return new VWSecurityQueryResults(new VWParticipant[] {new VWParticipant("ann"), new VWParticipant("bob")},
                        new Long[] {Long.valueOf(11), Long.valueOf(12)}, "2", false);
            return new VWSecurityQueryResults(new VWParticipant[] {new VWParticipant("cid")},
                    new Long[] {Long.valueOf(13)}, null, true);
        });
        VWSecurityList list = new VWSecurityList(fake.session(), 2, 1, null, null, 0, 0, 0L);
        StringBuilder names = new StringBuilder();
        while (list.hasNext())
            names.append(list.next()).append(' ');
        assertEquals("ann bob cid ", names.toString());
        // The second call carried the continuation "2" taken from the first reply.
        assertEquals("2", fake.argsOf("fetchUserList")[2]);
        assertFalse(list.hasNext());
        assertEquals(2, fake.count("fetchUserList"));

        list.resetFetch();
        assertEquals("ann", list.next());
        // With false, the name CID matches cid and gives 13. With true, the same name finds
        // nothing, so the flag decides whether case must match.
        assertEquals(Long.valueOf(13), list.findId("CID", false));
        assertNull(list.findId("CID", true));
        assertEquals("bob", list.findName(Long.valueOf(12)));
        assertEquals(2, fake.count("fetchUserList"));
    }
}
