package filenet.vw.sysutils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The launcher job: a waiting exec returns once the child has finished. */
public class ProcessLauncherTest
{
    @Test(timeout = 20000)
    public void waitingExecWithoutInputEndsAChildThatReadsItsInput() throws Exception
    {
        // cat reads standard input to its end, so it ends only when stdin is closed
        ProcessResult result = ProcessLauncher.exec(new String[] { "cat" }, true);
        assertEquals(0, result.exitValue());
        assertEquals("", result.getOutput());
    }
}
