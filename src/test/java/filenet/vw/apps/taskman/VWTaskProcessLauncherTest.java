package filenet.vw.apps.taskman;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The launcher's own start: it runs the command line read from the file it is given and, with
 * "wait", prints what the command wrote.
 */
public class VWTaskProcessLauncherTest
{
    @Test
    public void mainRunsTheCommandOfTheFileAndWaits() throws Exception
    {
        File cmd = File.createTempFile("launch", ".cmd");
        cmd.deleteOnExit();
        Files.write(cmd.toPath(), "echo launched-by-taskman".getBytes());
        // System.out is kept here and restored in finally, so later output reaches the console
        // even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush means all of main's output is in buf once it returns.
        System.setOut(new PrintStream(buf, true));
        try
        {
            VWTaskProcessLauncher.main(new String[] { cmd.getPath(), "wait" });
        }
        finally
        {
            System.setOut(out);
        }
        String printed = buf.toString();
        assertTrue(printed, printed.contains("Executing :\necho launched-by-taskman"));
        assertTrue(printed, printed.contains("Output=launched-by-taskman"));
    }
}
