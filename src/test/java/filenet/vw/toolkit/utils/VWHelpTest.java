package filenet.vw.toolkit.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;

/** The help location of a program's command line is known from its session settings, before any logon. */
public class VWHelpTest
{
    @Test
    public void helpPathTakenFromTheSessionSettings() throws Exception
    {
        File dir = new File("target/help-p20");
        // The help path is read from the command line alone, with no session and no logon.
        VWHelp.init(new VWSessionInfo(null, null, new VWCommandLineArgs(new String[] { "/helpPath=" + dir.getPath() })));
        Field root = VWHelp.class.getDeclaredField("m_helpRoot");
        root.setAccessible(true);
        // m_helpRoot is private, so it is read by reflection. The regex adds exactly one trailing
        // slash, e.g. ".../target/help-p20/".
        assertEquals(dir.getAbsoluteFile().toURI().toString().replaceAll("/?$", "/"), root.get(null));
    }
}
