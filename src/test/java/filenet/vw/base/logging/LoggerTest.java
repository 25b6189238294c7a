/*
 * Sends records through Logger to a FileHandler that writes a temporary file, then reads the file
 * back. A record is written only when both the logger's level and the handler's level let it
 * through, so each test sets both. VWTimerLog writes its start and stop lines through a named
 * logger the same way.
 */
package filenet.vw.base.logging;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** The logging job: records at each level reach the handler the settings name, or not. */
public class LoggerTest
{
    @Test
    public void levelsOrderFromFinestToSevere() throws Exception
    {
        File f = File.createTempFile("pelog", ".trc");
        f.deleteOnExit();
        Logger logger = Logger.getLogger("test.core.levels");
        FileHandler handler = new FileHandler(f.getPath(), 100000);
        handler.setLevel(Level.FINEST);
        logger.addHandler(handler);
        // With the logger at FINER and the handler at FINEST, the logger's level decides here.
        logger.setLevel(Level.FINER);

        assertTrue(logger.isLoggable(Level.FINE));
        assertFalse(logger.isFinest());
        // This is below FINER, so it is dropped and gets no line.
        logger.finest("C", "m", "finest record");
        logger.finer("C", "m", "finer record");
        logger.fine("C", "m", "fine record");
        logger.severe("C", "m", "severe record");
        // Raising the handler now drops the INFO record the logger would pass, which leaves three
        // lines.
        handler.setLevel(Level.WARNING);
        logger.info("C", "m", "info record");
        handler.close();

        List<String> lines = Files.readAllLines(f.toPath());
        assertEquals(3, lines.size());
        // After a leading column, each line holds the class, method and message separated by tabs,
        // then the level and logger name in brackets.
        assertTrue(lines.get(0), lines.get(0).contains("\tC\tm\tfiner record\t[FINER test.core.levels "));
        assertTrue(lines.get(1).contains("fine record"));
        assertTrue(lines.get(2).contains("severe record"));
    }

    @Test
    public void timerLinesSplitIntoTheColumnsTheTimerAnalyzerReads() throws Exception
    {
        File f = File.createTempFile("timer", ".trc");
        f.deleteOnExit();
        Logger timerLogger = Logger.getLogger("test.core.timer");
        timerLogger.setLevel(Level.FINEST);
        FileHandler handler = new FileHandler(f.getPath(), 100000);
        timerLogger.addHandler(handler);
        VWTimerLog timer = new VWTimerLog("ORB\tsession-1:jdoe\torb_rpc_ping", "test.core.timer");
        // The constructor writes the first line and stop writes the second.
        timer.stop();
        handler.close();

        List<String> lines = Files.readAllLines(f.toPath());
        assertEquals(2, lines.size());
        // Column 0 is the timestamp. Then come VWTimerLog, the three tab-separated parts given to
        // the constructor, "stops", and a number that must parse as a long.
        String[] stop = filenet.vw.base.StringUtils.split(lines.get(1), "\t");
        assertEquals("VWTimerLog", stop[1]);
        assertEquals("ORB", stop[2]);
        assertEquals("session-1:jdoe", stop[3]);
        assertEquals("orb_rpc_ping", stop[4]);
        assertEquals("stops", stop[5]);
        Long.parseLong(stop[6]);
        new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm:ss.S").parse(stop[0]);
    }

    @Test
    public void asStringOpensArraysAndCollections()
    {
        assertEquals("[a, [1, 2], null]", Logger.asString(new Object[] { "a", new int[] { 1, 2 }, null }));
        assertEquals("[x]", Logger.asString(java.util.Collections.singletonList("x")));
        assertEquals("null", Logger.asString(null));
    }
}
