package org.apache.sandesha.util;

import java.io.StringReader;
import java.util.Properties;

/**
 * Stand-in for the reliable messaging library's property loader: reads the client
 * listener port and the invoke handler from the properties text handed in.
 */
public class PropertyLoader
{
	private static Properties s_props = new Properties();

	/**
	 * Sets the properties to read from.
	 * @param text the properties text
	 */
	public static void setResourceString(String text)
	{
		Properties p = new Properties();
		try
		{
			p.load(new StringReader(text == null ? "" : text));
		}
		catch (Exception ex)
		{
		}
		s_props = p;
	}

	public static int getClientSideListenerPort()
	{
		return Integer.parseInt(s_props.getProperty("CLIENT_LISTENER_PORT", "8090").trim());
	}

	/**
	 * Returns the invoke handler setting: "handlerClass:invoker=providerClass".
	 * @return String
	 */
	public static String getInvokeHandler()
	{
		return s_props.getProperty("invokeHandler",
				"org.apache.sandesha.server.DelegateInvokeHandler:invoker=org.apache.axis.providers.java.MsgProvider").trim();
	}
}
