/*
 * Runs VWTaskServiceManager in a child JVM and talks to it over RMI from the test JVM, with
 * LoopbackSocketFactory installed on both sides. The test writes a properties file, an analyzer
 * properties file and a vwtaskman.xml with free ports into a temporary directory, then starts the
 * manager. It waits until a VWTaskBaseNode reports service mode, runs one allowed and one refused
 * command through VWTaskProcessLauncher.exec, and starts and stops a PANode. Finally it starts a
 * second child with -stop and expects the first to exit with status 0; the child is killed in the
 * finally block whatever happens.
 */
package filenet.vw.apps.taskman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.apps.taskman.pa.PANode;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.AccessException;
import java.rmi.ServerException;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;

import standin.rmi.LoopbackSocketFactory;

/**
 * The service manager job: started as its own process on a registry of loopback sockets, it runs
 * a whitelisted command for a console node (the process-engine control command's stand-in),
 * refuses any other command, hands the analyzer node the engine it started, and stops when its
 * -stop start asks it to.
 */
public class VWTaskServiceManagerTest
{
    /** Start class of the service manager process: loopback sockets, then the real main. */
    public static class LoopbackMain
    {
        public static void main(String[] args) throws Exception
        {
            LoopbackSocketFactory.install();
            VWTaskServiceManager.main(args);
        }
    }

    /**
     * The command line is this run's java binary, the test class path (surefire's when set), the
     * properties path and the in-process registry flag as system properties, then LoopbackMain,
     * with the given arguments after the six fixed entries. Output and errors go to sm-start.log,
     * or to sm-stop.log when any argument is given, in dir, which is also the working directory.
     */
    private static Process startJava(File dir, File props, String... args) throws IOException
    {
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        String[] cmd = new String[6 + args.length];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        cmd[1] = "-cp";
        cmd[2] = cp;
        cmd[3] = "-DTaskManager.Properties=" + props.getPath();
        cmd[4] = "-Dfilenet.rmi.registry.inprocess=true";
        cmd[5] = LoopbackMain.class.getName();
        System.arraycopy(args, 0, cmd, 6, args.length);
        ProcessBuilder pb = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
            .redirectOutput(new File(dir, "sm-" + (args.length > 0 ? "stop" : "start") + ".log"));
        // stubs/bin goes first on PATH, so commands the manager runs, such as initfnsw, resolve
        // there before anywhere else.
        pb.environment().put("PATH", new File("stubs/bin").getAbsolutePath() + File.pathSeparator + System.getenv("PATH"));
        return pb.start();
    }

    @Test
    public void serviceManagerRunsAllowedCommandsAndStops() throws Exception
    {
        // Skipped when the local host name does not resolve to a loopback address.
        Assume.assumeTrue(InetAddress.getLocalHost().isLoopbackAddress());
        LoopbackSocketFactory.install();
        File dir = Files.createTempDirectory("taskman").toFile();
        int port;
        int paPort;
        // Two ephemeral loopback ports are reserved, read and released at once: one for the
        // registry and one for the analyzer.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             ServerSocket s2 = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            port = s.getLocalPort();
            paPort = s2.getLocalPort();
        }
        File props = new File(dir, "taskman.properties");
        // The properties disable relaunch, give a service name unique to the port, and switch the
        // analyzer on with this directory as its install path and the test class path as its class
        // path. Backslashes become slashes so Windows paths survive the properties format, where a
        // backslash escapes.
        Files.write(props.toPath(), ("TaskManager.DisableRelaunch=true\nTaskManager.ServiceName=Test" + port
            + "\nTaskManager.ProcessAnalyzer=true\nTaskManager.ProcessAnalyzer.Install=" + dir.getPath().replace("\\", "/")
            + "\nTaskManager.ProcessAnalyzer.ClassPath=" + System.getProperty("surefire.test.class.path", "").replace("\\", "/") + "\n").getBytes());
        Files.write(new File(dir, "analyzer.properties").toPath(), ("analyzer.rmiPortNumber=" + paPort + "\n").getBytes());
        Files.write(new File(dir, "vwtaskman.xml").toPath(),
            ("<VWTaskMan><Root RegistryPort=\"" + port + "\"/></VWTaskMan>").getBytes());
        // Set in this JVM as well, so nodes created here read the same file as the child.
        System.setProperty("TaskManager.Properties", props.getPath());

        Process sm = startJava(dir, props);
        try
        {
            // The loop below polls the node every 500 ms for up to 60 seconds until it sees the
            // manager in service mode.
            VWTaskBaseNode node = new VWTaskBaseNode("PE", props.getPath(), "TaskManager.ProcessService", 6);
            long end = System.currentTimeMillis() + 60000;
            while (!node.inServiceMode() && System.currentTimeMillis() < end)
                Thread.sleep(500);
            assertTrue("service manager did not come up", node.inServiceMode());
            // On start the manager must record its registry port under
            // TaskServiceManager.PreviousRegistryPort.
            assertEquals(String.valueOf(port),
                VWTaskServiceProperties.getInstance(props.getPath()).getProperty("TaskServiceManager.PreviousRegistryPort"));

            // Both commands run in the manager process; the state file under its working directory
            // shows where they ran.
            VWTaskProcessResult result = VWTaskProcessLauncher.exec("initfnsw -y start", null, true, true, node);
            assertTrue(result.getOutput(), result.getOutput().contains("Startup of FileNet software initiated."));
            result = VWTaskProcessLauncher.exec("initfnsw status", null, true, true, node);
            assertTrue(result.getOutput(), result.getOutput().contains("Software started"));
            assertTrue("the command ran in the service manager's directory", new File(dir, "target/initfnsw.state").exists());

            try
            {
                // A command outside the allowed set is refused on the server side, and the client
                // sees a ServerException wrapping an AccessException.
                VWTaskProcessLauncher.exec("rm -rf " + dir.getPath(), null, true, true, node);
                fail("a command off the whitelist ran");
            }
            catch (ServerException expected)
            {
                assertTrue(expected.getCause() instanceof AccessException);
            }

            // the analyzer node (auto mode: no panels) starts its engine through the service manager
            System.setProperty("TaskManager.AutoStart", "true");
            // AutoStart is set only around the analyzer node and cleared in finally, so it does
            // not carry over to later code in this JVM.
            try
            {
                PANode pa = new PANode(props.getPath());
                pa.start();
                assertTrue("the analyzer node did not get the engine it started", pa.isStarted());
                pa.stop();
            }
            finally
            {
                System.clearProperty("TaskManager.AutoStart");
            }

            // The -stop start exits on its own. The manager must then exit within 60 seconds with
            // status 0.
            Process stop = startJava(dir, props, "-stop");
            assertTrue(stop.waitFor(60, TimeUnit.SECONDS));
            assertTrue("service manager did not stop", sm.waitFor(60, TimeUnit.SECONDS));
            assertEquals(0, sm.exitValue());
        }
        finally
        {
            // Kills the manager if it is still running after a failure; after a clean stop there
            // is no process left to kill.
            sm.destroyForcibly();
        }
    }
}
