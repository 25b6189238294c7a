package filenet.vw.base.logging;

import java.io.IOException;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Writes log records to a file; when the file passes its size limit it is renamed to
 * "&lt;file&gt;.1" and a new one is begun. Only records at or above the handler's level are written.
 */
public class FileHandler extends RollingFileAppender
{
    public FileHandler(String fileName, int limit) throws IOException
    {
        // true appends to an existing file instead of truncating it.
        super(new PatternLayout(Logger.LAYOUT_PATTERN), fileName, true);
        setMaximumFileSize(limit);
        // One backup: each rollover replaces the old ".1", so about twice the limit in bytes stays
        // on disk.
        setMaxBackupIndex(1);
    }

    public void setLevel(Level level)
    {
        setThreshold(level);
    }
}
