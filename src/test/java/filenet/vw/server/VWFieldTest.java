/*
 * Round-trips a work record through its string form with VWWorkRecord.fromString. Checks how
 * VWFieldUtility.convertFieldValue turns values into a field type's Java type or refuses them with
 * VWException, and how dates are written as text.
 */
package filenet.vw.server;

import static org.junit.Assert.*;

import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;

import java.util.Date;

import org.junit.Test;

/** Fields as they travel: the work record form of a query's last record and the value conversions. */
public class VWFieldTest
{
    /**
     * A concrete subclass is needed because fromString is handed the class to build the record
     * from.
     */
    public static class Record extends VWWorkRecord
    {
        private static final long serialVersionUID = 1L;
    }

    @Test
    public void lastRecordRoundTrip()
    {
        Record r = new Record();
        r.setWorkObjectNumber(new byte[] { 1, 2, 3 });
        Date when = new Date(1200000000123L);
        // The values stress the encoding: markup characters and quotes, a comma inside an array
        // element, and a null value.
        r.setUserFields(new VWField[] {
                new VWField("F_StepName", "<Step & \"1\">", 2, true, false, 1, false, null, null),
                new VWField("Count", Integer.valueOf(7), 1, false, false, 3, true, null, null),
                new VWField("When", when, 16, false, false, 3, false, null, null),
                new VWField("Names", new String[] { "a,b", "c" }, 2, false, true, 3, false, null, null),
                new VWField("Empty", null, 8, false, false, 3, false, null, null) });

        // The round trip must restore the object number, every value, and the system, array and
        // type flags of each field.
        VWWorkRecord back = VWWorkRecord.fromString(r.getStringVersion(), Record.class);
        assertArrayEquals(new byte[] { 1, 2, 3 }, back.getWorkObjectNumber());
        VWField[] f = back.getUserFields();
        assertEquals(5, f.length);
        assertEquals("<Step & \"1\">", f[0].getValue());
        assertTrue(f[0].getIsSystemField());
        assertEquals(Integer.valueOf(7), f[1].getValue());
        assertEquals(when, f[2].getValue());
        assertArrayEquals(new String[] { "a,b", "c" }, (Object[]) f[3].getValue());
        assertTrue(f[3].isArray());
        assertNull(f[4].getValue());
        assertEquals(8, f[4].getType());
    }

    @Test
    public void otherRootIsNoRecord()
    {
        // A root element other than the record's own gives null, not an exception.
        assertNull(VWWorkRecord.fromString("<X WOB=\"AQ==\"/>", Record.class));
    }

    @Test
    public void valuesAreConvertedToTheFieldType() throws Exception
    {
        // As asserted here, type 1 yields Integer, 8 Double, 4 Boolean, 2 String, and 64 a
        // VWParticipant named by the string.
        assertEquals(Integer.valueOf(5), VWFieldUtility.convertFieldValue(Long.valueOf(5), 1, "n", false));
        assertEquals(Double.valueOf(2), VWFieldUtility.convertFieldValue(Integer.valueOf(2), 8, "n", false));
        assertEquals(Boolean.TRUE, VWFieldUtility.convertFieldValue("TRUE", 4, "n", false));
        assertEquals("3", VWFieldUtility.convertFieldValue(Integer.valueOf(3), 2, "n", false));
        assertEquals("bob", ((VWParticipant) VWFieldUtility.convertFieldValue("bob", 64, "n", false)).getParticipantName());
        // With the array flag set, each element is converted on its own: 1 stays 1, "2" parses to
        // 2 and null stays null, giving an Integer array.
        Object a = VWFieldUtility.convertFieldValue(new Object[] { Integer.valueOf(1), "2", null }, 1, "n", true);
        assertArrayEquals(new Integer[] { Integer.valueOf(1), Integer.valueOf(2), null }, (Integer[]) a);
        assertNull(VWFieldUtility.convertFieldValue(null, 1, "n", false));
    }

    @Test
    public void valuesThatDoNotFitAreRefused()
    {
        // 1L << 40 is 1099511627776, past the Integer range; the other cases are a non-number, a
        // non-boolean, a string for type 32, a scalar flagged as an array, an array not flagged,
        // and type -1.
        Object[][] bad = { { Long.valueOf(1L << 40), 1, false }, { "x", 1, false }, { "maybe", 4, false },
                { "doc", 32, false }, { "v", 1, true }, { new Integer[] { 1 }, 1, false }, { "v", -1, false } };
        for (int i = 0; i < bad.length; i++)
        {
            try
            {
                VWFieldUtility.convertFieldValue(bad[i][0], ((Integer) bad[i][1]).intValue(), "n", ((Boolean) bad[i][2]).booleanValue());
                fail("case " + i);
            }
            catch (VWException e)
            {
            }
        }
    }

    @Test
    public void datesInTheExpressionForm()
    {
        // The deprecated Date constructor counts years from 1900 and months from 0, so this is 2
        // January 2005 at 03:04:05 local time, written month first.
        assertEquals("01/02/2005 03:04:05", VWFieldUtility.convertDateToString(new Date(105, 0, 2, 3, 4, 5)));
    }
}
