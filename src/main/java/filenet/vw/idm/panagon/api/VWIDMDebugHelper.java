package filenet.vw.idm.panagon.api;

/**
 * Debug output of one service object: each line goes to {@link VWIDMDebug} with the object's
 * name and its prefix (the library id) in front.
 */
public class VWIDMDebugHelper
{
	private String m_name = null;
	private String m_prefix = "";

	public VWIDMDebugHelper(String name)
	{
		m_name = name;
	}

	public void setPrefix(String prefix)
	{
		// Null becomes empty, so lines read "name[] msg" rather than "name[null] msg".
		m_prefix = prefix == null ? "" : prefix;
	}

	private String head()
	{
		// For example, name "Lib" and prefix "L1" give "Lib[L1] " before each message.
		return m_name + "[" + m_prefix + "] ";
	}

	public void println(String msg)
	{
		VWIDMDebug.println(head() + msg);
	}

	public void println(int level, String msg)
	{
		VWIDMDebug.println(level, head() + msg);
	}

	public void printStackTrace(String where, Throwable t)
	{
		VWIDMDebug.printStackTrace(head() + where, t);
	}

	public void eventLog(int type, String msg)
	{
		VWIDMDebug.eventLog(type, head() + msg);
	}
}
