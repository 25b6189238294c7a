package org.apache.sandesha.ws.rm.providers;

import org.apache.axis.providers.java.MsgProvider;
import org.apache.sandesha.storage.Callback;

/**
 * Stand-in for the reliable messaging library's service provider; only the callback
 * setting is used (the listener's own WSRMProvider does the RM processing).
 */
public class RMProvider extends MsgProvider
{
	private static Callback s_callback;

	public static void setCallback(Callback cb)
	{
		s_callback = cb;
	}
}
