package filenet.ws.utils;

import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Traces the messages a web service call sends and receives. Text is collected with
 * append and eoln and written, after a time stamp and the trace type, by print or
 * println: to the trace file when tracing to a file, else to the log. A trace file
 * grown past its size is moved to a ".bak" file and started anew.
 */
public class WSLogger
{
	protected static Logger logger = Logger.getLogger("filenet.ws.utils");

	/**
	 * The trace file used when none is set.
	 */
	public static final String DEFAULT_FILENAME = "wstrace.log";

	/**
	 * Shared by all loggers, since several may trace to the same file.
	 */
	private static final Object s_fileLock = new Object();

	private String m_type = null;
	private String m_fileName = DEFAULT_FILENAME;
	/**
	 * Default rotation size: 1024 × 1024 = 1,048,576 bytes.
	 */
	private long m_fileSize = 1024 * 1024;
	private boolean m_traceToFile = false;
	private StringBuffer m_buf = new StringBuffer();

	/**
	 * Constructor for WSLogger.
	 * @param type the trace type written before each entry
	 */
	public WSLogger(String type)
	{
		m_type = type;
	}

	public void setType(String type)
	{
		m_type = type;
	}

	public void setFileName(String fileName)
	{
		// A null or blank name keeps the current file name.
		if (fileName != null && fileName.trim().length() > 0)
			m_fileName = fileName;
	}

	public void setFileSize(long fileSize)
	{
		// Zero or a negative size keeps the current limit.
		if (fileSize > 0)
			m_fileSize = fileSize;
	}

	public void setTraceToFile(boolean traceToFile)
	{
		m_traceToFile = traceToFile;
	}

	/**
	 * Adds text to the entry being collected.
	 * @param o the text
	 * @return this logger
	 */
	public WSLogger append(Object o)
	{
		m_buf.append(o);
		return this;
	}

	/**
	 * Ends a line of the entry being collected.
	 * @return this logger
	 */
	public WSLogger eoln()
	{
		m_buf.append(System.getProperty("line.separator"));
		return this;
	}

	/**
	 * Writes the collected entry followed by the given text.
	 * @param s the text, or null
	 */
	public void print(String s)
	{
		if (s != null)
			m_buf.append(s);
		write();
	}

	/**
	 * Writes the collected entry followed by the given text and a line end.
	 * @param s the text, or null
	 */
	public void println(String s)
	{
		if (s != null)
			m_buf.append(s);
		eoln();
		write();
	}

	private void write()
	{
		String entry = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(new Date()) + " [" + m_type + "] " + m_buf;
		// The buffer is cleared before output, so an entry whose write fails is dropped and not
		// carried into the next entry.
		m_buf.setLength(0);
		if (!m_traceToFile)
		{
			logger.info(entry);
			return;
		}
		synchronized (s_fileLock)
		{
			try
			{
				File f = new File(m_fileName);
				// The size is checked before appending, so the file can exceed the limit by one
				// entry.
				if (f.length() > m_fileSize)
				{
					File bak = new File(m_fileName + ".bak");
					// The old ".bak" is removed first, because renameTo may fail when the target
					// exists.
					bak.delete();
					f.renameTo(bak);
				}
				Writer w = new FileWriter(f, true);
				try
				{
					w.write(entry);
					// An entry from println already ends with the line separator, which ends in
					// "\n" on both Unix and Windows.
					if (!entry.endsWith("\n"))
						w.write(System.getProperty("line.separator"));
				}
				finally
				{
					w.close();
				}
			}
			catch (Exception ex)
			{
				// Write failures are logged and not raised, so tracing never fails the traced
				// call.
				logger.throwing("WSLogger", "write", ex);
			}
		}
	}
}
