package filenet.pe.peorb.test;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The timer log analysis of a log in the documented format, where the duration follows the
 * start/stop word in one field.
 */
public class ORBSessionTimerAnalyzerTest
{
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @Test
    public void durationInStartStopField() throws Exception
    {
        File log = m_folder.newFile("timer.log");
        String id = "\tVWTimerLog\tORB\t553d5030-0aa0-422a-89a0-df3d43d67a02:PEAdmin\torb_rpc_getIndexFields\t";
        Files.writeString(log.toPath(), "2006.10.13 16:10:44.374" + id + "starts 12\n"
            + "2006.10.13 16:10:46.874" + id + "stops 2500\n");
        ORBSessionTimerAnalyzer a = new ORBSessionTimerAnalyzer(log.getPath());
        a.processFile();
        String s = a.getHeaderOnly();
        assertTrue(s, s.contains("# of objects = 1") && s.contains("max Processing Time = 2500 ms")
            && s.contains("# RPCs stopped = 1"));
    }
}
