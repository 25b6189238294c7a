package org.apache.sandesha.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the reliable messaging (WS-RM) library's policy loader: reads the
 * timing of the RM assertion (inactivity timeout, base retransmission and
 * acknowledgement intervals, in milliseconds) from the policy text handed in.
 */
public class PolicyLoader
{
	private static PolicyLoader s_instance = new PolicyLoader();
	private static String s_policy = "";

	public static PolicyLoader getInstance()
	{
		return s_instance;
	}

	/**
	 * Sets the policy document to read from.
	 * @param policy the policy XML
	 */
	public static void setResourceString(String policy)
	{
		s_policy = policy == null ? "" : policy;
	}

	private static long read(String assertion, long defaultValue)
	{
		Matcher m = Pattern.compile(assertion + "\\s+Milliseconds=\"(\\d+)\"").matcher(s_policy);
		return m.find() ? Long.parseLong(m.group(1)) : defaultValue;
	}

	public long getInactivityTimeout()
	{
		return read("InactivityTimeout", 600000L);
	}

	public long getBaseRetransmissionInterval()
	{
		return read("BaseRetransmissionInterval", 3000L);
	}
}
