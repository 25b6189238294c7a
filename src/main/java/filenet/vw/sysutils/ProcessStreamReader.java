/*
 * Copies a process stream into a caller-owned StringBuffer on its own thread, one character at a
 * time, until the stream ends or shutdown clears the flag, then closes the stream.
 */
package filenet.vw.sysutils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProcessStreamReader extends Thread
{
	InputStream stream = null;
	StringBuffer buffer = null;
	boolean running = true;

	public ProcessStreamReader(InputStream theStream, StringBuffer result)
	{
		stream = theStream;
		buffer = result;
		setName(ProcessStreamReader.class.getName());
	}

	public void run()
	{
		try
		{
			InputStreamReader isr = new InputStreamReader(stream);
			BufferedReader br = new BufferedReader(isr);
			int ch;

			// read() runs before the flag is tested, so once shutdown is called, one more
			// character may be read but is not appended.
			while (((ch = br.read()) != -1) && running)
				buffer.append((char)ch);
		}
		catch (Exception e) {}
		finally
		{
			try {stream.close();} catch (Exception e) {}
		}
	}

	public void shutdown()
	{
		running = false;
		interrupt();
	}

	public static String _get_FILE_DATE() { return("$Date$"); }
	public static String _get_FILE_AUTHOR() { return("$Author$"); }
	public static String _get_FILE_REVISION() { return("$Revision$"); }
}
