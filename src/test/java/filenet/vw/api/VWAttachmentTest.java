/*
 * An attachment's string form is parsed back field by field, a name containing a bar included, and
 * the result must print the same string again. Three malformed strings must each be refused with
 * VWException.
 */
package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The string form of an attachment reads back to the same attachment, bars included; a
 * malformed form is refused.
 */
public class VWAttachmentTest
{
    @Test
    public void stringFormRoundTrip() throws Exception
    {
        VWAttachment a = new VWAttachment();
        // The bar in the name must be escaped in toString, or it would split the string into extra
        // fields.
        a.setAttachmentName("Claim|2007");
        a.setType(2);
        a.setLibraryType(3);
        a.setLibraryName("OS1");
        a.setId("{ABC}");
        VWAttachment b = new VWAttachment(a.toString());
        assertEquals("Claim|2007", b.getAttachmentName());
        assertEquals(2, b.getType());
        assertEquals(3, b.getLibraryType());
        assertEquals("OS1", b.getLibraryName());
        assertEquals("{ABC}", b.getId());
        assertEquals(a.toString(), b.toString());
    }

    @Test
    public void malformedFormIsRefused()
    {
        // The three bad strings are a plain path with no bars, one whose third field is not a
        // number, and one whose third field is 9.
        for (String bad : new String[] {"C:/docs/file.txt", "a|b|x|0|lib|id|v", "a|b|9|0|lib|id|v"})
        {
            try
            {
                new VWAttachment(bad);
                fail(bad);
            }
            catch (VWException e)
            {
            }
        }
    }
}
