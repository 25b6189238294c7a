package org.apache.sandesha.server;

import org.apache.sandesha.storage.Callback;

/**
 * Stand-in for the reliable messaging library's sender. This stand-in answers every
 * RM message in its HTTP response, so nothing is sent later; the sender only keeps the
 * callback it is given.
 */
public class Sender
{
	private static Callback s_callback;

	public static void setCallback(Callback cb)
	{
		s_callback = cb;
	}
}
