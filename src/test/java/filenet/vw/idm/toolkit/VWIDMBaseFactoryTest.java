package filenet.vw.idm.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The document-integration factory every program gets by default, and the product strings the
 * programs take from it for their titles and about box.
 */
public class VWIDMBaseFactoryTest
{
    @Test
    public void defaultFactoryGivesTheProductStrings()
    {
        // instance() with no arguments gives the process-wide default factory, and the class-name
        // check pins which factory that is.
        IVWIDMFactory factory = VWIDMBaseFactory.instance();
        assertNotNull(factory);
        assertEquals("filenet.vw.idm.panagon.VWPanagonFactory", factory.getClass().getName());
        assertNotNull(factory.getProperties());

        // the console's dialog titles and the about box's title
        assertEquals("Process Configuration Console", factory.getVWString(4).toString());
        assertEquals("About Process Administrator", factory.getVWString(9).toString(factory.getVWString(3).toString()));
        // An index past the strings and a negative index both give null rather than throwing.
        assertNull(factory.getVWString(27));
        assertNull(factory.getVWString(-1));
    }
}
