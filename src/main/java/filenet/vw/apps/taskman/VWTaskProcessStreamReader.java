/*
 * Copies one process stream, character by character, into a caller-supplied StringBuffer on its
 * own thread, optionally echoing each character to a PrintStream. The buffer is capped with a
 * one-time truncation note, and shutdown asks the loop to stop.
 */
package filenet.vw.apps.taskman;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.PrintStream;

// Reads a process stream into a buffer on its own thread.
public class VWTaskProcessStreamReader extends Thread
{
	InputStream stream = null;
	PrintStream redirectStream = null;
	StringBuffer buffer = null;
	boolean running = true;
	boolean bExceededBufferSizeMsgWritten = false;
	private static final int MAX_BUFFER_SIZE = 100000;
	

	public VWTaskProcessStreamReader(InputStream inputStream, StringBuffer result, PrintStream redirectStream)
	{
		stream = inputStream;
		buffer = result;
		this.redirectStream = redirectStream;
	}
	
	public void run()
	{
		try
		{
			InputStreamReader isr = new InputStreamReader(stream);
			BufferedReader br = new BufferedReader(isr);
			int ch;

			// The running flag is checked only after read returns, so a shutdown takes effect once
			// the next character or end of stream arrives.
			while((ch = br.read())!= -1 && running)
			{	
				// Past 100000 characters the note is appended once, and later characters are no
				// longer stored but are still echoed.
				if(buffer.length() < MAX_BUFFER_SIZE)
					buffer.append((char) ch);
				else if(!bExceededBufferSizeMsgWritten)
				{
					buffer.append('\n');
					buffer.append("Exceeded max VWTaskProcessStreamReader buffer size, result truncated here.");
					bExceededBufferSizeMsgWritten = true;
				}

				if (redirectStream != null)
					redirectStream.print((char)ch);
			}
		}
		catch (InterruptedIOException ie)
		{
			// Restores the interrupt status that the interrupted read cleared.
			Thread.currentThread().interrupt();
		}
		catch (Exception e)
		{
		}
		finally
		{
			try { stream.close(); } catch (Exception e) {}
		}
	}

	public void shutdown()
	{
		running = false;
		interrupt();
	}
}
