/*
 * Parses a version 3 string, checks every field and checks that toString gives back the input
 * exactly. It then expects a VWException for each malformed string.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import filenet.vw.api.VWException;

import org.junit.Test;

/** The version strings job: parse a version string into its parts and back. */
public class VWVersionTest
{
    @Test
    public void versionThreeCarriesAConnectionPointBeforeTheService() throws Exception
    {
        // After the "~~" prefix and version 3 come tab-separated fields: connection point, service
        // name, isolated region, workspace id, work class id and a timestamp in seconds.
        String s = "~~3\tCP1\tsvc\t2\t200\t4000\t1073458026";
        VWVersion v = new VWVersion(s);
        assertEquals(3, v.getVersionNum());
        assertEquals("CP1", v.getConnectionPoint());
        assertEquals("svc", v.getServiceName());
        assertEquals(2, v.getIsolatedRegion());
        assertEquals(200, v.getWorkSpaceId());
        assertEquals(4000, v.getWorkClassId());
        // The timestamp is in seconds and getTime is in milliseconds: 1073458026 × 1000 =
        // 1073458026000.
        assertEquals(1073458026000L, v.getTimeStamp().getTime());
        assertEquals(s, v.toString());
    }

    @Test
    public void badStringsAreRejected()
    {
        // The cases are: no "~~" prefix, version 4, a region that is not a number, and a version
        // with no fields.
        String[] bad = { "1\tsvc\t1\t2\t3\t4", "~~4\tsvc\t1\t2\t3\t4", "~~1\tsvc\tone\t2\t3\t4", "~~x" };
        for (int i = 0; i < bad.length; i++)
        {
            try
            {
                new VWVersion(bad[i]);
                fail("accepted " + bad[i]);
            }
            catch (VWException expected)
            {
            }
        }
    }
}
