package org.apache.sandesha.server;

import org.apache.sandesha.storage.Callback;

/**
 * Stand-in for the reliable messaging library's sender thread; see Sender.
 */
public class SenderWorker
{
	private static Callback s_callback;

	public static void setCallback(Callback cb)
	{
		s_callback = cb;
	}
}
